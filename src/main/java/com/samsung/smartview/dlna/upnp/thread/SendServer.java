package com.samsung.smartview.dlna.upnp.thread;

import com.samsung.smartview.dlna.upnp.exception.AbnormalException;
import com.samsung.smartview.dlna.upnp.http.send.HttpSendEvent;
import com.samsung.smartview.dlna.upnp.http.send.HttpSender;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Repeats sender.sendData() inside a pool task, on a schedule set by the HttpSendEvent passed to
 * setSender. The event can ask for a single send, endless sends with a delay between them, or a
 * counted number of sends with delays. A fourth failure ends the loop. closeServer clears the
 * sender's handler and drops the sender.
 */
public class SendServer extends CommonServer {

	private static final int ERROR_LIMIT = 3;

	private HttpSender sender;
	private HttpSendEvent event;

	public void setSender(HttpSender sender, HttpSendEvent event) {
		this.sender = sender;
		this.event = event;
	}

	@Override
	public void startServer() throws AbnormalException {
		logger.info("Start server....");
		if (sender == null) {
			throw new AbnormalException("Server not work without sender instance");
		}
		// Run sending server in a separate thread
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(new Runnable() {

			@Override
			public void run() {
				commonThreadPool.execute(new Runnable() {

					@Override
					public void run() {
						// Counts only the sends that completed; with TIME_LIMITED, a limit of 3
						// and a 1000 ms delay, the loop stops after the third send and the pause
						// that follows it.
						int cnt = 0;
						while (!needStop) {
							try {
								sender.sendData();
								cnt++;

								switch (event.getEventType()) {
								case SEND_EVENT_TYPE_ONCE:
									needStop = true;
									break;
								case SEND_EVENT_TYPE_TIME_UNLIMITED:
									// An interrupted sleep throws InterruptedException, which the
									// catch below logs and counts as an error.
									TimeUnit.MILLISECONDS.sleep(event.getDelayTime());
									break;
								case SEND_EVENT_TYPE_TIME_LIMITED:
									TimeUnit.MILLISECONDS.sleep(event.getDelayTime());
									if (cnt == event.getLimit()) {
										needStop = true;
									}
									break;
								default:
									break;
								}
								logger.info("Attempt #" + cnt);
							} catch (Exception e) {
								logger.severe("Data sending was interrupted with cause: " + e.getMessage());
								numberOfErrors++;
							}
							// The limit is 3, so the fourth failure ends the loop.
							if (numberOfErrors > ERROR_LIMIT) {
								logger.severe("Error limit exceeded!!!");
								needStop = true;
							}
						}
					}
				});
			}
		});
		executor.shutdown();
	}

	@Override
	public void closeServer() {
		sender.clearHandler();
		sender = null;
		logger.info("Server closing...");
	}

}
