/*
 * Returns an AvailableActionsProcessor for GET_AVAILABLE_ACTIONS messages. Every other second-TV
 * operation is passed down the handler chain, or gets null when no next handler is set.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.AvailableActionsProcessor;

import java.util.EnumSet;

public class AvailableActionsEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public AvailableActionsEmpHandler() {
        super(EnumSet.of(SecondTvOperation.GET_AVAILABLE_ACTIONS), new AvailableActionsProcessor());
    }
}
