/*
 * Callback that receives a raw string message from a channel client.
 */
package com.samsung.smartview.service.multiscreen.async.channel.listener;

import com.samsung.multiscreen.channel.ChannelClient;

public interface ChannelMessageListener {

	void onMessage(ChannelClient channelClient, String msg);
}
