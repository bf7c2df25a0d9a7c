/*
 * Returns a StartExtSourceViewProcessor for START_EXT_SOURCE_VIEW messages. Every other second-TV
 * operation is forwarded along the handler chain, or gets null when no further handler is set.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.StartExtSourceViewProcessor;

import java.util.EnumSet;

public class StartExtSourceViewEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public StartExtSourceViewEmpHandler() {
        super(EnumSet.of(SecondTvOperation.START_EXT_SOURCE_VIEW), new StartExtSourceViewProcessor());
    }
}
