package com.samsung.smartview.ccdata.decode.control.command.analog;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing end of caption analog closed caption command. It
 * flushes the cache and the closed caption sentence builder
 * 
 * 
 */
public class EndOfCaptionCommand implements CCCommand {

    /**
     * Closed caption display controller related with this command
     */
    private final CCDisplayController displayController;

    /**
     * CCCommand constructor.
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public EndOfCaptionCommand(CCDisplayController displayController) {
        this.displayController = displayController;
    }

    /**
     * Both flushes run on every call. Unlike the tab, backspace and carriage return commands,
     * there is no check of the RDC flag or of whether the sentence is empty.
     */
    @Override
    public void onExecute() {
        displayController.getCache().flush();
        // The sentence builder is reached through the cache and is flushed second.
        displayController.getCache().getSentenceBuilder().flush();
    }
}
