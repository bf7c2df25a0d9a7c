/*
 * Wires a SetMainTvSourceParser into the shared DOM request and response path of BaseDomProcessor.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.SetMainTvSourceParser;

public class SetMainTvSourceProcessor extends BaseDomProcessor {

    public SetMainTvSourceProcessor() {
        super(new SetMainTvSourceParser());
    }
}
