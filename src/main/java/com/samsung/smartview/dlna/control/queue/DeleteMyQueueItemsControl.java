/*
 * Asks the queue service of the TV tied to the current remote device to delete items for this
 * host. onExecute walks every known TV, and for each whose QueueManager service reports a
 * ConnectedTvIp default value equal to the remote device's location, it sends a delete request
 * carrying the UUID of this host's advertised device. onResult then forwards null to the handler.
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

import java.util.Collection;
import java.util.logging.Logger;

public class DeleteMyQueueItemsControl implements MultiMediaControl<Void> {
    	
    private final static String CLASS_NAME = GetImagesListControl.class.getName();
    private final static Logger logger = Logger.getLogger(CLASS_NAME);     
	private final MultiMediaControlHandler<Void> controlHandler;
    
	public DeleteMyQueueItemsControl(MultiMediaControlHandler<Void> controlHandler) {
		this.controlHandler = controlHandler;
	}
    
	@Override
	public Void onExecute(MultiMediaService mmService) {
		
		Collection<UPnPDevice> devices = ((DLNAService)mmService).getDeviceManager().getTVDevices();
		for (UPnPDevice d : devices) {
			UPnPDeviceService service = d.getService("urn:samsung.com:serviceId:QueueManager");
			try {
				// The null checks short-circuit, so TVs without the service are skipped, and so is
				// every TV when there is no remote device; a missing state variable or a null
				// default value throws NullPointerException, which is caught below.
				if (mmService.getRemoteDevice() != null && service != null && service.getStateVariable("ConnectedTvIp").getDefaultValue().equals(mmService.getRemoteDevice().getUPnPInfo().getLocation())) {
					((QueueService) service).sendDeleteItemsRequest(((DLNAService) mmService).getAdvertiseServer().getAdvertiseDevice().getDevice().getUPnPInfo().getUuid());
				} 				
			} catch (UPnPActionException e) {
				// Each failure is logged, and the loop moves on to the next device, so one failing
				// TV does not stop the others.
				logger.severe(d.getUPnPInfo().getLocation() + " send action exception: " + e.getMessage());
			} catch (ProcessableException e) {
				logger.severe("Exception when make operation: " + e.getMessage());
			} catch (NullPointerException e) {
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
