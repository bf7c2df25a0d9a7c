package com.samsung.smartview.ccdata.decode.control.command.digital;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing set current window 4 digital closed caption command
 * according CEA-708.
 * 
 * 
 */
public class SetCurrentWindow4Command implements CCCommand {

    /**
     * This is a constructor for the SetCurrentWindow4Command class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public SetCurrentWindow4Command(CCDisplayController displayController) {

    }

    /**
     * Captions are shown in one window, so executing this command leaves the cache, the sentence
     * builder and the displayed text as they were.
     */
    @Override
    public void onExecute() {
    }
}
