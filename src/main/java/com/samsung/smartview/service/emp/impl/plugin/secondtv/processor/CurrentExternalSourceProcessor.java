/*
 * Wires a CurrentExternalSourceParser into BaseDomProcessor, so this message uses the shared DOM
 * path.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.CurrentExternalSourceParser;

public class CurrentExternalSourceProcessor extends BaseDomProcessor {

    public CurrentExternalSourceProcessor() {
        super(new CurrentExternalSourceParser());
    }
}
