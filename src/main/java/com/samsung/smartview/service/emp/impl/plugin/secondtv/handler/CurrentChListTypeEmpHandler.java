/*
 * Links GET_CURRENT_CH_LIST_TYPE to the CurrentChListTypeProcessor built in the constructor.
 * Unclaimed second-TV operations pass to the next handler, or get null when none is set.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.CurrentChListTypeProcessor;

import java.util.EnumSet;

public class CurrentChListTypeEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public CurrentChListTypeEmpHandler() {
        super(EnumSet.of(SecondTvOperation.GET_CURRENT_CH_LIST_TYPE), new CurrentChListTypeProcessor());
    }
}
