/*
 * Answers GET_RECORD_CHANNEL with the RecordChannelProcessor built in the constructor. Other
 * second-TV operations fall through to the next chained handler, or get null if absent.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.RecordChannelProcessor;

import java.util.EnumSet;

public class RecordChannelEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public RecordChannelEmpHandler() {
        super(EnumSet.of(SecondTvOperation.GET_RECORD_CHANNEL), new RecordChannelProcessor());
    }
}
