/*
 * Wires an AvailableActionsParser into the shared DOM request and response path of
 * BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.AvailableActionsParser;

public class AvailableActionsProcessor extends BaseDomProcessor {

    public AvailableActionsProcessor() {
        super(new AvailableActionsParser());
    }
}
