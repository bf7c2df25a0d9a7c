/*
 * Sends a "now playing image" request for one queue item to the TVs linked to the remote device
 * currently in use. onExecute loops over the DLNA device manager's TV devices and looks up the
 * QueueManager service on each, skipping devices that have none. Where the service's ConnectedTvIp
 * default matches the remote device's location, it sends the item with the local connection
 * address and the advertised device's UUID. Errors are logged per device, and the null result goes
 * to the optional handler through onResult.
 */
package com.samsung.smartview.dlna.control.queue;

import com.samsung.smartview.dlna.DLNAService;
import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.description.service.vendor.queue.QueueService;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControl;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.queue.model.QueueItem;

import java.util.logging.Logger;

public class NewNowPlayingImageControl implements MultiMediaControl<Void> {

	private static final String CLASS_NAME = GetImagesListControl.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * Can be null; onResult checks for that before forwarding.
	 */
	private final MultiMediaControlHandler<Void> controlHandler;
	private final QueueItem item;

	public NewNowPlayingImageControl(QueueItem item, MultiMediaControlHandler<Void> controlHandler) {
		this.controlHandler = controlHandler;
		this.item = item;
	}

	@Override
	public Void onExecute(MultiMediaService mmService) {
		for (UPnPDevice device : ((DLNAService) mmService).getDeviceManager().getTVDevices()) {
			UPnPDeviceService deviceService = device.getService("urn:samsung.com:serviceId:QueueManager");
			if (deviceService == null) {
				continue;
			}
			try {
				// Both sides are compared as strings with equals, so the ConnectedTvIp default
				// must match the location text exactly. A null default value throws a
				// NullPointerException and is handled below.
				if (deviceService.getStateVariable("ConnectedTvIp").getDefaultValue()
						.equals(mmService.getRemoteDevice().getUPnPInfo().getLocation())) {
					((QueueService) deviceService).sendNowPlayingImageRequest(
							item,
							((DLNAService) mmService).getLocalConnAddress(),
							((DLNAService) mmService).getAdvertiseServer().getAdvertiseDevice().getDevice()
									.getUPnPInfo().getUuid());
				}
			} catch (UPnPActionException e) {
				logger.severe(device.getUPnPInfo().getLocation() + " send action exception: "
						+ e.getMessage());
			} catch (ProcessableException e) {
				logger.severe("Exception when make operation: " + e.getMessage());
			} catch (NullPointerException npe) {
				// Catching NullPointerException keeps an incompletely described service on one TV
				// from blocking the request to the others.
				logger.severe("Exception when make operation: service not complete described");
			}
		}
		return null;
	}

	@Override
	public void onResult(Void result) {
		if (controlHandler != null) {
			controlHandler.onResult(result);
		}
	}

}
