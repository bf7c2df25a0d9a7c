/*
 * Wires a StopViewParser into the shared DOM request and response path of BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.StopViewParser;

public class StopViewProcessor extends BaseDomProcessor {

    public StopViewProcessor() {
        super(new StopViewParser());
    }
}
