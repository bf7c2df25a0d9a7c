/*
 * Links START_CLONE_VIEW to the StartCloneViewProcessor created once per handler. Unclaimed
 * second-TV operations pass to the next handler, or get null when no next handler is set.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.StartCloneViewProcessor;

import java.util.EnumSet;

public class StartCloneViewEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public StartCloneViewEmpHandler() {
        super(EnumSet.of(SecondTvOperation.START_CLONE_VIEW), new StartCloneViewProcessor());
    }
}
