/*
 * Each sendRequest starts its own worker thread. On that thread, execute makes one attempt and
 * returns a result code, and sendRequest loops over it for retries. Both the throttled progress
 * codes and the final code go through answer to the main-looper handler, which calls the callback.
 * The request object is shared between the worker and the main thread: sizes are written on the
 * worker and read in callbacks.
 */
package com.solrolor.devices.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrolor.devices.utils.NetUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Runs the HttpRequests handed to the instances HttpFactory gives. On a worker thread it sends the
 * request (HttpConst.HTTP_POST with its postData, HTTP_GET, or HTTP_POST_FILE: the file at filePath
 * as the multipart part named postProtocolName, after the params), writes the reply body to
 * fileSavePath through tmpFilePath, and answers the request's HttpFinishCallback on the main thread
 * with HTTP_REQUEST_SUCCESS or an error code. A connection that fails or times out is tried again
 * up to RECONNECTCONUT times. With setBreakPoint(true) an unfinished tmp file of the same url (kept
 * in configFilePath) is resumed with a Range request. While data flows, HTTP_PROCESS (download) and
 * HTTP_POST_PROGRESS (upload) are reported at most every processMsgTime ms, with the sizes kept in
 * the request.
 */
public class HttpUtil {

	/**
	 * Bound to the main looper, so callbacks always run on the UI thread; arg1 carries the code
	 * and obj the request.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			HttpRequest request = (HttpRequest) msg.obj;
			if (request.getCallback() != null) {
				request.getCallback().finishCallback(request, msg.arg1);
			}
		}
	};

	/**
	 * Holds the last progress time separately for each worker thread. It starts at 0, so the first
	 * chunk of a request always reports, and retries on the same thread share the timer.
	 */
	private final ThreadLocal<long[]> mLastProgress = new ThreadLocal<long[]>() {
		@Override
		protected long[] initialValue() {
			return new long[1];
		}
	};

	public void sendRequest(final HttpRequest request) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Offline means no attempt at all, and the callback gets HTTP_NO_NETWORK.
				int what = HttpConst.HTTP_NO_NETWORK;
				if (NetUtil.isNetworkAvailable(request.getContext())) {
					what = execute(request);
					// Only connect timeouts and network errors (including non-404 codes of 400 and
					// above) are retried. The count lives in the request, so a request that
					// already has retries used gets fewer.
					while ((what == HttpConst.HTTP_CONNECT_TIMEOUT || what == HttpConst.HTTP_NETWORK_ERROR)
							&& request.getReConnectCount() < HttpConst.RECONNECTCONUT) {
						request.setReConnectCount(request.getReConnectCount() + 1);
						what = execute(request);
					}
				}
				// Exactly one final answer is posted per sendRequest, after all retries.
				answer(request, what);
			}
		}).start();
	}

	private void answer(HttpRequest request, int what) {
		mHandler.obtainMessage(HttpConst.MSG_WHAT, what, 0, request).sendToTarget();
	}

	private void progress(HttpRequest request, int what) {
		long now = System.currentTimeMillis();
		long[] last = mLastProgress.get();
		if (now - last[0] >= HttpConst.processMsgTime) {
			last[0] = now;
			answer(request, what);
		}
	}

	/**
	 * Runs one attempt and maps every outcome to an HttpConst code; nothing is thrown.
	 */
	private int execute(HttpRequest request) {
		File tmp = new File(request.getTmpFilePath());
		File config = new File(request.getconfigFilePath());
		// Resumes only if the config file's first line equals the url. For example, a 1000-byte
		// tmp file gives "bytes=1000-"; an unreadable config gives null, which never matches.
		long resumeFrom = request.isBreak() && tmp.exists() && request.getUrl().equals(readLine(config)) ? tmp.length() : 0;
		HttpURLConnection conn = null;
		boolean connected = false;
		try {
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(HttpConst.CONNECT_TIMEOUT_TIME);
			conn.setReadTimeout(HttpConst.GETDATA_TIMEOUT_TIME);
			conn.setUseCaches(false);
			if (resumeFrom > 0) {
				conn.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
			}
			conn.setRequestMethod(request.getHttpMethod() == HttpConst.HTTP_GET ? "GET" : "POST");
			// A fresh boundary is made on each attempt, but it is used only for file uploads.
			String boundary = UUID.randomUUID().toString();
			if (request.getHttpMethod() == HttpConst.HTTP_POST_FILE) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			} else if (request.getHttpMethod() != HttpConst.HTTP_GET && request.getPostData() != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			}
			conn.connect();
			// Splits timeouts at 171: before this point it is a connect timeout, which is retried;
			// after it, a read timeout, which is not.
			connected = true;
			if (request.getHttpMethod() == HttpConst.HTTP_POST_FILE) {
				int failed = upload(conn.getOutputStream(), request, boundary);
				if (failed != HttpConst.HTTP_REQUEST_SUCCESS) {
					return failed;
				}
			} else if (conn.getDoOutput()) {
				OutputStream out = conn.getOutputStream();
				out.write(request.getPostData().getBytes("UTF-8"));
				out.close();
			}
			// Reading the code also completes the request body sent above.
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				return HttpConst.HTTP_NETWORK_ERROR_404;
			} else if (code >= 400) {
				return HttpConst.HTTP_NETWORK_ERROR;
			}
			// Appends only if the server answered 206. A 200 despite the Range header rewrites the
			// tmp file from zero.
			boolean append = resumeFrom > 0 && code == HttpURLConnection.HTTP_PARTIAL;
			// Records the url before writing data, so an interrupted download can be resumed by a
			// later request.
			if (request.isBreak()) {
				FileWriter w = new FileWriter(config);
				w.write(request.getUrl());
				w.close();
			}
			request.setDownloadSize(append ? resumeFrom : 0);
			// With 206 the Content-Length counts only the rest: resuming at 1000 with 4000 left
			// gives 5000. An unknown length gives 0.
			request.setFileSize(conn.getContentLength() < 0 ? 0 : conn.getContentLength() + request.getDownloadSize());
			OutputStream out;
			try {
				out = new FileOutputStream(tmp, append);
			} catch (IOException e) {
				return HttpConst.HTTP_FILE_OPE_FAIL;
			}
			InputStream in = null;
			try {
				in = conn.getInputStream();
				byte[] buffer = new byte[8 * 1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					request.setDownloadSize(request.getDownloadSize() + len);
					progress(request, HttpConst.HTTP_PROCESS);
				}
			} finally {
				try {
					out.close();
				} finally {
					if (in != null) {
						in.close();
					}
				}
			}
			// An empty body leaves the config in place and returns HTTP_NO_DATA.
			if (tmp.length() == 0) {
				return HttpConst.HTTP_NO_DATA;
			}
			File target = new File(request.getFileSavePath());
			// Deleted first because renameTo may fail when the target exists.
			target.delete();
			if (!tmp.renameTo(target)) {
				return HttpConst.HTTP_FILE_OPE_FAIL;
			}
			// Dropped only after success, so a later request starts fresh.
			config.delete();
			return HttpConst.HTTP_REQUEST_SUCCESS;
		} catch (SocketTimeoutException e) {
			return connected ? HttpConst.HTTP_GETDATA_TIMEOUT : HttpConst.HTTP_CONNECT_TIMEOUT;
		} catch (IOException e) {
			return HttpConst.HTTP_NETWORK_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Writes the params and the file as multipart parts; HTTP_FILE_OPE_FAIL when the file cannot be read. */
	private int upload(OutputStream out, HttpRequest request, String boundary) throws IOException {
		// The parts for all params are buffered and written together with the file part's header
		// in one write.
		StringBuilder sb = new StringBuilder();
		if (request.getParams() != null) {
			for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
				sb.append("--").append(boundary).append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n");
				sb.append(entry.getValue()).append("\r\n");
			}
		}
		File file = new File(request.getFilePath());
		InputStream in;
		try {
			in = new FileInputStream(file);
		} catch (IOException e) {
			// Returns before any byte reaches the connection.
			return HttpConst.HTTP_FILE_OPE_FAIL;
		}
		try {
			sb.append("--").append(boundary).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"").append(request.getPostProtocolName())
					.append("\"; filename=\"").append(file.getName()).append("\"\r\n");
			sb.append("Content-Type: application/octet-stream\r\n\r\n");
			out.write(sb.toString().getBytes("UTF-8"));
			request.setPostFileSize(file.length());
			// Reset on every attempt, so progress restarts after a retry.
			request.setPostSize(0);
			byte[] buffer = new byte[8 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				request.setPostSize(request.getPostSize() + len);
				progress(request, HttpConst.HTTP_POST_PROGRESS);
			}
		} finally {
			in.close();
		}
		// The closing boundary ends the multipart body; closing the stream lets execute read the
		// response.
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return HttpConst.HTTP_REQUEST_SUCCESS;
	}

	/**
	 * Returns the first line, or null when the file is missing, empty or unreadable.
	 */
	private static String readLine(File file) {
		try {
			BufferedReader r = new BufferedReader(new FileReader(file));
			String line = r.readLine();
			r.close();
			return line;
		} catch (IOException e) {
			return null;
		}
	}
}
