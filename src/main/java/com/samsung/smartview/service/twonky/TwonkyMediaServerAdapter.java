/*
 * Listens to the local media server and prepares files on external storage around its scans.
 * setMediaServerContext registers a TwonkyServerStatusListener that records the local server's
 * bookmark. It then starts a background thread that copies album art for each music track the
 * server has no thumbnail for, and asks the server to rescan. When a scan completes, another
 * background thread places a .nomedia file in the album art cache folder. Server start is passed
 * on to the optional MediaServerListener.
 */
package com.samsung.smartview.service.twonky;

import android.content.Context;
import android.os.Environment;

import com.pv.twonky.localserver.LocalServer;
import com.pv.twonky.localserver.LocalServerAdapter;
import com.pv.twonky.mediacontrol.MediaControl;
import com.pv.twonky.mediacontrol.ServerContext;
import com.samsung.smartview.multimedia.model.Album;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.model.util.MusicUtil;
import com.samsung.smartview.multimedia.model.util.VideoUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Responsible for listening to mediaServer, creates the music thumbnails and the .nomedia file in the album art
 * folder which prevents media gallery app and others to crawl through the files
 */
public class TwonkyMediaServerAdapter extends LocalServerAdapter {

    private static final String CLASS_NAME = TwonkyMediaServerAdapter.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final Context androidContext;
    private final MediaServerListener serverListener;
    /**
     * Both are null until setMediaServerContext sets them together, just before the thumbnail task
     * that reads them is submitted.
     */
    private ServerContext mediaServerContext;
    private TwonkyServerStatusListener serverStatusListener;

    public TwonkyMediaServerAdapter(Context context, MediaServerListener serverListener) {
        androidContext = context;
        this.serverListener = serverListener;
    }

    /**
     * Callback for code that must react when the local server has started; it may be null, in
     * which case start events are only logged.
     */
    public interface MediaServerListener {

        void onLocalServerStarted();
    }

    public void setMediaServerContext(ServerContext mediaServerContext) {
        logger.info("setMediaServerContext");
        this.mediaServerContext = mediaServerContext;
        // The listener must be created and registered before the thumbnail task runs, because
        // readAllMusicThumb asks it for the server bookmark; that bookmark stays null until a
        // local server is detected.
        this.serverStatusListener = new TwonkyServerStatusListener(mediaServerContext);
        mediaServerContext.addServerStatusListener(this.serverStatusListener);
        createThumbnailFiles();
    }

    @Override
    public void onLocalServerStarted(LocalServer server) {
        logger.log(Level.INFO, "onLocalServerStarted");
        if (null != this.serverListener) {
            serverListener.onLocalServerStarted();
        }
    }

    @Override
    public void onLocalServerScanStarted(LocalServer server) {
        logger.log(Level.INFO, "onLocalServerScanStarted");
    }

    @Override
    public void onLocalServerScanProgress(LocalServer server, int music, int videos, int pictures) {
        logger.info("onLocalServerScanProgress: music=" + music + " videos=" + videos + " pictures=" + pictures);
        // Logs the counts, then keeps the base adapter's own handling of the progress event.
        super.onLocalServerScanProgress(server, music, videos, pictures);
    }

    @Override
    public void onLocalServerScanCompleted(LocalServer server) {
        logger.log(Level.INFO, "onLocalServerScanCompleted");
        // Runs after every completed scan, including the rescan started by createThumbnailFiles,
        // so the .nomedia file can be placed once the cache folder exists.
        createHideMediaFile();
    }

    private void createThumbnailFiles() {
        logger.info("createThumbnailFiles");
        // A new single-thread executor is made on each call; calling shutdown right after submit
        // still lets the queued task run, and then lets the thread end without anyone holding the
        // executor.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.submit(new Runnable() {

            @Override
            public void run() {
                readAllMusicThumb();
                // The rescan comes after the copies so the server can see the new thumbnail files;
                // its completion then reaches onLocalServerScanCompleted.
                MediaControl.getMediaServer().rescan();
            }
        });
        exec.shutdown();
    }

    /**
     * checks if each music in the system has its logo present, if not copies to the album folder each album art
     * according to the music name
     */
    private void readAllMusicThumb() {
        logger.info("readAllMusicThumb");

        // Albums are loaded once into a map keyed by album id, so each track's art is found by a
        // map lookup instead of a query per song.
        Map<String, Album> musicAlbums = MusicUtil.getMapWithMusicAlbums(androidContext.getContentResolver());
        List<Music> songs = MusicUtil.getMusicTracksOrderedByTitle(androidContext.getContentResolver());
        for (Music song : songs) {
            String url =
                    TwonkyUtil.getThumbnailURIFromPath(song.getPath(), mediaServerContext,
                            serverStatusListener.getMediaServerBookmark());
            // A null URI means the server has no thumbnail for this path, and only then is art
            // copied. The file is named after the track's simple name, so a track named "Intro"
            // gets "Intro.jpg". A missing album, art or track name skips the track.
            if (null == url) {
                Album musicAlbum = musicAlbums.get(song.getAlbumId());
                if (null != musicAlbum && null != musicAlbum.getArt() && null != song.getName()) {
                    TwonkyUtil.copyMusicThumbnail(musicAlbum.getArt(), song.getSimpleName() + ".jpg");
                }
            }
        }
    }

    /**
     * checks if each video in the system has its logo present, if not copies the video thumbnail named after the
     * video
     */
    private void readAllVideoThumb() {
        logger.info("readAllVideoThumb");
        // Walks the video buckets, then the videos in each one, and copies a .png thumbnail named
        // after the video for each video without a server thumbnail; each video id must parse as a
        // long.
        List<Media> videoFolders = VideoUtil.getVideosBucketsOrderByDate(androidContext.getContentResolver());

        for (Media videoFolder : videoFolders) {
            List<Image> videosInFolder =
                    VideoUtil.getVideosInBucketOrderByDate(androidContext.getContentResolver(),
                            videoFolder.getId());
            for (Image video : videosInFolder) {
                String url =
                        TwonkyUtil.getThumbnailURIFromPath(video.getPath(), mediaServerContext,
                                serverStatusListener.getMediaServerBookmark());
                if (null == url)
                    TwonkyUtil.copyVideoThumbnail(androidContext.getContentResolver(), Long.parseLong(video.getId()),
                            video.getSimpleName() + ".png");

            }
        }
    }

    public String getUserAgentsAllowed() {
        return "SEC_HHP";
    }

    /**
     * Creates a .nomedia file into the albumart folder responsible for the albums thumbnails. The file prevents media
     * galleries to show up with the albums art pics in the media gallery widgets (coverflow etc)
     */
    private void createHideMediaFile() {

        final ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.submit(new Runnable() {
            @Override
            public void run() {
                // The path is built from the external storage root; if the folder does not exist
                // or is not a directory, nothing is created.
                String path = Environment.getExternalStorageDirectory() + "/twonky/tmscache/albumarts";
                File f = new File(path);
                if (f.exists() && f.isDirectory()) {
                    File f2 = new File(path + File.separator + ".nomedia");
                    try {
                        // The exists check stops repeated scan completions from touching an
                        // existing file; createNewFile also returns false, rather than failing, if
                        // the file appears in between.
                        if (!f2.exists()) {
                            f2.createNewFile();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
        exec.shutdown();
    }
}
