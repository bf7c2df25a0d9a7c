/*
 * Connects a screen's drag gestures to media actions. The constructor builds a
 * MultiMediaItemDragGestureDetector with the fling listener and installs its DragListener on the
 * UI. A fling up or to the right goes to findMedia, which matches the clip's first item text
 * against the registered media by path. Only a match goes on to onFlingTop, which pushes to the
 * TV, or onFlingRight, which adds to the queue. Subclasses override those two hooks, while
 * pushToTv and addToQueue act through MultiMediaService.
 */
package com.samsung.smartview.ui.multimedia.controller;

import android.content.ClipData;
import android.widget.Toast;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemDragGestureDetector;
import com.samsung.smartview.ui.multimedia.controller.upnp.PlayLocalMediaHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Logger;

/**
 * Drag and drop of media items on a screen. The screen's drop target reports where a dragged item
 * was flung: up sends it to the TV, right adds it to the queue. The dragged clip holds the media
 * path, which is looked up among the media registered for the screen's current list.
 */
public class MultiMediaDNDCommonController {

    private static final String CLASS_NAME = MultiMediaDNDCommonController.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    protected final CompanionActivity activity;

    protected final MultiMediaService mmService;

    /**
     * registerMedia replaces this list as a whole and never changes it in place; findMedia reads
     * it on every drop.
     */
    private List<Media> registeredMedia = new ArrayList<Media>();

    public MultiMediaDNDCommonController(CompanionActivity activity,
            MultiMediaItemDragGestureDetector.DragNDropGestureControlledUi ui, MultiMediaService mmService) {
        this.activity = activity;
        this.mmService = mmService;
        // flingListener is a field initializer, so it is already set when the constructor body
        // runs.
        MultiMediaItemDragGestureDetector detector = new MultiMediaItemDragGestureDetector(activity, flingListener);
        // DragListener is an inner class of the detector, so it is created through, and tied to,
        // this detector instance.
        ui.setOnDragListener(detector.new DragListener());
    }

    /**
     * The media a drag can name: each new list of the screen replaces the previous one.
     */
    public void registerMedia(List<? extends Media> media) {
        // The list is copied, so later changes to the caller's list do not affect lookups. A null
        // argument clears the registered media.
        registeredMedia = (media == null) ? new ArrayList<Media>() : new ArrayList<Media>(media);
    }

    protected Media findMedia(ClipData clipData) {
        // Only the first clip item is read; an empty clip, or a first item without text, names no
        // media.
        if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0).getText() == null) {
            return null;
        }
        String path = clipData.getItemAt(0).getText().toString();
        for (Media media : registeredMedia) {
            // The first registered media with an equal path wins. A path that was not registered
            // is logged and the drop is ignored.
            if (path.equals(media.getPath())) {
                return media;
            }
        }
        logger.warning("dragged media not found: " + path);
        return null;
    }

    protected void pushToTv(Media media) {
        logger.info("pushToTv: " + media.getPath());
        // The queue item's id is the current time in milliseconds, as a string; PUSH_MODE marks it
        // as sent straight to the TV.
        mmService.playLocalItem(media, new PlayLocalMediaHandler(activity, new QueueItem(media,
                Long.toString(Calendar.getInstance().getTimeInMillis()), QueueItem.PlayMode.PUSH_MODE)));
    }

    /**
     * @return the new queue item, or null when the media was queued already
     */
    protected QueueItem addToQueue(Media media) {
        // The duplicate check runs before any item is built, so a repeated drop only shows the
        // "already selected" toast, returns null and leaves the queue as it was.
        if (mmService.getQueueManager().willBeDuplicateLocalItem(media)) {
            Toast.makeText(activity, R.string.MAPP_SID_CONTENT_ALREADY_SELECTED, Toast.LENGTH_SHORT).show();
            return null;
        }
        QueueItem queueItem = new QueueItem(media, Long.toString(Calendar.getInstance().getTimeInMillis()),
                QueueItem.PlayMode.QUEUE_MODE);
        mmService.getQueueManager().addLocalItem(queueItem);
        Toast.makeText(activity, R.string.MAPP_SID_ADDED_TO_QUEUE, Toast.LENGTH_SHORT).show();
        return queueItem;
    }

    /**
     * These are hooks for subclasses; here they only push or queue the media.
     */
    protected void onFlingTop(Media media) {
        pushToTv(media);
    }

    protected void onFlingRight(Media media) {
        addToQueue(media);
    }

    private final MultiMediaItemDragGestureDetector.FlingListener flingListener =
            new MultiMediaItemDragGestureDetector.FlingListener() {

        // Left and bottom flings do nothing in this class.
        @Override
        public void onFlingLeft(ClipData clipData) {
        }

        @Override
        public void onFlingRight(ClipData clipData) {
            // A clip that names no registered media stops here; findMedia's log entry is the only
            // trace.
            Media media = findMedia(clipData);
            if (media != null) {
                MultiMediaDNDCommonController.this.onFlingRight(media);
            }
        }

        @Override
        public void onFlingTop(ClipData clipData) {
            Media media = findMedia(clipData);
            if (media != null) {
                MultiMediaDNDCommonController.this.onFlingTop(media);
            }
        }

        @Override
        public void onFlingBottom(ClipData clipData) {
        }
    };
}
