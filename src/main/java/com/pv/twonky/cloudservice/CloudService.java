/*
 * Connects the native LDMS layer to the shared cloud script engine, in both directions. The
 * constructor fetches the engine, initializes it with default script repository settings merged
 * with the caller's map, and passes itself as the engine's listener. Engine callbacks then drive
 * the tm_ldms_* calls: callback registration once the engine is ready, and adding, removing or
 * updating one LDMS per service. LDMS callbacks for browsing, auth info and account handling go to
 * the engine, and its error codes are translated into LDMS result codes. Service auth failures
 * become bookmarks sent to registered CloudStatusListeners, and two helpers replay add or remove
 * for every service the engine reports.
 */
package com.pv.twonky.cloudservice;

import android.content.Context;
import android.text.TextUtils;

import com.pv.nmc.LDMS;
import com.pv.nmc.LDMSAuthResult;
import com.pv.nmc.LDMSResult;
import com.pv.nmc.tm_dms_cp_j;
import com.pv.twonky.cloud.jsengine.AuthInfo;
import com.pv.twonky.cloud.jsengine.CloudScriptEngine;
import com.pv.twonky.cloud.jsengine.CloudScriptEngineListener;
import com.pv.twonky.cloud.jsengine.ScriptEngineResult;
import com.pv.twonky.mediacontrol.Bookmark;
import com.pv.twonky.mediacontrol.CloudStatusListener;
import com.pv.twonky.mediacontrol.MediaControlResult;
import com.pv.types.tm_string_class_j;
import com.pv.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *	Creates and initializes LDMS for cloud services
 */
public class CloudService extends com.pv.nmc.LDMS implements CloudScriptEngineListener {
    
    private final String TAG = this.getClass().getSimpleName();
    
    /**
     * Assigned once in initializeCloudScriptEngine from the shared instance; the LDMS callbacks
     * and public helpers below all call through it.
     */
    CloudScriptEngine mEngine;
    Context           mAppContext;
    
    /**
     * Never null after construction: it is the caller's map, or an empty map when null is passed.
     * It is read only while the constructor runs, so later edits to the caller's map have no
     * effect here.
     */
    private Map<String, String> mCloudServiceSettings;
    
    /**
     * Create/initialize cloud LDMS
     * 
     * @param context
     *            Application context
     * @param cloudServiceSettings
     *            (Optional) Optional map of CloudScriptEngine settings
     */
    public CloudService(Object context, Map<String, String> cloudServiceSettings) {
        // The cast throws ClassCastException if the argument is not an android Context.
        mAppContext = (Context) context;
        
        if (cloudServiceSettings != null) {
            mCloudServiceSettings = cloudServiceSettings;
        }
        else {
            mCloudServiceSettings = new HashMap<String, String>();
        }
        
        // The engine is fetched and initialized before setImplementation, so mEngine is already
        // assigned when this instance is handed to the LDMS base class.
        initializeCloudScriptEngine();
        
        setImplementation(this);
    }
    
    private void initializeCloudScriptEngine() {
        // get static instance of script engine
        mEngine = CloudScriptEngine.getInstance(mAppContext);
        // If getInstance returns null, mEngine stays null and no settings are sent.
        if (mEngine != null) {
            // collect engine settings
            HashMap<String, String> settings = new HashMap<String, String>();
            
            if (settings != null) {
                // add default settings
                settings.put("services.script_top", SCRIPT_TOP);
                // Realm, user and password go with the top URL as the services.script_* defaults
                // for the script repository.
                settings.put("services.script_realm", DIGEST_REALM);
                settings.put("services.script_user", DIGEST_USER);
                settings.put("services.script_password", DIGEST_PASS);
                
                // add optional cloud settings
                settings.putAll(mCloudServiceSettings);
                
                // initialize and bootstrap engine
                mEngine.initialize(settings, this);
                // This instance is passed as the listener, so the engine's readiness and
                // per-service events arrive through the callbacks below.
                Log.v(TAG, "Initialize Script engine");
            }
            
        }
    }
    
    @Override
    public void onServerRestart() {
        if (mEngine != null) {
            mEngine.onServerRestart();
        }
    }

    /**
     * The two LDMS callbacks are registered only here, after the engine reports it is ready, and
     * not in the constructor.
     */
    @Override
    public void onEngineInitialized() {
        // Script engine is ready, register the LDMS callbacks
        Log.v(TAG, "Script engine initialized");
        tm_ldms_register_authinfo_callback();
        tm_ldms_register_on_auth_failure_callback();
    }
    
    /**
     * Errors are ignored; no state changes, so the LDMS callbacks stay unregistered if the engine
     * never reports it is initialized.
     */
    @Override
    public void onEngineError(int error, String msg) {
    }
    
    @Override
    public void onServiceInitialized(String serviceID) {
        Log.v(TAG, "service Initialized, create ldms"+serviceID);
        // A return value of 0 counts as success. Any other value is only logged: nothing is
        // retried or reported to the caller.
        int result = tm_ldms_add(serviceID);
        if (result == 0) {
            Log.v(TAG, "ldms created");
        }
        else {
            Log.v(TAG, "ldms failed"+result);
        }
    }
    
    @Override
    public void onServiceRemoved(String serviceID) {
        Log.v(TAG, "service removed, remove ldms"+serviceID);
        // The result of the removal is not checked.
        tm_ldms_remove(serviceID);
    }
    
    @Override
    public void onServiceUpdated(String serviceID, String[] paths) {
        Log.v(TAG, "service updated id=" + serviceID + " paths=" + paths);
        // An empty paths array passes the check and yields an empty path string. For example,
        // {"a","b"} is joined to "a,b".
        if (serviceID != null && serviceID.length() > 0 && paths != null){
            String path = TextUtils.join(",", paths);
            tm_ldms_updated(serviceID, path);
        }
        else {
            Log.e(TAG, "onServiceUpdated error: invalid parameters");
        }
    }

    @Override
    public LDMSResult onHandleAuthCallback(String url, long timeout) {
        
        Log.v(TAG, "onHandleAuthCallback url=" + url + " timeout=" + timeout);
        
        // Any engine error becomes LDMS code 14 with no data. Otherwise the engine's result data
        // is cast to String and returned with code 0.
        ScriptEngineResult result  = mEngine.handleAuthCallback(url, timeout);
        if(result.errorOccurred()){
            return new LDMSResult(14, null);
        } else {
            return new LDMSResult(0, (String) result.getResultData());
        }
    }

    @Override
    public int onAssociateAccount(String serviceID, long timeout) {
        
        Log.v(TAG, "onAssociateAccount id=" + serviceID + " timeout=" + timeout);  
        
        // Only success or failure is passed on: any engine error becomes 14, so the engine's
        // specific code is lost.
        ScriptEngineResult result = mEngine.associateAccount(serviceID, timeout);
        if(result.errorOccurred()){
            return 14;
        } else {
            return 0;
        }        
    }

    @Override
    public int onDisassociateAccount(String serviceID, String account, long timeout) {
        
        Log.v(TAG, "onDisassociateAccount id=" + serviceID + " accountID=" + account + " timeout=" + timeout);  
        
        ScriptEngineResult result = mEngine.disassociateAccount(serviceID, account, timeout);
        if(result.errorOccurred()){
            return 14;
        } else {
            return 0;
        }        
    }

    @Override
    public int onAuthorizeUrl(String serviceID, String url, long timeout) {
        
        Log.v(TAG, "onAuthorizeUrl id=" + serviceID + " url=" + url + " timeout=" + timeout);  

        // The service ID is only logged; the engine receives just the URL and the timeout.
        ScriptEngineResult result = mEngine.authorizeURL(url, timeout);        
        if(result.errorOccurred()){
            return 14;
        } else {
            return 0;
        }        
    }

    @Override
    public LDMSResult onBrowseLDMS(String udn, String id, String sort, int retrieve, int offset, int limit) {
                
        ScriptEngineResult result;
        Log.v(TAG, "onBrowseLDMS");
        Log.v(TAG, "udn: " + udn);
        Log.v(TAG, "objectID: " + id);
        Log.v(TAG, "sortCriteria: " + sort);
        Log.v(TAG, "browseMetadata: " + retrieve);
        Log.v(TAG, "startIndex: " + offset);
        Log.v(TAG, "requestCount: " + limit);
        // A non-zero retrieve flag asks for the object's own metadata and ignores offset and
        // limit. Zero asks for a page of children, from offset with at most limit entries. The
        // sort criteria are never passed to the engine.
        if (retrieve != 0) {
            // BROWSEMETADATA
            result = mEngine.getItemMetadata(udn, id);
        }
        else {
            // BROWSECHILDREN
            result = mEngine.getChildMetadata(udn, id, offset, limit);
        }

        LDMSResult res;
        if (result != null) {
            Log.v(TAG, "Error code: " + result.getErrorCode());
            Log.v(TAG, "Error message: " + result.getErrorMsg());
            // Engine codes map to LDMS codes: 0 → 0 with the metadata string, -3 → 2, -4 → 27, and
            // any other code → 14. For example, an engine result of -3 yields LDMSResult(2, null).
            switch (result.getErrorCode()) {
                case 0: {
                    String metadata = (String) result.getResultData();
                    Log.v(TAG, "Metadata: " + metadata);
                    res = new LDMSResult(0, metadata);
                    break;
                }
                case -3: {
                    res = new LDMSResult(2, null);
                    break;
                }
                case -4: {
                    res = new LDMSResult(27, null);
                    break;
                }
                default: {
                    res = new LDMSResult(14, null);
                    break;
                }                
            }
        }
        else {
            Log.v(TAG, "No data.");
            // A null engine result is reported as LDMS code 6.
            res = new LDMSResult(6, null);
        }
        return res;
    }
    
    @Override
    public LDMSAuthResult onGetAuthInfo(String rawUri) {

        Log.v(TAG, "onGetAuthInfo for url: " + rawUri);
        ScriptEngineResult result = mEngine.getAuthInfo(rawUri);
        LDMSAuthResult res;
        if (result != null) {
            Log.v(TAG, "Error code: " + result.getErrorCode());
            Log.v(TAG, "Error message: " + result.getErrorMsg());
            // Uses the same code mapping as onBrowseLDMS (0, -3 → 2, -4 → 27, otherwise 14, and 6
            // when null), but code 0 carries the original URL, the auth URL and the headers.
            switch (result.getErrorCode()) {
                case 0: {
                    AuthInfo authInfo = (AuthInfo) result.getResultData();
                    Log.v(TAG, "Original url: " + authInfo.getOriginalUrl());
                    Log.v(TAG, "Auth url: " + authInfo.getAuthUrl());
                    String headers = null;
                    if (authInfo.getHeaders() != null && authInfo.getHeaders().length > 0) {
                        // Headers are joined with CRLF, so {"A: 1","B: 2"} becomes "A: 1\r\nB: 2".
                        // A null or empty header array leaves headers null rather than "".
                        headers = TextUtils.join("\r\n", Arrays.asList(authInfo.getHeaders()));
                    }
                    Log.v(TAG, "Auth headers: " + headers);
                    res = new LDMSAuthResult(0, authInfo.getOriginalUrl(), authInfo.getAuthUrl(), headers);
                    break;
                }
                case -3: {
                    res = new LDMSAuthResult(2, null, null, null);
                    break;
                }
                case -4: {
                    res = new LDMSAuthResult(27, null, null, null);
                    break;
                }
                default: {
                    res = new LDMSAuthResult(14, null, null, null);
                    break;
                }
            }
        }
        else {
            Log.v(TAG, "No data.");
            res = new LDMSAuthResult(6, null, null, null);
        }
        return res;
    }
    
    
    @Override
    public void onAuthenticationFailed(String failedUrl, int httpError, String httpStatusLine){
        
        int errorCode = 0;
        String errorMessage = "";
        
        Log.v(TAG, "onAuthenticationFailed url=" + failedUrl + " error=" + httpError + " response=" + httpStatusLine);
        
        // parse http response headers
        String headers[] = httpStatusLine.split("\r\n");
                
        // forward failed auth request to script engine
        ScriptEngineResult result = mEngine.checkForAuthenticationFailure(failedUrl, httpError, headers);
        
        if(result.errorOccurred()){
            errorCode = result.getErrorCode();
            errorMessage = result.getErrorMsg();
            Log.d(TAG, "checkForAuthenticationFailure error=" + errorCode + " msg=" + errorMessage);
        }
    }
    
    @Override
    public void onServiceAuthFailure(String failedUrl, String serviceId, String accountRootId) {
        Log.d(TAG, "onServiceAuthFailure failedUlr=" + failedUrl + " serviceId=" + serviceId + " root=" + accountRootId);
        // notify listeners about failed authentication
        Bookmark serviceBookmark = createBookmark(serviceId, accountRootId);
        // If no bookmark can be built, the failure is dropped and no listener is notified.
        if(serviceBookmark != null){
            for(CloudStatusListener listener : mCloudStatusListeners){
                listener.onAuthenticationFailed(failedUrl, serviceBookmark);
            }
        }
    }
    
    private Bookmark createBookmark(String serviceId, String accountRootId){
        
        tm_string_class_j bookmark = new tm_string_class_j(null);
        // The native call writes the bookmark string into the holder's Value.
        // MediaControlResult.check on its return code decides whether that string is converted or
        // null is returned.
        int result = tm_dms_cp_j.tm_dmscp_create_simple_bookmark_jni(serviceId, accountRootId, bookmark);
        
        return MediaControlResult.check(result) ? Bookmark.toBookmarkOrNull(bookmark.Value) : null;
    }
    
    
    public void addCloudStatusListener(CloudStatusListener listener){
        Log.d(TAG, "addCloudStatusListener count before=" + mCloudStatusListeners.size());
        // Kept in an ArrayList, so the same listener can be added twice and would then be notified
        // twice; remove drops only one occurrence.
        mCloudStatusListeners.add(listener);
        Log.d(TAG, "addCloudStatusListener count after=" + mCloudStatusListeners.size());
    }
    
    public void removeCloudStatusListener(CloudStatusListener listener){
        Log.d(TAG, "removeCloudStatusListener count before=" + mCloudStatusListeners.size());
        mCloudStatusListeners.remove(listener);
        Log.d(TAG, "removeCloudStatusListener count after=" + mCloudStatusListeners.size());
    }
    
    public boolean isBootstrapSuccessful() {
        ScriptEngineResult result = mEngine.isBootstrapSuccessful();
        // True only for a non-null result with code 0. A null result or any other code gives
        // false.
        return result != null && result.getErrorCode() == 0;
    }
    
    public boolean restoreServiceDescriptors() {
        ScriptEngineResult result = mEngine.getServiceDescriptors();
        boolean success = false;
        
        if (result != null && result.getErrorCode() == 0) {
            String[] descriptors = (String[]) result.getResultData();
            
            for (String descr : descriptors) {
                // Each descriptor is replayed through onServiceInitialized and so goes to
                // tm_ldms_add. The method returns true even if some of those adds fail, because
                // their results are only logged.
                onServiceInitialized(descr);
            }
            success = true;
        }
        else {
            Log.e(TAG, "No services could be restored. ServiceDescriptorsError = " + (result == null ? "null" : result.getErrorMsg()));
        }
        
        return success;
    }
    
    public void reloadEngine() {
        mEngine.reload();
    }
    
    public boolean removeAllServices() {
        ScriptEngineResult result = mEngine.getServiceIDs();
        boolean success = false;
        
        if (result != null && result.getErrorCode() == 0) {
            String[] serviceIDs = (String[]) result.getResultData();
            
            for (String serviceIDResult : serviceIDs) {
                // Each ID goes through onServiceRemoved. As with restore, true means the ID list
                // was obtained, not that every removal succeeded.
                onServiceRemoved(serviceIDResult);
            }
            
            success = true;
        }
        else {
            Log.e(TAG, "No services could be removed. ServiceIDsError = " + (result == null ? "null" : result.getErrorMsg()));
        }
        
        return success;
    }
    
    // Url of the top directory containing script resources (forwarded to script engine)
    private final String SCRIPT_TOP    = "http://cloud.vendor.example/scripts/";
    // Realm of script repository
    private final String DIGEST_REALM  = "Cloud Scripts";
    // Credentials for script repository
    private final String DIGEST_USER   = "SCRIPT_USER_PLACEHOLDER";
    /**
     * Sent as the default "services.script_password"; a caller setting with that key replaces it.
     */
    private final String DIGEST_PASS   = "SCRIPT_PASSWORD_PLACEHOLDER";
    
    
    /**
     * Field initializers run before the constructor body, whatever their position in the class, so
     * this list already exists when the constructor runs.
     */
    private List<CloudStatusListener> mCloudStatusListeners = new ArrayList<CloudStatusListener>();
}
