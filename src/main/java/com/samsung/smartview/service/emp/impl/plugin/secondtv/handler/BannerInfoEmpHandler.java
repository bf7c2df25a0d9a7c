/*
 * Answers GET_BANNER_INFORMATION messages with its BannerInfoProcessor. Other second-TV operations
 * fall through to the next chained handler, if any, and otherwise get null.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.BannerInfoProcessor;

import java.util.EnumSet;

public class BannerInfoEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public BannerInfoEmpHandler() {
        super(EnumSet.of(SecondTvOperation.GET_BANNER_INFORMATION), new BannerInfoProcessor());
    }
}
