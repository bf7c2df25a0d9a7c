/*
 * Wires a MainTvChannelParser into the shared DOM request and response path of BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.MainTvChannelParser;

public class MainTvChannelProcessor extends BaseDomProcessor {

    public MainTvChannelProcessor() {
        super(new MainTvChannelParser());
    }
}
