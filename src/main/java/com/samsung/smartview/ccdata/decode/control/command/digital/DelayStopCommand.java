package com.samsung.smartview.ccdata.decode.control.command.digital;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing delay cancel digital closed caption command
 * according CEA-708.
 * 
 * 
 */
public class DelayStopCommand implements CCCommand {

    /**
     * This is a constructor for the DelayStopCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public DelayStopCommand(CCDisplayController displayController) {

    }

    /**
     * Executing this command leaves the cache, the sentence builder and the displayed text as they
     * were.
     */
    @Override
    public void onExecute() {
    }
}
