package com.samsung.smartview.app;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Settings the application builds its shared services with.
 */
final class ApplicationProperties {

	/**
	 * In milliseconds.
	 */
	private static final int CONNECTION_TIMEOUT = 10000;
	private static final int SOCKET_TIMEOUT = 30000;
	private static final int SOCKET_BUFFER_SIZE = 8192;

	private ApplicationProperties() {
		throw new AssertionError("You can't create instance of this class.");
	}

	/**
	 * Parameters of the shared HTTP client: connect and read time-outs, UTF-8 content.
	 */
	static HttpParams getHttpClientParams() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);
		HttpConnectionParams.setStaleCheckingEnabled(params, true);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		return params;
	}
}
