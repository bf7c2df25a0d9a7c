/*
 * Wires a StartCloneViewParser into the shared DOM request and response path of BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.StartCloneViewParser;

public class StartCloneViewProcessor extends BaseDomProcessor {

    public StartCloneViewProcessor() {
        super(new StartCloneViewParser());
    }
}
