/*
 * Offers one queue item as audio to the queue service of the TV tied to the current remote device.
 * onExecute walks every known TV and skips any without a QueueManager service. Where the service's
 * ConnectedTvIp default value equals the remote device's location, it sends a new-audio request
 * with the item, this host's local connection address and the UUID of its advertised device.
 * onResult then passes null to the handler.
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

import java.util.Collection;
import java.util.logging.Logger;

public class NewInQueueAudioControl implements MultiMediaControl<Void> {

	
	private final static String CLASS_NAME = GetImagesListControl.class.getName();
	private final static Logger logger = Logger.getLogger(CLASS_NAME);
	private final MultiMediaControlHandler<Void> controlHandler;
	/**
	 * Set once in the constructor and sent unchanged to each matching TV.
	 */
	private final QueueItem item;

	public NewInQueueAudioControl(QueueItem item, MultiMediaControlHandler<Void> controlHandler) {
		this.controlHandler = controlHandler;
		this.item = item;
	}

	@Override
	public Void onExecute(MultiMediaService mmService) {
		Collection<UPnPDevice> devices = ((DLNAService) mmService).getDeviceManager().getTVDevices();
		for (UPnPDevice d : devices) {
			final UPnPDeviceService service = d.getService("urn:samsung.com:serviceId:QueueManager");
			if (service != null) {
				try {
					// A null service is checked first, but a null remote device is not; it throws
					// NullPointerException, which is caught and logged the same way as a missing
					// state variable.
					if (service.getStateVariable("ConnectedTvIp").getDefaultValue().equals(mmService.getRemoteDevice().getUPnPInfo().getLocation())) {
						((QueueService) service).sendNewAudioRequest(item, ((DLNAService) mmService).getLocalConnAddress(), ((DLNAService) mmService).getAdvertiseServer().getAdvertiseDevice().getDevice().getUPnPInfo().getUuid());
					}
				} catch (UPnPActionException e) {
					// Failures are logged per device, and the loop carries on with the remaining
					// TVs.
					logger.severe(d.getUPnPInfo().getLocation() + " send action exception: " + e.getMessage());
				} catch (ProcessableException e) {
					logger.severe("Exception when make operation: " + e.getMessage());
				} catch (NullPointerException e) {
					logger.severe("Exception when make operation: service not complete described");
				}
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
