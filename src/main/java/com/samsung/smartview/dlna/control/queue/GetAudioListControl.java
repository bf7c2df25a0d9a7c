/*
 * Fetches the audio list from the queue service of one given device and returns it keyed by date.
 * The request is made only when the service's ConnectedTvIp default value equals the remote
 * device's location. Otherwise, or on any caught failure, the map comes back empty, never null.
 * onResult forwards the map to the handler when one is set.
 */
package com.samsung.smartview.dlna.control.queue;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.description.service.vendor.queue.QueueService;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControl;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.queue.model.QueueListItem;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

public class GetAudioListControl implements MultiMediaControl<Map<Long, QueueListItem>> {

	private final static String CLASS_NAME = GetAudioListControl.class.getName();
	private final static Logger logger = Logger.getLogger(CLASS_NAME);
	private final MultiMediaControlHandler<Map<Long, QueueListItem>> controlHandler;
	private final UPnPDevice device;

	public GetAudioListControl(UPnPDevice device, MultiMediaControlHandler<Map<Long, QueueListItem>> controlHandler) {
		this.controlHandler = controlHandler;
		this.device = device;
	}

	@Override
	public Map<Long, QueueListItem> onExecute(MultiMediaService mmService) {
		// TreeMap keeps entries in ascending date order; when two items share a date, only the
		// later one in the returned list is kept.
		Map<Long, QueueListItem> itemList = new TreeMap<Long, QueueListItem>();
		UPnPDeviceService service = device.getService("urn:samsung.com:serviceId:QueueManager");
		if (service != null) {
			try {
				// A null remote device, a missing state variable or a null default value throws
				// NullPointerException here, which is logged below while the map stays empty.
				if (service.getStateVariable("ConnectedTvIp").getDefaultValue().equals(mmService.getRemoteDevice().getUPnPInfo().getLocation())) {
					// Sent as the last update time on every call; nothing in this class keeps a
					// later value between calls.
					String lastUpdateTime = "0";
					List<QueueListItem> items = ((QueueService) service).getAudioList(lastUpdateTime);
					for (QueueListItem i : items) {
						itemList.put(i.getDate(), i);
					}
				}
			} catch (UPnPActionException e) {
				logger.severe(device.getUPnPInfo().getLocation() + " send action exception: " + e.getMessage());
			} catch (ProcessableException e) {
				logger.severe("Exception when make operation: " + e.getMessage());
			} catch (NullPointerException e) {
				logger.severe("Exception when make operation: service not complete described");
			}
		}
		return itemList;
	}

	@Override
	public void onResult(Map<Long, QueueListItem> result) {
		if (controlHandler != null) {
			controlHandler.onResult(result);
		}
	}

}
