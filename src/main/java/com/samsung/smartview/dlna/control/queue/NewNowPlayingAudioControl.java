/*
 * Sends a "now playing audio" request for one queue item to the TVs whose queue manager is
 * connected to the selected remote device. onExecute iterates over the TV devices known to the
 * DLNA device manager and ignores those that lack the QueueManager service. It passes the item,
 * the local connection address and the advertised device's UUID to sendNowPlayingAudioRequest.
 * Per-device errors are logged without stopping the loop, and onExecute always returns null, which
 * onResult forwards to the handler if one was given.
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

public class NewNowPlayingAudioControl implements MultiMediaControl<Void> {

	private static final String CLASS_NAME = GetImagesListControl.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * Optional; a null handler means onResult does nothing.
	 */
	private final MultiMediaControlHandler<Void> controlHandler;
	private final QueueItem item;

	public NewNowPlayingAudioControl(QueueItem item, MultiMediaControlHandler<Void> controlHandler) {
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
				// The match compares the ConnectedTvIp default value with the remote device's
				// location string. Every TV that matches is sent the request, because there is no
				// break after a send.
				if (deviceService.getStateVariable("ConnectedTvIp").getDefaultValue()
						.equals(mmService.getRemoteDevice().getUPnPInfo().getLocation())) {
					((QueueService) deviceService).sendNowPlayingAudioRequest(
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
				// A null anywhere in the lookups, for example a QueueManager without a
				// ConnectedTvIp variable, ends up here and is only logged.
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
