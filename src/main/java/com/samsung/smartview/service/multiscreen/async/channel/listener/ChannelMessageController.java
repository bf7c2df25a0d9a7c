/*
 * Attaches itself as the listener on a Channel and keeps a list of ChannelMessageListener
 * subscribers, each held once. startListening attaches to a channel, and stopListening detaches
 * from it and forgets it. shutdownRegistryItem calls stopListening when the registry item is shut
 * down. Connection events are ignored. Client messages are parsed as JSON, and their type field is
 * read.
 */
package com.samsung.smartview.service.multiscreen.async.channel.listener;

import android.os.Handler;

import com.samsung.companion.ServiceRegistryItem;
import com.samsung.multiscreen.channel.Channel;
import com.samsung.multiscreen.channel.ChannelClient;
import com.samsung.multiscreen.channel.IChannelListener;
import com.samsung.smartview.service.multiscreen.async.MultiScreenConstants;

import java.util.Collection;
import java.util.LinkedList;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelMessageController implements IChannelListener,
        MultiScreenConstants, ServiceRegistryItem {

    private static final String CLASS_NAME = ChannelMessageController.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Access is synchronized on the list itself; the contains checks, which use equals, keep each
     * listener in the list at most once.
     */
    private final Collection<ChannelMessageListener> listeners = new LinkedList<ChannelMessageListener>();
    private final Handler uiHandler;

    private Channel channel;

    public ChannelMessageController(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    /**
     * A channel held from an earlier call is not detached here, so its listener stays set unless
     * stopListening is called first.
     */
    public void startListening(Channel channel) {
        this.channel = channel;
        this.channel.setListener(this);
    }

    /**
     * Does nothing when no channel is held, so repeated calls or a call before startListening have
     * no effect.
     */
    public void stopListening() {
        if (channel != null) {
            channel.setListener(null);
            channel = null;
        }
    }

    public void subscribeListener(ChannelMessageListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unSubscribeListener(ChannelMessageListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onClientConnected(ChannelClient channelClient) {
    }

    @Override
    public void onClientDisconnected(ChannelClient channelClient) {
    }

    @Override
    public void onClientMessage(final ChannelClient channelClient,
            final String msg) {
        try {
            // A message that is not valid JSON, or that has no string "type" field, throws
            // JSONException and is only logged.
            JSONObject json = new JSONObject(msg.toString());
            // The message type is read but not dispatched to any listener
            json.getString("type");
        } catch (JSONException e) {
            logger.severe("");
        }
    }

    @Override
    public void shutdownRegistryItem() {
        stopListening();
    }

}
