/*
 * Wires a RecordChannelParser into the shared DOM request and response path of BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.RecordChannelParser;

public class RecordChannelProcessor extends BaseDomProcessor {

    public RecordChannelProcessor() {
        super(new RecordChannelParser());
    }
}
