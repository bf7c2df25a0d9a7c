/*
 * Sends an HTTP DELETE to the "/run" address under the PIN page URL built by
 * ShowPinTask.pinPageUrl. A null host makes run return without a request, and nothing is reported
 * back to any caller.
 */
package com.samsung.smartview.service.pairing.pin;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.util.EntityUtils;

/**
 * Asks a TV to close its PIN page. The outcome is only logged.
 */
public class HidePinTask implements Runnable {

    private static final String CLASS_NAME = HidePinTask.class.getSimpleName();

    private final Logger logger = Logger.getLogger(HidePinTask.class.getName());
    private final String hostIp;
    private final HttpClient httpClient;

    public HidePinTask(String hostIp, HttpClient httpClient) {
        this.hostIp = hostIp;
        this.httpClient = httpClient;
    }

    @Override
    public void run() {
        logger.entering(CLASS_NAME, "run", hostIp);
        // Without a host there is no URL to build, so nothing is sent.
        if (hostIp == null) {
            return;
        }
        try {
            HttpResponse response = httpClient.execute(new HttpDelete(ShowPinTask.pinPageUrl(hostIp) + "/run"));
            // The reply body is discarded and its status code is not read; only an IOException is
            // logged.
            EntityUtils.consumeQuietly(response.getEntity());
        } catch (IOException e) {
            logger.logp(Level.WARNING, CLASS_NAME, "run", "PIN page not closed", e);
        }
    }
}
