package com.samsung.smartview.ccdata.decode.control.command.analog;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing flash on analog closed caption command
 * 
 * 
 */
public class FlashOnCommand implements CCCommand {

    /**
     * This is a constructor for the FlashOnCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public FlashOnCommand(CCDisplayController displayController) {

    }

    /**
     * Executing this command changes nothing: the cache, the sentence builder and the displayed
     * text stay as they were.
     */
    @Override
    public void onExecute() {
    }
}
