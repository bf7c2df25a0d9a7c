/*
 * Answers GET_SOURCE_LIST with one SourceListProcessor instance. Other second-TV operations are
 * delegated to the next chained handler, or get null at the end of the chain.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.SourceListProcessor;

import java.util.EnumSet;

public class SourceListEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public SourceListEmpHandler() {
        super(EnumSet.of(SecondTvOperation.GET_SOURCE_LIST), new SourceListProcessor());
    }
}
