/*
 * Holds the play, pause, previous and next buttons and the central button container of the
 * now-playing screen as references fixed in the constructor and returned unchanged by getters. It
 * has no reset step, so callers such as MultiMediaNPQueue set visibility themselves.
 */
package com.samsung.smartview.ui.multimedia.controller.queue;

import android.view.View;
import android.widget.Button;

public class MultiMediaNPQueueUiHolder {

    private final Button playBtn;
    private final Button pauseBtn;
    private final Button prevBtn;
    private final Button nextBtn;
    private final View centralBtnContainer;

    public MultiMediaNPQueueUiHolder(Button playBtn, Button pauseBtn,
            Button prevBtn, Button nextBtn, View centralBtnContainer) {
        this.playBtn = playBtn;
        this.pauseBtn = pauseBtn;
        this.prevBtn = prevBtn;
        this.nextBtn = nextBtn;
        this.centralBtnContainer = centralBtnContainer;
    }

    public Button getPlayBtn() {
        return playBtn;
    }

    public Button getPauseBtn() {
        return pauseBtn;
    }

    public Button getPrevBtn() {
        return prevBtn;
    }

    public Button getNextBtn() {
        return nextBtn;
    }

    public View getCentralBtnContainer() {
        return centralBtnContainer;
    }
}
