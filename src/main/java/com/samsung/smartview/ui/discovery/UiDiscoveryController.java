/*
 * Lets discovery dialogs reach the shared device list adapter, toggle TV power and connect to a
 * chosen TV.
 */
package com.samsung.smartview.ui.discovery;

import android.widget.ListAdapter;

import com.samsung.smartview.ui.UiController;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

public interface UiDiscoveryController extends UiController {

    ListAdapter getDeviceListAdapter();

    void togglePowerTv();

    void connect(TVINFO device);
}
