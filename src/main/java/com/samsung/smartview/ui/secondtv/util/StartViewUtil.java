/*
 * Static helpers that build view-start and view-stop events and send them through an EventSender,
 * keeping the sender's AppCache in step. startView chooses which view to start from the cached
 * current mode. It falls back to a clone view when banner information or the mode is missing, and
 * builds view info from the banner when none is cached. The second-TV and external-source starts
 * stamp the given ForcedFlag on their view info, store it in the cache, then send an event whose
 * bundle carries it. stopView sends the cached view URL and clears it. Every public method logs
 * and returns without sending if the sender is null.
 */
package com.samsung.smartview.ui.secondtv.util;

import com.samsung.smartview.service.emp.impl.common.AppCache;
import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.impl.common.EventSender;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.BannerInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CloneViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CurrentMode;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ExtSourceViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ForcedFlag;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SecondTvViewInfo;
import com.samsung.smartview.service.emp.spi.message.Operation;

import java.util.logging.Logger;

/**
 * Util class that sends the events which start and stop the TV views.
 */
public final class StartViewUtil {

    private final static String CLASS_NAME = StartViewUtil.class.getSimpleName();
    private final static Logger logger = Logger.getLogger(StartViewUtil.class.getName());

    /**
     * Private constructor: the class holds only static helpers and is never instantiated.
     */
    private StartViewUtil() {
    }

    public static void startView(EventSender eventSender) {
        logger.entering(CLASS_NAME, "startView");
        if (eventSender == null) {
            logger.info("Invalid arguments");
            return;
        }

        AppCache appCache = eventSender.getAppCache();
        BannerInformation bannerInformation = appCache.getBannerInformation();
        // Without banner data or a known mode, a clone view is started with the normal flag, so
        // the caller always gets some view.
        if (bannerInformation == null || appCache.getCurrentMode() == null) {
            startCloneView(eventSender, ForcedFlag.NORMAL);
            logger.fine("startCloneView");
            return;
        }

        // A mode other than the three handled cases sends nothing.
        switch (appCache.getCurrentMode()) {
            case CLONE_VIEW:
                startCloneView(eventSender, ForcedFlag.NORMAL);
                logger.fine("startCloneView");
                break;
            case SECOND_TV_VIEW:
                // A cached second-TV info wins. Otherwise one is built from the banner's channel,
                // channel-list type and that channel's satellite id.
                SecondTvViewInfo secondTvViewInfo = appCache.getSecondTvViewInfo() != null ? appCache.getSecondTvViewInfo() :
                        new SecondTvViewInfo().setChannel(bannerInformation.getChannel()).setChannelListType(bannerInformation.getChannelListType()).
                                setSatelliteId(bannerInformation.getChannel().getSatelliteId());
                startSecondTvView(eventSender, ForcedFlag.NORMAL, secondTvViewInfo);
                logger.fine("startSecondTVView");
                break;
            case EXT_SOURCE_VIEW:
                // The same fallback as above, built from the banner's source type and id.
                ExtSourceViewInfo extSourceViewInfo = appCache.getExtSourceViewInfo() != null ? appCache.getExtSourceViewInfo() :
                        new ExtSourceViewInfo().setSourceType(bannerInformation.getSource().getSourceType()).setId(bannerInformation.getSource().getId());
                startExtSourceView(eventSender, ForcedFlag.NORMAL, extSourceViewInfo);
                logger.fine("startExtSourceView");
                break;
        }
        // The exiting log is reached only through the switch; the early returns above skip it.
        logger.exiting(CLASS_NAME, "startView");
    }

    public static void startCloneView(EventSender eventSender, ForcedFlag forcedFlag) {
        logger.entering(CLASS_NAME, "startCloneView");
        if (eventSender == null) {
            logger.info("Invalid arguments");
            return;
        }
        // The clone info is built fresh for each call and, unlike the other starts, is not cached.
        eventSender.send(newEventStartCloneView(SecondTvOperation.START_CLONE_VIEW, forcedFlag));
    }

    /**
     * This overload restarts whatever second-TV info a previous start cached; with nothing cached,
     * it logs and sends nothing.
     */
    public static void startSecondTvView(EventSender eventSender, ForcedFlag forcedFlag) {
        logger.entering(CLASS_NAME, "startSecondTvView");
        if (eventSender == null) {
            logger.info("Invalid arguments");
            return;
        }

        AppCache appCache = eventSender.getAppCache();
        SecondTvViewInfo secondTvViewInfo = appCache.getSecondTvViewInfo();
        if (secondTvViewInfo == null) {
            logger.info("Invalid arguments");
            return;
        }
        // The cached object is updated in place and stored again, so the cache and the sent event
        // carry the new flag.
        secondTvViewInfo.setForcedFlag(forcedFlag);
        appCache.setSecondTvViewInfo(secondTvViewInfo);
        eventSender.send(newEventStartSecondTvView(SecondTvOperation.START_SECOND_TV_VIEW, secondTvViewInfo));
    }

    public static void startSecondTvView(EventSender eventSender, ForcedFlag forcedFlag, SecondTvViewInfo secondTvViewInfo) {
        logger.entering(CLASS_NAME, "startSecondTvView");
        if (eventSender == null || secondTvViewInfo == null) {
            logger.info("Invalid arguments");
            return;
        }
        // The flag is set before caching, so later calls to the cache-only overload reuse this
        // flag until they override it.
        secondTvViewInfo.setForcedFlag(forcedFlag);
        eventSender.getAppCache().setSecondTvViewInfo(secondTvViewInfo);
        eventSender.send(newEventStartSecondTvView(SecondTvOperation.START_SECOND_TV_VIEW, secondTvViewInfo));
    }

    public static void startExtSourceView(EventSender eventSender, ForcedFlag forcedFlag, ExtSourceViewInfo extSourceViewInfo) {
        logger.entering(CLASS_NAME, "startExtSourceView");
        if (eventSender == null || extSourceViewInfo == null) {
            logger.info("Invalid arguments");
            return;
        }
        // The info is stored in the cache before sending, as with the second-TV view.
        extSourceViewInfo.setForcedFlag(forcedFlag);
        eventSender.getAppCache().setExtSourceViewInfo(extSourceViewInfo);
        eventSender.send(newEventStartExtSourceView(SecondTvOperation.START_EXT_SOURCE_VIEW, extSourceViewInfo));
    }

    public static void stopView(EventSender eventSender) {
        logger.entering(CLASS_NAME, "stopView");
        if (eventSender == null) {
            logger.info("Invalid arguments");
            return;
        }
        // The view URL is what the stop event targets; with none cached, nothing is sent.
        String viewUrl = eventSender.getAppCache().getViewUrl();
        if (viewUrl != null) {
            logger.fine("stopView called");
            eventSender.send(newEventStopView(SecondTvOperation.STOP_VIEW, viewUrl));
            // Clearing the URL makes repeated stops send nothing until a URL is cached again.
            eventSender.getAppCache().setViewUrl(null);
        }
        logger.exiting(CLASS_NAME, "stopView");
    }

    private static Event newEventStopView(Operation operation, String viewUrl) {
        // Each factory wraps the operation in a new Event and writes its single parameter into
        // that event's bundle.
        Event event = new Event(operation);
        SecondTvParam.setStopViewUrl(viewUrl, event.getBundle());
        return event;
    }

    private static Event newEventStartCloneView(Operation operation, ForcedFlag forcedFlag) {
        Event event = new Event(operation);
        CloneViewInfo cloneViewInfo = new CloneViewInfo();
        // The force flag is the only field set on the clone info.
        cloneViewInfo.setForcedFlag(forcedFlag);
        SecondTvParam.setCloneViewInfo(cloneViewInfo, event.getBundle());
        return event;
    }

    private static Event newEventStartSecondTvView(Operation operation, SecondTvViewInfo secondTvViewInfo) {
        Event event = new Event(operation);
        SecondTvParam.setSecondTvViewInfo(secondTvViewInfo, event.getBundle());
        return event;
    }

    private static Event newEventStartExtSourceView(Operation operation, ExtSourceViewInfo extSourceViewInfo) {
        Event event = new Event(operation);
        SecondTvParam.setExtSourceViewInfo(extSourceViewInfo, event.getBundle());
        return event;
    }
}
