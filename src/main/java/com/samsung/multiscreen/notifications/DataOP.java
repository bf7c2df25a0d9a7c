/*
 * Thin wrappers over one private SharedPreferences file that persist flags, numbers, strings and
 * the registered device. Every write opens the file, changes one key and calls commit, so the
 * change is written before the method returns. Reads return fixed defaults for missing keys: false
 * for booleans, 0 for ints and an empty string for strings. The device is stored under
 * FIELD_DEVICE as a JSON string of its attribute map, and loadDevice rebuilds it through
 * DeviceFactory.
 */
package com.samsung.multiscreen.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.multiscreen.device.Device;
import com.samsung.multiscreen.device.impl.DeviceFactory;
import com.samsung.multiscreen.net.json.JSONUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;

/**
 * Entry of all interactions data in this app, which is saved in SharedPreference and read
 * from sharedPreference.
 * 
 */
class DataOP {

	/**
	 * Name of the preferences file that every method opens; changing it leaves all values saved
	 * under the old name unreachable.
	 */
	static final String APP = "Notification";

	public static final String FIELD_DEVICE = "DEVICE";

	public static final String FIELD_ACCESS_KEY = "accessKey";

	public static final String FIELD_REGISTRATION_ID = "registration_id";

	public static final String FIELD_SENDER_ID = "senderID";

	public static final String FIELD_HANDLE_NOTIFICATIONS = "handleNotifications";

	public static final String FIELD_PACKAGE_NAME = "packageName";

	public static final String FIELD_CLASS_NAME = "className";

	public static void writeBoolStatus(Context context, String field,
	                boolean value) {
		SharedPreferences sp = context.getSharedPreferences(APP,
		                Context.MODE_PRIVATE);
		// commit writes synchronously; the boolean success result it returns is ignored here and
		// in the other writers.
		sp.edit().putBoolean(field, value).commit();
	}

	public static boolean readBoolStatus(Context context, String field) {
		SharedPreferences sp = context.getSharedPreferences(APP,
		                Context.MODE_PRIVATE);
		return sp.getBoolean(field, false);
	}

	public static void writeIntStatus(Context context, String field, int value) {
		SharedPreferences sp = context.getSharedPreferences(APP,
		                Context.MODE_PRIVATE);
		sp.edit().putInt(field, value).commit();
	}

	public static int readIntStatus(Context context, String field) {
		SharedPreferences sp = context.getSharedPreferences(APP,
		                Context.MODE_PRIVATE);
		// A missing key reads as 0, which callers cannot tell apart from a stored 0.
		return sp.getInt(field, 0);
	}

	public static void writeStringStatus(Context context, String field,
	                String value) {
		SharedPreferences sp = context.getSharedPreferences(APP,
		                Context.MODE_PRIVATE);
		sp.edit().putString(field, value).commit();
	}

	public static String readStringStatus(Context context, String field) {
		SharedPreferences sp = context.getSharedPreferences(APP,
		                Context.MODE_PRIVATE);
		// A missing key reads as an empty string, so callers cannot tell an absent value from a
		// stored empty one.
		return sp.getString(field, "");
	}

	/**
	 * Removing FIELD_DEVICE with this method makes loadDevice return null afterwards.
	 */
	public static void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(APP,
		                Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}

	public static void saveDevice(Context context, Device device) {
		// Does nothing when the device or context is null, leaving any previously saved device in
		// place.
		if (device == null || context == null) return;
		Map<String, String> map = device.getAttributes();
		// Copied into a Map<String, Object>, because Java does not accept a Map<String, String>
		// where that type is expected.
		Map<String, Object> mapStrObj = new HashMap<String, Object>();
		mapStrObj.putAll(map);
		JSONObject jo = JSONUtil.toObject(mapStrObj);
		Util.i("Save the device into preference: " + jo.toString());

		SharedPreferences sp = context.getSharedPreferences(APP,
                        Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Overwrites any earlier device, so only one device is stored at a time.
		editor.putString(FIELD_DEVICE, jo.toString());
		editor.commit();
	}

	public static Device loadDevice(Context context) {
		SharedPreferences sp = context.getSharedPreferences(APP,
                        Context.MODE_PRIVATE);
		String deviceStr = sp.getString(FIELD_DEVICE, "");

		// The empty string is the missing-key default, so a device that was never saved makes this
		// method return null.
		if (deviceStr != null && deviceStr.length() >= 1) {
			Map<String, Object> map = JSONUtil.parse(deviceStr);
			Device device = DeviceFactory.createWithMap(map);
			Util.i("Load the device from preference: " + device.toString());
			return device;
		}

		return null;
	}
}
