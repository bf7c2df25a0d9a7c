/*
 * Wires a StartSecondTvViewParser into the shared DOM request and response path of
 * BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.StartSecondTvViewParser;

public class StartSecondTvViewProcessor extends BaseDomProcessor {

    public StartSecondTvViewProcessor() {
        super(new StartSecondTvViewParser());
    }
}
