/*
 * Enumerates message states: progress shown or hidden, refresh, message, audio, clear, click
 * toggling and none.
 */
package com.samsung.smartview.ui.secondtv;

public enum MessageStates {

	SHOW_PROGRESS, HIDE_PROGRESS, REFRESH, MESSAGE, AUDIO, CLEAR, ENABLE_CLICK, DISABLE_CLICK, NULL;
}
