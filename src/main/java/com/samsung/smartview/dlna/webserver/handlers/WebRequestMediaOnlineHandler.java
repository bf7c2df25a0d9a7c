/*
 * Proxies a previously registered online media url to the DLNA client. The request tail carries a
 * one-character media-type code and a numeric index, and the index is resolved to the remote url
 * through the shared OnlineRequestCache. The remote content is then streamed back as the response
 * body. The media type only selects the DLNA content-feature header, while the content type comes
 * from the remote url.
 */
package com.samsung.smartview.dlna.webserver.handlers;

import android.content.Context;

import com.samsung.smartview.dlna.webserver.DLNAFileContentFeature;
import com.samsung.smartview.dlna.webserver.OnlineRequestCache;
import com.samsung.smartview.multimedia.model.util.MediaType;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.InputStreamEntity;

/**
 * @category DLNA WEB SERVER ONLINE HANDLER
 * Handles requests for &lt;Media Online&gt;.
 */
public class WebRequestMediaOnlineHandler extends WebRequestHandler {

    private static final Logger logger = Logger.getLogger(WebRequestMediaOnlineHandler.class.getName());
    
    /**
     * Maps request indexes to remote urls; entries are registered elsewhere and resolved here
     * through unregisterUrl.
     */
    private final OnlineRequestCache requestCache;
    
    public WebRequestMediaOnlineHandler(Context context, OnlineRequestCache requestCache) {
        super(context);
        this.requestCache = requestCache;
    }

    /**
     * Serves a request for &lt;Media Online&gt; by streaming the registered online resource.
     */
    @Override
    public void handleRequest(HttpRequest request,HttpResponse response, String method, Object... params) throws Exception {
        String urlTail = (String)params[0];
        // The tail layout is four skipped characters, then the type code at index 4, then the
        // index from position 5 to the end. For example, if the characters after position 5 are
        // "17", the index is 17. A shorter tail or a non-numeric index throws.
        String mediaShort = urlTail.substring(4, 5);
        MediaType mediaType = MediaType.getByShort(mediaShort);
        AbstractHttpEntity body = null;
        long reqIndex = Long.parseLong(urlTail.substring(5, urlTail.length()));
        String targetUrl = requestCache.unregisterUrl(reqIndex);
        switch(mediaType){
        case IMAGE: 
            response.setHeader("contentFeatures.dlna.org", DLNAFileContentFeature.FILE_JPEG.getContentFeature()); 
            break;
        // Audio and video add DLNA operation and flag parameters to their content feature, while
        // images use the plain JPEG feature.
        case AUDIO: response.setHeader("contentFeatures.dlna.org", 
                                       DLNAFileContentFeature.FILE_AUDIO_MPEG.getContentFeature()   +
                                       ";DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=ED100000000000000000000000000000");        
            break;
        case VIDEO: response.setHeader("contentFeatures.dlna.org", 
                                       DLNAFileContentFeature.FILE_VIDEO_MP4.getContentFeature()    +
                                       ";DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=ED100000000000000000000000000000");        
            break;
        }
        response.setHeader("transferMode.dlna.org", "Streaming");        
        response.setStatusCode(HttpStatus.SC_OK);
        try {
            URL u = new URL(targetUrl);
            // The first connection only reads the content length and is closed at once.
            // getContentLength returns -1 when the server sends no length, and the entity then
            // treats the length as unknown.
            URLConnection conection = u.openConnection();
            conection.connect();
            int fileLength = conection.getContentLength();
            conection.getInputStream().close();

            // download the file
            InputStream input = new BufferedInputStream(u.openStream());
            body = new InputStreamEntity (input, fileLength);
        } catch (IOException e) {
            // A bad url or failed download turns the body into the not-found page.
            body = prepareFileNotFoundResponse(response, targetUrl);
            logger.severe("Online resource " + targetUrl + " not found");
        }
        // The content type comes from getMimeTypeFromUrl, with text/html as the fallback, and is
        // applied to the not-found page as well.
        String mimeType = getMimeTypeFromUrl(targetUrl);
        if (mimeType ==null) {
            mimeType = "text/html";
        }
        body.setContentType(mimeType+"; charset=UTF-8");
        response.setEntity(body);
    }
}
