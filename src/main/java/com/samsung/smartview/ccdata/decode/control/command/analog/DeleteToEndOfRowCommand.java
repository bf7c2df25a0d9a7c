package com.samsung.smartview.ccdata.decode.control.command.analog;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing delete to end of row analog closed caption command
 * 
 * 
 */
public class DeleteToEndOfRowCommand implements CCCommand {

    /**
     * This is a constructor for the DeleteToEndOfRowCommand class
     * 
     * @param displayController
     *            the closed caption display controller
     */
    public DeleteToEndOfRowCommand(CCDisplayController displayController) {
    }

    /**
     * Executing this command leaves the cache, the sentence builder and the displayed text exactly
     * as they were.
     */
    @Override
    public void onExecute() {
    }
}
