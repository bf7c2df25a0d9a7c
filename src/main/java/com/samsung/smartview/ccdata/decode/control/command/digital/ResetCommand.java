package com.samsung.smartview.ccdata.decode.control.command.digital;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/**
 * This class is representing reset digital closed caption command
 * according CEA-708. It erases the window and the text being built and leaves direct
 * captioning mode
 * 
 * 
 */
public class ResetCommand implements CCCommand {

    /**
     * Closed caption display controller related with this command
     */
    private final CCDisplayController displayController;

    /**
     * This is a constructor for the ResetCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public ResetCommand(CCDisplayController displayController) {
        this.displayController = displayController;
    }

    @Override
    public void onExecute() {
        // The partial word and the open sentence are dropped and the shown text is blanked.
        displayController.getCache().clear();
        displayController.getCache().getSentenceBuilder().clear();
        displayController.setRDC(false);
        displayController.getCCDisplay().showText("");
    }
}
