/*
 * Answers ENFORCE_AKE messages with its EnforceAkeProcessor. Any other second-TV operation is
 * passed down the handler chain, or gets null when no next handler exists.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.processor.EnforceAkeProcessor;

import java.util.EnumSet;

public class EnforceAkeEmpHandler extends DefaultSecondTvEmpMessageHandler {

    public EnforceAkeEmpHandler() {
        super(EnumSet.of(SecondTvOperation.ENFORCE_AKE), new EnforceAkeProcessor());
    }
}
