/*
 * Returns a DetailPrgInfoProcessor for GET_DETAIL_PROGRAM_INFORMATION messages. Every other
 * second-TV operation is delegated to the next chained handler, or gets null if none is set.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.DetailPrgInfoProcessor;

import java.util.EnumSet;

public class DetailPrgInfoEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public DetailPrgInfoEmpHandler() {
        super(EnumSet.of(SecondTvOperation.GET_DETAIL_PROGRAM_INFORMATION), new DetailPrgInfoProcessor());
    }
}
