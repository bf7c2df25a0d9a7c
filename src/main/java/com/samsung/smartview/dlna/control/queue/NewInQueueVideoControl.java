/*
 * Sends a "new video in queue" request for one queue item to each TV whose queue manager reports
 * it is connected to the currently selected remote device. onExecute goes through the TV devices
 * held by the DLNA device manager and skips any without the QueueManager service. For each
 * matching TV it sends the item, the local connection address and the UUID of the locally
 * advertised device. A failure on one device is logged and the loop goes on, and onExecute then
 * returns null, which onResult passes to the optional handler.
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

public class NewInQueueVideoControl implements MultiMediaControl<Void> {

	private static final String CLASS_NAME = GetImagesListControl.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * May be null, in which case onResult drops the result.
	 */
	private final MultiMediaControlHandler<Void> controlHandler;
	private final QueueItem item;

	public NewInQueueVideoControl(QueueItem item, MultiMediaControlHandler<Void> controlHandler) {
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
				// A TV is targeted only when the default value of its ConnectedTvIp state variable
				// equals the remote device's location string. The loop does not stop at the first
				// match, so every matching TV receives the request; if none match, nothing is
				// sent.
				if (deviceService.getStateVariable("ConnectedTvIp").getDefaultValue()
						.equals(mmService.getRemoteDevice().getUPnPInfo().getLocation())) {
					((QueueService) deviceService).sendNewVideoRequest(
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
