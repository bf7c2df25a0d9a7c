/*
 * Wires a BannerInfoParser into BaseDomProcessor, so this message is written and read through the
 * shared DOM path.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.BannerInfoParser;

/**
 * Banner Info Message Processor
 * 
 */
public class BannerInfoProcessor extends BaseDomProcessor {

    public BannerInfoProcessor() {
        super(new BannerInfoParser());
    }
}
