/*
 * Asks a TV to start its PIN page application and reports the result to a PinCallback on whatever
 * thread runs the task. When checkRunning is set, it first sends a GET for the page's state and
 * stops with RUNNING if the reply shows it is running. It then sends a POST to start the page, and
 * any 2xx status counts as success. A network failure in either request is reported as
 * SERVER_NOTSTARTED.
 */
package com.samsung.smartview.service.pairing.pin;

import com.samsung.smartview.service.pairing.PairingError;
import com.samsung.smartview.service.pairing.PairingHostType;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

/**
 * Asks a TV to show a PIN on its screen through its PIN page application. Unless told otherwise
 * it first checks that the page is not already running for another device.
 */
public class ShowPinTask implements Runnable {

    private static final String CLASS_NAME = ShowPinTask.class.getSimpleName();
    /**
     * HidePinTask reaches this path through pinPageUrl, so both tasks address the same
     * application.
     */
    static final String PIN_PAGE_PATH = "/ws/apps/CloudPINPage";

    private final Logger logger = Logger.getLogger(ShowPinTask.class.getName());
    private final String hostIp;
    private final HttpClient httpClient;
    private final PinCallback callback;
    private final boolean checkRunning;

    public ShowPinTask(String hostIp, HttpClient httpClient, PinCallback callback) {
        this(hostIp, httpClient, callback, true);
    }

    /**
     * @param checkRunning false when this phone itself has the PIN page open (a retry)
     */
    public ShowPinTask(String hostIp, HttpClient httpClient, PinCallback callback, boolean checkRunning) {
        this.hostIp = hostIp;
        this.httpClient = httpClient;
        this.callback = callback;
        this.checkRunning = checkRunning;
    }

    static String pinPageUrl(String hostIp) {
        // The port always comes from GOLF_P; the caller passes no host type here.
        return "http://" + hostIp + ":" + PairingHostType.GOLF_P.getPort() + PIN_PAGE_PATH;
    }

    @Override
    public void run() {
        logger.entering(CLASS_NAME, "run", hostIp);
        try {
            if (checkRunning) {
                HttpResponse state = httpClient.execute(new HttpGet(pinPageUrl(hostIp)));
                // A reply with no entity counts as not running. The check is a plain substring
                // match on the text, so any other state value, or different spacing in the tag,
                // lets the POST go ahead.
                String body = state.getEntity() != null ? EntityUtils.toString(state.getEntity()) : "";
                if (body.contains("<state>running</state>")) {
                    callback.onFail(PairingError.RUNNING);
                    return;
                }
            }
            HttpResponse response = httpClient.execute(new HttpPost(pinPageUrl(hostIp)));
            EntityUtils.consumeQuietly(response.getEntity());
            int status = response.getStatusLine().getStatusCode();
            // Any 2xx counts, so 201 is accepted as well as 200, while a 404, for example, is
            // logged and reported as OTHER.
            if (status >= 200 && status < 300) {
                callback.onSuccess();
            } else {
                logger.warning("PIN page not started: " + status);
                callback.onFail(PairingError.OTHER);
            }
        } catch (IOException e) {
            // This covers both the state GET and the POST, so a failure in either one calls onFail
            // once with SERVER_NOTSTARTED.
            logger.logp(Level.WARNING, CLASS_NAME, "run", "TV not reached", e);
            callback.onFail(PairingError.SERVER_NOTSTARTED);
        }
    }
}
