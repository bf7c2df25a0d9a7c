/*
 * Builds the UPnP description that the phone advertises as a mobile queue manager. The constructor
 * fills a new UPnPDevice. It keeps a UUID in shared preferences so the identity survives restarts.
 * It creates one QueueService whose description, control and event URLs point at port 8080 on the
 * local address, and gives it state variables and actions. Argument variables are not registered
 * on the service; each one points at a registered A_ARG_TYPE variable through
 * setRelatedStateVariable and is attached to actions. The TV address is stored as the default
 * value of ConnectedTvIp, the variable the queue controls compare against a TV's location.
 */
package com.samsung.smartview.dlna.upnp.advertise;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.UPnPDataType;
import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.description.service.UPnPServiceStateVariable;
import com.samsung.smartview.dlna.upnp.description.service.action.UPnPAction;
import com.samsung.smartview.dlna.upnp.description.service.vendor.queue.QueueService;

import java.net.InetAddress;
import java.util.UUID;

public class AdvertiseDevice {
	private static final String CLASS_NAME = AdvertiseDevice.class.getName();
	/**
	 * Name of the private preferences file that holds the UUID; the class name suffix keeps it
	 * apart from other preference files.
	 */
	public static final String APPLICATION_SHARED_PREF = "APPLICATION_SHARED_PREF." + CLASS_NAME;
	public static final String UUID_PREFERENCES_KEY = "UUID_PREFERENCES_KEY." + CLASS_NAME;

	/**
	 * Replaced with a new instance each time prepareDeviceDescription runs; getDevice and
	 * getService read the latest one.
	 */
	private UPnPDevice device;

	public AdvertiseDevice(Context context, InetAddress localAddress, String tvAddress) {
		prepareDeviceDescription(context, localAddress, tvAddress);
	}

	public UPnPDevice getDevice() {
		return device;
	}

	/**
	 * The annotation stops lint from flagging calls such as Build.SERIAL that need API level 9.
	 * Callers may run this again to rebuild the description, for example with a new local or TV
	 * address.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void prepareDeviceDescription(Context context, InetAddress localAddress, String tvAddress) {
		device = new UPnPDevice(localAddress);
		SharedPreferences sharedPreferences = context.getSharedPreferences(APPLICATION_SHARED_PREF, Context.MODE_PRIVATE);
		// An empty default means no UUID has been saved yet.
		String uuidString = sharedPreferences.getString(UUID_PREFERENCES_KEY, "");

		// On the first run a random UUID is made and saved with commit, which writes at once.
		// Later runs and reinstalls that keep the preferences reuse it, so the TV sees the same
		// device each time.
		if (uuidString.isEmpty()) {
			device.getUPnPInfo().setUuid(UUID.randomUUID().toString());
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(UUID_PREFERENCES_KEY, device.getUPnPInfo().getUuid());
			editor.commit();
		} else {
			device.getUPnPInfo().setUuid(uuidString);
		}

		// The UDN is the bare UUID and the USN adds the "uuid:" prefix. For a stored value u, the
		// USN becomes "uuid:" followed by u.
		device.getUPnPInfo().setUdn(device.getUPnPInfo().getUuid());
		device.getUPnPInfo().setUsn("uuid:" + device.getUPnPInfo().getUuid());

		UPnPDeviceService deviceQueueService = new QueueService(context);
		deviceQueueService.setServiceType("urn:samsung.com:service:QueueManager:1");
		deviceQueueService.setServiceId("urn:samsung.com:serviceId:QueueManager");
		deviceQueueService.setScpdUrl("http://" + localAddress.getHostAddress() + ":8080/sdd.xml");
		deviceQueueService.setControlUrl("http://" + localAddress.getHostAddress() + ":8080/action.do");
		deviceQueueService.setEventSubUrl("http://" + localAddress.getHostAddress() + ":8080/subscribe.do");
		
		// Six state variables are registered on the service, all of them strings: five A_ARG_TYPE
		// variables and ConnectedTvIp. The variables created after them only refer to these.
		UPnPServiceStateVariable var = new UPnPServiceStateVariable();
		var.setName("A_ARG_TYPE_ModificationTime");
		var.setDataType(UPnPDataType.getUPnPDataType("string"));
		deviceQueueService.registerStateVariable(var);
		
		UPnPServiceStateVariable varUrls = new UPnPServiceStateVariable();
		varUrls.setName("A_ARG_TYPE_Urls");
		varUrls.setDataType(UPnPDataType.getUPnPDataType("string"));
		deviceQueueService.registerStateVariable(varUrls);

		UPnPServiceStateVariable varUrl = new UPnPServiceStateVariable();
		varUrl.setName("A_ARG_TYPE_Url");
		varUrl.setDataType(UPnPDataType.getUPnPDataType("string"));
		deviceQueueService.registerStateVariable(varUrl);
		
		UPnPServiceStateVariable varIds = new UPnPServiceStateVariable();
		varIds.setName("A_ARG_TYPE_Ids");
		varIds.setDataType(UPnPDataType.getUPnPDataType("string"));
		deviceQueueService.registerStateVariable(varIds);
		
		UPnPServiceStateVariable varInfo = new UPnPServiceStateVariable();
		varInfo.setName("A_ARG_TYPE_ItemDescription");
		varInfo.setDataType(UPnPDataType.getUPnPDataType("string"));
		deviceQueueService.registerStateVariable(varInfo);
		
		UPnPServiceStateVariable varIp = new UPnPServiceStateVariable();
		varIp.setName("ConnectedTvIp");
		varIp.setDataType(UPnPDataType.getUPnPDataType("string"));
		// A null TV address becomes an empty string, so ConnectedTvIp always has a non-null
		// default value.
		varIp.setDefaultValue(tvAddress == null ? "" : tvAddress);
		deviceQueueService.registerStateVariable(varIp);
		
		// From here on each variable is an action argument. It gets an argument name and a related
		// state variable; for example, MediaItemUrl points to A_ARG_TYPE_Url. None of them is
		// registered on the service.
		UPnPServiceStateVariable mediaUrl = new UPnPServiceStateVariable();
		mediaUrl.setName("MediaItemUrl");
		mediaUrl.setArgumentName("MediaItemUrl");
		mediaUrl.setDataType(UPnPDataType.getUPnPDataType("string"));
		mediaUrl.setRelatedStateVariable(varUrl);
		
		UPnPServiceStateVariable mediaUuid = new UPnPServiceStateVariable();
		mediaUuid.setName("MediaItemUuid");
		mediaUuid.setArgumentName("MediaItemUuid");
		mediaUuid.setDataType(UPnPDataType.getUPnPDataType("string"));
		// MediaItemUuid carries the sender's identity in nearly every action below. It is typed
		// through A_ARG_TYPE_ItemDescription.
		mediaUuid.setRelatedStateVariable(varInfo);
		
		UPnPServiceStateVariable hostQueueListLastUpdateTime = new UPnPServiceStateVariable();
		hostQueueListLastUpdateTime.setName("HostQueueListLastUpdateTime");
		hostQueueListLastUpdateTime.setArgumentName("HostQueueListLastUpdateTime");
		hostQueueListLastUpdateTime.setDataType(UPnPDataType.getUPnPDataType("string"));
		hostQueueListLastUpdateTime.setRelatedStateVariable(var);
		
		UPnPServiceStateVariable hostQueueItemUrlsList = new UPnPServiceStateVariable();
		hostQueueItemUrlsList.setName("HostQueueItemsUrlList");
		hostQueueItemUrlsList.setArgumentName("HostQueueItemsUrlList");
		hostQueueItemUrlsList.setDataType(UPnPDataType.getUPnPDataType("string"));
		hostQueueItemUrlsList.setRelatedStateVariable(varUrl);
		
		UPnPServiceStateVariable hostQueueItemsDateList = new UPnPServiceStateVariable();
		hostQueueItemsDateList.setName("HostQueueItemsDateList");
		hostQueueItemsDateList.setArgumentName("HostQueueItemsDateList");
		hostQueueItemsDateList.setDataType(UPnPDataType.getUPnPDataType("string"));
		hostQueueItemsDateList.setRelatedStateVariable(var);
		
		// This second date list is used only by SendChangedOrder.
		UPnPServiceStateVariable hostQueueItemsDateList2 = new UPnPServiceStateVariable();
		hostQueueItemsDateList2.setName("HostQueueItemsDateList2");
		hostQueueItemsDateList2.setArgumentName("HostQueueItemsDateList2");
		hostQueueItemsDateList2.setDataType(UPnPDataType.getUPnPDataType("string"));
		hostQueueItemsDateList2.setRelatedStateVariable(var);
		
		UPnPServiceStateVariable hostQueueItemsIdList = new UPnPServiceStateVariable();
		hostQueueItemsIdList.setName("HostQueueItemsIdList");
		hostQueueItemsIdList.setArgumentName("HostQueueItemsIdList");
		hostQueueItemsIdList.setDataType(UPnPDataType.getUPnPDataType("string"));
		hostQueueItemsIdList.setRelatedStateVariable(varIds);
		
		// The three list actions (image, audio, video) use the same argument objects. Each takes
		// the last update time as input and returns URLs, dates, IDs and MediaItemUuid.
		UPnPAction getImageListAction = new UPnPAction(deviceQueueService);
		getImageListAction.setActionName("GetImageList");
		
		getImageListAction.addInArgument(hostQueueListLastUpdateTime);
		getImageListAction.addOutArgument(hostQueueItemUrlsList);
		getImageListAction.addOutArgument(hostQueueItemsDateList);
		getImageListAction.addOutArgument(hostQueueItemsIdList);
		getImageListAction.addOutArgument(mediaUuid);
		
		deviceQueueService.registerAction(getImageListAction);
		
		UPnPAction getAudioListAction = new UPnPAction(deviceQueueService);
		getAudioListAction.setActionName("GetAudioList");
		
		getAudioListAction.addInArgument(hostQueueListLastUpdateTime);
		getAudioListAction.addOutArgument(hostQueueItemUrlsList);
		getAudioListAction.addOutArgument(hostQueueItemsDateList);
		getAudioListAction.addOutArgument(hostQueueItemsIdList);
		getAudioListAction.addOutArgument(mediaUuid);
		
		deviceQueueService.registerAction(getAudioListAction);
		
		UPnPAction getVideoListAction = new UPnPAction(deviceQueueService);
		getVideoListAction.setActionName("GetVideoList");
		
		getVideoListAction.addInArgument(hostQueueListLastUpdateTime);
		getVideoListAction.addOutArgument(hostQueueItemUrlsList);
		getVideoListAction.addOutArgument(hostQueueItemsDateList);
		getVideoListAction.addOutArgument(hostQueueItemsIdList);
		getVideoListAction.addOutArgument(mediaUuid);
		
		deviceQueueService.registerAction(getVideoListAction);
		
		 // The item ID and add time are made only here, just before the item actions that use
		 // them. The ID is typed through A_ARG_TYPE_ItemDescription and the time through
		 // A_ARG_TYPE_ModificationTime.
		 UPnPServiceStateVariable mediaItemId = new UPnPServiceStateVariable();
		 mediaItemId.setName("MediaItemId");
		 mediaItemId.setArgumentName("MediaItemId");
		 mediaItemId.setDataType(UPnPDataType.getUPnPDataType("string"));
		 mediaItemId.setRelatedStateVariable(varInfo);
		
		 UPnPServiceStateVariable mediaItemAddTime = new UPnPServiceStateVariable();
		 mediaItemAddTime.setName("MediaItemAddTime");
		 mediaItemAddTime.setArgumentName("MediaItemAddTime");
		 mediaItemAddTime.setDataType(UPnPDataType.getUPnPDataType("string"));
		 mediaItemAddTime.setRelatedStateVariable(var);
		
		// The six SendNew and SendNowPlaying actions each add the same four inputs in the same
		// order: item ID, URL, UUID, add time.
		UPnPAction sendNewImageAction = new UPnPAction(deviceQueueService);
		sendNewImageAction.setActionName("SendNewImage");
				
		sendNewImageAction.addInArgument(mediaItemId);
		sendNewImageAction.addInArgument(mediaUrl);
		sendNewImageAction.addInArgument(mediaUuid);
		sendNewImageAction.addInArgument(mediaItemAddTime);
		
		deviceQueueService.registerAction(sendNewImageAction);
		
		UPnPAction sendNewAudioAction = new UPnPAction(deviceQueueService);
		sendNewAudioAction.setActionName("SendNewAudio");
				
		sendNewAudioAction.addInArgument(mediaItemId);
		sendNewAudioAction.addInArgument(mediaUrl);
		sendNewAudioAction.addInArgument(mediaUuid);
		sendNewAudioAction.addInArgument(mediaItemAddTime);
		
		deviceQueueService.registerAction(sendNewAudioAction);
		
		UPnPAction sendNewVideoAction = new UPnPAction(deviceQueueService);
		sendNewVideoAction.setActionName("SendNewVideo");
				
		sendNewVideoAction.addInArgument(mediaItemId);
		sendNewVideoAction.addInArgument(mediaUrl);
		sendNewVideoAction.addInArgument(mediaUuid);
		sendNewVideoAction.addInArgument(mediaItemAddTime);
		
		deviceQueueService.registerAction(sendNewVideoAction);
		
		UPnPAction sendNowPlayingImageAction = new UPnPAction(deviceQueueService);
		sendNowPlayingImageAction.setActionName("SendNowPlayingImage");
				
		sendNowPlayingImageAction.addInArgument(mediaItemId);
		sendNowPlayingImageAction.addInArgument(mediaUrl);
		sendNowPlayingImageAction.addInArgument(mediaUuid);
		sendNowPlayingImageAction.addInArgument(mediaItemAddTime);
		
		deviceQueueService.registerAction(sendNowPlayingImageAction);
		
		UPnPAction sendNowPlayingAudioAction = new UPnPAction(deviceQueueService);
		sendNowPlayingAudioAction.setActionName("SendNowPlayingAudio");
				
		sendNowPlayingAudioAction.addInArgument(mediaItemId);
		sendNowPlayingAudioAction.addInArgument(mediaUrl);
		sendNowPlayingAudioAction.addInArgument(mediaUuid);
		sendNowPlayingAudioAction.addInArgument(mediaItemAddTime);
		
		deviceQueueService.registerAction(sendNowPlayingAudioAction);
		
		UPnPAction sendNowPlayingVideoAction = new UPnPAction(deviceQueueService);
		sendNowPlayingVideoAction.setActionName("SendNowPlayingVideo");
				
		sendNowPlayingVideoAction.addInArgument(mediaItemId);
		sendNowPlayingVideoAction.addInArgument(mediaUrl);
		sendNowPlayingVideoAction.addInArgument(mediaUuid);
		sendNowPlayingVideoAction.addInArgument(mediaItemAddTime);
		
		deviceQueueService.registerAction(sendNowPlayingVideoAction);
		
		// Deleting items takes only the sender UUID. No item arguments are sent.
		UPnPAction sendDeleteItemsAction = new UPnPAction(deviceQueueService);
		sendDeleteItemsAction.setActionName("SendDeleteItems");
				
		sendDeleteItemsAction.addInArgument(mediaUuid);
		deviceQueueService.registerAction(sendDeleteItemsAction);
		
		 // The start time is typed through A_ARG_TYPE_ModificationTime and the delay through
		 // A_ARG_TYPE_ItemDescription, so both travel as strings.
		 UPnPServiceStateVariable startPlayTime = new UPnPServiceStateVariable();
		 startPlayTime.setName("StartPlayTime");
		 startPlayTime.setArgumentName("StartPlayTime");
		 startPlayTime.setDataType(UPnPDataType.getUPnPDataType("string"));
		 startPlayTime.setRelatedStateVariable(var);
		 
		 UPnPServiceStateVariable startPlayDelay = new UPnPServiceStateVariable();
		 startPlayDelay.setName("StartPlayDelay");
		 startPlayDelay.setArgumentName("StartPlayDelay");
		 startPlayDelay.setDataType(UPnPDataType.getUPnPDataType("string"));
		 startPlayDelay.setRelatedStateVariable(varInfo);
		 
		 // SendStartPlay takes time, delay and UUID. SendStopPlay below takes only the UUID.
		 UPnPAction sendStartPlayAction = new UPnPAction(deviceQueueService);
		 sendStartPlayAction.setActionName("SendStartPlay");
				
		 sendStartPlayAction.addInArgument(startPlayTime);
		 sendStartPlayAction.addInArgument(startPlayDelay);
		 sendStartPlayAction.addInArgument(mediaUuid);
		 deviceQueueService.registerAction(sendStartPlayAction);
		 
		 UPnPAction sendStopPlayAction = new UPnPAction(deviceQueueService);
		 sendStopPlayAction.setActionName("SendStopPlay");
				
		 sendStopPlayAction.addInArgument(mediaUuid);
		 deviceQueueService.registerAction(sendStopPlayAction);
		 
		 // Remove, next and previous item each take UUID, item ID and add time, in that order.
		 UPnPAction sendRemoveItemAction = new UPnPAction(deviceQueueService);
		 sendRemoveItemAction.setActionName("SendRemoveItem");
				
		 sendRemoveItemAction.addInArgument(mediaUuid);
		 sendRemoveItemAction.addInArgument(mediaItemId);
		 sendRemoveItemAction.addInArgument(mediaItemAddTime);
		 deviceQueueService.registerAction(sendRemoveItemAction);
		 
		 UPnPAction sendNextItemAction = new UPnPAction(deviceQueueService);
		 sendNextItemAction.setActionName("SendNextItem");
				
		 sendNextItemAction.addInArgument(mediaUuid);
		 sendNextItemAction.addInArgument(mediaItemId);
		 sendNextItemAction.addInArgument(mediaItemAddTime);
		 deviceQueueService.registerAction(sendNextItemAction);
		 
		 UPnPAction sendPrevItemAction = new UPnPAction(deviceQueueService);
		 sendPrevItemAction.setActionName("SendPrevItem");
				
		 sendPrevItemAction.addInArgument(mediaUuid);
		 sendPrevItemAction.addInArgument(mediaItemId);
		 sendPrevItemAction.addInArgument(mediaItemAddTime);
		 deviceQueueService.registerAction(sendPrevItemAction);
		 
		 // The action name SendChangedOrder differs from its variable name. It takes the new ID
		 // order together with both date lists.
		 UPnPAction sendChangedOrderItemAction = new UPnPAction(deviceQueueService);
		 sendChangedOrderItemAction.setActionName("SendChangedOrder");
				
		 sendChangedOrderItemAction.addInArgument(mediaUuid);
		 sendChangedOrderItemAction.addInArgument(hostQueueItemsIdList);
		 sendChangedOrderItemAction.addInArgument(hostQueueItemsDateList);
		 sendChangedOrderItemAction.addInArgument(hostQueueItemsDateList2);
		 deviceQueueService.registerAction(sendChangedOrderItemAction);

		// Model fields come from android.os.Build of the running phone; the brand is placed in the
		// model description field.
		device.getUPnPInfo().setModelDescription(Build.BRAND);
		device.getUPnPInfo().setDeviceType("urn:samsung.com:device:MobileQueueManager:1");
		device.getUPnPInfo().setModelName(Build.MODEL);
		device.getUPnPInfo().setModelNumber(Build.ID);

		device.getUPnPInfo().setModelSerial(Build.SERIAL);

		// Added only after every action is registered, so the device is complete once this line
		// runs. The queue service is the only service added here.
		device.addService(deviceQueueService);

		// Called last, once the device info and the service are filled in.
		device.parseVendorInfo();
	}
	
	/**
	 * Index 0 is the queue service added in prepareDeviceDescription, the only service this class
	 * adds.
	 */
	public UPnPDeviceService getService(){
		return device.getServices().get(0);
	}
}
