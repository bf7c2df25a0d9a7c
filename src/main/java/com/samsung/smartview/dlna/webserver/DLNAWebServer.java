/*
 * Runs an HTTP server bound to the DLNA service's local address on port 8080, with
 * DLNAWebServerHandler registered for every path. startServer and stopServer are synchronized and
 * check the server field, so a second start is ignored and a stop with no running server does
 * nothing. The getters give the handler this context and the file loading service. They also give
 * what it reaches through the DLNA service: queue manager, advertised device, online request
 * cache, local IP and UUID.
 */
package com.samsung.smartview.dlna.webserver;

import android.content.Context;

import com.samsung.companion.R;
import com.samsung.smartview.dlna.DLNAService;
import com.samsung.smartview.dlna.upnp.advertise.AdvertiseDevice;
import com.samsung.smartview.dlna.webserver.cache.ThumbnailIds;
import com.samsung.smartview.multimedia.queue.MultiMediaQueueManager;
import com.samsung.smartview.volley.FileLoadingService;

import org.apache.http.config.SocketConfig;
import org.apache.http.impl.bootstrap.HttpServer;
import org.apache.http.impl.bootstrap.ServerBootstrap;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * The phone's web server on port 8080 of its DLNA address: serves its device and service
 * descriptions, queue actions and local media to the TV, all through DLNAWebServerHandler.
 */
public class DLNAWebServer {

	public static final String CLASS_NAME = DLNAWebServer.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	public static final int PORT = 8080;

	private final Context context;
	private final DLNAService dlnaService;
	private final FileLoadingService fileLoadingService;
	private HttpServer server;

	public DLNAWebServer(Context context, DLNAService dlnaService, FileLoadingService fileLoadingService) {
		this.context = context;
		this.dlnaService = dlnaService;
		this.fileLoadingService = fileLoadingService;
	}

	public synchronized void startServer() {
		if (server != null) {
			return;
		}
		// SO_REUSEADDR lets a restart bind port 8080 again while the old socket is still closing.
		server = ServerBootstrap.bootstrap()
				.setLocalAddress(dlnaService.getLocalConnAddress())
				.setListenerPort(PORT)
				.setSocketConfig(SocketConfig.custom().setSoReuseAddress(true).build())
				.registerHandler("*", new DLNAWebServerHandler(this))
				.create();
		try {
			server.start();
			logger.info("Web server started on " + getLocalIp() + ":" + PORT);
		} catch (IOException e) {
			logger.severe("Web server did not start: " + e.getMessage());
			// Clearing the field on failure lets a later startServer try again.
			server = null;
		}
	}

	public synchronized void stopServer() {
		if (server != null) {
			// Waits up to one second for requests in progress before the server is closed.
			server.shutdown(1, TimeUnit.SECONDS);
			server = null;
		}
	}

	public Context getContext() {
		return context;
	}

	public FileLoadingService getFileLoadingService() {
		return fileLoadingService;
	}

	public DLNAService getDLNAService() {
		return dlnaService;
	}

	public OnlineRequestCache getOnlineRequestCache() {
		return dlnaService.getOnlineRequestCache();
	}

	/** Placeholder thumbnails for media without their own art. */
	public ThumbnailIds getThumbnailIds() {
		// Builds a new ThumbnailIds, holding the photo, video and music drawable ids, on each
		// call.
		return new ThumbnailIds(R.drawable.thumbnail_ico_photo, R.drawable.thumbnail_ico_video,
				R.drawable.thumbnail_ico_music);
	}

	public AdvertiseDevice getAdvertiseDevice() {
		return dlnaService.getAdvertiseServer().getAdvertiseDevice();
	}

	public MultiMediaQueueManager getQueueService() {
		return dlnaService.getQueueManager();
	}

	public String getLocalIp() {
		return dlnaService.getLocalConnAddress().getHostAddress();
	}

	public String getLocalUuid() {
		return getAdvertiseDevice().getDevice().getUPnPInfo().getUuid();
	}
}
