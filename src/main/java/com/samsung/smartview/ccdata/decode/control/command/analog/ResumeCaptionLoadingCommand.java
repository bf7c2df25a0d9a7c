package com.samsung.smartview.ccdata.decode.control.command.analog;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing resume caption loading analog closed caption
 * command
 * 
 * 
 */
public class ResumeCaptionLoadingCommand implements CCCommand {

    /**
     * closed caption display controller related with this command
     */
    private final CCDisplayController displayController;

    /**
     * This is a constructor for the ResumeCaptionLoadingCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public ResumeCaptionLoadingCommand(CCDisplayController displayController) {
        this.displayController = displayController;
    }

    /**
     * Executing this command changes nothing. The cache, the sentence builder, the displayed text
     * and the RDC flag all stay as they were.
     */
    @Override
    public void onExecute() {

    }
}
