/*
 * Turns replies and events arriving from the TV's EMP plugins into AppEvent values for the app.
 * Each package-level handle* entry point casts the response's operation or sub-event, dispatches
 * on it, and on success stores the parsed data in AppCache. Many branches also queue follow-up
 * requests through EventSender, and the replies to those come back through this same class. The
 * main chains are: antenna mode, then channel types, then channel list type, then channel list;
 * the source list and MBR device list replies, which each rebuild the compound source list; and
 * the view-start replies, which rewrite the view URL's host to the socket's peer address and then
 * ask for banner information.
 */
package com.samsung.smartview.service.emp.impl.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.smartview.service.emp.impl.plugin.nnavi.NNaviOperation;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.RemoteControlEvent;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.RemoteControlOperation;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.RemoteControlPlugin;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvError;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvEvent;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Antenna;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.BannerInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelType;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CloneViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CompoundSource;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CurrentMode;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ExtSourceViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ExternalSource;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ForcedFlag;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SecondTvViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Source;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceType;
import com.samsung.smartview.service.emp.impl.plugin.tv.TVTargetLocation;
import com.samsung.smartview.service.emp.impl.plugin.tv.TvPluginOperation;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.EmpStatusCode;
import com.samsung.smartview.service.emp.spi.plugin.EmpPlugin;
import com.samsung.smartview.service.emp.spi.socket.client.WebSocketClient;
import com.samsung.smartview.service.emp.spi.socket.message.EmpEvent;
import com.samsung.smartview.ui.secondtv.util.StartViewUtil;
import com.sec.android.jni.userdataparser.UserDataParser;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class keeps no state of its own beyond its three collaborators. Everything it learns is
 * written into AppCache, and everything it asks for goes out through EventSender.
 */
public class CommonResponseHandler {

	private static final String IP_ADDRESS_PATTERN = "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";//NOSONAR
	/**
	 * A Base64 KEYBOARD_SYNC payload that starts with this prefix is stored as an empty string and
	 * is not decoded.
	 */
	private static final String EMPTY_BYTES = "AA";

	private static final String CLASS_NAME = CommonResponseHandler.class.getSimpleName();

	private final Logger logger = Logger.getLogger(CommonResponseHandler.class.getName());
	/**
	 * Queues outgoing requests. Replies to requests sent from here re-enter through
	 * handleSecondTvOperation or handleTvOperation, so a single reply can start a chain of further
	 * requests.
	 */
	private final EventSender eventSender;
	/**
	 * State shared across replies. Later handlers read what earlier ones stored, such as the
	 * channel type set, the channel list type, the source and MBR lists, and the view URL.
	 */
	private final AppCache appCache;
	/**
	 * Used here only for getRemoteAddress when view URLs are rewritten.
	 */
	private final WebSocketClient webSocketClient;

	public CommonResponseHandler(EventSender eventSender, AppCache appCache, WebSocketClient webSocketClient) {
		this.eventSender = eventSender;
		this.appCache = appCache;
		this.webSocketClient = webSocketClient;
	}

	// Organize the operation methods according to the plugins

	// SecondTvOperation
	AppEvent handleSecondTvOperation(EmpResponse empResponse) {
		// The casts assume the operation is a SecondTvOperation and the status error is a
		// SecondTvError. If either has another type, the cast throws ClassCastException.
		logger.entering(CLASS_NAME, "handleSecondTvOperation", empResponse);

		SecondTvOperation operation = (SecondTvOperation) empResponse.getOperation();
		SecondTvError secondTvError = (SecondTvError) empResponse.getStatusCode().getError();

		AppEvent event;

		// Getter replies store data and sometimes trigger follow-ups. Setter and stop replies only
		// map the status to an event. View-start replies set the view URL and current mode. Any
		// operation not listed here logs a warning and yields EMPTY.
		switch (operation) {

		case GET_AVAILABLE_ACTIONS:
			event = handleGetAvailableActions(operation, secondTvError, empResponse.getParams());
			break;
		case GET_BANNER_INFORMATION:
			event = handleGetBannerInformation(operation, secondTvError, empResponse.getParams());
			break;
		case GET_CHANNEL_LIST:
			event = handleGetChList(operation, secondTvError, empResponse.getParams());
			break;
		case GET_CURRENT_EXTERNAL_SOURCE:
			event = handleGetCurExtSource(operation, secondTvError, empResponse.getParams());
			break;
		case GET_CURRENT_MAIN_TV_CHANNEL:
			event = handleGetCurMainTvChannel(operation, secondTvError, empResponse.getParams());
			break;
		case GET_DTV_INFORMATION:
			event = handleGetDtvInfo(operation, secondTvError, empResponse.getParams());
			break;
		case GET_DETAIL_PROGRAM_INFORMATION:
			event = handleGetDetailPrgInfo(operation, secondTvError, empResponse.getParams());
			break;
		case GET_MBR_DEVICE_LIST:
			event = handleGetMbrDeviceList(operation, secondTvError, empResponse.getParams());
			break;
		case GET_RECORD_CHANNEL:
			event = handleGetRecordChannel(operation, secondTvError, empResponse.getParams());
			break;
		case GET_SOURCE_LIST:
			event = handleGetSourceList(operation, secondTvError, empResponse.getParams());
			break;
		case GET_CURRENT_ANTENNA_MODE:
			event = handleGetCurrentAntennaMode(operation, secondTvError, empResponse.getParams());
			break;

		case SET_ANTENNA_MODE:
			event = handleSetAntMode(operation, secondTvError);
			break;
		case SET_MAIN_TV_CHANNEL:
			event = handleSetMainTvCh(operation, secondTvError);
			break;
		case SET_MAIN_TV_SOURCE:
			event = handleSetMainTvSrc(operation, secondTvError);
			break;
		case START_CLONE_VIEW:
			event = handleStartCloneView(operation, secondTvError, empResponse.getParams());
			break;
		case START_EXT_SOURCE_VIEW:
			event = handleStartExtSrcView(operation, secondTvError, empResponse.getParams());
			break;
		case START_SECOND_TV_VIEW:
			event = handleStartSecondTvView(operation, secondTvError, empResponse.getParams());
			break;
		case STOP_RECORD:
			event = handleStopRecord(operation, secondTvError);
			break;
		case STOP_VIEW:
			event = handleStopView(operation, secondTvError);
			break;

		case SEND_MBR_IR_KEY:
			event = handleSendMbrIrKey(operation, secondTvError);
			break;
		case ENFORCE_AKE:
			event = handleEnforceAke(operation, secondTvError, empResponse.getParams());
			break;
		case GET_CHANNEL_INFORMATION:
			event = handleGetChannelInfo(operation, secondTvError, empResponse.getParams());
			break;
		case GET_CH_TYPE_WITH_ANT_MODE:
			event = handleGetChTypeWithAntMode(operation, secondTvError, empResponse.getParams());
			break;
		case GET_CURRENT_CH_LIST_TYPE:
			event = handleGetCurChListType(operation, secondTvError, empResponse.getParams());
			break;
		default:
			logger.warning("Unhandled case: " + operation);
			event = AppEvent.EMPTY;
			break;
		}
		return event;
	}

	private void startView() {
		StartViewUtil.startView(eventSender);
	}

	private void startCloneView(ForcedFlag forcedFlag) {
		StartViewUtil.startCloneView(eventSender, forcedFlag);
	}

	/*
	 * ENFORCE_AKE reply
	 */
	private AppEvent handleEnforceAke(SecondTvOperation operation, SecondTvError secondTvError, Bundle params) {
		// On OK, AKE is marked as enforced and nothing is reported. On any other status, the flag
		// is cleared and the failure is recorded in the cache, so getEnforceAkeFailed below
		// reflects it.
		logger.entering(CLASS_NAME, "handleEnforceAke");

		AppEvent appEvent;
		switch (secondTvError) {
		case OK:
			appCache.setEnforceAke(true);
			appEvent = AppEvent.EMPTY;
			break;
		default:
			appCache.setEnforceAke(false);
			appCache.enforceAkeFailed();
			appEvent = AppEvent.ENFORCE_AKE_FAILED;
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			break;
		}

		// A clone view is requested after both a successful and a failed AKE.
		startCloneView(ForcedFlag.NORMAL);
		// refresh the TV state unless AKE has already failed more than once
		if (appCache.getEnforceAkeFailed() <=  1) {
			// Each of these requests has its own reply handler. The antenna mode reply starts the
			// chain that ends in GET_CHANNEL_LIST. The source list and MBR device list replies
			// each rebuild the compound source list. The current external source reply resolves
			// which compound source the TV is showing.
			eventSender.send(NNaviOperation.GET_DEVICE_UID.onEvent());
			eventSender.send(new Event(TvPluginOperation.GET_TARGET_LOCATION));

			eventSender.send(new Event(SecondTvOperation.GET_CURRENT_ANTENNA_MODE));
			eventSender.send(new Event(SecondTvOperation.GET_CURRENT_MAIN_TV_CHANNEL));
			eventSender.send(new Event(SecondTvOperation.GET_CURRENT_EXTERNAL_SOURCE));
			eventSender.send(new Event(SecondTvOperation.GET_SOURCE_LIST));
			eventSender.send(new Event(SecondTvOperation.GET_MBR_DEVICE_LIST));
		}
		return appEvent;
	}

	/*
	 * GET_BANNER_INFORMATION reply
	 */
	private AppEvent handleGetBannerInformation(SecondTvOperation operation, SecondTvError secondTvError, final Bundle params) {
		logger.entering(CLASS_NAME, "handleGetBannerInformation");

		// OK stores the banner, starts a view only when no view URL is cached, and updates the
		// mobile-side channel or source. NOT_OK_NOT_STREAMING instead requests a normal clone view
		// and reports nothing.
		switch (secondTvError) {
		case OK:
			final BannerInformation newBannerInformation = SecondTvParam.getBannerInformation(params);
			appCache.setBannerInformation(newBannerInformation);

			// no view started yet
			if (appCache.getViewUrl() == null)
				startView();

			// This runs after startView, whether or not a view was started, so the mobile channel
			// or source is always refreshed on an OK banner.
			detectCurrentMobileSource(newBannerInformation, appCache);

			return AppEvent.BANNER_INFORMATION_UPDATED;
		case NOT_OK_NOT_STREAMING:
			startCloneView(ForcedFlag.NORMAL);
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			break;
		}
		return AppEvent.EMPTY;
	}

	/**
	 * Always leaves a non-null current mobile compound source in the cache. For a channel banner,
	 * the changed flag is true when the channel differs from the cached one; with no cached
	 * channel, equals(null) is false, so the flag is true. The compound source is then an empty
	 * CompoundSource.
	 */
	private void detectCurrentMobileSource(BannerInformation bannerInformation, AppCache appCache) {
		CompoundSource compoundSource = null;
		// The banner carries either a channel or a source
		Channel channel = bannerInformation.getChannel();
		if (channel != null) {
			appCache.setMobileChannelChanged(!channel.equals(appCache.getCurrentMobileChannel()));
			appCache.setCurrentMobileChannel(channel);
			compoundSource = new CompoundSource();
		} else if (bannerInformation.getSource() != null) {
			//Tv External source change for External Source Info Banner
			appCache.setMobileChannelChanged(false);

			Source tvSource = bannerInformation.getSource();
			// Matching uses source type and id only; the activity index is not compared. If the
			// list exists but nothing matches, compoundSource stays null and is replaced by an
			// empty one below. If there is no list, one is built from the banner's type and id.
			List<CompoundSource> compoundSourceList = appCache.getCompoundSourceList();
			if (compoundSourceList != null) {
				for (CompoundSource source : compoundSourceList) {
					if (source.getSourceType() == tvSource.getSourceType() && source.getId() == tvSource.getId()) {
						compoundSource = source;
						break;
					}
				}
			} else {
				compoundSource = new CompoundSource();
				compoundSource.setSourceType(tvSource.getSourceType());
				compoundSource.setId(tvSource.getId());
			}
		}
		// This also covers a banner that carries neither a channel nor a source.
		if (compoundSource == null)
			compoundSource = new CompoundSource();
		appCache.setCurrentMobileCompoundSource(compoundSource);
	}

	/*
	 * START_CLONE_VIEW reply
	 */
	private AppEvent handleStartCloneView(SecondTvOperation operation, final SecondTvError secondTvError,
			final Bundle params) {
		logger.entering(CLASS_NAME, "handleStartCloneView");

		// The error is set on the CLONE_VIEW constant itself, and the caller reads it from the
		// returned event. ERROR_STARTED marks success, and every other error marks a refusal
		// reason.
		AppEvent appEvent = AppEvent.CLONE_VIEW;

		switch (secondTvError) {
		case OK:
			final CloneViewInfo cloneViewInfo = SecondTvParam.getCloneViewInfo(params);
			// The host in the TV-supplied URL is replaced with the address the socket is actually
			// connected to, before the URL is cached.
			appCache.setViewUrl(detectViewUrl(cloneViewInfo.getCloneVewUrl()));

			appCache.setCurrentMode(CurrentMode.CLONE_VIEW);

			// The banner reply is what fills in the mobile channel or source for the newly started
			// view.
			eventSender.send(new Event(SecondTvOperation.GET_BANNER_INFORMATION));

			appEvent.setError(AppEvent.Error.ERROR_STARTED);
			break;
		case NOT_OK_OTHER_MODE:
			appEvent.setError(AppEvent.Error.ERROR_OTHER_MODE);
			break;
		case NOT_OK_EMPTY_CH_LIST:
			appEvent.setError(AppEvent.Error.ERROR_EMPTY_CH_LIST);
			break;
		case NOT_OK_INVALID_DEVICE:
			appEvent.setError(AppEvent.Error.ERROR_INVALID_DEVICE);
			break;
		case NOT_OK_USE_AD_OFF:
			appEvent.setError(AppEvent.Error.ERROR_USE_AD_OFF);
			break;
		case NOT_OK_RECORDING:
			// While the TV is recording, the recording channels are fetched as well, so a
			// RECORDING_CHANNEL_UPDATED event follows this error.
			eventSender.send(new Event(SecondTvOperation.GET_RECORD_CHANNEL));
			appEvent.setError(AppEvent.Error.ERROR_RECORDING);
			break;
		case NOT_OK_3D:
			appEvent.setError(AppEvent.Error.ERROR_3D);
			break;
		case NOT_OK_SOURCE_CONFLICT_AND_DISCONNECTED:
			// Clearing the URL makes the next OK banner reply call startView again, because
			// handleGetBannerInformation checks for a null view URL.
			appCache.setViewUrl(null);
			appEvent.setError(AppEvent.Error.ERROR_SOURCE_CONFLICT_AND_DISCONNECTED);
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			appEvent.setError(AppEvent.Error.ERROR_FAILED);
			break;
		}
		return appEvent;
	}

	private String detectViewUrl(final String rawViewUrl) {
		final Pattern ipPattern = Pattern.compile(IP_ADDRESS_PATTERN);
		final Matcher matcher = ipPattern.matcher(rawViewUrl);
		String result = rawViewUrl;
		if (matcher.find()) {
			final String remoteAddress = webSocketClient.getRemoteAddress();
			if (!matcher.group().equals(remoteAddress)) {
				// The replacement text goes through Matcher.replaceAll, so it is subject to '$'
				// and '\' group syntax. A plain dotted address contains neither.
				result = matcher.replaceAll(remoteAddress);
			}
		}
		return result;
	}

	/*
	 * START_EXT_SOURCE_VIEW reply
	 */
	private AppEvent handleStartExtSrcView(SecondTvOperation operation, final SecondTvError secondTvError,
			final Bundle params) {
		logger.entering(CLASS_NAME, "handleStartExtSrcView");

		// Same pattern as the clone view reply, with EXT_SOURCE_VIEW carrying the error. Two
		// statuses instead fall back to a clone view and return EMPTY.
		AppEvent appEvent = AppEvent.EXT_SOURCE_VIEW;

		switch (secondTvError) {
		case OK:
			final ExtSourceViewInfo extSourceViewInfo = SecondTvParam.getExtSourceViewInfo(params);
			appCache.setViewUrl(detectViewUrl(extSourceViewInfo.getExtSourceViewUrl()));

			appCache.setCurrentMode(CurrentMode.EXT_SOURCE_VIEW);

			eventSender.send(new Event(SecondTvOperation.GET_BANNER_INFORMATION));

			appEvent.setError(AppEvent.Error.ERROR_STARTED);
			break;
		case NOT_OK_INVALID_ARGS:
			// With invalid arguments, a clone view is started only when no view is running.
			// Nothing is reported either way.
			if (appCache.getViewUrl() == null)
				startCloneView(ForcedFlag.NORMAL);
			appEvent = AppEvent.EMPTY;
			break;
		case NOT_OK_OTHER_MODE:
			appEvent.setError(AppEvent.Error.ERROR_OTHER_MODE);
			break;
		case NOT_OK_INVALID_DEVICE:
			appEvent.setError(AppEvent.Error.ERROR_INVALID_DEVICE);
			break;
		case NOT_OK_USE_AD_OFF:
			appEvent.setError(AppEvent.Error.ERROR_USE_AD_OFF);
			break;
		case NOT_OK_3D:
			appEvent.setError(AppEvent.Error.ERROR_3D);
			break;
		case NOT_OK_NOT_CONNECTED:
			appEvent.setError(AppEvent.Error.ERROR_NOT_CONNECTED);
			break;
		case NOT_OK_SOURCE_CONFLICT:
			appEvent.setError(AppEvent.Error.ERROR_SOURCE_CONFLICT);
			break;
		case NOT_OK_SOURCE_CONFLICT_AND_DISCONNECTED:
			appCache.setViewUrl(null);
			appEvent.setError(AppEvent.Error.ERROR_SOURCE_CONFLICT_AND_DISCONNECTED);
			break;
		case NOT_OK_USE_CLONE_VIEW:
			// The TV asked for a clone view, so one is started whatever view is cached. That clone
			// view's own reply produces the CLONE_VIEW event later.
			startCloneView(ForcedFlag.NORMAL);
			appEvent = AppEvent.EMPTY;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			appEvent.setError(AppEvent.Error.ERROR_FAILED);
			break;
		}
		return appEvent;
	}

	/*
	 * START_SECOND_TV_VIEW reply
	 */
	private AppEvent handleStartSecondTvView(SecondTvOperation operation, final SecondTvError secondTvError,
			final Bundle params) {
		logger.entering(CLASS_NAME, "handleStartSecondTvView");

		// Mirrors the external-source reply, but also handles the recording status, which triggers
		// a record channel fetch. NOT_OK_USE_FORCED maps to ERROR_FORCED.
		AppEvent appEvent = AppEvent.SECOND_TV_VIEW;

		switch (secondTvError) {
		case OK:
			final SecondTvViewInfo secondTvViewInfo = SecondTvParam.getSecondTvViewInfo(params);
			appCache.setViewUrl(detectViewUrl(secondTvViewInfo.getSecondTvUrl()));

			appCache.setCurrentMode(CurrentMode.SECOND_TV_VIEW);

			eventSender.send(new Event(SecondTvOperation.GET_BANNER_INFORMATION));

			appEvent.setError(AppEvent.Error.ERROR_STARTED);
			break;
		case NOT_OK_OTHER_MODE:
			appEvent.setError(AppEvent.Error.ERROR_OTHER_MODE);
			break;
		case NOT_OK_INVALID_DEVICE:
			appEvent.setError(AppEvent.Error.ERROR_INVALID_DEVICE);
			break;
		case NOT_OK_USE_AD_OFF:
			appEvent.setError(AppEvent.Error.ERROR_USE_AD_OFF);
			break;
		case NOT_OK_RECORDING:
			eventSender.send(new Event(SecondTvOperation.GET_RECORD_CHANNEL));
			appEvent.setError(AppEvent.Error.ERROR_RECORDING);
			break;
		case NOT_OK_3D:
			appEvent.setError(AppEvent.Error.ERROR_3D);
			break;
		case NOT_OK_SOURCE_CONFLICT:
			appEvent.setError(AppEvent.Error.ERROR_SOURCE_CONFLICT);
			break;
		case NOT_OK_SOURCE_CONFLICT_AND_DISCONNECTED:
			appCache.setViewUrl(null);
			appEvent.setError(AppEvent.Error.ERROR_SOURCE_CONFLICT_AND_DISCONNECTED);
			break;
		case NOT_OK_USE_CLONE_VIEW:
			startCloneView(ForcedFlag.NORMAL);
			appEvent = AppEvent.EMPTY;
			break;
		case NOT_OK_USE_FORCED:
			appEvent.setError(AppEvent.Error.ERROR_FORCED);
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			appEvent.setError(AppEvent.Error.ERROR_FAILED);
			break;
		}
		return appEvent;
	}

	/*
	 * GET_CURRENT_ANTENNA_MODE reply
	 */
	private AppEvent handleGetCurrentAntennaMode(SecondTvOperation operation, SecondTvError secondTvError, Bundle params) {
		logger.entering(CLASS_NAME, "handleGetCurrentAntennaMode");

		AppEvent event;

		switch (secondTvError) {
		case OK:
			// This is the first step of the channel chain. The antenna is cached, and its mode is
			// put into the next request's bundle. The chain continues with
			// GET_CH_TYPE_WITH_ANT_MODE, then GET_CURRENT_CH_LIST_TYPE, then GET_CHANNEL_LIST.
			final Antenna antennaBundle = SecondTvParam.getAntenna(params);
			appCache.setAntenna(antennaBundle);

			Event antennaEvent = new Event(SecondTvOperation.GET_CH_TYPE_WITH_ANT_MODE);
			SecondTvParam.setAntennaMode(antennaBundle.getMode(), antennaEvent.getBundle());
			eventSender.send(antennaEvent);

			event = AppEvent.ANTENNA_MODE_UPDATED;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			event = AppEvent.EMPTY;
			break;
		}
		return event;
	}

	/*
	 * GET_AVAILABLE_ACTIONS reply
	 */
	private AppEvent handleGetAvailableActions(SecondTvOperation operation, SecondTvError secondTvError, Bundle params) {
		logger.entering(CLASS_NAME, "handleGetAvailableActions");

		// The actions are cached on OK. Both paths return EMPTY, so the app gets no event for this
		// reply.
		switch (secondTvError) {
		case OK:
			appCache.setAvailableActions(SecondTvParam.getAvailableActions(params));
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			return AppEvent.EMPTY;
		}
		return AppEvent.EMPTY;
	}

	/*
	 * GET_CHANNEL_LIST reply
	 */
	private AppEvent handleGetChList(SecondTvOperation operation, SecondTvError secondTvError, Bundle params) {
		logger.entering(CLASS_NAME, "handleGetChList");

		AppEvent event;
		switch (secondTvError) {
		case OK:
			// The channel list is filtered in two stages: first by the cached channel type set,
			// then by the reply's own list type. For example, channels of types A, A and B with a
			// type set of {A} leave two channels; list type FREE then keeps those whose
			// information lacks SCRAMBLED. In the request chain, the type set is cached before
			// GET_CHANNEL_LIST is sent.
			ChannelList newChannelList = SecondTvParam.getChannelList(params);

			final CopyOnWriteArrayList<Channel> wholeChannels = newChannelList.getChannels();
			final CopyOnWriteArrayList<Channel> fitChannelType = new CopyOnWriteArrayList<Channel>();
			// keep only channels whose type is in the cached channel type set
			final Collection<ChannelType> currentChannelTypeSet = appCache.getChannelTypeSet();
			for (final Channel channel : wholeChannels) {
				if (currentChannelTypeSet.contains(channel.getType())) {
					fitChannelType.add(channel);
				}
			}

			final CopyOnWriteArrayList<Channel> toSetChannels = new CopyOnWriteArrayList<Channel>();
			// Most cases keep channels whose information contains the matching flag. FREE is the
			// inverse of SCRAMBLED. Any list type not listed leaves the result empty.
			switch (newChannelList.getChListType()) {
			case ALL:
				toSetChannels.addAll(fitChannelType);
				break;
			case ADDED:
				for (final Channel channel : fitChannelType) {
					if (channel.getChannelInformation().contains(ChannelInfo.ADDED)) {
						toSetChannels.add(channel);
					}
				}
				break;
			case TV:
				for (final Channel channel : fitChannelType) {
					if (channel.getChannelInformation().contains(ChannelInfo.TV)) {
						toSetChannels.add(channel);
					}
				}
				break;
			case RADIO:
				for (final Channel channel : fitChannelType) {
					if (channel.getChannelInformation().contains(ChannelInfo.RADIO)) {
						toSetChannels.add(channel);
					}
				}
				break;
			case DATA_OTHER:
				for (final Channel channel : fitChannelType) {
					if (channel.getChannelInformation().contains(ChannelInfo.DATA)) {
						toSetChannels.add(channel);
					}
				}
				break;
			case ANALOG:
				for (final Channel channel : fitChannelType) {
					if (channel.getChannelInformation().contains(ChannelInfo.ANALOG)) {
						toSetChannels.add(channel);
					}
				}
				break;
			case FREE:
				for (final Channel channel : fitChannelType) {
					if (!channel.getChannelInformation().contains(ChannelInfo.SCRAMBLED)) {
						toSetChannels.add(channel);
					}
				}
				break;
			case SCRAMBLED:
				for (final Channel channel : fitChannelType) {
					if (channel.getChannelInformation().contains(ChannelInfo.SCRAMBLED)) {
						toSetChannels.add(channel);
					}
				}
				break;
			case SEARCHED:
				for (final Channel channel : fitChannelType) {
					if (channel.getChannelInformation().contains(ChannelInfo.SEARCHED)) {
						toSetChannels.add(channel);
					}
				}
				break;
			case FAVORITE:
				for (final Channel channel : fitChannelType) {
					if (channel.getChannelInformation().contains(ChannelInfo.FAVORITE)) {
						toSetChannels.add(channel);
					}
				}
				break;
			case MY_CHANNEL_1:
				for (final Channel channel : fitChannelType) {
					if (channel.getChannelInformation().contains(ChannelInfo.MY_CHANNEL_1)) {
						toSetChannels.add(channel);
					}
				}
				break;
			case MY_CHANNEL_2:
				for (final Channel channel : fitChannelType) {
					if (channel.getChannelInformation().contains(ChannelInfo.MY_CHANNEL_2)) {
						toSetChannels.add(channel);
					}
				}
				break;
			case MY_CHANNEL_3:
				for (final Channel channel : fitChannelType) {
					if (channel.getChannelInformation().contains(ChannelInfo.MY_CHANNEL_3)) {
						toSetChannels.add(channel);
					}
				}
				break;
			case MY_CHANNEL_4:
				for (final Channel channel : fitChannelType) {
					if (channel.getChannelInformation().contains(ChannelInfo.MY_CHANNEL_4)) {
						toSetChannels.add(channel);
					}
				}
				break;
			case MY_CHANNEL_5:
				for (final Channel channel : fitChannelType) {
					if (channel.getChannelInformation().contains(ChannelInfo.MY_CHANNEL_5)) {
						toSetChannels.add(channel);
					}
				}
				break;
			case SATELLITE:
				for (final Channel channel : fitChannelType) {
					// Compares with the satellite id of the cached list type, which is set by
					// GET_CURRENT_CH_LIST_TYPE or by the previous channel list reply. With no
					// cached list type, no channel is kept. intValue unboxes the channel's
					// satellite id.
					if (appCache.getChannelListType() != null && channel.getSatelliteId().intValue() == appCache.getChannelListType().getSatelliteId()) {
						toSetChannels.add(channel);
					}
				}
				break;
			case SATELLITE_ASTRA_HD_PLUS:
				for (final Channel channel : fitChannelType) {
					if (appCache.getChannelListType() != null && channel.getSatelliteId().intValue() == appCache.getChannelListType().getSatelliteId()) {
						// Astra HD+ lists further require bouquet information on the channel.
						if (channel.getAstraHdPlusBouquetInfo() != null) {
							toSetChannels.add(channel);
						}
					}
				}
				break;
			default:
				break;
			}
			// The filtered channels replace those in the reply object, and that object is what
			// gets cached.
			newChannelList.setChannels(toSetChannels);
			appCache.setChannelList(newChannelList);
			// The cached list type becomes a bare ChannelList holding only this reply's type and
			// satellite id. The next satellite filter therefore compares against this satellite
			// id.
			final ChannelList channelListWithType = new ChannelList().setChListType(newChannelList.getChListType())
					.setSatelliteId(newChannelList.getSatelliteId());
			appCache.setChannelListType(channelListWithType);

			event = AppEvent.CHANNEL_LIST_UPDATED;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			return AppEvent.EMPTY;
		}
		return event;
	}

	/*
	 * GET_CURRENT_EXTERNAL_SOURCE reply
	 */
	private AppEvent handleGetCurExtSource(SecondTvOperation operation, final SecondTvError secondTvError, Bundle params) {
		logger.entering(CLASS_NAME, "handleGetCurExtSource");

		AppEvent event;
		switch (secondTvError) {
		case OK:
			// The raw external source is cached first, and detailTvSource then resolves it to a
			// compound source.
			ExternalSource externalSource = SecondTvParam.getCurrentExternalSource(params);
			appCache.setCurrentExtSource(externalSource);
			detailTvSource(externalSource, appCache);
			event = AppEvent.TV_SOURCE_UPDATED;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			event = AppEvent.EMPTY;
			break;
		}
		return event;
	}

	/**
	 * If a compound source list is cached, the entry matching type, id and activity index becomes
	 * the current TV source. If no entry matches, the previous current TV source is left
	 * unchanged. Without a list, a new compound source is built from the three reported values.
	 */
	private void detailTvSource(ExternalSource externalSource, AppCache appCache) {
		SourceType currentExternalSource = externalSource.getCurrentExternalSource();
		int currentId = externalSource.getId();
		int currentMbrActivityIndex = externalSource.getCurrentMbrActivityIndex();

		List<CompoundSource> compoundSourceList = appCache.getCompoundSourceList();
		if (compoundSourceList != null) {
			// an activity index of 0 on the source also matches a non-positive index from the TV
			for (CompoundSource compoundSource : compoundSourceList) {
				// For example, a TV index of -1 matches an entry with index 0, but a TV index of 2
				// does not match an entry with index 0.
				boolean isIndexEqual = compoundSource.getActivityIndex() == currentMbrActivityIndex || (currentMbrActivityIndex <= 0 && compoundSource.getActivityIndex() == 0);
				if (compoundSource.getSourceType() == currentExternalSource && compoundSource.getId() == currentId && isIndexEqual) {
					appCache.setCurrentTvCompoundSource(compoundSource);
					return;
				}
			}
			return;
		}
		CompoundSource compoundSource = new CompoundSource();
		compoundSource.setSourceType(currentExternalSource);
		compoundSource.setId(currentId);
		compoundSource.setActivityIndex(currentMbrActivityIndex);
		appCache.setCurrentTvCompoundSource(compoundSource);
	}

	/*
	 * GET_CURRENT_MAIN_TV_CHANNEL reply
	 */
	private AppEvent handleGetCurMainTvChannel(SecondTvOperation operation, SecondTvError secondTvError, Bundle params) {
		logger.entering(CLASS_NAME, "handleGetCurMainTvChannel");

		AppEvent event;
		switch (secondTvError) {
		case OK:
			Channel curChannel = SecondTvParam.getChannel(params);
			// The cached current TV channel is replaced, and TV_CHANNEL_UPDATED tells the app to
			// read it.
			appCache.setCurrentTvChannel(curChannel);
			event = AppEvent.TV_CHANNEL_UPDATED;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			event = AppEvent.EMPTY;
			break;
		}
		return event;
	}

	/*
	 * GET_DTV_INFORMATION reply
	 */
	private AppEvent handleGetDtvInfo(SecondTvOperation operation, SecondTvError secondTvError, final Bundle params) {
		logger.entering(CLASS_NAME, "handleGetDtvInfo");

		switch (secondTvError) {
		case OK:
			// The DTV information is cached only on OK. The app is not notified in either case.
			appCache.setDtvInfo(SecondTvParam.getDtvInformation(params));
			break;
		default:
			logger.warning("Unhandled case: " + operation +  "/" + secondTvError);
			break;
		}
		return AppEvent.EMPTY;
	}

	/*
	 * GET_MBR_DEVICE_LIST reply
	 */
	private AppEvent handleGetMbrDeviceList(SecondTvOperation operation, SecondTvError secondTvError, Bundle params) {
		logger.entering(CLASS_NAME, "handleGetMbrDeviceList");

		AppEvent event;
		switch (secondTvError) {
		case OK:
			// The device list is cached first, so the rebuild below combines it with whatever
			// source list is already cached. Rebuilding must precede detectCurrentTvSource, which
			// searches the new compound list.
			appCache.setMbrDeviceList(SecondTvParam.getMbrDeviceList(params));

			SourceList sourceList = appCache.getSourceList();
			appCache.setCompoundSourceList(SourceListUtil.getCompoundSourceList(sourceList, appCache.getMbrDeviceList()));

			detectCurrentTvSource();

			event = AppEvent.SOURCE_LIST_UPDATED;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			event = AppEvent.EMPTY;
			break;
		}
		return event;
	}

	/*
	 * GET_RECORD_CHANNEL reply
	 */
	private AppEvent handleGetRecordChannel(SecondTvOperation operation, SecondTvError secondTvError, Bundle params) {
		logger.entering(CLASS_NAME, "handleGetRecordChannel");

		AppEvent event;
		switch (secondTvError) {
		case OK:
			// On OK, the recording channels replace the cached ones and RECORDING_CHANNEL_UPDATED
			// is returned.
			appCache.setRecordChannels(SecondTvParam.getRecordChannels(params));

			event = AppEvent.RECORDING_CHANNEL_UPDATED;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			event = AppEvent.EMPTY;
			break;
		}
		return event;
	}

	/*
	 * GET_SOURCE_LIST reply
	 */
	private AppEvent handleGetSourceList(SecondTvOperation operation, SecondTvError secondTvError, final Bundle params) {
		logger.entering(CLASS_NAME, "handleGetSourceList");

		AppEvent event;
		switch (secondTvError) {
		case OK:
			// This mirrors the MBR reply: the new source list is combined with the cached MBR
			// device list, and the current TV source is then re-detected.
			final SourceList sourceListHolder = SecondTvParam.getSourceList(params);
			appCache.setSourceList(sourceListHolder);
			appCache.setCompoundSourceList(SourceListUtil.getCompoundSourceList(appCache.getSourceList(), appCache.getMbrDeviceList()));
			detectCurrentTvSource();

			event = AppEvent.SOURCE_LIST_UPDATED;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			event = AppEvent.EMPTY;
			break;
		}
		return event;
	}

	/**
	 * Takes the current type and id from the cached source list, or falls back to the cached
	 * current TV compound source. The first compound entry with the same type and id is stored as
	 * a new CompoundSource built from it. The activity index is not compared. If nothing matches,
	 * the cache is unchanged; with neither source, a null type and id 0 are searched for.
	 */
	private void detectCurrentTvSource() {
		SourceType curSourceType = null;
		int curSourceId = 0;

		SourceList sourceList = appCache.getSourceList();
		if (sourceList != null) {
			curSourceType = sourceList.getCurrentSourceType();
			curSourceId = sourceList.getCurrentSourceId();
		} else {
			CompoundSource tvCompoundSource = appCache.getCurrentTvCompoundSource();
			if (tvCompoundSource != null) {
				curSourceType = tvCompoundSource.getSourceType();
				curSourceId = tvCompoundSource.getId();
			}
		}
		List<CompoundSource> compoundSourceList = appCache.getCompoundSourceList();
		for (CompoundSource compoundSource : compoundSourceList) {
			if (compoundSource.getSourceType() == curSourceType && compoundSource.getId() == curSourceId) {
				CompoundSource currentTvSource = new CompoundSource(compoundSource);
				appCache.setCurrentTvCompoundSource(currentTvSource);
				break;
			}
		}
	}

	/*
	 * GET_CHANNEL_INFORMATION reply
	 */
	private AppEvent handleGetChannelInfo(SecondTvOperation operation, SecondTvError secondTvError, Bundle params) {
		logger.entering(CLASS_NAME, "handleGetChannelInfo");

		switch (secondTvError) {
		case OK:
			final Channel channelBundle = SecondTvParam.getChannel(params);
			// The channel information is cached only on OK. Both paths return EMPTY.
			appCache.setChannelInfo(channelBundle);
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			break;
		}

		return AppEvent.EMPTY;
	}

	/*
	 * GET_CH_TYPE_WITH_ANT_MODE reply
	 */
	private AppEvent handleGetChTypeWithAntMode(SecondTvOperation operation, SecondTvError secondTvError, Bundle params) {
		logger.entering(CLASS_NAME, "handleGetChTypeWithAntMode");

		AppEvent event;

		switch (secondTvError) {
		case OK:
			// Stores the type set that handleGetChList filters on, then continues the chain. On
			// failure, the chain stops here.
			appCache.setChannelTypeSet(SecondTvParam.getChannelTypeSet(params));
			eventSender.send(new Event(SecondTvOperation.GET_CURRENT_CH_LIST_TYPE));
			event = AppEvent.EMPTY;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			event = AppEvent.EMPTY;
			break;
		}
		return event;
	}

	/*
	 * GET_CURRENT_CH_LIST_TYPE reply
	 */
	private AppEvent handleGetCurChListType(SecondTvOperation operation, SecondTvError secondTvError, Bundle params) {
		logger.entering(CLASS_NAME, "handleGetCurChListType");

		switch (secondTvError) {
		case OK:
			appCache.setChannelListType(SecondTvParam.getChannelListType(params));
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			break;
		}
		// The channel list is requested even when this reply failed, so the chain still reaches
		// GET_CHANNEL_LIST, using the previously cached list type for satellite filtering.
		eventSender.send(new Event(SecondTvOperation.GET_CHANNEL_LIST));

		return AppEvent.EMPTY;
	}

	/*
	 * GET_DETAIL_PROGRAM_INFORMATION reply
	 */
	private AppEvent handleGetDetailPrgInfo(SecondTvOperation operation, SecondTvError secondTvError, Bundle params) {
		logger.entering(CLASS_NAME, "handleGetDetailPrgInfo");

		switch (secondTvError) {
		case OK:
			// The program details are cached only on OK, and no event is raised.
			appCache.setDetailPrgInfo(SecondTvParam.getDetailPrgInfo(params));
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			break;
		}
		return AppEvent.EMPTY;
	}

	/*
	 * SEND_MBR_IR_KEY reply
	 */
	private AppEvent handleSendMbrIrKey(SecondTvOperation operation, SecondTvError secondTvError) {
		logger.entering(CLASS_NAME, "handleSendMbrIrKey");

		AppEvent event;
		// Both branches return EMPTY. The only effect of a non-OK status is the warning log. The
		// antenna-mode setter below behaves the same way.
		switch (secondTvError) {
		case OK:
			event = AppEvent.EMPTY;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			event = AppEvent.EMPTY;
			break;
		}
		return event;
	}

	/*
	 * SET_ANTENNA_MODE reply
	 */
	private AppEvent handleSetAntMode(SecondTvOperation operation, SecondTvError secondTvError) {
		logger.entering(CLASS_NAME, "handleSetAntMode");

		AppEvent event;
		switch (secondTvError) {
		case OK:
			event = AppEvent.EMPTY;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			event = AppEvent.EMPTY;
			break;
		}
		return event;
	}

	/*
	 * SET_MAIN_TV_CHANNEL reply
	 */
	private AppEvent handleSetMainTvCh(SecondTvOperation operation, SecondTvError secondTvError) {
		logger.entering(CLASS_NAME, "handleSetMainTvCh");

		AppEvent event;
		// The three outcomes map to success, failure caused by recording, or any other failure.
		// Only the recording case also requests the recording channels.
		switch (secondTvError) {
		case OK:
			event = AppEvent.SET_TV_CHANNEL_SUCCESS;
			break;
		//When TV is recording error can be returned
		case NOT_OK_RECORDING:
			eventSender.send(new Event(SecondTvOperation.GET_RECORD_CHANNEL));
			event = AppEvent.SET_TV_CHANNEL_FAILED_RECORDING;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			event = AppEvent.SET_TV_CHANNEL_FAILED;
			break;
		}
		return event;
	}

	/*
	 * SET_MAIN_TV_SOURCE reply
	 */
	private AppEvent handleSetMainTvSrc(SecondTvOperation operation, SecondTvError secondTvError) {
		logger.entering(CLASS_NAME, "handleSetMainTvSrc");

		AppEvent event;
		switch (secondTvError) {
		case OK:
			event = AppEvent.SET_TV_SOURCE_SUCCESS;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			event = AppEvent.SET_TV_SOURCE_FAILED;
			break;
		}
		return event;
	}

	/*
	 * STOP_RECORD reply
	 */
	private AppEvent handleStopRecord(SecondTvOperation operation, SecondTvError secondTvError) {
		logger.entering(CLASS_NAME, "handleStopRecord");

		AppEvent event;

		// Any of these four statuses gives the app STOP_RECORDING. Other statuses yield EMPTY.
		switch (secondTvError) {
		case OK:
		case NOT_OK:
		case NOT_OK_NOT_RECORDING:
		case NOT_OK_SHORT_DURATION:
			event = AppEvent.STOP_RECORDING;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			event = AppEvent.EMPTY;
			break;
		}
		return event;
	}

	/*
	 * STOP_VIEW reply
	 */
	private AppEvent handleStopView(SecondTvOperation operation, SecondTvError secondTvError) {
		logger.entering(CLASS_NAME, "handleStopView");

		AppEvent event;

		// These statuses clear the cached view URL, so the next OK banner reply starts a view
		// again. They also reset the native UserDataParser before VIEW_STOPPED is reported.
		switch (secondTvError) {
		case OK:
		case NOT_OK:
		case NOT_OK_NOT_SUPPORT:
		case NOT_OK_OTHER_MODE:
			appCache.setViewUrl(null);
			UserDataParser.initialize();
			event = AppEvent.VIEW_STOPPED;
			break;
		default:
			logger.warning("Unhandled case: " + operation + "/" + secondTvError);
			event = AppEvent.EMPTY;
			break;
		}
		return event;
	}

	// RemoteControlOperation
	AppEvent handleRemoteControlOperation(final EmpResponse empResponse) {
		// Every remote-control reply reaches the warning log and yields EMPTY.
		logger.entering(CLASS_NAME, "handleRemoteControlOperation");

		RemoteControlOperation operation = (RemoteControlOperation) empResponse.getOperation();
		AppEvent responseEvent = AppEvent.EMPTY;

		switch (operation) {
		}

		logger.warning("Unhandled case: " + operation);
		return responseEvent;
	}

	// NNaviOperation
	AppEvent handleNNaviOperation(final EmpResponse response, final Iterable<EmpPlugin> plugins) {
		logger.entering(CLASS_NAME, "handleNNaviOperation");

		// The reply bundle is read directly, so it is expected to be present.
		final Bundle bundle = response.getParams();
		// Store UID and uses it later
		if (bundle.containsKey(NNaviOperation.GET_DEVICE_UID.getName())) {
			// Every RemoteControlPlugin in the iterable receives the same UID, and other plugin
			// types are skipped. A reply without the UID key changes nothing. The result is always
			// EMPTY.
			for (final EmpPlugin plugin : plugins) {
				if (plugin instanceof RemoteControlPlugin) {
					((RemoteControlPlugin) plugin).setDeviceUID(bundle.getString(NNaviOperation.GET_DEVICE_UID.getName()));
				}
			}
		}
		return AppEvent.EMPTY;
	}

	AppEvent handleTvOperation(final EmpResponse response) {
		logger.entering(CLASS_NAME, "handleTvOperation");

		final TvPluginOperation operation = (TvPluginOperation) response.getOperation();
		EmpStatusCode<?> statusCode = response.getStatusCode();

		AppEvent event;
		switch (operation) {
		case GET_TARGET_LOCATION:
			Bundle replyBundle = response.getParams();
			// An error status, a missing bundle or a missing key yields EMPTY and leaves the
			// cached location as it was.
			if (statusCode.hasError() || replyBundle == null || !replyBundle.containsKey(TvPluginOperation.GET_TARGET_LOCATION.getName())) {
				event = AppEvent.EMPTY;
				break;
			}
			// The integer in the bundle is converted to a location through
			// TVTargetLocation.valueOf before being cached.
			TVTargetLocation targetLocation = TVTargetLocation.valueOf(replyBundle.getInt(TvPluginOperation.GET_TARGET_LOCATION.getName()));
			this.appCache.setTvTargetLocation(targetLocation);

			event = AppEvent.TV_LOCATION_UPDATED;
			break;

		default:
			event = AppEvent.EMPTY;
			break;
		}
		return event;
	}

	// SecondTvEvent
	AppEvent handleSecondTvEvent(EmpEvent empEvent) {
		logger.entering(CLASS_NAME, "handleSecondTvEvent");

		SecondTvEvent stEvent = (SecondTvEvent) empEvent.getSubEvent();
		// requestFurtherDetails both sends refresh requests and decides whether to map the event.
		// Refresh-type events return EMPTY here, and their replies raise the update events later.
		final boolean handleMapping = requestFurtherDetails(stEvent);
		final AppEvent result = handleMapping ? mapToAppEvent(stEvent) : AppEvent.EMPTY;

		return result;
	}

	// RemoteControlEvent
	AppEvent handleRemoteControlEvent(EmpEvent empEvent) {
		logger.entering(CLASS_NAME, "handleRemoteControlEvent");

		RemoteControlEvent stEvent = (RemoteControlEvent) empEvent.getSubEvent();
		// Remote-control events are not filtered and go straight to the keyboard mapping.
		return mapToAppEvent(stEvent);
	}

	// ---------------- HELPER METHODS ----------------

	private boolean requestFurtherDetails(SecondTvEvent event) {
		// Returns false for the five list and channel change events after queuing their refresh
		// requests, and true for any other event. EMP_CHANNEL_LIST_CHANGED re-enters at antenna
		// mode and walks the whole chain. EMP_CHANNEL_LIST_TYPE_CHANGED enters mid-chain and
		// reuses the cached channel type set.
		boolean result = true;

		logger.entering(CLASS_NAME, "requestFurtherDetails");
		
		switch (event.getEventType()) {
		// Only listen for those and renew cache data.
		case EMP_TV_CHANNEL_CHANGED:
			eventSender.send(new Event(SecondTvOperation.GET_CURRENT_EXTERNAL_SOURCE));
			eventSender.send(new Event(SecondTvOperation.GET_CURRENT_MAIN_TV_CHANNEL));
			result = false;
			break;
		case EMP_CHANNEL_LIST_CHANGED:
			eventSender.send(new Event(SecondTvOperation.GET_CURRENT_ANTENNA_MODE));
			result = false;
			break;
		case EMP_SOURCE_LIST_CHANGED:
			eventSender.send(new Event(SecondTvOperation.GET_CURRENT_EXTERNAL_SOURCE));
			eventSender.send(new Event(SecondTvOperation.GET_SOURCE_LIST));
			result = false;
			break;
		case EMP_MBR_DEVICE_LIST_CHANGED:
			eventSender.send(new Event(SecondTvOperation.GET_CURRENT_EXTERNAL_SOURCE));
			eventSender.send(new Event(SecondTvOperation.GET_MBR_DEVICE_LIST));
			result = false;
			break;
		case EMP_CHANNEL_LIST_TYPE_CHANGED:
			eventSender.send(new Event(SecondTvOperation.GET_CURRENT_CH_LIST_TYPE));
			result = false;
			break;
		// Other events are mapped to app events.
		default:
			break;
		}
		return result;
	}

	private AppEvent mapToAppEvent(RemoteControlEvent event) {
		logger.entering(CLASS_NAME, "mapToAppEvent");

		AppEvent appEvent;
		boolean isSet;
		String str;
		AppCache.CachedKeyboardParams cachedKeyBoardParams;
		// KEYBOARD_SHOW marks the keyboard as shown and records the DONE key flag. KEYBOARD_HIDE
		// marks it hidden. KEYBOARD_SYNC stores the text, decoding data1 from Base64 only when
		// data2 is non-empty. For example, data1 "abc" with an empty data2 is stored as "abc".
		// Other event types yield EMPTY.
		switch (event.getEventType()) {
		case KEYBOARD_SHOW:
			isSet = !TextUtils.isEmpty(event.getData2());// DONE key flag comes in data2
			appCache.getCachedKeyBoardParams().setDoneKey(isSet);
			appCache.getCachedKeyBoardParams().setKeyBoardDisplayed(true);
			appEvent = AppEvent.SHOW_KEYBOARD;
			break;
		case KEYBOARD_HIDE:
			appCache.getCachedKeyBoardParams().setKeyBoardDisplayed(false);
			appEvent = AppEvent.HIDE_KEYBOARD;
			break;
		case KEYBOARD_SYNC:
			isSet = !TextUtils.isEmpty(event.getData2());// non-empty data2 means data1 is Base64 encoded
			str = event.getData1();
			cachedKeyBoardParams = appCache.getCachedKeyBoardParams();
			if (isSet) {// Base64.
				if (str.startsWith(EMPTY_BYTES)) {
					str = "";
				} else {
					// The decoded bytes are turned into a String using the platform default
					// charset.
					str = new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
				}
			}
			cachedKeyBoardParams.setKeyString(str);
			appEvent = AppEvent.SYNC_KEYBOARD;
			break;
		default:
			appEvent = AppEvent.EMPTY;
			break;
		}
		return appEvent;
	}

	/**
	 * Only reached for events that requestFurtherDetails did not consume. Three event types map to
	 * power-off or disconnect events, and the rest yield EMPTY.
	 */
	private AppEvent mapToAppEvent(SecondTvEvent event) {
		logger.entering(CLASS_NAME, "mapToAppEvent");

		AppEvent appEvent;
		switch (event.getEventType()) {
		case EMP_TV_POWER_OFF:
			appEvent = AppEvent.TV_POWER_OFF;
			break;
		case EMP_NETWORK_CHANGED:
			appEvent = AppEvent.DISCONNECT;
			break;
		case EMP_DISCONNECT_SOURCE:
			appEvent = AppEvent.DISCONNECT_SOURCE;
			break;
		default:
			appEvent = AppEvent.EMPTY;
			break;
		}
		return appEvent;
	}
	
	/**
	 * The response is ignored, and the result is always EMPTY.
	 */
	public AppEvent handleGamesOperation(EmpResponse response) {
		return AppEvent.EMPTY;
	}
}
