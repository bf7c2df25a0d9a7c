/*
 * Wires a SourceListParser into the shared DOM request and response path of BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.SourceListParser;

public class SourceListProcessor extends BaseDomProcessor {

    public SourceListProcessor() {
        super(new SourceListParser());
    }
}
