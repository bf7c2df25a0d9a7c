/*
 * Base class for queue controllers bound to an Activity. The constructor fetches the shared
 * multimedia service and the queue timer from the Application's system services by name.
 * Subclasses call subscribeTimerBroadcasting to hear every event the timer broadcasts, and
 * unSubscribeTimerBroadcasting to stop. Both calls use the same Activity, so a receiver is always
 * registered on, and removed from, one context.
 */
package com.samsung.smartview.ui.multimedia.controller.queue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.queue.model.QueueItem;

import java.util.logging.Logger;

public abstract class MultiMediaQueue
{
	public static final int PUSH = 1;
	public static final int QUEUE = 2;

	/**
	 * Bundle key under which MultiMediaQueueTimer.sendBadMediaFormatBroadcast stores its int mode,
	 * for example PUSH (1) or QUEUE (2).
	 */
	public static final String PLAY_MODE = "MODE";
	protected final MultiMediaService mmService;
	protected final Activity activity;
	protected final MultiMediaQueueTimer queueTimer;

	private static final String CLASS_NAME = MultiMediaQueue.class.getName();
	private static final Logger logger = Logger.getLogger( CLASS_NAME );


	protected MultiMediaQueue( final Activity activity )
	{
		this.activity = activity;
		// Both lookups go through the Application, not the Activity. The casts assume these names
		// return exactly these types; otherwise a ClassCastException is thrown while the queue is
		// being constructed.
		mmService = (MultiMediaService) activity.getApplication().getSystemService(
			"com.samsung.companion.MULTI_MEDIA_SERVICE" );
		queueTimer = (MultiMediaQueueTimer) activity.getApplication().getSystemService(
			"com.samsung.companion.MULTI_MEDIA_QUEUE_TIMER" );
	}


	public static abstract interface QueueItemsContainer
	{
		void addQueueItem( final QueueItem item );
	}


	/**
	 * Covers all eight actions for which the timer has a send method (rendered, paused, released,
	 * finished, progress, push, other-media push and bad format), so one receiver hears every
	 * queue event.
	 */
	protected void subscribeTimerBroadcasting( final BroadcastReceiver broadcastReceiver )
	{
		logger.info( "subscribeTimerBroadcasting" );
		IntentFilter queueTimerEventFilter = new IntentFilter();
		queueTimerEventFilter.addAction( MultiMediaQueueTimer.MM_QUEUE_MEDIA_RENDERED );
		queueTimerEventFilter.addAction( MultiMediaQueueTimer.MM_QUEUE_MEDIA_PAUSED );
		queueTimerEventFilter.addAction( MultiMediaQueueTimer.MM_QUEUE_MEDIA_RELEASED );
		queueTimerEventFilter.addAction( MultiMediaQueueTimer.MM_QUEUE_MEDIA_FINISHED );
		queueTimerEventFilter.addAction( MultiMediaQueueTimer.MM_QUEUE_MEDIA_PROGRESS );
		queueTimerEventFilter.addAction( MultiMediaQueueTimer.MM_QUEUE_MEDIA_PUSH );
		queueTimerEventFilter.addAction( MultiMediaQueueTimer.MM_QUEUE_OTHERMEDIA_PUSH );
		queueTimerEventFilter.addAction( MultiMediaQueueTimer.MM_QUEUE_BAD_MEDIA_FORMAT );
		activity.registerReceiver( broadcastReceiver, queueTimerEventFilter );
	}


	/**
	 * Can be called before any subscribe or called twice. In both cases unregisterReceiver throws
	 * IllegalArgumentException for the unknown receiver, and that exception is swallowed below.
	 */
	protected void unSubscribeTimerBroadcasting( final BroadcastReceiver broadcastReceiver )
	{
		logger.info( "unSubscribeTimerBroadcasting" );
		try
		{
			activity.unregisterReceiver( broadcastReceiver );
		}
		catch ( final IllegalArgumentException e )
		{
			// ignore - means the receiver was not registered.
		}
	}


	public abstract void start();

	public abstract void stop();

	public abstract QueueItemsContainer createItemsContainer();

	public abstract void dismissProgressDialog();
}
