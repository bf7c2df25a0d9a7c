/*
 * Wires a StopRecordParser into the shared DOM request and response path of BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.StopRecordParser;

public class StopRecordProcessor extends BaseDomProcessor {

    public StopRecordProcessor() {
        super(new StopRecordParser());
    }
}
