/*
 * Overrides the two fling hooks of MultiMediaDNDCommonController depending on
 * MultiMediaDataActivity.isPartyMode. Outside party mode, a fling up pushes the media as before
 * and a fling right goes through addToQueue. In party mode, a fling up is ignored and a fling
 * right adds a ListItem to the party list held by MultiScreenController. In either mode a new item
 * is then passed to the queue adapter, if one has been set.
 */
package com.samsung.smartview.ui.multimedia.controller;

import android.widget.Toast;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.partymode.list.PartyModeListManager;
import com.samsung.smartview.partymode.queue.model.ListItem.ListItem;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaDataActivity;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaQueueAdapter;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaDataUi;

import java.util.Calendar;

/**
 * Drag and drop on the browser: an item added to the queue also shows in the queue slider. In
 * party mode the item joins the party list instead, and nothing is sent to the TV on its own.
 */
public class MultiMediaDNDDataController extends MultiMediaDNDCommonController {

    /**
     * Optional and set later through setQueueAdapter. While it is null, items are still queued but
     * do not show in the slider.
     */
    private MultiMediaQueueAdapter queueAdapter;

    public MultiMediaDNDDataController(CompanionActivity activity, MultiMediaDataUi ui, MultiMediaService mmService) {
        super(activity, ui, mmService);
    }

    public void setQueueAdapter(MultiMediaQueueAdapter queueAdapter) {
        this.queueAdapter = queueAdapter;
    }

    @Override
    protected void onFlingTop(Media media) {
        if (!MultiMediaDataActivity.isPartyMode()) {
            super.onFlingTop(media);
        }
    }

    @Override
    protected void onFlingRight(Media media) {
        QueueItem item;
        if (MultiMediaDataActivity.isPartyMode()) {
            PartyModeListManager partyList = MultiScreenController.getInstance().getPartyModeListManager();
            // Duplicates are checked against the party list rather than the queue manager, with
            // the same toast the base class uses.
            if (partyList.willBeDuplicateLocalItem(media)) {
                Toast.makeText(activity, R.string.MAPP_SID_CONTENT_ALREADY_SELECTED, Toast.LENGTH_SHORT).show();
                return;
            }
            // The item is built the same way addToQueue builds it, with the current time as its id
            // and QUEUE_MODE, and is then wrapped in a ListItem for the party list.
            item = new QueueItem(media, Long.toString(Calendar.getInstance().getTimeInMillis()),
                    QueueItem.PlayMode.QUEUE_MODE);
            partyList.addLocalItem(new ListItem(item));
            Toast.makeText(activity, R.string.MAPP_SID_ADDED_TO_QUEUE, Toast.LENGTH_SHORT).show();
        } else {
            item = addToQueue(media);
        }
        // item is null when addToQueue found a duplicate, so nothing reaches the adapter in that
        // case; the party-mode duplicate case has already returned above.
        if (item != null && queueAdapter != null) {
            queueAdapter.add(item);
        }
    }
}
