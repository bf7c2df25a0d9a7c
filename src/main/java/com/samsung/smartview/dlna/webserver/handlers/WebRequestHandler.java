package com.samsung.smartview.dlna.webserver.handlers;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.samsung.smartview.dlna.webserver.utils.MP4VideoFixer;
import com.samsung.smartview.dlna.webserver.utils.MP4VideoStructure;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.InputStreamEntity;

/**
 * Base class for all DLNA web server requests handling.
 * 
 * Handlers must process requests and create desired responses, all according to
 * WebServer configuration
 * 
 * All handlers must receive {@link HttpRequest} and target {@link Object}
 * params for processing
 * 
 */
public abstract class WebRequestHandler {

    public static final String RESPONSE_CONTENT_FEATURE_VIDEO_TAIL = "DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=ED100000000000000000000000000000";

    // General response configurations
    public static final String RESPONSE_CONTENT_FEATURE_AUDIO_TAIL = "DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=ED100000000000000000000000000000";

    private static final Logger logger = Logger.getLogger(WebRequestHandler.class.getName());

    // Name of 'Streaming mode' header
    protected static final String RESPONSE_TRANSFER_MODE_HEADER_NAME = "transferMode.dlna.org";

    // Value of 'Streaming mode' header
    protected static final String RESPONSE_TRANSFER_MODE_HEADER_VALUE = "Streaming";

    protected static final String RESPONSE_CONTENT_FEATURE_HEADER_NAME = "contentFeatures.dlna.org";

    // application context
    protected Context context;

    /**
     * Default constructor.
     * 
     * Receives context to manipulate with requests and responses
     * 
     * @param context
     *            {@link Context}
     */
    protected WebRequestHandler(Context context) {
        this.context = context;
    }

    /**
     * Get from request mime type for url resource to send in response
     * 
     * @param url
     *            {@link String}
     * @return {@link String}
     */
    protected String getMimeTypeFromUrl(String url) {
        // Returns null when the URL has no extension or the extension has no known mapping.
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Detect mime type for File
     * 
     * @param file
     *            {@link File}
     * @return {@link String} - mime type
     */
    public static String getMimeTypeFromFile(File file) {
        String result;
        String extension;
        // A name without a dot gives index 0, so the whole name is taken as the extension. For
        // example, "clip.MP4" gives "mp4".
        int index = file.getName().lastIndexOf('.') + 1;
        extension = file.getName().substring(index).toLowerCase();
        if (extension != null) {
            // Any extension containing divx is answered directly instead of going through
            // MimeTypeMap.
            if (extension.toLowerCase().contains("divx")) {
                return "video/x-divx";
            } else {
                result = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        } else {
            result = "";
        }
        // Callers get an empty string rather than null for unknown types.
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * Create FileNotFound http response body for {@link org.apache.http.HttpResponse}
     *
     * @param response to modify
     * @param targetUrl requested item
     * @return modified entity {@link org.apache.http.HttpResponse#setEntity(org.apache.http.HttpEntity)}
     */
    protected AbstractHttpEntity prepareFileNotFoundResponse(HttpResponse response, final String targetUrl) {
        // Sets status 404 and returns the entity without attaching it, so the caller must pass it
        // to setEntity.
        response.setStatusCode(HttpStatus.SC_NOT_FOUND);
        EntityTemplate body = new EntityTemplate(new ContentProducer() {
            public void writeTo(final OutputStream outstream) throws IOException {
                OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
                writer.write("<html><body><h1>");
                writer.write("Online resource ");
                // The requested URL is echoed HTML-encoded, so it renders as text in the page.
                writer.write(TextUtils.htmlEncode(targetUrl));
                writer.write(" not found");
                writer.write("</h1></body></html>");
                writer.flush();
            }
        });
        return body;
    }

    /**
     * Set xml response body
     * 
     * @param response
     *            {@link HttpResponse}
     * @param responseBody
     *            {@link String}
     */
    protected void setResponseBody(HttpResponse response, String responseBody)
            throws UnsupportedEncodingException {
        logger.config("Will be sent response with device description:\n" + responseBody);
        byte[] bodyBytes = responseBody.getBytes("UTF-8");
        InputStream inputStream = new ByteArrayInputStream(bodyBytes);
        // The length is the UTF-8 byte count, not the string length, so multi-byte characters
        // still give the right Content-Length.
        AbstractHttpEntity body = new InputStreamEntity(inputStream, bodyBytes.length);
        body.setContentType("text/xml; charset=UTF-8");
        response.setEntity(body);
    }

    /**
     * Get server time formatted for dlna response
     * 
     * @return {@link String}
     */
    protected String getServerTime() {
        Calendar calendar = Calendar.getInstance();
        // Locale.US keeps day and month names in English whatever the device locale is. The zone
        // is forced to GMT, matching the literal zone name HTTP dates use.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Find headers contained in group
     * 
     * @param headers
     *            {@link Header}[]
     * @param header
     *            {@link String}
     * @return {@link Boolean}
     */
    protected boolean isHeaderInGroup(Header[] headers, String header) {
        boolean result = false;
        for (Header h : headers) {
            // Header names are compared case-insensitively, as HTTP requires.
            if (h.getName().toLowerCase().equals(header.toLowerCase())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Parse bytes range header
     * @param rangeString - {@link String} - range header value
     * @return long[] - start and end requested data positions
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected long[] parseRequestRange(String rangeString) {
        // Returns {-1, -1} when the value has no "=". For example, "bytes=100-200" gives {100,
        // 200}.
        long[] range = {-1, -1};
        if (rangeString.contains("=")) {
            String[] twoByte = rangeString.substring(rangeString.indexOf("=") + 1).split("-");
            range[0] = Long.parseLong(twoByte[0]);
            // "bytes=N-" (open end, what TVs send) splits into one element.
            if (twoByte.length > 1 && !twoByte[1].isEmpty()) {
                range[1] = Long.parseLong(twoByte[1]);
            }
        }
        return range;
    }

    /**
     * Fix MP4 video file if needed.
     * 
     * @param videoFixer
     *            - {@link MP4VideoFixer}
     * @param mp4Video
     *            - {@link File} - MP4 video to seek
     * @param queueItemId
     *            - {@link Integer} - associated content id
     * @param targetUrl
     *            - {@link String} - content path
     * @return {@link File} - original video or, if it was fixed, fixed video
     */
    protected File fixIfNeedsMp4Video(MP4VideoFixer videoFixer,
            File mp4Video,
            int queueItemId,
            String targetUrl) {
        // locate the moov header and fix the video unless it is where expected
        FileInputStream moovStream = null;
        try {
            moovStream = new FileInputStream(mp4Video);
            long moovHeaderPos = MP4VideoStructure
                    .findMoovHeaderPosition(moovStream.getChannel(), 0, 0, 0);
            // The file is sent to the fixer unless the moov header is found at position 1.
            if (moovHeaderPos == -1 || moovHeaderPos != 1) {
                CountDownLatch fixingLock = new CountDownLatch(1);
                videoFixer.fixVideoFile(queueItemId, targetUrl, fixingLock);
                // Blocks the request thread until the fixer counts the latch down.
                fixingLock.await();
            }
        } catch (InterruptedException | FileNotFoundException e) {
            // skip
        } catch (IOException e) {
            // skip
        } finally {
            if (moovStream != null) {
                try {
                    moovStream.close();
                } catch (IOException e) {
                    // skip
                }
            }
        }
        // The fixed copy is used whenever the fixer has one for this id, even if no fix ran on
        // this call. Otherwise the original file is returned.
        File fixedVideo = videoFixer.getFixedVideo(queueItemId);
        mp4Video = fixedVideo != null ? fixedVideo : mp4Video;
        return mp4Video;
    }

    /**
     * Handle http request
     * 
     * @param request
     *            {@link HttpRequest}
     * @param response
     *            {@link HttpResponse}
     * @param params
     *            {@link Object}[]
     * @throws Exception
     */
    public abstract void handleRequest(HttpRequest request, HttpResponse response, String targetUrl,
            Object... params) throws Exception;

}
