package com.samsung.smartview.ccdata.decode.control.command.analog;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing text restart analog closed caption command
 * according CEA-608
 * 
 * 
 */
public class TextRestartCommand implements CCCommand {

    /**
     * This is a constructor for the TextRestartCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public TextRestartCommand(CCDisplayController displayController) {

    }

    @Override
    public void onExecute() {
    }
}
