/*
 * Talks to a remote device's queue-manager UPnP service and also handles the same actions when
 * they arrive locally. Each outgoing method looks up an action by name with getAction, fills its
 * in-arguments, and runs it through a UPnPActionExecutor. If the device does not offer the action,
 * the method only logs it, and the list getters return an empty list. The Get*List methods read
 * three parallel out-argument lists plus a uuid and join them by index in addQueueListItems.
 * Incoming actions go to proceedAction, which finds a listener through the Android context and
 * dispatches on the action name, so only instances built with the Context constructor can handle
 * them.
 */
package com.samsung.smartview.dlna.upnp.description.service.vendor.queue;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.description.service.UPnPServiceStateVariable;
import com.samsung.smartview.dlna.upnp.description.service.action.UPnPAction;
import com.samsung.smartview.dlna.upnp.description.service.action.UPnPActionExecutor;
import com.samsung.smartview.dlna.upnp.description.service.vendor.UPnPLocalService;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.multimedia.queue.model.QueueListItem;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Acts as a client through the send and get methods and as a local handler through proceedAction.
 * The action names and argument names below are shared by both directions.
 */
public class QueueService extends UPnPDeviceService implements UPnPLocalService {

    /**
     * Set only by the Context constructor and read only in proceedAction, which uses it to reach
     * the MultiMediaService that owns the queue listener.
     */
    private Context context;

    /**
     * Shared by all instances. Used for the "no target action" notices and for warnings about
     * malformed list data.
     */
    private static final Logger logger = Logger.getLogger(QueueService.class.getName());

    // Samsung Queue Service
    public static final String QS_QUEUE_SERVICE_TYPE = "urn:samsung.com:service:QueueManager:1";

    // Known Remote actions under Queue Service
    public static final String QS_ACT_NAME_GET_IMAGE_LIST = "GetImageList";
    /**
     * Like GetImageList, this action is sent with the last-update time and answered with url, id
     * and date lists plus a uuid.
     */
    public static final String QS_ACT_NAME_GET_AUDIO_LIST = "GetAudioList";
    public static final String QS_ACT_NAME_GET_VIDEO_LIST = "GetVideoList";

    /**
     * In-argument of every Get*List action. The caller's string is passed through unchanged.
     */
    public static final String QS_ACT_ARG_NAME_HOST_QUEUE_LIST_LAST_UPDATE_TIME = "HostQueueListLastUpdateTime";
    /**
     * Out-argument of the Get*List actions: a single string that is parsed into the list of item
     * urls.
     */
    public static final String QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_URLS_LIST = "HostQueueItemsUrlList";
    /**
     * Out-argument of the Get*List actions, and an in-argument of SendChangedOrder, where it
     * carries the comma-joined item ids.
     */
    public static final String QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_IDS_LIST = "HostQueueItemsIdList";
    /**
     * Carries the device uuid in nearly every action. The Get*List actions also return it, and it
     * is then stamped on every returned item.
     */
    public static final String QS_ACT_ARG_NAME_MEDIA_ITEM_UUID = "MediaItemUuid";
    /**
     * Holds the item add dates for the Get*List results, and the old dates for SendChangedOrder.
     */
    public static final String QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_DATES_LIST = "HostQueueItemsDateList";
    /**
     * Used only by SendChangedOrder, for the new dates that run parallel to the ids and old dates.
     */
    public static final String QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_DATES_LIST2 = "HostQueueItemsDateList2";
    /**
     * Set only by the new-item and now-playing requests, which build it from the local host
     * address.
     */
    public static final String QS_ACT_ARG_NAME_MEDIA_ITEM_URL = "MediaItemUrl";
    /**
     * Together with the add time, this identifies one queue item in the new, now-playing, remove,
     * next and previous actions.
     */
    public static final String QS_ACT_ARG_NAME_MEDIA_ITEM_ID = "MediaItemId";
    /**
     * Sent as the string returned by QueueItem.getAddDate, and read back as a string by
     * proceedAction.
     */
    public static final String QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME = "MediaItemAddTime";
    /**
     * Start time and delay are both plain strings passed straight through to startPlayQueueAction
     * on the receiving side.
     */
    public static final String QS_ACT_ARG_NAME_START_PLAY_TIME = "StartPlayTime";
    public static final String QS_ACT_ARG_NAME_START_PLAY_DELAY = "StartPlayDelay";

    /**
     * The three SendNew* actions carry the same four arguments. On receipt they differ only in the
     * Media class and MediaType that get built.
     */
    public static final String QS_ACT_NAME_SEND_NEW_IMAGE = "SendNewImage";
    public static final String QS_ACT_NAME_SEND_NEW_AUDIO = "SendNewAudio";
    public static final String QS_ACT_NAME_SEND_NEW_VIDEO = "SendNewVideo";
    /**
     * Same arguments as the SendNew* actions, but proceedAction hands the item to
     * newNowPlayingItem instead of addDstItemAction.
     */
    public static final String QS_ACT_NAME_SEND_NOW_PLAYING_IMAGE = "SendNowPlayingImage";
    public static final String QS_ACT_NAME_SEND_NOW_PLAYING_AUDIO = "SendNowPlayingAudio";
    public static final String QS_ACT_NAME_SEND_NOW_PLAYING_VIDEO = "SendNowPlayingVideo";

    /**
     * Carries only the uuid. On receipt the listener clears all items for that uuid.
     */
    public static final String QS_ACT_NAME_SEND_DELETE_ITEMS = "SendDeleteItems";
    public static final String QS_ACT_NAME_SEND_START_PLAY = "SendStartPlay";
    public static final String QS_ACT_NAME_SEND_STOP_PLAY = "SendStopPlay";
    public static final String QS_ACT_NAME_SEND_REMOVE_ITEM = "SendRemoveItem";
    public static final String QS_ACT_NAME_SEND_NEXT_ITEM = "SendNextItem";
    public static final String QS_ACT_NAME_SEND_PREV_ITEM = "SendPrevItem";
    public static final String QS_ACT_NAME_SEND_CHANGED_ORDER = "SendChangedOrder";

    // Known Remote state variables under QueueService
    public static final String QS_SV_NAME_A_ARG_TYPE_MODIFICATION_TIME = "A_ARG_TYPE_ModificationTime";
    public static final String QS_SV_NAME_A_ARG_TYPE_IDS = "A_ARG_TYPE_Ids";
    public static final String QS_SV_NAME_A_ARG_TYPE_URLS = "A_ARG_TYPE_Urls";
    public static final String QS_SV_NAME_A_ARG_TYPE_URL = "A_ARG_TYPE_Url";
    public static final String QS_SV_NAME_A_ARG_TYPE_ITEM_DESCRIPTION = "A_ARG_TYPE_ItemDescription";
    public static final String QS_SV_NAME_CONNECTED_TV_IP = "ConnectedTvIp";
    public static final String QM_NAME = "QueueManager";

    private static final String VERSION = "1";

    /**
     * The only constructor that sets context, and so the one to use when this instance will
     * receive actions through proceedAction.
     */
    public QueueService(Context context) {
        this.context = context;
    }

    /**
     * Copies device, SCPD url, control url, event subscription url, service id and service type
     * from an already described service. Context is left null.
     */
    public QueueService(UPnPDeviceService copy) {
        this.setDevice(copy.getDevice());
        this.setScpdUrl(copy.getScpdUrl());
        this.setControlUrl(copy.getControlUrl());
        this.setEventSubUrl(copy.getEventSubUrl());
        this.setServiceId(copy.getServiceId());
        this.setServiceType(copy.getServiceType());
    }

    public QueueService() {
    }

    /**
     * Joins three parallel string lists by index into QueueListItems that all share the same uuid.
     * The result is appended to the caller's list rather than returned.
     */
    private static void addQueueListItems(List<QueueListItem> result, List<String> urls, List<String> ids,
                                          List<String> dates, String uuid) {
        // The smallest of the three sizes is used so no index goes out of range. For example, with
        // 3 urls, 3 ids and 2 dates, count is 2, the third url and id are dropped, and a warning
        // is logged.
        int count = Math.min(urls.size(), Math.min(ids.size(), dates.size()));
        if (count != urls.size() || count != ids.size() || count != dates.size()) {
            logger.warning("Queue list sizes differ: urls=" + urls.size() + ", ids=" + ids.size() + ", dates=" + dates.size());
        }
        // With empty lists, count is 0 and nothing is added.
        for (int i = 0; i < count; i++) {
            long addDate;
            try {
                // Dates must parse as a long. A value such as "12x" throws NumberFormatException,
                // and that item is skipped.
                addDate = Long.parseLong(dates.get(i));
            } catch (NumberFormatException e) {
                logger.warning("Skipping queue item with malformed add date: " + dates.get(i));
                // Skipping an item does not stop the loop, so later items are still added. Output
                // positions can then fall behind input positions by the number of skipped items.
                continue;
            }
            // The parsed date is boxed, and url, id and the shared uuid are taken at the same
            // index i.
            result.add(new QueueListItem(Long.valueOf(addDate), urls.get(i), ids.get(i), uuid));
        }
    }

    /**
     * Asks the remote device for its image queue, sending the caller's last-update time. The
     * answer's url, id and date lists are joined into one list. Executor failures surface as the
     * declared exceptions.
     */
    public List<QueueListItem> getImageList(String hostQueueListLastUpdateTime)
            throws ProcessableException, UPnPActionException {

        // Starts empty, so a device that answers with empty lists also yields an empty result.
        List<QueueListItem> queueListResult = new ArrayList<QueueListItem>();

        // Null when the remote service description does not include this action name. The else
        // branch then logs and returns an empty list.
        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_GET_IMAGE_LIST);

        if (targetAction != null) {
            // The in-argument has to be set before execute, because the executor sends the values
            // held on this action object.
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_LIST_LAST_UPDATE_TIME)
                    .setValue(hostQueueListLastUpdateTime);

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            // The out-arguments are read from the same targetAction afterwards, so every
            // getOutArgument call below depends on this call having finished.
            executor.execute();

            // image urls list
            String hostQueueItemsUrlList = targetAction.getOutArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_URLS_LIST)
                    .getValue();
            // Turns the single returned string into a list. Its length is compared with the ids
            // and dates lists in addQueueListItems.
            List<String> urls = UPnPServiceStateVariable.getCSVStateVariableStrings(hostQueueItemsUrlList);

            // ids list
            String hostQueueItemsIdList = targetAction.getOutArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_IDS_LIST)
                    .getValue();
            List<String> ids = UPnPServiceStateVariable.getCSVStateVariableStrings(hostQueueItemsIdList);

            // uuid
            String uuid = targetAction.getOutArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).getValue();

            String hostQueueItemsAddDateList = targetAction.getOutArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_DATES_LIST)
                    .getValue();
            // The dates list, not the ids list, decides which entries survive: an entry is kept
            // only if its date parses as a long.
            List<String> dates = UPnPServiceStateVariable.getCSVStateVariableStrings(hostQueueItemsAddDateList);

            addQueueListItems(queueListResult, urls, ids, dates, uuid);

        } else {
            // Gives the same empty result as the initial list. A caller cannot tell a missing
            // action apart from an empty queue.
            queueListResult = new ArrayList<QueueListItem>();
            logger.info("There is no target action at this device");
        }

        return queueListResult;
    }

    /**
     * Same flow as getImageList but runs GetAudioList. The response is parsed with the same
     * argument names and joined the same way.
     */
    public List<QueueListItem> getAudioList(String hostQueueListLastUpdateTime)
            throws ProcessableException, UPnPActionException {

        List<QueueListItem> queueListResult = new ArrayList<QueueListItem>();

        // Null when the device does not advertise GetAudioList, which leads to the logged, empty
        // return below.
        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_GET_AUDIO_LIST);

        if (targetAction != null) {
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_LIST_LAST_UPDATE_TIME)
                    .setValue(hostQueueListLastUpdateTime);

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            // Out-arguments are read from targetAction only after this returns.
            executor.execute();

            // audio urls list
            String hostQueueItemsUrlList = targetAction.getOutArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_URLS_LIST)
                    .getValue();
            List<String> urls = UPnPServiceStateVariable.getCSVStateVariableStrings(hostQueueItemsUrlList);

            // ids list
            String hostQueueItemsIdList = targetAction.getOutArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_IDS_LIST)
                    .getValue();
            List<String> ids = UPnPServiceStateVariable.getCSVStateVariableStrings(hostQueueItemsIdList);

            // uuid
            String uuid = targetAction.getOutArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).getValue();

            String hostQueueItemsAddDateList = targetAction.getOutArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_DATES_LIST)
                    .getValue();
            // A malformed date in this list causes the matching url and id to be skipped.
            List<String> dates = UPnPServiceStateVariable.getCSVStateVariableStrings(hostQueueItemsAddDateList);

            addQueueListItems(queueListResult, urls, ids, dates, uuid);

        } else {
            queueListResult = new ArrayList<QueueListItem>();
            logger.info("There is no target action at this device");
        }

        return queueListResult;
    }

    /**
     * Same flow as getImageList but runs GetVideoList. All three lists are joined by index with
     * the shared uuid.
     */
    public List<QueueListItem> getVideoList(String hostQueueListLastUpdateTime)
            throws ProcessableException, UPnPActionException {

        List<QueueListItem> queueListResult = new ArrayList<QueueListItem>();

        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_GET_VIDEO_LIST);

        if (targetAction != null) {
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_LIST_LAST_UPDATE_TIME)
                    .setValue(hostQueueListLastUpdateTime);

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            // Results become readable on targetAction only after execution.
            executor.execute();

            // video urls list
            String hostQueueItemsUrlList = targetAction.getOutArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_URLS_LIST)
                    .getValue();
            List<String> urls = UPnPServiceStateVariable.getCSVStateVariableStrings(hostQueueItemsUrlList);

            // ids list
            String hostQueueItemsIdList = targetAction.getOutArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_IDS_LIST)
                    .getValue();
            List<String> ids = UPnPServiceStateVariable.getCSVStateVariableStrings(hostQueueItemsIdList);

            // uuid
            String uuid = targetAction.getOutArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).getValue();

            String hostQueueItemsAddDateList = targetAction.getOutArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_DATES_LIST)
                    .getValue();
            // The parsed dates decide which video entries survive in addQueueListItems.
            List<String> dates = UPnPServiceStateVariable.getCSVStateVariableStrings(hostQueueItemsAddDateList);

            addQueueListItems(queueListResult, urls, ids, dates, uuid);

        } else {
            queueListResult = new ArrayList<QueueListItem>();
            logger.info("There is no target action at this device");
        }

        return queueListResult;
    }

    /**
     * Tells the remote device about a new local image. It sends the media id, a url on this host,
     * the device uuid and the item's add date.
     */
    public void sendNewImageRequest(QueueItem queueItem, InetAddress inetAddress, String tvUuid)
            throws ProcessableException, UPnPActionException {

        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_SEND_NEW_IMAGE);
        if (targetAction != null) {

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ID).setValue(queueItem.getMedia().getId());

            String targetUrl = "http://" + inetAddress.getHostAddress() + ":8080/" + queueItem.getMedia().getId() + "2014"
                    + MediaType.IMAGE_THUMBNAIL.getShortCh();
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_URL).setValue(targetUrl);

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).setValue(tvUuid);
            // The add date is sent unchanged. Together with the id, it is what the remove, next
            // and prev requests use to identify this item.
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME).setValue(queueItem.getAddDate());

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            executor.execute();

        } else {
            logger.info("There is no target action at this device");
        }
    }

    /**
     * Same as sendNewImageRequest except for the action name and the AUDIO_THUMBNAIL suffix on the
     * url.
     */
    public void sendNewAudioRequest(QueueItem queueItem, InetAddress inetAddress, String tvUuid)
            throws ProcessableException, UPnPActionException {

        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_SEND_NEW_AUDIO);
        if (targetAction != null) {

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ID).setValue(queueItem.getMedia().getId());

            // Built the same way as the image url, but ending in the audio thumbnail short code.
            String targetUrl = "http://" + inetAddress.getHostAddress() + ":8080/" + queueItem.getMedia().getId() + "2014"
                    + MediaType.AUDIO_THUMBNAIL.getShortCh();
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_URL).setValue(targetUrl);

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).setValue(tvUuid);
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME).setValue(queueItem.getAddDate());

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            executor.execute();

        } else {
            logger.info("There is no target action at this device");
        }
    }

    /**
     * Same as sendNewImageRequest except for the action name and the VIDEO_THUMBNAIL suffix on the
     * url.
     */
    public void sendNewVideoRequest(QueueItem queueItem, InetAddress inetAddress, String tvUuid)
            throws ProcessableException, UPnPActionException {

        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_SEND_NEW_VIDEO);
        if (targetAction != null) {

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ID).setValue(queueItem.getMedia().getId());

            // Built the same way as the image url, but ending in the video thumbnail short code.
            String targetUrl = "http://" + inetAddress.getHostAddress() + ":8080/" + queueItem.getMedia().getId() + "2014"
                    + MediaType.VIDEO_THUMBNAIL.getShortCh();
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_URL).setValue(targetUrl);

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).setValue(tvUuid);
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME).setValue(queueItem.getAddDate());

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            executor.execute();

        } else {
            logger.info("There is no target action at this device");
        }
    }

    /**
     * Asks the remote device to clear its items for the given uuid. On receipt this maps to
     * clearAllDstItemsAction.
     */
    public void sendDeleteItemsRequest(String tvUuid) throws ProcessableException, UPnPActionException {

        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_SEND_DELETE_ITEMS);
        if (targetAction != null) {
            // Of all the requests here, this is the only one that sets an action timeout (5000)
            // before executing.
            targetAction.setActionTimeout(5000);
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).setValue(tvUuid);

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            executor.execute();

        } else {
            logger.info("There is no target action at this device");
        }
    }

    /**
     * Sends start time and delay exactly as given. The receiver passes them, with the uuid, to
     * startPlayQueueAction in the same order.
     */
    public void sendStartPlayRequest(String startPlayTime, String startPlayDelay, String tvUuid)
            throws ProcessableException, UPnPActionException {

        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_SEND_START_PLAY);
        if (targetAction != null) {
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_START_PLAY_TIME).setValue(startPlayTime);

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_START_PLAY_DELAY).setValue(startPlayDelay);

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).setValue(tvUuid);

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            executor.execute();

        } else {
            logger.info("There is no target action at this device");
        }
    }

    /**
     * Carries only the uuid. On receipt it becomes stopPlayQueueAction(uuid).
     */
    public void sendStopPlayRequest(String tvUuid)
            throws ProcessableException, UPnPActionException {

        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_SEND_STOP_PLAY);
        if (targetAction != null) {
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).setValue(tvUuid);

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            executor.execute();

        } else {
            logger.info("There is no target action at this device");
        }

    }

    /**
     * Identifies the item by media id and add date rather than by position. The receiver passes
     * uuid, id and add time to removeItemFromQueueAction.
     */
    public void sendRemoveItemFromQueueRequest(QueueItem queueItem, String tvUuid)
            throws ProcessableException, UPnPActionException {

        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_SEND_REMOVE_ITEM);
        if (targetAction != null) {
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).setValue(tvUuid);

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ID).setValue(queueItem.getMedia().getId());
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME).setValue(queueItem.getAddDate());

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            executor.execute();

        } else {
            logger.info("There is no target action at this device");
        }
    }

    /**
     * Sends the current item's id and add date. The receiver calls playNext with the uuid and
     * these two values.
     */
    public void sendNextItemRequest(QueueItem queueItem, String tvUuid)
            throws ProcessableException, UPnPActionException {

        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_SEND_NEXT_ITEM);
        if (targetAction != null) {
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).setValue(tvUuid);

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ID).setValue(queueItem.getMedia().getId());

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME).setValue(queueItem.getAddDate());

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            executor.execute();

        } else {
            logger.info("There is no target action at this device");
        }
    }

    /**
     * Mirrors sendNextItemRequest, but the receiver calls playPrev.
     */
    public void sendPrevItemRequest(QueueItem queueItem, String tvUuid)
            throws ProcessableException, UPnPActionException {

        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_SEND_PREV_ITEM);
        if (targetAction != null) {
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).setValue(tvUuid);

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ID).setValue(queueItem.getMedia().getId());

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME).setValue(queueItem.getAddDate());

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            executor.execute();

        } else {
            logger.info("There is no target action at this device");
        }
    }

    /**
     * String.isEmpty below needs API level 9 (Gingerbread), which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void sendChangedOrder(String[] orderedItemIds, String[] oldOrderedItemDates, String[] newOrderedItemDates, String tvUuid)
            throws ProcessableException, UPnPActionException {

        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_SEND_CHANGED_ORDER);
        if (targetAction != null) {
            StringBuilder idsCsvString = new StringBuilder();
            StringBuilder datesCsvString1 = new StringBuilder();
            StringBuilder datesCsvString2 = new StringBuilder();

            // For ids ["a","b"], old dates ["1","2"] and new dates ["3","4"], the strings become
            // "a,b", "1,2" and "3,4". An empty ids array sends three empty strings.
            for(int i = 0; i < orderedItemIds.length; i++) {
                // Whether a comma comes first depends only on the ids builder. The same choice is
                // applied to both date builders, keeping the three strings aligned.
                if(idsCsvString.toString().isEmpty()) {
                    idsCsvString.append(orderedItemIds[i]);
                    datesCsvString1.append(oldOrderedItemDates[i]);
                    datesCsvString2.append(newOrderedItemDates[i]);
                }
                else {
                    idsCsvString.append(",").append(orderedItemIds[i]);
                    datesCsvString1.append(",").append(oldOrderedItemDates[i]);
                    datesCsvString2.append(",").append(newOrderedItemDates[i]);
                }
            }

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).setValue(tvUuid);

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_IDS_LIST).setValue(idsCsvString.toString());

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_DATES_LIST).setValue(datesCsvString1.toString());

            // The new dates go in the second dates argument. proceedAction reads them back into
            // orderedDates2.
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_DATES_LIST2).setValue(datesCsvString2.toString());

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            executor.execute();

        } else {
            logger.info("There is no target action at this device");
        }
    }

    /**
     * Sends the item now playing, using the same arguments and url layout as sendNewImageRequest.
     * On receipt it goes to newNowPlayingItem instead of the queue.
     */
    public void sendNowPlayingImageRequest(QueueItem queueItem, InetAddress inetAddress, String tvUuid)
            throws ProcessableException, UPnPActionException {

        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_SEND_NOW_PLAYING_IMAGE);
        if (targetAction != null) {

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ID).setValue(queueItem.getMedia().getId());

            // Same url as for a new image: fixed port 8080, then id, "2014" and the
            // IMAGE_THUMBNAIL short code, with no separators.
            String targetUrl = "http://" + inetAddress.getHostAddress() + ":8080/" + queueItem.getMedia().getId() + "2014"
                    + MediaType.IMAGE_THUMBNAIL.getShortCh();
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_URL).setValue(targetUrl);

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).setValue(tvUuid);
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME).setValue(queueItem.getAddDate());

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            executor.execute();

        } else {
            logger.info("There is no target action at this device");
        }
    }

    /**
     * Now-playing audio variant. It differs from the image one only in the action name and the
     * AUDIO_THUMBNAIL suffix.
     */
    public void sendNowPlayingAudioRequest(QueueItem queueItem, InetAddress inetAddress, String tvUuid)
            throws ProcessableException, UPnPActionException {

        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_SEND_NOW_PLAYING_AUDIO);
        if (targetAction != null) {

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ID).setValue(queueItem.getMedia().getId());

            // Audio url, laid out the same way as the image url but with the audio thumbnail short
            // code.
            String targetUrl = "http://" + inetAddress.getHostAddress() + ":8080/" + queueItem.getMedia().getId() + "2014"
                    + MediaType.AUDIO_THUMBNAIL.getShortCh();
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_URL).setValue(targetUrl);

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).setValue(tvUuid);
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME).setValue(queueItem.getAddDate());

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            executor.execute();

        } else {
            logger.info("There is no target action at this device");
        }
    }

    /**
     * Now-playing video variant. It differs from the image one only in the action name and the
     * VIDEO_THUMBNAIL suffix.
     */
    public void sendNowPlayingVideoRequest(QueueItem queueItem, InetAddress inetAddress, String tvUuid)
            throws ProcessableException, UPnPActionException {

        UPnPAction targetAction = this.getAction(QueueService.QS_ACT_NAME_SEND_NOW_PLAYING_VIDEO);
        if (targetAction != null) {

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ID).setValue(queueItem.getMedia().getId());

            // Video url, laid out the same way as the image url but with the video thumbnail short
            // code.
            String targetUrl = "http://" + inetAddress.getHostAddress() + ":8080/" + queueItem.getMedia().getId() + "2014"
                    + MediaType.VIDEO_THUMBNAIL.getShortCh();
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_URL).setValue(targetUrl);

            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).setValue(tvUuid);
            targetAction.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME).setValue(queueItem.getAddDate());

            UPnPActionExecutor executor = new UPnPActionExecutor(targetAction);
            executor.execute();

        } else {
            logger.info("There is no target action at this device");
        }
    }

    @Override
    public void proceedAction(UPnPAction action) {

        // The listener is fetched on every call, before the name is checked, so the context must
        // supply a MultiMediaService under this service name even for names that are not handled.
        QueueServiceActionListener listener = ((MultiMediaService)context
                .getSystemService( "com.samsung.companion.DLNA_SERVICE" ))
                .getQueueManager().getQueueServiceActionListener();

        // Covers all three SendNew* names. The inner chain then picks the media class and type.
        if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_NEW_IMAGE) ||
                action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_NEW_VIDEO) ||
                action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_NEW_AUDIO)) {

            String itemId = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ID).getValue();
            String remoteTvUuid = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).getValue();
            String addTime = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME).getValue();
            String mediaUrl = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_URL).getValue();

            // Because the outer condition already matched one of these three names, one branch
            // below always assigns dstItem.
            Media dstItem = null;
            if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_NEW_IMAGE)) {
                dstItem = new Image();
                dstItem.setType(MediaType.IMAGE);
            } else if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_NEW_AUDIO)) {
                dstItem = new Music();
                dstItem.setType(MediaType.AUDIO);
            } else if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_NEW_VIDEO)) {
                // Video items are built as Image objects; only the MediaType set here marks them
                // as video.
                dstItem = new Image();
                dstItem.setType(MediaType.VIDEO);
            }
            if(dstItem != null) {
                dstItem.setId(itemId);

                // Keeps the add time as the received string and always uses QUEUE_MODE. The
                // sender's uuid and url are stored on the media as dst fields.
                QueueItem queueItem = new QueueItem(dstItem, addTime, QueueItem.PlayMode.QUEUE_MODE);
                queueItem.getMedia().setDstUuid(remoteTvUuid);
                queueItem.getMedia().setDstUrl(mediaUrl);

                // New items are added to the queue through addDstItemAction.
                listener.addDstItemAction(queueItem);
            }

        } else if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_NOW_PLAYING_IMAGE) ||
                action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_NOW_PLAYING_AUDIO) ||
                action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_NOW_PLAYING_VIDEO)) {

            // Parsed the same way as the SendNew* branch, and built with QUEUE_MODE as well.
            String itemId = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ID).getValue();
            String remoteTvUuid = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).getValue();
            String addTime = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME).getValue();
            String mediaUrl = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_URL).getValue();

            Media dstItem = null;
            if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_NOW_PLAYING_IMAGE)) {
                dstItem = new Image();
                dstItem.setType(MediaType.IMAGE);
            } else if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_NOW_PLAYING_AUDIO)) {
                dstItem = new Music();
                dstItem.setType(MediaType.AUDIO);
            } else if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_NOW_PLAYING_VIDEO)) {
                // As in the SendNew* branch, video is an Image with type VIDEO.
                dstItem = new Image();
                dstItem.setType(MediaType.VIDEO);
            }
            if(dstItem != null) {
                dstItem.setId(itemId);

                QueueItem queueItem = new QueueItem(dstItem, addTime, QueueItem.PlayMode.QUEUE_MODE);
                queueItem.getMedia().setDstUuid(remoteTvUuid);
                queueItem.getMedia().setDstUrl(mediaUrl);

                // The only step that differs from the SendNew* branch: the item goes to
                // newNowPlayingItem.
                listener.newNowPlayingItem(queueItem);
            }

        } else if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_DELETE_ITEMS)) {

            String remoteTvUuid = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).getValue();

            // Clears every destination item for the sender's uuid.
            listener.clearAllDstItemsAction(remoteTvUuid);

        } else if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_START_PLAY)) {

            String startPlayTime = action.getInArgument(QueueService.QS_ACT_ARG_NAME_START_PLAY_TIME).getValue();
            String startPlayDelay = action.getInArgument(QueueService.QS_ACT_ARG_NAME_START_PLAY_DELAY).getValue();
            String remoteTvUuid = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).getValue();

            // Time and delay stay strings here; any parsing happens in the listener.
            listener.startPlayQueueAction(startPlayTime, startPlayDelay, remoteTvUuid);

        } else if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_STOP_PLAY)) {

            String remoteTvUuid = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).getValue();
            // Stop carries only the uuid.
            listener.stopPlayQueueAction(remoteTvUuid);

        } else if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_REMOVE_ITEM)) {

            String remoteTvUuid = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).getValue();
            String removedItemId = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ID).getValue();
            String removedItemAddTime = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME).getValue();
            // Argument order is uuid, id, add time, the same as for playNext and playPrev below.
            listener.removeItemFromQueueAction(remoteTvUuid, removedItemId, removedItemAddTime);

        } else if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_NEXT_ITEM)) {

            String remoteTvUuid = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).getValue();
            String currentItemId = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ID).getValue();
            String currentItemAddTime = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME).getValue();
            // Passes the id and add time of the item the sender reported, along with its uuid.
            listener.playNext(remoteTvUuid, currentItemId, currentItemAddTime);

        } else if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_PREV_ITEM)) {

            String remoteTvUuid = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).getValue();
            String currentItemId = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ID).getValue();
            String currentItemAddTime = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_ADD_TIME).getValue();
            // Same arguments as the next-item branch, but dispatched to playPrev.
            listener.playPrev(remoteTvUuid, currentItemId, currentItemAddTime);

        } else if (action.getActionName().equals(QueueService.QS_ACT_NAME_SEND_CHANGED_ORDER)) {

            String remoteTvUuid = action.getInArgument(QueueService.QS_ACT_ARG_NAME_MEDIA_ITEM_UUID).getValue();
            String orderedIdsString = action.getInArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_IDS_LIST).getValue();
            String orderedDatesString1 = action.getInArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_DATES_LIST).getValue();
            String orderedDatesString2 = action.getInArgument(QueueService.QS_ACT_ARG_NAME_HOST_QUEUE_ITEMS_DATES_LIST2).getValue();

            // String.split drops trailing empty strings, and an empty input yields one empty
            // element. An empty list sent by sendChangedOrder therefore arrives as [""].
            String[] orderedIds = orderedIdsString.split(",");
            String[] orderedDates1 = orderedDatesString1.split(",");
            String[] orderedDates2 = orderedDatesString2.split(",");

            // The two date arrays are passed in the order the sender built them: old dates first,
            // then new dates.
            listener.changedOrder(remoteTvUuid, orderedIds, orderedDates1, orderedDates2);
        }
    }
}
