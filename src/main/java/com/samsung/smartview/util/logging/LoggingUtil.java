package com.samsung.smartview.util.logging;

import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * java.util.logging set-up shared by the application.
 */
public final class LoggingUtil {

	private LoggingUtil() {
		throw new AssertionError("You can't create instance of this class.");
	}

	/**
	 * Removes every handler of the root logger and installs the given one in their place.
	 */
	public static void resetRootHandler(final Handler handler) {
		Logger rootLogger = LogManager.getLogManager().getLogger("");
		for (Handler oldHandler : rootLogger.getHandlers()) {
			rootLogger.removeHandler(oldHandler);
		}
		rootLogger.addHandler(handler);
	}
}
