/*
 * Wires a DTVInformationParser into the shared DOM request and response path of BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.DTVInformationParser;

public class DTVInformationProcessor extends BaseDomProcessor {

    public DTVInformationProcessor() {
        super(new DTVInformationParser());
    }
}
