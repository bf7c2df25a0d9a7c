/*
 * Carries the outcome of one pairing step as a status plus a Bundle of extra values. The
 * status-only constructor supplies an empty Bundle, so callers can read params without a null
 * check.
 */
package com.samsung.smartview.service.pairing.step;

import android.os.Bundle;

public class PairingStepResponse {

    private final PairingStepStatus stepStatus;
    private final Bundle params;

    /**
     * Constructor with status and parameters.
     */
    public PairingStepResponse(PairingStepStatus stepStatus, Bundle params) {
        this.stepStatus = stepStatus;
        // The Bundle is stored as given, so a null argument stays null and later changes by the
        // caller show through getParams.
        this.params = params;
    }

    /**
     * Constructor with status only.
     */
    public PairingStepResponse(PairingStepStatus stepStatus) {
        this.stepStatus = stepStatus;
        this.params = new Bundle();
    }

    public PairingStepStatus getStepStatus() {
        return stepStatus;
    }

    public Bundle getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "PairingStepResponse{"
                + "stepStatus=" + stepStatus
                + ", params=" + params
                + '}';
    }
}
