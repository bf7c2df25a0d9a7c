package com.samsung.smartview.dlna.control.multiscreen;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.committee.directory.ContentDirectoryItem;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.multimedia.model.Media;

/**
 * Abstract class for Local media playback control (images, music, video)
 */
public abstract class PlayLocalMediaOnTv extends PlayMediaOnTv {

    /**
     * Kept for onExecute. play() itself works on the media passed to it, not on this field.
     */
    protected final Media media;

    protected PlayLocalMediaOnTv(Media media) {
        this.media = media;
    }

    /**
     * For custom media item prepare 
     *
     * @return communication item
     */
    protected abstract ContentDirectoryItem prepareItem(UPnPDevice device, Media media);

    /**
     * For other conrol call of MMS
     *
     * @return true if command successful send
     * @throws UPnPActionException
     */
    public boolean play(UPnPDevice device, Media media) throws UPnPActionException {
        // Each subclass builds the item, then the shared connect, stop, set and play sequence
        // runs.
        ContentDirectoryItem playItem = prepareItem(device, media);
        return playMedia(device, playItem);
    }
}
