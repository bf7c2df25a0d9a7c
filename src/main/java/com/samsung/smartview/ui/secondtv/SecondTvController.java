/*
 * Drives the second-TV video screen. User input from SecondTvUi is turned into events sent through
 * an EventSender: button clicks, held keys, swipes, and source or channel picks. App events that
 * come back with an AppCache are turned into UI updates and player start or stop. The EventSender
 * is set in onServiceConnected and cleared in onServiceDisconnected, so most paths check it for
 * null first. The isStopping flag gates new view requests: a view start or player stop sets it,
 * and a view result, VIEW_STOPPED, a stopping callback or runScheduledRunnable clears it. Mute
 * state and the volume levels are static, so every instance shares them.
 */
package com.samsung.smartview.ui.secondtv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.samsung.companion.GoogleAnalyticsService;
import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.app.CompanionApplication;
import com.samsung.smartview.service.emp.impl.common.AppCache;
import com.samsung.smartview.service.emp.impl.common.AppEvent;
import com.samsung.smartview.service.emp.impl.common.AppEventListener;
import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.impl.common.EventSender;
import com.samsung.smartview.service.emp.impl.common.SourceListUtil;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.RemoteControlEventHelper;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.Coordinates;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.KeyOperation;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.RCKey;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.TouchOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.BannerInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CompoundSource;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CurrentMode;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.DetailProgramInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ExtSourceViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ForcedFlag;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.MbrIrKeyInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SecondTvViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Source;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceType;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.StvCommandInfo;
import com.samsung.smartview.ui.components.view.gesturepanel.RCEventSenderProvider;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.player.VideoActivity;
import com.samsung.smartview.ui.player.VideoController;
import com.samsung.smartview.ui.remotecontrol.RemoteControlActivity;
import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.BackgroundTaskExecutor;
import com.samsung.smartview.ui.secondtv.util.StartViewUtil;
import com.samsung.smartview.util.CompanionUtils;
import com.samsung.smartview.util.CompatibilityUtils;
import com.sec.android.jni.userdataparser.UserDataParser;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Fields such as eventSender, ui, scheduler, sharedPreferences, logger and cachedDialogListeners
 * are not declared here and come from the VideoController base.
 */
public class SecondTvController extends VideoController<SecondTvUi>
{
	/**
	 * Handed to the UI in init; it turns swipes and key events from the gesture panel into MBR IR
	 * key events through sendMbrKey.
	 */
	private final RCEventSenderProvider	rcTouchEventProvider	= new RCEventProvider();
	private AudioManager audioManager;
	/**
	 * Read once in the constructor from the music stream; setMobileVolumePlus clamps to it.
	 */
	private final int maxVolume;
	/**
	 * Level restored on unmute or on the first step after a mute. It is static, so every
	 * controller shares it, and each new instance overwrites it with the current device volume.
	 */
	private static int savedVolume;
	private static int currentMobileVolume;
	private static boolean isMute;
	/**
	 * Set when a view start is requested by startStream or onRefreshClick; showMessage reads it to
	 * pick the refresh screen over a toast, then clears it.
	 */
	private boolean	isViewStopped;
	/**
	 * Kept in step with the UI by setCloneView; sendRemoteControlKey reads it to decide which keys
	 * go to the TV remote path.
	 */
	private boolean isCloneView;
	/**
	 * While true, startSecondTvView, startExtSourceView and channel-button presses do nothing, so
	 * repeated taps before the TV answers send no second request.
	 */
	private boolean isStopping;
	/**
	 * Set by a forced second-TV result and cleared by TV_CHANNEL_UPDATED; while set,
	 * setSendButtonVisibilityState treats the send button as hidden.
	 */
	private boolean isSecondTvForced;
	/**
	 * Pending dialog check, set by ext-source results and run once on the next
	 * BANNER_INFORMATION_UPDATED.
	 */
	private Runnable showURCDialog;
	/**
	 * Retry of a view start blocked by recording; the STOP_RECORDING event runs it once, and the
	 * negative stop-recording button drops it.
	 */
	private Runnable runnableStopRecording;

	public SecondTvController(CompanionActivity activity, SecondTvUi mainWindow)
	{
		super(activity, mainWindow);
		// Replaces the inherited listener with this class's handler; onServiceConnected subscribes
		// whatever this field holds.
		eventListener = new SecondTvAppEventListener();
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Both shared volume values are reset from the device here, whatever an earlier instance
		// left in them.
		currentMobileVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		savedVolume = currentMobileVolume;
	}

	@Override
	public void init(Bundle bundle)
	{
		// The UI listener, touch provider and dialog listeners are wired before super.init runs.
		ui.setSecondTvUiListener(new UiListenerImpl());
		ui.setEventProvider(rcTouchEventProvider);
		initializeDialogListeners();
		super.init(bundle);
	}

	/**
	 * Builds the banner text as channel number, name and program title joined by " / ". For
	 * example, number "11", name "Sports" and title "News" give "11 / Sports / News", and an empty
	 * name gives "11 / News". A null banner leaves the UI and any running progress task untouched.
	 */
	private void updateBannerInformation(BannerInformation bannerInformation)
	{
		if (bannerInformation != null)
		{
			// Stops the previous progress task first, so only the updater scheduled below stays
			// active for the new program.
			stopProgressUpdateTask();
			String message = "";
			Channel bannerChannel = bannerInformation.getChannel();
			if (bannerChannel != null)
			{
				String channelName = bannerChannel.getDisplayChannelName();
				message = bannerChannel.getDisplayChannelNumber() + (TextUtils.isEmpty(channelName) ? "" : (" / " + channelName));
				DetailProgramInformation programInformation = bannerInformation.getProgramInformation();
				if (programInformation != null)
				{
					String programTitle = programInformation.getPrgTitle();
					message += (TextUtils.isEmpty(programTitle) ? "" : (" / " + programInformation.getPrgTitle()));
					// With valid start and end times, the bar is set from calculateProgress. An
					// updater is then scheduled even when that map is null: it first runs after 5
					// seconds, then 10 seconds after each run ends.
					if (CompanionUtils.validateStartEndTimeProgramInfo(programInformation))
					{
						Map<CompanionUtils.TimeLineCategories, Integer> timeLineMap = CompanionUtils.calculateProgress(programInformation);
						if (timeLineMap != null)
						{
							ui.setVideoProgressMax(timeLineMap.get(CompanionUtils.TimeLineCategories.MAX_PROGRESS));
							ui.updateVideoProgress(timeLineMap.get(CompanionUtils.TimeLineCategories.CURRENT_PROGRESS));
							ui.setVideoProgressVisibility(ProgressBar.VISIBLE);
						}
						else
						{
							ui.setVideoProgressVisibility(ProgressBar.GONE);
						}
						progressUpdater = new StvProgressUpdater(programInformation.getStartTime(), programInformation.getEndTime());
						updateProgressFuture = scheduler.scheduleWithFixedDelay(progressUpdater, 5L, 10L, TimeUnit.SECONDS);
					}
					else
					{
						ui.setVideoProgressVisibility(ProgressBar.GONE);
					}
				}
			}
			else
			{
				// Without a channel the message stays empty and the banner is cleared. With a
				// channel but no program information, the bar visibility is left as it was.
				ui.setVideoProgressVisibility(ProgressBar.GONE);
			}
			ui.setBannerChannelInfo(message);
		}
	}

	/**
	 * Publishes the source list and selects the current mobile source. The selection falls back to
	 * index 0 when the source is not in the list.
	 */
	private void updateSourceList(List<CompoundSource> compoundSourceList, CompoundSource curMobileSource)
	{
		int selectedSource = 0;
		// With no cached list, the list built by SourceListUtil from nulls is used, and a fresh
		// CompoundSource stands in as the current source.
		if (compoundSourceList == null)
		{
			compoundSourceList = SourceListUtil.getCompoundSourceList(null, null);
			curMobileSource = new CompoundSource();
		}
		// For an empty list, a default CompoundSource is added first unless the current source is
		// TV, and then the current source is added. The selection stays at 0, so it points at the
		// first entry added.
		if (compoundSourceList.isEmpty())
		{
			if (curMobileSource.getSourceType() != SourceType.TV)
			{
				compoundSourceList.add(new CompoundSource());
			}
			compoundSourceList.add(curMobileSource);
		}
		else if (compoundSourceList.contains(curMobileSource))
		{
			selectedSource = compoundSourceList.indexOf(curMobileSource);
		}
		ui.setSourceList(compoundSourceList);
		ui.onSourceChangedExternally(selectedSource);
	}

	/**
	 * Refreshes the channel selector from the banner channel. A null banner changes nothing.
	 */
	private void updateChannelList(BannerInformation bannerInformation, List<Channel> channels)
	{
		if (bannerInformation != null)
		{
			// With no channel list, the adapter gets a one-entry list holding the banner channel,
			// and index 0 is selected.
			if (channels == null)
			{
				Collection<Channel> newChannelList = new CopyOnWriteArrayList<Channel>();
				newChannelList.add(bannerInformation.getChannel());
				ui.updateChannelListAdapter(newChannelList);
				ui.onChannelChangedExternally(0);
			}
			else if (bannerInformation.getChannel() != null)
			{
				Channel bannerChannel = bannerInformation.getChannel();
				int channelNumber = -1;
				// indexOf returns the first equal element, so with duplicates the first copy is
				// selected. If the banner channel is absent, -1 is passed to the UI.
				for (Channel channel : channels)
				{
					if (channel.equals(bannerChannel))
					{
						channelNumber = channels.indexOf(channel);
					}
				}
				ui.updateChannelListAdapter(channels);
				ui.onChannelChangedExternally(channelNumber);
			}
		}
	}

	/**
	 * Registers click handlers for three dialogs, keyed by tag, in a shared listener cache
	 * obtained through getSystemService. forceDestroy removes the same three tags.
	 */
	protected void initializeDialogListeners()
	{
		cachedDialogListeners = (CachedDialogListeners) activity.getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");
		cachedDialogListeners.putListener(SecondTvUi.TAG_DIALOG_STOP_RECORDING, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				switch (view.getId())
				{
					// Sends one STOP_RECORD event per recording channel. runnableStopRecording is
					// left in place, so the STOP_RECORDING event can rerun the view start that
					// recording blocked.
					case R.id.common_message_dialog_btn_positive:
						if (eventSender != null && eventSender.getAppCache() != null && eventSender.getAppCache().getRecordChannels() != null)
						{
							CopyOnWriteArrayList<Channel> recordChannelList = eventSender.getAppCache().getRecordChannels();
							for (Channel channel : recordChannelList)
							{
								Event event = new Event(SecondTvOperation.STOP_RECORD);
								SecondTvParam.setChannel(channel, event.getBundle());
								eventSender.send(event);
							}
						}
						break;
					// Dropping the retry here means a later STOP_RECORDING only shows its toast;
					// the source selector is reset to the current mobile source.
					case R.id.common_message_dialog_btn_negative:
						runnableStopRecording = null;
						revertSource();
						break;
				}
			}
		});
		cachedDialogListeners.putListener(SecondTvUi.TAG_DIALOG_UNABLE_TO_AD, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				switch (view.getId())
				{
					// The same listener serves clone, second-TV and ext-source results, and the
					// positive button always retries as a clone view with AD_OFF.
					case R.id.common_message_dialog_btn_positive:
						StartViewUtil.startCloneView(eventSender, ForcedFlag.AD_OFF);
						break;
					case R.id.common_message_dialog_btn_negative:
						revertSource();
						break;
				}
			}
		});
		cachedDialogListeners.putListener(SecondTvUi.TAG_DIALOG_CHANGE_MOBILE_CHANNEL_CONFIRM, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The positive button forces the second-TV view and turns the prompt off. Any
				// other view id turns it back on.
				if (view.getId() == R.id.common_message_dialog_btn_positive)
				{
					StartViewUtil.startSecondTvView(eventSender, ForcedFlag.FORCED);
					sharedPreferences.putShowChannelChangeDialog(false);
				}
				else
				{
					sharedPreferences.putShowChannelChangeDialog(true);
				}
			}
		});
	}

	/**
	 * On a TV source, up and down pick the next or previous channel and request a second-TV view.
	 * On any other source, the button id is mapped to an RCKey and sent as an MBR IR key.
	 */
	private void processChannelPress(int channelUiView)
	{
		if (eventSender != null)
		{
			AppCache appCache = eventSender.getAppCache();
			Channel channel = null;
			BannerInformation bannerInformation = appCache.getBannerInformation();
			// The banner channel is preferred as the starting point. If it is missing, the cached
			// current TV channel is used, but only when the list, its channels and its type are
			// all present. Otherwise channel stays null and startSecondTvView returns without
			// sending.
			if (appCache.getCurrentMobileCompoundSource() != null && appCache.getCurrentMobileCompoundSource().getSourceType() == SourceType.TV)
			{
				if (bannerInformation != null && bannerInformation.getChannel() != null)
				{
					channel = getChannelFromList(appCache.getChannelList(), bannerInformation.getChannel(), channelUiView);
				}
				else
				{
					if (appCache.getChannelList() != null
							&& appCache.getChannelList().getChannels() != null
							&& appCache.getCurrentTvChannel() != null
							&& appCache.getChannelList().getChListType() != null)
					{
						channel = getChannelFromList(appCache.getChannelList(), appCache.getCurrentTvChannel(), channelUiView);
					}
				}
				startSecondTvView(channel, appCache.getChannelListType());
			}
			else
			{
				RCKey key = StvCommandInfo.getKeyById(channelUiView);
				if (key != null)
				{
					sendMbrKey(key.getShadowValue());
				}
			}
		}
	}

	/**
	 * Sets isStopping before sending, which blocks further view requests until a view result or
	 * callback clears it. The request carries the channel, the list type and the satellite id,
	 * with the NORMAL flag.
	 */
	private void startSecondTvView(Channel channel, ChannelList channelList)
	{
		logger.entering(getClass().getSimpleName(), "startExtSourceView");
		if (isStopping || channel == null || channelList == null)
		{
			logger.warning("startSecondTvView: returning. Argument is null.");
			return;
		}
		isStopping = true;
		SecondTvViewInfo secondTvViewInfo = new SecondTvViewInfo().setChannel(channel).
																  setChannelListType(channelList.getChListType()).
																  setSatelliteId(channelList.getSatelliteId());
		StartViewUtil.startSecondTvView(eventSender, ForcedFlag.NORMAL, secondTvViewInfo);
		logger.exiting(getClass().getSimpleName(), "startExtSourceView");
	}

	/**
	 * Steps through the list with wraparound. With 5 channels and the current one at index 4, up
	 * gives index 0; at index 0, down gives index 4. Other ids, or a channel not in the list,
	 * return curChannel unchanged.
	 */
	private Channel getChannelFromList(ChannelList channelListHolder, Channel curChannel, int channelUiView)
	{
		Channel channel = curChannel;
		if (channelListHolder != null && channelListHolder.getChannels() != null && curChannel != null)
		{
			if (curChannel != null && (channelUiView == R.id.stv_btn_ch_up_tv || channelUiView == R.id.stv_btn_ch_down_tv))
			{
				List<Channel> channels = channelListHolder.getChannels();
				// This holds the list size, not the last index, so the up branch compares index +
				// 1 against it and the down branch wraps to size - 1.
				int chLastIndex = channels.size();
				int chCurrentIndex = channels.indexOf(curChannel);
				if (channelListHolder.getChannels().contains(curChannel))
				{
					switch (channelUiView)
					{
						case R.id.stv_btn_ch_up_tv:
							if (chCurrentIndex + 1 < chLastIndex)
							{
								channel = channels.get(++chCurrentIndex);
							}
							else
							{
								channel = channels.get(0);
							}
							break;
						case R.id.stv_btn_ch_down_tv:
							if (chCurrentIndex - 1 >= 0)
							{
								channel = channels.get(--chCurrentIndex);
							}
							else
							{
								channel = channels.get(chLastIndex - 1);
							}
							break;
						default:
							break;
					}
				}
			}

		}
		return channel;
	}

	/**
	 * With a banner channel, sends that channel as a one-entry list of the cached list type with
	 * SET_MAIN_TV_CHANNEL. Otherwise sends the mobile source's type and id with
	 * SET_MAIN_TV_SOURCE.
	 */
	private void watchMobile()
	{
		if (eventSender != null)
		{
			CompoundSource mobileCompoundSource = eventSender.getAppCache().getCurrentMobileCompoundSource();
			if (eventSender.getAppCache().getBannerInformation() != null && eventSender.getAppCache().getBannerInformation().getChannel() != null)
			{
				ChannelList channelList = new ChannelList(eventSender.getAppCache().getChannelListType());
				CopyOnWriteArrayList<Channel> channels = new CopyOnWriteArrayList<Channel>();
				channels.add(eventSender.getAppCache().getBannerInformation().getChannel());
				channelList.setChannels(channels);
				Event event = new Event(SecondTvOperation.SET_MAIN_TV_CHANNEL);
				SecondTvParam.setChannelList(channelList, event.getBundle());
				eventSender.send(event);
			}
			else
			{
				Source source = new Source();
				source.setSourceType(mobileCompoundSource.getSourceType());
				source.setId(mobileCompoundSource.getId());
				Event event = new Event(SecondTvOperation.SET_MAIN_TV_SOURCE);
				SecondTvParam.setMainTvSource(source, event.getBundle());
				eventSender.send(event);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		onClick(v.getId());
	}

	/**
	 * The exit buttons and the message layout return early and skip ui.onClick. Every other id,
	 * including ids without a case, ends with ui.onClick.
	 */
	@Override
	public void onClick(int id)
	{
		logger.info("onClick");
		switch (id)
		{
			case R.id.stv_btn_screen_exit:
			case R.id.stv_btn_refresh_exit:
				startHome();
				return;
			case R.id.stv_btn_remote_control:
			{
				// The player is stopped, the current TV source and the full-screen marker are put
				// in the intent extras, the service is deactivated, and then this activity is
				// replaced by the remote-control activity.
				stopPlayer(new VideoController.StopPlayerAndViewCallback());
				Intent startRcIntent = new Intent(activity, RemoteControlActivity.class);
				if (eventSender != null)
				{
					startRcIntent.putExtra("EXTRA_CURRENT_TV_SOURCE", eventSender.getAppCache().getCurrentTvCompoundSource());
					startRcIntent.putExtra("EXTRA_COMPOUND_LIST", SecondTvExtras.Screens.FullScreen);

				}
				((VideoActivity) activity).deactivateWithService();
				activity.startActivity(startRcIntent);
				activity.finish();
				break;
			}
			case R.id.stv_btn_ch_up_tv:
			case R.id.stv_btn_ch_down_tv:
			{
				// Channel presses are ignored while a view change or stop is pending.
				if (!isStopping)
				{
					processChannelPress(id);
				}
				break;
			}
			case R.id.stv_tglbtn_mute_tv:
			{
				// A value of 0 selects the mute toggle in processVolumePress.
				processVolumePress(0);
				break;
			}
			case R.id.video_message_layout:
			{
				ui.toggleController();
				return;
			}
		}
		ui.onClick();
	}

	@Override
	public void onSingleTouch(int id)
	{
		logger.info("onSingleTouch");
		switch (id)
		{
		case R.id.stv_btn_vol_up_tv:
			processVolumePress(1);
			break;
		
		case R.id.stv_btn_vol_down_tv:
			processVolumePress(-1);
			break;

		default:
			sendRemoteControlKey(StvCommandInfo.getKeyById(id));
			break;
		}
		
		ui.onClick();
	}

	@Override
	public void onHoldTouch(int id)
	{
		logger.info("onHoldTouch");
		switch (id)
		{
			case R.id.rc_up:
			case R.id.rc_down:
			case R.id.rc_left:
			case R.id.rc_right:
			case R.id.stv_btn_ff:
			case R.id.stv_btn_rew:
			case R.id.stv_btn_next:
			case R.id.stv_btn_pre:
			case R.id.stv_btn_ch_up:
			case R.id.stv_btn_ch_down:
				sendRemoteControlKey(StvCommandInfo.getKeyById(id));
				break;
			case R.id.stv_btn_vol_up_tv:
				processVolumePress(1);
				break;
			case R.id.stv_btn_vol_down_tv:
				processVolumePress(-1);
				break;
		}
		ui.onTouchMove();
	}

	/**
	 * The sign of value chooses the action: positive steps up, negative steps down, and zero
	 * toggles mute.
	 */
	private void processVolumePress(int value)
	{
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Only shows the volume panel; the calls below set the level, one step per press.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		if (value > 0)
		{
			setMobileVolumePlus();
		}
		else if (value < 0)
		{
			setMobileVolumeMinus();
		}
		else
		{
			setMobileVolumeMute();
		}
	}

	/**
	 * A press while muted unmutes and steps from savedVolume, not from the device level. For
	 * example, with a maximum of 15, a saved level of 7 and mute on, the result is 8. Unmuted at
	 * 15, the value 16 is clamped to 15.
	 */
	protected void setMobileVolumePlus()
	{
		logger.info("setMobileVolumePlus");
		if (isMute)
		{
			enableMute(false);
			currentMobileVolume = savedVolume;
		}
		else
		{
			currentMobileVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		if (++currentMobileVolume > maxVolume)
		{
			currentMobileVolume = maxVolume;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentMobileVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	}

	/**
	 * Mirrors setMobileVolumePlus with a floor of 0. Unmuted at 0, the value -1 becomes 0; muted
	 * with a saved level of 7, the result is 6.
	 */
	protected void setMobileVolumeMinus()
	{
		logger.info("setMobileVolumeMinus");
		if (isMute)
		{
			enableMute(false);
			currentMobileVolume = savedVolume;
		}
		else
		{
			currentMobileVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		if (--currentMobileVolume < 0)
		{
			currentMobileVolume = 0;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentMobileVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	}

	/**
	 * Flips the flag first, then acts on the new state. Muting at level 9 saves 9 and sets 0; the
	 * next press restores 9.
	 */
	protected void setMobileVolumeMute()
	{
		logger.info("setMobileVolumeMute");
		enableMute(!isMute);
		if (isMute)
		{
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentMobileVolume = 0;
		}
		else
		{
			currentMobileVolume = savedVolume;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentMobileVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	}

	/**
	 * The parameter shadows the static field, hence the class-qualified assignment. The change is
	 * seen by every instance.
	 */
	protected void enableMute(boolean isMute)
	{
		SecondTvController.isMute = isMute;
	}

	/**
	 * A null key, sender or cache is only logged. The TV remote path sends the key's name as a
	 * CLICK, while the MBR path sends its shadow value.
	 */
	private void sendRemoteControlKey(RCKey key)
	{
		if (key != null && eventSender != null && eventSender.getAppCache() != null)
		{
			// Channel list and, in clone view, navigation/playback keys go to the TV remote; the rest go to the MBR device
			if (key == RCKey.KEY_CH_LIST || (isCloneView && (key == RCKey.KEY_RETURN || key == RCKey.KEY_EXIT || key == RCKey.KEY_UP || key == RCKey.KEY_DOWN || key == RCKey.KEY_LEFT || key == RCKey.KEY_RIGHT || key == RCKey.KEY_ENTER || key == RCKey.KEY_RED || key == RCKey.KEY_GREEN || key == RCKey.KEY_YELLOW
					|| key == RCKey.KEY_CYAN || key == RCKey.KEY_REC || key == RCKey.KEY_PLAY || key == RCKey.KEY_STOP || key == RCKey.KEY_PAUSE || key == RCKey.KEY_REWIND || key == RCKey.KEY_REWIND_ || key == RCKey.KEY_FF || key == RCKey.KEY_FF_)))
			{
				eventSender.send(RemoteControlEventHelper.createSendRemoteKeyEvent(key.toString(), KeyOperation.CLICK, false));
				logger.info("Key have been sent:" + key.toString() + "(" + key.getShadowValue() + ")");
			}
			else
			{
				sendMbrKey(key.getShadowValue());
				logger.info("Key have been sent:" + key.toString() + "(" + key.getShadowValue() + ")");
			}
		}
		else
		{
			logger.info("Key have not been sent");
		}
	}

	/**
	 * Drops the key silently when there is no current mobile source or the code is empty. The
	 * mobile source's activity index and device type are packed with the key into SEND_MBR_IR_KEY.
	 */
	private void sendMbrKey(String mbrIrKeyCode)
	{
		if (eventSender != null && eventSender.getAppCache().getCurrentMobileCompoundSource() != null && !TextUtils.isEmpty(mbrIrKeyCode))
		{
			CompoundSource mobileCompoundSource = eventSender.getAppCache().getCurrentMobileCompoundSource();
			Event event = new Event(SecondTvOperation.SEND_MBR_IR_KEY);
			MbrIrKeyInfo mbrIrKeyInfo = new MbrIrKeyInfo();
			mbrIrKeyInfo.setActivityIndex(mobileCompoundSource.getActivityIndex());
			mbrIrKeyInfo.setMbrDeviceType(mobileCompoundSource.getDeviceType());
			mbrIrKeyInfo.setMbrIrKey(mbrIrKeyCode);
			SecondTvParam.setMbrIrKeyInfo(mbrIrKeyInfo, event.getBundle());
			eventSender.send(event);
		}
	}

	/**
	 * Clearing isBackground lets the next successful view result start the player.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		logger.entering(CLASS_NAME, "onStart");
		isBackground = false;
	}

	/**
	 * While isBackground is true, the ERROR_STARTED handlers update the layout but skip
	 * startPlayer.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		logger.entering(CLASS_NAME, "onSaveInstanceState");
		isBackground = true;
		stopStreamOnBackground();
	}

	/**
	 * The base class gets the first chance to handle back; if it does not, the screen goes home.
	 * The event is always reported as consumed.
	 */
	@Override
	public boolean onBackPressed()
	{
		if (!super.onBackPressed())
		{
			startHome();
		}
		return true;
	}

	/**
	 * Shuts down the scheduler and removes the three dialog listeners registered in
	 * initializeDialogListeners. audioManager is nulled, so the volume methods must not run after
	 * this.
	 */
	@Override
	public void forceDestroy()
	{
		scheduler.shutdown();
		cachedDialogListeners.removeListener(SecondTvUi.TAG_DIALOG_STOP_RECORDING);
		cachedDialogListeners.removeListener(SecondTvUi.TAG_DIALOG_UNABLE_TO_AD);
		cachedDialogListeners.removeListener(SecondTvUi.TAG_DIALOG_CHANGE_MOBILE_CHANNEL_CONFIRM);
		audioManager = null;
		super.forceDestroy();
	}

	@Override
	protected void stopPlayer()
	{
		// Marks a stop in progress before delegating, so view requests are blocked during the
		// stop.
		isStopping = true;
		super.stopPlayer();
	}

	/**
	 * Stops only when a start was recorded and no stop was issued yet. The flags are flipped
	 * before delegating, so a second call does nothing. If the player never started,
	 * runScheduledRunnable runs the pending action at once and clears isStopping.
	 */
	@Override
	protected void stopPlayer(BackgroundTaskExecutor.BackgroundExecutorCallback callback)
	{
		logger.entering(CLASS_NAME, "stopPlayer");
		isStopping = true;
		if (isPlayerStartCalled())
		{
			if (!isPlayerStopCalled())
			{
				logger.fine("stopPlayer called");
				setPlayerStartCalled(false);
				setPlayerStopCalled(true);

				playerUiListener.stopPlayer(callback);
			}
		}
		else
		{
			runScheduledRunnable();
		}
		logger.exiting(CLASS_NAME, "stopPlayer");
	}

	/**
	 * Subscribes the listener, then brings the UI in line with the cache. It sets the source list,
	 * message state, banner, channel list, caption support (enabled only for a US target location)
	 * and clone or send-button state, and finally clears isStopping.
	 */
	@Override
	protected void onServiceConnected(final EventSender service)
	{
		eventSender = service;
		eventSender.subscribeListener(eventListener);
		AppCache appCache = eventSender.getAppCache();
		BannerInformation bannerInformation = appCache.getBannerInformation();
		updateSourceList(appCache.getCompoundSourceList(), appCache.getCurrentMobileCompoundSource());
		ui.setMessageState(((VideoActivity) activity).getCurrentMessageState());
		updateBannerInformation(bannerInformation);
		boolean channelListIsPresent = appCache.getChannelList() != null;
		if (channelListIsPresent)
		{
			ui.updateChannelListAdapter(appCache.getChannelList().getChannels());
		}
		// When the list exists, the adapter was just filled above, and this call selects the
		// banner channel in it. When the list is missing, a one-entry list of the banner channel
		// is shown instead.
		updateChannelList(bannerInformation, channelListIsPresent ? appCache.getChannelList().getChannels() : null);
		boolean isCCDataSupport = CompanionUtils.isCountryCodeUSA(appCache.getTvTargetLocation());
		sharedPreferences.setCCDataSupported(isCCDataSupport);
		ui.setSupportCCData(isCCDataSupport);
		setSendButtonVisibilityState(AppEvent.BANNER_INFORMATION_UPDATED, appCache);
		isStopping = false;
	}

	@Override
	public void startStream(EventSender service, AppCache appCache)
	{
		// Only acts when the cache requires AKE. It initialises the parser before starting the
		// view and marks the view as stopped, so an error result shows the refresh screen.
		// Otherwise nothing happens.
		if (appCache.isEnforceAke())
		{
			UserDataParser.initialize();
			startView();
			isViewStopped = true;
		}
	}

	@Override
	protected void onServiceDisconnected(ComponentName name)
	{
		logger.entering(CLASS_NAME, "onServiceDisconnected");
		// Only the reference is dropped. Handlers that check eventSender for null then skip
		// sending.
		eventSender = null;
	}

	@Override
	protected void addClosedCaptionData(final String data)
	{
		// Caption data is posted to the UI thread and dropped when the activity is no longer
		// valid.
		if (isActivityValid())
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					ui.addCCData(data);
				}
			});
		}
	}

	/**
	 * Moves the UI source selector back to the current mobile source after a failed or refused
	 * change. If that source is not in the list, indexOf gives -1, which is passed on.
	 */
	private void revertSource()
	{
		if (eventSender != null)
		{
			if (eventSender.getAppCache() != null)
			{
				AppCache appCache = eventSender.getAppCache();
				CompoundSource compoundSource = appCache.getCurrentMobileCompoundSource();
				if (compoundSource != null)
				{
					if (appCache.getCompoundSourceList() != null)
					{
						ui.onSourceChangedExternally(appCache.getCompoundSourceList().indexOf(compoundSource));
					}
				}
			}
		}
	}

	/**
	 * After a requested view start, an error replaces the screen with the refresh state; otherwise
	 * only a toast is shown. In both cases the flag is cleared, so only the first error after a
	 * request uses the refresh screen.
	 */
	private void showMessage(int messageResId)
	{
		if (isViewStopped)
		{
			ui.setMessageState(MessageStates.REFRESH, messageResId);
		}
		else
		{
			ui.showToast(messageResId);
		}
		isViewStopped = false;
	}

	/**
	 * Decides whether the send button shows. Clone view hides it, and so does a pending forced
	 * change. In ext-source mode it is hidden when the mobile and TV sources are equal; in
	 * second-TV mode with the TV on a TV source, it is hidden when the mobile and TV channels are
	 * equal. The result also drives clone view (its inverse) and second-TV view (visible and in
	 * second-TV mode).
	 */
	private void setSendButtonVisibilityState(AppEvent appEvent, AppCache appCache)
	{
		boolean isVisible = true, isExtSourceMode = false, isSecondTvMode = false;
		BannerInformation bannerInformation = appCache.getBannerInformation();
		if (bannerInformation != null)
		{
			isVisible = !(bannerInformation.getCurrentMode() == CurrentMode.CLONE_VIEW);
			isExtSourceMode = bannerInformation.getCurrentMode() == CurrentMode.EXT_SOURCE_VIEW;
			isSecondTvMode = bannerInformation.getCurrentMode() == CurrentMode.SECOND_TV_VIEW;
		}
		CompoundSource mobileCompoundSource = appCache.getCurrentMobileCompoundSource();
		CompoundSource tvCompoundSource = appCache.getCurrentTvCompoundSource();
		switch (appEvent)
		{
			case BANNER_INFORMATION_UPDATED:
			case TV_SOURCE_UPDATED:
				// The mode checks below compare sources and channels from the cache. For example,
				// in SECOND_TV_VIEW with both sides on the same TV channel, isVisible becomes
				// false, clone view turns on and second-TV view turns off.
				if (isSecondTvForced)
				{
					isVisible &= false;
				}
				else if (bannerInformation != null && bannerInformation.getSource() != null)
				{
					if (isExtSourceMode)
					{
						isVisible &= !mobileCompoundSource.equals(tvCompoundSource);
					}
				}
				else if (bannerInformation != null && bannerInformation.getChannel() != null)
				{
					if (isSecondTvMode && (tvCompoundSource.getSourceType() != SourceType.TV))
					{
						isVisible &= true;
					}
					else if (isSecondTvMode)
					{
						isVisible &= !appCache.getCurrentMobileChannel().equals(appCache.getCurrentTvChannel());
					}
				}
				setCloneView(!isVisible);
				ui.setSecondTvView(isSecondTvMode && isVisible ? true : false);
				ui.setCCDataEnable(true);
				break;
			// A TV channel change only ends the forced state and leaves the UI as it is; any event
			// not listed here changes nothing.
			case TV_CHANNEL_UPDATED:
				isSecondTvForced = false;
				break;
		}
	}

	private void setCloneView(boolean isVisible)
	{
		// The local flag and the UI are kept in step, because sendRemoteControlKey reads this flag
		// for key routing.
		isCloneView = isVisible;
		ui.setCloneView(isVisible);
	}

	@Override
	protected void runScheduledRunnable()
	{
		// Clears isStopping even when nothing is pending. The inherited runnable is posted once
		// and then dropped; if the activity is not valid it is kept for a later call.
		isStopping = false;
		if (scheduledRunnable != null && isActivityValid())
		{
			activity.runOnUiThread(scheduledRunnable);
			scheduledRunnable = null;
		}
	}

	private void startHome()
	{
		// The player UI is released before the activity switches to the home state.
		playerUiRelease();
		startHomeActivity();
	}

	private void startHomeActivity()
	{
		VideoActivity videoActivity = (VideoActivity) activity;
		// The controller is cleared after the state switch. Phones are locked to portrait and
		// other devices use the full sensor; tablets also get a forced configuration change.
		videoActivity.setCurrentVideoState(VideoActivity.VideoState.HOME_SCREEN);
		((VideoActivity) activity).clearController();
		activity.setRequestedOrientation(CompatibilityUtils.isPhone() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		if (CompatibilityUtils.isTablet())
		{
			videoActivity.onForceConfigurationChanged();
		}
	}

	/**
	 * Holds the cache from when an ext-source result arrived. When run, it shows the
	 * universal-remote-not-set-up dialog only if the current mobile source is not MBR.
	 */
	private class ShowURCDialogRunnable implements Runnable
	{
		private final AppCache	cache;

		private ShowURCDialogRunnable(AppCache cache)
		{
			this.cache = cache;
		}

		@Override
		public void run()
		{
			showUniversalRemoteDialog(cache);
		}

		private void showUniversalRemoteDialog(AppCache appCache)
		{
			CompoundSource mobileCompoundSource = appCache.getCurrentMobileCompoundSource();
			if (!mobileCompoundSource.isMbr())
			{
				ui.showDialogUniversalRemoteNotSetUp();
			}
		}
	}

	/**
	 * Each run recomputes progress from the program's start and end time strings held by the
	 * inherited ProgressUpdater.
	 */
	private class StvProgressUpdater extends ProgressUpdater
	{

		StvProgressUpdater(String startTime, String endTime)
		{
			super(startTime, endTime);
		}

		@Override
		public void run()
		{
			ui.updateVideoProgress(CompanionUtils.getProgress(startTime, endTime));
		}
	}

	/**
	 * Receives every app event with the cache and routes it to view handling, banner and list
	 * refresh, recording prompts, or a stop.
	 */
	private class SecondTvAppEventListener implements AppEventListener
	{
		@Override
		public void onAppEvent(AppEvent appEvent, AppCache appCache)
		{
			logger.entering(CLASS_NAME, "onAppEvent", appCache.getEmpResponse());
			CompoundSource mobileCompoundSource = appCache.getCurrentMobileCompoundSource();
			switch (appEvent)
			{
				case CLONE_VIEW:
				case SECOND_TV_VIEW:
				case EXT_SOURCE_VIEW:
					handleStartView(appEvent, appCache);
					break;
				case VIEW_STOPPED:
					isStopping = false;
					break;
				case BANNER_INFORMATION_UPDATED:
				{
					// Any pending universal-remote check left by an ext-source result runs here,
					// once, before the banner is refreshed.
					runShowURCDialogRunnable();
					ui.setChannelChanged(appCache.isMobileChannelChanged());
					BannerInformation bannerInformation = appCache.getBannerInformation();
					updateSourceList(appCache.getCompoundSourceList(), mobileCompoundSource);
					updateBannerInformation(bannerInformation);
					setSendButtonVisibilityState(appEvent, appCache);
					// The channel selector is refreshed only when the cache holds a channel list.
					if (appCache.getChannelList() != null)
					{
						updateChannelList(bannerInformation, appCache.getChannelList().getChannels());
					}
					break;
				}
				case TV_CHANNEL_UPDATED:
				case TV_SOURCE_UPDATED:
					setSendButtonVisibilityState(appEvent, appCache);
					break;
				case SOURCE_LIST_UPDATED:
					updateSourceList(appCache.getCompoundSourceList(), mobileCompoundSource);
					break;
				case CHANNEL_LIST_UPDATED:
					// This branch calls getChannelList without a null check, so it relies on the
					// list being present when this event fires.
					List<Channel> channelsList = appCache.getChannelList().getChannels();
					ui.updateChannelListAdapter(channelsList);
					updateChannelList(appCache.getBannerInformation(), channelsList);
					break;
				case RECORDING_CHANNEL_UPDATED:
					// The dialog's buttons are handled by the TAG_DIALOG_STOP_RECORDING listener
					// registered in initializeDialogListeners.
					ui.showDialogStopRecording();
					break;
				case DISCONNECT_SOURCE:
					// The StoppingCallback clears isStopping once the stop finishes, and the
					// refresh message lets the user restart.
					stopPlayer(new StoppingCallback());
					ui.setMessageState(MessageStates.REFRESH, R.string.MAPP_SID_UNABLE_SHOW_TV_STATUS_CHANGED);
					break;
				case TV_LOCATION_UPDATED:
					boolean isCCDataSupport = CompanionUtils.isCountryCodeUSA(appCache.getTvTargetLocation());
					sharedPreferences.setCCDataSupported(isCCDataSupport);
					ui.setSupportCCData(isCCDataSupport);
					break;
				case STOP_RECORDING:
					// Runs the stored view retry at most once, then clears it, whether or not it
					// ran.
					if (runnableStopRecording != null)
					{
						runnableStopRecording.run();
					}
					runnableStopRecording = null;
					ui.showToastRecordingStopped();
					break;
			}
		}

		/**
		 * Any view result means the TV has answered, so isStopping is cleared. Every result other
		 * than ERROR_STARTED is counted as an analytics event in the "2nd TV" category.
		 */
		private void handleStartView(AppEvent appEvent, AppCache appCache)
		{
			logger.entering(CLASS_NAME, "handleStartView");
			isStopping = false;
			if (appEvent.getError() != AppEvent.Error.ERROR_STARTED)
			{
				Tracker tracker = ((CompanionApplication) activity.getApplication()).getTracker(GoogleAnalyticsService.TrackerName.APP_TRACKER);
				tracker.send(new HitBuilders.EventBuilder().setCategory("2nd TV").setAction("Count of exception").build());
			}
			switch (appEvent)
			{
				case CLONE_VIEW:
					handleCloneView(appEvent, appCache);
					break;
				case SECOND_TV_VIEW:
					handleSecondTvView(appEvent, appCache);
					break;
				case EXT_SOURCE_VIEW:
					handleExtSourceView(appEvent, appCache);
					break;
			}
		}

		/**
		 * On success, clone view is marked, the player starts unless the screen is in the
		 * background, and the layout follows the TV source. ERROR_RECORDING only stores a retry
		 * for STOP_RECORDING to run and shows nothing here.
		 */
		private void handleCloneView(AppEvent appEvent, AppCache appCache)
		{
			logger.entering(CLASS_NAME, "handleCloneView");
			switch (appEvent.getError())
			{
				case ERROR_STARTED:
					setCloneView(true);
					if (!isBackground)
					{
						startPlayer(appCache.getViewUrl());
					}
					ui.setDisplayedLayout(appCache.getCurrentTvCompoundSource());
					break;
				case ERROR_USE_AD_OFF:
					ui.showDialogUnableToAudioDescription(SecondTvUi.TAG_DIALOG_UNABLE_TO_AD);
					break;
				case ERROR_RECORDING:
					runnableStopRecording = new Runnable()
					{
						@Override
						public void run()
						{
							logger.entering(CLASS_NAME, "runnableStopRecording#run", "startCloneView");
							StartViewUtil.startCloneView(eventSender, ForcedFlag.NORMAL);
						}
					};
					break;
				case ERROR_EMPTY_CH_LIST:
					showMessage(R.string.MAPP_SID_NO_STORE_CHANNELS_RUN_AUTO_PROGRAM);
					break;
				case ERROR_3D:
					showMessage(R.string.COM_TV_SID_3D_IS_NOT_SUPPORTED);
					break;
				case ERROR_SOURCE_CONFLICT_AND_DISCONNECTED:
					stopPlayer(new StoppingCallback());
					ui.setMessageState(MessageStates.MESSAGE, R.string.MAPP_SID_SOME_CHANNEL_FORMAT_NOT_SUPPORTED);
					break;
				case ERROR_OTHER_MODE:
				case ERROR_FAILED:
					showMessage(R.string.MAPP_SID_CANNOT_WATCH_TV_MOBILE_DEVICE_CURRENT_TV_MODE);
					break;
				case ERROR_INVALID_DEVICE:
					showMessage(R.string.COM_SID_AUTHENTICATION_FAILED);
					break;
			}
		}

		/**
		 * ERROR_FORCED marks the forced state and asks for confirmation, unless either preference
		 * turns the prompt off, in which case it retries at once with the FORCED flag.
		 * ERROR_SOURCE_CONFLICT and ERROR_FAILED move the selector back.
		 */
		private void handleSecondTvView(AppEvent appEvent, AppCache appCache)
		{
			logger.entering(CLASS_NAME, "handleSecondTvView");
			CompoundSource mobileCompoundSource = appCache.getCurrentMobileCompoundSource();
			switch (appEvent.getError())
			{
				case ERROR_STARTED:
					if (!isBackground)
					{
						startPlayer(appCache.getViewUrl());
					}
					ui.setDisplayedLayout(mobileCompoundSource);
					break;
				case ERROR_USE_AD_OFF:
					ui.showDialogUnableToAudioDescription(SecondTvUi.TAG_DIALOG_UNABLE_TO_AD);
					break;
				case ERROR_FORCED:
					isSecondTvForced = true;
					if (!sharedPreferences.getDontShowChannelChangeDialogCheckBox() && sharedPreferences.getShowChannelChangeDialog())
					{
						ui.showDialogChangeMobileChannel(SecondTvUi.TAG_DIALOG_CHANGE_MOBILE_CHANNEL_CONFIRM);
					}
					else
					{
						StartViewUtil.startSecondTvView(eventSender, ForcedFlag.FORCED);
					}
					break;
				case ERROR_RECORDING:
					runnableStopRecording = new Runnable()
					{
						@Override
						public void run()
						{
							logger.entering(CLASS_NAME, "runnableStopRecording#run", "startSecondTvView");
							StartViewUtil.startSecondTvView(eventSender, ForcedFlag.NORMAL);
						}
					};
					break;
				case ERROR_3D:
					showMessage(R.string.COM_TV_SID_3D_IS_NOT_SUPPORTED);
					break;
				case ERROR_SOURCE_CONFLICT_AND_DISCONNECTED:
					stopPlayer(new StoppingCallback());
					ui.setMessageState(MessageStates.MESSAGE, R.string.MAPP_SID_SOME_CHANNEL_FORMAT_NOT_SUPPORTED);
					break;
				case ERROR_OTHER_MODE:
					showMessage(R.string.MAPP_SID_CANNOT_WATCH_TV_MOBILE_DEVICE_CURRENT_TV_MODE);
					break;
				case ERROR_SOURCE_CONFLICT:
					ui.showToastUnableToChangeSource();
					revertSource();
					break;
				case ERROR_INVALID_DEVICE:
					showMessage(R.string.COM_SID_AUTHENTICATION_FAILED);
					break;
				case ERROR_FAILED:
					revertSource();
					break;
			}
		}

		/**
		 * ERROR_STARTED, ERROR_3D and ERROR_OTHER_MODE arm the universal-remote check, which runs
		 * on the next banner update. The conflict and not-connected cases move the selector back
		 * to the mobile source, both directly and through revertSource.
		 */
		private void handleExtSourceView(AppEvent appEvent, AppCache appCache)
		{
			logger.entering(CLASS_NAME, "handleExtSourceView");
			CompoundSource mobileCompoundSource = appCache.getCurrentMobileCompoundSource();
			switch (appEvent.getError())
			{
				case ERROR_STARTED:
					if (!isBackground)
					{
						startPlayer(appCache.getViewUrl());
					}
					showURCDialog = new ShowURCDialogRunnable(appCache);
					ui.setDisplayedLayout(mobileCompoundSource);
					break;
				case ERROR_USE_AD_OFF:
					ui.showDialogUnableToAudioDescription(SecondTvUi.TAG_DIALOG_UNABLE_TO_AD);
					break;
				case ERROR_3D:
					showMessage(R.string.COM_TV_SID_3D_IS_NOT_SUPPORTED);
					showURCDialog = new ShowURCDialogRunnable(appCache);
					break;
				case ERROR_SOURCE_CONFLICT_AND_DISCONNECTED:
					stopPlayer(new StoppingCallback());
					ui.setMessageState(MessageStates.MESSAGE, R.string.MAPP_SID_SOME_CHANNEL_FORMAT_NOT_SUPPORTED);
					break;
				case ERROR_OTHER_MODE:
					ui.setMessageState(MessageStates.MESSAGE, R.string.MAPP_SID_CANNOT_WATCH_TV_MOBILE_DEVICE_CURRENT_TV_MODE);
					showURCDialog = new ShowURCDialogRunnable(appCache);
					break;
				case ERROR_SOURCE_CONFLICT:
					ui.onSourceChangedExternally(appCache.getCompoundSourceList().indexOf(mobileCompoundSource));
					ui.showToastUnableToChangeSource();
					revertSource();
					break;
				case ERROR_NOT_CONNECTED:
					ui.onSourceChangedExternally(appCache.getCompoundSourceList().indexOf(mobileCompoundSource));
					ui.showToastSourceNotConnected();
					revertSource();
					break;
				case ERROR_INVALID_DEVICE:
					showMessage(R.string.COM_SID_AUTHENTICATION_FAILED);
					break;
				case ERROR_FAILED:
					revertSource();
					break;
			}
		}

		/**
		 * Run-once: the field is cleared whether or not a check was pending.
		 */
		private void runShowURCDialogRunnable()
		{
			if (showURCDialog != null)
			{
				showURCDialog.run();
			}
			showURCDialog = null;
		}

		/**
		 * Used wherever a stop is started from an event, so view requests are allowed again once
		 * the stop finishes.
		 */
		private class StoppingCallback extends BackgroundTaskExecutor.BackgroundExecutorCallbackAdapter
		{
			@Override
			public void onExecutingFinished()
			{
				super.onExecutingFinished();
				isStopping = false;
			}

		}
	}

	/**
	 * Turns source and channel picks in the UI into view requests, and handles the refresh button.
	 */
	private class UiListenerImpl implements SecondTvUi.UiListener
	{
		@Override
		public void onSourceChangedInUi(CompoundSource source)
		{
			logger.entering(this.getClass().getSimpleName(), "onSourceChangedInUi");
			if (source == null || eventSender == null)
			{
				logger.warning("onSourceChangedInUi: returning. Argument is null.");
				return;
			}
			else
			{
				// A non-TV source starts an ext-source view. For TV, the current mobile channel is
				// preferred over the TV's channel, and nothing is sent when both are null.
				if (source.getSourceType() != SourceType.TV)
				{
					startExtSourceView(source);
				}
				else
				{
					AppCache appCache = eventSender.getAppCache();
					if (appCache.getCurrentMobileChannel() != null)
					{
						startSecondTvView(appCache.getCurrentMobileChannel(), appCache.getChannelListType());
					}
					else if (appCache.getCurrentTvChannel() != null)
					{
						startSecondTvView(appCache.getCurrentTvChannel(), appCache.getChannelListType());
					}
				}
				logger.exiting(this.getClass().getSimpleName(), "onSourceChangedInUi");
			}
		}

		@Override
		public void onChannelChangedInUi(Channel channel)
		{
			if (eventSender != null)
			{
				AppCache appCache = eventSender.getAppCache();
				// The channel may be null, in which case startSecondTvView logs and returns
				// without sending.
				startSecondTvView(channel, appCache.getChannelListType());
			}
		}

		@Override
		public void onRefreshClick()
		{
			// Shows progress and marks the view as stopped, so an error in the next view result
			// shows the refresh screen instead of a toast.
			StartViewUtil.startView(eventSender);
			ui.setMessageState(MessageStates.SHOW_PROGRESS);
			isViewStopped = true;
		}

		/**
		 * Guarded by isStopping like startSecondTvView. The request carries only the source id and
		 * type, with the NORMAL flag.
		 */
		private void startExtSourceView(CompoundSource source)
		{
			logger.entering(this.getClass().getSimpleName(), "startExtSourceView");
			if (isStopping || source == null)
			{
				logger.warning("startExtSourceView: returning. Argument is null.");
				return;
			}
			isStopping = true;
			ExtSourceViewInfo extSourceViewInfo = new ExtSourceViewInfo();
			extSourceViewInfo.setId(source.getId());
			extSourceViewInfo.setSourceType(source.getSourceType());
			StartViewUtil.startExtSourceView(eventSender, ForcedFlag.NORMAL, extSourceViewInfo);
			logger.exiting(this.getClass().getSimpleName(), "startExtSourceView");
		}
	}

	/**
	 * Turns gesture-panel swipes and key events into MBR IR keys. A swipe is sent as a direction
	 * key only when its main axis moves more than XY_SENSITIVITY.
	 */
	private class RCEventProvider implements RCEventSenderProvider
	{
		private static final int	XY_SENSITIVITY	= 80;

		@Override
		public void processTouchDevice(TouchOperation opr, Coordinates coordinates)
		{
			logger.entering(CLASS_NAME, "processTouchDevice", eventSender != null);

			if (eventSender != null)
			{
				int dx = coordinates.getDx();
				int dy = coordinates.getDy();
				if ((dx != 0) || (dy != 0))
				{
					// Horizontal unless the swipe is mostly vertical
					boolean defaultXY = dy != 0 ? Math.abs(dx / dy) >= 1 : true;
					if (defaultXY && Math.abs(dx) > XY_SENSITIVITY)
					{
						// Negative dx maps to KEY_RIGHT and negative dy to KEY_DOWN. For example,
						// dx -120 with dy 30 sends the right key.
						sendMbrKey(dx < 0 ? RCKey.KEY_RIGHT.getShadowValue() : RCKey.KEY_LEFT.getShadowValue());
					}
					else if (Math.abs(dy) > XY_SENSITIVITY)
					{
						sendMbrKey(dy < 0 ? RCKey.KEY_DOWN.getShadowValue() : RCKey.KEY_UP.getShadowValue());
					}
				}
			}
		}

		@Override
		public void sendKeyEvent(RCKey key)
		{
			if (eventSender != null)
			{
				// Every key goes through the MBR path here, whatever the clone view state, unlike
				// sendRemoteControlKey.
				sendMbrKey(key.getShadowValue());
			}
		}
	}
}
