package com.samsung.multiscreen.util;

public class VideoPlayerTimeUtils {
	/**
	 * Function to get Progress bar percentage Based on this percentage updates
	 * the seekbar
	 * */
	public static int getProgressPercentage(long currentDuration,
			long totalDuration) {
		// Both durations are cut to whole seconds first, e.g. 30000 of 120000 ms gives 30 / 120 *
		// 100 = 25. A total under 1000 ms gives 0 seconds, so the division yields NaN or Infinity,
		// which intValue turns into 0 or Integer.MAX_VALUE.
		Double percentage = (double) 0;

		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);

		// calculating percentage
		percentage = (((double) currentSeconds) / totalSeconds) * 100;

		// return percentage
		return percentage.intValue();
	}

	/**
	 * Function to change progress to timer
	 * 
	 * @params progress - percentage
	 * */
	public static int progressToTimer(int progress, int totalDuration) {
		int currentDuration = 0;
		// Scaled in whole seconds, so the result is always a multiple of 1000: progress 25 of
		// 125500 ms gives 125 * 0.25 = 31 s, returned as 31000.
		totalDuration = totalDuration / 1000;
		currentDuration = (int) ((((double) progress) / 100) * totalDuration);

		// return current duration in milliseconds
		return currentDuration * 1000;
	}

	/**
	 * Function to convert milliseconds time to Timer Format Hours:Minutes:Seconds
	 * */
	public static String milliSecondsToTimer(long milliseconds) {
		// Hours are always shown, padded to two digits: 3725000 ms gives "01:02:05". From 100
		// hours up, all the digits are printed.
		String finalTimerString = "";
		String secondsString = "";
		String minutesString = "";

		// Convert total duration into time
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

		// Add hours if exist
		if (hours < 10) {
			finalTimerString = "0" + hours + ":";
		} else {
			finalTimerString = hours + ":";
		}
		// Add seconds
		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}

		// add minutes
		if (minutes < 10) {
			minutesString = "0" + minutes;
		} else {
			minutesString = "" + minutes;
		}

		finalTimerString = finalTimerString + minutesString + ":"
				+ secondsString;

		// return timer string
		return finalTimerString;
	}
}
