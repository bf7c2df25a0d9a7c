package com.samsung.smartview.ui.multimedia.controller.queue;

import android.view.View;
import android.widget.Button;

/**
 * 
 * UI wrapper for a MultiMediaDataQueue.
 *
 */
public class MultiMediaDataQueueUiHolder {

    private final Button bigPlayBtn;

    private final Button bigPauseBtn;

    private final Button playBtn;

    private final Button pauseBtn;

    private final Button prevBtn;

    private final Button nextBtn;

    private final Button queueSettingsBtn;

    private final Button queueDeleteBtn;

    private final View centralBtnContainer;

    private final View imageContainer;

	/**
	 * Parameters take imageContainer before centralBtnContainer. All views that reset() touches
	 * must be non-null, because the constructor calls it.
	 */
	public MultiMediaDataQueueUiHolder(Button bigPlayBtn, Button bigPauseBtn,
            Button playBtn, Button pauseBtn, Button prevBtn, Button nextBtn, Button settingsBtn, 
            Button deleteBtn, View imageContainer, View centralBtnContainer) {
        
		this.bigPlayBtn = bigPlayBtn;
       
		this.bigPauseBtn = bigPauseBtn;
       
        this.playBtn = playBtn;
        
        this.pauseBtn = pauseBtn;
        
        this.prevBtn = prevBtn;
        this.nextBtn = nextBtn;
        
        this.queueSettingsBtn = settingsBtn;
        queueDeleteBtn  = deleteBtn;
        
        this.imageContainer = imageContainer;
        this.centralBtnContainer = centralBtnContainer;
        
        // reset ui
        reset();
    }

    /**
     * Reset the UI state to the initial
     */
    public void reset() {
        // After a reset only the big play button is visible. The settings and delete buttons keep
        // their state, and the next button's enabled flag is not restored.
        bigPlayBtn.setVisibility(View.VISIBLE);
        bigPlayBtn.setEnabled(true);
        // mutate() keeps the alpha change from reaching other views that share this drawable. 150
        // of 255 is about 59% opacity.
        bigPlayBtn.getBackground().mutate().setAlpha(150);
        
        bigPauseBtn.setVisibility(View.GONE);
        bigPauseBtn.setEnabled(true);
        
        imageContainer.setVisibility(View.GONE);
        centralBtnContainer.setVisibility(View.GONE);
        
        prevBtn.setVisibility(View.GONE);
        prevBtn.setEnabled(true);
        
        nextBtn.setVisibility(View.GONE);
        
        playBtn.setVisibility(View.GONE);
        playBtn.setEnabled(true);
        
        pauseBtn.setVisibility(View.GONE);
        pauseBtn.setEnabled(true);
    }
    
    /**
     * Return GUI button of class Button.
     * 
     * @return GUI button.
     */
    public Button getBigPlayBtn() {
        return bigPlayBtn;
    }

    /**
     * Return GUI button of class Button.
     * 
     * @return GUI button.
     */
    public Button getBigPauseBtn() {
        return bigPauseBtn;
    }

    /**
     * Return GUI button of class Button.
     * 
     * @return GUI button.
     */
    public Button getPlayBtn() {
        return playBtn;
    }

    /**
     * Return GUI button of class Button.
     * 
     * @return GUI button.
     */
    public Button getPauseBtn() {
        return pauseBtn;
    }

    /**
     * Return GUI button of class Button.
     * 
     * @return GUI button.
     */
    public Button getPrevBtn() {
        return prevBtn;
    }

    /**
     * Return GUI button of class Button.
     * 
     * @return GUI button.
     */	
    public Button getNextBtn() {
        return nextBtn;
    }

    /**
     * Return GUI button of class Button.
     * 
     * @return GUI button.
     */
    public Button getqueueSettingsBtn() {
        return queueSettingsBtn;
    }

    /**
     * Return GUI button of class Button.
     * 
     * @return GUI button.
     */
    public Button getqueueDeleteBtn() {
        return queueDeleteBtn;
    }

    /**
     * Return GUI Layout of class View.
     * 
     * @return GUI layout.
     */
    public View getImageContainer() {
        return imageContainer;
    }

    /**
     * Return GUI Layout of class View.
     * 
     * @return GUI layout.
     */
    public View getCentralBtnContainer() {
        return centralBtnContainer;
    }
}
