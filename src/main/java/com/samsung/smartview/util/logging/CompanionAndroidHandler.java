/*
 * Formats each java.util.logging record that passes the handler's own level and filter checks and
 * writes it to the Android log, adding the stack trace of any attached throwable. The tag comes
 * from the logger name and the level is mapped down to an Android priority. flush and close do
 * nothing, because the handler keeps no buffer or stream of its own.
 */
package com.samsung.smartview.util.logging;

import android.util.Log;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Hands java.util.logging records to android.util.Log, tagged with the logger's simple name.
 */
public class CompanionAndroidHandler extends Handler {

	private static final int MAX_TAG_LENGTH = 23;

	private final Formatter formatter = new SimpleFormatter();

	@Override
	public void publish(final LogRecord record) {
		if (!isLoggable(record)) {
			return;
		}
		// formatMessage only fills in the record's parameters and localises it. It leaves out
		// SimpleFormatter's date and level header, because Android's log already records the time,
		// tag and priority.
		String message = formatter.formatMessage(record);
		Throwable thrown = record.getThrown();
		if (thrown != null) {
			message = message + '\n' + Log.getStackTraceString(thrown);
		}
		Log.println(getAndroidLevel(record.getLevel()), getTag(record.getLoggerName()), message);
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}

	/**
	 * The part of the logger name after its last dot, cut to the length Android allows.
	 */
	private static String getTag(final String loggerName) {
		// For example, "com.a.b.FooBar" gives "FooBar". A name without a dot has lastIndexOf -1,
		// so substring(0) keeps the whole name. A null logger name gives an empty tag.
		String tag = loggerName == null ? "" : loggerName.substring(loggerName.lastIndexOf('.') + 1);
		return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
	}

	private static int getAndroidLevel(final Level level) {
		// Each level maps to the Android priority of the nearest threshold at or below it. SEVERE
		// and OFF give ERROR. CONFIG (700) sits below INFO (800), so it gives DEBUG like FINE
		// does. FINER, FINEST and ALL give VERBOSE.
		int value = level.intValue();
		if (value >= Level.SEVERE.intValue()) {
			return Log.ERROR;
		} else if (value >= Level.WARNING.intValue()) {
			return Log.WARN;
		} else if (value >= Level.INFO.intValue()) {
			return Log.INFO;
		} else if (value >= Level.FINE.intValue()) {
			return Log.DEBUG;
		}
		return Log.VERBOSE;
	}
}
