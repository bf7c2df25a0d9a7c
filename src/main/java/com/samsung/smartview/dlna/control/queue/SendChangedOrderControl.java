/*
 * Sends a changed queue order to each TV whose queue manager is connected to the selected remote
 * device. The constructor keeps its own copies of three arrays: item IDs, their old ordered times
 * and their new ordered times. onExecute passes those copies, with the locally advertised device's
 * UUID, to sendChangedOrder on every matching TV. TVs without the QueueManager service are
 * skipped, and errors are logged per device. onExecute returns null, which onResult hands to the
 * optional handler.
 */
package com.samsung.smartview.dlna.control.queue;

import android.annotation.TargetApi;
import android.os.Build;

import com.samsung.smartview.dlna.DLNAService;
import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.description.service.vendor.queue.QueueService;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControl;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;

import java.util.Arrays;
import java.util.logging.Logger;

public class SendChangedOrderControl implements MultiMediaControl<Void> {

	private static final String CLASS_NAME = GetImagesListControl.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * Arrays that are read side by side by sendChangedOrder; the constructor does not check that
	 * their lengths match.
	 */
	private final String[] itemsIds;
	private final String[] oldOrderedTimes;
	private final String[] newOrderedTimes;
	/**
	 * May be null; onResult then drops the result.
	 */
	private final MultiMediaControlHandler<Void> controlHandler;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public SendChangedOrderControl(String[] itemsIds, String[] oldOrderedTimes, String[] newOrderedTimes, MultiMediaControlHandler<Void> controlHandler) {
		// Arrays.copyOf makes new arrays, so later changes the caller makes to its own arrays do
		// not affect what is sent. A null argument throws a NullPointerException here, before any
		// request is built.
		this.itemsIds = Arrays.copyOf(itemsIds, itemsIds.length);
		this.oldOrderedTimes = Arrays.copyOf(oldOrderedTimes, oldOrderedTimes.length);
		this.newOrderedTimes = Arrays.copyOf(newOrderedTimes, newOrderedTimes.length);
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
				// Only TVs whose ConnectedTvIp default equals the remote device's location receive
				// the new order, and each of them receives it. Unlike the item controls, no
				// per-item destination UUID is involved; the advertised device's UUID is always
				// used.
				if (deviceService.getStateVariable("ConnectedTvIp").getDefaultValue()
						.equals(mmService.getRemoteDevice().getUPnPInfo().getLocation())) {
					((QueueService) deviceService).sendChangedOrder(itemsIds, oldOrderedTimes, newOrderedTimes, ((DLNAService) mmService).getAdvertiseServer()
							.getAdvertiseDevice().getDevice()
							.getUPnPInfo().getUuid());
				}
			} catch (UPnPActionException e) {
				logger.severe(device.getUPnPInfo().getLocation() + " send action exception: "
						+ e.getMessage());
			} catch (ProcessableException e) {
				logger.severe("Exception when make operation: " + e.getMessage());
			} catch (NullPointerException npe) {
				// A missing state variable or any other null in these chains is logged here
				// instead of ending the loop.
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
