/*
 * Wires an AntennaParser into the shared DOM request and response path of BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.AntennaParser;

public class AntennaProcessor extends BaseDomProcessor {

    public AntennaProcessor() {
        super(new AntennaParser());
    }
}
