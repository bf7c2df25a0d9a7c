/*
 * Links STOP_RECORD to a single StopRecordProcessor instance. Other second-TV operations are
 * handed down the chain, or get null when no next handler is set.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.StopRecordProcessor;

import java.util.EnumSet;

public class StopRecordEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public StopRecordEmpHandler() {
        super(EnumSet.of(SecondTvOperation.STOP_RECORD), new StopRecordProcessor());
    }
}
