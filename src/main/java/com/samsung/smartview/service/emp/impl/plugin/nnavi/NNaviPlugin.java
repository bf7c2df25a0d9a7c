/*
 * Builds the device UID request sent over the socket and turns the reply into an EmpResponse.
 * buildSocketRequest produces the same POST body asking for GetDUID on every call, wrapped in a
 * CALL_COMMON SocketRequest. parseCommonSocketResponse reads the reply's api and result fields and
 * maps result to an NNaviStatusCode. On anything but the bad-request code it stores result as the
 * UID in the response params, and no push messages are converted.
 */
package com.samsung.smartview.service.emp.impl.plugin.nnavi;

import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.plugin.EmpPlugin;
import com.samsung.smartview.service.emp.spi.socket.message.EmpEvent;
import com.samsung.smartview.service.emp.spi.socket.message.SocketEventType;
import com.samsung.smartview.service.emp.spi.socket.message.request.JsonRequestArg;
import com.samsung.smartview.service.emp.spi.socket.message.request.MethodName;
import com.samsung.smartview.service.emp.spi.socket.message.request.SocketRequest;

import java.util.EnumSet;

import org.json.JSONObject;

/**
 * The NNaviPlugin class is responsible to manage all communication with
 * smartPhone plug from EMP Device.
 *
 */
public class NNaviPlugin extends EmpPlugin {

    public static final String PLUGIN_NAME = "NNavi";


    public NNaviPlugin() {
        super("EMP", PLUGIN_NAME, null, NNaviConstants.VERSION, EnumSet.allOf(NNaviOperation.class));
    }

    /**
     * The event is not read: every call yields plugin "NNavi", version "1.000" and api "GetDUID"
     * with no further fields.
     */
    @Override
    public SocketRequest buildSocketRequest(Event event) throws Exception {

        JsonRequestArg jsonRequestArg = new JsonRequestArg();
        jsonRequestArg.setMethod(MethodName.POST);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put(NNaviConstants.PLUGIN_FIELD_NAME, PLUGIN_NAME);
        jsonObject.put(NNaviConstants.VERSION_FIELD_NAME, NNaviConstants.VERSION);
        jsonObject.put(NNaviConstants.API_FIELD_NAME, NNaviOperation.GET_DEVICE_UID.getName());

        jsonRequestArg.setBody(jsonObject);
        return new SocketRequest(SocketEventType.CALL_COMMON, jsonRequestArg.getJSONObject());
    }

    @Override
    public EmpResponse parseCommonSocketResponse(Object... objs) throws Exception {

        JSONObject jsob = (JSONObject) objs[0];
        String result = jsob.getString(NNaviConstants.RESULT_FIELD_NAME);
        String api = jsob.getString(NNaviConstants.API_FIELD_NAME);

        NNaviOperation operation = NNaviOperation.fromValue(api);
        EmpResponse response = new EmpResponse();
        response.setOperation(operation);
        // fromLibName knows only "0001" and "success", so any other result, such as a returned
        // UID, also maps to SUCCESS, and hasError is true only for "0001".
        response.setStatusCode(new NNaviStatusCode(NNaviError.fromLibName(result)));

        if (result.equals(NNaviError.BAD_REQUEST.getLibName()) == false) {
            switch (operation) {
                case GET_DEVICE_UID:
                    // The result field holds the UID itself, stored in the params under the key
                    // "GetDUID".
                    response.getParams().putString(NNaviOperation.GET_DEVICE_UID.getName(), result);
                    break;
                default:
                    break;
            }
        }

        return response;
    }

    @Override
    public EmpEvent parsePushSocketResponse(Object... objs) throws Exception {
        return null;
    }
}
