/*
 * Pushes one local media item to a TV renderer through the Twonky media control library and
 * returns the outcome synchronously. onExecute first passes the device and render context to
 * TwonkyUtil.checkDMRonTV, then picks a play mode by media type and calls send. send bookmarks the
 * file on the local media server, queues it on the renderer and starts asynchronous playback. A
 * CountDownLatch of count one joins the blocked caller to that asynchronous listener, which fills
 * the shared PlayMediaResult before releasing the latch. onResult then hands the finished result
 * to the optional handler.
 */
package com.samsung.smartview.service.twonky.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.pv.twonky.mediacontrol.AsyncListener;
import com.pv.twonky.mediacontrol.AsyncOperation;
import com.pv.twonky.mediacontrol.Bookmark;
import com.pv.twonky.mediacontrol.MediaControl;
import com.pv.twonky.mediacontrol.MediaControlResult;
import com.pv.twonky.mediacontrol.PlayMode;
import com.pv.twonky.mediacontrol.ServerContext;
import com.samsung.companion.R;
import com.samsung.smartview.dlna.control.multiscreen.PlayMediaResult;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControl;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.service.twonky.TwonkyRenderStatusAdapter;
import com.samsung.smartview.service.twonky.TwonkyUtil;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

/**
 * Each instance is bound through its constructor to one Media and one renderer adapter, so pushing
 * another item needs another instance.
 */
public class TwonkyPlayMediaControl implements MultiMediaControl<PlayMediaResult> {

	private static final String CLASS_NAME = TwonkyPlayMediaControl.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);
	/**
	 * Compared with TwonkyUtil.getMediaBitRate in sendVideo; a rate above it, for example 0.3,
	 * attaches the unstable-network text to the result while the video is still sent.
	 */
	private static final double MINIMUM_GOOD_BIT_RATE = 0.25;
	private final TwonkyRenderStatusAdapter renderStatusAdapter;
	private final ServerContext mediaServerContext;
	private final MultiMediaControlHandler<PlayMediaResult> controlHandler;
	private final Media media;
	private final TVINFO device;
	private final Context context;
	private Target imageLoadingCallback;

	public TwonkyPlayMediaControl(Context context, TVINFO device, Media media, ServerContext mediaServerContext, TwonkyRenderStatusAdapter renderStatusAdapter,
			MultiMediaControlHandler<PlayMediaResult> controlHandler) {
		this.renderStatusAdapter = renderStatusAdapter;
		this.mediaServerContext = mediaServerContext;
		this.controlHandler = controlHandler;
		this.context = context;
		this.device = device;
		this.media = media;
	}

	/**
	 * Only the two precondition failures set an error code up front; otherwise the result starts
	 * as failure and only the listener in send can flip it, so an unsupported type or a file
	 * without a bookmark returns false with no error code.
	 */
	@Override
	public PlayMediaResult onExecute(MultiMediaService mmService) {
		PlayMediaResult result;
		// A present adapter whose render context does not match the device fails with
		// ACTION_ERROR_TV_NOT_RESPOND; a null adapter fails in the else branch below instead.
		if (renderStatusAdapter != null
				&& !TwonkyUtil.checkDMRonTV(device, renderStatusAdapter.getRenderContext())) {			
			logger.severe("Media playing failed: " + UPnPActionException.getErrorTextByCode(UPnPActionException.ACTION_ERROR_TV_NOT_RESPOND));
			result = new PlayMediaResult(false).setActionErrorCode(UPnPActionException.ACTION_ERROR_TV_NOT_RESPOND);
		} else {
			if (renderStatusAdapter != null && renderStatusAdapter.getRenderContext() != null) {
				result = new PlayMediaResult(false);
				try {
					// A count of one works because every path counts down exactly once: the
					// default branch, the early release in send, or the playback listener.
					final CountDownLatch latch = new CountDownLatch(1);
					switch (media.getType()) {
						case IMAGE:
							sendImage(media, result, latch);
							break;
						case AUDIO:
							sendAudio(media, result, latch);
							break;
						case VIDEO:
							sendVideo(media, result, latch);
							break;
						default:
							// Nothing is sent, so the wait below must not block
							latch.countDown();
							break;
					}
					// CountDownLatch makes the listener's writes to result, done before countDown,
					// visible to this thread once await returns.
					latch.await();
					logger.info(media.getName() + " play result: " + result.toString());
				} catch (InterruptedException e) {
					logger.severe("Media playing failed. Interruption cause: " + e.getMessage());
					result.setActionErrorCode(UPnPActionException.ACTION_ERROR_UNKNOWN);
					result.setActionErrorText("Media pushing was interrupted");
				}
			} else {
				logger.severe("Media playing failed: RendererContext is not prepared");
				result = new PlayMediaResult(false).setActionErrorCode(UPnPActionException.ACTION_ERROR_UNKNOWN).setActionErrorText("RendererContext is not prepared");
			}
		}
		return result;
	}

	private void sendImage(Media media, PlayMediaResult result, CountDownLatch latch) {
		// Images are the only type sent with REPEAT_ONE; audio and video both use NORMAL.
		send(media, latch, result, PlayMode.REPEAT_ONE);
	}

	private void sendVideo(Media media, PlayMediaResult result, CountDownLatch latch) {
		PlayMode playMode = PlayMode.NORMAL;
		// For example, a returned rate of 0.3 exceeds 0.25 and sets the text, while 0.2 leaves the
		// result as it is; either way the video is sent.
		if (TwonkyUtil.getMediaBitRate(media.getPath(), context, mediaServerContext) > MINIMUM_GOOD_BIT_RATE) {
			logger.warning("Media playing failed: " + context.getString(R.string.MAPP_SID_DELAY_PLAYBACK_NETWORK_UNSTABLE));
			result.setActionErrorText(context.getString(R.string.MAPP_SID_DELAY_PLAYBACK_NETWORK_UNSTABLE));
		}
		send(media, latch, result, playMode);
	}

	private void sendAudio(Media mmobileMedia, PlayMediaResult result, CountDownLatch latch) {
		PlayMode playMode = PlayMode.NORMAL;
		send(mmobileMedia, latch, result, playMode);
	}

	/**
	 * Requires renderStatusAdapter and its render context to be non-null, which onExecute has
	 * already checked. The play call receives no bookmark, so the item must be on the renderer
	 * queue before it is made.
	 */
	private void send(Media media, final CountDownLatch latch, final PlayMediaResult result, PlayMode playMode) {
		logger.info("send: " + media.getType() + " - " + media.getName());
		// A null bookmark string, or one Bookmark.toBookmark cannot turn into a Bookmark, falls
		// through to the release at the end and leaves result untouched.
		String fileBookmark = MediaControl.getMediaServer().getLocalFileBookmark(media.getPath());
		if (fileBookmark != null) {
			Bookmark bookmark = Bookmark.toBookmark(fileBookmark);
			if (bookmark != null) {
				renderStatusAdapter.getRenderContext().addToQueue(bookmark);
				renderStatusAdapter.getRenderContext().playFromPositionAsync(0, new AsyncListener<Object>() {

					@Override
					public void onAsyncResult(AsyncOperation asyncOperation, MediaControlResult mediaControlResult, Object data) {
						// Result codes 25 and 701 are treated as success as well
						result.setSuccess(mediaControlResult.getResultCode() == MediaControlResult.SUCCESS.getResultCode()
								|| mediaControlResult.getResultCode() == 25
								|| mediaControlResult.getResultCode() == 701);
						// The raw code is stored even on success, so code 701 gives success true
						// together with actionErrorCode 701.
						result.setActionErrorCode(mediaControlResult.getResultCode());
						latch.countDown();
					}
				}, 0, playMode);
				// Skips the release below; the listener counts the latch down once playback
				// answers.
				return;
			}
		}
		// Nothing was queued, so release the waiting caller
		latch.countDown();
	}

	/**
	 * With no controlHandler the result is dropped.
	 */
	@Override
	public void onResult(PlayMediaResult result) {
		if (controlHandler != null) {
			controlHandler.onResult(result);
		}
	}

	/**
	 * Picasso Target that writes the loaded bitmap to a PNG temp file in the app cache directory
	 * and sends an Image pointing at that file through send, using the latch, result and play mode
	 * it was built with.
	 */
	private final class PicassoImageLoadingCallback implements Target {

		private final PlayMediaResult result;
		private final CountDownLatch latch;
		private final PlayMode playMode;

		private PicassoImageLoadingCallback(final PlayMediaResult result, final CountDownLatch latch, final PlayMode playMode) {
			this.result = result;
			this.latch = latch;
			this.playMode = playMode;
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			// Nothing to do
		}

		@Override
		public void onBitmapLoaded(Bitmap bmp, Picasso.LoadedFrom from) {
			// The cast requires the outer media to be an Image; the temp path goes only to the new
			// object, so the outer media keeps its path.
			Media newMedia = new Image((Image) TwonkyPlayMediaControl.this.media);
			File outputDir = TwonkyPlayMediaControl.this.context.getCacheDir();
			try {
				// File.createTempFile rejects prefixes shorter than three characters with
				// IllegalArgumentException, so a very short media name fails here.
				File outputFile = File.createTempFile(TwonkyPlayMediaControl.this.media.getName(), ".png", outputDir);
				TwonkyUtil.saveBitmapInFile(outputFile.getAbsolutePath(), bmp);
				newMedia.setPath(outputFile.getAbsolutePath());
				TwonkyPlayMediaControl.this.send(newMedia, this.latch, this.result, this.playMode);
			} catch (IOException e) {
				TwonkyPlayMediaControl.logger.throwing(CLASS_NAME, "sendImage", e);
			}
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
			// Nothing to do
		}
	}
}
