/*
 * Links the GET_CURRENT_ANTENNA_MODE and SET_ANTENNA_MODE operations to one shared
 * AntennaProcessor. Any other second-TV operation goes to the next chained handler, if one is set.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.AntennaProcessor;

import java.util.EnumSet;

public class AntennaEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public AntennaEmpHandler() {
        super(EnumSet.of(SecondTvOperation.GET_CURRENT_ANTENNA_MODE, SecondTvOperation.SET_ANTENNA_MODE), new AntennaProcessor());
    }
}
