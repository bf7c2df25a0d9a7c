/*
 * Wires a MbrDeviceListParser into the shared DOM request and response path of BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.MbrDeviceListParser;

public class MbrDeviceListProcessor extends BaseDomProcessor {

    public MbrDeviceListProcessor() {
        super(new MbrDeviceListParser());
    }
}
