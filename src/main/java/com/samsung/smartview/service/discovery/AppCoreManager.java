package com.samsung.smartview.service.discovery;

import android.content.Context;
import android.os.Build;

import com.samsung.smartview.app.CompanionActivity;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconApi;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconEventListener;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AppCoreManager {
	/** Class logger.*/
	
	private final String CLASS_NAME = getClass().getSimpleName();
	/**
	 * Records go to the logger named after CompanionActivity, not to one for this class.
	 */
	private final Logger logger = Logger.getLogger(CompanionActivity.class.getName());
	
	/**Context for AppCore.*/
	private Context mContext;
	
	/**Flag describes connection AppCore*/
	private boolean mIsInitialized;
	/**Listener for get events from AppCore*/
	private TvRemoconEventListener mEventListener;
	
	/**Default region for AppCore*/
	private static final String AREA_US     = "AREA_US";
	
	protected static final String PAIRINGLIB_JNI_LIBRARY = "pairinglib-jni";
	protected static final String UPNP_LIBRARY = "UPnP";
	protected static final String REMOTEAPI_LIBRARY = "RemoteApi";
	
	
	public AppCoreManager(Context context, TvRemoconEventListener eventListener){
		// Each native library is loaded on its own. A failure is only logged and construction goes
		// on. Any later TvRemoconApi call that needs a missing library throws UnsatisfiedLinkError
		// when it is made.
		try{
			  System.loadLibrary(PAIRINGLIB_JNI_LIBRARY);
		}catch(UnsatisfiedLinkError ex){
			  logger.logp(Level.WARNING, CLASS_NAME, PAIRINGLIB_JNI_LIBRARY+ " loadLibrary Fail", ex.getMessage(), ex);
		}
			  
		try{
			  System.loadLibrary(UPNP_LIBRARY);
		}catch(UnsatisfiedLinkError ex){
			  logger.logp(Level.WARNING, CLASS_NAME, UPNP_LIBRARY+ " loadLibrary Fail", ex.getMessage(), ex);
		}
		try{
			System.loadLibrary(REMOTEAPI_LIBRARY);
		}catch(UnsatisfiedLinkError ex){
			  logger.logp(Level.WARNING, CLASS_NAME, REMOTEAPI_LIBRARY+ " loadLibrary Fail", ex.getMessage(), ex);
		}
		
		mContext = context;
		mEventListener = eventListener;
	}
	
	/**
	 * Invalidate and refresh device discovery data 
	 */
	
	public void refreshDiscovery() {
		logger.entering(CLASS_NAME, "refreshDiscovery...");
		TvRemoconApi.RefreshDiscovery();
	}
	
	
	
	public TVINFO getSavedServerInfo() {
		logger.entering(CLASS_NAME, "getSavedServerInfo");
		return TvRemoconApi.GetSavedServerInfo();
	}
	
	
	/**
	 * Init AppCore library
	 **/
	public void initializeAppCore() {

		// Guards against creating the core twice. Create runs again only after deInitializeAppCore
		// resets the flag.
		if (!mIsInitialized){
			
			//appCore constructor
			TvRemoconApi.Create(Build.MODEL, mContext.getApplicationInfo().dataDir, AREA_US);
			
			// The callback handler is set only after Create. Events go to the listener passed to
			// the constructor.
			TvRemoconApi.getinstance().setcallbackHdr(mEventListener);
			TvRemoconApi.setDataContext(mContext.getApplicationContext());
			mIsInitialized = true;
			
			logger.entering(CLASS_NAME, "initializeAppCore: created. Initialized = " + mIsInitialized);
		}
	}
	
	/**
	 * De-Init AppCore library
	 **/
	public void deInitializeAppCore() {
		
		if (mIsInitialized) {
			
			// The TV connection is closed before Destroy. The flag is cleared afterwards so
			// initializeAppCore can create the core again.
			appCoreDisconnectTV();
			
			TvRemoconApi.Destroy();
			
			mIsInitialized = false;
			
			logger.entering(CLASS_NAME, "appCoreDestroy: destroyed. Initialized = " + mIsInitialized);
		}
	}

	public void appCoreDisconnectTV() {
		logger.entering(CLASS_NAME, "appCoreDisconnectTV");

		// The close result is discarded.
		appCoreCloseConnection();
		
	}
	
	
	/***
	 * Retrieves pairing status data from TV.
	 * @return int
	 */
	
	public int getDeviceStatus() {
		logger.entering(CLASS_NAME, "getDeviceStatus() called");
		return TvRemoconApi.GetDeviceStatus();
	}
	
	
	/***
	 * Host platform can query connection status with remote TV.
	 * @return boolean isConnect
	 */

	public boolean isAppCoreConnect() {
		boolean result = TvRemoconApi.IsConnect();
		logger.entering(CLASS_NAME, "isAppCoreConnect" + result);
		return result;
	}
	
	
	/***
	 * close Tv Connection
	 * @return int
	 */
	public int appCoreCloseConnection() {
		int result = TvRemoconApi.CloseConnection();
		logger.entering(CLASS_NAME, "appCoreCloseConnection result = " + result);

		return result;
	}

	
	
	/***
	 * Host platform can request pairing status with remote TV when it needs pairing status.
	 * @return int
	 */
	public int requestDeviceStatus() {
		return TvRemoconApi.RequestDeviceStatus();
	}
	
	/***
	 * here comes version from core Library
	 * @return returns version core library
	 */
	public float getCoreLibVersion() {
		logger.entering(CLASS_NAME, "getCoreLibVersion() called");

		return TvRemoconApi.GetCoreLibVersion();
	}
		
	
	/***
	 * @return HOST deviceID
	 */
	public String getUUID() {
		logger.entering(CLASS_NAME, "getUUID() called");

		return TvRemoconApi.GetUUID();
	}
	
	
	public TVINFO[] getServerInfoArray() {
	
		logger.entering(CLASS_NAME, "getServerInfoArray");
		return TvRemoconApi.GetServerInfoArray();
	}

	public TVINFO getServerInfo() {
		logger.entering(CLASS_NAME, "getServerInfo");
		return TvRemoconApi.GetServerInfo();
	}
}
