/*
 * Sends a stop-play command to the queue manager linked to the TV the phone is connected to.
 * onExecute walks the TV devices known to the device manager and picks each QueueManager service
 * whose ConnectedTvIp default value equals the remote device's location. It sends the stop request
 * with the UUID of the phone's advertised device. A failure on one device is logged and does not
 * end the loop. There is no result value, so onResult only tells the optional handler that the
 * call finished.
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

import java.util.logging.Logger;

public class StopPlayQueueControl implements MultiMediaControl<Void>{
	private static final String CLASS_NAME = GetImagesListControl.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	private final MultiMediaControlHandler<Void> controlHandler; 
	
	public StopPlayQueueControl(MultiMediaControlHandler<Void> controlHandler) {
		this.controlHandler = controlHandler;
	}

	@Override
	public Void onExecute(MultiMediaService mmService) {
		for (UPnPDevice d : ((DLNAService) mmService).getDeviceManager().getTVDevices()) {
			UPnPDeviceService service = d.getService("urn:samsung.com:serviceId:QueueManager");
			if (service != null) {
				try {
					// This is an exact string comparison against the remote location, so a service
					// that records the TV address in another form is skipped without any log
					// entry.
					if(service.getStateVariable("ConnectedTvIp").getDefaultValue().
							equals(mmService.getRemoteDevice().getUPnPInfo().getLocation())){
						((QueueService)service).sendStopPlayRequest( 
								((DLNAService) mmService).getAdvertiseServer().getAdvertiseDevice()
								.getDevice().getUPnPInfo().getUuid());
					}
				} catch (UPnPActionException e) {
					logger.severe(d.getUPnPInfo().getLocation() + " send action exception: " + e.getMessage());
				} catch (ProcessableException e) {
					logger.severe("Exception when make operation: " + e.getMessage());
				}catch (NullPointerException e) {
					// Any null met in the chain of lookups above ends up here, and the loop
					// continues with the next device.
					logger.severe("Exception when make operation: service not complete described");
				}
			}
		}
		
		// Always null, because the generic type is Void. The handler call in onResult is only a
		// completion signal.
		return null;
	}

	@Override
	public void onResult(Void result) {
		// A null handler is allowed; the notification is then dropped.
		if(controlHandler != null)
			controlHandler.onResult(result);	
	}
}
