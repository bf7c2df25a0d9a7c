/*
 * Callback that judges sentence size and receives sentences ready to display.
 */
package com.samsung.smartview.ccdata.display.cache;

public interface SentenceListener {

	void onSentenceReady(String sentence);

	boolean isBigText(String sentence);

}
