/*
 * Parses the push server's JSON message into a plain object tree. The tree holds an id, a method
 * and a version, and for launch messages also the target TV, a dialog to show and the application
 * to start. The Intent overload reads the JSON string stored in the extras and passes the parsed
 * map to the Map overload. The Map overload fills the nested Device, Dialog and Application
 * holders. Absent sections leave their fields null.
 */
package com.samsung.multiscreen.notifications;

import android.content.Intent;

import com.samsung.multiscreen.net.json.JSONUtil;

import java.util.Map;

class PushMessage {
	/**
	 * Extras key that carries the raw message JSON, both in the incoming push and in the intents
	 * built from it.
	 */
	public static final String KEY_SAMSUNG_MESSAGE = "com.samsung.multiscreen.notification";
	/**
	 * Key in the push message whose value is the URL the full message is fetched from.
	 */
	public static final String KEY_PAYLOAD_URL = "payloadURL";

    public static final String VALUE_LAUNCH = "ms.application.launch";
    
    public static final String KEY_ID = "id";
    public static final String KEY_METHOD = "method";
    public static final String KEY_VERSION = "version";
    
    public static final String KEY_PARAMS = "params";
  
    public static final String KEY_PARAMS_DEVICE = "device";
    public static final String KEY_PARAMS_DIALOG = "dialog";
    public static final String KEY_PARAMS_APPLICATION = "application";

    String id;
    String method;
    String version;

    /**
     * This nested Device holds only an id and a service URI; it is separate from the device
     * library's Device class.
     */
    Device device;
    Dialog dialog;
    Application app;

    public PushMessage() {
    }

    public static PushMessage parsePushMessage(Intent intent) {
        PushMessage message = null;

        if (intent != null && intent.getExtras() != null) {
			// A missing key or absent extras gives null, not an exception.
			String samsung_message = intent.getExtras().getString(PushMessage.KEY_SAMSUNG_MESSAGE);
			if (samsung_message != null) {
				Map<String, Object> data = JSONUtil.parse(samsung_message);
				message = parsePushMessage(data);
			}
        }

        return message;
    }
    
    public static PushMessage parsePushMessage(Map<String, Object> data) {
    	PushMessage pm = null;

        // Null input, such as JSON that did not parse, gives null.
        if (data == null) {
            return pm;
        }

        pm = new PushMessage();
        // String.valueOf accepts any value, so a numeric id 42 becomes "42" and a missing id
        // becomes the text "null", never a null reference.
        pm.id = String.valueOf(data.get(KEY_ID));
        // The casts here and below expect strings and nested maps; a value of any other type
        // throws ClassCastException.
        pm.method = (String) data.get(KEY_METHOD);
        pm.version = (String) data.get(KEY_VERSION);

        Map<String, Object> params = (Map<String, Object>) data.get(KEY_PARAMS);

        // only the launch method is handled
        if (pm.method.equals(VALUE_LAUNCH)) {
            // Expected shape: params holds device {id, serviceURI}, dialog {message, title, url,
            // tracking {confirm, cancel}} and application {url, android {packageName, install},
            // params}.
            Map<String, Object> paramsDevice = (Map<String, Object>) params.get(KEY_PARAMS_DEVICE);

            if (paramsDevice != null) {
                Device device = new Device();
                device.id = (String) paramsDevice.get(Device.KEY_DEVICE_ID);
                device.serviceUri = (String) paramsDevice.get(Device.KEY_DEVICE_SERVICE_URI);
                pm.device = device;
            }

            Map<String, Object> paramsDialog = (Map<String, Object>) params.get(KEY_PARAMS_DIALOG);
            if (paramsDialog != null) {
                Dialog dialog = new Dialog();
                dialog.message = (String) paramsDialog.get(Dialog.KEY_DIALOG_MESSAGE);
                dialog.title = (String) paramsDialog.get(Dialog.KEY_DIALOG_TITLE);
                dialog.url = (String) paramsDialog.get(Dialog.KEY_DIALOG_URL);

                // Tracking is optional; without it both tracking fields stay null.
                Map<String, Object> paramsDialogTracking = (Map<String, Object>) paramsDialog.get(Dialog.KEY_DIALOG_TRACKING);
                if (paramsDialogTracking != null) {
                    dialog.tracking_confirm = (String)paramsDialogTracking.get(Dialog.KEY_DIALOG_TRACKING_CONFIRM);
                    dialog.tracking_cancel = (String)paramsDialogTracking.get(Dialog.KEY_DIALOG_TRACKING_CANCEL);
                }

                pm.dialog = dialog;
            }

            Map<String, Object> paramsApplication = (Map<String, Object>) params.get(KEY_PARAMS_APPLICATION);
            if (paramsApplication != null) {
                Application app = new Application();
                app.url = (String) paramsApplication.get(Application.KEY_URL);

                Map<String, Object> paramsAndroid = (Map<String, Object>) paramsApplication.get(Application.KEY_ANDROID);
                if (paramsAndroid != null) {
                    app.android_packageName = (String) paramsAndroid.get(Application.KEY_ANDROID_PACKAGE_NAME);
                    app.android_install = (String) paramsAndroid.get(Application.KEY_ANDROID_INSTALL);
                }

                // Application parameters are kept as the nested map from the parsed JSON, with no
                // further conversion.
                app.params = (Map<String, Object>) paramsApplication.get(Application.KEY_PARAMS);

                pm.app = app;
            }
        }

        return pm;
    }

    /**
     * Identifies the TV that sent the push: its id is checked against the stored TV, and its
     * service URI is used to look up the TV's name.
     */
    public static class Device {
        public static final String KEY_DEVICE_ID = "id";
        public static final String KEY_DEVICE_SERVICE_URI = "serviceURI";
        String id;
        String serviceUri;
        public Device() {}
    }

    public static class Dialog {
        public static final String KEY_DIALOG_URL = "url";
        public static final String KEY_DIALOG_TITLE = "title";
        public static final String KEY_DIALOG_MESSAGE = "message";
        public static final String KEY_DIALOG_TRACKING = "tracking";
        
        public static final String KEY_DIALOG_TRACKING_CONFIRM = "confirm";
        public static final String KEY_DIALOG_TRACKING_CANCEL = "cancel";

        String message;
        String title;
        String url;
        String tracking_confirm;
        String tracking_cancel;

        public Dialog() {}
    }

    /**
     * Application to launch, with its Android package and install info.
     */
    public static class Application {
        public static final String KEY_URL = "url";
        public static final String KEY_PARAMS = "params";
        public static final String KEY_ANDROID = "android";
        
        public static final String KEY_ANDROID_PACKAGE_NAME = "packageName";
        public static final String KEY_ANDROID_INSTALL = "install";
        

        public String url;
        /**
         * The parser does not fill this field.
         */
        public Object tag;
        public String android_packageName;
        public String android_install;
        Map<String, Object> params;

        public Application() {}
    }
}
