package com.sec.android.jni.player;

/**
 * Listener for the notifications of DualTVPlayer
 */
public interface DualTVPlayerListener
{
	/**
	 * Notifies when playback starts
	 */
	public void StartVideoNotifyMessage();

	/**
	 * Notifies when playback reaches end of stream
	 */
	public void EndOfStreamNotifyMessage();

	/**
	 * Notifies about an HDCP stream
	 */

	public void HDCPStreamNotifyMessage();

	/**
	 * Notifies when playback has encountered errors
	 * 
	 * @param type	 Type of error encountered
	 * @param errcode Errorcode
	 * @param errno	 Errno
	 */
	public void ErrorNotifyMessage(int type, int errcode, int errno);

}
