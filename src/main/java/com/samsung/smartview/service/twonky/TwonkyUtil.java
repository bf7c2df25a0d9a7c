package com.samsung.smartview.service.twonky;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pv.twonky.mediacontrol.Bookmark;
import com.pv.twonky.mediacontrol.MediaControl;
import com.pv.twonky.mediacontrol.RendererContext;
import com.pv.twonky.mediacontrol.ServerContext;
import com.pv.twonky.mediacontrol.ThumbnailInfo;
import com.pv.twonky.mediacontrol.ThumbnailType;
import com.pv.twonky.metadata.MediaObjectMetadata;
import com.pv.twonky.metadata.MediaResource;
import com.pv.twonky.metadata.RendererMetadata;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Holds no instance state; every field and method is static, so calls share only the MediaControl
 * library state and the ServerContext passed in.
 */
public final class TwonkyUtil {

    /**
     * Names the logger and is passed as the source class to logger.throwing in saveBitmapInFile.
     */
    @NonNull
    private static final String CLASS_NAME = TwonkyUtil.class.getName();
    @NonNull
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Chunk size, in bytes, for the stream copy in copyMusicThumbnail.
     */
    private static final int BUFF_SIZE = 1024;
    /**
     * Upper bounds for the picture resolution chosen in getURIFromPath; a resource is picked only
     * if its width is at most 1920 and its height at most 1080.
     */
    private static final int DEFAULT_MAX_WIDTH = 1920;
    private static final int DEFAULT_MAX_HEIGHT = 1080;

    /**
     * Private so the class cannot be instantiated.
     */
    private TwonkyUtil() {
    }

    /**
     * Gets the name of the local device.
     *
     * @return the name of the local device
     */
    @NonNull
    public static String getDeviceName() {
        // A null or empty model string comes back as "" rather than null.
        return capitalizeFirstChar(Build.MODEL);
    }

    /**
     * Returns the same string applying the upper case to the first character
     * of the string.
     *
     * @param str original string to capitalize the first character.
     * @return the string with the first character capitalized.
     */
    @NonNull
    public static String capitalizeFirstChar(@Nullable final String str) {
        String ret;
        // Null and empty input both give "", so callers never receive null.
        if (null == str || str.isEmpty()) {
            ret = "";
        } else {
            char firstChar = str.charAt(0);
            // Only the first character changes, e.g. "galaxy tab" becomes "Galaxy tab"; characters
            // with no upper-case form, such as digits, leave the string as it was.
            if (!Character.isUpperCase(firstChar)) {
                char upperChar = Character.toUpperCase(firstChar);
                ret = upperChar + str.substring(1);
            } else {
                ret = str;
            }
        }
        return ret;
    }

    /**
     * Returns true only when a TV is given, the renderer context and the TV's IP are present, and
     * the renderer's base URL contains that IP followed by a colon; any missing piece gives false
     * without loading renderer metadata.
     */
    public static boolean checkDMRonTV(@Nullable TVINFO connectedDevice, @Nullable final RendererContext dmrContext) {
        boolean result = false;

        if (connectedDevice != null) {
            logger.info("checkDMRonTV: " + connectedDevice.m_szName);

            String host = connectedDevice.m_szIP;

            if (dmrContext != null && host != null && !host.isEmpty()) {
                RendererMetadata dmr = dmrContext.loadDeviceMetadata();
                if (dmr != null) {
                    // Reads the first BASE_URL value; the appended ":" means the IP must be
                    // followed by a port in the URL.
                    String baseURL = dmr.getValue(RendererMetadata.BASE_URL, 0);
                    if (baseURL != null && baseURL.contains(host + ":")) {
                        logger.info("TV matched");
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns null when path or msc is null, when the server has no bookmark for the file, or when
     * the server address list is unavailable; otherwise the item's URL with the loopback host
     * replaced.
     */
    @Nullable
    public static String getURIFromPath(@Nullable final String path, @Nullable final ServerContext msc) {

        String ret = null;
        if (null != path) {

            // A null bookmark means the media server does not know this local file, and the method
            // returns null.
            String aBookmark = MediaControl.getMediaServer().getLocalFileBookmark(path);

            if (null != aBookmark) {

                if (msc != null) {
                    Bookmark bookmark = Bookmark.toBookmark(aBookmark);
                    // Moves the caller's server context onto the file's item so the
                    // extractMetadata calls below read that item.
                    msc.goBookmark(bookmark);

                    boolean isPicture = false;
                    String mediaType = msc.extractMetadata(MediaResource.RESOURCE_MEDIA_TYPE, 0);
                    // Substring match on the first resource's media type; any type containing
                    // "Image" is handled as a picture.
                    if (null != mediaType && mediaType.contains("Image")) {
                        isPicture = true;
                    }

                    // The first resource's URL is the default result, and it is what non-picture
                    // items return.
                    ret = msc.extractMetadata(MediaResource.RESOURCE_URI, 0);

                    if (isPicture) {
                        //Loop for getting resolution
                        int maxWidth = 0;
                        int maxHeight = 0;
                        int resolutionIndex = -1;
                        // Probes at most ten resources and stops at the first index with no
                        // resolution.
                        for (int i = 0; i < 10; i++) {
                            String resolution = msc.extractMetadata(MediaResource.RESOURCE_RESOLUTION, i);
                            if (null == resolution) {
                                break;
                            }

                            try {
                                // Splits "WxH": the first replace drops the first 'x' and
                                // everything after it, the second drops everything through the
                                // last 'x', so "1280x720" gives "1280" and "720"; malformed text
                                // throws NumberFormatException, which is logged and the resource
                                // skipped.
                                String width = resolution.replaceFirst("x.*$", "");
                                String height = resolution.replaceFirst("^.*x", "");

                                int parsedWidth = Integer.parseInt(width);
                                int parsedHeight = Integer.parseInt(height);

                                //Allow maximum of 1920x1080 resolution
                                if ((parsedWidth > maxWidth) && (parsedWidth <= DEFAULT_MAX_WIDTH)) {
                                    if ((parsedHeight > maxHeight) && (parsedHeight <= DEFAULT_MAX_HEIGHT)) {
                                        maxWidth = parsedWidth;
                                        maxHeight = parsedHeight;
                                        resolutionIndex = i;
                                    }
                                }
                            } catch (NumberFormatException nfe) {
                                logger.warning(nfe.getMessage());
                            }
                        }
                        // If no resolution qualified, the index stays -1 and the first resource's
                        // URL is kept.
                        if (resolutionIndex >= 0) {
                            String resUri = msc.extractMetadata(MediaResource.RESOURCE_URI, resolutionIndex);
                            if (null != resUri) {
                                ret = resUri;
                            }
                        }
                    }

                    if (null != ret) {
                        // Replace the loopback address with a reachable server address
                        String serverAddresses = MediaControl.ioCtl("GetServerAddresses", null);
                        if (null != serverAddresses) {
                            String[] ips = serverAddresses.split(",");
                            for (String beamIP : ips) {
                                if (!beamIP.contains("127.0.0.1")) {
                                    ret = ret.replaceFirst("127.0.0.1:[0-9]+", beamIP);
                                }
                            }
                        } else {
                            // Without an address list the whole result becomes null, even if the
                            // URL held no loopback host.
                            ret = null;
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Returns the ratio between the highest media bitrate and the Wi-Fi link speed.
     *
     * @param path       the path of the file to calculate the bitrate
     * @param appContext the application context
     * @param msc        the Server context.
     * @return the ratio of media bitrate to link speed. Returns a negative number if:
     * -1: wifi not connected or other error condition
     * -2: We could not find the bitrate on the metadata
     */
    @SuppressWarnings("JavadocReference")
    public static double getMediaBitRate(@Nullable final String path, @Nullable final Context appContext,
                                         @Nullable final ServerContext msc) {

        double ret;
        // A null context or path gives -1 before any Wi-Fi or server access.
        if (null == appContext) {
            ret = -1;
        } else {
            if (null == path) {
                ret = -1;
            } else {
                WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                long wifiLinkKbps = 0;
                if (null != wm) {
                    WifiInfo wifiConn = wm.getConnectionInfo();
                    if (null != wifiConn) {
                        int linkSpeed = wifiConn.getLinkSpeed();
                        // getLinkSpeed reports Mbps; multiplying by 1024 gives the kbps figure,
                        // e.g. 72 → 73728.
                        wifiLinkKbps = linkSpeed * 1024;
                    }
                }

                // A link speed of zero or below, or no Wi-Fi service or connection info, gives -1.
                if (wifiLinkKbps > 0) {
                    int mediaBitRate = 0;
                    String aBookmark = MediaControl.getMediaServer().getLocalFileBookmark(path);

                    if (null != aBookmark && null != msc) {
                        Bookmark bookmark = Bookmark.toBookmark(aBookmark);
                        msc.goBookmark(bookmark);

                        // Metadata that is missing or not MediaObjectMetadata returns -1 at once.
                        if (null == msc.loadMetadata()
                                || !(msc.loadMetadata() instanceof MediaObjectMetadata)) {
                            return -1;
                        }

                        MediaObjectMetadata mediaMetadata = (MediaObjectMetadata) msc.loadMetadata();

                        if (null == mediaMetadata) {
                            return -1;
                        }

                        Map<String, MediaResource> map = mediaMetadata.getResources();

                        // Keeps the highest "Resource@bitrate" across all resources; a resource
                        // without one counts as 0.
                        for (String aMap : map.keySet()) {
                            MediaResource mr = map.get(aMap);
                            int tmpBitRate = mr.getAsInt("Resource@bitrate", 0);
                            if (tmpBitRate > mediaBitRate) {
                                mediaBitRate = tmpBitRate;
                            }
                        }
                    } else {
                        // Without a bookmark or server context the bitrate stays 0, so the result
                        // is -2 rather than -1.
                        logger.warning("Server context or bookmark not initialized");
                    }

                    if (mediaBitRate > 0) {
                        // Ratio of bitrate to link kbps, e.g. 20000 over 73728 ≈ 0.27; values
                        // above 1 mean the media's figure exceeds the link's.
                        ret = (double) mediaBitRate / (double) wifiLinkKbps;
                    } else {
                        ret = -2;
                    }
                } else {
                    logger.warning("Failed to get link speed from WiFi, returning error");
                    ret = -1;
                }
            }
        }

        return ret;
    }

    /**
     * Returns null unless path, msc and the server bookmark are all non-null, the file has a
     * bookmark, a best thumbnail exists and the server address list is available.
     */
    @Nullable
    public static String getThumbnailURIFromPath(@Nullable final String path, @Nullable final ServerContext msc,
                                                 @Nullable final Bookmark mediaServerBookmark) {

        String ret = null;
        if (null != path && null != msc && null != mediaServerBookmark) {
            // Goes to the server bookmark first and then to the file's own bookmark; the context
            // is left on the file's item.
            msc.goBookmark(mediaServerBookmark);

            String aBookmark = MediaControl.getMediaServer().getLocalFileBookmark(path);

            if (null != aBookmark) {

                Bookmark bookmark = Bookmark.toBookmark(aBookmark);
                msc.goBookmark(bookmark);

                // The best on-server thumbnail's URL is the base result that the steps below may
                // rewrite.
                ThumbnailInfo thumbInfo = msc.getBestThumbnailUri(ThumbnailType.ITEM_ON_SERVER, "", 0, false);
                if (null != thumbInfo) {
                    ret = thumbInfo.url;
                    //Loop for getting resolution
                    int maxWidth = 0;
                    int maxHeight = 0;
                    // Unlike getURIFromPath there is no size cap, and a resource larger in either
                    // dimension replaces both values. Example: "800x600" then "600x900" ends at
                    // 600x900 because its height is larger.
                    for (int i = 0; i < 10; i++) {
                        String resolution = msc.extractMetadata(MediaResource.RESOURCE_RESOLUTION, i);
                        if (null == resolution) {
                            break;
                        }

                        try {
                            String width = resolution.replaceFirst("x.*$", "");
                            String height = resolution.replaceFirst("^.*x", "");

                            int parsedWidth = Integer.parseInt(width);
                            int parsedHeight = Integer.parseInt(height);

                            if ((parsedWidth > maxWidth) || (parsedHeight > maxHeight)) {
                                maxWidth = parsedWidth;
                                maxHeight = parsedHeight;
                            }
                        } catch (NumberFormatException nfe) {
                            logger.warning(nfe.getMessage());
                        }
                    }

                    //Calculate scale width and scale height according to given ratio
                    if ((0 != maxWidth) && (0 != maxHeight)) {
                        double widthRatio = maxWidth / 140.0;
                        double heightRatio = maxHeight / 102.0;
                        double commonRatio = Math.min(widthRatio, heightRatio);
                        if (commonRatio > 0) {
                            long scaleWidth = Math.round(maxWidth / commonRatio);
                            long scaleHeight = Math.round(maxHeight / commonRatio);
                            // Only a URL with a query is rewritten, and its whole query is
                            // replaced by "?WxH"; a URL without '?' is kept as it is.
                            if (ret.contains("?")) {
                                String newRet = ret.substring(0, ret.indexOf('?'));
                                newRet += "?" + scaleWidth + "x" + scaleHeight;
                                logger.config("Replacing thumbnail URI old: " + ret);
                                logger.config("Replacing thumbnail URI new: " + newRet);
                                ret = newRet;
                            }
                        }
                    }
                }

                // Same loopback substitution as in getURIFromPath; a null address list makes the
                // result null.
                if (null != ret) {
                    // Replace the loopback address with a reachable server address
                    String serverAddresses = MediaControl.ioCtl("GetServerAddresses", null);
                    if (null != serverAddresses) {
                        String[] ips = serverAddresses.split(",");
                        for (String beamIP : ips) {
                            if (!beamIP.contains("127.0.0.1")) {
                                ret = ret.replaceFirst("127.0.0.1:[0-9]+", beamIP);
                            }
                        }
                    } else {
                        ret = null;
                    }
                }

            }
        }

        return ret;
    }

    /**
     * Splits on '/', drops empty segments, prefixes each kept segment with '/' and encodes only
     * spaces. Example: "a//b c/" gives "/a/b%20c"; null or "/" gives "".
     */
    @NonNull
    public static String encodePath(@Nullable final String path) {
        String ret = "";
        if (null != path) {
            String[] dirs = path.split("/");
            if (dirs.length > 0) {
                for (String aDir : dirs) {
                    if (null != aDir && !aDir.isEmpty()) {
                        ret += "/" + aDir.replace(" ", "%20");
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Copies the file at file_path into the album-art cache under the name atitle; an existing
     * destination is left untouched, and errors are logged, not thrown.
     */
    public static void copyMusicThumbnail(@NonNull final String file_path, @NonNull final String atitle) {

        String albumartsPath = Environment.getExternalStorageDirectory() + "/twonky/tmscache/albumarts";

        InputStream in = null;
        OutputStream out = null;
        File file;

        try {
            File adir = new File(albumartsPath);
            //Create directory if needed
            boolean success = true;
            // If the cache directory cannot be created, nothing is copied.
            if (!adir.exists()) {
                success = adir.mkdirs();
            }
            if (success) {
                String albumartsFile = albumartsPath + File.separator + atitle;
                file = new File(albumartsFile);
                if (!file.exists()) {

                    logger.info("copy file from: " + file_path + " to " + albumartsFile);
                    in = new FileInputStream(file_path);
                    boolean fsuccess = file.createNewFile();

                    if (fsuccess) {

                        out = new FileOutputStream(albumartsFile);

                        byte[] buf = new byte[BUFF_SIZE];
                        int len;
                        // Copies in BUFF_SIZE chunks until read returns -1 at end of stream.
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                    }
                }
            }

        } catch (FileNotFoundException e) {
            logger.severe(e.getMessage());
        } catch (Exception e) {
            logger.severe(e.getMessage());
        } finally {

            // Closes the input before the output; close failures are ignored.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }

            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Writes the video's MINI_KIND thumbnail from MediaStore as a PNG named atitle in the
     * album-art cache; an existing file is kept, and failures are only logged.
     */
    public static void copyVideoThumbnail(@Nullable final ContentResolver cr, final long vid_id,
                                          @NonNull final String atitle) {

        Bitmap bitmap = null;
        try {
            // Any exception leaves the bitmap null, and then nothing is written.
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, vid_id, MediaStore.Video.Thumbnails.MINI_KIND, null);
        } catch (Exception e) {
            logger.severe(e.getMessage());
        }

        FileOutputStream fos = null;
        File file;

        if (bitmap != null) {

            String albumartsPath = Environment.getExternalStorageDirectory() + "/twonky/tmscache/albumarts";

            try {
                File adir = new File(albumartsPath);
                //Create directory if needed
                boolean success = true;
                if (!adir.exists()) {
                    success = adir.mkdirs();
                }

                if (success) {

                    String albumartsFile = albumartsPath + File.separator + atitle;
                    logger.info("copy video thumb to:" + albumartsFile);
                    file = new File(albumartsFile);

                    if (!file.exists()) {
                        // Writes only if this call created the file, so an existing thumbnail is
                        // never overwritten.
                        boolean fsuccess = file.createNewFile();
                        if (fsuccess) {
                            ByteArrayOutputStream b_out = new ByteArrayOutputStream();
                            // The whole PNG is encoded in memory first and then written to the
                            // file in one call.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, b_out);
                            byte[] byteArray = b_out.toByteArray();

                            fos = new FileOutputStream(file);
                            fos.write(byteArray);
                            fos.flush();
                        }
                    }
                }
            } catch (FileNotFoundException fnfe) {
                logger.severe(fnfe.getMessage());

            } catch (Exception e) {
                logger.severe(e.getMessage());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Save a bitmap into a file.
     * <p>
     * This function opens a file with write privileges
     * and then saves the bitmap in the PNG format with
     * 100% of quality.
     * This function should be called into a background thread
     * because it can potentially access to the disk to write
     * or to create the file depending if the file already exists
     * or not.
     * </p>
     * <p>
     * The caller has reference to this bitmap after this function
     * has finished running.
     * </p>
     *
     * @param saveTo the complete path of the image to save including the filename.
     * @param bmp    the bitmap reference to save.
     * @return <code>true</code> if the bitmap was written in the specified pathname; <code>false</code> otherwise.
     */
    public static boolean saveBitmapInFile(@NonNull final String saveTo, @NonNull final Bitmap bmp) {

        // Stays true only if compress succeeds and the stream closes without error; any exception
        // turns it false.
        boolean ret = true;

        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates an existing file at this path before writing.
            fos = new FileOutputStream(saveTo);
            // compress returns false when the bitmap could not be written to the stream.
            ret = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            logger.throwing(CLASS_NAME, "saveBitmapInFile", e);
            ret = false;
        } finally {

            // Try to close the resources
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                logger.throwing(CLASS_NAME, "saveBitmapInFile", e);
                // A failed close also reports false, even after a successful compress.
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Gets a string Wifi MAC Address identifying the device.
     * (XX-XX-XX-XX-XX-XX).
     *
     * @param context the context used to reach the Wi-Fi service
     * @return a string Wifi MAC Address.
     */
    public static String getDeviceId(@NonNull final Context context) {
        // Reads the MAC address of the current Wi-Fi connection.
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddress = wifiInf.getMacAddress();
        if (macAddress == null) {
            // A missing address falls back to this fixed value, so every such device gets the same
            // id.
            macAddress = "00:00:00:00:00:00";
        }
        // Colons become dashes, e.g. "aa:bb:cc:dd:ee:ff" becomes "aa-bb-cc-dd-ee-ff".
        macAddress = macAddress.replace(":", "-");
        return macAddress;
    }

}
