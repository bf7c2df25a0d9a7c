/*
 * Pairing screen view: a BaseUI whose inherited progress bar is made visible as soon as it is
 * built, with nothing else added.
 */
package com.samsung.smartview.ui.pincode;

import android.os.Bundle;
import android.view.View;

import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;

public class PairingUi extends BaseUI {
    PairingUi(CompanionActivity activity, int layoutResID, Bundle savedInstanceState) {
        super(activity, layoutResID, savedInstanceState);
        progressBarView.setVisibility(View.VISIBLE);
    }
}
