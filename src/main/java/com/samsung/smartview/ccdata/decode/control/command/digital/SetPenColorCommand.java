package com.samsung.smartview.ccdata.decode.control.command.digital;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing set pen color digital closed caption command
 * according CEA-708.
 * 
 * 
 */
public class SetPenColorCommand implements CCCommand {

    /**
     * This is a constructor for the SetPenColorCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public SetPenColorCommand(CCDisplayController displayController) {

    }

    /**
     * The caption style comes from the settings, so executing this command leaves the cache, the
     * sentence builder and the displayed text as they were.
     */
    @Override
    public void onExecute() {
    }
}
