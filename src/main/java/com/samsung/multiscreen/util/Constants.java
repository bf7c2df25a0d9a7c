/*
 * Shared static values for the app: numeric media-type and sort codes, the string names paired
 * with the media types, preference file and key names with their defaults, thumbnail bounds,
 * timeouts and an error key. The Guide screens read their hide flags from the preference file
 * named here, under the keys declared below.
 */
package com.samsung.multiscreen.util;

public class Constants {
	/**
	 * Codes 0 to 2 match by position the strings declared next, so MEDIA_TYPE_AUDIO (1) pairs with
	 * _MEDIA_TYPE_AUDIO ("audio").
	 */
	public static int MEDIA_TYPE_IMAGE = 0,
			MEDIA_TYPE_AUDIO = 1,
			MEDIA_TYPE_VIDEO = 2;

	public static String _MEDIA_TYPE_IMAGE = "image",
			_MEDIA_TYPE_AUDIO = "audio",
			_MEDIA_TYPE_VIDEO = "video";

	/**
	 * Seven distinct sort codes, numbered 0 to 6.
	 */
	public static int SORT_DATE = 0,
			SORT_TITLE = 1,
			SORT_FOLDER = 2,
			SORT_TRACK = 3,
			SORT_ARTIST = 4,
			SORT_ALBUM = 5,
			SORT_GENRE = 6;

	public static int QUEUE_LEFT_BORDER_WIDTH_DP = 17;

	/**
	 * File name passed to getSharedPreferences by Guide and GuideDetail.
	 */
	public static String APP_PREFERENCES = "com.mediashare.preferences";
	public static String PREF_QUEUE_SPEED = "com.mediashare.queue.speed";
	public static String PREF_QUEUE_EFFECT = "com.mediashare.queue.effect";
	/**
	 * Values for the speed and effect keys above when nothing is stored.
	 */
	public static String PREF_DEFAULT_QUEUE_SPEED = "medium";
	public static String PREF_DEFAULT_QUEUE_EFFECT = "none";
	
	public static String SETTING_KEY_QUEUE_SPEED = "speed";
	public static String SETTING_KEY_QUEUE_EFFECT = "effect";
	
	public static int THUMBNAIL_MAX_WIDTH = 220;
    public static int THUMBNAIL_MAX_HEIGHT = 120;
    
    /**
     * Intent extra key; GuideDetail shows its browse view only when this extra is true.
     */
    public static String SHOW_BROWSE = "showBrowse";
    
    /**
     * Key names inside APP_PREFERENCES; Guide reads and writes the hide-guide key, and GuideDetail
     * the hide-guide-detail key.
     */
    public static String APP_PREFERENCE_FIRST_TIME="firstTime";
    public static String APP_PREFERENCE_HIDE_GUIDE="hideGuide";
    public static String APP_PREFERENCE_HIDE_GUIDE_DETAIL="hideGuideDetail";
    
    // Set application launch timeout to 90 seconds.
    public static long APPLICATION_LAUNCH_TIMEOUT = 90 * 1000;
    // Set connection evaluation timeout to 1 seconds.
    public static long CONNECTION_EVALUATION_TIMEOUT = 1 * 1000;
    
    // ErrMessage
    public static String ERROR_NOT_SUPPORTED = "not_supported";


}
