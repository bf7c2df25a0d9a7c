/*
 * Starts FilesPreLoadingService with an intent listing two picture paths, then polls the cache
 * directory until two "local-" entries exist or about 10 seconds pass. The host application hands
 * out one FileLoadingService under a fixed name and creates it on first request. The test then
 * deletes the source files and loads them through that same instance at the screen's size. A
 * bitmap can then only come from the cache filled by the pre-loader.
 */
package com.samsung.smartview.volley.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.samsung.smartview.volley.FileLoadingService;
import com.samsung.smartview.volley.local.request.LocalImageByPathRequest;
import com.samsung.smartview.volley.local.response.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/**
 * The pre-loading service, started with picture paths, puts them into the loading cache at the
 * screen's size; a later load of those pictures comes from the cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FilesPreLoadingServiceTest.HostApplication.class)
public class FilesPreLoadingServiceTest {

    @Test
    public void startedWithPathsLoadsThePicturesIntoTheCache() throws Exception {
        // This cast holds because the class-level Config makes HostApplication the test's
        // application.
        HostApplication application = (HostApplication) RuntimeEnvironment.getApplication();
        // A 4:3 landscape picture and a 2:3 portrait one.
        File first = picture(application, "a.png", 1600, 1200);
        File second = picture(application, "b.png", 640, 960);
        Intent intent = new Intent(application, FilesPreLoadingService.class);
        intent.putStringArrayListExtra(FilesPreLoadingService.PRE_LOADING_PATH_LIST,
                new ArrayList<String>(Arrays.asList(first.getPath(), second.getPath())));

        // Flags 0 and start id 1; the pre-loading runs off the main thread, which is why the loop
        // below polls.
        FilesPreLoadingService service = Robolectric.buildService(FilesPreLoadingService.class, intent).create()
                .startCommand(0, 1).get();
        // Up to 400 rounds of 25 ms, about 10 seconds, idling the main looper each time.
        for (int i = 0; i < 400 && cachedFiles(application) < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(service.isPreLoadedCache());

        // The files are gone: what comes back is the cached copy at the screen's size.
        assertTrue(first.delete() && second.delete());
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        Bitmap cached = load(application, first, metrics);
        // The 4:3 picture comes back at the screen's width, with its height derived by integer
        // division; a 480 pixel wide screen gives 480 * 3 / 4 = 360.
        assertEquals(metrics.widthPixels, cached.getWidth());
        assertEquals(metrics.widthPixels * 3 / 4, cached.getHeight());
        // Only the portrait picture's presence in the cache is checked, not its size.
        assertNotNull(load(application, second, metrics));
    }

    private static int cachedFiles(Application application) {
        // list() returns null when the cache directory does not exist; that case counts as zero
        // files.
        String[] names = application.getCacheDir().list();
        int count = 0;
        for (String name : names == null ? new String[0] : names) {
            count += name.startsWith("local-") ? 1 : 0;
        }
        return count;
    }

    private static Bitmap load(HostApplication application, File picture, DisplayMetrics metrics)
            throws InterruptedException {
        final AtomicReference<Bitmap> loaded = new AtomicReference<Bitmap>();
        // Uses the instance the host application hands out by name, so this load reads the cache
        // that instance holds.
        application.fileLoadingService.getLocalLoading().loadImage(new LocalImageByPathRequest(picture.getPath(),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        loaded.set(bitmap);
                    }
                }, metrics.widthPixels, metrics.heightPixels, null, null), "test");
        // Up to 200 rounds of 25 ms; the failure message names the picture that was not delivered.
        for (int i = 0; i < 200 && loaded.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("not in the cache: " + picture, loaded.get());
        return loaded.get();
    }

    private static File picture(Application application, String name, int width, int height) throws Exception {
        File file = new File(application.getFilesDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * The host of the service: answers the file loading service by its name, as the
     * application's registry does.
     */
    public static class HostApplication extends Application {
        /**
         * Created on the first lookup by name; every later lookup returns the same instance.
         */
        FileLoadingService fileLoadingService;

        @Override
        public Object getSystemService(String name) {
            // Only this one name is answered here; any other name falls through to the normal
            // system service lookup.
            if ("com.samsung.companion.FILE_LOADING_SERVICE".equals(name)) {
                if (fileLoadingService == null) {
                    fileLoadingService = new FileLoadingService(this);
                }
                return fileLoadingService;
            }
            return super.getSystemService(name);
        }
    }
}
