/*
 * Gives each stream event, such as a resolution change or a reason media cannot play, a fixed
 * integer code. getEnum turns a raw code back into its type and falls back to STREAM_UNKNOWN.
 */
package com.sec.android.jni.userdataparser;

/**
 * <code>PlayerEvent<code> provides the Enumerator details for all stream events which are
 * notified. 
 */

public class PlayerEvent 
{
	
	/**
	 * <code>EventType<code> Different streaming events 
	 */
		 public enum EventType
		 {	
			STREAM_RESOLUTION_CHANGED(0), 
			STREAM_VERSION_CHANGED(1),
			STREAM_AUDIO_SAMPLING_RATE_CHANGED(2), 
			STREAM_PMT_INFO_CHANGED(3),
			
			STREAM_MEDIA_AUDIO_VIDEO(4),
			STREAM_MEDIA_AUDIO_ONLY(5),
			STREAM_MEDIA_INVALID_NO_SIGNAL(6),
			STREAM_MEDIA_INVALID_LOCKED(7),
			STREAM_MEDIA_INVALID_SERVICE_NOT_AVAILABLE(8),			
			STREAM_MEDIA_INVALID_3D_NOT_AVAILABLE(9),
			STREAM_MEDIA_INVALID_SCRAMBLED_CHANNEL(10),
			STREAM_MEDIA_INVALID_DATA_SERVICE(11),
			STREAM_MEDIA_INVALID_CHECK_CABLE(12),
			STREAM_MEDIA_INVALID_ADULT_SCENE_BLOCK(13),
			STREAM_MEDIA_INVALID_PARENTAL_LOCK(14),
			STREAM_MEDIA_INVALID_NOT_AVAILABLE(15),
			
			STREAM_UNKNOWN(16);			
		  
		 private final int value;
		 EventType(int value) {
			 this.value = value;
		      }

		 public int value() {
		        return value;
		    }
		
		    public static PlayerEvent.EventType getEnum(int val) {
		    	
		        // getEnum scans values() one by one and compares value(); the codes are distinct,
		        // so at most one constant matches. For example, getEnum(5) returns
		        // STREAM_MEDIA_AUDIO_ONLY, while getEnum(42) or getEnum(-1) matches nothing and
		        // returns STREAM_UNKNOWN.
		        for (EventType mode : EventType.values()) {
		            if (mode.value() == val) {
		                return mode;
		            }
		        }
		      //return unknown mode if not found.
		        return STREAM_UNKNOWN;		
		   }
	}

}
