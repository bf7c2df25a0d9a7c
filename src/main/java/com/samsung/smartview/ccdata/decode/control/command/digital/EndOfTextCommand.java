package com.samsung.smartview.ccdata.decode.control.command.digital;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing end of text digital closed caption command
 * according CEA-708. It flushes the cache and the closed caption sentence builder
 * 
 * 
 */
public class EndOfTextCommand implements CCCommand {

    /**
     * Closed caption display controller related with this command
     */
    private final CCDisplayController displayController;

    /**
     * This is a constructor for the EndOfTextCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public EndOfTextCommand(CCDisplayController displayController) {
        this.displayController = displayController;
    }

    @Override
    public void onExecute() {
        displayController.getCache().flush();
        // The sentence builder is reached through the cache and is flushed second.
        displayController.getCache().getSentenceBuilder().flush();
    }
}
