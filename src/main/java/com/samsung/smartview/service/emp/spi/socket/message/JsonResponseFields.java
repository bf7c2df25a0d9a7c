/*
 * JSON field names read from socket responses: api, plugin, result, two data slots and error.
 */
package com.samsung.smartview.service.emp.spi.socket.message;

public interface JsonResponseFields
{
    String API_FIELD_NAME = "api";
    String PLUGIN_FIELD_NAME = "plugin";
    String RESULT_FIELD_NAME = "result";
    String DATA1_FIELD_NAME = "data1";
    String DATA2_FIELD_NAME = "data2";
    String ERROR_FIELD_NAME = "error";
}
