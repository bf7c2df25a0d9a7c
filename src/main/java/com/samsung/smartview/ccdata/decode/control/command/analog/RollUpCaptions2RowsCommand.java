package com.samsung.smartview.ccdata.decode.control.command.analog;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing roll up captions two rows analog closed caption
 * command
 * 
 * 
 */
public class RollUpCaptions2RowsCommand implements CCCommand {

    /**
     * This is a constructor for the RollUpCaptions2RowsCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public RollUpCaptions2RowsCommand(CCDisplayController displayController) {

    }

    /**
     * Executing this command sets no row count and changes no cache, sentence builder or displayed
     * text.
     */
    @Override
    public void onExecute() {
    }
}
