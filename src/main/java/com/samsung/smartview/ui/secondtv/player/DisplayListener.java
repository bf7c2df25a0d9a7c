package com.samsung.smartview.ui.secondtv.player;

import com.samsung.smartview.ccdata.decode.CCDecoderListener;
import com.sec.android.jni.userdataparser.PlayerEvent;

/**
 * Provides access for the specific graphical output device.
 */
public interface DisplayListener  extends CCDecoderListener{

    /**
     * Adds decoded closed caption data to the output.
     *
     * @param data Decoded closed caption text.
     */
    @Override
    void addClosedCaptionData(String data);

    /**
     * Occurs when banner update requested. Performs change of UI on Player screen
     */
    void updateBanner();

    /**
     * Occurs when Message display requested. Performs change of UI on Player screen
     */
    void setMessage();

    /**
     * Occurs when Streaming has started. Hides the progress on Player screen
     */
    void hideProgress();

    /**
     * Occurs when Streaming is switched to audio stream. Performs change of UI on Player screen
     */
    void displayAudioImage();

    /**
     * Displays a message over video screen based on UserData event.
     *
     * @param eventType A single type of UserData event.
     */
    void displayMessage(PlayerEvent.EventType eventType);

    /**
     * Restarts the player.
     */
    void restartPlayer();
    
    /**
     * Handles a UserData event on the UI thread.
     *
     * @param eventType A single type of UserData event.
     */
    void runOnUiThread(PlayerEvent.EventType eventType);
}
