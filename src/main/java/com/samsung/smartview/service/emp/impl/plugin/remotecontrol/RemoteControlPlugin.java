/*
 * Translates RemoteControl events into socket requests and turns the device's replies and push
 * messages back into responses and events. An event carries its operation and a Bundle, and
 * buildSocketRequest hands both to prepareBody, which picks a builder per operation, then wraps
 * the JSON body in a POST argument inside a CALL_COMMON SocketRequest. The builders place the
 * stored deviceUID in param1, so setDeviceUID needs to be called before requests are built.
 * Replies map their result string to a RemoteControlStatusCode, and push messages with a known
 * event code become RemoteControlEvents.
 */
package com.samsung.smartview.service.emp.impl.plugin.remotecontrol;

import android.os.Bundle;

import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.plugin.EmpPlugin;
import com.samsung.smartview.service.emp.spi.socket.message.EmpEvent;
import com.samsung.smartview.service.emp.spi.socket.message.SocketEventType;
import com.samsung.smartview.service.emp.spi.socket.message.request.JsonRequestArg;
import com.samsung.smartview.service.emp.spi.socket.message.request.MethodName;
import com.samsung.smartview.service.emp.spi.socket.message.request.SocketRequest;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The RemoteControl class is responsible to manage all communication with
 * RemoteControl smartPhone plug from EMP Device.
 *
 */
public class RemoteControlPlugin extends EmpPlugin {

    public static final String PLUGIN_NAME = "RemoteControl";
    /**
     * Sent as param3 of SendKeyString to label the key string's encoding; nothing in this class
     * encodes the text, so the keyString from the event is sent exactly as supplied.
     */
    private static final String ENCODING_TYPE = "base64";

    /**
     * Shared by every request built after setDeviceUID and null until that setter is called.
     */
    private String deviceUID;

    public RemoteControlPlugin() {
        super("EMP", PLUGIN_NAME, null, RemoteControlConstants.VERSION, EnumSet.allOf(RemoteControlOperation.class));
    }

    @Override
    public SocketRequest buildSocketRequest(Event event) throws Exception {

        JsonRequestArg jsonRequestArg = new JsonRequestArg();
        jsonRequestArg.setMethod(MethodName.POST);
        // Events passed here must carry a RemoteControlOperation; any other Operation type makes
        // the cast throw ClassCastException before any JSON is built.
        RemoteControlOperation operation = (RemoteControlOperation) event.getOperation();
        jsonRequestArg.setBody(prepareBody(operation, event));

        return new SocketRequest(SocketEventType.CALL_COMMON, jsonRequestArg.getJSONObject());
    }

    /**
     * The three commands without arguments (CreateTouchDevice, DestroyTouchDevice, SendInputEnd)
     * share prepareJsonByApi, while the others read their arguments from the event's Bundle under
     * RemoteControlPNames keys.
     */
    private JSONObject prepareBody(RemoteControlOperation operation, Event event) throws JSONException {

        JSONObject jsonObject = null;
        Bundle bundle = event.getBundle();

        switch (operation) {
            case SEND_REMOTE_KEY:
                jsonObject = prepareSendRemoteKeyJson(deviceUID, operation.getName(), bundle);
                break;

            case CREATE_TOUCH_DEVICE:
                jsonObject = prepareJsonByApi(deviceUID, operation.getName());
                break;

            case PROCESS_TOUCH_DEVICE:
                jsonObject = prepareProcessTouchDeviceJson(deviceUID, operation.getName(), bundle);
                break;

            case DESTROY_TOUCH_DEVICE:
                jsonObject = prepareJsonByApi(deviceUID, operation.getName());
                break;

            case SEND_KEY_STRING:
                jsonObject = prepareSendKeyStringJson(deviceUID, operation.getName(), bundle);
                break;

            case SEND_INPUT_END:
                jsonObject = prepareJsonByApi(deviceUID, operation.getName());
                break;
            default:
                break;
        }

        return jsonObject;
    }

    /**
     * For CREATE_TOUCH_DEVICE this yields
     * {"plugin":"RemoteControl","version":"1.000","api":"CreateTouchDevice","param1":deviceUID},
     * the four fields the other builders also start with.
     */
    private static JSONObject prepareJsonByApi(String deviceUID, String operation) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put(RemoteControlConstants.PLUGIN_FIELD_NAME, PLUGIN_NAME);
        jsonObject.put(RemoteControlConstants.VERSION_FIELD_NAME, RemoteControlConstants.VERSION);
        jsonObject.put(RemoteControlConstants.API_FIELD_NAME, operation);
        jsonObject.put(RemoteControlConstants.PARAM1_FIELD_NAME, deviceUID);

        return jsonObject;
    }

    /**
     * param2 is the KeyOperation name, param3 the key code and param4 the hold flag as a JSON
     * boolean, and a missing hold entry reads as false from Bundle.getBoolean. With a null bundle
     * the object is returned empty, without plugin or api fields.
     */
    private static JSONObject prepareSendRemoteKeyJson(String deviceUID, String operation, Bundle bundle) throws JSONException {

        JSONObject jsonObject = new JSONObject();

        if (bundle != null) {
            String keyOperation = bundle.getString(RemoteControlPNames.KEY_OPERATION_ENTITY);
            String keyCode = bundle.getString(RemoteControlPNames.KEY_CODE_ENTITY);
            boolean keyFlag = bundle.getBoolean(RemoteControlPNames.KEY_HOLD_ENTITY);

            jsonObject.put(RemoteControlConstants.PLUGIN_FIELD_NAME, PLUGIN_NAME);
            jsonObject.put(RemoteControlConstants.VERSION_FIELD_NAME, RemoteControlConstants.VERSION);
            jsonObject.put(RemoteControlConstants.API_FIELD_NAME, operation);
            jsonObject.put(RemoteControlConstants.PARAM1_FIELD_NAME, deviceUID);
            jsonObject.put(RemoteControlConstants.PARAM2_FIELD_NAME, keyOperation);
            jsonObject.put(RemoteControlConstants.PARAM3_FIELD_NAME, keyCode);
            jsonObject.put(RemoteControlConstants.PARAM4_FIELD_NAME, keyFlag);
        }

        return jsonObject;
    }

    /**
     * param3 is the string form of Coordinates that createProcessTouchDeviceEvent stored, passed
     * through unchanged.
     */
    private static JSONObject prepareProcessTouchDeviceJson(String deviceUID, String operation, Bundle bundle) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        if (bundle != null) {
            String touchOperation = bundle.getString(RemoteControlPNames.TOUCH_OPERATION_ENTITY);
            String coordinate = bundle.getString(RemoteControlPNames.COORDINATES_ENTITY);

            jsonObject.put(RemoteControlConstants.PLUGIN_FIELD_NAME, PLUGIN_NAME);
            jsonObject.put(RemoteControlConstants.VERSION_FIELD_NAME, RemoteControlConstants.VERSION);
            jsonObject.put(RemoteControlConstants.API_FIELD_NAME, operation);
            jsonObject.put(RemoteControlConstants.PARAM1_FIELD_NAME, deviceUID);
            jsonObject.put(RemoteControlConstants.PARAM2_FIELD_NAME, touchOperation);
            jsonObject.put(RemoteControlConstants.PARAM3_FIELD_NAME, coordinate);
        }

        return jsonObject;
    }

    /**
     * param2 holds the key string and param3 the fixed "base64" label.
     */
    private static JSONObject prepareSendKeyStringJson(String deviceUID, String operation, Bundle bundle) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        if (bundle != null) {
            String keyString = bundle.getString(RemoteControlPNames.KEY_STRING_ENTITY);

            jsonObject.put(RemoteControlConstants.PLUGIN_FIELD_NAME, PLUGIN_NAME);
            jsonObject.put(RemoteControlConstants.VERSION_FIELD_NAME, RemoteControlConstants.VERSION);
            jsonObject.put(RemoteControlConstants.API_FIELD_NAME, operation);
            jsonObject.put(RemoteControlConstants.PARAM1_FIELD_NAME, deviceUID);
            jsonObject.put(RemoteControlConstants.PARAM2_FIELD_NAME, keyString);
            jsonObject.put(RemoteControlConstants.PARAM3_FIELD_NAME, ENCODING_TYPE);
        }

        return jsonObject;
    }

    /**
     * objs[0] must be a JSONObject with string fields result and api, or getString throws
     * JSONException. For example "notfound" gives NOT_FOUND with hasError true, "success" gives no
     * error, and an unlisted string maps to UNDEFINED, which hasError does not count as an error.
     */
    @Override
    public EmpResponse parseCommonSocketResponse(Object... objs) throws Exception {

        JSONObject jsob = (JSONObject) objs[0];
        String result = jsob.getString(RemoteControlConstants.RESULT_FIELD_NAME);
        final String api = jsob.getString(RemoteControlConstants.API_FIELD_NAME);

        RemoteControlOperation operation = RemoteControlOperation.fromValue(api);
        EmpResponse response = new EmpResponse();
        response.setOperation(operation);
        response.setStatusCode(new RemoteControlStatusCode(RemoteControlError.fromLibName(result)));
        return response;
    }

    @Override
    public EmpEvent parsePushSocketResponse(Object... objs) throws Exception {

        JSONObject jso = (JSONObject) objs[0];
        // getInt throws if the event field is missing, and a code outside 100 to 102, for example
        // 103, has no RemoteControlEventType, so the message is dropped by returning null.
        RemoteControlEventType eventType = RemoteControlEventType.valueOf(jso.getInt(RemoteControlConstants.EVENT_FIELD_NAME));

        if (eventType == null) {
            return null;
        }
        // data1 and data2 are read only for known events and must both be present, or getString
        // throws.
        String data1 = jso.getString(RemoteControlConstants.DATA1_FIELD_NAME);
        String data2 = jso.getString(RemoteControlConstants.DATA2_FIELD_NAME);
        return new EmpEvent(getPluginName(), new RemoteControlEvent(eventType, data1, data2));
    }

    /**
     * Affects only requests built after this call; requests already built keep the UID they were
     * given.
     */
    public void setDeviceUID(String deviceUID) {
        this.deviceUID = deviceUID;
    }
}
