package com.samsung.smartview.ccdata.decode.control.command.analog;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing roll up captions four rows analog closed caption
 * command
 * 
 * 
 */
public class RollUpCaptions4RowsCommand implements CCCommand {

    /**
     * This is a constructor for the RollUpCaptions4RowsCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public RollUpCaptions4RowsCommand(CCDisplayController displayController) {

    }

    /**
     * Executing this command sets no row count and leaves the cache, sentence builder and
     * displayed text as they were.
     */
    @Override
    public void onExecute() {
    }
}
