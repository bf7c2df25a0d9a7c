/*
 * Registers and unregisters this phone with the push server for one TV. It uses state held by the
 * shared NotificationService: the TV device, the phone uuid, the access key, the sender id and the
 * Volley queue. Registration runs in three steps: a synchronous Play Services check, then a
 * blocking GCM registration on an AsyncTask worker, then a Volley POST of the resulting push id
 * back on the UI thread. Unregistration is a single POST that carries a DELETE override header.
 * Outcomes reach the caller only through listener callbacks, not through return values.
 */
package com.samsung.multiscreen.notifications;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GCM {
	// Google Cloud Messaging handling class
	private NotificationService service;
	/**
	 * On success the message is the push registration id; on failure it is a readable reason or
	 * the Volley error text.
	 */
	public interface RegisterDeviceListener {
		public void onRegister(boolean bSuccess, String registrationMessage);
	}

	/**
	 * Set by register() and read later by the asynchronous callbacks, so a second register() call
	 * before the first finishes sends the first call's result to the newer listener.
	 */
	private RegisterDeviceListener mRegisterDeviceListener = null;

	public GCM(NotificationService service) {
		this.service = service;
	}

	public void unRegisterDevice(final NotificationServiceListener listener) {
		Util.i("unRegisterDevice(final NotificationServiceListener listener) is called");
		// Issue an unRegisterDevice to the push server
		if (service.device == null || service.device.getId() == null) {
			listener.onError("TV ID is null");
			return;
		}

		Util.i("del push notification from TV");
		String urlStr = NotificationService.PUSH_NOTIFICATION_API + service.device.getId();
		Util.i("Trying to delete: " + urlStr);

		JSONObject obj = new JSONObject();
		try {
			// Tells the server which phone to remove from the TV's group; the same uuid is sent on
			// registration.
			obj.put("deviceId", service.uuid);
		} catch (Exception e1) {
			Util.e(e1.toString());
			return;
		}

		// Sent as POST; the server treats it as DELETE via the override header
		MyJsonObjectRequest dr = new MyJsonObjectRequest(Request.Method.POST,
				urlStr, obj, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Util.i("Response from server: " + response);
						Util.i("Push notification is removed from TV: "
								+ service.device.getId());
						listener.onSuccess();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A null networkResponse means no HTTP reply arrived, such as on a timeout
						// or with no connection, so there is no status code to report.
						if (error == null || error.networkResponse == null) {
							listener.onError("Error happens");
						} else if (error.networkResponse.statusCode == 404) {
							// 404: device not found. It is not registered at
							// all
							listener.onSuccess();
						} else {
							Util.i("Could not del push notification from TV. error="
									+ error.getMessage());
							listener.onError("Error happens: "
									+ error.networkResponse.statusCode);
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// PushKey authenticates with the access key, and the override header makes the
				// server treat this POST as a delete.
				params.put("PushKey", service.acccessKey);
				params.put("X-HTTP-Method-Override", "DELETE");

				Util.i("unRegisterDevice getHeaders is called, headers: "
						+ params.toString());
				return params;
			}
		};

		service.queue.add(dr);
	}

	/**
	 * Records the HTTP status of any response that reaches parsing, for example 200, and logs it
	 * before the normal JSON parsing.
	 */
	private class MyJsonObjectRequest extends JsonObjectRequest {
		private int mStatusCode;

		public MyJsonObjectRequest(int method, String url,
				JSONObject jsonRequest, Response.Listener<JSONObject> listener,
				Response.ErrorListener errorListener) {
			super(method, url, jsonRequest, listener, errorListener);
		}

		public int getStatusCode() {
			return mStatusCode;
		}

		@Override
		protected Response parseNetworkResponse(NetworkResponse response) {
			mStatusCode = response.statusCode;
			Util.i("Response code : " + mStatusCode);
			return super.parseNetworkResponse(response);
		}
	}

	/**
	 * A missing Play Services is reported synchronously on the caller's thread; every other
	 * outcome arrives later from a callback.
	 */
	public void register(RegisterDeviceListener callback) {
		mRegisterDeviceListener = callback;
		// Check device for Play Services APK. If check succeeds, proceed with
		// GCM registration.
		if (checkPlayServices(service.context)) {
			registerInBackground();
		} else {
			Util.i("No valid Google Play Services APK found.");
			callback.onRegister(false,
					"No valid Google Play Services APK found.");
		}
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK.
	 */
	private boolean checkPlayServices(Context context) {

		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);

		// Any other result code, such as Play Services missing, outdated or disabled, counts as
		// unavailable.
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		} else {
			return false;
		}

	}

	private void registerInBackground() {
		new AsyncTask<Void, Void, Boolean>() {
			// Stays empty when registration throws, and the next step reports that as "GCM
			// registration failed".
			String registrationId = "";

			@Override
			protected Boolean doInBackground(Void... params) {

				boolean result = false;
				try {
					GoogleCloudMessaging gcm = GoogleCloudMessaging
							.getInstance(service.context);
					// A blocking network call, which is why it runs in doInBackground and not on
					// the UI thread.
					registrationId = gcm.register(service.gcmSenderID);

					result = true;

				} catch (IOException ex) {
					ex.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				Util.i("onPostExecute() result: " + result);
				// Runs on the UI thread whatever the result; the empty-id check downstream turns a
				// failure into a listener error.
				registerDeviceForPushNotificaiton(registrationId);
			}

		}.execute(null, null, null);
	}

	private void registerDeviceForPushNotificaiton(final String pushId) {
		Util.i("registerDevice() is called");

		// The device is checked first, so a missing TV is reported as such even when the push id
		// is also empty.
		if (service.device == null || pushId == null || pushId.length() < 1) {
			if (mRegisterDeviceListener != null)
				mRegisterDeviceListener.onRegister(false,
						service.device == null ? "TV device is not set"
								: "GCM registration failed");
			return;
		}

		JSONObject obj = new JSONObject();
		try {
			// The server links this push id to the phone uuid under the TV's group.
			obj.put("pushId", pushId);
			obj.put("deviceId", service.uuid);
			obj.put("deviceType", "android");
		} catch (Exception e1) {
			Util.e(e1.toString());
			return;
		}

		String url = NotificationService.PUSH_NOTIFICATION_API + service.device.getId();
		Util.i("Trying to post: " + url);

		Util.i("Unique ID: " + service.uuid);

		JsonObjectRequest getRequest = new JsonObjectRequest(
				Request.Method.POST, url, obj,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Util.i("Result from MIT server: " + response.toString());
						// The push id handed back here is what NotificationService stores as the
						// registration id.
						if (mRegisterDeviceListener != null)
							mRegisterDeviceListener.onRegister(true, pushId);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Util.e("Error.Response:" + error.toString());
						if (mRegisterDeviceListener != null)
							mRegisterDeviceListener.onRegister(false, error
									.toString());
					}
				}) {
			@Override
			public Map getHeaders() throws AuthFailureError {
				Util.i("getHeaders is called");
				HashMap headers = new HashMap();
				headers.put("PushKey", service.acccessKey);

				Util.i("registerDeviceForPushNotificaiton getHeaders is called, headers: "
						+ headers.toString());
				return headers;
			}

		};

		service.queue.add(getRequest);
	}
}
