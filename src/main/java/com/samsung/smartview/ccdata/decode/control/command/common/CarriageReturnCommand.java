package com.samsung.smartview.ccdata.decode.control.command.common;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing end of line code for digital and analog closed
 * caption commands. If closed caption sentence contains data, this command is
 * passing to the sentence builder, otherwise closed caption data is changed
 * 
 * 
 */
public class CarriageReturnCommand implements CCCommand {

    /**
     * Closed caption display controller related with this command
     */
    private final CCDisplayController displayController;

    /**
     * This is a constructor for the CarriageReturnCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public CarriageReturnCommand(CCDisplayController displayController) {
        this.displayController = displayController;
    }

    @Override
    public void onExecute() {

        // The cache is flushed on both branches, before the sentence is checked.
        displayController.getCache().flush();
        // With no open sentence, the line break is applied to the text already on screen.
        if (displayController.getCache().getSentenceBuilder().getSentence().isEmpty()) {

            if (!displayController.getCCDisplay().getCurrentData().isEmpty()) {

                String[] lines = displayController.getCCDisplay().getCurrentData().split("\n");
                // String.split drops trailing empty strings, so "A\n" counts as one line. Three
                // lines clear the screen, and four or more leave it unchanged.
                if (lines.length == 3) {

                    displayController.getCCDisplay().showText("");

                } else if (lines.length == 2) {

                    // The two lines keep their break and a new line is opened, so "A\nB"
                    // becomes "A\nB\n".
                    displayController.getCCDisplay().showText(lines[0] + "\n" + lines[1] + "\n");

                } else if (lines.length == 1) {

                    // "A" becomes "A\n", while "A\n" is shown again unchanged.
                    displayController.getCCDisplay().showText(lines[0] + "\n");
                }
            }
        } else {
            displayController.getCache().getSentenceBuilder().carriageReturn();
        }
    }
}
