/*
 * Asks the TV queue manager to play the queue item before the given one, for each TV connected to
 * the selected remote device. onExecute walks the device manager's TV list and passes over devices
 * without the QueueManager service. For each matching TV it sends the item with a destination
 * UUID, using the media's destination UUID if set and otherwise the locally advertised device's
 * UUID. Failures are logged without stopping the loop, and the null result reaches the optional
 * handler through onResult.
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

public class PlayPrevQueueItemControl implements MultiMediaControl<Void> {

	private static final String CLASS_NAME = GetImagesListControl.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	private final QueueItem item;
	/**
	 * May be null; onResult checks for that first.
	 */
	private final MultiMediaControlHandler<Void> controlHandler;

	public PlayPrevQueueItemControl(QueueItem item, MultiMediaControlHandler<Void> controlHandler) {
		this.item = item;
		this.controlHandler = controlHandler;
	}

	@Override
	public Void onExecute(MultiMediaService mmService) {
		for (UPnPDevice device : ((DLNAService) mmService).getDeviceManager().getTVDevices()) {
			UPnPDeviceService deviceService = device.getService("urn:samsung.com:serviceId:QueueManager");
			if (deviceService == null) {
				continue;
			}
			try {
				// Each TV whose ConnectedTvIp default equals the remote device's location gets the
				// request. If no TV matches, the method sends nothing and reports no error.
				if (deviceService.getStateVariable("ConnectedTvIp").getDefaultValue()
						.equals(mmService.getRemoteDevice().getUPnPInfo().getLocation())) {

					// The media's own destination UUID takes priority. Only when getDstUuid()
					// returns null is the advertised device's UUID sent, so the request always
					// carries a UUID taken from one of these two places.
					String destUuid = (item.getMedia().getDstUuid() == null) ? ((DLNAService) mmService)
							.getAdvertiseServer().getAdvertiseDevice().getDevice().getUPnPInfo().getUuid() : item
							.getMedia().getDstUuid();

					((QueueService) deviceService).sendPrevItemRequest(
							item,
							destUuid);
				}
			} catch (UPnPActionException e) {
				logger.severe(device.getUPnPInfo().getLocation() + " send action exception: "
						+ e.getMessage());
			} catch (ProcessableException e) {
				logger.severe("Exception when make operation: " + e.getMessage());
			} catch (NullPointerException npe) {
				// A null item, null media or missing state variable all end here as a logged
				// NullPointerException.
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
