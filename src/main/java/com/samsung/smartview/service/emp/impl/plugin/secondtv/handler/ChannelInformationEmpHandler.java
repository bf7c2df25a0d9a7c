/*
 * Returns its ChannelInformationProcessor for GET_CHANNEL_INFORMATION messages. Every other
 * second-TV operation is delegated along the chain, or gets null when no next handler exists.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.ChannelInformationProcessor;

import java.util.EnumSet;

public class ChannelInformationEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public ChannelInformationEmpHandler() {
        super(EnumSet.of(SecondTvOperation.GET_CHANNEL_INFORMATION), new ChannelInformationProcessor());
    }
}
