/*
 * Returns its SetMainTvSourceProcessor for SET_MAIN_TV_SOURCE messages. Every other second-TV
 * operation moves on to the next handler in the chain, or gets null when none exists.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.SetMainTvSourceProcessor;

import java.util.EnumSet;

public class SetMainTvSourceEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public SetMainTvSourceEmpHandler() {
        super(EnumSet.of(SecondTvOperation.SET_MAIN_TV_SOURCE), new SetMainTvSourceProcessor());
    }
}
