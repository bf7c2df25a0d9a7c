/*
 * Returns a CurrentExternalSourceProcessor for GET_CURRENT_EXTERNAL_SOURCE messages. Every other
 * second-TV operation is handed to the next chained handler, or gets null if there is none.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.CurrentExternalSourceProcessor;

import java.util.EnumSet;

public class CurrentExternalSourceEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public CurrentExternalSourceEmpHandler() {
        super(EnumSet.of(SecondTvOperation.GET_CURRENT_EXTERNAL_SOURCE), new CurrentExternalSourceProcessor());
    }
}
