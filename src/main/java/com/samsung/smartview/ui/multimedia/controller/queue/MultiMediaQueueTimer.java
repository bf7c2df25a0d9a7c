/*
 * Application-wide queue state, registered as a service item. It holds a run flag, a step delay
 * restored from shared preferences, and a TwonkyTVListener built on the Twonky controller service,
 * with this object passed to it. Each send method turns one playback event into an Android
 * broadcast whose action is prefixed by the class name. MultiMediaQueue subclasses receive these
 * broadcasts through subscribeTimerBroadcasting. start and stop only flip the flag, and
 * shutdownRegistryItem clears it.
 */
package com.samsung.smartview.ui.multimedia.controller.queue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.samsung.companion.ServiceRegistryItem;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.ui.multimedia.controller.upnp.MultiMediaTVListener;
import com.samsung.smartview.ui.multimedia.controller.upnp.twonky.TwonkyTVListener;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public class MultiMediaQueueTimer implements ServiceRegistryItem
{
	/**
	 * Declaration order matters because the saved preference stores the ordinal. Reordering the
	 * constants would change which delay an already saved value maps to.
	 */
	public enum TimerDelay
	{
		SLOW_DELAY( 15000 ), NORMAL_DELAY( 10000 ), FAST_DELAY( 5000 );

		private final long delay;


		private TimerDelay( final long delay )
		{
			this.delay = delay;
		}


		public long getDelay()
		{
			return delay;
		}


		/**
		 * Maps an ordinal back to its constant: 0 gives SLOW_DELAY, 1 gives NORMAL_DELAY and 2
		 * gives FAST_DELAY. Any other position throws ArrayIndexOutOfBoundsException.
		 */
		public static TimerDelay getByPosition( final int position )
		{
			final TimerDelay[] items = TimerDelay.values();

			return items[position];
		}


		/**
		 * Linear search on the parsed number. "10000" gives NORMAL_DELAY, an unmatched number such
		 * as "7000" gives null, and a non-numeric string throws NumberFormatException on the first
		 * comparison.
		 */
		public static TimerDelay getByValue( final String delay )
		{
			TimerDelay result = null;

			for ( final TimerDelay timerDelay : TimerDelay.values() )
			{
				if ( timerDelay.getDelay() == Long.parseLong( delay ) )
				{
					result = timerDelay;
					break;
				}
			}
			return result;
		}
	}


	private static final String CLASS_NAME = MultiMediaQueueTimer.class.getName();
	private static final Logger logger = Logger.getLogger( CLASS_NAME );

	/**
	 * Preference key that holds the TimerDelay ordinal, not the delay value itself.
	 */
	public static final String QUEUE_TIMER_DELAY_PREFERENCE = CLASS_NAME + ".QUEUE_TIMER_DELAY_PREFERENCE";

	// BROADCAST_ACTIONS
	public static final String MM_QUEUE_MEDIA_RENDERED = CLASS_NAME + ".MM_QUEUE_MEDIA_RENDERED";
	public static final String MM_QUEUE_MEDIA_PAUSED = CLASS_NAME + ".MM_QUEUE_MEDIA_PAUSED";
	public static final String MM_QUEUE_MEDIA_RELEASED = CLASS_NAME + ".MM_QUEUE_MEDIA_RELEASED";
	public static final String MM_QUEUE_MEDIA_FINISHED = CLASS_NAME + ".MM_QUEUE_MEDIA_FINISHED";
	public static final String MM_QUEUE_MEDIA_PROGRESS = CLASS_NAME + ".MM_QUEUE_MEDIA_PROGRESS";
	public static final String MM_QUEUE_MEDIA_PUSH = CLASS_NAME + ".MM_QUEUE_MEDIA_PUSH";
	public static final String MM_QUEUE_OTHERMEDIA_PUSH = CLASS_NAME + ".MM_QUEUE_OTHERMEDIA_PUSH";
	public static final String MM_QUEUE_BAD_MEDIA_FORMAT = CLASS_NAME + ".MM_QUEUE_BAD_MEDIA_FORMAT";

	// Broadcast EXTRAs
	public static final String MM_QUEUE_MEDIA_TOTAL_PROGRESS_EXTRA = CLASS_NAME
		+ ".MM_QUEUE_MEDIA_TOTAL_PROGRESS_EXTRA";
	/**
	 * This key ends in ".MM_QUEUE_MEDIA_REL_PROGRESS" without "_EXTRA", so receivers must read it
	 * through the constant rather than rebuilding the string.
	 */
	public static final String MM_QUEUE_MEDIA_REL_PROGRESS_EXTRA = CLASS_NAME + ".MM_QUEUE_MEDIA_REL_PROGRESS";

	/**
	 * AtomicBoolean makes flag changes from start, stop and shutdownRegistryItem visible to
	 * isRun() on any thread.
	 */
	private final AtomicBoolean isRun = new AtomicBoolean( false );
	private final Context context;
	private final MultiMediaTVListener tvMediaListener;
	private final CompanionSharedPreferences sharedPreferences;
	/**
	 * setDelay replaces this value without writing the preference, so a new instance again starts
	 * from the last saved ordinal.
	 */
	private TimerDelay queueTimerDelay;


	public MultiMediaQueueTimer( final Context context )
	{
		this.context = context;

		// Uses the Twonky controller name on the given Context, whereas MultiMediaQueue asks for
		// the multimedia service name.
		final MultiMediaService multiMediaService = (MultiMediaService) context.getSystemService( "com.samsung.companion.TWONKY_CONTROLLER" );

		// new Handler() binds to the constructing thread's Looper, so this constructor must run on
		// a thread that has one, such as the main thread.
		tvMediaListener = new TwonkyTVListener( multiMediaService, this, new Handler() );

		sharedPreferences = new CompanionSharedPreferences( context );
		/* Set queueTimerDelay from saved user preference. By default it takes NORMAL_DELAY value. */
		this.queueTimerDelay = getSavedDelay();

	}


	public void start()
	{
		logger.info( "start" );
		// compareAndSet makes repeated start calls harmless: a second call finds the flag already
		// true and changes nothing.
		isRun.compareAndSet( false, true );
	}


	public void stop()
	{
		logger.info( "stop" );
		isRun.compareAndSet( true, false );
	}


	public MultiMediaTVListener getTvMediaListener()
	{
		return tvMediaListener;
	}


	public void sendMediaRenderedBroadcast()
	{
		logger.info( "sendMediaRenderedBroadcast" );
		Intent intent = new Intent( MM_QUEUE_MEDIA_RENDERED );
		context.sendBroadcast( intent );
	}


	public void sendMediaPushBroadcast()
	{
		logger.info( "sendMediaPushBroadcast" );

		Intent intent = new Intent( MM_QUEUE_MEDIA_PUSH );
		context.sendBroadcast( intent );
	}


	public void sendMediaPausedBroadcast()
	{
		logger.info( "sendMediaPausedBroadcast" );
		Intent intent = new Intent( MM_QUEUE_MEDIA_PAUSED );
		context.sendBroadcast( intent );
	}


	public void sendMediaReleasedBroadcast()
	{
		logger.info( "sendMediaReleasedBroadcast" );
		Intent intent = new Intent( MM_QUEUE_MEDIA_RELEASED );
		context.sendBroadcast( intent );
	}


	public void sendMediaFinishedBroadcast()
	{
		logger.info( "sendMediaFinishedBroadcast" );
		Intent intent = new Intent( MM_QUEUE_MEDIA_FINISHED );
		context.sendBroadcast( intent );
	}


	public void sendOtherMediaPush()
	{
		logger.info( "sendOtherMediaPush" );
		Intent intent = new Intent( MM_QUEUE_OTHERMEDIA_PUSH );
		context.sendBroadcast( intent );
	}


	/**
	 * Both times are sent unparsed, exactly as the caller gives them, as string extras under the
	 * two progress keys.
	 */
	public void sendMediaProgressBroadcast(
		final String relTime,
		final String totalTime )
	{
		logger.info( "sendMediaProgressBroadcast: " + relTime + " - " + totalTime );
		Intent intent = new Intent( MM_QUEUE_MEDIA_PROGRESS );
		intent.putExtra( MM_QUEUE_MEDIA_REL_PROGRESS_EXTRA, relTime );
		intent.putExtra( MM_QUEUE_MEDIA_TOTAL_PROGRESS_EXTRA, totalTime );
		context.sendBroadcast( intent );
	}


	public void sendBadMediaFormatBroadcast( final int mode )
	{
		logger.info( "sendBadMediaFormatBroadcast" );
		// The mode travels in a Bundle under MultiMediaQueue.PLAY_MODE. With a null context the
		// broadcast is skipped and only the log line is written.
		if ( context != null )
		{
			Intent intent = new Intent( MM_QUEUE_BAD_MEDIA_FORMAT );
			Bundle bundle = new Bundle();

			bundle.putInt( MultiMediaQueue.PLAY_MODE, mode );
			intent.putExtras( bundle );

			context.sendBroadcast( intent );
		}
	}


	private TimerDelay getSavedDelay()
	{
		// Defaults to the NORMAL_DELAY ordinal (1) when nothing has been saved. A stored value
		// outside 0 to 2 makes getByPosition throw, and so fails the constructor.
		int savedPreference = sharedPreferences.getInt( QUEUE_TIMER_DELAY_PREFERENCE, TimerDelay.NORMAL_DELAY.ordinal() );
		return TimerDelay.getByPosition( savedPreference );
	}


	public boolean isRun()
	{
		return isRun.get();
	}


	public void setDelay( final TimerDelay timerDelay )
	{
		this.queueTimerDelay = timerDelay;
	}


	public TimerDelay getTimerDelay()
	{
		return queueTimerDelay;
	}


	@Override
	public void shutdownRegistryItem()
	{
		// Clears the flag unconditionally with set, unlike stop's compare-and-set.
		isRun.set( false );
	}
}
