/*
 * Contract for a caption surface that shows text and measures its width.
 */
package com.samsung.smartview.ccdata.display;

public interface CCDisplay {

	void showText(final String text);

	float measureText(final String stringBuilder);

	int getMeasuredWidth();

	String getCurrentData();

}
