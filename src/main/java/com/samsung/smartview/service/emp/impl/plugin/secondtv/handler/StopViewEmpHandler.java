/*
 * Returns its StopViewProcessor for STOP_VIEW messages. Every other second-TV operation passes to
 * the next chained handler, or gets null if there is none.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.StopViewProcessor;

import java.util.EnumSet;

public class StopViewEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public StopViewEmpHandler() {
        super(EnumSet.of(SecondTvOperation.STOP_VIEW), new StopViewProcessor());
    }
}
