package com.samsung.smartview.ccdata.decode.control.command.digital;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing define window 7 digital closed caption command
 * according CEA-708.
 * 
 * 
 */
public class DefineWindow7Command implements CCCommand {

    /**
     * This is a constructor for the DefineWindow7Command class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public DefineWindow7Command(CCDisplayController displayController) {

    }

    /**
     * Captions are shown in one window, so executing this command leaves the cache, the sentence
     * builder and the displayed text as they were.
     */
    @Override
    public void onExecute() {
    }
}
