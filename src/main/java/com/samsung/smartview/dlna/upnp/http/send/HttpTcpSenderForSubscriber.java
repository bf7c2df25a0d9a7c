/*
 * Sends one request through UPnPHttpConnection, built from the target URL and the request, and
 * hands the result to the handler. The connection is connected only when openConnection returns
 * true, and it writes a body only for POST. disconnect always runs in finally. The handler then
 * receives the response, or null when the connection could not be opened.
 */
package com.samsung.smartview.dlna.upnp.http.send;

import com.samsung.smartview.dlna.upnp.http.UPnPHttpConnection;
import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.logging.Logger;

public class HttpTcpSenderForSubscriber extends HttpRequestSender {

    private static final Logger LOG = Logger.getLogger(HttpTcpSenderForSubscriber.class.getName());

    /**
     * Passed to UPnPHttpConnection unchanged; the parsed parts below feed the fallback when it is
     * null and the failure log.
     */
    private String targetUrl;
    private InetAddress targetAddress;
    private int port;
    private String uri;

    /**
     * On an unknown host or a malformed URL, the error is logged and the address, port and path
     * keep their defaults.
     */
    public HttpTcpSenderForSubscriber(String targetUrl) {
        this.targetUrl = targetUrl;
        try {
            URL tempUrl = new URL(targetUrl);
            this.targetAddress = InetAddress.getByName(tempUrl.getHost());
            this.port = tempUrl.getPort();
            this.uri = tempUrl.getPath();
        } catch (UnknownHostException e) {
            LOG.severe(e.getMessage());
        } catch (MalformedURLException e) {
            LOG.severe(e.getMessage());
        }
    }

    protected void send(UPnPHttpRequest sendData) throws Exception {
        printRequest(sendData);

        if (targetUrl == null) {
            if (uri != null && uri.length() > 0) {
                if (uri.charAt(0) == '/') {
                    targetUrl = "http://" + this.targetAddress.getHostAddress() + ":" + this.port + this.uri.substring(1);
                } else {
                    targetUrl = "http://" + this.targetAddress.getHostAddress() + ":" + this.port + this.uri;
                }
            } else {
                targetUrl = "http://" + this.targetAddress.getHostAddress() + ":" + this.port;
            }
        }

        UPnPHttpConnection urlConn = null;
        UPnPHttpResponse response = null;
        try {
            urlConn = new UPnPHttpConnection(targetUrl, sendData);

            // When this returns false, nothing is sent, the failure is logged with only the parsed
            // path, and response stays null.
            if (urlConn.openConnection()) {
                if (sendData.getCommand().equals("POST")) {
                    // Only POST asks the connection to write the request body.
                    urlConn.setProcessOutput(true);
                }
                urlConn.connect();
                response = urlConn.getHttpResponse();
            } else {
                LOG.severe("Connection failed [" + uri + "]");
            }

        } finally {
            // Runs on both paths, including when openConnection returned false. Errors are logged
            // so they do not hide an exception from the try.
            if (urlConn != null) {
                try {
                    urlConn.disconnect();
                } catch (Exception e1) {
                    LOG.severe(e1.getMessage());
                }
            }

        }

        // The handler gets null when the connection could not be opened, and is not called at all
        // if the try threw.
        handler.processAfterSend(response);
    }

    private void printRequest(UPnPHttpRequest request) {
        StringBuilder buffer = new StringBuilder();

        buffer.append(request.getCommand()).append(" ").append(request.getUrlPath()).append(" ")
                .append(request.getHttpVer()).append("\r\n");

        for (int i = 0; i < request.getHeaderCount(); i++) {
            buffer.append(request.getHeaderName(i)).append(":").append(request.getHeaderValue(i)).append("\r\n");
        }
        buffer.append("\r\n");

        LOG.info("Send: \n" + buffer.toString());
    }
}
