package com.samsung.smartview.ccdata.decode.control.command.common;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing backspace code for digital and analog closed
 * caption commands. If closed caption sentence contains data, this command is
 * passing to the sentence builder, otherwise closed caption data is changed
 * 
 * 
 */
public class BackSpaceCommand implements CCCommand {

    /**
     * Closed caption display controller related with this command
     */
    private final CCDisplayController displayController;

    /**
     * This is a constructor for the BackSpaceCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public BackSpaceCommand(CCDisplayController displayController) {
        this.displayController = displayController;
    }

    @Override
    public void onExecute() {
        // The cache is flushed on both branches, before the sentence is checked.
        displayController.getCache().flush();
        // With no open sentence, the backspace acts on the text already shown.
        if (displayController.getCache().getSentenceBuilder().getSentence().isEmpty()) {
            String text = displayController.getCCDisplay().getCurrentData();
            // Null or empty shown text is left as it is. Otherwise one character is removed, so
            // "AB" becomes "A".
            if (text != null && !text.isEmpty()) {

                displayController.getCCDisplay().showText(text.substring(0, text.length() - 1));
            }
        } else {
            // An open sentence takes the backspace itself, and the display is not touched here.
            displayController.getCache().getSentenceBuilder().backSpace();
        }
    }
}
