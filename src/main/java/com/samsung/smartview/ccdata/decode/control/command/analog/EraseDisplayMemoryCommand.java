package com.samsung.smartview.ccdata.decode.control.command.analog;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * This command clears the cache buffer in direct captioning mode and, after a
 * delay, erases the text currently being displayed
 * 
 * 
 */
public class EraseDisplayMemoryCommand implements CCCommand {

    /**
     * {@link java.util.logging.Logger} for this class
     */
    private final static Logger logger = Logger.getLogger(EraseDisplayMemoryCommand.class.getName());

    /**
     * closed caption display controller related with this command
     */
    private final CCDisplayController displayController;

    /**
     * This is a constructor for the EraseDisplayMemoryCommand class
     * 
     * @param displayController
     *            the object that contains instances of closed caption data and
     *            closed caption cache
     */
    public EraseDisplayMemoryCommand(CCDisplayController displayController) {
        this.displayController = displayController;
    }

    @Override
    public void onExecute() {

        // The work runs on its own thread, so the caller returns at once instead of waiting out
        // the one-second delay below. Only the text shown now is erased then, not a caption shown
        // during the delay.
        final String erased = displayController.getCCDisplay().getCurrentData();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {

            @Override
            public void run() {

                logger.info("(ClosedCaptionData) EraseDisplayMemoryCommand::onExecute()");
                // The cache is cleared only in direct captioning mode. Otherwise it is kept and
                // only the display is blanked.
                if (displayController.getRDC()) {
                    displayController.getCache().clear();
                    logger.info("(ClosedCaptionData) EraseDisplayMemoryCommand::onExecute() cache cleared");
                }

                // An interrupt only cuts the wait short; the display is still checked afterwards.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    logger.info("(ClosedCaptionData) EraseDisplayMemoryCommand::onExecute() InterruptedException");
                }

                if (displayController.getCCDisplay().getCurrentData().equals(erased)) {
                    displayController.getCCDisplay().showText("");
                }
            }
        });
        executor.shutdown();
    }
}
