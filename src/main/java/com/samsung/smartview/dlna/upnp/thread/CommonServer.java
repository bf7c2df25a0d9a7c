package com.samsung.smartview.dlna.upnp.thread;

import com.samsung.smartview.dlna.upnp.exception.AbnormalException;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * Base for servers sharing one pool. Subclasses start work in startServer and release their
 * sockets in closeServer.
 */
public abstract class CommonServer {

	private static final int CORE_INI_THREAD = 5;
	private static final int CORE_MAX_THREAD = 8;
	private static final int KEEP_ALIVE_TIME = 5;
	private static final TimeUnit BASE_TIME_UNIT = TimeUnit.SECONDS;

	protected Logger logger = Logger.getLogger(this.getClass().getName());

	/***
	 * Indicator which shows that some error was occurred
	 */
	protected int numberOfErrors;

	/**
	 * Indicator which shows that server have to stop working
	 */
	protected volatile boolean needStop;

	/**
	 * Common thread pool to run server listening, data sending various tasks
	 */
	protected final ThreadPoolExecutor commonThreadPool;

	public CommonServer() {
		// The pool grows past 5 threads only when this 8-slot queue is full. With 8 threads busy
		// and 8 tasks queued, the 17th execute is rejected.
		BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(CORE_MAX_THREAD);
		// Server thread pool. Create and run threads up to core size, then put
		// task in queue
		commonThreadPool = new ThreadPoolExecutor(CORE_INI_THREAD, CORE_MAX_THREAD, KEEP_ALIVE_TIME, BASE_TIME_UNIT,
				queue);
	}

	public abstract void startServer() throws AbnormalException;

	/**
	 * needStop is set first so loops exit, then sockets close, then shutdownNow interrupts
	 * workers. The pool cannot be reused afterwards.
	 */
	public void stopServer() {
		needStop = true;
		closeServer();

		commonThreadPool.purge();
		List<Runnable> unreleasedTasks = commonThreadPool.shutdownNow();
		for (Runnable oneTask : unreleasedTasks) {
			try {
				logger.info("Unreleased task:" + oneTask.toString());
			} catch (Exception e) {
				logger.severe(e.getMessage());
			}
		}
		logger.info("Server closed.");
	}

	public abstract void closeServer();

}
