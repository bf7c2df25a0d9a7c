/*
 * Links both GET_CURRENT_MAIN_TV_CHANNEL and SET_MAIN_TV_CHANNEL to the same
 * MainTvChannelProcessor instance. Remaining second-TV operations go to the next chained handler,
 * or get null when none is set.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.MainTvChannelProcessor;

import java.util.EnumSet;

public class MainTvChannelEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public MainTvChannelEmpHandler() {
        super(EnumSet.of(SecondTvOperation.GET_CURRENT_MAIN_TV_CHANNEL, SecondTvOperation.SET_MAIN_TV_CHANNEL), new MainTvChannelProcessor());
    }
}
