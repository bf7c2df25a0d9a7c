/*
 * Display-side callbacks that the core listener drives: progress, messages, player restart and
 * posting player events to the UI thread, on top of receiving decoded captions.
 */
package com.samsung.smartview.ui.secondtv.player.listener.ui;

import com.samsung.smartview.ccdata.decode.CCDecoderListener;
import com.sec.android.jni.userdataparser.PlayerEvent;

public interface DisplayListener extends CCDecoderListener {

    public void runOnUiThread(PlayerEvent.EventType eventType);

    public void displayMessage(PlayerEvent.EventType eventType);

    public void updateBanner();

    public void displayAudioImage();

    public void setMessage();

    public void hideProgress();

    public void restartPlayer();

}
