package com.samsung.smartview.service.multiscreen.async.channel.listener.response;

import com.samsung.smartview.service.multiscreen.async.channel.listener.ChannelResponseParser;

import org.json.JSONObject;

/**
 * Implements ChannelResponseParser; onParse has no body, so any JSON object passed to it is
 * ignored.
 */
public class MediaQueuePlayerPauseResponse implements ChannelResponseParser {

	@Override
	public void onParse(JSONObject json) {
	}

}
