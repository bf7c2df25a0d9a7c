/*
 * Handles each incoming GCM intent on the IntentService worker thread and acts only on regular
 * data messages. The stored "handleNotifications" flag picks one of two paths. In the first, it
 * launches the activity class that NotificationService stored. In the second, it reads the push
 * message JSON from the extras and fetches its payload URL with Volley. If that payload is a
 * launch request for the stored TV, it posts a status bar notification and opens an alert dialog.
 * The wake lock held by GCMBroadcastReceiver is released after the type filtering, whatever the
 * message type.
 */
package com.samsung.multiscreen.notifications;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.samsung.multiscreen.device.Device;
import com.samsung.multiscreen.device.DeviceAsyncResult;
import com.samsung.multiscreen.device.DeviceError;
import com.samsung.multiscreen.net.json.JSONUtil;

import java.net.URI;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Handles incoming GCM messages. Depending on the stored "handleNotifications"
 * flag, it either launches the stored activity class directly or fetches the
 * payload of the push notification and shows a notification to the user.
 */
public class GCMIntentService extends IntentService {
	public static final String TAG = "GCMIntentService";

	/**
	 * Static so that one Volley queue is shared across service instances; an IntentService stops
	 * once its intents are processed, while the GET started here completes later on the main
	 * thread.
	 */
	static RequestQueue queue;

	public GCMIntentService() {
		super("GcmIntentService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(TAG, "onHandleIntent() " + intent);
		// receive notification
		Bundle extras = intent.getExtras();
		Log.i(TAG, "onHandleIntent() extras: " + extras);

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type; only regular messages
			 * are handled.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				// empty for now
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				// empty for now
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// Post notification of received message.
				Log.i(TAG, "Received: " + extras.toString());
				onReceivingPushNotification(intent);
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GCMBroadcastReceiver.completeWakefulIntent(intent);
	}



		private void onReceivingPushNotification(Intent intent) {

			// True means launch the stored class directly; false means fetch the payload and show
			// a notification. NotificationService.handleNotifications writes this flag.
			boolean handleNotification = DataOP.readBoolStatus(this,
					"handleNotifications");
			if (handleNotification) {
				String className = DataOP.readStringStatus(this, "className");
				Util.i("class name = " + className + "");

				if (className != null && !className.isEmpty()){
					try {
						// Confirms the class can be loaded before building the intent; if it
						// cannot, the error is logged and the push is dropped.
						Class.forName(className);
					} catch (Exception e) {
						Util.e("Get class error = "+e.toString());
						return;
					}
					Intent launchIntent = new Intent();
					
					launchIntent.setClassName(this, className);

					NotificationService service = NotificationService.getInstance(this);
					if (service == null || service.context instanceof Context){
						// NEW_TASK is needed to start an activity from a service context;
						// SINGLE_TOP reuses the activity if it is already on top.
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(launchIntent);
					} else {
						//service is already initiated.
						NotificationService.getInstance(this).context.startActivity(launchIntent);
					}
					
				}

			} else {
				Bundle extras = intent.getExtras();
				if(extras!=null){
					String samsung_message = null;
					Set<String> keys = extras.keySet();
					Iterator iterator = keys.iterator();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						// Logs every extra key and value for diagnosis.
						Util.i("params key : "+key+"          value="+extras.get(key).toString());
					}
					// The push carries the message as a JSON string under this key; without it the
					// push is ignored.
					samsung_message = extras.getString(PushMessage.KEY_SAMSUNG_MESSAGE);
					if (samsung_message != null) {
						Map<String, Object> data = JSONUtil.parse(samsung_message);
						if (data == null) {
				            Util.e("Could not parse message from push notification, message="+samsung_message);
				            return;
				        }
						// The push holds only this pointer; the actual launch message is fetched
						// from this URL.
						String payloadUrl = (String)data.get(PushMessage.KEY_PAYLOAD_URL);
						Util.i("Rad payload url = "+payloadUrl);
						
						if (payloadUrl != null && payloadUrl.length() > 0) {
							// A null body makes this a plain GET, and Volley delivers the JSON
							// reply on the main thread.
							JsonObjectRequest getRequest = new JsonObjectRequest(
									Request.Method.GET, payloadUrl, (JSONObject) null,
									new Response.Listener<JSONObject>() {
										@Override
										public void onResponse(JSONObject response) {
											if (response != null){
												handleNotificationMessage(response);
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											if (error != null){
												Util.e("Error.Response: "+ error);				
											} else {
												Util.e("Error.Response: "+ "unkown");
											}
										}
									});
							
							if(queue == null){
								// Built from the application context, so the queue does not keep a
								// reference to this service.
								queue = Volley.newRequestQueue(getApplicationContext());
							}
							queue.add(getRequest);
						}
						
					}
				}
				
			}

		}
		
		private void handleNotificationMessage(final JSONObject jobj){
			Map<String, Object> data = JSONUtil.parse(jobj.toString());
			// Reuses the Map parser, so the payload must have the same shape as a message read
			// from an intent.
			final PushMessage pm = PushMessage.parsePushMessage(data);
			
	        if (pm != null) {
	        	final Bundle extras = new Bundle();
	        	// The raw payload JSON travels in the extras, so NotificationActivity can parse it
	        	// again with PushMessage.parsePushMessage(Intent).
	        	extras.putString(PushMessage.KEY_SAMSUNG_MESSAGE, jobj.toString());
	        	
	        	if (pm.method.equals("ms.application.launch")) {
	        		Util.i("The method is: ms.application.launch");
	        		if(pm.id==null){
	        			Util.i("The TV id is null in the push notification message, exit");
	        			return;
	        		}
	              
	        		Device device = DataOP.loadDevice(this);
	            	
	            	Util.i("The device id from push notification: " + pm.device.id);
	            	Util.i("The device id from stored device: " + (device != null ? device.getId() : null));
	            	// Only a push naming the TV saved at registration is shown; a different TV id,
	            	// or no saved device, drops it. For example, a stored id "abc" and a pushed id
	            	// "xyz" exit here.
	            	if(device==null || device.getId()==null || !device.getId().equals(pm.device.id)){
	            		Util.i("The TV is NOT paired before. Exit");
	            		return;
	            	}
	            	
	            	Util.i("The TV is paired already. We will display a notification to user");
	            	
	            	URI uri = null;
	            	try{
	            		// A service URI that cannot be parsed leaves uri null, and the push is
	            		// dropped without a log entry.
	            		uri = new URI(pm.device.serviceUri);
	            	} catch(Exception e){
	            	}
	            	if(uri!=null){
	            		// Asks the TV's service for its current details so the notification can
	            		// show the TV's own name; if the TV is unreachable, no notification
	            		// appears.
	            		Device.getDevice(uri, new DeviceAsyncResult<Device>(){

						public void onError(DeviceError error) {
							
						}

						@Override
						public void onResult(Device device) {
							
			            	if(device!=null){
			            		sendNotification(extras, pm.dialog.message, device.getName());
			            	}
						}
	            		});
	            	}
	            	
				}
	        }
		}
	
		private void sendNotification(Bundle extras, String params_message, String tvname) {
			Util.i("sendNotification with message: " + params_message);
	
			Intent i = new Intent();
			i.putExtras(extras);
			// Posts the status bar entry first, then opens the alert dialog activity directly, so
			// the user sees both.
			showPendingNotification(i, params_message);
	
			Intent iAlerDialog = new Intent();
			iAlerDialog.putExtras(extras);
	
			// The dialog activity receives the TV name together with the raw push JSON.
			iAlerDialog.putExtra("tvname", tvname);
	
			iAlerDialog.setClass(this, ActivityNotificationAlertDialog.class);
			iAlerDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			iAlerDialog.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	
			startActivity(iAlerDialog);
		}
	
		/**
	     * Puts the message into the status bar notifications
	     */
		@SuppressLint("NewApi")
		private void showPendingNotification(Intent intent, String message) {
			Bundle extras = intent.getExtras();
	
			if (extras != null) {
	
				NotificationManager notificationManager = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);
	
				// only one pending notification is kept
				notificationManager.cancelAll();
	
				intent.setClass(this, NotificationActivity.class);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
				// its extras with the newest push, which matches the single notification kept.
				PendingIntent pIntent = PendingIntent.getActivity(this, /* initial request */
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	
				Uri alarmSound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Bitmap bmp = Util.loadIcon(this);
	
				Notification n = null;
				// Versions below Jelly Bean use the legacy constructor, which has no builder and
				// no large icon.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					n = new Notification();
					n.setLatestEventInfo(this, "SmartView", message, pIntent);
				} else {
					n = new Notification.Builder(this)
							.setContentTitle("SmartView").setContentText(message).setLargeIcon(bmp)
							.setContentIntent(pIntent).setSound(alarmSound)
							.setAutoCancel(true).build();
				}
	
				// Set after either branch, so both paths share the icon, the defaults and the LED
				// settings.
				n.icon = android.R.drawable.ic_dialog_alert;
	
				n.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_LIGHTS;
				n.ledARGB = Color.GREEN;
				// The LED blinks green, 300 ms on and 1000 ms off, once FLAG_SHOW_LIGHTS is set
				// below.
				n.ledOnMS = 300;
				n.ledOffMS = 1000;
	
				// Turn on the notification LED
				n.flags |= Notification.FLAG_SHOW_LIGHTS;
	
				// The fixed id 0, together with cancelAll above, keeps a single notification from
				// this app, and each new push replaces the last.
				notificationManager.notify(0, n);
			}
	
		}
	
	}
