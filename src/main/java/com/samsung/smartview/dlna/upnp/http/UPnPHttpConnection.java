/*
 * Sends one HTTP request over a raw socket and parses the reply into a UPnPHttpResponse. Callers
 * open the socket with openConnection, may enable the request body with setProcessOutput, and then
 * call connect. connect writes the request line and headers built from the URL and the
 * UPnPHttpRequest, then reads the status line, headers and body back through readResponse. The
 * parsed reply stays in the response field for getHttpResponse, and disconnect closes the socket.
 */
package com.samsung.smartview.dlna.upnp.http;

import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.logging.Logger;

/**
 * An HTTP exchange over a plain socket, for methods HttpURLConnection refuses (SUBSCRIBE,
 * UNSUBSCRIBE). The request line carries the URL's path; the response body is read by its
 * Content-Length, or to the end of the stream.
 */
public class UPnPHttpConnection {

	private static final Logger logger = Logger.getLogger(UPnPHttpConnection.class.getName());
	/**
	 * Milliseconds, used both as the connect timeout and as the read timeout of every later read
	 * on the socket.
	 */
	private static final int TIMEOUT = 10000;

	private final String url;
	private final UPnPHttpRequest request;
	private Socket socket;
	private boolean processOutput;
	private UPnPHttpResponse response;

	public UPnPHttpConnection(String url, UPnPHttpRequest request) {
		this.url = url;
		this.request = request;
	}

	/** Opens the socket to the URL's host; false if that fails. */
	public boolean openConnection() {
		try {
			URL target = new URL(url);
			int port = target.getPort() == -1 ? target.getDefaultPort() : target.getPort();
			socket = new Socket();
			socket.connect(new InetSocketAddress(target.getHost(), port), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			return true;
		} catch (IOException e) {
			logger.severe("Connection to " + url + " failed: " + e.getMessage());
			return false;
		}
	}

	/** Whether the request body is written. */
	public void setProcessOutput(boolean processOutput) {
		this.processOutput = processOutput;
	}

	/** Sends the request and reads the response. */
	public void connect() throws IOException {
		URL target = new URL(url);
		String path = target.getFile().length() == 0 ? "/" : target.getFile();
		byte[] body = processOutput ? request.getBodyArray() : new byte[0];
		StringBuilder head = new StringBuilder();
		head.append(request.getCommand()).append(' ').append(path).append(' ').append(request.getHttpVer()).append("\r\n");
		for (int i = 0; i < request.getHeaderCount(); i++) {
			head.append(request.getHeaderName(i)).append(": ").append(request.getHeaderValue(i)).append("\r\n");
		}
		// A Content-Length is added from the body only when the caller set none, so a preset value
		// is sent as given.
		if (processOutput && request.getHeaderValue("CONTENT-LENGTH") == null) {
			head.append("CONTENT-LENGTH: ").append(body.length).append("\r\n");
		}
		if (request.getHeaderValue("CONNECTION") == null) {
			// The body of a reply without length then ends where the server closes.
			head.append("CONNECTION: close\r\n");
		}
		head.append("\r\n");
		OutputStream out = socket.getOutputStream();
		out.write(head.toString().getBytes("ISO-8859-1"));
		out.write(body);
		out.flush();
		readResponse(socket.getInputStream());
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		// The bytes up to LF make the line, with every CR dropped. At end of stream the bytes read
		// so far are returned, so an empty string also ends the header loop.
		for (int c; (c = in.read()) != -1 && c != '\n'; ) {
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString("ISO-8859-1");
	}

	private void readResponse(InputStream in) throws IOException {
		response = new UPnPHttpResponse();
		String status = readLine(in);
		// Splitting into at most three parts keeps the spaces in the reason: HTTP/1.1 412
		// Precondition Failed gives 412 and Precondition Failed.
		String[] parts = status.split(" ", 3);
		response.setHttpVer(parts[0]);
		response.setStatusCode(parts.length > 1 ? parts[1] : "");
		response.setReasonPhrase(parts.length > 2 ? parts[2] : "");
		for (String line; (line = readLine(in)).length() > 0; ) {
			int colon = line.indexOf(':');
			// A line with no colon, or with the colon in first place, is skipped.
			if (colon > 0) {
				response.addHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
		}
		String length = response.getHeaderValue("CONTENT-LENGTH");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (length != null) {
			int remaining = Integer.parseInt(length.trim());
			byte[] buffer = new byte[4096];
			// Reads at most the remaining count, so bytes beyond the declared length stay unread.
			// If the stream ends first, the body is simply shorter.
			for (int n; remaining > 0 && (n = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1; ) {
				body.write(buffer, 0, n);
				remaining -= n;
			}
			response.setBodyArray(body.toByteArray());
		} else if (!"0".equals(length)) {
			response.setBodyInputStream(in);
		}
	}

	public UPnPHttpResponse getHttpResponse() {
		return response;
	}

	public void disconnect() throws IOException {
		if (socket != null) {
			socket.close();
		}
	}
}
