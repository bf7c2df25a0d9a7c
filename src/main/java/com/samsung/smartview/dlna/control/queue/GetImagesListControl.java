/*
 * Fetches the image list from the queue service of one given device and returns it keyed by date.
 * The list is requested only when the service's ConnectedTvIp default value matches the remote
 * device's location. A mismatch, a missing service or any caught failure leaves the returned map
 * empty rather than null. onResult hands the map to the handler when one is set.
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

public class GetImagesListControl implements MultiMediaControl<Map<Long, QueueListItem>> {

	private final static String CLASS_NAME = GetImagesListControl.class.getName();
	private final static Logger logger = Logger.getLogger(CLASS_NAME);
	private final MultiMediaControlHandler<Map<Long, QueueListItem>> controlHandler;
	private final UPnPDevice device;

	public GetImagesListControl(UPnPDevice device, MultiMediaControlHandler<Map<Long, QueueListItem>> controlHandler) {
		this.controlHandler = controlHandler;
		this.device = device;
	}

	@Override
	public Map<Long, QueueListItem> onExecute(MultiMediaService mmService) {
		// Entries come out in ascending date order; if two items have the same date, the one later
		// in the list replaces the earlier.
		Map<Long, QueueListItem> itemList = new TreeMap<Long, QueueListItem>();
		UPnPDeviceService service = device.getService("urn:samsung.com:serviceId:QueueManager");
		if (service != null) {
			try {
				// When the remote device, the state variable or its default value is null, this
				// throws NullPointerException, which is caught and logged further down, and the
				// map stays empty.
				if (service.getStateVariable("ConnectedTvIp").getDefaultValue().equals(mmService.getRemoteDevice().getUPnPInfo().getLocation())) {
					// The same fixed "0" goes out as the last update time on each call; no later
					// value is stored here.
					String lastUpdateTime = "0";
					List<QueueListItem> items = ((QueueService) service).getImageList(lastUpdateTime);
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
