package com.samsung.smartview.dlna.webserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.samsung.smartview.dlna.DLNAService;
import com.samsung.smartview.ui.discovery.dlna.DLNADiscoveringService;
import com.samsung.smartview.ui.entry.EntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import media.MediaProviderStandIn;
import tv.TvStandIn;

/** The phone's web server as Android starts it, answering what a TV and another phone ask of it. */
@RunWith(RobolectricTestRunner.class)
public class DLNAWebServerServiceTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private DLNAService dlna;
    /**
     * Kept so that stop() can destroy the same service instance that setup created.
     */
    private ServiceController<DLNAWebServerService> webServer;

    @Before
    public void startTheServer() throws Exception {
        // Only the TV's address is listed, so the connected TV named in the service document is at
        // 127.0.0.2.
        System.setProperty("companion.ssdp.address", "127.0.0.2");
        TvStandIn.start();
        MediaProviderStandIn.registerWithSamples(storage.getRoot());
        Robolectric.buildActivity(EntryActivity.class).create();
        Application app = RuntimeEnvironment.getApplication();
        dlna = (DLNAService) app.getSystemService("com.samsung.companion.DLNA_SERVICE");
        // Photos are scaled to the TV's screen, so the TV is found first.
        Robolectric.buildService(DLNADiscoveringService.class, new Intent(app, DLNADiscoveringService.class)).create()
                .startCommand(0, 1);
        // Waits up to 20 s in 200 ms steps, and on timeout leaves the loop without failing; the
        // main looper is not idled during this wait.
        for (long end = System.currentTimeMillis() + 20000; dlna.getRemoteDevice() == null
                && System.currentTimeMillis() < end;) {
            Thread.sleep(200);
        }
        webServer = Robolectric.buildService(DLNAWebServerService.class, new Intent(app, DLNAWebServerService.class))
                .create();
        // It starts on its own thread.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
            // Opening and closing a plain socket only tests that the port is listening. A refused
            // connection is retried after 100 ms, and after 10 s the loop stops without failing.
            try {
                new Socket("127.0.0.1", DLNAWebServer.PORT).close();
                break;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stop() {
        webServer.destroy();
        dlna.shutdownRegistryItem();
        TvStandIn.stop();
    }

    @Test
    public void servesDescriptionsMediaWithRangesAndThumbnails() throws Exception {
        String base = "http://127.0.0.1:8080/";
        // The device document must carry the MobileQueueManager device type and the paths sdd.xml
        // and action.do.
        String device = body(get(base + "ddd.xml", null), 200);
        assertTrue(device, device.contains("urn:samsung.com:device:MobileQueueManager:1")
                && device.contains("/sdd.xml") && device.contains("/action.do"));
        String service = body(get(base + "sdd.xml", null), 200);
        // The queue manager names the TV it is connected to.
        assertTrue(service, service.contains("ConnectedTvIp") && service.contains("http://127.0.0.2:9197/dmr/description.xml"));

        // first() returns the id and the file path, and the photo is requested as its id followed
        // by "2014i".
        String[] photo = first(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        byte[] png = bytes(get(base + photo[0] + "2014i", null), 200);
        // Bytes 1 to 3 of the standard PNG signature read "PNG", which shows that an image came
        // back.
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));

        String[] video = first(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        long size = new File(video[1]).length();
        // An open-ended range from byte 100 must get a 206 answer covering up to the last byte.
        // For a 1000-byte file that is "bytes 100-999/1000" and 900 bytes of body.
        HttpURLConnection part = get(base + video[0] + "2014v", "bytes=100-");
        assertEquals("bytes 100-" + (size - 1) + "/" + size, part.getHeaderField("Content-Range"));
        assertEquals(size - 100, bytes(part, 206).length);

        String[] song = first(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        // With no Range header, the whole song is expected with status 200 and the file's full
        // length.
        assertEquals(new File(song[1]).length(), bytes(get(base + song[0] + "2014a", null), 200).length);

        byte[] thumb = bytes(get(base + photo[0] + "2014ith", null), 200);
        assertEquals("PNG", new String(thumb, 1, 3, StandardCharsets.US_ASCII));
    }

    @Test
    public void seeksPastTwoGigabytesInALargeVideoOrSong() throws Exception {
        String[][] media = { first(MediaStore.Video.Media.EXTERNAL_CONTENT_URI), first(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) };
        String[] tails = { "2014v", "2014a" };
        // The size is 2^31 + 1000 = 2147484648, one past the largest int plus 999, so any offset
        // held in an int would overflow.
        long size = (1L << 31) + 1000;
        for (int i = 0; i < media.length; i++) {
            // Sparse, so no 2 GB are written.
            RandomAccessFile file = new RandomAccessFile(media[i][1], "rw");
            file.setLength(size);
            file.close();
            // The range starts at size - 100 = 2147484548, so the expected header is "bytes
            // 2147484548-2147484647/2147484648" with a 100-byte body.
            HttpURLConnection part = get("http://127.0.0.1:8080/" + media[i][0] + tails[i], "bytes=" + (size - 100) + "-");
            assertEquals("bytes " + (size - 100) + "-" + (size - 1) + "/" + size, part.getHeaderField("Content-Range"));
            assertEquals(100, bytes(part, 206).length);
        }
    }

    @Test
    public void answersAQueueActionWrittenOnOneLine() throws Exception {
        // get() only builds the connection, so the method, the output flag and the content type
        // can still be set before the body is written.
        HttpURLConnection action = get("http://127.0.0.1:8080/action.do", null);
        action.setRequestMethod("POST");
        action.setDoOutput(true);
        action.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
        // The whole SOAP envelope is sent with no line breaks, asking GetAudioList with
        // HostQueueListLastUpdateTime set to 0.
        action.getOutputStream().write(("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<s:Body><u:GetAudioList xmlns:u=\"urn:samsung.com:service:QueueManager:1\">"
                + "<HostQueueListLastUpdateTime>0</HostQueueListLastUpdateTime></u:GetAudioList></s:Body></s:Envelope>")
                .getBytes(StandardCharsets.UTF_8));
        String answer = body(action, 200);
        assertTrue(answer, answer.contains("GetAudioListResponse"));
    }

    /** Id and path of the first row. */
    private static String[] first(Uri uri) {
        // Asks only for the _id and _data columns, fails if the table is empty, and closes the
        // cursor in finally even when the assertion throws.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[] { "_id", "_data" }, null, null, null);
        try {
            assertTrue(cursor.moveToFirst());
            return new String[] { cursor.getString(0), cursor.getString(1) };
        } finally {
            cursor.close();
        }
    }

    /**
     * Nothing is sent yet: the request goes out when the response code or a stream is first asked
     * for. The Range header is added only when range is not null, and reads time out after 10 s.
     */
    private static HttpURLConnection get(String url, String range) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(10000);
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        return connection;
    }

    private static byte[] bytes(final HttpURLConnection connection, int status) throws Exception {
        // Photos and thumbnails are loaded through the main looper while the request waits.
        FutureTask<Integer> answer = new FutureTask<Integer>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return connection.getResponseCode();
            }
        });
        // The loop has no deadline of its own, and the connection's 10 s read timeout is what ends
        // a request that never gets an answer.
        new Thread(answer).start();
        while (!answer.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If getResponseCode threw, get() rethrows that exception wrapped in an
        // ExecutionException.
        assertEquals(status, answer.get().intValue());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks and stops when read returns -1 at the end of the stream, or 0.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The body is decoded as UTF-8 after the same status check and looper handling as bytes().
     */
    private static String body(HttpURLConnection connection, int status) throws Exception {
        return new String(bytes(connection, status), StandardCharsets.UTF_8);
    }
}
