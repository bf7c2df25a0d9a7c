/*
 * Sends a queued item to the TV and reacts to the TV's answer. The constructor fetches the
 * multimedia service and queue timer from the application and remembers the current now-playing
 * item. When the service is ready and the TV listener is subscribed, it makes the new item now
 * playing and shows a toast; otherwise it shows a failure toast. onResult then keeps, clears or
 * restores the now-playing item according to the error code, and shows an error dialog where
 * needed. The remembered item lets a format failure put back what was playing before.
 */
package com.samsung.smartview.ui.multimedia.controller.upnp;

import android.app.Activity;
import android.widget.Toast;

import com.samsung.companion.R;
import com.samsung.smartview.dlna.control.multiscreen.PlayMediaResult;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaQueueTimer;

import java.util.logging.Logger;

public class PlayLocalMediaHandler implements MultiMediaControlHandler<PlayMediaResult> {

	private static final String CLASS_NAME = PlayLocalMediaHandler.class.getName();

	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	private static final String TAG_DLG_UNABLE_TO_SEND_TO_TV = CLASS_NAME + ".TAG_DLG_UNABLE_TO_SEND_TO_TV";

	private static final String TAG_DLG_BAD_MEDIA_FORMAT = CLASS_NAME + ".TAG_DLG_BAD_MEDIA_FORMAT";

	private final MultiMediaService mmService;

	private final Activity activity;

	private final QueueItem queueItem;

	private final QueueItem previousMediaItem;

	public PlayLocalMediaHandler(Activity activity, QueueItem qItem) {
		this.activity = activity;
		this.queueItem = qItem;

		mmService = ((MultiMediaService) activity.getApplication().getSystemService(
				"com.samsung.companion.MULTI_MEDIA_SERVICE"));
		// Captured before setNowPlayingItem below replaces it; it may be null when nothing was
		// playing.
		previousMediaItem = mmService.getQueueManager().getNowPlayingItem();
		final MultiMediaQueueTimer queueTimer = (MultiMediaQueueTimer) activity.getApplication().getSystemService(
				"com.samsung.companion.MULTI_MEDIA_QUEUE_TIMER");
		if (queueTimer != null) {
			// The push broadcast goes out whenever the timer exists, even if the send then fails
			// the readiness check.
			if (qItem.getPlayMode() == QueueItem.PlayMode.PUSH_MODE) {
				queueTimer.sendMediaPushBroadcast();
			}
			if (mmService.isReady() && queueTimer.getTvMediaListener().isSubscribed()) {
				queueTimer.getTvMediaListener().getRenderListener()
						.setState(MultiMediaTVListener.TVRenderListener.TVRenderState.NEXT_STARTED_STATE);
				mmService.getQueueManager().setNowPlayingItem(qItem, true);
				// Toasts are posted with runOnUiThread, so this constructor may be called from any
				// thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, R.string.MAPP_SID_PLAY_ON_TV, Toast.LENGTH_LONG).show();
					}
				});
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, R.string.MAPP_SID_UNABLE_SEND_TV_TRY, Toast.LENGTH_LONG).show();
					}
				});
			}
		} else {
			logger.info("Queue timer is null");
		}
	}

	@Override
	public void onResult(PlayMediaResult result) {
		// Every failure, ACTION_ERROR_TRANSITION_NOT_READY included, is logged with its code and
		// error text after the switch.
		if (!result.isSuccess()) {
			logger.severe("Media is not delivered to TV: " + queueItem.getMedia().getId());
			switch (result.getActionErrorCode()) {
			// No rollback and no dialog: the new item stays as now playing.
			case UPnPActionException.ACTION_ERROR_TRANSITION_NOT_READY:
				logger.info("ACTION_ERROR_TRANSITION_NOT_READY, treat it as success case");
				break;
			case UPnPActionException.ACTION_ERROR_RESOURCE_NOT_FOUND:
			case UPnPActionException.ACTION_ERROR_TV_NOT_RESPOND:
				// Nothing is left as now playing, since the TV did not take the item.
				mmService.getQueueManager().setNowPlayingItem(null, false);
				showUnableToSendDlg();
				break;
			case UPnPActionException.ACTION_ERROR_FORMAT_NOT_SUPPORTED_FOR_PLAYBACK:
				// Restores the item that was playing before; if there was none, now playing
				// becomes null as well.
				mmService.getQueueManager().setNowPlayingItem(previousMediaItem, false);
				showBadMediaFormatDlg();
				final MultiMediaQueueTimer queueTimer = (MultiMediaQueueTimer) activity.getApplication()
						.getSystemService("com.samsung.companion.MULTI_MEDIA_QUEUE_TIMER");
				if (queueTimer != null) {
					if (queueItem.getPlayMode() == QueueItem.PlayMode.PUSH_MODE) {
						// In push mode, when an item was playing before, the render state is set
						// back to rendered, undoing the NEXT_STARTED_STATE set in the constructor.
						if (previousMediaItem != null) {
							queueTimer.getTvMediaListener().getRenderListener()
									.setState(MultiMediaTVListener.TVRenderListener.TVRenderState.RENDERED_STATE);
						}
						queueTimer.sendBadMediaFormatBroadcast(1);
					} else {
						queueTimer.sendBadMediaFormatBroadcast(2);
					}
				}
				break;
			default:
				break;
			}

			logger.severe("result.getActionErrorCode():: " + result.getActionErrorCode());
			logger.severe("UPnPActionException: "
					+ UPnPActionException.getErrorTextByCode(result.getActionErrorCode()));
		} else {
			logger.info("Successfully delivered local media to TV: " + queueItem.getMedia().getId());
		}
	}

	/**
	 * Showing a fragment after the activity has saved its state throws IllegalStateException; it
	 * is caught and the dialog is simply not shown.
	 */
	public void showUnableToSendDlg() {
		try {
			MessageDialog dlgFragment = new MessageDialog();
			dlgFragment.title(R.string.COM_SID_ERROR);
			dlgFragment.message(activity.getString(R.string.MAPP_SID_UNABLE_SEND_TV_TRY));
			dlgFragment.positiveButton(R.string.COM_SID_OK);
			dlgFragment.show(activity.getFragmentManager(), TAG_DLG_UNABLE_TO_SEND_TO_TV);
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * Same pattern as showUnableToSendDlg, with the unsupported-format message and its own tag.
	 */
	public void showBadMediaFormatDlg() {
		try {
			MessageDialog dlgFragment = new MessageDialog();
			dlgFragment.title(R.string.COM_SID_ERROR);
			dlgFragment
					.message(activity.getString(R.string.MAPP_SID_CONTENT_SENT_BECAUSE_FORMAT_NOT));
			dlgFragment.positiveButton(R.string.COM_SID_OK);
			dlgFragment.show(activity.getFragmentManager(), TAG_DLG_BAD_MEDIA_FORMAT);
		} catch (IllegalStateException e) {
		}
	}

}
