/*
 * Turns the bytes of one HTTP message, from a stream or an array, into HttpData and then into a
 * UPnPHttpRequest or UPnPHttpResponse. parse calls parseHttpData, which reads CRLF-terminated
 * lines for the start line and headers, then reads the body with a length chosen by getBodyLength.
 * parse then splits the start line into three tokens and picks a request or a response. The input
 * stream is closed when parsing ends, so each parser handles one message. The is and get methods
 * reflect a result only after parse has run.
 */
package com.samsung.smartview.dlna.upnp.http.data;

import android.annotation.TargetApi;
import android.os.Build;

import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.logging.Logger;

import static com.samsung.smartview.dlna.upnp.http.HttpConstants.HTTP_VERSION_1_0;
import static com.samsung.smartview.dlna.upnp.http.HttpConstants.HTTP_VERSION_1_1;

public class HttpDataParser {

    private static final Logger logger = Logger.getLogger(HttpDataParser.class.getName());

    private final InputStream inputStream;
    private int length = 0;
    /**
     * Number of body bytes to read: a positive count reads exactly that many, -1 reads until end
     * of stream, and 0 reads nothing. getBodyLength sets it just before getBody runs.
     */
    private int bodyLength = -1;

    private UPnPHttpResponse response;
    private UPnPHttpRequest request;

    public HttpDataParser(InputStream is) {
        inputStream = is;
        try {
            length = inputStream.available();
        } catch (Exception e) {
            logger.severe("Retrieving size of available bytes from input failed.");
        }
    }

    public HttpDataParser(byte[] contents) {
        inputStream = new ByteArrayInputStream(contents);
        try {
            length = inputStream.available();
        } catch (Exception e) {
            logger.severe("Retrieving size of available bytes from input failed.");
        }
    }

    /**
     * Reads bytes up to the next CR LF pair and returns the line without the terminator. Returns
     * null when the stream is already at its end. Returns an empty string when the stream ends
     * before a CR LF, so parseHttpData treats a last line with no terminator as blank. Bytes are
     * decoded with the platform default charset.
     */
    private String readLine() throws IOException {
        ByteArrayOutputStream baos = null;
        String rtn = null;

        boolean isPrevCharCr = false;
        int curByte = -1;
        try {
            while ((curByte = inputStream.read()) != -1) {
                if (baos == null) {
                    baos = new ByteArrayOutputStream();
                }
                // Keep reading until a CR (carriage return) followed by
                // an LF (line feed) has been found.
                if (!(curByte == 10 && isPrevCharCr)) {
                    // Assign if current byte is Carriage Return.
                    isPrevCharCr = (curByte == 13) ? true : false;
                    baos.write(curByte);
                    continue;
                }
                break;
            }
            if (baos == null) {
                return null;
            }
            // trim removes the CR kept in the buffer and any leading or trailing spaces or tabs,
            // e.g. bytes "Host: x\r\n" give "Host: x".
            rtn = (curByte == -1 ? "" : baos.toString().trim());
            return rtn;
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception ex) {
                    logger.severe(ex.getMessage());
                }
            }
        }
    }

    /**
     * Reads bodyLength bytes, or everything left in the stream when bodyLength is negative, 1024
     * bytes at a time. A body with no bytes gives an empty array.
     */
    private byte[] getBody() throws IOException {
        ByteArrayOutputStream baos = null;
        byte[] rtn = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            int remaining = bodyLength;
            // Each read asks for at most the bytes still owed, so a declared length never reads
            // past the body. Example: remaining 3000 reads up to 1024, then 1024, then 952, and
            // stops at 0.
            while (remaining != 0 && (len = inputStream.read(buffer, 0,
                    remaining < 0 ? buffer.length : Math.min(buffer.length, remaining))) != -1) {
                baos.write(buffer, 0, len);
                // A negative remaining is never decremented, so the loop runs until read returns
                // -1.
                if (remaining > 0) {
                    remaining -= len;
                }
            }

            baos.flush();
            rtn = baos.toByteArray();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception ex) {
                    logger.severe(ex.getMessage());
                }
            }
        }
        return rtn;
    }

    /**
     * True only after parse recognised a request start line; before parse it returns false.
     */
    public boolean isHttpRequest() {
        return this.request != null;
    }

    public UPnPHttpRequest getHttpRequest() throws Exception {
        return this.request;
    }

    public boolean isHttpResponse() {
        return this.response != null;
    }

    public UPnPHttpResponse getHttpResponse() throws IOException {
        return this.response;
    }

    /**
     * Example: "HTTP/1.1 200 OK" gives a response with version HTTP/1.1, status 200 and phrase OK.
     * "NOTIFY /evt HTTP/1.1" gives a request with command NOTIFY, path /evt and version HTTP/1.1.
     * A start line with fewer than two spaces, or one ending right after a space, is logged and
     * returned with neither request nor response set.
     */
    public HttpData parse(InetAddress remoteAddress) throws IOException {
        HttpData httpData = parseHttpData();
        httpData.setRemoteAddress(remoteAddress);

        String startLine = httpData.getStartLine();
        int startPosition = 0;
        int totalLength = startLine.length();

        int lastPosition = startLine.indexOf(' ', startPosition);
        if (lastPosition == -1) {
            logger.warning("This is not http start line. [" + httpData.getStartLine() + "]");
            close();
            return httpData;
        }
        // startPosition is 0 here, so this takes everything before the first space.
        String firstToken = startLine.substring(startPosition, lastPosition - startPosition);

        startPosition = lastPosition + 1;
        if (startPosition >= totalLength) {
            logger.warning("This is not http start line. [" + httpData.getStartLine() + "]");
            close();
            return httpData;
        }
        lastPosition = startLine.indexOf(' ', startPosition);
        if (lastPosition == -1) {
            logger.warning("This is not http start line. [" + httpData.getStartLine() + "]");
            close();
            return httpData;
        }
        String secondToken = startLine.substring(startPosition, lastPosition);

        startPosition = lastPosition + 1;
        if (startPosition >= totalLength) {
            logger.warning("This is not http start line. [" + httpData.getStartLine() + "]");
            close();
            return httpData;
        }
        // The third token is the rest of the line, so a reason phrase with spaces, such as "Not
        // Found", stays whole.
        String thirdToken = startLine.substring(startPosition);

        // Only a first token equal to HTTP/1.0 or HTTP/1.1, ignoring case, marks a response; any
        // other word is taken as a request method.
        if (firstToken.equalsIgnoreCase(HTTP_VERSION_1_0) ||
            firstToken.equalsIgnoreCase(HTTP_VERSION_1_1)) {
            this.response = new UPnPHttpResponse();
            // The other field is cleared so at most one of isHttpRequest and isHttpResponse is
            // true.
            this.request = null;

            response.setHeaderNames(httpData.getHeaderNames());
            response.setHeaderValues(httpData.getHeaderValues());
            response.setHttpVer(firstToken);
            response.setStatusCode(secondToken);
            response.setReasonPhrase(thirdToken);
            response.setBodyArray(httpData.getBody());

            httpData.setResponse(response);
            httpData.setRequest(null);
        } else {
            this.request = new UPnPHttpRequest();
            this.response = null;

            request.setHeaderNames(httpData.getHeaderNames());
            request.setHeaderValues(httpData.getHeaderValues());
            request.setCommand(firstToken);
            request.setUrlPath(secondToken);
            request.setHttpVer(thirdToken);
            request.setBodyArray(httpData.getBody());

            httpData.setRequest(request);
            httpData.setResponse(null);
        }

        close();

        return httpData;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected HttpData parseHttpData() throws IOException {
        // The first non-empty line is the start line and the lines after it are headers. The first
        // blank line switches to body mode, and the body is read as its headers describe.
        boolean isHeader = true;
        boolean isStartLine = true;
        // sKey and sValue hold the last header read, so a continuation line can be appended to it.
        String sKey = "";
        String sValue = "";

        HttpData httpData = new HttpData();
        try {
            while (true) {
                String sLine = readLine();
                if (sLine == null) {
                    break; // end of stream
                }
                // A blank line, or the empty string readLine returns at end of stream, ends the
                // header section; the same pass then reads the body and stops.
                if (sLine.trim().isEmpty()) {
                    isHeader = false;
                }
                if (isHeader) {
                    // Only the first line read is the start line; every later line before the
                    // blank one is treated as a header.
                    if (isStartLine) {
                        isStartLine = false;
                        httpData.setStartLine(sLine);
                    } else {
                        if (sLine.isEmpty() == false &&
                            (sLine.charAt(0) == ((char) 32)  /* SP = ' ' */ ||
                             sLine.charAt(0) == ((char) 9)   /* HT = '\t' */)) {
                            // A continuation line is appended to the previous value after a
                            // newline, and the stored value is rewritten at the first index
                            // holding that header name.
                            sValue = sValue + "\n" + sLine;
                            if (sKey != null && !sKey.isEmpty()) {
                                int pos = httpData.getHeaderNames().indexOf(sKey);
                                httpData.getHeaderValues().set(pos, sValue);
                            }
                            continue;
                        }
                        boolean isValid = false;
                        int pos = 0;
                        // The header name is everything before the first colon, untrimmed, and the
                        // value after it is trimmed. Example: "Content-Length: 12" gives the name
                        // "Content-Length" and the value "12".
                        for (; pos < sLine.length(); pos++) {
                            if (sLine.charAt(pos) == ':') {
                                sKey = sLine.substring(0, pos);
                                if (pos + 1 < sLine.length()) {
                                    sValue = sLine.substring(pos + 1).trim();
                                } else {
                                    sValue = "";
                                }
                                isValid = true;
                                break;
                            }
                        }
                        // A line with no colon is dropped; clearing sKey below keeps a following
                        // continuation line from being attached to the previous header.
                        if (isValid) {
                            httpData.getHeaderNames().add(sKey);
                            httpData.getHeaderValues().add(sValue);
                        } else {
                            // in case of ill-formed header... skip
                            sKey = "";
                            sValue = "";
                        }
                    }
                } else {
                    // bodyLength must be set before getBody, which reads it.
                    bodyLength = getBodyLength(httpData);
                    byte[] arrBody = getBody();
                    httpData.setBody(arrBody);
                    break; // break loop if finished processing body.
                }
            }
        } finally {
            // The stream is closed even if reading throws, so the parser cannot be reused for
            // another message.
            close();
        }
        return httpData;
    }

    /**
     * Chooses how many body bytes to read. The first Content-Length or Transfer-Encoding header,
     * matched by name ignoring case, decides: a numeric Content-Length is used as is, while a
     * non-numeric one or any Transfer-Encoding gives -1 (read to end of stream). With neither
     * header, a response reads to end of stream and a request has no body. Example: a request with
     * "Content-Length: 120" reads 120 bytes, and a GET with no such header reads 0.
     */
    private int getBodyLength(HttpData httpData) {
        String startLine = httpData.getStartLine();
        int space = startLine == null ? -1 : startLine.indexOf(' ');
        String first = space == -1 ? "" : startLine.substring(0, space);
        boolean isResponse = first.equalsIgnoreCase(HTTP_VERSION_1_0) ||
                             first.equalsIgnoreCase(HTTP_VERSION_1_1);
        for (int i = 0; i < httpData.getHeaderNames().size(); i++) {
            // String.valueOf turns a null entry into the text "null" instead of throwing.
            String name = String.valueOf(httpData.getHeaderNames().get(i)).trim();
            String value = String.valueOf(httpData.getHeaderValues().get(i)).trim();
            if (name.equalsIgnoreCase("Content-Length")) {
                try {
                    return Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
            if (name.equalsIgnoreCase("Transfer-Encoding")) {
                return -1;
            }
        }
        return isResponse ? -1 : 0;
    }

    /**
     * Used by both parse paths; a failure to close is logged, not thrown.
     */
    private void close() {
        if (this.inputStream != null) {
            try {
                this.inputStream.close();
            } catch (Exception e) {
                logger.severe(e.getMessage());
            }
        }
    }
}
