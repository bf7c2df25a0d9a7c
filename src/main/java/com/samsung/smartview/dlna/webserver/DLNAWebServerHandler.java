/*
 * Routes each incoming HTTP request of the embedded web server to one of six request handlers,
 * each built once from the DLNAWebServer's context and services. handle rejects methods other than
 * GET, HEAD and POST and URL-decodes the request URI. It then tries three suffix patterns (local
 * media, online media, local thumbnail) and three fixed path endings in order, taking the first
 * that fits. For local media and thumbnails, the handler gets a one-count latch and this thread
 * waits on it. The event endpoint, unmatched paths, interruption and handler exceptions all
 * produce the 404 page built by prepareNotFountResponse.
 */
package com.samsung.smartview.dlna.webserver;

import android.annotation.TargetApi;

import com.samsung.smartview.dlna.webserver.handlers.WebRequestActionsHandler;
import com.samsung.smartview.dlna.webserver.handlers.WebRequestDeviceDescriptionHandler;
import com.samsung.smartview.dlna.webserver.handlers.WebRequestMediaLocalHandler;
import com.samsung.smartview.dlna.webserver.handlers.WebRequestMediaLocalThumbHandler;
import com.samsung.smartview.dlna.webserver.handlers.WebRequestMediaOnlineHandler;
import com.samsung.smartview.dlna.webserver.handlers.WebRequestServiceDescriptionHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/**
 * Implementation of Web Server Handler used to recognize the type of 
 * incoming request
 * 
 */
public class DLNAWebServerHandler implements HttpRequestHandler {

	private static final Logger logger = Logger
			.getLogger(DLNAWebServerHandler.class.getName());

	/**
	 * Matches four digits then exactly one word character at the end, so a URL ending "1234a"
	 * captures "1234a". The {4}? is a lazy exact count and matches the same as {4}. Because \w
	 * also matches digits, any URL ending in five or more digits is routed here before the online
	 * pattern is tried.
	 */
	private final Pattern mediaLocalPattern = Pattern.compile("\\d{4}?\\w{1}$");
	/**
	 * Matches four digits, one word character, then one or more digits at the end, e.g. "1234a56".
	 * It is checked only after the local pattern fails.
	 */
	private final Pattern mediaOnlinePattern = Pattern
			.compile("\\d{4}?\\w\\d+$");
	/**
	 * Matches four digits, one word character and a literal "th" at the end, e.g. "1234ath";
	 * neither earlier pattern matches such a URL.
	 */
	private final Pattern mediaLocalThumbPattern = Pattern
			.compile("\\d{4}?\\w(th)$");
	private final WebRequestMediaLocalHandler mediaLocalHandler;
	private final WebRequestMediaOnlineHandler mediaOnlineHandler;
	private final WebRequestMediaLocalThumbHandler mediaLocalThumbHandler;
	private final WebRequestDeviceDescriptionHandler deviceDescriptionHandler;
	private final WebRequestServiceDescriptionHandler serviceDescriptionHandler;
	private final WebRequestActionsHandler actionsHandler;

	/**
	 * Constructor
	 * 
	 * @param webServer "<code>DLNAWebServer</code>"
	 */
	public DLNAWebServerHandler(final DLNAWebServer webServer) {
		mediaLocalHandler = new WebRequestMediaLocalHandler(
				webServer.getContext(), webServer.getFileLoadingService(),
				webServer.getDLNAService());
		mediaOnlineHandler = new WebRequestMediaOnlineHandler(
				webServer.getContext(), webServer.getOnlineRequestCache());
		mediaLocalThumbHandler = new WebRequestMediaLocalThumbHandler(
				webServer.getContext(), webServer.getThumbnailIds(),
				webServer.getFileLoadingService());
		deviceDescriptionHandler = new WebRequestDeviceDescriptionHandler(
				webServer);
		serviceDescriptionHandler = new WebRequestServiceDescriptionHandler(
				webServer);
		actionsHandler = new WebRequestActionsHandler(webServer);
	}

	@TargetApi(3)
	@Override
	public void handle(final HttpRequest request, final HttpResponse response,
			final HttpContext httpContext) throws HttpException, IOException {
		// Upper-casing with a fixed locale keeps the method comparison independent of the device's
		// default locale.
		final String method = request.getRequestLine().getMethod()
				.toUpperCase(Locale.ENGLISH);
		if (!method.equals("GET") && !method.equals("HEAD")
				&& !method.equals("POST")) {
			throw new MethodNotSupportedException(method + " method not supported");
		}
		String requestUrl = request.getRequestLine().getUri();
		// Decoding happens before matching, so escaped characters in the path count toward the
		// patterns and suffix checks.
		requestUrl = URLDecoder.decode(requestUrl, "UTF-8");
		try {
			final Matcher matcherMediaLocal = mediaLocalPattern
					.matcher(requestUrl);
			final Matcher matcherMediaOnline = mediaOnlinePattern
					.matcher(requestUrl);
			final Matcher matcherMediaLocalThumb = mediaLocalThumbPattern
					.matcher(requestUrl);
			// Only the first matching branch runs. The matched suffix (group 0) is what gets
			// passed to the chosen media handler.
			if (matcherMediaLocal.find()) {
				final CountDownLatch latch = new CountDownLatch(1);
				mediaLocalHandler.handleRequest(request, response, method,
						requestUrl, matcherMediaLocal.group(0), latch);
				// Blocks this request thread until the handler counts the latch down. An interrupt
				// restores the thread's interrupt flag and yields a 404.
				latch.await();
			} else if (matcherMediaOnline.find()) {
				mediaOnlineHandler.handleRequest(request, response, method,
						matcherMediaOnline.group(0));
			} else if (matcherMediaLocalThumb.find()) {
				final CountDownLatch latch = new CountDownLatch(1);
				mediaLocalThumbHandler.handleRequest(request, response, method,
						requestUrl, matcherMediaLocalThumb.group(0), latch);
				latch.await();
			} else if (requestUrl.endsWith("ddd.xml")) {
				deviceDescriptionHandler.handleRequest(request, response,
						method);
			} else if (requestUrl.endsWith("sdd.xml")) {
				serviceDescriptionHandler
						.handleRequest(request, response, method);
			} else if (requestUrl.endsWith("action.do")) {
				// A request that cannot carry a body, or a POST without one, reaches no handler
				// here, and this method leaves the response unchanged.
				if (request instanceof HttpEntityEnclosingRequest) {
					final HttpEntityEnclosingRequest entityRequest = (HttpEntityEnclosingRequest) request;
					final HttpEntity entity = entityRequest.getEntity();
					if (entity != null) {
						actionsHandler.handleRequest(request, response, method,
								entity);
					}
				}
			} else if (requestUrl.endsWith("event")) {
				logger.info("New UPnP event response");
				prepareNotFountResponse(response);
			} else {
				logger.warning("Not found handler for request");
				prepareNotFountResponse(response);
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
			prepareNotFountResponse(response);
			logger.warning("Request interrupted while waiting for media handler");
		} catch (final Exception e) {
			prepareNotFountResponse(response);
			logger.warning("ResourceNotFound response prepared");
		}
	}

	private void prepareNotFountResponse(final HttpResponse response) {
		response.setStatusCode(HttpStatus.SC_NOT_FOUND);
		// The body is generated only when the entity is written out. The writer is flushed but not
		// closed, so the underlying stream is left to the caller.
		final EntityTemplate body = new EntityTemplate(new ContentProducer() {

			public void writeTo(final OutputStream outstream)
					throws IOException {
				final OutputStreamWriter writer = new OutputStreamWriter(
						outstream, "UTF-8");
				writer.write("<html><body><h1>");
				writer.write("Bad request");
				writer.write("</h1></body></html>");
				writer.flush();
			}
		});
		response.setEntity(body);
	}
}
