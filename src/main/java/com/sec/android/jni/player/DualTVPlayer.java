/*
 * Wraps a native video player. Callers pass a surface and stream settings through native methods,
 * and the notification methods pass events to the registered listener by posting tasks onto a
 * Handler.
 */
package com.sec.android.jni.player;

import android.os.Handler;
import android.util.Log;
import android.view.Surface;

public class DualTVPlayer
{
	private static final String TAG = "TMI-DualTVPlayer";

	public static final int PLAIN_STREAM = 0;
	public static final int HDCP_STREAM = 1;

	private Surface mSurface = null;

	// Native Method
	private native int setVideoSurface();
	
	public native int Initialize(String eth0val);
	public native int setDataSource(String k, int encrypt);
	public native int start();
	public native int stop();	
	public native int restart();	
	public native void Finalize();	
	public native void setPrivatePacketCB(int pid);
	public native void setSWAudioDecoder(boolean software);
	public native int getVideoWidth();
	public native int getVideoHeight();

	public static native int startReceiver_dn(String eth0val, String ipval); 
	public static native int stopReceiver_dn();

	public int setVideoSurface(Surface surface)
	{
		// mSurface is assigned before the native setVideoSurface() runs, which takes no argument.
		// That call's result is ignored, so this method always returns 0.
		mSurface = surface;
		setVideoSurface();
		return 0;
	}

	/* Listener for the DualTVPlayer */
	private DualTVPlayerListener mlistener = null;
	public void SetListener(DualTVPlayerListener listener)
	{
		mlistener = listener;
	}
	
	/* Handler used to deliver the notifications to the listener */
	private Handler mHandler = new Handler();
	
	/* Posts the start video notification to the listener */
	@SuppressWarnings("unused")
	public void StartVideoNotify()
	{
		Log.d(TAG, "StartVideoNotify");
		// new Handler() binds to the Looper of the thread that built this player, so listener
		// callbacks run on that thread. Building the player on a thread without a Looper throws.
		mHandler.post(new Runnable()
		{
			public void run()
			{
				// mlistener is read when the task runs, not when it is posted. A listener set or
				// cleared in between applies to tasks still queued, and a null listener silently
				// drops the notification.
				if(mlistener != null)
				{
					mlistener.StartVideoNotifyMessage();
				}
			}
		});
	}

	/* Posts the end of stream notification to the listener */
	@SuppressWarnings("unused")
	public void EndOfStreamNotify()
	{
		Log.d(TAG, "EndOfStreamNotify");
		mHandler.post(new Runnable()
		{
			public void run()
			{
				if(mlistener != null)
				{
					mlistener.EndOfStreamNotifyMessage();
				}
			}
		});
	}

	/* Posts the HDCP stream notification to the listener */
	@SuppressWarnings("unused")
	public void HDCPStreamNotify()
	{
		Log.d(TAG, "HDCPStreamNotify");
		mHandler.post(new Runnable()
		{
			public void run()
			{
				if(mlistener != null)
				{
					mlistener.HDCPStreamNotifyMessage();
				}
			}
		});
	}

	@SuppressWarnings("unused")
	public void ErrorNotify(final int msg, final int param1, final int param2)
	{
		Log.d(TAG, ">>>>>> ErrorNotifyMessage  " + msg + " " + param1 + " " + param2);
		// msg, param1 and param2 are final so the anonymous Runnable can capture them. They reach
		// ErrorNotifyMessage in the same order.
		mHandler.post(new Runnable()
		{
			public void run()
			{
				if(mlistener != null)
				{
					mlistener.ErrorNotifyMessage(msg, param1, param2);
				}
			}
		});
	}

}
