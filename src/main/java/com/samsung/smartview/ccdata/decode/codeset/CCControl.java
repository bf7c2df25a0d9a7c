/*
 * Exposes the name of the control action that a control code entry stands for.
 */
package com.samsung.smartview.ccdata.decode.codeset;

public interface CCControl {

    public String getControlType();
}
