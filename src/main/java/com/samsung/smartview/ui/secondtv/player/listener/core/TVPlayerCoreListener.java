/*
 * Declares the callbacks that the native player and the user-data parser invoke, plus setters that
 * link one object to the streaming service and to the display.
 */
package com.samsung.smartview.ui.secondtv.player.listener.core;

import com.samsung.smartview.ui.secondtv.player.listener.ui.DisplayListener;
import com.samsung.smartview.ui.secondtv.player.service.TVPlayerService;
import com.sec.android.jni.player.DualTVPlayerListener;
import com.sec.android.jni.userdataparser.UserDataParser;

public interface TVPlayerCoreListener extends DualTVPlayerListener, UserDataParser.UserDataListener {

    public void setStreamingListener(TVPlayerService listener);

    public void setDisplayListener(DisplayListener listener);

}
