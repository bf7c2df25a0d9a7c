package com.samsung.smartview.ccdata.decode.control.command.analog;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing tab offset 1 column analog closed caption command
 * according CEA-608. It flushes the cache and, if the sentence contains data,
 * passes this command to the closed caption sentence builder
 * 
 * 
 */
public class TabOffset1ColumnCommand implements CCCommand {

    /**
     * Closed caption display controller related with this command
     */
    private final CCDisplayController displayController;

    /**
     * This is a constructor for the TabOffset1ColumnCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public TabOffset1ColumnCommand(CCDisplayController displayController) {
        this.displayController = displayController;
    }

    @Override
    public void onExecute() {
        // The cache is flushed on every call, even when no offset ends up being applied.
        displayController.getCache().flush();
        // A tab only moves an open sentence. With an empty sentence it is dropped, and the
        // displayed text is not shifted.
        if (!displayController.getCache().getSentenceBuilder().getSentence().isEmpty()) {

            displayController.getCache().getSentenceBuilder().tabOffset(1);
        }
    }
}
