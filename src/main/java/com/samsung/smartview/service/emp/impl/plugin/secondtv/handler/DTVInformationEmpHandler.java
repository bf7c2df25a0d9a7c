/*
 * Answers GET_DTV_INFORMATION with its own DTVInformationProcessor. Other second-TV operations are
 * forwarded along the handler chain, or get null once the chain runs out.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.DTVInformationProcessor;

import java.util.EnumSet;

public class DTVInformationEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public DTVInformationEmpHandler() {
        super(EnumSet.of(SecondTvOperation.GET_DTV_INFORMATION), new DTVInformationProcessor());
    }
}
