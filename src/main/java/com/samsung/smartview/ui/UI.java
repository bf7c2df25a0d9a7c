package com.samsung.smartview.ui;

public interface UI {

	/**
	 * BaseUI passes the value straight to setRequestedOrientation.
	 */
	void requestOrientation(int orientation);

	/**
	 * Sets the visibility of the progress indicator of the activity
	 * 
	 * @param visible
	 *            flag to set the visibility
	 */
	void setProgressViewState(boolean visible);

	/**
	 * Sets the screen background color.
	 * 
	 * @param colorId
	 *            color resource id
	 */
	void setBackgroundColor(int colorId);

	enum ViewType {
		FULL_SCREEN, NO_FRAME, SMALL;
	}

}
