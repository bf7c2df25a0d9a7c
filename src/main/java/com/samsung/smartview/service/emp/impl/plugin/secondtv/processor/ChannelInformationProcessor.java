/*
 * Wires a ChannelInformationParser into the shared DOM request and response path of
 * BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.ChannelInformationParser;

public class ChannelInformationProcessor extends BaseDomProcessor {

    public ChannelInformationProcessor() {
        super(new ChannelInformationParser());
    }
}
