/*
 * Hosts the pairing step. It builds a PairingUi on the pairing layout and wires a
 * PairingController to the pairing service and HTTP client. Once created, it starts pairing and
 * hands back presses to the controller.
 */
package com.samsung.smartview.ui.pincode;

import android.os.Bundle;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.service.pairing.PairingService;
import com.samsung.smartview.ui.BaseUI;

import org.apache.http.client.HttpClient;

public class PairingActivity extends CompanionActivity<PairingController> {

    public static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    public static final String EXTRA_DEVICE_IP = "EXTRA_DEVICE_IP";

    @Override
    protected <U extends BaseUI> PairingController instantiateController(Bundle savedInstanceState, U ui) {
        PairingController pairingController = new PairingController(this, (PairingUi) ui);
        // Both collaborators are looked up by custom service names through getSystemService and
        // cast. The controller needs them before init runs.
        PairingService pairingService = (PairingService) getSystemService("com.samsung.companion.PAIRING_SERVICE");
        HttpClient httpClient = (HttpClient) getSystemService("com.samsung.companion.COMPANION_HTTP_CLIENT");
        pairingController.setPairingService(pairingService, httpClient);
        return pairingController;
    }

    @Override
    protected PairingUi instantiateUi(Bundle saveInstanceState) {
        return new PairingUi(this, R.layout.pairing_activity, saveInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.init(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // The controller's onBackPressed always returns true, so the default back handling is not
        // reached and closing is left to the pairing outcome.
        if (controller.onBackPressed() == false) {
            super.onBackPressed();
        }
    }

}
