/*
 * Runs the full-screen video screen that mirrors a TV source on the phone. A ViewFlipper holds one
 * lazily inflated layout per source kind, a popup list picks the source, and a channel list
 * reports channel picks back through UiListener. Touches on the main holder feed onClick and
 * onTouchMove, which show the controllers and arm or pause a 5-second hide posted on a main-looper
 * Handler. setMessageState switches the message overlay between progress, refresh, message, audio
 * and clear states on the UI thread, and turns closed-caption display on or off with it. Setters
 * such as setSourceList and setEventProvider must run before the methods that read their values.
 */
package com.samsung.smartview.ui.secondtv;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.samsung.companion.GoogleAnalyticsService;
import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.app.CompanionApplication;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CompoundSource;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceType;
import com.samsung.smartview.service.widget.ToastService;
import com.samsung.smartview.ui.components.view.ResizeableCheckBox;
import com.samsung.smartview.ui.components.view.gesturepanel.RCEventSenderProvider;
import com.samsung.smartview.ui.dialog.messagedialog.CheckedDelayMessageDialog;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.player.VideoActivity;
import com.samsung.smartview.ui.player.VideoUI;
import com.samsung.smartview.ui.secondtv.ui.ChListAdapter;
import com.samsung.smartview.ui.secondtv.ui.CompoundSourceAdapter;
import com.samsung.smartview.ui.secondtv.ui.layouts.STBRelativeLayout;
import com.samsung.smartview.ui.secondtv.ui.layouts.SecondTvSourceLayout;
import com.samsung.smartview.ui.secondtv.ui.layouts.TVRelativeLayout;
import com.samsung.smartview.util.AndroidDeviceType;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

public abstract class SecondTvUi extends VideoUI {

	/**
	 * Delay in milliseconds between arming the hide timer and HideControllersRunnable hiding the
	 * controllers.
	 */
	private static final long HIDE_CONTROLLER_DELAY = 5000L;

	private static final Logger LOGGER = Logger.getLogger(SecondTvUi.class.getName());

	/**
	 * Channel list holder, inflated unattached in initializeChannelList and given to the TV layout
	 * the first time that layout is inflated.
	 */
	private ViewGroup vgChList;

	private ListView lvChList;

	private TextView tvActionBarChInfo;

	private ViewFlipper vfSourceHolder;

	private ResizeableCheckBox rcbSourceSpinner;

	/**
	 * Dropdown of sources anchored on the spinner checkbox; its dismiss listener unchecks the
	 * checkbox, so checkbox state and popup visibility stay paired.
	 */
	private PopupWindow pwSources;

	private ListView lvPopup;

	private CompoundSourceAdapter adapterSources;

	private ArrayAdapter<Channel> adapterChList;

	private ProgressBar sbVideoProgress;

	public static final String TAG_DIALOG_STOP_RECORDING =
			SecondTvUi.class.getSimpleName() + ".TAG_DIALOG_STOP_RECORDING";

	public static final String TAG_DIALOG_UNIVERSAL_REMOTE_NOT_SET_UP =
			SecondTvUi.class.getSimpleName() + ".TAG_DIALOG_UNIVERSAL_REMOTE_NOT_SET_UP";

	public static final String TAG_DIALOG_UNABLE_TO_AD =
			SecondTvUi.class.getSimpleName() + ".TAG_DIALOG_UNABLE_TO_AD";

	public static final String TAG_DIALOG_CHANGE_MOBILE_CHANNEL_CONFIRM =
			SecondTvUi.class.getSimpleName() + ".TAG_DIALOG_CHANGE_MOBILE_CHANNEL_CONFIRM";

	/**
	 * Source layout kinds inflated so far, in the order their views were appended to
	 * vfSourceHolder; a type's index here is used as its child index in the flipper.
	 */
	private final List<SecondTvUiType> inflatedViewList = new ArrayList<>();

	/**
	 * The same instance is posted and removed, so stopTimerHideController cancels exactly the
	 * pending hide.
	 */
	private Runnable hideControllersRunnable = new HideControllersRunnable();

	/**
	 * Opaque background for the message holder, used while it is disabled or shows a message or
	 * audio notice.
	 */
	private final Drawable drawable;

	/**
	 * True from construction; only hideController sets it false, and showController sets it true
	 * unless the refresh button is visible.
	 */
	private boolean isControllersShown;

	private UiListener secondTvUiListener;

	/**
	 * Decides in setDisplayedLayout whether the STB layout shows its channel list button.
	 */
	private boolean isCloneView;

	/**
	 * Closed captions are enabled only when this, isSupportCCData and the caller's request are all
	 * true.
	 */
	private boolean isSecondTvView;

	private boolean isChannelChanged;

	private boolean isSupportCCData;

	/**
	 * Private copy set by setSourceList; positions passed to onSourceChangedExternally index into
	 * it.
	 */
	private List<CompoundSource> sourceList;

	private RCEventSenderProvider rcTouchEventProvider;

	private final ToastService toastService;

	private Handler hideControllersHandler;

	private CompanionSharedPreferences sharedPreferences;

	/**
	 * Returns false so touches still reach the views below. Up or cancel counts as a click and
	 * resets the move counter; move events are thinned so only every sixteenth consecutive one
	 * calls onTouchMove.
	 */
	private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		private static final int MOVE_ACTION_METHOD_COUNT_DELAY = 15;
		private int currMoveActionMethodCount;

		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			final int action = event.getAction() & MotionEvent.ACTION_MASK;
			switch (action) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					onClick();
					currMoveActionMethodCount = 0;
					break;

				case MotionEvent.ACTION_MOVE:
					// Example: the counter climbs from 0 to 15 over fifteen moves, the sixteenth
					// move calls onTouchMove and resets it to 0.
					if (currMoveActionMethodCount == MOVE_ACTION_METHOD_COUNT_DELAY) {
						onTouchMove();
						currMoveActionMethodCount = 0;
						break;
					}
					currMoveActionMethodCount++;
					break;

				default:
					break;
			}
			return false;
		}
	};

	/**
	 * Builds the views in a fixed order: the spinner listener and popup dismiss listener refer to
	 * each other's fields, and the channel list is built last.
	 */
	public SecondTvUi(CompanionActivity activity, int layoutResId, Bundle savedInstanceState) {
		super(activity, layoutResId, savedInstanceState);
		drawable = ResourceUtils.getDrawable(R.drawable.stv_bg);

		// Controllers start visible, so the first click only arms the hide timer instead of
		// showing them.
		isControllersShown = true;

		// Taps on the message holder go to the activity, which must be a VideoActivity for this
		// cast.
		vgMessagesHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((VideoActivity) activity).onClick(v);
			}
		});
		initializeSourceSpinner();
		initializeSourcePopupWindow();
		initializeOther();
		initializeChannelList();

		Window window = activity.getWindow();
		if (null != window) {
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// The toast service is looked up by a custom service name on the activity.
		toastService = (ToastService) activity
				.getSystemService("com.samsung.companion.TOAST_SERVICE");

		// Bound to the main looper so the hide always runs on the UI thread, whatever thread arms
		// the timer.
		hideControllersHandler = new Handler(activity.getMainLooper());

		sharedPreferences = new CompanionSharedPreferences(
				activity.getApplicationContext());
	}

	public void setSecondTvUiListener(UiListener secondTvUiListener) {
		this.secondTvUiListener = secondTvUiListener;
	}

	public void setSourceList(List<CompoundSource> sourceList) {
		this.sourceList = new ArrayList<>(sourceList);
	}

	/**
	 * Sets the shared video_activity shell only when its holder is not already present, then
	 * inflates resId into that holder; each call appends another copy of resId.
	 */
	@Override
	protected void setViewContent(int resId) {
		if (null == findViewById(R.id.video_activity_holder)) {
			activity.setContentView(R.layout.video_activity);
		}
		ViewGroup root = (ViewGroup) findViewById(R.id.video_activity_holder);
		View.inflate(activity, resId, root);
	}

	/**
	 * Arms the hide timer so controllers visible on return disappear after 5 seconds.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		startTimerHideController();
	}

	/**
	 * A first back press closes the source popup and reports it handled; otherwise the channel
	 * list is emptied and false lets the caller handle back.
	 */
	@Override
	protected boolean onBackPressed() {
		boolean isHandled = false;
		if (pwSources.isShowing()) {
			pwSources.dismiss();
			isHandled = true;
		} else {
			adapterChList.clear();
		}
		return isHandled;
	}

	/**
	 * Pending hide is removed before the handler is nulled; the timer methods must not be called
	 * after this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		lvChList.setAdapter(null);
		adapterChList.clear();
		adapterChList = null;
		hideControllersHandler.removeCallbacks(hideControllersRunnable);
		hideControllersHandler = null;
		hideControllersRunnable = null;
		sharedPreferences = null;
	}

	/**
	 * Stretches the video surface to fill its parent with no margins; its layout params must be
	 * RelativeLayout params for the cast.
	 */
	@Override
	public void setVideoViewParams() {
		View videoSurface = findViewById(R.id.video_player);
		RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoSurface
				.getLayoutParams();
		videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		videoParams.setMargins(0, 0, 0, 0);
		videoSurface.requestLayout();
	}

	/**
	 * Pauses auto-hide while the user drags; the following up or cancel re-arms it through
	 * onClick.
	 */
	public void onTouchMove() {
		LOGGER.info("onTouchMove");
		if (isControllersShown) {
			stopTimerHideController();
		}
	}

	/**
	 * When shown, removing then posting restarts the 5-second countdown with a single pending
	 * hide; when hidden, controllers are shown first and the timer armed.
	 */
	public void onClick() {
		LOGGER.info("onClick");
		if (isControllersShown) {
			stopTimerHideController();
			startTimerHideController();
		} else {
			showController();
			startTimerHideController();
		}
	}

	/**
	 * Does nothing while the refresh button is visible, so the refresh/exit state keeps the
	 * controllers hidden.
	 */
	private void showController() {
		if (!isRefreshVisible()) {
			isControllersShown = true;
			// Every flipper child is inflated from a SecondTvUiType layout and is cast to
			// SecondTvSourceLayout.
			View currChild = vfSourceHolder.getChildAt(vfSourceHolder
					.getDisplayedChild());
			if (null != currChild) {
				((SecondTvSourceLayout) currChild).showAll();
			}
		}
	}

	/**
	 * Dismissing the popup here also unchecks the spinner through the dismiss listener.
	 */
	private void hideController() {
		if (pwSources.isShowing()) {
			pwSources.dismiss();
		}

		isControllersShown = false;
		View currChild = vfSourceHolder.getChildAt(vfSourceHolder
				.getDisplayedChild());
		if (null != currChild) {
			((SecondTvSourceLayout) currChild).hideAll();
		}
	}

	public void toggleController() {
		if (isControllersShown) {
			stopTimerHideController();
			hideController();
		} else {
			showController();
			startTimerHideController();
		}
	}

	/**
	 * A null refresh button counts as not visible.
	 */
	private boolean isRefreshVisible() {
		return (null != btnRefresh)
				&& (btnRefresh.getVisibility() == View.VISIBLE);
	}

	private void startTimerHideController() {
		hideControllersHandler.postDelayed(hideControllersRunnable,
				HIDE_CONTROLLER_DELAY);
	}

	private void stopTimerHideController() {
		hideControllersHandler.removeCallbacks(hideControllersRunnable);
	}

	private class HideControllersRunnable implements Runnable {
		@Override
		public void run() {
			hideController();
		}
	}

	/**
	 * Stop-recording prompt with cancel and OK, shown under TAG_DIALOG_STOP_RECORDING.
	 */
	public void showDialogStopRecording() {
		MessageDialog msgDialog = new MessageDialog();
		msgDialog.title(R.string.COM_SID_STOP_RECORDING);
		msgDialog.message(R.string.MAPP_SID_TV_CURRENTLY_RECORDING_BEFORE_CHANGE_SOURCE);
		msgDialog.negativeButton(R.string.COM_SID_CANCEL);
		msgDialog.positiveButton(R.string.COM_SID_OK);
		msgDialog.show(activity.getFragmentManager(), TAG_DIALOG_STOP_RECORDING);
	}

	public void showDialogUniversalRemoteNotSetUp() {
		MessageDialog msgDialog = new MessageDialog();
		msgDialog.title(R.string.COM_UNIVERSAL_REMOTE_SETUP);
		msgDialog.message(R.string.MAPP_SID_NOT_SET_UP_UNIVERSAL_REMOTE_YET_CONTROL_TV);
		msgDialog.positiveButton(R.string.COM_SID_OK);
		msgDialog.show(activity.getFragmentManager(),
				TAG_DIALOG_UNIVERSAL_REMOTE_NOT_SET_UP);
	}

	/**
	 * The caller picks the fragment tag, so the same dialog can be shown under different tags.
	 */
	public void showDialogUnableToAudioDescription(String tag) {
		MessageDialog msgDialog = new MessageDialog();
		msgDialog.title(R.string.MAPP_SID_AUDIO_DESCRIPTION_ACTIVE);
		msgDialog.message(R.string.COM_TV_SID_AUDIO_DESCRIPTION_ON_START_MDISPLAY_MSG);
		msgDialog.negativeButton(R.string.COM_SID_CANCEL);
		msgDialog.positiveButton(R.string.COM_SID_OK);
		msgDialog.show(activity.getFragmentManager(), tag);
	}

	/**
	 * The tag lookup keeps a second copy from being shown while a dialog with the same tag is
	 * still attached.
	 */
	public void showDialogChangeMobileChannel(String tag) {
		if (activity.getFragmentManager().findFragmentByTag(tag) == null) {
			CheckedDelayMessageDialog msgDialog = new CheckedDelayMessageDialog();
			msgDialog.title(R.string.MAPP_SID_TV_CHANNEL_CHANGE);
			msgDialog.message(R.string.MAPP_SID_CHANGE_CHANNEL_MOBLIE_TV_ALSO);
			msgDialog.negativeButton(R.string.COM_SID_CANCEL);
			msgDialog.positiveButton(R.string.COM_SID_OK);
			msgDialog.show(activity.getFragmentManager(), tag);
		}
	}

	/**
	 * Each toast here and below is a long toast built by toastService with the application
	 * context.
	 */
	public void showToastUnableToChangeSource() {
		toastService
				.makeToast(activity.getApplicationContext(),
						R.string.MAPP_SID_NOT_AVAILABLE_INPUT_SOURCE,
						Toast.LENGTH_LONG)
				.show();
	}

	public void showToastSourceNotConnected() {
		toastService
				.makeToast(activity.getApplicationContext(),
						R.string.MAPP_SID_UNABLE_CHANGE_SOURCE_NOT_CONNECTED,
						Toast.LENGTH_LONG)
				.show();
	}

	public void showToast(int resourceId) {
		toastService.makeToast(activity.getApplicationContext(), resourceId,
				Toast.LENGTH_LONG).show();
	}

	public void showToastRecordingStopped() {
		toastService.makeToast(activity.getApplicationContext(),
				R.string.MAPP_RECORDING_STOPPED, Toast.LENGTH_LONG).show();
	}

	/**
	 * Acts only when the TV layout exists and refresh is not shown; the layout also gets the saved
	 * CC checkbox preference. Example: send true, isSecondTvView false passes false.
	 */
	void setCCDataEnable(boolean send) {
		if (inflatedViewList.contains(SecondTvUiType.TV) && !isRefreshVisible()) {
			TVRelativeLayout tvRL = (TVRelativeLayout) vfSourceHolder
					.getChildAt(inflatedViewList.indexOf(SecondTvUiType.TV));
			tvRL.setCCDataEnable(send && isSecondTvView && isSupportCCData,
					sharedPreferences.getCCDataChecked());
		}
	}

	void setSecondTvView(boolean isSecondTvView) {
		this.isSecondTvView = isSecondTvView;
	}

	/**
	 * Reapplies the CC state right away so a change in support takes effect without another
	 * message state change.
	 */
	public void setSupportCCData(boolean isSupportCCData) {
		this.isSupportCCData = isSupportCCData;
		setCCDataEnable(true);
	}

	/**
	 * Caption text is dropped when the TV layout has not been inflated.
	 */
	public void addCCData(String ccData) {
		if (inflatedViewList.contains(SecondTvUiType.TV)) {
			TVRelativeLayout tvRL = (TVRelativeLayout) vfSourceHolder
					.getChildAt(inflatedViewList.indexOf(SecondTvUiType.TV));
			tvRL.addCCData(ccData);
		}
	}

	/**
	 * Negative indexes, such as a not-found result, leave the list unchanged.
	 */
	public void onChannelChangedExternally(int checkedChannelIndex) {
		if (checkedChannelIndex >= 0) {
			lvChList.setItemChecked(checkedChannelIndex, true);
			lvChList.setSelection(checkedChannelIndex);
		}
	}

	/**
	 * Notification is off during clear and addAll so the list redraws once, on the explicit
	 * notifyDataSetChanged; nothing happens before the TV layout exists.
	 */
	public void updateChannelListAdapter(Collection<Channel> channels) {
		if (inflatedViewList.contains(SecondTvUiType.TV)
				&& (null != adapterChList)) {
			adapterChList.setNotifyOnChange(false);
			adapterChList.clear();
			adapterChList.addAll(channels);
			adapterChList.setNotifyOnChange(true);
			adapterChList.notifyDataSetChanged();
		}
	}

	public void setBannerChannelInfo(CharSequence chInfo) {
		tvActionBarChInfo.setText(chInfo);
	}

	/**
	 * Updates spinner text and the popup check, then tells the listener; this method does not
	 * switch the flipper.
	 */
	private void onSourceChangedInternally(CompoundSource checkedCompSource,
			int checkedCompSourcePos) {
		LOGGER.entering(getClass().getSimpleName(),
				"onSourceChangedInternally");
		rcbSourceSpinner.setText(checkedCompSource.toUserString());
		lvPopup.setItemChecked(checkedCompSourcePos, true);
		if (null != this.secondTvUiListener) {
			secondTvUiListener.onSourceChangedInUi(checkedCompSource);
		}
		LOGGER.exiting(getClass().getSimpleName(),
				"onSourceChangedInternally");
	}

	/**
	 * Reloads the popup from sourceList, then sets text, check and layout for the position;
	 * setSourceList must have been called and the position must be in range.
	 */
	public void onSourceChangedExternally(int checkedSourcePos) {
		updateSourceAdapter(sourceList);
		rcbSourceSpinner.setText(adapterSources.getItem(checkedSourcePos)
				.toUserString());
		lvPopup.setItemChecked(checkedSourcePos, true);
		setDisplayedLayout(sourceList.get(checkedSourcePos));
	}

	/**
	 * TV sources map to TV, non-MBR sources to TV_NO_MBR whatever their device, and MBR devices by
	 * device type. Example: an MBR device outside STB, BD and HTS falls back to TV.
	 */
	private SecondTvUiType getUiType(CompoundSource source) {
		SecondTvUiType compoundDevice;
		if (source.getSourceType() == SourceType.TV) {
			compoundDevice = SecondTvUiType.TV;
		} else if (!source.isMbr()) {
			compoundDevice = SecondTvUiType.TV_NO_MBR;
		} else {
			switch (source.getDeviceType()) {
				case STB:
					compoundDevice = SecondTvUiType.STB;
					break;
				case BD:
					compoundDevice = SecondTvUiType.BD;
					break;
				case HTS:
					compoundDevice = SecondTvUiType.HTS;
					break;
				default:
					compoundDevice = SecondTvUiType.TV;
			}
		}
		return compoundDevice;
	}

	/**
	 * Works on a copy so the adapter's clear and addAll never touch the caller's list; the first
	 * call creates the adapter, later calls refill it. update refreshes the popup if it is
	 * showing.
	 */
	private void updateSourceAdapter(List<CompoundSource> compoundSources) {
		List<CompoundSource> sources = new ArrayList<>(compoundSources);
		if (lvPopup.getAdapter() == null) {
			adapterSources = new CompoundSourceAdapter(activity,
					R.layout.stv_source_spinner_dropdown_item, sources);
			lvPopup.setAdapter(adapterSources);
		} else {
			adapterSources.clear();
			adapterSources.addAll(sources);
			adapterSources.notifyDataSetChanged();
		}
		pwSources.update();
	}

	public void setCloneView(boolean isCloneView) {
		this.isCloneView = isCloneView;
	}

	void setChannelChanged(boolean isChannelChanged) {
		this.isChannelChanged = isChannelChanged;
	}

	/**
	 * Inflates each layout kind once and appends it, so inflatedViewList and the flipper children
	 * stay aligned. Example: STB then TV gives [STB, TV] at children 0 and 1.
	 */
	public void setDisplayedLayout(CompoundSource selectedCompoundSource) {
		SecondTvUiType compoundDevice = getUiType(selectedCompoundSource);

		// prepare layout
		if (!inflatedViewList.contains(compoundDevice)) {
			inflatedViewList.add(compoundDevice);
			View.inflate(activity, compoundDevice.getLayoutId(),
					vfSourceHolder);

			// The TV layout receives the single channel list view, which happens only once because
			// TV is inflated only once.
			if (compoundDevice == SecondTvUiType.TV) {
				TVRelativeLayout currentLayout = (TVRelativeLayout) vfSourceHolder
						.getChildAt(inflatedViewList.indexOf(compoundDevice));
				currentLayout.addChannelList(vgChList);
			} else if (compoundDevice == SecondTvUiType.BD
					|| compoundDevice == SecondTvUiType.STB
					|| compoundDevice == SecondTvUiType.HTS
					|| compoundDevice == SecondTvUiType.TV_NO_MBR) {
				// The event provider is passed only at first inflation, so setEventProvider must
				// come before a non-TV source is first shown.
				SecondTvSourceLayout base = (SecondTvSourceLayout) vfSourceHolder
						.getChildAt(inflatedViewList.indexOf(compoundDevice));
				base.setRcEventProvider(rcTouchEventProvider);
			}
		}

		int index = inflatedViewList.indexOf(compoundDevice);
		View currentLayout = vfSourceHolder.getChildAt(index);

		// These updates run on every call, not only at first inflation.
		if (compoundDevice == SecondTvUiType.STB) {
			STBRelativeLayout boxRL = (STBRelativeLayout) currentLayout;
			boxRL.setChannelListButtonVisibility(isCloneView ? View.VISIBLE
					: View.GONE);
		} else if (compoundDevice == SecondTvUiType.TV) {
			TVRelativeLayout tvRL = (TVRelativeLayout) currentLayout;
			tvRL.onChannelChanged(isChannelChanged);
		}

		vfSourceHolder.setDisplayedChild(index);
	}

	/**
	 * The progress bar's visibility, value and maximum are set directly by the callers.
	 */
	public void setVideoProgressVisibility(int visibility) {
		sbVideoProgress.setVisibility(visibility);
	}

	public void updateVideoProgress(int progress) {
		sbVideoProgress.setProgress(progress);
	}

	public void setVideoProgressMax(int max) {
		sbVideoProgress.setMax(max);
	}

	/**
	 * Skipped when the activity is null or destroyed; otherwise the state is recorded on the
	 * activity and the overlay updated on the UI thread.
	 */
	@Override
	public void setMessageState(final MessageStates state, final int message) {

		if (null != activity) {
			if (!activity.isDestroyed()) {
				activity.runOnUiThread(new Runnable() {
					private final View.OnClickListener clickListener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							((VideoActivity) activity).onClick(v);
						}
					};

					@Override
					public void run() {
						((VideoActivity) activity).setCurrentMessageState(state);
						switch (state) {
							case SHOW_PROGRESS:
								disableHolder();
								pbProgress.setVisibility(View.VISIBLE);
								tvTextMessage.setVisibility(View.GONE);
								tvAudioMessageHolder.setVisibility(View.GONE);
								setRefreshExitHolderVisibility(false);
								break;
							// The spinner is hidden and captions re-enabled only when no text or
							// audio message is visible, so an open message keeps its overlay.
							case HIDE_PROGRESS:
								enableHolder();
								if ((tvTextMessage.getVisibility() != View.VISIBLE)
										&& (tvAudioMessageHolder
										.getVisibility() != View.VISIBLE)) {
									setCCDataEnable(true);
									pbProgress.setVisibility(View.GONE);
								}
								break;
							case REFRESH:
								disableHolder();
								tvTextMessage.setVisibility(View.VISIBLE);
								// A message of 0 keeps the text already shown.
								if (message != 0) {
									tvTextMessage.setText(message);
								}
								pbProgress.setVisibility(View.GONE);
								tvAudioMessageHolder.setVisibility(View.GONE);
								setRefreshExitHolderVisibility(true);
								break;
							case MESSAGE:
								enableOpaqueHolder();
								setCCDataEnable(false);
								pbProgress.setVisibility(View.GONE);
								tvTextMessage.setVisibility(View.VISIBLE);
								if (message != 0) {
									tvTextMessage.setText(message);
								}
								tvAudioMessageHolder.setVisibility(View.GONE);
								setRefreshExitHolderVisibility(false);
								break;
							case AUDIO:
								enableOpaqueHolder();
								pbProgress.setVisibility(View.GONE);
								tvTextMessage.setVisibility(View.GONE);
								tvAudioMessageHolder.setVisibility(View.VISIBLE);
								setRefreshExitHolderVisibility(false);
								break;
							case CLEAR:
								tvTextMessage.setVisibility(View.GONE);
								tvAudioMessageHolder.setVisibility(View.GONE);
								setRefreshExitHolderVisibility(false);
								break;
							default:
								break;
						}
					}

					// Transparent holder that forwards taps to the activity.
					private void enableHolder() {
						vgMessagesHolder.setOnClickListener(clickListener);
						vgMessagesHolder
								.setBackgroundResource(R.drawable.COLOR_TRANSPARENT);
					}

					private void enableOpaqueHolder() {
						vgMessagesHolder.setOnClickListener(clickListener);
						vgMessagesHolder.setBackgroundDrawable(drawable);
					}

					// Opaque holder with no click listener, so taps during progress or refresh are
					// not forwarded.
					private void disableHolder() {
						vgMessagesHolder.setOnClickListener(null);
						vgMessagesHolder.setBackgroundDrawable(drawable);
					}

					// Always disables captions first. Showing refresh/exit also hides the
					// controllers, and showController then refuses until refresh is hidden again.
					private void setRefreshExitHolderVisibility(
							boolean isVisible) {
						int visibility = (isVisible) ? View.VISIBLE
								: View.GONE;
						setCCDataEnable(false);
						btnRefresh.setVisibility(visibility);
						btnExit.setVisibility(visibility);

						if (isVisible) {
							hideController();
						}
					}
				});
			}
		}
	}

	/**
	 * The holder is inflated with no parent so the TV layout can attach it later. The listener
	 * must be set before a channel can be tapped.
	 */
	private void initializeChannelList() {
		vgChList = (ViewGroup) View.inflate(activity,
				R.layout.stv_include_channel_list_holder, null);
		lvChList = (ListView) vgChList.findViewById(R.id.stv_ch_list);
		adapterChList = new ChListAdapter(activity,
				R.layout.stv_channel_list_item, new ArrayList<Channel>());
		lvChList.setAdapter(adapterChList);
		lvChList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				secondTvUiListener.onChannelChangedInUi(adapterChList
						.getItem(position));
				// Restarts the hide countdown after a channel pick; a scroll coming to rest does
				// the same.
				onClick();
			}
		});
		lvChList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					onClick();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});

	}

	/**
	 * Checking the spinner checkbox opens the source popup under it, and unchecking closes it.
	 */
	private void initializeSourceSpinner() {
		rcbSourceSpinner = (ResizeableCheckBox) activity
				.findViewById(R.id.stv_rcb_source_spinner);
		rcbSourceSpinner
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							pwSources.showAsDropDown(buttonView);
						} else {
							pwSources.dismiss();
						}
					}
				});
	}

	/**
	 * Width comes from a tablet or phone dimension. Focusable, outside-touchable and a non-null
	 * background let taps outside dismiss the popup.
	 */
	private void initializeSourcePopupWindow() {
		pwSources = new PopupWindow(initializeSourcePopupWindowList(),
				ResourceUtils
						.getDimension(CompatibilityUtils.getDevice().getDeviceType() == AndroidDeviceType.TABLET ? R.dimen.dimen_250dp_w
								: R.dimen.dimen_133dp_w),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pwSources.setFocusable(true);
		pwSources.setOutsideTouchable(true);
		pwSources.setBackgroundDrawable(new ColorDrawable());
		pwSources.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				rcbSourceSpinner.setChecked(false);
			}
		});
	}

	private ListView initializeSourcePopupWindowList() {
		lvPopup = new ListView(activity);
		lvPopup.setBackgroundColor(ResourceUtils
				.getColor(R.color.COLOR_2B2B2B));
		// Single choice lets setItemChecked mark exactly one source.
		lvPopup.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		lvPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {

				// Each pick sends an analytics event labelled with the source's user string before
				// the change is applied.
				Tracker tracker = ((CompanionApplication) activity.getApplication()).getTracker
						(GoogleAnalyticsService.TrackerName.APP_TRACKER);
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("2nd TV")
						.setAction("Source type")
						.setLabel(adapterSources.getItem(position).toUserString())
						.build());

				onSourceChangedInternally(adapterSources.getItem(position),
						position);
				// The popup is dismissed 50 ms after the pick rather than at once.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pwSources.dismiss();
					}
				},50);

			}
		});
		return lvPopup;
	}

	/**
	 * The touch listener on the main holder is what drives onClick and onTouchMove.
	 */
	private void initializeOther() {
		vfSourceHolder = (ViewFlipper) activity
				.findViewById(R.id.stv_flp_source_layout_holder);
		tvActionBarChInfo = (TextView) findViewById(R.id.stv_action_bar_ch_info);
		sbVideoProgress = (ProgressBar) findViewById(R.id.stv_sb_player_progress);
		findViewById(R.id.stv_activity_main_holder).setOnTouchListener(this.onTouchListener);
	}

	/**
	 * Forwarded only when a listener is set.
	 */
	@Override
	protected void onRefreshClick() {
		if (null != secondTvUiListener) {
			secondTvUiListener.onRefreshClick();
		}
	}

	public void setEventProvider(RCEventSenderProvider eventProvider) {
		this.rcTouchEventProvider = eventProvider;
	}

	/**
	 * Reports channel picks, source picks and refresh taps made in this screen.
	 */
	public interface UiListener {

		public void onChannelChangedInUi(Channel channel);

		public void onSourceChangedInUi(CompoundSource compoundSource);

		public void onRefreshClick();
	}

	/**
	 * Each constant carries the layout inflated into the flipper for that source kind.
	 */
	enum SecondTvUiType {
		TV(R.layout.stv_layout_tv), BD(R.layout.stv_layout_bd),
		HTS(R.layout.stv_layout_hts), STB(R.layout.stv_layout_stb),
		TV_NO_MBR(R.layout.stv_layout_tv_nombr);

		private final int layoutId;

		private SecondTvUiType(int layoutId) {
			this.layoutId = layoutId;
		}

		private int getLayoutId() {
			return layoutId;
		}
	}
}
