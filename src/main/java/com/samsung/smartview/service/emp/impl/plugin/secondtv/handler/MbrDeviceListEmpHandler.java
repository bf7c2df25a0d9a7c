/*
 * Returns a MbrDeviceListProcessor for GET_MBR_DEVICE_LIST messages. All other second-TV
 * operations are forwarded to the next handler in the chain, or get null at its end.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.MbrDeviceListProcessor;

import java.util.EnumSet;

public class MbrDeviceListEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public MbrDeviceListEmpHandler() {
        super(EnumSet.of(SecondTvOperation.GET_MBR_DEVICE_LIST), new MbrDeviceListProcessor());
    }
}
