/*
 * Runs either an embedded media server or a control-only session through the MediaControl library
 * as a singleton, and maps local file paths to network URIs. startServer and startNMC share static
 * run flags: starting the server stops a running control session first, and startNMC refuses to
 * start while the server runs. After a successful server start the code waits until the server is
 * running, attaches a status listener that records the local server's bookmark, and posts the
 * server's device id to the connected TV. Server callbacks start background threads that copy
 * album art into a cache folder, trigger a rescan and add a .nomedia file. getThumbnailURIFromPath
 * returns null until both the status context and the local bookmark exist.
 */
package com.samsung.multiscreen.twonky;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.pv.twonky.localserver.LocalServer;
import com.pv.twonky.localserver.LocalServerAdapter;
import com.pv.twonky.localserver.LocalServerListener;
import com.pv.twonky.localserver.LocalServerOption;
import com.pv.twonky.localserver.LocalServerSettings;
import com.pv.twonky.localserver.ShareSettings;
import com.pv.twonky.mediacontrol.Bookmark;
import com.pv.twonky.mediacontrol.MediaControl;
import com.pv.twonky.mediacontrol.MediaControlSettings;
import com.pv.twonky.mediacontrol.MediaControlStatusListener;
import com.pv.twonky.mediacontrol.ServerContext;
import com.pv.twonky.mediacontrol.ServerStatusListener;
import com.pv.twonky.mediacontrol.ThumbnailInfo;
import com.pv.twonky.mediacontrol.ThumbnailType;
import com.pv.twonky.mediacontrol.impl.PlatformUtils;
import com.pv.twonky.metadata.DeviceMetadata;
import com.pv.twonky.metadata.MediaObjectMetadata;
import com.pv.twonky.metadata.MediaResource;
import com.pv.twonky.metadata.ServerMetadata;
import com.samsung.multiscreen.controllers.MediaController;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.device.Device;
import com.samsung.multiscreen.models.Audio;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Twonky Device Controller class
 */
public class TwonkyController implements MediaControlStatusListener {
  /**
   * Public fields LIMIT_STREAMABLE_SUCCESS, PORT_NO, DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT
   */
  public static double LIMIT_STREAMABLE_SUCCESS = 0.25;
  /**
   * Port used by the two-argument sendUUID call. The field is public and mutable, so changing it
   * affects every later call.
   */
  public static String PORT_NO = "8080";
  /**
   * Defaults for the largest image resolution getURIFromPath will pick; setScreenDimensions
   * overrides the static limits derived from them.
   */
  public static final int DEFAULT_MAX_WIDTH = 1920;
  public static final int DEFAULT_MAX_HEIGHT = 1080;

  //private class variables for screen dimensions
  private static int pMaxWidth = DEFAULT_MAX_WIDTH;
  private static int pMaxHeight = DEFAULT_MAX_HEIGHT;

  /**
   * private fields
   */
  private static TwonkyController instance;
  /**
   * The run flags are static, so they are shared by startServer and startNMC and let each method
   * see whether the other mode is active.
   */
  private static boolean mServerStarted = false;
  private static boolean mNMCStarted = false;
  /**
   * A single settings object that logs errors only; it is passed to both the server start and the
   * control-only start.
   */
  private static MediaControlSettings settings = new MediaControlSettings(MediaControlSettings.LogLevel.ERRORS, MediaControlSettings.LogSource.getSources(0));
  /**
   * License archive name handed to the platform in the constructor; an IOException during
   * installation is ignored.
   */
  private static final String SAMPLE_LICENSE = "twonkySampleLicense.zip";
  String rootDirName = "MediaShare";
  /**
   * Context created once the server is running. It carries the status listener and is reused under
   * the instance lock by the thumbnail and bitrate lookups, then closed in the stop branch of
   * startServer.
   */
  private ServerContext mServerContext;
  /**
   * Bookmark of this device's own server, set by onServerDetected; it stays null until the local
   * device has been seen.
   */
  private Bookmark serverBookmark;

  private Context mApplicationContext = null;
 
  /**
   * Album-art cache path, reassigned by createHideMediaFile and copyThumbnail before each use.
   */
  String root = null;
  
  /**
   * Singleton constructor
   * @param context
   */
  private TwonkyController(Context context) {
    // The stored context is used for server starts and Wi-Fi lookups. The thumbnail pass runs only
    // when this context is an Activity.
    mApplicationContext = context;
    // Platform helpers are initialised before the license is installed and before any later
    // MediaControl call.
    PlatformUtils.init(PlatformUtils.instance().hostContext(context));
    try {
      PlatformUtils.instance().installLicense(SAMPLE_LICENSE);
    } catch (IOException iox) {
    }
  }

  /**
   * Singleton accessor
   * @param context
   * @return TwonkyController instance
   */
  public static TwonkyController getInstance(Context context) {
    // The context passed on the first call is the one kept; contexts passed on later calls are
    // ignored.
    if (instance == null) {
      instance = new TwonkyController(context);
    }
    return instance;
  }

  /**
   * Starts or stops the embedded media server
   * @return true if the requested operation succeeded
   */
  public boolean startServer(boolean bStart) {
	  
	// ret stays true when there is nothing to start or stop; for example, a start request while
	// the server is already running only updates the TV address.
	boolean ret = true;
	  
    String myIP = Util.wifiIpAddress(mApplicationContext);
    String ip = myIP;
    String tvip = null;
    Device dev =MultiScreenController.getInstance().getDevice();
    if(dev != null)
    	tvip = dev.getIPAddress();
    
    try {
      if(tvip!=null && tvip.length()>0)
      {
      	ip += ","+tvip;
      }
      // Start branch, entered only when the server is not already up.
      if(bStart && !mServerStarted){


    	  // The control-only session is stopped first because both modes initialise and stop the
    	  // same MediaControl.
    	  if(mNMCStarted){
    		  startNMC(false); // Stop NMC first
    	  }
    	  
          // The library must be initialised and the state listener registered before
          // startWithServer is called.
          MediaControl.init(mApplicationContext);
        	  MediaControl.addStateListener(this);
          
          String deviceName = Util.getDeviceName();
          // The listener is attached before the start, so onLocalServerStarted can launch the
          // thumbnail pass.
          MediaControl.getMediaServer().addLocalServerListener(mServerListener);
          MediaControl.getMediaServer().setName(deviceName);
        
          ShareSettings mServerShareSettings = new ShareSettings();
          // The whole external storage root is shared.
          String contentFolder = Environment.getExternalStorageDirectory().getPath();      
          mServerShareSettings.addShare(contentFolder, true, true, true);
          LocalServerSettings mServerSettings = new LocalServerSettings(deviceName, null, mServerShareSettings);
          // Description responses are limited to the listed addresses, and the server is bound to
          // the phone's own address.
          if(ip!=null && ip.length()>0) {
            mServerSettings.setOption(LocalServerOption.LIMIT_DEVDESC_RESPONSES_IP, ip);
            mServerSettings.setOption(LocalServerOption.IP, myIP);
          }
          
          // A true result does not mean the server is already running, which is why the loop below
          // waits.
          boolean success = MediaControl.startWithServer(mApplicationContext, settings, mServerSettings);
          // On failure the listener is detached, so a failed start leaves no listener registered.
          if (!success) {
            MediaControl.getMediaServer().removeLocalServerListener(mServerListener);
            ret = false;
          }
          else{
        	  // Polls every 100 ms with no timeout. The run flag, the status listener and the TV
        	  // notification all depend on the server actually running.
        	  while (!MediaControl.getMediaServer().isRunning()) {
        		  Thread.sleep(100L);
        	  }
        	  mServerStarted = true;
        	  addServerStatusListener();
        	  // The device id is sent only when a TV is connected.
        	  if (dev != null)
        		  sendUUID(dev.getIPAddress());
          }
      } 
      else if(!bStart && mServerStarted){
        // Stop branch: the status context is closed under the instance lock so that no
        // synchronized lookup is using it at the same moment. MediaControl is then stopped before
        // the state listener is removed and the flag is cleared.
        MediaControl.getMediaServer().removeLocalServerListener(mServerListener);
        synchronized (this) {
          if (mServerContext != null) {
            mServerContext.close();
            mServerContext = null;
          }
        }
        MediaControl.stop();
        MediaControl.removeStateListener(this);
        mServerStarted = false;
      }
      else {
	      // Neither a start nor a stop applies here. If the server is running and a TV address is
	      // known, the response filter is updated on a new thread.
	      if(mServerStarted && tvip!=null && tvip.length()>0) { //New IP
		      final String deviceIp = tvip;
		      new Thread(new Runnable() {
						@Override
					    public void run() {
					          // The filter is set to the TV address alone, without the phone's own
					          // address that the start path included.
					          MediaControl.getMediaServer().setOption(LocalServerOption.LIMIT_DEVDESC_RESPONSES_IP, deviceIp);
						}
				  }).start();
	      }
      }
    }
    catch (Throwable err) {
      // Any error, including an interrupted wait, makes the result false. The run flags keep
      // whatever state had been reached.
      err.printStackTrace();
      ret = false;
    }

    return ret;
  }
  
  /**
   * Uses the shared PORT_NO value.
   */
  private void sendUUID (String ip) {
	  sendUUID (ip, PORT_NO);
  }
 
  // Posts the local media server's device id to the TV
  private void sendUUID (String ip, String port) {
	
	String targetURL = "";
	
	targetURL = "http://" + ip + ((port != null && port.length() > 0)? ":" + port : "") + "/ws/app/setdmsuuid";
	
	HttpClient httpClient = new DefaultHttpClient();
	
	HttpParams params = httpClient.getParams();
	// Forces HTTP/1.1 on this client.
	params.setParameter("http.protocol.version", new ProtocolVersion("HTTP", 1, 1));
	
	HttpPost httpPost = new HttpPost(targetURL);
	httpPost.addHeader(new BasicHeader("User-Agent", "Android-Phone"));
	httpPost.addHeader(new BasicHeader("DeviceName", "Mediashare"));
	
	
	// A separate context is opened just to read the server's device id and is closed before the
	// request is sent.
	ServerContext context = MediaControl.createServerContext();
	String mMessage = context.extractMetadata(ServerMetadata.DEVICE_ID, 0);
	context.close();
	
	AbstractHttpEntity entity = null;
	// getBytes uses the platform default charset, and the id is sent as the plain-text body.
	entity = new ByteArrayEntity(mMessage.getBytes());
	entity.setContentType("text/plain");
     
   
	httpPost.setEntity(entity);
	

	HttpResponse response = null;
	try {
	    // A network error is printed and the method then returns because the response is null;
	    // nothing is retried.
	    response = httpClient.execute(httpPost);
	} 
	catch (IOException e) {
            e.printStackTrace();
       }
	
	if (response == null) {
		return;
	}
	
	response.getStatusLine().getStatusCode();
	
    try {
		// Reading the whole body consumes the entity, which the client needs before the connection
		// can be reused.
		EntityUtils.toString(response.getEntity());
	} catch (IOException e) {
	}
    
   
  }

   
  /**
   * Server lifecycle callbacks: a start launches the album-art copy and rescan, and scan
   * completion adds a .nomedia file to the art cache.
   */
  private LocalServerListener mServerListener = new LocalServerAdapter() {
	 
    @Override
    public void onLocalServerStarted(LocalServer server) {
           createThumbnailFiles();
    }
    
  
    @Override
    public void onLocalServerScanStarted(LocalServer server) {
    }


    @Override
    public void onLocalServerScanProgress(LocalServer server, int music, int videos, int pictures) {
      super.onLocalServerScanProgress(server, music, videos, pictures);
    }


    @Override
    public void onLocalServerScanCompleted(LocalServer server) {
    	createHideMediaFile();
    }
 
  };
  
  
  /**
   * Status listener attached to mServerContext; only the detection callback does any work.
   */
  private ServerStatusListener mServerStatusListener = new ServerStatusListener() {
	  
	   
	    @Override
	    public void onServerUpdated(ServerContext ctx, Bookmark serverBM, Set<Bookmark> removedItemBM) {
	     
	    }

	    @Override
	    public void onServerOfflineLoaded(ServerContext ctx, Bookmark serverBM) {
	      
	    }

	    @Override
	    public void onServerLost(ServerContext ctx, Bookmark serverBM) {
	
	    }

	    // Remembers the bookmark of the local media server once it is detected
	    @Override
	    public void onServerDetected(ServerContext ctx, Bookmark serverBM) {
	    	
	    	// A separate context inspects the detected server, so the shared context is moved only
	    	// when the server is this device.
	    	ServerContext checkServerContext = MediaControl.createServerContext();
	    	if(checkServerContext != null)
	    	{
	    	  if ( checkServerContext.goBookmark(serverBM) )
	    	  {
	    		String isLocal = checkServerContext.extractMetadata(DeviceMetadata.IS_LOCAL_DEVICE, 0);
	    		// Only the local device's bookmark is kept and remote servers are ignored; if the
	    		// local server is detected again, the last detection wins.
	    		if ( "true".equals(isLocal) )
	    		{
	    			ctx.goBookmark(serverBM);
	    			serverBookmark = serverBM;
	    		}
	    	  }
	    	  checkServerContext.close();
		}
		  
	    }
	         	
  
  };
  
  /**
   * Called only after the server is running; the context created here is closed again in the stop
   * branch of startServer.
   */
  private void addServerStatusListener() {
	 	 
      	mServerContext = MediaControl.createServerContext();
          mServerContext.addServerStatusListener(mServerStatusListener);
	 
  }
 
  /**
   * initiates rescan of the whole media library
   */
  private void scan() {
    // Asks the local server to rebuild its whole library.
    MediaControl.getMediaServer().rescan();
  }

  /**
   * Create and start embedded NMC
   * @param bStart
   */
  public void startNMC(boolean bStart) {
 		  	  
	  // Starts only when neither mode is running. The flag is set before init, so it stays true
	  // even if the start throws.
	  if(bStart && !mNMCStarted && !mServerStarted){
			mNMCStarted = true;
		    try {
		      MediaControl.init(mApplicationContext);
		      MediaControl.addStateListener(this);
		      MediaControl.start(mApplicationContext, settings);
		    }
		    catch (Throwable err) {
		      err.printStackTrace();
		    }
		    
	  }else if(!bStart && mNMCStarted){

			// The flag is cleared before stopping, so a stop that throws still counts as stopped.
			mNMCStarted = false;
		    try {
		      MediaControl.stop();
		      MediaControl.removeStateListener(this);
		    }
		    catch (Throwable err) {
		      err.printStackTrace();
		    }
		    
	  }

  }

  
  // Convert a local file path to a URI on the media server
  public static String getURIFromPath(String path) {
	  // Returns null for a null path, for a file the server has no bookmark for, or when the
	  // server addresses cannot be read.
	  String uri = null;
  
	  if (path != null) {
	    ServerContext uriContext = MediaControl.createServerContext();
	    // The server's bookmark for the file selects the item whose resources are read below.
	    String fileBookmark = MediaControl.getMediaServer().getLocalFileBookmark(path);
	    if (fileBookmark != null) {
	      Bookmark bookmark = Bookmark.toBookmark(fileBookmark);
	      uriContext.goBookmark(bookmark);
	      if (uriContext != null) {
	        int bestResolutionIndex = -1;
	        boolean picture = false;
	        // The first resource's media type decides whether a resolution search is needed; any
	        // type containing "Image" counts as a picture.
	        uri = uriContext.extractMetadata(MediaResource.RESOURCE_MEDIA_TYPE, 0);
	        if (uri != null && uri.contains("Image"))
	          picture = true;
	        // The default result is the first resource's URI.
	        uri = uriContext.extractMetadata(MediaResource.RESOURCE_URI, 0);
	        if (picture) {
	          // Find best match in resolution from a set of allowed resolutions
	          int bestWidth = 0, bestHeight = 0;
	          // At most ten resources are checked, and the loop stops at the first one without a
	          // resolution.
	          for (int i = 0; i < 10; i++) {
	            String res = uriContext.extractMetadata(MediaResource.RESOURCE_RESOLUTION, i);
	            if (res == null)
	              break;
	            else {
	              try {
	                // Splits "WxH", so "1280x720" gives width 1280 and height 720; values that do
	                // not parse are skipped.
	                String strWidth = res.replaceFirst("x.*$", "");
	                String strHeight = res.replaceFirst("^.*x", "");
	                int width = Integer.parseInt(strWidth);
	                int height = Integer.parseInt(strHeight);
	                // Keeps the largest size within the limits, and both dimensions must grow.
	                // With 1920x1080 limits, resolutions 640x480, 1920x1080 and 3840x2160 select
	                // index 1; a lone 4000x3000 leaves the default URI in place.
	                if ( (width > bestWidth) && (width <= pMaxWidth) && (height > bestHeight) && (height <= pMaxHeight)){
	                  bestResolutionIndex = i;
	                  bestWidth = width;
	                  bestHeight = height;
	                }
	              }
	              catch (NumberFormatException e) {
	              }
	            }
	          }
	          if (bestResolutionIndex >= 0) {
	            String res_uri = uriContext.extractMetadata(MediaResource.RESOURCE_URI, bestResolutionIndex);
	            if (res_uri != null)
	              uri = res_uri;
	          }
	        }

	      }
	      if (uri != null) {
	        String result = MediaControl.ioCtl("GetServerAddresses", null);
	        if (result != null) {
	          String[] array = result.split(",");
	          for (int i=0; i<array.length; i++) {
	            // Don't repace IP address if got 127.0.0.1
	            if (!array[i].contains("127.0.0.1")) {
	              uri = uri.replaceFirst("127.0.0.1:[0-9]+", array[i]);
	            }
	          }
	        }
	        else {
	          // Don't give out 127.0.0.1 URIs
	          uri = null;
	        }
	      }
	    }
	    if (uriContext != null)
	      uriContext.close();
	  }
	  return uri;
      
  }
  
  // Convert a local file path to a thumbnail URI
  public synchronized String getThumbnailURIFromPath(String path) {
	// Synchronized with the other users of mServerContext because it moves that shared context
	// between bookmarks.
	String uri = null;
	if (path != null) {
	  // Returns null until the server context exists and the local server has been detected.
	  if ((mServerContext == null) || (serverBookmark == null) )
	    return null;
	
	  // The context is moved first to the local server and then to the file's item.
	  mServerContext.goBookmark(serverBookmark);
	  // Unlike getURIFromPath, the path is looked up with its spaces encoded.
	  String encodedPath = encodePath(path);
	  String fileBookmark = MediaControl.getMediaServer().getLocalFileBookmark(encodedPath);
	  if (fileBookmark != null) {
	    Bookmark bookmark = Bookmark.toBookmark(fileBookmark);
	    mServerContext.goBookmark(bookmark);
	    if (mServerContext != null) {
	      // Requests the best thumbnail for the item on the server; a null info leaves the result
	      // null.
	      ThumbnailInfo thumbnailInfo = mServerContext.getBestThumbnailUri(ThumbnailType.ITEM_ON_SERVER, "", 0, false);
	      if (thumbnailInfo != null)
	        uri = thumbnailInfo.url;
	    }
	    if (uri != null) {
	      // Same loopback replacement as in getURIFromPath, and the result is null when no
	      // addresses can be read.
	      String result = MediaControl.ioCtl("GetServerAddresses", null);
	      if (result != null) {
	        String[] array = result.split(",");
	        for (int i=0; i<array.length; i++) {
	          // Don't repace IP address if got 127.0.0.1
	          if (!array[i].contains("127.0.0.1")) {
	            uri = uri.replaceFirst("127.0.0.1:[0-9]+", array[i]);
	          }
	        }
	      }
	      else {
	        // Don't give out 127.0.0.1 URIs
	        uri = null;
	      }
	    }
	  }
	}
	
	return uri;
  }
  
  // helper func for encoding
  private static String encodePath(String path) {
	  // Rebuilds the path from its non-empty segments and escapes only spaces. For example,
	  // "/sdcard//My Music/a b.mp3" becomes "/sdcard/My%20Music/a%20b.mp3", and a null or
	  // slash-only path gives an empty string.
	  String newPath = "";
	  if (path != null) {
	    String[] names = path.split("/");
	    if (names != null && names.length > 0) {
	      for (int i = 0; i < names.length; i++) {
	        if (names[i] != null && names[i].length() > 0){
	          newPath += "/" + names[i].replace(" ", "%20");
	        }
	      }
	    }
	  }
	  return newPath;
  }
  
  /**
   * Returns the highest resource bitrate divided by the scaled Wi-Fi link speed. The result is -1
   * when the context, path or bandwidth is missing or the metadata is not media-object metadata.
   * It is -2 when no positive bitrate is found, which includes a missing file bookmark or server
   * context.
   */
  public synchronized double isStreamableForMediaItemAtPath(String path, Context context) {
	  double ratio = -1;
	  
	  
	  if (context == null){
	    return ratio;
	  }
	  
	  if (path == null){
	    return ratio;
	  }
	  
		WifiManager wifiManager = (WifiManager) context.getSystemService( Context.WIFI_SERVICE);
		long bandwidth = 0;
		long videoBitRate = 0;
		
		if (wifiManager != null) {
			 WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			 if ( wifiInfo != null) {
				 int mliLinkSpeed = wifiInfo.getLinkSpeed();
				 // Link speed is in Mbps and is multiplied by 1024, so 72 Mbps gives 73728.
				 bandwidth = mliLinkSpeed * 1024;
			 }
		 }
	  if (bandwidth > 0) {
		  String fileBookmark = MediaControl.getMediaServer().getLocalFileBookmark(path);
		  if (fileBookmark != null && mServerContext != null) {
		    Bookmark bookmark = Bookmark.toBookmark(fileBookmark);
		    mServerContext.goBookmark(bookmark);
		    
		    // loadMetadata is called up to three times, and its result must be media-object
		    // metadata or the method returns -1.
		    if ((mServerContext.loadMetadata() != null) && (mServerContext.loadMetadata() instanceof MediaObjectMetadata)){
		      MediaObjectMetadata data = (MediaObjectMetadata)mServerContext.loadMetadata();
		      if (data != null) {
		        Map<String, MediaResource> resources = data.getResources();
		        Iterator<String> iter = resources.keySet().iterator();
		        // The highest bitrate across all resources is kept; a resource without a bitrate
		        // counts as 0.
		        while (iter.hasNext()) {
		          String key = iter.next();
		          MediaResource res = resources.get(key);
		          long tmpBitRate = res.getAsInt("Resource@bitrate", 0);
		          if (tmpBitRate > videoBitRate)
		            videoBitRate = tmpBitRate;
		        }
		      }
		      else {
		        return -1.0;
		      }
		    }
		    else {
		      return -1.0;
		    }
		  }	
	    
		  
		  if (videoBitRate > 0) {
		 
		    // For example, a bitrate of 36864 over a bandwidth of 73728 gives 0.5.
		    ratio = (double)videoBitRate / (double)bandwidth;
		  }
		  else {
		    // Didn't find bitrate in metadata
		    ratio = -2.0;
		  }
	  } else {
	    ratio = -1; // No bandwidth
	  }
		
	  return ratio;
  }
  /**
   * On a background thread, puts an empty .nomedia file in the album-art cache so Android's media
   * scanner skips it. Nothing is created if the folder does not exist yet.
   */
  private void createHideMediaFile(){
	  new Thread(new Runnable() {
          
          @Override
          public void run() {
        	  
        	 
                root =  Environment.getExternalStorageDirectory() + "/twonky/tmscache/albumarts"; 
                File dir = new File(root);
                
                if (dir.exists() && dir.isDirectory()){
         	       File file = new File(root + File.separator + ".nomedia");
         	       try {
         	    	 if ( !file.exists() )
         	    	   file.createNewFile();
         	       }
         	       catch (IOException e){
         	       }
               }
          }
    }).start();
	  
  }
  

  /**
   * On a background thread, copies the album file into the art cache under the song's name for
   * every song the server has no thumbnail for, then rescans. It does nothing unless the stored
   * context is an Activity.
   */
  private void createThumbnailFiles() {

			   new Thread(new Runnable() {
			          
			          @Override
			          public void run() {
			        	  
				    	  if (mApplicationContext instanceof Activity) {
				    		    MediaController mediaProvier = new MediaController((Activity)mApplicationContext);
				    		    Map<Integer,Media> albums = mediaProvier.getAlbums();
				    		    List<Media> songs = mediaProvier.getMediaAudio();
				    		    
				    		    Audio song = null;
				    		    String url = null;
				    		
				    		    for (Media  media: songs) {
				    				// Each entry is cast to Audio so its albumId and path can be
				    				// read.
				    				song = (Audio)media;

				    		    	url = getThumbnailURIFromPath( song.path );

				    		    	if(url == null){
				    	                // albumId is parsed to an int key into the albums map. For
				    	                // example, song "a.mp3" in album 7 copies album 7's path
				    	                // to "a.jpg" in the cache.
				    	                Media album = albums.get(Integer.parseInt(song.albumId));
				    	                if (album != null && album.path != null && song.name != null)
				    	                	copyThumbnail(album.path, song.name.replace(".mp3",".jpg"));
				    		    	}
				    						
				    		    }
				    		    
				    		 // The rescan follows the whole copy loop, so the server sees every
				    		 // copied file.
				    		 scan();

				    	  }
				              
			          }
			    }).start();
	  
  }

  /**
   * Copies localPath into the art cache under fileName in 1 KB chunks, overwriting any existing
   * file. All errors are swallowed, and the finally block closes whichever stream is still open.
   */
  private void copyThumbnail(String localPath, String fileName){
	  
	  root =  Environment.getExternalStorageDirectory() + "/twonky/tmscache/albumarts"; 
	  
	  InputStream in = null;
	  OutputStream out = null;
	  String outPath = root + File.separator + fileName;
	  
	  try {

		  in = new FileInputStream(localPath);

		  // write the inputStream to a FileOutputStream
		  out = new FileOutputStream(outPath);

		  byte[] buffer = new byte[1024];
		  int read;
		  // read returns -1 at end of file, and only the bytes actually read are written each
		  // time.
		  while ((read = in.read(buffer)) != -1) {

			out.write(buffer, 0, read);
		  }

		  in.close();
		  in = null;

		  out.flush();
		  out.close();
		  out = null;

	} catch (FileNotFoundException fnfe1) {

	} catch (Exception e) {
	} finally {
	  try { if (in != null) in.close(); } catch (IOException e) { }
	  try { if (out != null) out.close(); } catch (IOException e) { }

	}

  }
  
  
  /**
   * Returns a fixed user-agent token.
   */
  public String getUserAgentsAllowed(){
	  return "SEC_HHP";
  }


/**
 * State callbacks from MediaControl are accepted but do nothing.
 */
@Override
public void onRunStateChanged(MediaControl.RunState runState) {
}


@Override
public void onRestartPending(String reason) {
	
}


@Override
public void onCriticalError(String error) {
	
}


@Override
public void onNetworkConfigurationChanged() {
}
/**
 * sets maximum width and height allowed for image
 * @param maxWidth
 * @param maxHeight
 */
public static void setScreenDimensions(int maxWidth, int maxHeight) { 
	// Changes the static limits used by every later getURIFromPath call, whichever instance made
	// it.
	pMaxWidth = maxWidth;
	pMaxHeight = maxHeight;
}
}
