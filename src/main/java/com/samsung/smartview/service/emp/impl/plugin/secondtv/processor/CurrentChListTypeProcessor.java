/*
 * Wires a CurrentChListTypeParser into the shared DOM request and response path of
 * BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.CurrentChListTypeParser;

public class CurrentChListTypeProcessor extends BaseDomProcessor {

    public CurrentChListTypeProcessor() {
        super(new CurrentChListTypeParser());
    }
}
