package com.samsung.smartview.ui.multimedia.controller;

/**
 * Playback commands for the current queue item, plus a hook that fires once a new item is
 * prepared.
 */
public interface MultiMediaPlayerControl {

	/**
	 * Initialize selected item
	 */
	void initItem();

	/**
	 * Play current item
	 */
	void playItem();

	/**
	 * Pause current item
	 */
	void pauseItem();

	/**
	 * Stop current item
	 */
	void stopItem();

	/**
	 * Prev queue item
	 */
	void prevItem();

	/**
	 * Next queue item
	 */
	void nextItem();
	
	/**
	 * Register runnable that will be invoked when new item is set as current and it is prepared.   
	 * 
	 */
	void registerPreparedStateListener(Runnable preparedStateListener);

}
