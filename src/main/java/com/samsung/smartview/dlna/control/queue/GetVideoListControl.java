/*
 * Fetches the video list from the queue service of one given device and returns it keyed by date.
 * The list is asked for only when the service's ConnectedTvIp default value equals the remote
 * device's location. In every other case, including caught failures, an empty map is returned, not
 * null. onResult passes the map to the handler if it is not null.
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

public class GetVideoListControl implements MultiMediaControl<Map<Long, QueueListItem>> {

	private final static String CLASS_NAME = GetVideoListControl.class.getName();
	private final static Logger logger = Logger.getLogger(CLASS_NAME);
	private final MultiMediaControlHandler<Map<Long, QueueListItem>> controlHandler;
	private final UPnPDevice device;

	public GetVideoListControl(UPnPDevice device, MultiMediaControlHandler<Map<Long, QueueListItem>> controlHandler) {
		this.controlHandler = controlHandler;
		this.device = device;
	}

	@Override
	public Map<Long, QueueListItem> onExecute(MultiMediaService mmService) {
		// Keys are item dates, so iteration is oldest first; items with the same date collapse to
		// the last one put.
		Map<Long, QueueListItem> itemList = new TreeMap<Long, QueueListItem>();
		UPnPDeviceService service = device.getService("urn:samsung.com:serviceId:QueueManager");
		if (service != null) {
			try {
				// A null remote device, state variable or default value ends in
				// NullPointerException, which is logged in the last catch, and the result is still
				// the empty map.
				if (service.getStateVariable("ConnectedTvIp").getDefaultValue().equals(mmService.getRemoteDevice().getUPnPInfo().getLocation())) {
					// The fixed "0" is the last update time for every request; this class keeps no
					// newer value.
					String lastUpdateTime = "0";
					List<QueueListItem> items = ((QueueService) service).getVideoList(lastUpdateTime);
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
