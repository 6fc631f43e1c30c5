// Stand-in for the app's backend API (see StandInServer): parsing of request bodies and cookies.
package standin.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Form, multipart and cookie parsing, lenient about what the app's two HTTP clients send. */
final class Forms {

    private Forms() {
    }

    /**
     * Parses key=value&... (Volley ends the body with '&'; HttpUtil.post does not encode values).
     * A value that is not valid URL encoding is kept as sent.
     */
    static void urlEncoded(String body, Map<String, String> into) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Parses multipart/form-data: text parts into params, parts with a filename into files. */
    static void multipart(byte[] body, String contentType, StandInServer.Req req) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) {
            return;
        }
        // ISO-8859-1 maps each byte to one char, so the file bytes come back unchanged
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            String name = headerEnd < 0 ? null : attribute(part.substring(0, headerEnd), "name");
            if (name == null) {
                continue; // the preamble and the closing "--"
            }
            String content = part.substring(headerEnd + 4);
            int end = content.endsWith("\r\n") ? content.length() - 2 : content.length();
            byte[] bytes = content.substring(0, end).getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(part.substring(0, headerEnd), "filename") != null) {
                req.files.put(name, bytes);
            } else {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** The value of a cookie in a Cookie header, or "". */
    static String cookie(String header, String name) {
        if (header == null) {
            return "";
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                return part.substring(eq + 1).trim();
            }
        }
        return "";
    }

    /** The quoted value of name="..." or filename="..." in the part headers, or null. */
    private static String attribute(String headers, String attr) {
        Matcher m = Pattern.compile("[ ;]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
