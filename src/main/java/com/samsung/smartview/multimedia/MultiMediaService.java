/*
 * Declares what a media-sharing service exposes to the app. Playback commands (seek, stop, play,
 * pause, playing check, media URL) hand their outcome to a MultiMediaControlHandler instead of
 * returning it. The local-item play call both returns a boolean and reports a PlayMediaResult. The
 * service also gives access to the control executor, queue manager, phone IP and chosen renderer.
 */
package com.samsung.smartview.multimedia;

import com.samsung.companion.ServiceRegistryItem;
import com.samsung.smartview.dlna.control.multiscreen.PlayMediaResult;
import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.multimedia.control.MultiMediaControlExecutor;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.queue.MultiMediaQueueManager;

public interface MultiMediaService extends ServiceRegistryItem {

    public boolean isReady();

    public void seekItem(MultiMediaControlHandler<Boolean> controlHandler, long progress);

    public void stopItem(MultiMediaControlHandler<Boolean> controlHandler);

    public void playItem(MultiMediaControlHandler<Boolean> controlHandler);

    public void pauseItem(MultiMediaControlHandler<Boolean> controlHandler);

    public void isMediaPlaying(MultiMediaControlHandler<Boolean> controlHandler);

    public boolean playLocalItem(Media mediaItem, MultiMediaControlHandler<PlayMediaResult> controlHandler);

    public MultiMediaControlExecutor getControlExecutor();

    /**
     * The URL arrives through the handler as a String, not as a return value.
     */
    public void getMediaUrl(final MultiMediaControlHandler<String> controlHandler);
    
    public MultiMediaQueueManager getQueueManager();

    public String getMobileIp();

    /** The chosen TV's renderer in the app's own UPnP stack, or null. */
    public UPnPDevice getRemoteDevice();
}
