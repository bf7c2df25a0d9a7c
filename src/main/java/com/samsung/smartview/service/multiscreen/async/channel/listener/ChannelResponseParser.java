/*
 * Contract for handling one JSON object received over a channel.
 */
package com.samsung.smartview.service.multiscreen.async.channel.listener;

import org.json.JSONObject;

public interface ChannelResponseParser {

    void onParse(JSONObject json);
}
