/*
 * Computes the app's storage folders, creates them, and offers copy, delete and free-space
 * helpers. initAllSavePath must run before any getter; until it does, every path getter returns
 * null. It sets an internal root at getFilesDir()/rootName and an external root at the external
 * cache directory/rootName. It then builds six folder paths from these roots, creates the folders,
 * and makes sure the iamhome folder exists at the external storage root. All state is static and
 * shared across the process, and calling initAllSavePath again replaces it. Free space is reported
 * in whole megabytes.
 */
package com.solrolor.devices.file;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.solrolor.devices.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache {

    /**
     * Internal root; the images, files, tmpfiles and systemfiles folders are built on it.
     */
    private static String interRootPath;
    /**
     * External root; the apks and tmpapks folders are built on it.
     */
    private static String exterRootpath;
    private static String imagesFolderPath;
    private static String filesFolderPath;
    private static String tempFilesFolderPath;
    private static String apkFolderPath;
    private static String tmpApkFolderPath;
    private static String systemFolderPath;

    /**
     * Threshold in megabytes; the checks use a strict >, so exactly 1 MB free counts as not
     * enough.
     */
    private static int minSdcardAvailableSize = 1;

    /**
     * Each name carries both of its slashes, so joining one to a root gives, for example,
     * ".../rootName/images/" with a trailing slash.
     */
    private static final String IMAGES_FOLDER_NAME = "/images/";
    private static final String FILES_FOLDER_NAME = "/files/";
    private static final String TEMP_FILES_FOLDER_NAME = "/tmpfiles/";
    private static final String APK_FOLDER_NAME = "/apks/";
    private static final String TMP_APK_FOLDER_NAME = "/tmpapks/";
    private static final String SYSTEM_FOLDER_NAME = "/systemfiles/";


    public static String getImagesFolderPath() {
        return imagesFolderPath;
    }

    public static String getFilesFolderPath() {
        return filesFolderPath;
    }

    public static String getTempFilesFolderPath() {
        return tempFilesFolderPath;
    }

    public static String getApkFolderPath() {
        return apkFolderPath;
    }

    public static String getTmpApkFolderPath() {
        return tmpApkFolderPath;
    }


    public static String getSystemFolderPath() {
        return systemFolderPath;
    }

    public static String getExternalPath() {
        return exterRootpath;
    }

    public static void quitAppClearDir() {
        // Only the temporary-files folder is handed to FileUtil.delAllFile here.
        FileUtil.delAllFile(tempFilesFolderPath);
    }


    public static void ClearAllDir() {
        // The tmpfiles, tmpapks and systemfiles folders are not passed here, only images, files
        // and apks.
        FileUtil.delAllFile(imagesFolderPath);
        FileUtil.delAllFile(filesFolderPath);
        FileUtil.delAllFile(apkFolderPath);
    }


    public static void initAllSavePath(Context context, String rootName) {
        // Both roots must be set before the folder paths are built; otherwise each path would
        // start with "null".
        initInternalRootPath(context, rootName);
        initExternalRootPath(context, rootName);

        imagesFolderPath = interRootPath + IMAGES_FOLDER_NAME;
        filesFolderPath = interRootPath + FILES_FOLDER_NAME;
        tempFilesFolderPath = interRootPath + TEMP_FILES_FOLDER_NAME;
        apkFolderPath = exterRootpath + APK_FOLDER_NAME;
        tmpApkFolderPath = exterRootpath + TMP_APK_FOLDER_NAME;
        systemFolderPath = interRootPath + SYSTEM_FOLDER_NAME;

        initAllDir();

        initLogDir();
    }

    public static void initLogDir() {
        // The log folder is created only when external storage is mounted; otherwise this step is
        // skipped without notice.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/iamhome/");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }


    private static void initInternalRootPath(Context context, String rootName) {
        interRootPath = context.getFilesDir().getPath() + File.separator
                + rootName;
    }

    private static void initExternalRootPath(Context context, String rootName) {
        // getExternalCacheDir falls back to a path it builds itself, so it never returns null
        // here.
        exterRootpath = getExternalCacheDir(context).getPath() + File.separator
                + rootName;
    }

    /**
     * Picks the first location with more than minSdcardAvailableSize MB free, checking in order
     * the internal files dir, the mounted external cache, and the /mnt/sdcard2 cache; if none
     * qualifies, interRootPath keeps its previous value.
     */
    private static void initRootPath(Context context, String rootName) {

        if (getAvailableInternalStorageSize(context) > minSdcardAvailableSize) {
            interRootPath = context.getFilesDir().getPath() + File.separator
                    + rootName;
        } else {

            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);

            if (sdCardExist
                    && getAvailaleSdcardSize() > minSdcardAvailableSize) {
                interRootPath = getExternalCacheDir(context).getPath()
                        + File.separator + rootName;
            } else {

                File file = new File("/mnt/sdcard2");
                if (file.exists()
                        && getAvailaleSdcard2Size() > minSdcardAvailableSize) {
                    interRootPath = getSdcard2CacheDir(context).getPath()
                            + File.separator + rootName;
                }
            }

        }

    }

    /**
     * Returns 0 if external storage is mounted with enough space, 1 if mounted
     * but short of space, 2 if not mounted.
     */
    public static int isExistSdCard(Context context) {

        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        if (!sdCardExist) {
            return 2;
        }
        // With the strict > check, 1 MB free returns 1 and 2 MB returns 0.
        if (getAvailaleSdcardSize() > minSdcardAvailableSize) {
            return 0;
        } else {
            return 1;
        }

    }

    private static long getAvailableInternalStorageSize(Context context) {
        File path = new File(context.getFilesDir().getPath());
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free bytes are available blocks times block size, and two divisions by 1024 round down
        // to whole MB. For example, 3000 blocks of 4096 bytes are 12,288,000 bytes, which gives 11
        // MB.
        return availableBlocks * blockSize / 1024 / 1024;
    }

    public static long getAvailaleSdcardSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize / 1024 / 1024;
    }

    private static long getAvailaleSdcard2Size() {
        File path = new File("/mnt/sdcard2");
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize / 1024 / 1024;
    }

    private static boolean hasFroyo() {
        // Context.getExternalCacheDir appeared in API 8, which matches the @TargetApi(8) on its
        // caller.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    @TargetApi(8)
    public static File getExternalCacheDir(Context context) {
        if (hasFroyo()) {
            File path = context.getExternalCacheDir();
            // When the platform returns null, the usual Android/data/<package>/cache path is built
            // by hand; this method does not create that folder.
            if (path != null)
                return path;
        }

        final String cacheDir = "/Android/data/" + context.getPackageName()
                + "/cache/";
        return new File(Environment.getExternalStorageDirectory()
                .getPath() + cacheDir);
    }

    private static File getSdcard2CacheDir(Context context) {
        final String cacheDir = "/Android/data/" + context.getPackageName()
                + "/cache/";
        return new File("/mnt/sdcard2" + cacheDir);
    }

    private static void initAllDir() {

        FileUtil.createDir(imagesFolderPath);
        FileUtil.createDir(filesFolderPath);
        FileUtil.createDir(tempFilesFolderPath);
        FileUtil.createDir(apkFolderPath);
        FileUtil.createDir(tmpApkFolderPath);
        FileUtil.createDir(systemFolderPath);
    }

    /**
     * Returns false without copying when either path is a directory. Otherwise it deletes any
     * existing destination, copies in 1 KB chunks and returns true. I/O errors are thrown as
     * IOException, and the finally blocks close both streams.
     */
    public static boolean copyFileTo(String source, String destUri)
            throws IOException {
        boolean flag = false;

        File src = new File(source);
        File dest = new File(destUri);
        if (src.isDirectory() || dest.isDirectory())
            return flag;

        deleteFile(destUri);
        FileInputStream fis = new FileInputStream(src);
        try {
            // The inner try ensures the input stream is still closed if opening the output fails.
            FileOutputStream fos = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[1024];
                int c;
                while ((c = fis.read(buf)) != -1) {
                    fos.write(buf, 0, c);
                }
                fos.flush();
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }
        flag = true;
        return flag;
    }

    public static void deleteFile(String filePathAndName) {
        File F = new File(filePathAndName);
        // Only existing regular files are deleted; a missing path or a directory is ignored, and a
        // failed delete is not reported.
        if (F.exists() && !F.isDirectory()) {
            F.delete();
        }
    }
}
