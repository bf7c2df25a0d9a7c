/*
 * Sends a start-play command to the queue manager linked to the TV the phone is connected to.
 * onExecute takes one timestamp and walks the TV devices known to the device manager. It sends the
 * request only through a QueueManager service whose ConnectedTvIp default value equals the remote
 * device's location, passing the UUID of the phone's own advertised device. A failure on one
 * device is logged and the loop moves on. The timestamp is returned and is later passed to the
 * optional handler through onResult.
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

import java.util.Calendar;
import java.util.logging.Logger;

public class StartPlayQueueControl implements MultiMediaControl<String>{
	private static final String CLASS_NAME = GetImagesListControl.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	private final MultiMediaControlHandler<String> controlHandler; 
	private final String delay;
	
	public StartPlayQueueControl(String delay, MultiMediaControlHandler<String> controlHandler) {
		this.controlHandler = controlHandler;
		this.delay = delay;
	}
	
	@Override
	public String onExecute(MultiMediaService mmService) {
		// Read once before the loop, so every matching device gets the same start time. It is
		// epoch milliseconds written as a decimal string, and the same string is the method's
		// return value.
		String startTime =  Long.toString(Calendar.getInstance().getTimeInMillis());
		for (UPnPDevice d : ((DLNAService) mmService).getDeviceManager().getTVDevices()) {
			UPnPDeviceService service = d.getService("urn:samsung.com:serviceId:QueueManager");
			if (service != null) {
				try {
					// This is an exact string comparison, so ConnectedTvIp must be stored in the
					// same form that the remote device's location uses, or nothing is sent.
					if(service.getStateVariable("ConnectedTvIp").getDefaultValue().
							equals(mmService.getRemoteDevice().getUPnPInfo().getLocation())){
						((QueueService)service).sendStartPlayRequest(startTime, delay, 
								((DLNAService) mmService).getAdvertiseServer().getAdvertiseDevice()
								.getDevice().getUPnPInfo().getUuid());
					}
				} catch (UPnPActionException e) {
					logger.severe(d.getUPnPInfo().getLocation() + " send action exception: " + e.getMessage());
				} catch (ProcessableException e) {
					logger.severe("Exception when make operation: " + e.getMessage());
				}catch (NullPointerException e) {
					logger.severe("Exception when make operation: service not complete described");
				}
			}
		}
		
		return startTime;
	}

	@Override
	public void onResult(String result) {
		// The handler may be null; the result is then dropped.
		if(controlHandler != null)
			controlHandler.onResult(result);	
	}

}
