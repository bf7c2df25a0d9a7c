/*
 * Tracks background tasks and shuts each one down once it has been registered for at least the
 * timeout. At most one scheduled checker is stored at a time. Adding to an empty set arms it, each
 * run stops the expired tasks and re-arms for the earliest remaining deadline, and removing the
 * last task cancels it. The task set, the pending future and the shared log buffer are reached
 * under one reentrant lock, including from the checker thread.
 */
package com.samsung.smartview.concurrency;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskMonitor {

	private static final String CLASS_NAME = TaskMonitor.class.getName();
	/**
	 * Extra milliseconds added to each checker delay, so a check aimed at a deadline runs after it
	 * and finds that task expired.
	 */
	private static final int DELAY_INCREASE_INT = 30;

	private final Logger logger = Logger.getLogger(TaskMonitor.class.getName());
	/**
	 * Keeps insertion order; entries compare by task alone.
	 */
	private final Set<MonitorEntry> backgroundTasks = new LinkedHashSet<MonitorEntry>();
	private final ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);
	private final long timeout;
	private ScheduledFuture<?> scheduledFuture;
	private final Lock reentrantLock = new ReentrantLock();
	/**
	 * One log buffer reused by all methods; it is emptied after each message and used only while
	 * the lock is held.
	 */
	private final StringBuilder stringBuilder = new StringBuilder();

	public TaskMonitor(long timeout) {
		this.timeout = timeout;
	}

	/**
	 * Both callers already hold the lock, and reentrancy lets them take it again; the new future
	 * replaces the stored one.
	 */
	private void startNewScheduleTask(long timeDelay) {
		logger.fine("Scheduling new task checker... Delay = " + timeDelay);
		reentrantLock.lock();
		try {
			// E.g. a timeDelay of 5000 schedules the check 5030 ms from now.
			scheduledFuture = scheduler.schedule(
					new IvyAsyncTaskProgressChecker(), DELAY_INCREASE_INT
							+ timeDelay, TimeUnit.MILLISECONDS);
		} finally {
			reentrantLock.unlock();
		}
	}

	/**
	 * Called with the lock held; leaves the future alone while any task remains.
	 */
	private void cancelScheduleTaskIfNeeded() {
		if (backgroundTasks.isEmpty() && scheduledFuture != null) {
			scheduledFuture.cancel(false);
			scheduledFuture = null;
		}
	}

	/**
	 * @return The backgroundTask will be added to the pool if it's not added to
	 *         monitor yet
	 */
	public boolean addBackgroundTask(BackgroundTask backgroundTask) {
		logger.entering(CLASS_NAME, "addBackgroundTask");

		reentrantLock.lock();
		try {
			// The start time is taken now; adding a task that is already tracked is rejected, and
			// its first start time is kept.
			final MonitorEntry monitorEntry = new MonitorEntry(
					System.currentTimeMillis(), backgroundTask);

			if (backgroundTasks.add(monitorEntry)) {
				// With other tasks present, the pending check targets a deadline no later than the
				// new one and re-arms itself afterwards.
				if (backgroundTasks.size() == 1 && scheduledFuture == null) {
					startNewScheduleTask(timeout);
				}
				stringBuilder.append("add new async ivy task. PoolSize = ")
						.append(backgroundTasks.size());
				stringBuilder
						.append("\n" + "=============================== ")
						.append("\n");
				stringBuilder.append("Task Name = ")
						.append(backgroundTask.getTaskName()).append(" \n");
				stringBuilder.append("Instance = ").append(backgroundTask)
						.append(" \n");
				stringBuilder
						.append("=============================== ")
						.append("\n");
				logger.logp(Level.FINE, CLASS_NAME, "addBackgroundTask",
						stringBuilder.toString());
				stringBuilder.delete(0, stringBuilder.length());
				return true;
			}
		} finally {
			reentrantLock.unlock();
		}

		return false;
	}

	/**
	 * @return The backgroundTask will be removed from the pool if it's added to
	 *         monitor
	 */
	public boolean removeBackgroundTask(BackgroundTask backgroundTask) {
		logger.entering(CLASS_NAME, "removeBackgroundTask");

		reentrantLock.lock();
		try {
			// A start time of 0 has no effect here, since the lookup matches on the task alone.
			final MonitorEntry monitorEntry = new MonitorEntry(0,
					backgroundTask);

			if (backgroundTasks.remove(monitorEntry)) {
				stringBuilder
						.append("remove async ivy task before timeout is reached. PoolSize = ")
						.append(backgroundTasks.size());
				stringBuilder
						.append("\n" + "=============================== ")
						.append("\n");
				stringBuilder.append("Task Name = ")
						.append(backgroundTask.getTaskName()).append(" \n");
				stringBuilder.append("Instance = ").append(backgroundTask)
						.append(" \n");
				stringBuilder
						.append("=============================== ")
						.append("\n");
				logger.logp(Level.FINE, CLASS_NAME, "removeBackgroundTask",
						stringBuilder.toString());
				stringBuilder.delete(0, stringBuilder.length());
				// Stops the checker once the set is empty.
				cancelScheduleTaskIfNeeded();
				return true;
			}
		} finally {
			reentrantLock.unlock();
		}

		return false;
	}

	public int getTaskCount() {
		reentrantLock.lock();
		try {
			return backgroundTasks.size();
		} finally {
			reentrantLock.unlock();
		}
	}

	public void cancelAllTasks() {
		logger.config("cancelAllTasks");
		reentrantLock.lock();
		try {
			logger.fine("size = " + backgroundTasks.size());
			Iterator<MonitorEntry> iterator = backgroundTasks.iterator();
			while (iterator.hasNext()) {
				MonitorEntry element = iterator.next();
				// Each task is shut down before it is removed from the set.
				element.task.shutDown();
				iterator.remove();
			}
			cancelScheduleTaskIfNeeded();
		} finally {
			reentrantLock.unlock();
		}
	}

	/**
	 * shutdownNow interrupts a running check and prevents later scheduling; every tracked task is
	 * then shut down.
	 */
	public void shutdown() {
		logger.config("shutdown");
		scheduler.shutdownNow();
		cancelAllTasks();
	}

	/**
	 * Runs on the single scheduler thread under the same lock as the public methods.
	 */
	private class IvyAsyncTaskProgressChecker implements Runnable {

		@Override
		public void run() {
			reentrantLock.lock();
			try {
				logger.config("Start checking... AsyncTask pool size = "
						+ backgroundTasks.size());
				long scheduleTime = Long.MAX_VALUE;
				// The future that started this run is spent; clearing it lets the code below, or a
				// later add to an empty set, arm a new check.
				scheduledFuture = null;
				Iterator<MonitorEntry> iterator = backgroundTasks.iterator();
				while (iterator.hasNext()) {
					MonitorEntry element = iterator.next();

					long currentTime = System.currentTimeMillis();
					long timeShift = currentTime - element.startTime;
					// Time left for this entry; e.g. a timeout of 10000 with a start 7000 ms ago
					// gives 3000, and only positive values can become the next delay.
					long tempSchedule = timeout - timeShift;
					if (tempSchedule > 0 && tempSchedule < scheduleTime) {
						scheduleTime = tempSchedule;
					}

					// Expired entries are shut down and removed through the iterator, which keeps
					// the loop valid.
					if (timeShift >= timeout) {
						element.task.shutDown();
						iterator.remove();
					} else {
						stringBuilder.append(
								"\n"
										+ "=============================== ")
								.append("\n");
						stringBuilder.append("Task Name = ")
								.append(element.task.getTaskName())
								.append(" \n");
						stringBuilder.append("Instance = ").append(element.task)
								.append(" \n");
						stringBuilder.append("TimeShift = ").append(timeShift)
								.append(" \n");
						stringBuilder.append("Schedule Time = ")
								.append(scheduleTime).append(" \n");
						stringBuilder
								.append("=============================== ")
								.append("\n");
						logger.logp(Level.FINE, CLASS_NAME,
								"IvyAsyncTaskProgressChecker",
								stringBuilder.toString());
						stringBuilder.delete(0, stringBuilder.length());
					}

				}

				// Re-arms for the smallest positive time left among the tasks that remain; e.g.
				// 3000 and 8000 left schedule the next check in 3030 ms.
				if (!backgroundTasks.isEmpty() && scheduleTime != Long.MAX_VALUE
						&& scheduleTime > 0) {
					startNewScheduleTask(scheduleTime);
				}
			} catch (Exception e) {
				logger.logp(Level.WARNING, CLASS_NAME,
						"IvyAsyncTaskProgressChecker", "", e);
			} finally {
				reentrantLock.unlock();
			}
		}
	}

}
