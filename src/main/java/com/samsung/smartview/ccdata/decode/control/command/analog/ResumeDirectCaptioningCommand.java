package com.samsung.smartview.ccdata.decode.control.command.analog;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

import java.util.logging.Logger;

/**
 * This class is representing resume direct captioning analog closed caption
 * command
 * 
 * 
 */
public class ResumeDirectCaptioningCommand implements CCCommand {

    /**
     * {@link java.util.logging.Logger} for this class
     */
    private final static Logger logger = Logger.getLogger(ResumeDirectCaptioningCommand.class.getName());
    /**
     * Closed caption display controller related with this command
     */
    private CCDisplayController ccDisplayController;

    /**
     * This is a constructor for the ResumeDirectCaptioningCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public ResumeDirectCaptioningCommand(CCDisplayController displayController) {
        this.ccDisplayController = displayController;
    }

    @Override
    public void onExecute() {

        // This entry is logged on every execution, whether or not the mode changes.
        logger.info("(ClosedCaptionData) ResumeDirectCaptioningCommand::onExecute()");

        // The flag is set only on a change from false. Repeated commands have no further effect,
        // and the setRDC message is logged once per switch into direct captioning.
        if (!ccDisplayController.getRDC()) {

            ccDisplayController.setRDC(true);

            logger.info("(ClosedCaptionData) CCDisplayController::setRDC(true)");
        }
    }
}
