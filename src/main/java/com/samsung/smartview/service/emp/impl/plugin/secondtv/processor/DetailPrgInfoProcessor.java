/*
 * Wires a DetailPrgInfoParser into the shared DOM request and response path of BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.DetailPrgInfoParser;

public class DetailPrgInfoProcessor extends BaseDomProcessor {

    public DetailPrgInfoProcessor() {
        super(new DetailPrgInfoParser());
    }
}
