/*
 * Fetches a service description from the SCPD URL of a UPnPDeviceService with HttpURLConnection
 * and passes the parsed reply to the handler's processAfterSend. The constructor splits that URL
 * into address, port and path. send copies the request's method and headers, streams the body for
 * POST, then reads the status line, headers and a body stream into a UPnPHttpResponse. For devices
 * whose vendor info reports the 2011 year, the URL is rewritten before connecting so the service
 * file is requested under a dmr/ path.
 */
package com.samsung.smartview.dlna.upnp.http.send;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;

import java.io.BufferedOutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Logger;

public class HttpTcpSenderForServiceInfo extends HttpRequestSender {

    private static final Logger LOG = Logger.getLogger(HttpTcpSenderForServiceInfo.class.getName());

    private String targetUrl;
    private InetAddress targetAddress;
    private int port;
    private String uri;

    /**
     * Source of the SCPD URL and, through its device, of the year that decides the URL rewrite.
     */
    private final UPnPDeviceService service;

    /**
     * URL.getPort gives -1 when the SCPD URL names no port. On an unknown host or a malformed URL,
     * the error is logged and the address, port and path keep their defaults.
     */
    public HttpTcpSenderForServiceInfo(UPnPDeviceService pService) {
        this.service = pService;

        this.targetUrl = service.getScpdUrl();
        try {
            URL tempUrl = new URL(service.getScpdUrl());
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

        UPnPHttpResponse response = new UPnPHttpResponse();
        HttpURLConnection urlConn = null;
        BufferedOutputStream bos = null;
        try {

            // 2011 devices serve these service descriptions under the dmr/ path
            if (service.getDevice().getVendorInfo().getYear() == UPnPDevice.VendorInfo.DeviceYear.YEAR_2011) {
                // The three names are checked in this order, and only the first match is
                // rewritten, at its first occurrence. For example, ".../RenderingControl.xml"
                // becomes ".../dmr/RenderingControl.xml". The rewritten URL is stored back into
                // the field.
                if (targetUrl.contains("RenderingControl")) {
                    // Everything before the service name, including its trailing slash, becomes
                    // the prefix in front of "dmr/".
                    String targetHost = targetUrl.substring(0, targetUrl.indexOf("RenderingControl"));
                    String targetXml = targetUrl.substring(targetUrl.indexOf("RenderingControl"), targetUrl.length());
                    targetUrl = targetHost + "dmr/" + targetXml;
                } else if (targetUrl.contains("ConnectionManager")) {
                    String targetHost = targetUrl.substring(0, targetUrl.indexOf("ConnectionManager"));
                    String targetXml = targetUrl.substring(targetUrl.indexOf("ConnectionManager"), targetUrl.length());
                    targetUrl = targetHost + "dmr/" + targetXml;
                } else if (targetUrl.contains("AVTransport")) {
                    String targetHost = targetUrl.substring(0, targetUrl.indexOf("AVTransport"));
                    String targetXml = targetUrl.substring(targetUrl.indexOf("AVTransport"), targetUrl.length());
                    targetUrl = targetHost + "dmr/" + targetXml;
                }
            }

            // Opened after the rewrite, so the adjusted URL is the one requested.
            urlConn = (HttpURLConnection) (new URL(targetUrl)).openConnection();

            urlConn.setRequestMethod(sendData.getCommand());

            List<String> headerNames = sendData.getHeaderNames();
            List<String> headerValues = sendData.getHeaderValues();

            // Header names and values are parallel lists read at the same index, so both must hold
            // at least getHeaderCount entries.
            for (int cnt = 0; cnt < sendData.getHeaderCount(); cnt++) {
                urlConn.addRequestProperty(headerNames.get(cnt), headerValues.get(cnt));
            }

            // Send data to server
            if (sendData.getCommand().equals("POST")) {

                // setDoOutput must be set before getOutputStream, which otherwise throws.
                urlConn.setDoOutput(true);
                urlConn.setDoInput(true);

                bos = new BufferedOutputStream(urlConn.getOutputStream());

                byte[] buffer = new byte[1024];

                // Copies the body in chunks of up to 1024 bytes until read returns -1; the write
                // sits in the update clause. getBodyInputStream is called on every pass and must
                // keep returning the same stream.
                for (int size; (size = sendData.getBodyInputStream().read(buffer, 0, 1024)) != -1; bos.write(buffer, 0,
                        size))
                    ;

                bos.flush();
                bos.close();
            }

            // Receive data from server
            urlConn.setUseCaches(false);
            // Changes the default for all URLConnections created afterwards, not only this one.
            urlConn.setDefaultUseCaches(false);

            urlConn.connect();

            // getResponseCode sends the request if it has not been sent yet, and returns -1 when
            // no status code can be read.
            int status = urlConn.getResponseCode();

            // The numeric code is stored first; a well-formed status line below replaces it with
            // the text form.
            response.setStatusCode(Integer.toString(status));
            final Map<String, List<String>> headers = urlConn.getHeaderFields();

            StringTokenizer st;
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                for (String value : header.getValue()) {
                    // HttpURLConnection reports the status line under a null key. For "HTTP/1.1
                    // 200 OK" this gives version "HTTP/1.1", code "200" and reason "OK". The reason
                    // keeps all remaining tokens, so "Not Found" stays "Not Found".
                    if (header.getKey() == null) {
                        st = new StringTokenizer(value, " ");
                        // A line such as "HTTP/1.1 200" with no reason is logged and skipped,
                        // leaving only the numeric status.
                        if (st.countTokens() < 3) {
                            LOG.severe(new StringBuilder().append("The response has invalid start line [").append(value)
                                    .append("].").toString());
                            continue;
                        }

                        String httpVer = st.nextToken();
                        final String statusCode = st.nextToken();
                        final String reasonPhrase = st.nextToken("").trim();

                        response.setHttpVer(httpVer);
                        response.setReasonPhrase(reasonPhrase);
                        response.setStatusCode(statusCode);
                        continue;
                    }
                    // Each value of a repeated header is added as its own entry.
                    response.addHeader(header.getKey(), value);
                }
            }

            // Only exactly 200 reads the normal stream. Every other code takes getErrorStream,
            // which can be null when the server sent no body.
            if (status == 200) {
                response.setBodyInputStream(urlConn.getInputStream());
            } else {
                response.setBodyInputStream(urlConn.getErrorStream());
            }

        } finally {
            // disconnect connection
            if (bos != null) {
                // Also covers the case where the copy loop threw before its own close. Errors here
                // are only logged, so they do not replace the exception from the try.
                try {
                    bos.close();
                } catch (Exception e1) {
                    LOG.severe(e1.getMessage());
                }
            }
            if (urlConn != null) {
                try {
                    urlConn.disconnect();
                } catch (Exception e1) {
                    LOG.severe(e1.getMessage());
                }
            }

        }

        // Reached only when no exception left the try, so a failed exchange never reaches the
        // handler.
        handler.processAfterSend(response);
    }

    /**
     * Logs the request as HTTP text: the start line, one "Name:Value" line per header with no
     * colon spacing, then a blank line. The body is not logged.
     */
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
