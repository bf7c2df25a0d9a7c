/*
 * Wires a StartExtSourceViewParser into BaseDomProcessor, so this message uses the shared DOM
 * path.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.StartExtSourceViewParser;

public class StartExtSourceViewProcessor extends BaseDomProcessor {

    public StartExtSourceViewProcessor() {
        super(new StartExtSourceViewParser());
    }
}
