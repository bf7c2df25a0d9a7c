package com.samsung.smartview.ccdata.decode.control.command.common;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing unsupported closed caption data as a command. This
 * command does nothing by definition
 * 
 * 
 */
public class NotDeterminedCommand implements CCCommand {

    /**
     * This is a constructor for the NotDeterminedCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public NotDeterminedCommand(CCDisplayController displayController) {

    }

    /**
     * Unsupported input still yields a command that can be executed like any other, and it leaves
     * the cache, sentence builder and display as they were.
     */
    @Override
    public void onExecute() {
        // do nothing
    }
}
