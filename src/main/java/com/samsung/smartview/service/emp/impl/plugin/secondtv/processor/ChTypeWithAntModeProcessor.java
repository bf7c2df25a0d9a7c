/*
 * Wires a ChTypeWithAntModeParser into the shared DOM request and response path of
 * BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.ChTypeWithAntModeParser;

public class ChTypeWithAntModeProcessor extends BaseDomProcessor {

    public ChTypeWithAntModeProcessor() {
        super(new ChTypeWithAntModeParser());
    }
}
