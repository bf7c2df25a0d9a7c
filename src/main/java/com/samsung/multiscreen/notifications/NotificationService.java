package com.samsung.multiscreen.notifications;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.samsung.multiscreen.device.Device;
import com.samsung.multiscreen.device.DeviceAsyncResult;
import com.samsung.multiscreen.device.DeviceError;

public class NotificationService {
	// The system property points the push service at a stand-in (tests and the start point set it).
	static final String PUSH_NOTIFICATION_ENDPOINT = System.getProperty(
			"multiscreen.push.endpoint", "https://push-service.example");
	static final String PUSH_NOTIFICATION_API = PUSH_NOTIFICATION_ENDPOINT + "/push/v1/group/";
	private static NotificationService service;
	String uuid;
	Context context;
	String acccessKey;
	String gcmSenderID;
	Device device;
	
	RequestQueue queue;
	GCM gcm;

	static NotificationService getInstance(Context context) {
		if (NotificationService.service == null) {
			// Try very hard to re-create NotificationService from scratch
			
			String accessKey = DataOP.readStringStatus(context, "accessKey");
			String gcmSenderID=DataOP.readStringStatus(context, "senderID");
			if(accessKey!=null && gcmSenderID!=null){
				NotificationService.service = new NotificationService(context, accessKey, gcmSenderID);
			}
		}
		
		return NotificationService.service;
	}
	
	public NotificationService(Context context, String accessKey, String gcmSenderID) {
		NotificationService.service = this;
		this.acccessKey = accessKey;
		this.gcmSenderID = gcmSenderID;
		this.context = context.getApplicationContext();
		
		DataOP.writeStringStatus(context, "accessKey", accessKey);
		DataOP.writeStringStatus(context, "senderID", gcmSenderID);
		DataOP.writeStringStatus(context, "packageName", context.getApplicationInfo().packageName);
		// class of the creating context, launched later when a notification arrives
		DataOP.writeStringStatus(context, "className", context.getClass().getName());
		// create unique ID for Device
		this.uuid = Util.loadUUID();
		if (this.uuid == null) {
			this.uuid = Util.getUniqueID(context);
			Util.saveUUID(this.uuid);
		}
		Util.i("Unique ID = " + this.uuid);
		
		if(queue == null){
			queue = Volley.newRequestQueue(context);
		}
	
		gcm = new GCM(this);
	}

	public void registerDevice(final Device device, final NotificationServiceListener listener) {

		this.device = device;

		gcm.register(new GCM.RegisterDeviceListener(){
			public void onRegister(boolean bSuccess, String pushId){

				if(!bSuccess){
					listener.onError(pushId);
					return;
				}
				
				if(pushId !=null) {
					// Persist the regID - no need to register again.
					try {
						DataOP.writeStringStatus(context, "registration_id", pushId);
					
					} catch (Exception e) {
						Util.e(e.toString());
					}
					DataOP.saveDevice(context, device);
					listener.onSuccess();
				} else {
					listener.onError("Push notification ID is null");
				}
			}
		});
		
		
	}

	public Device getRegisteredDevice() {

		return DataOP
				.loadDevice(context);
	}
	
	public void unRegisterDevice(final NotificationServiceListener listener) {
		
		Util.i("unRegisterDevice() is called, device ="+this.device);
		// Issue an unRegisterDevice to the push server
		if (this.device == null) {
			Util.i("device is null, load device from preference.");
			this.device=DataOP
					.loadDevice(context);
			if(this.device==null){
				Util.i("device is null, nothing is loaded from preference...");
				listener.onError("No registered device");
				return;
			}
			
		}
		
		gcm.unRegisterDevice(listener);
	}
	
	/*
	 * Check whether the device is available and reachable
	 */
	public void deviceIsReachable(final NotificationServiceListener listener) {
		
		Util.i("deviceIsReachable is called, device="+this.device);
		
		if (this.device == null) {
			this.device=DataOP
					.loadDevice(context);
			Util.i("after load device from perference, device="+this.device); 
			if(this.device==null){
				return;
			}
			
		}
		
		DeviceAsyncResult<Device> result = new DeviceAsyncResult<Device>() {
			 
			 public void onResult(Device dv){
			 
				 // The device is available when the onResult is executed.
				 if(listener!=null){
				 	listener.onSuccess();
				 }
				 DataOP.saveDevice(context, dv);
		 }
			 
		 public void onError(DeviceError error) {
			 
			 if(listener!=null){
				 listener.onError(error.getMessage());
				 }
		 }
		};
		
		Device.getDevice(this.device.getServiceURI(), result);
	}
	
	//Parameter to chose what to do on push notification arrival: default App launch or custom procedure. true= use default
	public void handleNotifications(boolean useDefaultNotification){
		
		DataOP.writeBoolStatus(context, "handleNotifications", useDefaultNotification);
	}

}//END NotificationService
