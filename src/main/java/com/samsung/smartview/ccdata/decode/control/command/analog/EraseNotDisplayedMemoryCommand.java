package com.samsung.smartview.ccdata.decode.control.command.analog;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This command is representing erase not-displayed memory analog closed caption
 * command.
 * 
 * 
 */
public class EraseNotDisplayedMemoryCommand implements CCCommand {

    /**
     * This is a constructor for the EraseNotDisplayedMemoryCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public EraseNotDisplayedMemoryCommand(CCDisplayController displayController) {

    }

    /**
     * Executing this command leaves the cache, the sentence builder and the displayed text
     * unchanged, whatever state the controller is in.
     */
    @Override
    public void onExecute() {
    }
}
