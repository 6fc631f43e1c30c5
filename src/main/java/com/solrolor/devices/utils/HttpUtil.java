/*
 * Performs blocking HTTP transfers over HttpURLConnection: GET and form POST requests that return
 * a status and body text, downloads into a stream, a file or a byte array, a resumable file
 * download, and multipart uploads. Parameters gathered in an HttpParam are joined as key=value
 * pairs, either into a query string or into a request body, and HttpFile groups files sent under
 * one form-field name. downloadUrlToFile and downloadUrlToByteArray wrap downloadUrlToStream. The
 * resumable variant keeps a partial data file and a status file next to the target path, so a
 * later call with the same URL can continue with a Range request. The transfer methods catch I/O
 * errors, print the stack trace and report failure through a false, null or default-valued result.
 */
package com.solrolor.devices.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All members are static and keep no shared mutable state; each call builds its own connection and
 * buffers.
 */
public class HttpUtil {
    /**
     * Log tag for the messages written by the resumable download.
     */
    private static final String TAG = HttpUtil.class.getSimpleName();

    /**
     * Chunk size for every copy loop, so a 1048576-byte transfer takes 128 full reads, and each
     * read is a chance for a progress callback.
     */
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Value in milliseconds, applied separately as the connect timeout and the read timeout, so it
     * limits a stall between reads rather than the whole transfer.
     */
    private static final int TIMEOUT = 5000;
    /**
     * Charset for form POST bodies, multipart text parts and decode.
     */
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final String BP_TMP_SUFFIX = ".dl";
    /**
     * Status file layout: bytes 0-7 hold the count of bytes already stored, as a long, and the
     * request URL follows from offset 8 in writeUTF form (a 2-byte length, then modified UTF-8).
     */
    private static final String BP_STATUS_SUFFIX = ".sts";
    /**
     * Each multipart part starts with this prefix plus the boundary, and the body ends with
     * prefix, boundary, prefix.
     */
    private static final String UPLOAD_BOUND_PREFIX = "--";
    /**
     * Multipart framing lines end with CRLF.
     */
    private static final String UPLOAD_LINE_END = "\r\n";

    /**
     * Result of get, post and upload: the body text is stored in message, and code 0 with an empty
     * message means no status was recorded.
     */
    public static class HttpResponse {
        String data;
        int code = 0;
        String message = "";

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Parameters share one HashMap, so a repeated key replaces its earlier value, and the order of
     * pairs in a query or body follows unspecified HashMap iteration order.
     */
    public static class HttpParam {
        private Map<String, String> paramMap = new HashMap<>();

        /**
         * Key and value are stored as given and later joined without percent-encoding; encode is
         * the helper that form-encodes a single value.
         */
        public void add(String key, String value) {
            paramMap.put(key, value);
        }
    }

    /**
     * Files uploaded as separate multipart parts that all share the form-field name cdName, each
     * part carrying the file's own name as filename.
     */
    public static class HttpFile {
        private String cdName; // name for "content-disposition"
        private List<File> fileList;

        public HttpFile(String cdName) {
            // A null name becomes the empty string, so the header reads name="" rather than
            // name="null".
            this.cdName = cdName == null ? "" : cdName;
            fileList = new ArrayList<>();
        }

        public void add(File file) {
            fileList.add(file);
        }
    }

    /**
     * Percent is reported only when it changes from the previous value, which starts at 0, so a
     * listener sees values from 1 to 100 and never 0.
     */
    public interface ProgressListener {
        //index: indicate which file in file array is currently updating
        void onProgressUpdated(int index, int percent);
    }

    public interface DownloadStatusListener { // broken transfer
        /**
         * Called after each chunk is stored, with the bytes stored so far and the expected total;
         * returning true stops the download and keeps the partial files for a later resume.
         */
        boolean onStatusUpdated(long currentLength, long totalLength);
    }

    /**
     * Performs a GET and copies the body into outStream, returning true only when the body was
     * read to its end without an IOException. outStream is wrapped and closed in the finally
     * block, so the caller's stream is closed on return whatever the result.
     */
    public static boolean downloadUrlToStream(String url, HttpParam param, OutputStream outStream, ProgressListener listener) {
        // get format params and append
        StringBuilder urlBd = new StringBuilder(url);
        HttpURLConnection conn = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        boolean downloadSuccess = false;
        // Pairs are appended raw as ?k1=v1&k2=v2, and a null or empty param leaves the URL
        // untouched.
        if (param != null && param.paramMap.size() > 0) {
            boolean firstParam = true;
            urlBd.append("?");
            for (Map.Entry<String, String> entry : param.paramMap.entrySet()) {
                if (!firstParam) {
                    urlBd.append("&");
                }
                urlBd.append(entry.getKey());
                urlBd.append("=");
                urlBd.append(entry.getValue());
                firstParam = false;
            }
        }
        try {
            URL serverUrl = new URL(urlBd.toString());
            conn = (HttpURLConnection) serverUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // request uncompressed content so the content length is known for progress updates
            if (listener != null) {
                conn.setRequestProperty("Accept-Encoding", "identity");
            }

            out = new BufferedOutputStream(outStream);
            in = new BufferedInputStream(conn.getInputStream());
            // Returns -1 when the server sends no usable Content-Length, which turns progress
            // reporting off for the whole transfer.
            int totalLength = conn.getContentLength();
            boolean willUpdateProgress = totalLength > 0 && listener != null;
            long currentLength = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            int percent = 0;
            int lastPercent = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                if (willUpdateProgress) {
                    currentLength += len;
                    // Long arithmetic keeps currentLength * 100 from overflowing; for example,
                    // 8192 of 200000 bytes gives 819200 / 200000 = 4 percent.
                    percent = (int) (currentLength * 100 / totalLength);
                    if (percent != lastPercent) {
                        listener.onProgressUpdated(0, percent);
                        lastPercent = percent; // merely update progress percent when changed
                    }
                }
            }
            // Reached only after read returned -1, meaning the server ended the body; any
            // exception on the way leaves the result false.
            downloadSuccess = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered wrapper flushes its remaining bytes into outStream before
            // closing it, so the last chunk reaches the caller only here.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return downloadSuccess;
    }

    /**
     * Opens the file at path, creating or truncating it, and delegates to downloadUrlToStream; a
     * failed download leaves the partly written or empty file in place.
     */
    public static boolean downloadUrlToFile(String url, HttpParam param, String path, ProgressListener listener) {
        BufferedOutputStream out = null;
        boolean downloadSuccess = false;
        try {
            out = new BufferedOutputStream(new FileOutputStream(new File(path)));
            downloadSuccess = HttpUtil.downloadUrlToStream(url, param, out, listener);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return downloadSuccess;
    }

    /**
     * @param url target download url
     * @param param url format param
     * @param path local save path
     * @param listener download status update listener
     * @return result
     */
    public static boolean downloadUrlToFileBP(String url, HttpParam param, String path,
                                              DownloadStatusListener listener) {
        // A later call resumes only when its rebuilt URL, with params in HashMap order, equals the
        // one stored in the status file as a string.
        String tempSave = path + BP_TMP_SUFFIX; // when download failed,file with this suffix could be resume
        String tmpSts = path + BP_STATUS_SUFFIX; // tmpSts file is used to keep file export url and resume pos info
        boolean downloadSuccess = false;

        // get format params and append
        StringBuilder urlBd = new StringBuilder(url);
        HttpURLConnection urlConn;
        RandomAccessFile dlTempFile = null;
        RandomAccessFile dlStatusFile = null;
        BufferedInputStream in = null;
        boolean isBPResume = false; // broken point resume
        long currentLength = 0; // record current download size
        long readPos = 0; // resume pos read from 'sts' file
        // Same query building as downloadUrlToStream; the resulting string is both the request URL
        // and the resume key.
        if (param != null && param.paramMap.size() > 0) {
            boolean firstParam = true;
            urlBd.append("?");
            for (Map.Entry<String, String> entry : param.paramMap.entrySet()) {
                if (!firstParam) {
                    urlBd.append("&");
                }
                urlBd.append(entry.getKey());
                urlBd.append("=");
                urlBd.append(entry.getValue());
                firstParam = false;
            }
        }
        try {
            // Any existing file at path is removed before the transfer starts, so it is gone even
            // if this call fails, and the final rename does not meet an existing file.
            new File(path).delete();
            // rw mode creates either file when absent; a new, empty status file makes the read
            // below fail, so the call starts from scratch.
            dlTempFile = new RandomAccessFile(tempSave, "rw");
            dlStatusFile = new RandomAccessFile(tmpSts, "rw");
            String deviceURL;
            try {
                dlStatusFile.seek(8); // seek to url position first, start at 8 because first long data store currentLength
                // readUTF throws EOFException, an IOException, on an empty or truncated status
                // file, and the catch treats that as nothing to resume.
                deviceURL = dlStatusFile.readUTF();
                if (deviceURL.equals(urlBd.toString())) {
                    // Incomplete download file exist and url matched, temp file record last currentLength
                    // first check read pos with temp length
                    dlStatusFile.seek(0);
                    readPos = dlStatusFile.readLong();
                    isBPResume = true; // kept file is correct('sts' file restored valid info, temp file is used to resume download)
                }
            } catch (IOException ex) {
                isBPResume = false;
            }
            // Without a matching record, leftover data is deleted and both files are reopened
            // empty, so the new download never mixes with stale bytes.
            if (!isBPResume) {
                if (dlTempFile.length() > 0) { // clear Incomplete expired 'tmp' file because url not matched
                    dlTempFile.close();
                    new File(tempSave).delete();
                    dlTempFile = new RandomAccessFile(tempSave, "rw");
                }
                if (dlStatusFile.length() > 0) {
                    dlStatusFile.close();
                    new File(tmpSts).delete();
                    dlStatusFile = new RandomAccessFile(tmpSts, "rw");
                }
            } else {
                // check temp file length with 'sts' file bytes-read record
                long tmpFileLength = 0;
                try {
                    tmpFileLength = dlTempFile.length();
                } catch (IOException ex) {
                    tmpFileLength = 0;
                }
                if (readPos > tmpFileLength) { // update tmp file fail or tmp file broken
                    // For example, a record of 500000 with a 400000-byte temp file restarts at 0,
                    // and since the file pointer is still at 0 the temp file is overwritten from
                    // its start.
                    currentLength = readPos = 0;
                    isBPResume = false;
                }
            }

            URL serverUrl = new URL(urlBd.toString());
            urlConn = (HttpURLConnection) serverUrl.openConnection();
            urlConn.setRequestMethod("GET");
            urlConn.setConnectTimeout(TIMEOUT);
            urlConn.setReadTimeout(TIMEOUT);
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            // request uncompressed content so the content length is known
            urlConn.setRequestProperty("Accept-Encoding", "identity");
            if (isBPResume) { // add "Range" header
                // Requests everything from readPos to the end; readPos 1048576 sends
                // bytes=1048576-.
                urlConn.setRequestProperty("RANGE", "bytes=" + readPos + "-");
            }
            int resCode;
            // A 206 while resuming continues at readPos. A 200 while resuming means the server
            // ignored the range and sent the whole body, so both files are reset. Without a
            // resume, the temp file is written from offset 0.
            if ((resCode = urlConn.getResponseCode()) == HttpURLConnection.HTTP_PARTIAL && isBPResume) {
                // resume broken transfer , server response partial data
                SysLog.d(TAG, "resume broken transfer from range: " + readPos);
                // Puts the write pointer after the bytes already kept, so new data extends the
                // file instead of overwriting it.
                dlTempFile.seek(readPos); // seek to next avail data pos
            } else if (isBPResume && resCode == HttpURLConnection.HTTP_OK) {
                // broken transfer is not supported by server, delete saved file before request for resume
                SysLog.w(TAG, "resume broken transfer is not supported by server, restart download.");
                currentLength = readPos = 0;
                isBPResume = false;
                dlTempFile.close();
                new File(tempSave).delete();
                dlTempFile = new RandomAccessFile(tempSave, "rw");
                dlStatusFile.close();
                new File(tmpSts).delete();
                dlStatusFile = new RandomAccessFile(tmpSts, "rw");
            }
            // The URL is rewritten on every run, including after a reset, so the status file names
            // the request whose bytes the temp file holds, and writing at offset 8 leaves the
            // count at offset 0 in place.
            dlStatusFile.seek(8);
            dlStatusFile.writeUTF(urlBd.toString());
            in = new BufferedInputStream(urlConn.getInputStream());
            // getContentLength returns an int, -1 when absent or too large for an int, and on a
            // 206 it counts only the remaining bytes, hence the addition below.
            long totalLength = urlConn.getContentLength();
            if (isBPResume) {
                // For example, 1000000 kept bytes plus a 500000-byte partial body give 1500000, so
                // progress covers the whole file.
                totalLength += readPos; // total actual length for broken transfer resume download
            }
            boolean willUpdateProgress = totalLength > 0 && listener != null;
            // Counting starts from the kept bytes, so the listener sees positions within the whole
            // file.
            currentLength = isBPResume ? readPos : 0;
            int len;
            byte[] buffer = new byte[BUFFER_SIZE];
            boolean interrupt = false;
            while ((len = in.read(buffer)) != -1) {
                dlTempFile.write(buffer, 0, len);
                currentLength += len;
                // The count is updated only after the chunk's write call returns, so an
                // interrupted run leaves a record no larger than the temp file's data.
                dlStatusFile.seek(0);
                dlStatusFile.writeLong(currentLength);
                if (willUpdateProgress) {
                    // The listener is consulted only when the total is known, so without a
                    // Content-Length the download cannot be stopped this way.
                    interrupt = listener.onStatusUpdated(currentLength, totalLength);
                    if (interrupt) {
                        // NOTE: break to show download interrupt manually, keep tmp file
                        break;
                    }
                }
            }
            // A stop before the last byte returns false and keeps both files, while a stop on the
            // final chunk, where the counts match, is handled as a complete download.
            if (interrupt && totalLength != currentLength) {
                downloadSuccess = false;
            } else {
                // Temp and status files are removed only once the rename has moved the data to path.
                if (new File(tempSave).renameTo(new File(path))) {
                    new File(tempSave).delete();
                    new File(tmpSts).delete();
                    downloadSuccess = true;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close errors are ignored here and do not change the returned value.
            try {
                if (in != null) {
                    in.close();
                }
                if (dlTempFile != null) {
                    dlTempFile.close();
                }
                if (dlStatusFile != null) {
                    dlStatusFile.close();
                }
            } catch (IOException ex1) {
            }
        }
        // True only after the rename onto path succeeded; on false the temp and status files may
        // remain for a later call with the same URL.
        return downloadSuccess;
    }

    /**
     * A failed download returns null, not the bytes that arrived before it failed.
     */
    public static byte[] downloadUrlToByteArray(String url, HttpParam param, ProgressListener listener) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        boolean downloadSuccess = HttpUtil.downloadUrlToStream(url, param, outStream, listener);
        if (outStream != null) {
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns every byte
        // written.
        return downloadSuccess ? outStream.toByteArray() : null;
    }

    public static HttpResponse get(String url, HttpParam param) {
        return get(url, param, null);
    }

    /**
     * Issues a GET with the query built from param and with optional headers; the status goes into
     * code and the body text into message.
     */
    public static HttpResponse get(String url, HttpParam param, Map<String, String> header) {
        HttpURLConnection urlConn = null;
        InputStream in = null;
        HttpResponse response = new HttpResponse();
        StringBuilder urlBd = new StringBuilder(url);
        if (param != null && param.paramMap.size() > 0) {
            boolean firstParam = true;
            urlBd.append("?");
            for (Map.Entry<String, String> entry : param.paramMap.entrySet()) {
                if (!firstParam) {
                    urlBd.append("&");
                }
                urlBd.append(entry.getKey());
                urlBd.append("=");
                urlBd.append(entry.getValue());
                firstParam = false;
            }
        }
        try {
            URL serverUrl = new URL(urlBd.toString());
            urlConn = (HttpURLConnection) serverUrl.openConnection();
            urlConn.setRequestMethod("GET");
            // Caller headers are set as given, and nothing later in this method replaces them.
            if (header != null) {
                for (String s : header.keySet()) {
                    urlConn.setRequestProperty(s, header.get(s));
                }
            }
            urlConn.setConnectTimeout(TIMEOUT);
            urlConn.setReadTimeout(TIMEOUT);
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            in = urlConn.getInputStream();
            // getInputStream throws an IOException for statuses of 400 and above, so such
            // responses leave code at 0 and message empty instead of recording the status.
            response.setCode(urlConn.getResponseCode());
            response.setMessage(convertInputStreamToString(in));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return response;
    }

    public static HttpResponse post(String url, HttpParam param) {
        return post(url, param, null);
    }

    /**
     * Sends param as an application/x-www-form-urlencoded body in UTF-8 and returns the status and
     * body text the same way get does.
     */
    public static HttpResponse post(String url, HttpParam param, Map<String, String> header) {
        HttpURLConnection urlConn = null;
        InputStream in = null;
        OutputStream out = null;
        HttpResponse response = new HttpResponse();
        StringBuilder data = new StringBuilder();
        // Builds k1=v1&k2=v2 with no leading '?'; a null or empty param sends an empty body.
        if (param != null && param.paramMap.size() > 0) {
            boolean firstParam = true;
            for (Map.Entry<String, String> entry : param.paramMap.entrySet()) {
                if (!firstParam) {
                    data.append("&");
                }
                data.append(entry.getKey());
                data.append("=");
                data.append(entry.getValue());
                firstParam = false;
            }
        }
        try {
            URL serverUrl = new URL(url);
            urlConn = (HttpURLConnection) serverUrl.openConnection();
            urlConn.setRequestMethod("POST");
            if (header != null) {
                for (String s : header.keySet()) {
                    urlConn.setRequestProperty(s, header.get(s));
                }
            }
            // Set after the caller's headers, so it replaces any Content-Type passed in header.
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConn.setConnectTimeout(TIMEOUT);
            urlConn.setReadTimeout(TIMEOUT);
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            out = urlConn.getOutputStream();
            // The body must be written before the response is requested, because asking for the
            // input stream completes the request.
            out.write(data.toString().getBytes(DEFAULT_CHARSET));
            out.flush();
            in = urlConn.getInputStream();
            response.setCode(urlConn.getResponseCode());
            response.setMessage(convertInputStreamToString(in));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return response;
    }

    /**
     * Sends a multipart/form-data POST: one part per param entry, then one part per file under
     * fileParams.cdName, then the closing delimiter, and returns the status and body text as post
     * does.
     */
    public static HttpResponse upload(String url, HttpParam param, HttpFile fileParams, ProgressListener listener) {
        HttpURLConnection urlConn;
        BufferedOutputStream out = null;
        HttpResponse response = new HttpResponse();
        InputStream in = null;
        // A null URL returns the default response, with code 0, without connecting.
        if (url == null) {
            return response;
        }
        // A random UUID serves as the boundary so that it is unlikely to occur inside any part's
        // data.
        String boundary = UUID.randomUUID().toString();
        try {
            urlConn = (HttpURLConnection) new URL(url).openConnection();
            urlConn.setConnectTimeout(TIMEOUT);
            urlConn.setReadTimeout(TIMEOUT);
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            urlConn.setRequestMethod("POST");
            urlConn.setRequestProperty("Connection", "Keep-Alive");
            urlConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            urlConn.setRequestProperty("Charsert", "UTF-8");
            out = new BufferedOutputStream(urlConn.getOutputStream());
            StringBuilder sb = new StringBuilder();
            //param
            if (param != null) {
                // Each text part is a delimiter line, its headers, an empty line, then the value
                // and CRLF; key id yields --boundary, Content-Disposition: form-data; name="id",
                // the type and encoding lines, a blank line, then the value.
                for (Map.Entry<String, String> entry : param.paramMap.entrySet()) {
                    sb.append(UPLOAD_BOUND_PREFIX).append(boundary).append(UPLOAD_LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"").append(UPLOAD_LINE_END);
                    sb.append("Content-Type: text/plain; charset=" + DEFAULT_CHARSET + UPLOAD_LINE_END);
                    sb.append("Content-Transfer-Encoding: 8bit").append(UPLOAD_LINE_END);
                    sb.append(UPLOAD_LINE_END);
                    sb.append(entry.getValue()).append(UPLOAD_LINE_END);
                    out.write(sb.toString().getBytes(DEFAULT_CHARSET));
                    out.flush();
                    // Clearing the builder keeps the next part from resending earlier headers.
                    sb.setLength(0);
                }
            }
            //file
            if (fileParams != null) {
                int index = 0;
                for (File file : fileParams.fileList) {
                    // Opened before the try, so a missing file throws FileNotFoundException out of
                    // the loop and aborts the whole upload with code 0; once the file is open, the
                    // finally block closes it even if a write fails.
                    FileInputStream fileInStream = new FileInputStream(file);
                    try {
                    sb.append(UPLOAD_BOUND_PREFIX).append(boundary).append(UPLOAD_LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"" + fileParams.cdName + "\"; filename=\""
                            + file.getName() + "\"" + UPLOAD_LINE_END);
                    sb.append("Content-Type: application/octet-stream; charset=" + DEFAULT_CHARSET + UPLOAD_LINE_END);
                    sb.append(UPLOAD_LINE_END);
                    out.write(sb.toString().getBytes());
                    sb.setLength(0);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int len = 0;
                    long currentLength = 0;
                    int percent = 0;
                    int lastPercent = 0;
                    // For an empty file the first read returns -1, so the division below never
                    // runs with a zero length.
                    long totalLength = file.length();
                    while ((len = fileInStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        if (listener != null) {
                            currentLength += len;
                            // Percent is counted per file: a 16384-byte file reports 50 after its
                            // first 8192 bytes and 100 after the second, with index giving the
                            // file's position in fileList.
                            percent = (int) (currentLength * 100 / totalLength);
                            if (percent != lastPercent) {
                                listener.onProgressUpdated(index, percent);
                                lastPercent = percent; //merely update progress percent when changed
                            }
                        }
                    }
                    // Ends the file data so that the next delimiter starts on its own line.
                    out.write(UPLOAD_LINE_END.getBytes());
                    } finally {
                        fileInStream.close();
                    }
                    ++index;
                }
            }
            // The extra -- after the boundary marks the end of the multipart body.
            out.write((UPLOAD_BOUND_PREFIX + boundary + UPLOAD_BOUND_PREFIX + UPLOAD_LINE_END).getBytes());
            out.flush();
            in = urlConn.getInputStream();
            // As in get, an error status throws from getInputStream and leaves code at 0.
            response.setCode(urlConn.getResponseCode());
            response.setMessage(convertInputStreamToString(in));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }


    /**
     * Reads the whole stream line by line with the platform default charset and adds a newline
     * after each line, so "a\r\nb" becomes "a\nb\n"; a read error returns the text gathered so
     * far.
     */
    private static String convertInputStreamToString(InputStream inputStream) {
        BufferedReader bfr = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = bfr.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Form-encodes content as UTF-8, so "a b&c" becomes "a+b%26c"; UTF-8 is a charset every Java
     * platform must support, so the unchanged-input fallback is not expected to run.
     */
    public static String encode(String content) {
        String result = content;
        try {
            result = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reverses encode, turning "a+b%26c" into "a b&c", so a literal plus sign has to arrive as
     * %2B; a malformed escape such as "%zz" throws IllegalArgumentException, which this catch does
     * not cover.
     */
    public static String decode(String content) {
        String result = content;
        try {
            result = URLDecoder.decode(content, DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
