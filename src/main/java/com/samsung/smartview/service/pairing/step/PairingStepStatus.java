/*
 * Outcome codes of a pairing step: one success value and four failure kinds.
 */
package com.samsung.smartview.service.pairing.step;

public enum PairingStepStatus {

    SUCCESS,
    LIBRARY_FAIL,
    CONNECTION_FAIL,
    SESSION_FAIL,
    HTTP_FAIL;
}
