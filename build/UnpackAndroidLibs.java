/*
 * Unpacks Android library archives into a build's class and resource folders. Archives are handled
 * in name order. Class files from each archive's nested jars all land in one shared directory,
 * while each archive's other parts go to a folder named after it. main walks each archive and its
 * nested jars, and copy writes every kept entry, creating its parent folders.
 */
import java.io.*;
import java.nio.file.*;
import java.util.Collections;
import java.util.zip.*;

/** java build/UnpackAndroidLibs.java LIBS_DIR EXPLODED_DIR CLASSES_DIR (JDK source launcher).
 *  Each LIBS_DIR/*.aar|*.apklib: classes of classes.jar + libs/*.jar -> CLASSES_DIR (META-INF skipped);
 *  res/ src/ assets/ AndroidManifest.xml R.txt -> EXPLODED_DIR/<file name minus extension>/ */
public class UnpackAndroidLibs {
    public static void main(String[] a) throws IOException {
        Path libs = Paths.get(a[0]), exploded = Paths.get(a[1]), classes = Paths.get(a[2]);
        // A missing libs directory is not an error: nothing is unpacked and the run ends normally.
        if (!Files.isDirectory(libs)) return;
        File[] files = libs.toFile().listFiles((d, n) -> n.endsWith(".aar") || n.endsWith(".apklib"));
        // Sorting fixes the order. When two libraries hold the same class path, the one whose file
        // name sorts last wins, because copy replaces existing files.
        java.util.Arrays.sort(files);
        for (File lib : files) {
            // For example, lib/foo-1.0.aar unpacks to EXPLODED_DIR/foo-1.0; only the trailing
            // extension is stripped.
            Path dir = exploded.resolve(lib.getName().replaceFirst("\\.(aar|apklib)$", ""));
            try (ZipFile zip = new ZipFile(lib)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                            // Nested jars are read as streams straight from the outer zip; copy
                            // consumes only the current entry before getNextEntry moves on.
                            for (ZipEntry c; (c = jar.getNextEntry()) != null; )
                                if (!c.isDirectory() && !c.getName().startsWith("META-INF/")) copy(jar, classes.resolve(c.getName()));
                        }
                    } else if (n.matches("(res|src|assets)/.*|AndroidManifest\\.xml|R\\.txt")) {
                        try (InputStream in = zip.getInputStream(e)) { copy(in, dir.resolve(n)); }
                    }
                }
            }
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        // Entry names that normalize to another path, such as ones with . or .. segments, throw
        // and end the whole run. The output directories passed in must themselves be in normal
        // form, or every entry fails this test.
        if (!to.normalize().equals(to)) throw new IOException("suspicious zip entry: " + to);
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
