/*
 * Answers GET_CHANNEL_LIST with a single ChannelListProcessor instance. Other second-TV operations
 * go to the next chained handler, or get null at the end of the chain.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.ChannelListProcessor;

import java.util.EnumSet;

public class ChannelListEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public ChannelListEmpHandler() {
        super(EnumSet.of(SecondTvOperation.GET_CHANNEL_LIST), new ChannelListProcessor());
    }
}
