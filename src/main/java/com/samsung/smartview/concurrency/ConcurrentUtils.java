package com.samsung.smartview.concurrency;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.logging.Logger;

public final class ConcurrentUtils {

	private static final Logger logger = Logger
			.getLogger(ConcurrentUtils.class.getName());

	/**
	 * Prevent construction of this class from outside.
	 */
	private ConcurrentUtils() {
		throw new AssertionError("You can't create instance of this class");
	}

	/**
	 * Invokes {@code Condition#await(long, java.util.concurrent.TimeUnit)}
	 * repeatedly while {@code isWaiting} is set, to avoid spurious wakeups
	 * 
	 * @return whether the waiting ended before the timeout elapsed
	 * @throws InterruptedException
	 *             if the current thread is interrupted (and interruption of
	 *             thread suspension is supported)
	 */
	public static boolean callAwaitForCondition(Condition condition, long timeout, AtomicBoolean isWaiting)
			throws InterruptedException {
		logger.entering(ConcurrentUtils.class.getSimpleName(),
				"callAwaitForCondition", "timeout = " + timeout);
		// The deadline is fixed once, so each re-wait uses only the time left: with timeout 1000
		// and a wakeup after 300 ms, the next wait is 700 ms.
		long timeToWait = timeout;
		long deadLine = System.currentTimeMillis() + timeout;
		// The caller must hold the condition's lock and clear isWaiting before signalling;
		// otherwise a signal just loops back into waiting. If isWaiting is already clear, this
		// returns true without waiting.
		while (isWaiting.get()) {
			// false means the remaining time ran out while isWaiting was still set.
			if (!condition.await(timeToWait, TimeUnit.MILLISECONDS)) {
				return false;
			}
			timeToWait = deadLine - System.currentTimeMillis();
			logger.config("timeToWait = " + timeToWait);
		}
		return true;
	}

}
