/*
 * Base for the player types: each instance owns a DualTVPlayer created at construction and a fixed
 * data source type chosen by the subclass, such as 1 in SamsungTVPlayer and 4 in NexusTVPlayer.
 */
package com.samsung.smartview.ui.secondtv.player;

import android.content.Context;

import com.sec.android.jni.player.DualTVPlayer;

public abstract class TVPlayer {

    protected volatile DualTVPlayer player = new DualTVPlayer();

    private final int dataSourceType;

    protected TVPlayer(int dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public DualTVPlayer getPlayer() {
        return player;
    }

    public int getDataSourceType() {
        return dataSourceType;
    }

    public abstract void load();

    public abstract int stopHDCPModule();

    public abstract int startHDCPModule(Context context);
}
