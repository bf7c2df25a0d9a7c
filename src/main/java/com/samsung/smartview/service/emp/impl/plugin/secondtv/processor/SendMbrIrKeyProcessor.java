/*
 * Wires a SendMbrIrKeyParser into BaseDomProcessor, so this message is written and read through
 * the shared DOM path.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.SendMbrIrKeyParser;

/**
 * SendMbrIrKey Message Processor
 * 
 */
public class SendMbrIrKeyProcessor extends BaseDomProcessor {

    public SendMbrIrKeyProcessor() {
        super(new SendMbrIrKeyParser());
    }
}
