package com.samsung.smartview.ui.multimedia.controller.dragndrop;

/**
 * Told when the user swipes a queue row out of the queue list.
 */
public interface QueueListRemoveListener {

    /**
     * @param position adapter position of the removed row
     */
    void onRemove(int position);
}
