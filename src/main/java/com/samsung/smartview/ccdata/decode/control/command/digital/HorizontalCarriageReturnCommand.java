package com.samsung.smartview.ccdata.decode.control.command.digital;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing horizontal carriage return digital closed caption command
 * according CEA-708.
 * 
 * 
 */
public class HorizontalCarriageReturnCommand implements CCCommand {

    /**
     * This is a constructor for the HorizontalCarriageReturnCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public HorizontalCarriageReturnCommand(CCDisplayController displayController) {

    }

    /**
     * Executing this command leaves the cache, the sentence builder and the displayed text exactly
     * as they were.
     */
    @Override
    public void onExecute() {
    }
}
