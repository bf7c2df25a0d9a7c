/*
 * Answers START_SECOND_TV_VIEW with its StartSecondTvViewProcessor. Any other second-TV operation
 * goes to the next chained handler, or gets null once the chain ends.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.StartSecondTvViewProcessor;

import java.util.EnumSet;

public class StartSecondTvViewEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public StartSecondTvViewEmpHandler() {
        super(EnumSet.of(SecondTvOperation.START_SECOND_TV_VIEW), new StartSecondTvViewProcessor());
    }
}
