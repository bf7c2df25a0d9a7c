/*
 * Links GET_CH_TYPE_WITH_ANT_MODE to a ChTypeWithAntModeProcessor created once per handler.
 * Unmatched second-TV operations are forwarded to the next handler, or get null when none is set.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.ChTypeWithAntModeProcessor;

import java.util.EnumSet;

public class ChTypeWithAntModeEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public ChTypeWithAntModeEmpHandler() {
        super(EnumSet.of(SecondTvOperation.GET_CH_TYPE_WITH_ANT_MODE), new ChTypeWithAntModeProcessor());
    }
}
