/*
 * Loads the native library once, installs platform resources and optionally a local media server,
 * then starts the native control layer with a command line built from merged settings. A private
 * status listener, registered after the first successful start, keeps run-state flags under
 * mRunStateLock so that stop() can block until the native side reports STOPPED or an error.
 * restart() relies on the subset of settings saved at that first start. Optional DTCP support is
 * reached through reflection, and its events are forwarded to observers through a dynamic proxy.
 * Cloud settings must be set before init or start for a cloud service to be created.
 */
package com.pv.twonky.mediacontrol;

import com.pv.download.DownloadNotificationListener;
import com.pv.nmc.tm_dms_cp_j;
import com.pv.nmc.tm_nmc_common_j;
import com.pv.nmc.tm_nmc_stateListenerInterface;
import com.pv.nmc.tm_nmc_twonkyLibStatusListenerInterface;
import com.pv.twonky.cloudservice.CloudService;
import com.pv.twonky.downloadmanager.DMHelper;
import com.pv.twonky.downloadmanager.DMHelperImpl;
import com.pv.twonky.localrenderer.GoogleCastService;
import com.pv.twonky.localserver.LocalServer;
import com.pv.twonky.localserver.LocalServerOption;
import com.pv.twonky.localserver.LocalServerSettings;
import com.pv.twonky.localserver.impl.TwonkyLocalServer;
import com.pv.twonky.localserver.impl.TwonkyLocalServerImpl;
import com.pv.twonky.mediacontrol.impl.MediaControlDelegate;
import com.pv.twonky.mediacontrol.impl.PlatformUtils;
import com.pv.types.tm_boolean_class_j;
import com.pv.types.tm_int64_class_j;
import com.pv.types.tm_string_class_j;
import com.pv.util.Log;
import com.pv.util.ObserverSet;
import com.pv.util.TextUtils;
import com.pv.util.ThreadUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

class MediaControlImpl implements MediaControlDelegate {
    private static final String TAG = "MediaControlImpl";
    
    /**
     * Static lock shared by all instances; it guards the library load, resource and server
     * installation, and start, stop and restart. Java monitors are reentrant, so the nested
     * install methods can take it again.
     */
    private static final Object LOCK = new Object();
    
    /**
     * Volatile so the unlocked first check in loadLibrary sees a load completed by another thread.
     */
    private static volatile boolean sLibraryLoaded = false;
    
    /**
     * Set by the run-state listener when the native side reports UNKNOWN or a critical error; it
     * ends the wait in waitUntilStopped just as mStopped does.
     */
    private boolean mError;
    
    /**
     * Created once by setupRunStateListener after the first successful start, and registered like
     * any application listener.
     */
    MediaControlStatusListener mListener;
    
    private boolean mRunning;
    private Object mSavedContext;
    private String mSavedExePath;
    private boolean mSavedStartServer;
    /**
     * Subset of the startup settings whose keys appear in RESTART_SETTINGS. It stays null until a
     * start succeeds, and restart then fails with POWER_DOWN.
     */
    private Map<Object, String> mSavedSettings;
    /**
     * Once true, installMediaServer skips init, so the local server is initialized at most once
     * per instance.
     */
    private boolean mMediaServerInstalled = false;
    /**
     * True between a successful nativeInit and stop(); checkInit gates context creation on it, and
     * start() does nothing more while it is set.
     */
    private boolean mStarted = false;
    /**
     * Each map ties an application listener to the native wrapper built for it, so removal can
     * unregister that same object; state callbacks are enabled only while the first map is
     * non-empty.
     */
    private final Map<MediaControlStatusListener, tm_nmc_stateListenerInterface> mStateListenerMap = new HashMap<MediaControlStatusListener, tm_nmc_stateListenerInterface>();
    private final Map<MediaControlStatusListener, tm_nmc_twonkyLibStatusListenerInterface> mTwonkyLibListenerMap = new HashMap<MediaControlStatusListener, tm_nmc_twonkyLibStatusListenerInterface>();
    /**
     * One traced wrapper per TraceMode around the single mMediaServer, so getMediaServer returns
     * the wrapper for the current trace mode.
     */
    private final Map<TraceMode, LocalServer> mMediaServers = new EnumMap<TraceMode, LocalServer>(TraceMode.class);
    private TwonkyLocalServer mMediaServer;
    
    private ObserverSet<MediaControl.MediaControlEventListener> mObservers = new ObserverSet<MediaControl.MediaControlEventListener>(MediaControl.MediaControlEventListener.class);
    
    /**
     * Keys copied into mSavedSettings for restart. Lookup uses equals, so the strings match what
     * addSettings stores and the LocalServerOption entries match server options. For example, if
     * start used v=3 and enablereporting=1, restart keeps v=3 but drops enablereporting because it
     * is not listed.
     */
    private Object[] RESTART_SETTINGS = new Object[] {
    		"v", "vlevel",
            "logfile",
            LocalServerOption.INI_NAME,
            LocalServerOption.APP_DATA_DIRECTORY,
            LocalServerOption.DATABASE_DIRECTORY,
            LocalServerOption.CACHE_DIR,
    };
    
    /**
     * Guards mStopped, mRunning and mError; waitUntilStopped waits on it and the run-state
     * listener notifies it.
     */
    private Object mRunStateLock = new Object();
    /**
     * Starts true, so stop() before any start returns without waiting.
     */
    private boolean mStopped = true;
    
    private void setupRunStateListener() {
        mListener = new MediaControlStatusAdapter() {
            @Override
            public void onRunStateChanged(MediaControl.RunState state) {
                Log.d(TAG, "onRunStateChanged(" + state + ")");
                // The reported state is only logged; the flags come from a fresh getRunState()
                // query. All three flags are cleared first, and the switch then sets the matching
                // ones, so a state outside the switch leaves them all false and waiters keep
                // waiting.
                synchronized (mRunStateLock) {
                    mStopped = false;
                    mRunning = false;
                    mError = false;
                    switch (getRunState()) {
                    case STOPPED:
                        mStopped = true;
                        break;
                    case RUNNING:
                        mRunning = true;
                        // Reaching RUNNING, which includes the end of a restart, lets the cloud
                        // service re-register with the server.
                        if (mCloudService != null) {
                        	mCloudService.onServerRestart();
                        }
                        break;
                    case UNKNOWN:
                        mStopped = true;
                        mError = true;
                    }
                    // Wakes any thread blocked in waitUntilStopped so it can recheck the flags.
                    mRunStateLock.notifyAll();
                }
            }
            
            @Override
            public void onCriticalError(String msg) {
                Log.e(TAG, "onCriticalError(" + msg + ")");
                // A critical error counts as both stopped and failed, so a pending stop() returns
                // instead of waiting.
                synchronized (mRunStateLock) {
                    mStopped = true;
                    mRunning = false;
                    mError = true;
                    mRunStateLock.notifyAll();
                }
            }
            
            @Override
            public void onRestartPending(String reason) {
                Log.d(TAG, "onRestartPending(" + reason + ")");
            }
        };
        // The flags are reset before registering so stale values from an earlier run do not end
        // the next wait early.
        mStopped = false;
        mRunning = false;
        mError = false;
        
        addStateListener(mListener);
        // The native state may have changed before this listener existed, so the current state is
        // replayed unless it is already STOPPED.
        if (getRunState() != MediaControl.RunState.STOPPED) {
            mListener.onRunStateChanged(getRunState());
        }
    }
    
    /**
     * Blocks until the listener reports a stop or an error. An interrupt is swallowed and the wait
     * resumes, and it returns at once if a flag is already set.
     */
    private void waitUntilStopped() {
        Log.d(TAG, "waitUntilStopped() called");
        synchronized (mRunStateLock) {
            while (!mStopped && !mError) {
                try {
                    mRunStateLock.wait();
                } catch (InterruptedException ie) {
                }
            }
        }
        Log.d(TAG, "waitUntilStopped() returning");
    }
    
    /**
     * Double-checked locking: the fast path reads the volatile flag without the lock, and the
     * second check stops two threads from both loading the library.
     */
    private static void loadLibrary() {
        if (!sLibraryLoaded) {
            synchronized (LOCK) {
                if (!sLibraryLoaded) {
                    System.loadLibrary("twonky-jni");
                    sLibraryLoaded = true;
                }
            }
        }
    }
    
    /**
     * Returns false and logs when PlatformUtils reports that resource installation failed; start()
     * then aborts before nativeInit.
     */
    private boolean installResources(Object context){        
        synchronized(LOCK){
            if(!PlatformUtils.instance().installResourcesIfNeeded()){
                Log.e(TAG, "failed to install resources.");
                return false;
            }                
        }
        return true;
    }
    
    /**
     * Creates the shared server object lazily, the same one getMediaServer wraps, and initializes
     * it once with the host context. Without server resources it sets FAILED and returns false,
     * and because the installed flag stays false a later call tries again.
     */
    private boolean installMediaServer(Object context, LocalServerSettings settings) {
        synchronized (LOCK) {
            if (!mMediaServerInstalled) {
                if (mMediaServer == null) {
                    mMediaServer = new TwonkyLocalServerImpl(this);
                }
                
                if(PlatformUtils.instance().hasServerResources()){
                    mMediaServer.init(PlatformUtils.instance().hostContext(context), settings);                
                    mMediaServerInstalled = true;
                }else{
                    Log.e(TAG, "trying to start server without server resources.");
                    MediaControlResult.setLastResult(MediaControlResult.FAILED);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Set in init by reflection. While it or mDTCPWrapperObj is null, getDTCPID and
     * getDTCPActivationStatus return null.
     */
    Class<?> dtcpWrapperClass = null;
    private Object mDTCPWrapperObj;
    
    /**
     * Builds a proxy for the wrapper's nested listener interface and registers it through the
     * static addEventListener, invoked with a null receiver. mDtcpListener is assigned before that
     * call, and observers can be added only once it is non-null.
     */
    protected void createDtcpListener(){
        Log.v(TAG, "createDtcpListener()");
        try {
            Class<?> dtcpWrapperListenerClass = Class
                    .forName("com.pv.twonky.dtcpu.DTCPUWrapper$DTCPEventListener");
            if(dtcpWrapperListenerClass != null) {
                mDtcpListener = getDTCPEventHandler(dtcpWrapperListenerClass);
                Method addListenerMethod = dtcpWrapperClass.getMethod("addEventListener", 
                        dtcpWrapperListenerClass);

                addListenerMethod.invoke(null, mDtcpListener);
                Log.i(TAG, "DTCP Activation event listener added");
            } else {
                Log.w(TAG, "Cannot add DTCP activation event listener");
            }
        } catch (Exception e) {
            e.printStackTrace();
        	Log.w(TAG, "Problem with dtcp listener", e);
        }         
    }
    
    // Dynamic proxy that forwards DTCP activation events to the registered observers
    private Object getDTCPEventHandler(Class<?> eventListenerClass){
        
        if (eventListenerClass == null)
            return null;

        // The handler dispatches on method name. Activation-complete events reach all observers;
        // activation-failed events reach them only when the first argument is an Integer.
        return Proxy.newProxyInstance(
               eventListenerClass.getClassLoader(),
               new Class[]  { eventListenerClass }, 
               new InvocationHandler() {
                  @Override
                   public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                      Log.v(TAG, "method: " + method + " args: " + args);
                      if(method != null && method.getName().equals("onDTCPActivationComplete")) {
                          mObservers.proxy().onDTCPActivationComplete(); 
                      }   
                      
                      if(method != null && method.getName().equals("onDTCPActivationFailed") && args != null && args[0] != null) {
                          if(args[0] instanceof Integer) {
                              mObservers.proxy().onDTCPActivationFailed((Integer)args[0]); 
                          } else {
                              Log.e(TAG, "Cannot send activation failed message as parameter is not an integer");
                          }
                      }    
                      // toString returns a fixed label; every other call, including the event
                      // methods, returns the proxy object itself.
                      if(method != null && method.getName().equals("toString")) {
                          return "proxiedDTCPActiovationHandler";
                      }   
                       return proxy;
                   }
               });
    }

    @Override
    public void init(Object context) {
        // Saved first so the CloudService built here or later in start() uses this context.
        mSavedContext=context;
        try{
        	// Order matters: the wrapper is created and initialized, the native library is loaded,
        	// the user agent is set, and then the listener is registered. Any exception clears
        	// mDTCPWrapperObj and skips every later step here, including the library load and
        	// cloud service creation, which start() then performs itself.
        	dtcpWrapperClass = Class.forName("com.pv.twonky.dtcpu.DTCPUWrapper");
        
            mDTCPWrapperObj = dtcpWrapperClass.newInstance();         
            
            Method dtcpInitMethod = dtcpWrapperClass.getMethod("init", Object.class);            
            dtcpInitMethod.invoke(mDTCPWrapperObj, context);
				
            // force loading the library
            loadLibrary();
				
            Method setActivationUAMethod = dtcpWrapperClass.getMethod("setActivationUserAgent"); 
            setActivationUAMethod.invoke(mDTCPWrapperObj);
            createDtcpListener();

			// instantiate CloudService.
			if (mCloudServiceSettings != null) {
				mCloudService = new CloudService(mSavedContext, mCloudServiceSettings);
			}
		} catch (Exception e) {
			mDTCPWrapperObj = null;
			if (e instanceof ClassNotFoundException) {
				Log.v(TAG, "No DTCP support, skipping DTCP initialization...");
			} else {
				Log.w(TAG, "Ignoring Exception in DTCP initialization!!", e);
			}
		}
	}
    
    private Map<String, String> mCloudServiceSettings;
    
    @Override 
    public void setCloudServiceSettings(Map<String, String> cloudServiceSettings) {
    	// Only the first non-null map is kept; later calls are ignored.
    	if (mCloudServiceSettings == null) {
    		mCloudServiceSettings = cloudServiceSettings;
    	}
    }
            
    @Override
    public boolean start(Object context, MediaControlSettings settings) {
        return start(context, settings, null, false);
    }

    @Override
    public boolean startWithServer(Object context, MediaControlSettings settings, LocalServerSettings serverSettings) {
        return start(context, settings, serverSettings, true);
    }
    
    /**
     * Joins the path and each entry as " -key value", using toString for keys so LocalServerOption
     * keys also work. For example, path /x/nmc with logfile=stdout and vlevel=2 gives "/x/nmc
     * -logfile stdout -vlevel 2" in map iteration order.
     */
    public String getStartupArgs(String exePath, Map<?, String> settings) {
        StringBuilder builder = new StringBuilder();
        
        builder.append(exePath);
        for (Map.Entry<?, String> entry : settings.entrySet()) {
            String key = entry.getKey().toString();
            String value = entry.getValue();
            builder.append(" -");
            builder.append(key);
            builder.append(" ");
            builder.append(value);
        }
        
        return builder.toString();
    }
    
    /**
     * Fetched by reflection; null when DTCP was not initialized or the call throws.
     */
    public byte[] getDTCPID() {
        byte idArray[] = null;
        if(dtcpWrapperClass != null && mDTCPWrapperObj != null){
            try {
                Method getDTCPIDMethod = dtcpWrapperClass.getMethod("getDTCPID");
                idArray = (byte[]) getDTCPIDMethod.invoke(mDTCPWrapperObj);
            } catch (Exception e) {
                Log.e(TAG, "DTCP can't find method", e);
            }
            
        } else {
            Log.e(TAG, "DTCP is not initialized");
        }
        return idArray;
    }
    
    /**
     * Copies server options unchanged, keyed by LocalServerOption, and does nothing for null
     * settings.
     */
    private static void addSettings(Map<Object, String> allSettings, LocalServerSettings settings) {
        if (settings != null) {
            for (Map.Entry<LocalServerOption, String> entry : settings.getOptionMap().entrySet()) {
                allSettings.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Maps typed settings to the short native keys v, vlevel and enablereporting. Extra properties
     * go in last, so an extra entry with one of those keys replaces the typed value.
     */
    private static void addSettings(Map<Object, String> allSettings, MediaControlSettings settings) {
        if (settings != null) {
            if (settings.getLogSources() != null) {
                allSettings.put("v", Integer.toString(MediaControlSettings.LogSource.getCode(settings.getLogSources())));
            }
            if (settings.getLogLevel() != null) {
                allSettings.put("vlevel", Integer.toString(settings.getLogLevel().getLevel()));
            }
            if (settings.getMediaFusionReporting() != null) {
                allSettings.put("enablereporting", Integer.toString(settings.getMediaFusionReporting().getCode()));
            }
            allSettings.putAll(settings.extraProperties());
        }
    }

    private boolean start(Object context, MediaControlSettings settings, 
            LocalServerSettings serverSettings,
            boolean startServer) {
        
        // PlatformUtils is initialized before any other PlatformUtils call in this method.
        PlatformUtils.init(PlatformUtils.instance().hostContext(context));
        // start from the default server settings and overlay the given ones
        LocalServerSettings combinedServerSettings = PlatformUtils.instance().newDefaultMediaServerSettings();
        if (serverSettings != null) {
            for (Map.Entry<LocalServerOption, String> entry : serverSettings.getOptionMap().entrySet()) {
                combinedServerSettings.setOption(entry.getKey(), entry.getValue());
            }
        }
        
        mSavedExePath = PlatformUtils.instance().getExePath();
        
       
        // Later puts win: logfile=stdout is the default, then server options, then control
        // settings. An extra property logfile=/tmp/a therefore replaces stdout.
        Map<Object, String> allSettings = new HashMap<Object, String>();
        allSettings.put("logfile", "stdout");
        addSettings(allSettings, combinedServerSettings);
        addSettings(allSettings, settings);
        
        loadLibrary();
        
        // Creates the cloud service here when init did not, for example because DTCP classes were
        // absent.
        if (mCloudService == null && mCloudServiceSettings != null) {
        	mCloudService = new CloudService(mSavedContext, mCloudServiceSettings);
        }
        
        // Cleared so a failure code read after this call comes from this start.
        MediaControlResult.clearLastResult();
        String cmdLineArgs;
        synchronized (LOCK) {
                   
            if(!installResources(context)){
                return false;
            }
            //start local server
            if(startServer){
                if(!installMediaServer(context, combinedServerSettings)){
                    return false;
                }            
            }
            
            // Only the first start runs nativeInit; a second call returns true and ignores its new
            // settings.
            if (!mStarted) {
                cmdLineArgs = getStartupArgs(mSavedExePath, allSettings);                
                Log.d(TAG, "cmdLineArgs= " + cmdLineArgs);
                // The second argument is true when no local server was requested.
                mStarted = MediaControlResult.check(tm_nmc_common_j.nativeInit(cmdLineArgs, !startServer, false));
                Log.d(TAG, "nativeInit => " + MediaControlResult.getLastResult());
                if (mStarted) {
                    if (settings!=null && settings.getUserAgent() != null) {
                        ioCtl("SetNMCUserAgent " + settings.getUserAgent());
                    }
                    // Listeners added before start asked for callbacks before native init, so
                    // callbacks are enabled again here.
                    if (!mStateListenerMap.isEmpty()) {
                        tm_nmc_common_j.enableStateCallback();
                    }
                    mSavedStartServer = startServer;
                    if (mSavedSettings == null) {
                        mSavedSettings = new HashMap<Object, String>();
                    } else {
                        mSavedSettings.clear();
                    }
                    // Keeps only the restart keys; the cleared map means values from an earlier
                    // start do not linger.
                    for (Object key : RESTART_SETTINGS) {
                        if (allSettings.containsKey(key)) {
                            mSavedSettings.put(key, allSettings.get(key));
                        }
                    }
                    Log.i(TAG, "Saved settings : " + mSavedSettings);
                    mSavedContext = context;
                    //setup a listener to track the run state
                    if (mListener == null) setupRunStateListener();
                    
                    //Log the Version Number
                    String version = MediaControl.getVersion();
                    Log.d(TAG,"NMC started. Version: "+version);
                    
                    //Log the Long Version Number
                    String versionLong = MediaControl.getVersionLong();
                    Log.d(TAG,"NMC started. Version Long: "+versionLong);
                    
                    PlatformUtils.instance().startWifiMonitor(context);
                    
                  // A new cast service is created and started on each successful start; restart
                  // reuses this instance.
                  mGoogleCastService=new GoogleCastService(context);
                  mGoogleCastService.startService();
                } 
            }
        }
        return mStarted;
    }
    
    @Override
    public void stop() {
        synchronized (LOCK) {
            if (mStarted) {
                mStarted = false;  
                mRunning=false;
                mGoogleCastService.stopService();
                Log.d(TAG,"Wifi Monitor Stopped");
                PlatformUtils.instance().stopWifiMonitor();
                Log.d(TAG,"nativeExit() called");
                tm_nmc_common_j.nativeExit();
                Log.d(TAG,"nativeExit() returned");
                ContextBaseImpl.invalidateAllContexts();
                Log.d(TAG,"Receiver for Connection Status Unregistered");
            }
        }
        //stop is asynchronous
        waitUntilStopped();
    }
    
    private GoogleCastService mGoogleCastService;
    
    /**
     * Stops, pauses five seconds, then reruns nativeInit with the saved path, settings and server
     * choice. It does not reinstall the server, set the user agent or recreate the listener, and
     * it reuses mSavedContext.
     */
    @Override
    public boolean restart() {
        //wait a certain time before restarting twonky
        stop();
        ThreadUtils.sleep(5000);
        
        synchronized (LOCK) {
            if (mSavedSettings == null) {
                MediaControlResult.setLastResult(MediaControlResult.POWER_DOWN);
            } else {
                String cmdLineArgs = getStartupArgs(mSavedExePath, mSavedSettings);
                // The flags are reset before nativeInit so a later stop() waits for a fresh
                // STOPPED report.
                mStopped = false;
                mRunning = false;
                mError = false;
                Log.d(TAG, "restart cmdLineArgs= " + cmdLineArgs);        
                mStarted = MediaControlResult.check(tm_nmc_common_j.nativeInit(cmdLineArgs, !mSavedStartServer, false));
                Log.d(TAG, "restart nativeInit => " + MediaControlResult.getLastResult());
                if (mStarted) {
                    if (!mStateListenerMap.isEmpty()) {
                        tm_nmc_common_j.enableStateCallback();
                    }
                    PlatformUtils.instance().startWifiMonitor(mSavedContext);
                   mGoogleCastService.startService();
                }
                
                return mStarted;
            }
        }
        return false;
    }
    
    /**
     * Sets POWER_DOWN and returns false before start succeeds or after stop().
     */
    private boolean checkInit() {
        if (!mStarted) {
            Log.w(TAG, "Media Control is not started");
            MediaControlResult.setLastResult(MediaControlResult.POWER_DOWN);
            return false;
        }
        return true;
    }
    
    @Override
    public void addStateListener(final MediaControlStatusListener listener) {
        // The native library is loaded here because listeners may be registered before start().
        loadLibrary();
        tm_nmc_stateListenerInterface l = new tm_nmc_stateListenerInterface(){
            public void stateCallback(String key, String value){
                // Native callbacks arrive as key/value pairs; each known key maps to one listener
                // method, and unknown keys are only logged.
                if("NMCRunState".equals(key)) {
                    listener.onRunStateChanged(MediaControl.RunState.toRunState(value));
                }else if("NMCNetworkChange".equals(key)){
                    listener.onNetworkConfigurationChanged();
                }else if("NMCCriticalError".equals(key)){
                    listener.onCriticalError(value);
                } else if("NMCRestartPending".equals(key)) {
                    listener.onRestartPending(value);
                }else{
                    Log.e(TAG, "Unknown NMC state callback: " + key + ".");
                }
            }
        };
        
        // State callbacks are enabled only when the first listener is added, matching the disable
        // in removeStateListener.
        boolean wasEmpty = mStateListenerMap.isEmpty();
        mStateListenerMap.put(listener, l);
        tm_nmc_common_j.registerStateListener(l);
        if (wasEmpty) {
            tm_nmc_common_j.enableStateCallback();
        }
        
        // also listen to Twonky library status events; a library error is reported as critical error
        tm_nmc_twonkyLibStatusListenerInterface s = new tm_nmc_twonkyLibStatusListenerInterface(){
			// Only status 1 reaches the listener, as a critical error; the other two recognized
			// codes are only logged.
			public void libStatusCallback(int status) {
				if (65537 == status) {
					Log.v(TAG, "libStatusCallback TWONKYLIB_STOPPED");
				} else if (65536 == status) {
					Log.v(TAG, "libStatusCallback TWONKYLIB_STARTED");
				} else if (1 == status) {
					Log.e(TAG, "libStatusCallback TWONKYLIB_ERROR");
					listener.onCriticalError("Twonky Error");
				}
			}
        };
        mTwonkyLibListenerMap.put(listener, s);
        tm_nmc_common_j.registerTwonkyLibListener(s);
    }
    
    @Override
    public void removeStateListener(MediaControlStatusListener listener) {
        // Unregisters the exact wrappers stored for this listener, and disables state callbacks
        // once none remain. Unknown listeners are ignored.
        tm_nmc_stateListenerInterface l = mStateListenerMap.remove(listener);
        if (l != null) {
            tm_nmc_common_j.unregisterStateListener(l);
            if (mStateListenerMap.isEmpty()) {
                tm_nmc_common_j.disableStateCallback();
            }
        }
        
        // also unregister the library status listener
        tm_nmc_twonkyLibStatusListenerInterface s = mTwonkyLibListenerMap.remove(listener);
        if (s != null) {
            tm_nmc_common_j.unregisterTwonkyLibListener(s);
        }
    }
    
    @Override
    public RendererContext createRendererContext() {
        // Returns null with POWER_DOWN before start. setThis receives the traced wrapper so the
        // implementation can hand out the wrapped reference instead of itself.
        if (!checkInit()) {
            return null;
        }
        RendererContextImpl context=RendererContextImpl.createRendererContext();
        RendererContext wrapped= TraceMode.wrap(context, "RendererContext");
        context.setThis(wrapped);
        return wrapped;
    }
    
    @Override
    public ServerContext createServerContext() {
        if (!checkInit()) {
            return null;
        }
        ServerContextImpl context = ServerContextImpl.createServerContext();
        ServerContext wrapped = TraceMode.wrap(context, "ServerContext");
        context.setThis(wrapped);
        return wrapped;
    }
    
    @Override
    public LocalServer getMediaServer() {
        // Wrappers are cached by the current trace mode. setThis points the shared server at the
        // wrapper created most recently.
        LocalServer server = mMediaServers.get(TraceMode.getTraceMode());
        if (server == null) {
            if (mMediaServer == null) {
                mMediaServer = new TwonkyLocalServerImpl(this);
            }
            server = TraceMode.wrap(mMediaServer, "TwonkyLocalServer");
            mMediaServers.put(TraceMode.getTraceMode(), server);
            mMediaServer.setThis(server);
        }
        return server;
    }
    
    @Override
    public DMHelper getDMHelper(Object appContext) {
        return DMHelperImpl.getInstance(appContext);
    }
    
    @Override
    public DMHelper getDMHelper(Object appContext, DownloadNotificationListener downloadStatusListener) {
        return DMHelperImpl.getInstance(appContext, downloadStatusListener);
    }
    
    @Override
    public String ioCtl(String strParam, final String defaultValue) {
        loadLibrary();
        tm_string_class_j str = new tm_string_class_j(null);
        MediaControlResult.check(tm_dms_cp_j.tm_dmscp_ioctl_jni(0, strParam, 0, str));
        return str.Value != null && str.Value.length() != 0  ? str.Value : defaultValue;
    }
    
    @Override
    public int ioCtl(String strParam, final int defaultValue) {
        loadLibrary();
        int retVal = defaultValue;
        tm_string_class_j str = new tm_string_class_j(null);
        MediaControlResult.check(tm_dms_cp_j.tm_dmscp_ioctl_jni(0, strParam, 0, str));
        if(str.Value != null && str.Value.length() != 0) {
            try {
                retVal = Integer.parseInt(str.Value);
            } catch(Exception e) {
                Log.w(TAG, "ioCtl("+strParam+") returned a non-integer value: "+str.Value);
            }
        }
        return retVal;
    }
    
    
    @Override
    public boolean ioCtl(String strParam) {
        loadLibrary();
        boolean res = false;
        if(!TextUtils.isEmpty(strParam)){            
            tm_string_class_j str = new tm_string_class_j(null);
            res = MediaControlResult.check(tm_dms_cp_j.tm_dmscp_ioctl_jni(0, strParam, 0, str));
        }else{            
            MediaControlResult.setLastResult(MediaControlResult.INVALID_PARAM);
        }
        return res;
    }
    
    @Override
    public AsyncOperation ioCtlAsync(String command, AsyncListener<? super String> listener, long timeout) {
        loadLibrary();
        AsyncHandler.IdentityHandler<String> handler = new AsyncHandler.IdentityHandler<String>(listener);
        
        boolean success = MediaControlResult.check(tm_dms_cp_j.tm_dmscp_ioctl_async_jni(0, command, handler, AsyncHandler.toInt(timeout), handler.getIdHolder()));
        if (!success) {
            handler.release();
        }
        
        return success ? handler.wrap() : null;
    }
    
    @Override
    public AsyncOperation ioCtlIntAsync(String command, AsyncListener<? super Integer> listener, long timeout) {
    	loadLibrary();
        AsyncHandler.StringToIntHandler handler = new AsyncHandler.StringToIntHandler(listener);
        
        boolean success = MediaControlResult.check(tm_dms_cp_j.tm_dmscp_ioctl_async_jni(0, command, handler, AsyncHandler.toInt(timeout), handler.getIdHolder()));
        if (!success) {
            handler.release();
        }
        
        return success ? handler.wrap() : null;
    }
    
    @Override   
    public String getVersion(){
        return ioCtl("GetNMCVersion", null);
    }
    
    @Override
    public String getVersionLong() {
        return ioCtl("GetNMCVersion long", null);
    }
    
    @Override
    public String getOption(String key){
        return ioCtl("GetIniProperty " + key, null);
    }
    
    /**
     * The trimmed name is used only for the enum lookup. When it is not a LocalServerOption, the
     * untrimmed original goes to the RPC, so " foo " is sent with its spaces.
     */
    @Override
    public boolean setOption(String option, String value) {
        if (option == null) return false;  // return immediately
        
        String enumOption = option.trim(); 

        try {
            // if this is a known option, use the LocalServerOption overload
            LocalServerOption myOption = LocalServerOption.valueOf(enumOption);
            
            if (myOption != null) return setOption(myOption, value);
        } catch (IllegalArgumentException e) {
            // no need to log this as error as this might very well be a possible scenario
            Log.v(TAG, "Cannot parse as valid local server option ", e);
            Log.v(TAG, "Trying it anyway");
        }
 
        return setOptionWithRpc(option, value);
    }
    
    /**
     * Builds "set_option?name=value" without escaping and sends it through the local server RPC.
     * The value is encoded as UTF-8 and decoded with the platform default charset, and a null
     * response sets FAILED.
     */
    protected boolean setOptionWithRpc(String option, String value){
        Log.d(TAG, "Setting server option: " + option.toString() + "=" + value + ".");
        boolean success = true;
        try{
            value = new String(value.getBytes("UTF-8"));
        }catch(UnsupportedEncodingException e){
            setError(MediaControlResult.FAILED, "Error converting RPC string to UTF-8.");
            return false;
        }
        
        String rpcQuery = "set_option?";
        rpcQuery += option.toString() + "=" + value;
        String resp = TwonkyLocalServer.invokeRpc(rpcQuery);
        
        if(resp == null) {
            success=false;
            setError(MediaControlResult.FAILED, "Error invoking RPC command \"" + rpcQuery  + "\".");
        }
        
        return success;
    }
    
    /**
     * A running local server takes the option directly; otherwise it is sent through the RPC path.
     */
    @Override
    public boolean setOption(LocalServerOption option, String value) {
    	if (option == null) return false;    
        
        boolean success;
        if (getMediaServer() != null && getMediaServer().isRunning()) {
        	success = getMediaServer().setOption(option, value);
        } else {
        	try{
                value = new String(value.getBytes("UTF-8"));
            }catch(UnsupportedEncodingException e){
                setError(MediaControlResult.FAILED, "Error converting RPC string to UTF-8.");
                return false;
            }

	        // create and execute query string
	    	success = setOptionWithRpc(option.toString(), value);
        }
    	
        return success;    	
    }
    
    /**
     * Records the result code and logs it, adding the description when one is given.
     */
    protected void setError(MediaControlResult err, String description) {
        MediaControlResult.setLastResult(err);
        Log.w(TAG, !TextUtils.isEmpty(description) ? err + ": " + description : err.toString());
    }

    @Override
    public MediaControl.RunState getRunState() {
        return MediaControl.RunState.toRunState(ioCtl("GetNMCRunState", null));
    }

    @Override
    public boolean checkNetworkInterfaces() {
        return ioCtl("CheckNetworkInterfaces");
    }

    @Override
    public boolean notifyNetworkChange() {
        return ioCtl("NotifyNetworkChange");
    }

    @Override
    public void notifyNetworkConnectionChange(final boolean isConnected) {
    	if (isConnected) {
    		onNetworkConnectionRestored();
    	} else {
    		onNetworkConnectionLost();
    	}
    }    

    @Override
    public boolean checkDeviceAliveStatus(String deviceDescriptionID, String deviceType, boolean forceSearch, tm_int64_class_j lastSeenTime, tm_boolean_class_j isAlive) {
        return MediaControlResult.check(tm_nmc_common_j.tm_nmc_check_device_alive_status_jni(deviceDescriptionID, deviceType, forceSearch, lastSeenTime, isAlive)); 
    }
    
    CloudService mCloudService = null;
    
    @Override
    public void addCloudStatusListener(CloudStatusListener l) {
    	if (mCloudService != null) {
    		mCloudService.addCloudStatusListener(l);
    	}
    }
    
    @Override
    public void removeCloudStatusListener(CloudStatusListener l) {
    	if (mCloudService != null) {
    		mCloudService.removeCloudStatusListener(l);
    	}
    }
    
    /**
     * Service removal runs on a new thread so the caller is not blocked.
     */
    public void onNetworkConnectionLost() {
    	if (mCloudService != null) {
    		Log.v(TAG, "Network is going down; removing services...");
    		
			new Thread(new Runnable() {
				public void run() {
					if (!mCloudService.removeAllServices()) {
						Log.w(TAG, "Removing the services on network disconnection failed!");
					}
				}
			}).start();
    	}
    }
    
    /**
     * On a new thread, restores saved descriptors if an earlier bootstrap succeeded; otherwise
     * reloads the engine.
     */
    public void onNetworkConnectionRestored() {
    	if (mCloudService != null) {
    		new Thread(new Runnable() {
				public void run() {
					boolean bootstrapSuccess = mCloudService.isBootstrapSuccessful();
					if (bootstrapSuccess) {
						Log.v(TAG, "Network is back; adding services...");
						if (!mCloudService.restoreServiceDescriptors()) {
							Log.w(TAG, "Restoring the descriptors has failed!");
						}
						
					} else {
						Log.v(TAG, "Network is up; re-initializing stack...");
						mCloudService.reloadEngine();
					}
					
				}
			}).start();
    	}
    }
    
    @Override
    public void addEventListener(MediaControl.MediaControlEventListener listener){
        if(mDtcpListener != null) {
            mObservers.add(listener);
        }
    }

    
    @Override
    public void removeEventListener(MediaControl.MediaControlEventListener listener){
        if(mDtcpListener != null) {
            mObservers.remove(listener);
        }
    }
    
    private Object mDtcpListener = null;
    
    @Override
    public MediaControl.DTCPUActivationStatus getDTCPActivationStatus() {
        MediaControl.DTCPUActivationStatus ret = null;
        if (dtcpWrapperClass != null && mDTCPWrapperObj != null) {
            try {
                Method getActivationStatusMethod = dtcpWrapperClass
                        .getMethod("getActivationStatus");
                Integer intValue = (Integer) getActivationStatusMethod.invoke(mDTCPWrapperObj);
                if (intValue != null) {
                    ret = MediaControl.DTCPUActivationStatus.parseInt(intValue);
                }
            } catch (Exception e) {
                Log.e(TAG, "DTCP can't find method", e);
            }

        } else {
            Log.e(TAG, "DTCP is not initialized");
        }
        return ret;
    }
      
}
