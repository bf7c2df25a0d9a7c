/*
 * Wires an EnforceAkeParser into BaseDomProcessor, so this message is written and read through the
 * shared DOM path.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.EnforceAkeParser;

/**
 * Enforce Ake Message Processor
 * 
 */
public class EnforceAkeProcessor extends BaseDomProcessor {

    public EnforceAkeProcessor() {
        super(new EnforceAkeParser());
    }
}
