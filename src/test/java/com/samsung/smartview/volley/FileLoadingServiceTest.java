/*
 * Exercises FileLoadingService through its local loader and its internet loader. The local loader
 * decodes pictures by path to a requested size and fetches video thumbnails by media id. The
 * internet loader fetches JSON from a loopback HTTP server. Every request carries a page tag, and
 * stopLoadingAtPage cancels by that tag. Each test gets a new service, which tearDown shuts down
 * together with any server it started. Results are delivered through the main looper, so await
 * polls, sleeping and idling the looper, until a callback has filled its AtomicReference.
 */
package com.samsung.smartview.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.request.LocalImageByPathRequest;
import com.samsung.smartview.volley.local.request.LocalVideoThumbByIdRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/**
 * The file loading service: local pictures scaled to a size, video thumbnails by media id, JSON
 * from a server, and a page's requests cancelled by its tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileLoadingServiceTest {

    private Application context;
    private FileLoadingService service;
    private HttpServer server;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A new service for each test keeps one test's cache and queues out of the next test.
        service = new FileLoadingService(context);
    }

    @After
    public void tearDown() {
        service.shutdownRegistryItem();
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void localPictureIsScaledToTheRequestedSizeAndCached() throws Exception {
        // A 4:3 source, so scaling into a 200x200 box keeps the width at 200 and gives a height of
        // 600 * 200 / 800 = 150.
        File picture = picture("photo.png", 800, 600);
        Bitmap first = loadPicture(picture, 200, 200);

        assertEquals(200, first.getWidth());
        assertEquals(150, first.getHeight());
        // The second load of the same path and size comes from the cache.
        assertTrue(picture.delete());
        // The source file was deleted on the line above, so this result can only come from the
        // loader's cache for this path and size.
        Bitmap second = loadPicture(picture, 200, 200);
        assertEquals(200, second.getWidth());
        assertEquals(150, second.getHeight());
    }

    @Test
    public void upsideDownPhotoKeepsItsAspectRatio() throws Exception {
        File picture = new File(context.getFilesDir(), "upside_down.jpg");
        // The JPEG pixels are stored 800x600, and the orientation tag is then added through
        // ExifInterface.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ExifInterface exif = new ExifInterface(picture.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
        exif.saveAttributes();

        // A 180 degree rotation does not swap width and height, so the expected box is the same
        // 200x150 as for an unrotated picture.
        Bitmap loaded = loadPicture(picture, 200, 200);
        assertEquals(200, loaded.getWidth());
        assertEquals(150, loaded.getHeight());
    }

    /**
     * Queues a path request at the given size under the tag "page" and blocks until the listener
     * has received a bitmap.
     */
    private Bitmap loadPicture(File picture, int width, int height) throws InterruptedException {
        final AtomicReference<Bitmap> loaded = new AtomicReference<Bitmap>();
        service.getLocalLoading().loadImage(new LocalImageByPathRequest(picture.getPath(),
                new com.samsung.smartview.volley.local.response.Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        loaded.set(bitmap);
                    }
                }, width, height, null, null), "page");
        await(loaded);
        return loaded.get();
    }

    @Test
    @Config(shadows = ShadowVideoThumbnails.class)
    public void videoThumbnailIsLoadedByMediaId() throws Exception {
        // The shadow below answers media id 7 with this 96x72 file; every other id gets no bitmap.
        ShadowVideoThumbnails.thumbnails.put(7L, picture("thumb.png", 96, 72));
        final AtomicReference<Bitmap> loaded = new AtomicReference<Bitmap>();
        final AtomicReference<LoadingError> error = new AtomicReference<LoadingError>();
        com.samsung.smartview.volley.local.response.Response.ErrorListener errorListener =
                new com.samsung.smartview.volley.local.response.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(LoadingError loadingError) {
                        error.set(loadingError);
                    }
                };

        service.getLocalLoading().loadVideoThumbById(new LocalVideoThumbByIdRequest(context.getContentResolver(), 7,
                new com.samsung.smartview.volley.local.response.Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        loaded.set(bitmap);
                    }
                }, errorListener), "page");
        // Id 8 has no thumbnail in the shadow, and its success listener is null, so the only
        // callback that can fill a value is the error listener.
        service.getLocalLoading().loadVideoThumbById(new LocalVideoThumbByIdRequest(context.getContentResolver(), 8,
                null, errorListener), "page");
        await(loaded);
        // Waiting on the error proves that a missing thumbnail is reported through the error
        // listener.
        await(error);

        // The thumbnail request carries no size, and the bitmap keeps the shadow file's 96x72.
        assertEquals(96, loaded.get().getWidth());
        assertEquals(72, loaded.get().getHeight());
    }

    @Test
    public void jsonComesFromTheServer() throws Exception {
        startServer("{\"apps\":[\"a\",\"b\"]}");
        final AtomicReference<JSONObject> json = new AtomicReference<JSONObject>();

        // The arguments are the URL, the page tag, the success listener and a null error listener.
        service.getInetLoading().loadJson(url(), "page", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                json.set(response);
            }
        }, null);
        await(json);

        // Index 1 of ["a","b"] is "b", so this also shows the array order survives parsing.
        assertEquals("b", json.get().getJSONArray("apps").getString(1));
    }

    @Test
    public void stoppingAPageCancelsItsRequestsOnly() throws Exception {
        startServer("{}");
        final AtomicReference<JSONObject> stopped = new AtomicReference<JSONObject>();
        final AtomicReference<JSONObject> other = new AtomicReference<JSONObject>();
        final AtomicReference<Bitmap> stoppedPicture = new AtomicReference<Bitmap>();

        service.getInetLoading().loadJson(url(), "stopped", listener(stopped), null);
        service.getLocalLoading().loadImage(new LocalImageByPathRequest(picture("p.png", 40, 40).getPath(),
                new com.samsung.smartview.volley.local.response.Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        stoppedPicture.set(bitmap);
                    }
                }, 20, 20, null, null), "stopped");
        // Cancels only the two requests queued under "stopped" above; the JSON request may already
        // be on the network when this runs.
        service.stopLoadingAtPage("stopped");
        // Queued after the stop, under a different tag, and must still arrive, which shows the
        // stop cancelled by tag and did not shut down the loader.
        service.getInetLoading().loadJson(url(), "other", listener(other), null);
        await(other);
        // Gives a cancelled response that would have arrived late time to be posted, and the idle
        // then runs it before the null checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(stopped.get());
        assertNull(stoppedPicture.get());
    }

    private static Response.Listener<JSONObject> listener(final AtomicReference<JSONObject> result) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                result.set(response);
            }
        };
    }

    /**
     * Writes an all-black PNG of the given size into the app's files directory and returns the
     * file.
     */
    private File picture(String name, int width, int height) throws Exception {
        File file = new File(context.getFilesDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private void startServer(final String json) throws Exception {
        // Port 0 lets the system choose a free port, read back in url(); a backlog of 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/apps", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = json.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // Sending the exact byte count sets a fixed Content-Length, and closing the body
                // stream completes the exchange.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    private String url() {
        // The port comes from the running server, since it was picked by the system at bind time.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/apps";
    }

    private static void await(AtomicReference<?> result) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about 5 seconds in all. The main looper is idled on each
        // round because responses are posted to it.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("nothing delivered", result.get());
    }

    /**
     * The phone's media store, for this test: a thumbnail file per video id.
     */
    @Implements(MediaStore.Video.Thumbnails.class)
    public static class ShadowVideoThumbnails {
        /**
         * Static, so the static method that Robolectric substitutes for the platform one can reach
         * the files registered by a test.
         */
        static final Map<Long, File> thumbnails = new HashMap<Long, File>();

        @Implementation
        protected static Bitmap getThumbnail(ContentResolver cr, long origId, int kind, BitmapFactory.Options options) {
            File file = thumbnails.get(origId);
            // An unknown id returns null, which is what makes the request for id 8 end in an
            // error.
            return file == null ? null : BitmapFactory.decodeFile(file.getPath(), options);
        }
    }
}
