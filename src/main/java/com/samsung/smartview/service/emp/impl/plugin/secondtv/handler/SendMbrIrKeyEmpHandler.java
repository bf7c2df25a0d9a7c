/*
 * Links SEND_MBR_IR_KEY to a single SendMbrIrKeyProcessor. Any other second-TV operation is handed
 * to the next chained handler, or gets null when none is set.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.SendMbrIrKeyProcessor;

import java.util.EnumSet;

public class SendMbrIrKeyEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public SendMbrIrKeyEmpHandler() {
        super(EnumSet.of(SecondTvOperation.SEND_MBR_IR_KEY), new SendMbrIrKeyProcessor());
    }
}
