/*
 * Wraps one DefaultHttpClient behind the HttpClient interface and forwards every execute overload
 * to it unchanged. The constructors write the user agent and the pool limits into the caller's
 * HttpParams, then build a thread-safe pooled connection manager over a scheme registry, by
 * default plain http on 80 and https on 443. An interceptor can log each request as a curl
 * command, and close() shuts the pool down.
 */
package com.samsung.smartview.service.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Thread-safe HTTP client shared by the application: a DefaultHttpClient over a pooled
 * connection manager, sending the given user agent. close() releases its connections.
 */
@SuppressWarnings("deprecation")
public class AndroidHttpClient implements HttpClient {

	/**
	 * Used both as the total limit and as the per-route limit, so a single host may take the whole
	 * pool.
	 */
	private static final int MAX_CONNECTIONS = 20;

	private final Logger logger = Logger.getLogger(AndroidHttpClient.class.getName());
	private final DefaultHttpClient delegate;

	public AndroidHttpClient(final String userAgent, final HttpParams params) {
		this(userAgent, defaultSchemeRegistry(), params);
	}

	public AndroidHttpClient(final String userAgent, final Context context, final HttpParams params) {
		// The context is not used; this builds the same client as the two-argument constructor.
		this(userAgent, params);
	}

	public AndroidHttpClient(final String userAgent, final SchemeRegistry schemeRegistry, final HttpParams params) {
		// A null user agent leaves whatever agent the params already carry.
		if (userAgent != null) {
			HttpProtocolParams.setUserAgent(params, userAgent);
		}
		// These calls modify the HttpParams passed in, which the delegate then keeps using, so the
		// caller's params object is changed.
		ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONNECTIONS));
		// The thread-safe manager lets several threads call execute on one instance at the same
		// time.
		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
		delegate = new DefaultHttpClient(manager, params);
	}

	private static SchemeRegistry defaultSchemeRegistry() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// https uses the library's default SSL socket factory.
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return schemeRegistry;
	}

	/**
	 * Logs each request as the curl command that repeats it (FINE level).
	 */
	public void enableCurlLogging() {
		// Each call adds another interceptor, so calling this twice logs every request twice.
		delegate.addRequestInterceptor(new HttpRequestInterceptor() {
			@Override
			public void process(final HttpRequest request, final HttpContext context) {
				// The command string is built only when FINE is loggable, so with that level off
				// the interceptor costs just this check.
				if (logger.isLoggable(Level.FINE)) {
					StringBuilder builder = new StringBuilder("curl -X ").append(request.getRequestLine().getMethod());
					for (Header header : request.getAllHeaders()) {
						builder.append(" --header \"").append(header.toString().trim()).append('"');
					}
					builder.append(" \"").append(request.getRequestLine().getUri()).append('"');
					logger.fine(builder.toString());
				}
			}
		});
	}

	/**
	 * Shuts the connections down; the client is not used afterwards.
	 */
	public void close() {
		// Shutting down the manager closes its pooled connections; requests made afterwards are
		// not supported.
		delegate.getConnectionManager().shutdown();
	}

	@Override
	public HttpParams getParams() {
		return delegate.getParams();
	}

	@Override
	public ClientConnectionManager getConnectionManager() {
		return delegate.getConnectionManager();
	}

	/**
	 * Every execute overload forwards straight to the delegate, so the interceptors, params and
	 * pool set up above apply to each of them.
	 */
	@Override
	public HttpResponse execute(final HttpUriRequest request) throws IOException, ClientProtocolException {
		return delegate.execute(request);
	}

	@Override
	public HttpResponse execute(final HttpUriRequest request, final HttpContext context) throws IOException,
			ClientProtocolException {
		return delegate.execute(request, context);
	}

	@Override
	public HttpResponse execute(final HttpHost target, final HttpRequest request) throws IOException,
			ClientProtocolException {
		return delegate.execute(target, request);
	}

	@Override
	public HttpResponse execute(final HttpHost target, final HttpRequest request, final HttpContext context)
			throws IOException, ClientProtocolException {
		return delegate.execute(target, request, context);
	}

	@Override
	public <T> T execute(final HttpUriRequest request, final ResponseHandler<? extends T> responseHandler)
			throws IOException, ClientProtocolException {
		return delegate.execute(request, responseHandler);
	}

	@Override
	public <T> T execute(final HttpUriRequest request, final ResponseHandler<? extends T> responseHandler,
			final HttpContext context) throws IOException, ClientProtocolException {
		return delegate.execute(request, responseHandler, context);
	}

	@Override
	public <T> T execute(final HttpHost target, final HttpRequest request,
			final ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
		return delegate.execute(target, request, responseHandler);
	}

	@Override
	public <T> T execute(final HttpHost target, final HttpRequest request,
			final ResponseHandler<? extends T> responseHandler, final HttpContext context) throws IOException,
			ClientProtocolException {
		return delegate.execute(target, request, responseHandler, context);
	}
}
