/*
 * Runs as a started Android service that takes a list of file paths from the start intent and
 * hands them to the shared file-loading service, which loads them into its cache at the screen's
 * pixel size. This happens only when that service does not already report preloaded images.
 * onStartCommand reads the list and checks isPreLoadedCache, then preLoadImages measures the
 * display and runs the load on a one-thread executor. onDestroy stops loading under the same
 * class-name tag that preLoadImages passes to the load call.
 */
package com.samsung.smartview.volley.preload;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.samsung.smartview.volley.FileLoadingService;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class FilesPreLoadingService extends Service {
    
    private static final String CLASS_NAME = FilesPreLoadingService.class.getName();
    private final static Logger logger = Logger.getLogger(CLASS_NAME);

    public static final String PRE_LOADING_PATH_LIST = CLASS_NAME + ".PRE_LOADING_PATH_LIST";

    private ExecutorService exec;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        logger.info("onCreate");
    }

    @Override
    public void onDestroy() {
        logger.info("onDestroy");
        if (exec != null && exec.isShutdown()) {
            exec.shutdownNow();
        }
        FileLoadingService fls = ((FileLoadingService) getApplication()
                .getSystemService("com.samsung.companion.FILE_LOADING_SERVICE"));
        if (fls != null) {
            fls.stopLoadingAtPage(CLASS_NAME);
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        Bundle b = i.getExtras();
        if (b != null) {
            List<String> pathList = b.getStringArrayList(PRE_LOADING_PATH_LIST);
            // A missing or empty list starts no loading.
            if (pathList == null || pathList.isEmpty()) {
                // Do nothing
            } else {
                // check if need preload image
                if (!isPreLoadedCache()) {
                    preLoadImages(pathList);
                }
            }
        } else {
            logger.severe("Bad initial data");
        }

        // If the process is killed, the system does not recreate this service until it receives a
        // new start command.
        return START_NOT_STICKY;
    }

    public void preLoadImages(final Iterable<String> files) {
        final FileLoadingService fileLoadingService = ((FileLoadingService)
                getApplication().getSystemService("com.samsung.companion.FILE_LOADING_SERVICE"));

        // The display size is measured here on the calling thread and captured, so the background
        // task uses the pixel size read at the moment of submission.
        final DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm =  (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        if (exec != null && exec.isShutdown()) {
            exec.shutdownNow();
        }
        exec = Executors.newSingleThreadExecutor();
        exec.submit(new Runnable() {
            public void run() {
                logger.info("Start pre-loading images into cache");
                fileLoadingService.getLocalLoading().loadImageIntoCache(metrics.widthPixels,
                        metrics.heightPixels, files, CLASS_NAME);
            }
        });
        // The submitted task still runs to completion, but the executor accepts no further tasks
        // and its thread exits once the load returns.
        exec.shutdown();
    }

    public boolean isPreLoadedCache() {
        FileLoadingService fileLoadingService = ((FileLoadingService)
                getApplication().getSystemService("com.samsung.companion.FILE_LOADING_SERVICE"));
        return fileLoadingService.getLocalLoading().isPreloadedImages();
    }

    
}
