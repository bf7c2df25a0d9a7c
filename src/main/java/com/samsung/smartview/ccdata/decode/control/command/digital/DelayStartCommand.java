package com.samsung.smartview.ccdata.decode.control.command.digital;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing delay digital closed caption command
 * according CEA-708.
 * 
 * 
 */
public class DelayStartCommand implements CCCommand {

    /**
     * This is a constructor for the DelayStartCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public DelayStartCommand(CCDisplayController displayController) {

    }

    /**
     * Executing this command delays nothing: the cache, the sentence builder and the displayed
     * text stay as they were.
     */
    @Override
    public void onExecute() {
    }
}
