/*
 * Runs a Twonky media server on the phone and drives playback on the paired TV through Twonky's
 * media control API. startServer takes the TV from the saved pairing and device discovery, finds
 * the phone's IPv4 address on the TV's /24 subnet, and starts the server with device-description
 * replies limited to those addresses. When the local server reports it has started, a server
 * context is created, its device id is posted to the TV, and a renderer status adapter is built.
 * Transport commands then go through that adapter's renderer context. startStopLock serialises
 * start and stop, and two volatile flags track the lifecycle.
 */
package com.samsung.smartview.service.twonky;

import android.content.Context;
import android.os.Environment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pv.twonky.localserver.LocalServerOption;
import com.pv.twonky.localserver.LocalServerSettings;
import com.pv.twonky.localserver.ShareSettings;
import com.pv.twonky.mediacontrol.Bookmark;
import com.pv.twonky.mediacontrol.MediaControl;
import com.pv.twonky.mediacontrol.MediaControlSettings;
import com.pv.twonky.mediacontrol.RendererContext;
import com.pv.twonky.mediacontrol.RendererStatus;
import com.pv.twonky.mediacontrol.ServerContext;
import com.pv.twonky.mediacontrol.ThumbnailInfo;
import com.pv.twonky.mediacontrol.ThumbnailType;
import com.pv.twonky.mediacontrol.impl.PlatformUtils;
import com.pv.twonky.metadata.MediaItemMetadata;
import com.pv.twonky.metadata.MediaResource;
import com.pv.twonky.metadata.ServerMetadata;
import com.samsung.companion.GoogleAnalyticsService;
import com.samsung.smartview.dlna.control.multiscreen.PlayMediaResult;
import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControl;
import com.samsung.smartview.multimedia.control.MultiMediaControlExecutor;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.queue.MultiMediaQueueManager;
import com.samsung.smartview.service.discovery.DeviceDiscoveryService;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.samsung.smartview.service.twonky.control.TwonkyPlayMediaControl;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpParams;

/**
 * Service that is responsible for manages media server and renderer of Twonky
 * 
 */
public class TwonkyService implements MultiMediaService {
    
    private static final String CLASS_NAME = TwonkyService.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    /**
     * License archive that the constructor installs.
     */
    private static final String SAMPLE_LICENSE = "twonkySampleLicense.zip";
    /**
     * Port of the TV web service that receives the server's device id in sendUUID.
     */
    private static final String PORT_NO = "8080";
    private static final MediaControlSettings settings = new MediaControlSettings(MediaControlSettings.LogLevel.ERRORS,
            MediaControlSettings.LogSource.getSources(0));
    

    
    
    /**
     * Target TV. startServer replaces it with the currently paired device, and playLocalItem
     * refuses to play while it is null.
     */
    private TVINFO device;
    /**
     * Phone IPv4 address on the TV's /24 subnet. It stays null, or keeps its earlier value, when
     * no interface matches.
     */
    private String mMobileIp;
    
    /**
     * Guards startServer and stopServer so their lifecycle steps never interleave.
     */
    private final Object startStopLock = new Object();
    private final Context context;
    /**
     * Set at the start of a fresh start and cleared by the started callback or by a failed start.
     * It is volatile because the callback may set it from another thread.
     */
    private volatile boolean isServerStarting;
    /**
     * Set only in onLocalServerStarted and cleared only by a successful stopServer. isReady
     * reports it.
     */
    private volatile boolean isServerStarted;
    /**
     * Created only after the local server has started. sendUUID and the play control read it, so
     * it is null before that point.
     */
    private ServerContext mediaServerContext;
    private TwonkyMediaControlListener mediaControlListener;
    private TwonkyMediaServerAdapter mediaServerAdapter;
    /**
     * Null until onLocalServerStarted runs. The transport commands dereference it without a check.
     */
    private TwonkyRenderStatusAdapter renderStatusAdapter;
    private final MultiMediaControlExecutor controlExecutor;
    private final MultiMediaQueueManager queueManager;
    
    
    /**
     * The license install runs once per instance, before any server start.
     */
    public TwonkyService(Context context) {
        this.context = context;
        this.controlExecutor = new MultiMediaControlExecutor(this);
        this.queueManager = new MultiMediaQueueManager(this);
        installTwonkyLicense();
    }
    
    /**
     * PlatformUtils must be initialised with the host context before installLicense. An
     * IOException is only logged, and construction continues.
     */
    private void installTwonkyLicense() {
        try {
            PlatformUtils.init(PlatformUtils.instance().hostContext(context));
            PlatformUtils.instance().installLicense(SAMPLE_LICENSE);
        } catch (IOException e) {
            logger.throwing(CLASS_NAME, "installTwonkyLicense", e);
        }
    }
    
    public void setDevice(TVINFO device){
        logger.info("setDevice");
        this.device = device;
    }
    
    @Override
    public String getMobileIp() {
        return mMobileIp;
    }

    private void setMobileIPAddress(String tvIp) {
        try {
        Enumeration < NetworkInterface > en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration < InetAddress > enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // A TV on the loopback network is reached from the phone's loopback address.
                    if ((!inetAddress.isLoopbackAddress() || tvIp.startsWith("127.")) && inetAddress instanceof Inet4Address) {
                        String mobileIp = parseAddress(inetAddress.getAddress());
                        try {
                            if (isSameNetwork(mobileIp, tvIp,  "255.255.255.0")) {
                                this.mMobileIp = mobileIp;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            
        } catch (SocketException | NullPointerException e) {
        }   
    }
    /**
     * Builds dotted-decimal text. The & 0xff turns a signed byte such as -56 back into 200. Null
     * input gives null.
     */
    private String parseAddress(byte[] ipAddr) {
        String addrString = null;
        if(ipAddr != null) {
            addrString = "";
            for (int i = 0; i < ipAddr.length; i++) {
                if (i > 0) {
                    addrString += ".";
                }
                addrString += ipAddr[i] & 0xff;
            }
        }
        return addrString;
    }
    
    private boolean isSameNetwork(String mobileIp, String tvIp, String mask)
            throws Exception {
        byte[] add1 = InetAddress.getByName(mobileIp).getAddress();
        byte[] add2 = InetAddress.getByName(tvIp).getAddress();
        byte[] maskAdd = InetAddress.getByName(mask).getAddress();
        boolean same = true;
        for (int i = 0; i < add1.length; i++) {
            if ((add1[i] & maskAdd[i]) != (add2[i] & maskAdd[i])) {
                same = false;
                break;
            }
        }
        return same;
    }

    /**
     * Returns true when a start was issued or the TV address was refreshed, not when the server is
     * up. Readiness appears later through isReady. With no paired or previously set device,
     * nothing happens and the result is false.
     */
    public boolean startServer() {
        logger.info("startServer");
        boolean result = false;
        synchronized (startStopLock) {
            // The server is set up for the TV the phone is paired with now.
            TVINFO pairedDevice = getPairedDevice();
            if (pairedDevice != null) {
                setDevice(pairedDevice);
            }
            if(device != null){
                final String tvIp = device.m_szIP;
                // A call made while starting or already started takes the refresh branch, so a
                // server never starts twice.
                if(!isServerStarted && !isServerStarting){
                    logger.info("Fresh starting...");
                    // Set before init so that a concurrent call made after the lock is released
                    // sees the start in progress.
                    isServerStarting = true;
                    try {
                        MediaControl.init(context);
                        MediaControl.getMediaServer().setName(TwonkyUtil.getDeviceName());  
                        mediaControlListener = new TwonkyMediaControlListener();
                        MediaControl.addStateListener(mediaControlListener);
                        // Must run before prepareTwonkySettings, which reads mMobileIp.
                        setMobileIPAddress(device.m_szIP);
                        // The callback creates the server context before sendUUID, because
                        // sendUUID reads the device id from it. The flags change last, so isReady
                        // turns true only after the adapter exists.
                        mediaServerAdapter = new TwonkyMediaServerAdapter(context, new TwonkyMediaServerAdapter.MediaServerListener() {

                            @Override
                            public void onLocalServerStarted() {
                                mediaServerContext = MediaControl.createServerContext();
                                sendUUID(device.m_szIP);
                                mediaServerAdapter.setMediaServerContext(mediaServerContext);
                                renderStatusAdapter = new TwonkyRenderStatusAdapter(device, mMobileIp);
                                logger.info("Fresh started");
                                isServerStarting = false;
                                isServerStarted = true;
                            }
                        });
                        
                        MediaControl.getMediaServer().addLocalServerListener(mediaServerAdapter);
                        // A true result here means only that the start call returned. The server
                        // counts as started once the callback above fires.
                        MediaControl.startWithServer(context, settings, prepareTwonkySettings(tvIp, mMobileIp));
                        result = true;
                    } catch (Throwable e) {
                        logger.throwing(CLASS_NAME, "startServer", e);
                        result = false;
                        isServerStarting = false;
                        try {
                            MediaControl.getMediaServer().removeLocalServerListener(mediaServerAdapter);
                            MediaControl.removeStateListener(mediaControlListener);
                        } catch (Throwable t) {
                            logger.throwing(CLASS_NAME, "startServer", t);
                        }
                    }
                }else{
                    logger.info("Refresh starting...");
                    // The refresh narrows device-description replies to the TV address alone,
                    // without the phone address. It runs on a one-shot background thread. shutdown
                    // lets the queued task finish without waiting, so true is returned before the
                    // option is applied.
                    if(tvIp != null && !tvIp.isEmpty()){
                        ExecutorService exec = Executors.newSingleThreadExecutor();
                        exec.submit(new Runnable() {
                            
                            @Override
                            public void run() {
                                MediaControl.getMediaServer().setOption(LocalServerOption.LIMIT_DEVDESC_RESPONSES_IP, tvIp);
                            }
                        });
                        
                        exec.shutdown();
                    }
                    result = true;
                }
            }else{
                logger.warning("TV device not defined");
            }
        }
        return result;
    }
    
    private LocalServerSettings prepareTwonkySettings(String tvIp, String myIp){
        ShareSettings serverShareSettings = new ShareSettings();
        String contentFolder = Environment.getExternalStorageDirectory().getPath();
        serverShareSettings.addShare(contentFolder, true, true, true);
        
        LocalServerSettings serverSettings = 
                new LocalServerSettings(TwonkyUtil.getDeviceName(), // device or server name
                        null,
                        serverShareSettings);
        String s = myIp;
        if(tvIp != null && !tvIp.isEmpty()){
            s = (s == null) ? tvIp : s + "," + tvIp;
        }
      
        if(s != null && !s.isEmpty()){
            serverSettings.setOption(LocalServerOption.LIMIT_DEVDESC_RESPONSES_IP, s);
            if (myIp != null) {
                serverSettings.setOption(LocalServerOption.IP, myIp);
            }
        }
        
        serverSettings.setOption(LocalServerOption.SERVER_MANAGED_MUSIC_DIR, 
                Environment.getExternalStorageDirectory().getPath() + File.separator + "Twonky" + File.separator + "music");
        serverSettings.setOption(LocalServerOption.SERVER_MANAGED_PICTURE_DIR, 
                Environment.getExternalStorageDirectory().getPath() + File.separator + "Twonky" + File.separator + "pictures");
        serverSettings.setOption(LocalServerOption.SERVER_MANAGED_VIDEO_DIR, 
                Environment.getExternalStorageDirectory().getPath() + File.separator + "Twonky" + File.separator + "video");
        return serverSettings;
    }
    
    /**
     * Returns null when no pairing is stored or the discovery service is unavailable. Otherwise it
     * looks up the registry by the pairing's UDN, which can also yield null.
     */
    private TVINFO getPairedDevice() {
        final PairingInfo pairingInfo = new CompanionSharedPreferences(context).getLastPairingInfo();
        final DeviceDiscoveryService discoveryService = (DeviceDiscoveryService) context
                .getSystemService("com.samsung.companion.DISCOVERY_SERVICE");
        if (pairingInfo == null || discoveryService == null) {
            return null;
        }
        return discoveryService.getDeviceRegistry().getDevice(pairingInfo.getUdn());
    }

    /**
     * Returns true when nothing was started. The server context is closed before the server stops.
     * On failure isServerStarted stays true, so a later call tries again. A call made while a
     * start is still pending does nothing.
     */
    public boolean stopServer(){
        logger.info("stopServer");
        boolean result = true;
        synchronized (startStopLock) {
            if(isServerStarted){
                try {
                    mediaServerContext.close();
                    MediaControl.getMediaServer().removeLocalServerListener(mediaServerAdapter);
                    MediaControl.stop();
                    MediaControl.removeStateListener(mediaControlListener);
                    isServerStarted = false;
                } catch (Throwable e) {
                    logger.severe(e.getMessage());
                    result = false;
                }
            }
        }
        return result;
    }
    
    public TwonkyRenderStatusAdapter getRenderStatusAdapter() {
        return renderStatusAdapter;
    }
    
    /**
     * Posts the local server's device id as text/plain to the TV on port 8080. IOException is
     * logged, and the response is never read. It runs inside the started callback.
     */
    private void sendUUID(String ip){
        String requestUrl = "http://" + ip + ":" + PORT_NO +"/ws/app/setdmsuuid";
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));
        HttpPost httpPost = new HttpPost(requestUrl);
        
        httpPost.addHeader( new BasicHeader("User-Agent", "Android-Phone") );
        httpPost.addHeader( new BasicHeader("DeviceName", "Mediashare") );
        
        String mMessage = mediaServerContext.extractMetadata(ServerMetadata.DEVICE_ID, 0);
        
        AbstractHttpEntity entity = new ByteArrayEntity(mMessage.getBytes());
        entity.setContentType("text/plain");
        httpPost.setEntity((HttpEntity)entity);

        try {
            // Execute HTTP Post Request
            httpClient.execute(httpPost);

        } catch (IOException e) {
            logger.severe(e.getMessage());
        }
    }
    

	public RendererContext getRenderContext() {
		return renderStatusAdapter.getRenderContext();
	}

    @Override
    public MultiMediaControlExecutor getControlExecutor() {
        return controlExecutor;
    }

    @Override
    public MultiMediaQueueManager getQueueManager() {
        return queueManager;
    }

    /**
     * Twonky reaches the TV through its own renderer context, so it holds no device of the app's
     * UPnP stack.
     */
    @Override
    public UPnPDevice getRemoteDevice() {
        return null;
    }

    /**
     * Returns true once the play control is queued on the executor. playHandler reports the actual
     * outcome. The current mediaServerContext and renderStatusAdapter are passed as they are,
     * including null before the server has started.
     */
    @Override
    public boolean playLocalItem(Media media, MultiMediaControlHandler<PlayMediaResult> playHandler) {
        boolean result = false;
        if (device != null) {
            sendToGoogleAnalytics(media.getType());
            
            MultiMediaControl<PlayMediaResult> control = new TwonkyPlayMediaControl(context, device, media, mediaServerContext,
                    renderStatusAdapter,
                    playHandler);

            controlExecutor.submitControl(control);

            result = true;
        } else {
            logger.severe("Cannot send media to TV that not discovered yet.");
            result = false;
        }

        return result;
    }

    /**
     * Sends an event only for image, audio and video. Any other type sends nothing. The cast
     * requires the application object to be a GoogleAnalyticsService.
     */
    private void sendToGoogleAnalytics(MediaType mediaType) {
        logger.fine("sendToGoogleAnalytics");

        String label = null;

        switch (mediaType) {
            case IMAGE:
                label = "Picture"; 
                break;
            case AUDIO:
                label ="Audio";
                break;
            case VIDEO:
                label = "Video";
                break;
            default:
                break;
        }

        if (label != null) {

            Tracker tracker = ((GoogleAnalyticsService) context.getApplicationContext())
                    .getTracker(GoogleAnalyticsService.TrackerName.APP_TRACKER);

            tracker.send(new HitBuilders.EventBuilder().setCategory("Multimedia")
                    .setAction("Usage of push contents by category").setLabel(label).build());
        }

    }
    
    

    /**
     * Each transport command is sent only when a renderer context exists. Even so, the handler
     * always receives true, whether or not anything was sent.
     */
    @Override
    public void pauseItem(MultiMediaControlHandler<Boolean> playHandler) {
        if(renderStatusAdapter.getRenderContext() != null){
            renderStatusAdapter.getRenderContext().pause();
        }
        if (playHandler != null) {
            playHandler.onResult(true);
        }
    }

    /**
     * The position is an absolute offset in milliseconds, passed unchanged to the renderer.
     */
    @Override
    public void seekItem(MultiMediaControlHandler<Boolean> playHandler, long millis) {
        if(renderStatusAdapter.getRenderContext() != null){
            renderStatusAdapter.getRenderContext().seekMillis(millis);
        }
        if (playHandler != null) {
            playHandler.onResult(true);
        }
    }

    @Override
    public void playItem(MultiMediaControlHandler<Boolean> playHandler) {
        if(renderStatusAdapter.getRenderContext() != null){
            renderStatusAdapter.getRenderContext().resume();
            
        }
        if (playHandler != null) {
            playHandler.onResult(true);
        }
    }

    @Override
    public void stopItem(MultiMediaControlHandler<Boolean> playHandler) {
        if(renderStatusAdapter.getRenderContext() != null){
            renderStatusAdapter.getRenderContext().stop();
        }
        if (playHandler != null) {
            playHandler.onResult(true);
        }
    }

    /**
     * The only command that checks renderStatusAdapter for null. When no renderer is available it
     * reports an empty string, not null.
     */
    @Override
    public void getMediaUrl(MultiMediaControlHandler<String> controlHandler) {
        if (renderStatusAdapter != null && renderStatusAdapter.getRenderContext() != null) {
            String urlOfMedia = renderStatusAdapter.getRenderContext().extractMetadata(MediaItemMetadata.TRACK_URI, 0);
            logger.info("getMediaUrl: " + urlOfMedia);
            controlHandler.onResult(urlOfMedia);
        } else {
            logger.info("getMediaUrl: n/a");
            controlHandler.onResult("");
        }
    }

    /**
     * True only for RendererStatus.PLAYING. Paused, stopped or any other state gives false.
     */
    @Override
    public void isMediaPlaying(MultiMediaControlHandler<Boolean> controlHandler) {
        if(renderStatusAdapter.getRenderContext() != null){
            boolean playing = false;
            playing = (renderStatusAdapter.getRenderContext().getState().status == RendererStatus.PLAYING);
            controlHandler.onResult(playing);
        }else{
            controlHandler.onResult(false);
        }   
    }
    
    @Override
    public boolean isReady() {
        return isServerStarted;
    }

    public boolean isServerStarting() {
        return isServerStarting;
    }

    
    public TVINFO getDevice() {
        return device;
    }


    /**
     * Registry shutdown stops the server and ignores the result.
     */
    @Override
    public void shutdownRegistryItem() {
        stopServer();
    }
  
    /**
     * Resolves a local file to a URL that another device can reach. It goes from the path to the
     * server's file bookmark, navigates a new server context there, and reads the resource URI. It
     * then replaces the loopback host and port with a server address. Returns null for a null
     * path, an unknown file, or when no address list is returned.
     */
    public static String getURIFromPath(String path) {
        if (path == null) {
            return null;
        }

        ServerContext uriContext = MediaControl.createServerContext();
        Bookmark bookmark;
        String uri = null;

        String fileBookmark = MediaControl.getMediaServer().getLocalFileBookmark(path);

        if (fileBookmark != null) {
            bookmark = Bookmark.toBookmark(fileBookmark);
            if (uriContext != null) {
                uriContext.goBookmark(bookmark);
                uri = uriContext.extractMetadata(MediaResource.RESOURCE_URI, 0);
            }

            if (uri != null) {
                String result = MediaControl.ioCtl("GetServerAddresses", null);
                if (result != null) {
                    String[] array = result.split(",");
                    for (int i = 0; i < array.length; i++) {
                        if (!array[i].contains("127.0.0.1")) {
                            uri = uri.replaceFirst("127.0.0.1:[0-9]+", array[i]);
                        }
                    }
                } else {
                    uri = null;
                }
            }
        }

        // The temporary context is closed on every path after it was created.
        if (uriContext != null) {
            uriContext.close();
        }
        return uri;
    }

    /**
     * Resolves a local file to a thumbnail URL that is scaled and reachable from another device.
     * It takes the server's best thumbnail URL, finds the largest listed resource resolution, and
     * rewrites the query to request that size scaled down. It ends with the same loopback-address
     * substitution as getURIFromPath.
     */
    public static String getThumbnailURIFromPath(String path) {
        if (path == null) {
            return null;
        }

        ServerContext uriContext = MediaControl.createServerContext();
        Bookmark bookmark;

        String uri = null;
        if (uriContext == null) {
            return null;
        } else {
            String fileBookmark = MediaControl.getMediaServer().getLocalFileBookmark(path);
            if (fileBookmark != null) {
                bookmark = Bookmark.toBookmark(fileBookmark);
                uriContext.goBookmark(bookmark);
            } else {
                // Close before the early return, because the context is already open.
                uriContext.close();
                return null;
            }
            if (uriContext != null) {
                ThumbnailInfo thumbnailinfo = uriContext.getBestThumbnailUri(
                        ThumbnailType.ITEM_ON_SERVER, "", 0, false);
                if (thumbnailinfo != null) {
                    uri = thumbnailinfo.url;
                    String resolution;

                    int max_width = 0;
                    int max_height = 0;
                    // -- Cycle through resources to locate the most appropriate
                    // resolution
                    for (int loop = 0; loop < 10; ++loop) {
                        resolution = uriContext.extractMetadata(MediaResource.RESOURCE_RESOLUTION, loop);

                        if (resolution == null)
                            break;
                        try {
                            // Splits text such as "1280x720" into "1280" and "720". Entries that
                            // cannot be parsed are skipped.
                            String strWidth = resolution.replaceFirst("x.*$", "");
                            String strHeight = resolution.replaceFirst("^.*x", "");
                            int width = Integer.parseInt(strWidth);
                            int height = Integer.parseInt(strHeight);

                            // The candidate is kept when either side is larger. For example,
                            // 800x1200 after 1280x720 replaces it, so this is not strictly the
                            // largest area.
                            if (width > max_width || height > max_height) {
                                max_width = width;
                                max_height = height;
                            }
                        } catch (NumberFormatException e) {
                            continue;
                        }
                    }

                    if (max_width != 0 && max_height != 0) {
                        final int desirded_max_width = 140;
                        final int desirded_max_height = 102;

                        // Dividing by the smaller factor scales so that one side fits the 140x102
                        // box exactly and the other side covers it. Example: for 1920x1080, Xfact
                        // is 13.71 and Yfact is 10.59, which gives 181x102.
                        double Xfact = (double)max_width / desirded_max_width;
                        double Yfact = (double)max_height / desirded_max_height;
                        double fact = Math.min(Xfact, Yfact);

                        if (fact > 0) {
                            long scaleX = Math.round(max_width / fact);
                            long scaleY = Math.round(max_height / fact);
                            // The scale parameter replaces an existing query only. A URL without
                            // "?" is left unscaled.
                            if (uri.contains("?")) {
                                uri = uri.substring(0, uri.indexOf('?')) + "?scale="
                                        + scaleX + "x" + scaleY;
                            }
                        }
                    }
                }
            }
        }

        // The address substitution below needs no context, so the context is closed first.
        uriContext.close();

        if (uri != null) {
            String result = MediaControl.ioCtl("GetServerAddresses", null);
            if (result != null) {
                String[] array = result.split(",");
                for (int i = 0; i < array.length; i++) {
                    if (!array[i].contains("127.0.0.1")) {
                        uri = uri.replaceFirst("127.0.0.1:[0-9]+", array[i]);
                    }
                }
            } else {
                uri = null;
            }
        }
        return uri;
    }

}
