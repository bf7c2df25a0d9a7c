/*
 * Hosts the PIN entry screen. It builds a PinCodeUi with the system input-method manager and
 * attaches a PinCodeController, which it initialises on create and forwards window focus changes
 * to.
 */
package com.samsung.smartview.ui.pincode;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;

public class PinCodeActivity extends CompanionActivity<PinCodeController> {

    @Override
    protected PinCodeUi instantiateUi(Bundle savedInstanceState) {
        PinCodeUi ui = null;
        // When checkOrientation() reports true, the activity is recreated and no UI is built. The
        // null UI then yields a null controller, which onCreate and onWindowFocusChanged both
        // check for.
        if (checkOrientation()) {
            recreate();
        } else {
            ui = new PinCodeUi(this, R.layout.pin_activity, savedInstanceState);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            ui.setInputManager(inputMethodManager);
        }
        return ui;
    }

    @Override
    protected <U extends BaseUI> PinCodeController instantiateController(Bundle savedInstanceState, U ui) {
        // Mirrors the UI: no controller exists for a pass that only recreates the activity.
        if (ui == null) {
            return null;
        } else {
            return new PinCodeController(this, (PinCodeUi) ui);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (controller != null) {
            controller.init(savedInstanceState);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (controller != null) {
            controller.onWindowFocusChanged(hasFocus);
        }
    }
}
