/*
 * Pairs a task with the time it was registered. Equality and hashing use only the task, so a set
 * holds at most one entry per task, whatever its start time.
 */
package com.samsung.smartview.concurrency;

class MonitorEntry {

	final long startTime;
	final BackgroundTask task;

	MonitorEntry(long startTime, BackgroundTask task) {
		this.startTime = startTime;
		this.task = task;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof MonitorEntry)) {
			return false;
		}

		MonitorEntry that = (MonitorEntry) o;
		return this.task.equals(that.task);
	}

	@Override
	public int hashCode() {
		return this.task.hashCode();
	}
}
