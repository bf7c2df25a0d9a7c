/*
 * Serves thumbnail images for local pictures, music tracks and videos through the DLNA web server.
 * Every successful reply is a PNG body with status 200. handleRequest splits the request url into
 * a media-type code, a base url and a numeric media id, then hands off to one loader per type. The
 * loaders queue asynchronous bitmap loads on the shared FileLoadingService, and their listeners
 * fill in the HttpResponse later. The caller's CountDownLatch is counted down after the entity is
 * set, so the caller can wait for the finished response. When a load fails, a placeholder resource
 * named by ThumbnailIds is sent instead, still with status 200.
 */
package com.samsung.smartview.dlna.webserver.handlers;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.samsung.smartview.dlna.webserver.DLNAFileContentFeature;
import com.samsung.smartview.dlna.webserver.DLNAWebServer;
import com.samsung.smartview.dlna.webserver.cache.ThumbnailIds;
import com.samsung.smartview.multimedia.model.Album;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.model.util.ImageUtil;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.model.util.MusicUtil;
import com.samsung.smartview.volley.FileLoadingService;
import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.request.LocalImageByPathRequest;
import com.samsung.smartview.volley.local.request.LocalVideoThumbByIdRequest;
import com.samsung.smartview.volley.local.response.Response.ErrorListener;
import com.samsung.smartview.volley.local.response.Response.Listener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.InputStreamEntity;

/**
 * @category DLNA WEB SERVER MEDIA THUMBS HANDLER
 * Handles requests for &lt;Media thumbnails&gt;.
 */
public class WebRequestMediaLocalThumbHandler extends WebRequestHandler {

    private static final Logger logger = Logger.getLogger(WebRequestMediaLocalThumbHandler.class.getName());

    /**
     * Supplies the placeholder resource id for each media kind, plus the width and height passed
     * to the image and album-art load requests.
     */
    private final ThumbnailIds thumbnailIds;
    
    /**
     * Performs the bitmap loads; every request queued here is tagged with
     * DLNAWebServer.CLASS_NAME.
     */
    private final FileLoadingService fileLoadingService;
    
    /**
     * Album lookup keyed by album id, read once from the content resolver at construction. Albums
     * added after this handler is built are not in it, so their tracks get the audio placeholder.
     */
    private final Map<String, Album> audioAlbumsMap;

    public WebRequestMediaLocalThumbHandler(Context context, ThumbnailIds thumbnailIds, FileLoadingService fileLoadingService) {
        super(context);
        this.thumbnailIds = thumbnailIds;
        this.fileLoadingService = fileLoadingService;
        audioAlbumsMap = MusicUtil.getMapWithMusicAlbums(context.getContentResolver());
    }

    /**
     * Serves a request for &lt;Media thumbnails&gt;; the media type and the media id
     * are taken from the request url.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    public void handleRequest(HttpRequest request,HttpResponse response, String method, Object... params) throws Exception {
        // params must hold, in order, the full url, the url tail that carries the media type, and
        // the latch that the asynchronous listeners release. Too few entries raise
        // ArrayIndexOutOfBoundsException, and wrong types raise ClassCastException.
        String url = (String)params[0];
        String urlTail = (String)params[1];
        CountDownLatch latch = (CountDownLatch)params[2];

        // The first four characters of the tail are skipped, and the rest is the short media-type
        // code.
        String mediaShort = urlTail.substring(4, urlTail.length());
        MediaType mediaType = MediaType.getByShort(mediaShort);
        // targetUrl is the url without its tail; it only appears in the not-found body and in log
        // messages.
        String targetUrl = url.substring(0, url.length() - urlTail.length());
        // The id is the text between the last '/' and the tail. For example, a url ending in "/57"
        // followed by the tail gives id 57. A '/' inside the tail puts the start index past the
        // end, so substring throws; a non-numeric id throws NumberFormatException.
        int id = Integer.parseInt(url.substring(url.lastIndexOf("/") + 1, url.length() - urlTail.length()));
        // Only the three thumbnail types are handled here. Any other type leaves the response as
        // it is, and the latch is not counted down in this method.
        switch (mediaType) {
        case IMAGE_THUMBNAIL:
            loadImageThumb(response, targetUrl, id, latch);
            break;
            
        case  AUDIO_THUMBNAIL:
            loadAudioThumb(response, targetUrl, id, latch); 
            break;
            
        case VIDEO_THUMBNAIL:
            loadVideoThumb(response, targetUrl, id, latch);
            break;
        }
    }
    
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private void loadImageThumb(final HttpResponse response, final String targetUrl, int id, final CountDownLatch latch) {
        // The image row is looked up by id only to get its file path; the bitmap itself is loaded
        // asynchronously by the request below.
        Image media = ImageUtil.getPhotoById(context.getContentResolver(), id);
        LocalImageByPathRequest request = new LocalImageByPathRequest(media.getPath(),
                new Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap bitmap) {
                        AbstractHttpEntity body = null;

                        // TODO : Redesign this content features symbolic constants
                        response.setHeader("contentFeatures.dlna.org", DLNAFileContentFeature.FILE_PNG.getContentFeature());
                        response.setHeader("transferMode.dlna.org", "Streaming");
                        response.setStatusCode(HttpStatus.SC_OK);
                        try {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // Re-encodes the loaded bitmap as PNG in memory so the body length is
                            // known up front; the quality argument is ignored for PNG, which is
                            // lossless.
                            bitmap.compress(CompressFormat.PNG, 0, bos);
                            byte[] data = bos.toByteArray();
                            ByteArrayInputStream bs = new ByteArrayInputStream(data);
                            // The byte-array length becomes the entity's content length.
                            body = new InputStreamEntity(bs, data.length);
                            body.setContentType("image/png; charset=UTF-8");
                        } catch (Exception e) {
                            // If encoding fails, for example with a null bitmap, the body becomes
                            // the not-found page instead of an image.
                            body = prepareFileNotFoundResponse(response, targetUrl);
                            body.setContentType("text/html; charset=UTF-8");
                            logger.severe("Local resource " + targetUrl + " not found");
                        }
                        response.setEntity(body);
                        // Released only after the entity is set, so a thread waiting on the latch
                        // sees a complete response.
                        latch.countDown();
                    }
                }, thumbnailIds.getQueueImageWidth(), thumbnailIds.getQueueImageHeight(), null, new ErrorListener() {

                    @Override
                    public void onErrorResponse(LoadingError error) {
                        AbstractHttpEntity body = null;

                        response.setHeader("contentFeatures.dlna.org", DLNAFileContentFeature.FILE_PNG.getContentFeature());
                        response.setHeader("transferMode.dlna.org", "Streaming");
                        response.setStatusCode(HttpStatus.SC_OK);

                        // A failed load is answered with the image placeholder resource, encoded
                        // as PNG with status 200, rather than with an error status.
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
                                thumbnailIds.getImageThumbId());
                        bm.compress(CompressFormat.PNG, 0, bos);
                        byte[] byteArray = bos.toByteArray();
                        int length = byteArray.length;
                        InputStream is = new ByteArrayInputStream(byteArray);

                        try {
                            body = new InputStreamEntity(is, length);
                            body.setContentType("image/png; charset=UTF-8");
                        } catch (Exception e) {
                            body = prepareFileNotFoundResponse(response, targetUrl);
                            body.setContentType("txt/html; charset=UTF-8");
                            logger.severe("Local resource " + targetUrl + " not found");
                        }
                        response.setEntity(body);
                        latch.countDown();
                    }
                });
        // Queues the request and returns at once, so handleRequest finishes before either listener
        // runs.
        fileLoadingService.getLocalLoading().loadImage(request, DLNAWebServer.CLASS_NAME);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private void loadVideoThumb(final HttpResponse response, final String targetUrl, int id, final CountDownLatch latch) {
        // The video thumbnail is fetched by media id through the content resolver. Unlike the
        // image and album-art requests, no width or height is passed.
        LocalVideoThumbByIdRequest request = new LocalVideoThumbByIdRequest(context.getContentResolver(), id,
                new Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap bitmap) {
                        AbstractHttpEntity body = null;

                        // TODO : Redesign this content features symbolic constants
                        response.setHeader("contentFeatures.dlna.org", DLNAFileContentFeature.FILE_PNG.getContentFeature());
                        response.setHeader("transferMode.dlna.org", "Streaming");
                        response.setStatusCode(HttpStatus.SC_OK);
                        try {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bitmap.compress(CompressFormat.PNG, 0, bos);
                            byte[] data = bos.toByteArray();
                            ByteArrayInputStream bs = new ByteArrayInputStream(data);
                            body = new InputStreamEntity(bs, data.length);
                            body.setContentType("image/png; charset=UTF-8");
                        } catch (Exception e) {
                            body = prepareFileNotFoundResponse(response, targetUrl);
                            body.setContentType("text/html; charset=UTF-8");
                            logger.severe("Local resource " + targetUrl + " not found");
                        }
                        response.setEntity(body);
                        latch.countDown();
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(LoadingError error) {
                        AbstractHttpEntity body = null;

                        response.setHeader("contentFeatures.dlna.org", DLNAFileContentFeature.FILE_PNG.getContentFeature());
                        response.setHeader("transferMode.dlna.org", "Streaming");
                        response.setStatusCode(HttpStatus.SC_OK);

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // A failed video load falls back to the video placeholder resource,
                        // encoded the same way as the image placeholder.
                        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), thumbnailIds.getVideoThumbId());
                        bm.compress(CompressFormat.PNG, 0, bos);
                        byte[] byteArray = bos.toByteArray();
                        int length = byteArray.length;
                        InputStream is = new ByteArrayInputStream(byteArray);

                        try {
                            body = new InputStreamEntity(is, length);
                            body.setContentType("image/png; charset=UTF-8");
                        } catch (Exception e) {
                            body = prepareFileNotFoundResponse(response, targetUrl);
                            body.setContentType("text/html; charset=UTF-8");
                            logger.severe("Local resource " + targetUrl + " not found");
                        }
                        response.setEntity(body);
                        latch.countDown();
                        latch.countDown();
                    }
                });
        fileLoadingService.getLocalLoading().loadVideoThumbById(request, DLNAWebServer.CLASS_NAME);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void loadAudioThumb(final HttpResponse response, final String targetUrl, int id, final CountDownLatch latch) {
        // The track row gives the album id, and the art path comes from the album map built in the
        // constructor.
        Music media = MusicUtil.getMusicById(context.getContentResolver(), id);
        final String albumId = media.getAlbumId();
        final Album album = audioAlbumsMap.get(albumId);
        // A missing album, or an album whose art path is null or empty, is answered at once with
        // the audio placeholder. The latch is then counted down on this thread before the method
        // returns.
        if (album == null || album.getArt() == null || album.getArt().isEmpty()) {
            sendAudioStub(response, targetUrl);
            latch.countDown();
        } else {

            // Album art is loaded from its file path with the same width and height arguments as
            // image thumbnails.
            LocalImageByPathRequest request = new LocalImageByPathRequest(album.getArt(),
                    new Listener<Bitmap>() {

                        @Override
                        public void onResponse(Bitmap bitmap) {
                            AbstractHttpEntity body = null;

                            // TODO : Redesign this content features symbolic constants
                            response.setHeader("contentFeatures.dlna.org", DLNAFileContentFeature.FILE_PNG.getContentFeature());
                            response.setHeader("transferMode.dlna.org", "Streaming");
                            response.setStatusCode(HttpStatus.SC_OK);
                            try {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                bitmap.compress(CompressFormat.PNG, 0, bos);
                                byte[] data = bos.toByteArray();
                                ByteArrayInputStream bs = new ByteArrayInputStream(data);
                                body = new InputStreamEntity(bs, data.length);
                                body.setContentType("image/png; charset=UTF-8");
                            } catch (Exception e) {
                                body = prepareFileNotFoundResponse(response, targetUrl);
                                body.setContentType("text/html; charset=UTF-8");
                                logger.severe("Local resource " + targetUrl + " not found");   
                            }
                            response.setEntity(body);
                            latch.countDown();
                        }
                    }, thumbnailIds.getQueueImageWidth(), thumbnailIds.getQueueImageHeight(), null, new ErrorListener() {

                        @Override
                        public void onErrorResponse(LoadingError error) {
                            // A failed art load falls back to the same placeholder as a track
                            // without art.
                            sendAudioStub(response, targetUrl);
                            latch.countDown();
                        }
                    });
            fileLoadingService.getLocalLoading().loadImage(request, DLNAWebServer.CLASS_NAME);
        }
    }

    /**
     * Writes the audio placeholder resource as a PNG body with status 200. It does not touch the
     * latch, so each caller counts it down itself after this returns.
     */
    private void sendAudioStub(final HttpResponse response, final String targetUrl) {
        AbstractHttpEntity body = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), thumbnailIds.getAudioThumbId());
        bm.compress(CompressFormat.PNG, 0, bos);
        response.setHeader("contentFeatures.dlna.org", DLNAFileContentFeature.FILE_PNG.getContentFeature());
        response.setHeader("transferMode.dlna.org", "Streaming");
        response.setStatusCode(HttpStatus.SC_OK);
        byte[] byteArray = bos.toByteArray();
        int length = byteArray.length;
        InputStream is = new ByteArrayInputStream(byteArray);
        try {
            body = new InputStreamEntity(is, length);
            body.setContentType("image/png; charset=UTF-8");
        } catch (Exception e) {
            body = prepareFileNotFoundResponse(response, targetUrl);
            body.setContentType("text/html; charset=UTF-8");
            logger.severe("Local resource " + targetUrl + " not found");
        }
        response.setEntity(body);
    }
}
