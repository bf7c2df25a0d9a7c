/*
 * Runs a receive loop on its own single-thread executor. It initialises the receiver's socket,
 * then calls listen() over and over and passes each HttpData to the shared pool, where process()
 * handles it. setReceiver must run before startServer, which throws when no receiver is set.
 * Listen failures are counted, and the sixth one ends the loop. On exit the loop closes the
 * receiver, and closeServer closes it only if the loop has not marked itself closed.
 */
package com.samsung.smartview.dlna.upnp.thread;

import com.samsung.smartview.dlna.upnp.exception.AbnormalException;
import com.samsung.smartview.dlna.upnp.http.data.HttpData;
import com.samsung.smartview.dlna.upnp.http.data.HttpDataReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class ReceiveServer extends CommonServer {

    private static final String CLASS_NAME = ReceiveServer.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private static final int ERROR_LIMIT = 5;

    private HttpDataReceiver receiver;
    private volatile boolean isCorrectClosed;
    /**
     * This counter is separate from the inherited field of the same name; it counts only the
     * failures in this receive loop.
     */
    private int numberOfErrors;

    public void setReceiver(HttpDataReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void startServer() throws AbnormalException {
        logger.info("Start server....");
        if (receiver == null) {
            throw new AbnormalException("Server not work without receiver instance");
        }
        // Run receiving server in a separate thread
        // needStop is reset before the loop thread starts, so an early stop still takes effect.
        needStop = false;
        // The loop works on this captured reference, so it keeps a receiver after closeServer sets
        // the field to null.
        final HttpDataReceiver activeReceiver = receiver;
        ExecutorService serverExecutor = Executors.newSingleThreadExecutor();
        serverExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // A stop requested between submit and the thread's start skips socket setup.
                if (!needStop) {
                    activeReceiver.initSocket();
                }
                while (!needStop) {
                    try {
                        // listen to incoming datagram data messages
                        final HttpData baseInfo = activeReceiver.listen();
                        // handle incoming message by special handler
                        commonThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                activeReceiver.process(baseInfo);
                            }
                        });
                    } catch (Exception e) {
                        numberOfErrors++;
                    }

                    // The limit is 5, so the sixth failure sets needStop and ends the loop.
                    if (numberOfErrors > ERROR_LIMIT) {
                        logger.severe("Error limit exceeded");
                        needStop = true;
                    }
                }

                // This reads the field, not the captured copy, so the close here is skipped once
                // closeServer has already cleared the receiver.
                if (receiver != null) {
                    activeReceiver.close();
                    activeReceiver.clearHandler();
                }

                // Tells closeServer that the loop has already closed the receiver and cleared its
                // handler.
                isCorrectClosed = true;
            }
        });
        // shutdown() lets the submitted loop run to its end and lets the executor's thread exit
        // afterwards.
        serverExecutor.shutdown();
    }

    @Override
    public void closeServer() {
        logger.info("Server closing...");
        if (!isCorrectClosed) {
            receiver.close();
            receiver.clearHandler();
        }
        receiver = null;
    }

}
