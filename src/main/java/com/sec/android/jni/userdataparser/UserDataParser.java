package com.sec.android.jni.userdataparser;

/**
 * <code>UserDataParser<code> provides user data parsing values 
 */
public class UserDataParser {
	private static final boolean DEBUG = false;
	
	/**
	 * <code>UserDataListener<code> interface provides the interface for streamevent and ccdata 
	 */
	
	public interface UserDataListener {
		
		public void onPlayerEvent(PlayerEvent.EventType mPlayerEvent);
		public void onCCEvent(byte[] ccData);
	}
	/**
	 * The listener is static, so setCallback on any instance replaces the one listener shared by
	 * all instances.
	 */
	private static UserDataListener userDataListener;
			
	
	/**  
	* <code>setCallback<code> takes UserDataListener as parameter
	* and sets the listener callback that will be notified upon Event change.
	* @param listener - UserData listener interface
	*/ 
	public void setCallback(UserDataListener listener){
		
		setListener(listener);
	}
	/**
	 * <code>setListener<code>. This function is called from <code>setCallback<code>
	 * @param listener
	 */
	private static void setListener(UserDataListener listener){
		userDataListener = listener;
	}
	
	/**
	 * <code>initialize<code> JNI API 
	 * Initializes the parser.
	 */
	public native static void initialize();
	
	/**
	 * <code>getTSPacketFilterPointer<code> JNI API
	 * Provides the TSPacketFilterPointer value.	 
	 * @return The TSPacketFilterPointer value.
	 */
	public native static int getTSPacketFilterPointer();
	
	/* ReceiveSteamEvent : callback to report stream events.
	 * parameter :  
	 * int : value of the EventType enum, converted with EventType.getEnum.
	 */
	public static void ReceiveSteamEvent(int mPlayerEvent){
		// An event with no listener set is dropped without conversion. Unknown codes reach the
		// listener as STREAM_UNKNOWN.
		if(userDataListener!=null){
			PlayerEvent.EventType event=PlayerEvent.EventType.getEnum(mPlayerEvent);
			userDataListener.onPlayerEvent(event);
			
		}
	}
	
	public static void ReceiveCCDataEvent(byte[] ccdata) {
		// Null CC data is dropped silently. Otherwise the same array reference is handed on
		// without copying.
		if (userDataListener != null && ccdata != null) {
			userDataListener.onCCEvent(ccdata);
		}
	}

}
