/*
 * Starts the companion service on the TV with an HTTP GET to its port 8000, then opens the web
 * socket, in that order, on the calling thread.
 */
package com.samsung.smartview.service.emp.impl.common;

import com.samsung.smartview.service.emp.spi.socket.client.WebSocketClient;

import java.net.URL;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

class StartWebSocketTask implements Callable<Boolean> {
    private static final String START_SERVICE_URL = "http://%1$s:8000/common/1.0.0/service/startService?appID=com.samsung.companion";

    private final Logger logger = Logger.getLogger(StartWebSocketTask.class.getName());
    private final String tvIp;
    private final HttpClient httpClient;
    private final WebSocketClient webSocketClient;

    StartWebSocketTask(String tvIp, HttpClient httpClient, WebSocketClient webSocketClient) {
        this.tvIp = tvIp;
        this.httpClient = httpClient;
        this.webSocketClient = webSocketClient;
    }

    @Override
    public Boolean call() throws Exception {
        logger.info("Starting socket api...");
        // tvIp fills the %1$s host slot of the start-service URL.
        final URL url = new URL(String.format(START_SERVICE_URL, tvIp));
        final HttpUriRequest httpGet = new HttpGet(url.toURI());
        // The response is not inspected; only an exception from the request stops the socket from
        // opening, and that exception propagates to the caller.
        httpClient.execute(httpGet);
        webSocketClient.open();
        return true;
    }
}
