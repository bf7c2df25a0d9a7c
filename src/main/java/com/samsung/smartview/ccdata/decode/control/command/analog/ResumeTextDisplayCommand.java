package com.samsung.smartview.ccdata.decode.control.command.analog;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing resume text display analog closed caption command
 * 
 * 
 */
public class ResumeTextDisplayCommand implements CCCommand {

    /**
     * This is a constructor for the ResumeTextDisplayCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public ResumeTextDisplayCommand(CCDisplayController displayController) {

    }

    /**
     * Executing this command leaves the RDC flag, the cache, the sentence builder and the
     * displayed text unchanged.
     */
    @Override
    public void onExecute() {
    }
}
