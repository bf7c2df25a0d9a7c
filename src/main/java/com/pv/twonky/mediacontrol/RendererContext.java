package com.pv.twonky.mediacontrol;

import com.pv.twonky.metadata.Metadata;
import com.pv.twonky.metadata.RendererMetadata;

/**
 * A cursor over the renderers on the network that drives the one it stands on: its play queue,
 * its transport and its state.
 */
public interface RendererContext {

    int getCount();

    boolean goIndex(int index);

    /** The description of the renderer the cursor stands on. */
    RendererMetadata loadDeviceMetadata();

    /** The metadata of the renderer the cursor stands on. */
    Metadata getMetadata();

    /** The index-th value of the key in the metadata of the renderer's current track. */
    String extractMetadata(String key, int index);

    boolean addToQueue(Bookmark bookmark);

    boolean clearQueue();

    /**
     * Plays the item last added to the queue from the position, in milliseconds; the listener gets
     * the renderer's answer (SUCCESS, or its error code). timeoutMillis 0 waits as long as the
     * renderer takes.
     */
    AsyncOperation playFromPositionAsync(int positionMillis, AsyncListener<Object> listener, int timeoutMillis, PlayMode playMode);

    boolean pause();

    boolean resume();

    boolean stop();

    boolean seekMillis(long millis);

    RendererState getState();

    void addRendererStatusListener(RendererStatusListener listener);

    void removeAllRendererStatusListeners();

    void addQueueStatusListener(QueueStatusListener listener);

    void removeAllQueueStatusListeners();

    boolean isClosed();

    void close();
}
