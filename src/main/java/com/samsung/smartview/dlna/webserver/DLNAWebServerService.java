/*
 * Android service that creates and starts the DLNA web server when the service is created and
 * stops it when the service is destroyed. Both steps run as tasks on one single-thread executor,
 * so start and stop never overlap, and the started flag and server field are only touched on that
 * thread.
 */
package com.samsung.smartview.dlna.webserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.smartview.dlna.DLNAService;
import com.samsung.smartview.volley.FileLoadingService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * Service used to start DLNA Web Server in the background
 * 
 */
public class DLNAWebServerService extends Service {

	private static final String CLASS_NAME = DLNAWebServerService.class
			.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	private final ExecutorService executorService = Executors
			.newSingleThreadExecutor();

	private boolean isStartedWeb;
	private DLNAWebServer webServer;

	@Override
	public void onCreate() {
		logger.info("Service onCreate");
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				if (!isStartedWeb) {
					// If this lookup returns null, no server is created and the flag stays false,
					// so onDestroy skips stopping.
					if (getApplication().getSystemService(
							"com.samsung.companion.DLNA_SERVICE") != null) {
						webServer = new DLNAWebServer(
								getApplicationContext(),
								(DLNAService) getApplication()
										.getSystemService(
												"com.samsung.companion.DLNA_SERVICE"),
								(FileLoadingService) getApplication()
										.getSystemService(
												"com.samsung.companion.FILE_LOADING_SERVICE"));
						isStartedWeb = true;
						webServer.startServer();
					}
				}
			}
		});

	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		logger.info("Service onDestroy");
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				if (isStartedWeb) {
					webServer.stopServer();
				}
			}
		});
		// shutdown lets the already queued stop task run but accepts no new tasks.
		executorService.shutdown();
	}

}
