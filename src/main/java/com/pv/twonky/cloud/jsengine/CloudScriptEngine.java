/*
 * Provides a singleton bridge between Android code and a JavaScript services bundle run inside an
 * inherited web view. getInstance builds the engine on the UI thread, and initialize stores the
 * settings and posts web-storage setup and base initialization to the main looper, so the start
 * page loads bootstrap.js from the configured script top. Each synchronous service method must run
 * off the UI thread: it validates and trims its arguments, builds a CLOUD.services call tagged
 * with a fresh invocation ID, blocks in callJSSync, and maps the JSON reply to a
 * ScriptEngineResult. Calls coming back from the script (servicesInitialized,
 * serviceContainersUpdated, serviceAuthFailure) are posted to the main looper and delivered to the
 * listener.
 */
package com.pv.twonky.cloud.jsengine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import com.pv.util.ThreadUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript engine used to interact with CLOUD JavaScript services.
 */
public class CloudScriptEngine extends ScriptEngine {

    /**
     * Keys into the settings map: script_top is read by initialize and loadStartPage, while realm,
     * user and password are read only by the web view client when the server asks for HTTP
     * authentication.
     */
    public final static String  SETTINGS_KEY_SCRIPT_PASSWORD          = "services.script_password";
    public final static String  SETTINGS_KEY_SCRIPT_USER              = "services.script_user";
    public final static String  SETTINGS_KEY_SCRIPT_REALM             = "services.script_realm";
    public final static String  SETTINGS_KEY_SCRIPT_TOP               = "services.script_top";

    // Error codes
    public static final int     TSDK_CLOUD_SCRIPT_ENGINE_ERROR_OK            = 0;
    /**
     * Negative codes mark failures. PARAMETER is used for null or blank arguments, TIMEOUT
     * whenever callJSSync returns the CALL_FAILED sentinel, and SERVICE for unparseable JSON, an
     * "error" key in the reply, or a missing payload.
     */
    public static final int     TSDK_CLOUD_SCRIPT_ENGINE_ERROR_INITIALIZATION = -1;
    public static final int     TSDK_CLOUD_SCRIPT_ENGINE_ERROR_INTERNAL       = -2;
    public static final int     TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER      = -3;
    public static final int     TSDK_CLOUD_SCRIPT_ENGINE_ERROR_TIMEOUT        = -4;
    public static final int     TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE        = -5;

    
    /**
     * Creates the engine lazily, always on the UI thread. A caller on another thread posts the
     * construction to the main looper and polls up to 50 times at 100 ms (about 5 s). If creation
     * has not happened by then, or the wait is interrupted, the method returns null.
     */
    public static synchronized CloudScriptEngine getInstance(final Context context) {
        if (instance == null) {
            // Already on the UI thread, so the constructor can run directly.
            if (onUIThread()) {
                instance = new CloudScriptEngine(context);
            } else {
                // Not on the UI thread: create the engine there via a handler, then wait for it to be created.
                Handler handler = new Handler(Looper.getMainLooper());

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        instance = new CloudScriptEngine(context);
                    }
                };

                // post returns at once, so the loop below is what makes this thread wait for the
                // UI thread to run the constructor.
                handler.post(r);

                // Wait up to 50 x 100 ms for the instance to be created on the UI thread.
                for (int i = 0; i < 50; i++) {
                    if (instance != null) {
                        break;
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }

        return (CloudScriptEngine) instance;
    }

    /**
     * 
     * Initialize the script engine.
     * 
     * <p/>
     * For the engine to function, a set of settings must be passed to this method including the URL of the top-level
     * folder of the services JavaScript bundle (<code>SETTINGS_KEY_SCRIPT_TOP</code>).
     * 
     * <p/>
     * For example:
     * 
     * <pre>
     * 	{ "services.script_user": "user"
     * 	, "services.script_password": ""
     * 	, "services.script_realm": "realm"
     * 	, "services.script_top": "http://services.example/folder/" }
     * </pre>
     * 
     * @param serviceSettings
     *            Settings map from which services settings will be acquired.
     * @param listener
     *            Object that will receive CloudScriptEngineListener callbacks.
     */
    public void initialize(Map<String, String> serviceSettings, CloudScriptEngineListener listener) {

        // The listener is stored before any validation so that the reportError calls below can
        // reach it.
        assert listener != null : "Missing required parameter: listener (CloudScriptEngineListener).";
        mListener = listener;

        if (serviceSettings == null) {
            assert false : "Missing required parameter: serviceSettings (Map<String,String>).";
        }

        String scriptTop = serviceSettings.get(SETTINGS_KEY_SCRIPT_TOP);

        if (scriptTop == null) {
            reportError(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_INITIALIZATION, "Invalid script top settingr: null");
            return;
        }

        scriptTop = scriptTop.trim();

        if (scriptTop.length() <= 0) {
            reportError(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_INITIALIZATION, "Invalid script top setting: empty or whitespace only");
            return;
        }

        // Both fields are set only after validation passes. The map is kept by reference, so later
        // changes by the caller are seen by the auth handler and by getServiceSettings.
        mScriptTop = scriptTop;
        mSettings = serviceSettings;

        // Web settings and base initialization run on the main looper. initialize returns before
        // this posted work runs.
        Handler handler = new Handler(Looper.getMainLooper());
        
        Runnable r = new Runnable() {
            @Override
            public void run(){
                
                getSettings().setDomStorageEnabled(true);
                getSettings().setDatabaseEnabled(true);
                // An explicit database path is set only on API 18 and lower, under the app's own
                // data directory.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    getSettings().setDatabasePath("/data/data/" + getContext().getPackageName() + "/databases/");
                }
                
                // A qualified super call is needed because this runs inside an anonymous Runnable.
                CloudScriptEngine.super.initialize(mListener);
            }
        };
        
        handler.post(r);
    }

    /**
     * Writes scriptTop into the caller's map before delegating, so the map must be non-null and
     * mutable and is changed for the caller.
     */
    public void initialize(String scriptTop, Map<String, String> serviceSettings, CloudScriptEngineListener listener) {
        serviceSettings.put(SETTINGS_KEY_SCRIPT_TOP, scriptTop);
        
        initialize(serviceSettings, listener);
    }
    
    /**
     * Reinitializes the engine by recreating the web view client and reloading the start page.
     */
    @Override
    public void reload() {
        // Without a listener, initialize has never run, so there is no script top to load. The
        // method only logs.
        if (mListener == null) {
             Log.e(TAG, "CloudScriptEngineListener is not defined (null), cannot reload()!");
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The client is recreated before the page load so the new load goes through
                    // the fresh CloudScriptEngineWebViewClient.
                    createWebViewClient();
                    loadStartPage();
                }
            });
        }
    }

    /**
     * Associates a cloud account with the named service.
     */
    public ScriptEngineResult associateAccount(String serviceID, long timeoutMillis) {
        // Asks the script to associate an account with the trimmed service ID. On success the
        // result has a null payload; failures map to PARAMETER, TIMEOUT or SERVICE as described on
        // the error codes.
        Log.v(TAG, "Initiating account association for " + serviceID);

        // These calls block the calling thread until the script answers or the timeout passes, so
        // each one throws a RuntimeException when it is called on the UI thread.
        verifyNotOnUIThread();

        ScriptEngineResult result = null;

        if (serviceID == null) {
            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid serviceID parameter");
        } else {
            serviceID = serviceID.trim();

            if (serviceID.length() <= 0) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid serviceID parameter");
            } else {
                // A fresh invocation ID lets callJSSync match the script's reply to this
                // particular call.
                int invocID = getNewInvocId();

                // For example, invocation 7 with service "drive" produces
                // CLOUD.services.associateAccount(7, 'drive');. The value goes through
                // Utils.escapeJavascript before it is placed inside single quotes.
                String js = "CLOUD.services.associateAccount(" + invocID + ", '" + Utils.escapeJavascript(serviceID) + "');";

                String resultStr = callJSSync(invocID, js, timeoutMillis);

                // Compared by identity, so only the CALL_FAILED sentinel object itself counts as a
                // failed call.
                if (resultStr == CALL_FAILED) {
                    Log.w(TAG, "Call to associateAccount failed to complete");
                    result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_TIMEOUT, "Call to associateAccount failed to complete");
                } else {
                    // A reply that is not a JSON object gives null here, which is reported as
                    // unparseable. A reply with an "error" key is passed back as SERVICE with that
                    // text.
                    JSONObject jmap = inflateResult(resultStr);

                    if (jmap == null) {
                        result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, "Call to associateAccount returned unparseable result");
                    } else if (jmap.has("error")) {
                        result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, jmap.optString("error"));
                    } else {
                        result = new ScriptEngineResult(null);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Uses DEFAULT_SYNC_CALL_TIMEOUT_MS.
     */
    public ScriptEngineResult associateAccount(String serviceID) {
        return associateAccount(serviceID, DEFAULT_SYNC_CALL_TIMEOUT_MS);
    }

    /**
     * Disassociates the specified account from the specified service.
     * 
     */
    public ScriptEngineResult disassociateAccount(String serviceID, String accountID) {
        // Uses DEFAULT_SYNC_CALL_TIMEOUT_MS.
        return disassociateAccount(serviceID, accountID, DEFAULT_SYNC_CALL_TIMEOUT_MS);
    }

    /**
     * Disassociates the specified account from the specified service.
     * 
     * @param serviceID
     *            Service ID
     * @param accountID
     *            Account ID
     * @param timeoutMillis
     *            Time in milliseconds to wait for operation to complete.
     * @return Result of the operation.
     */
    public ScriptEngineResult disassociateAccount(String serviceID, String accountID, long timeoutMillis) {
        Log.v(TAG, "Initiating account disassociation for " + serviceID + " account " + accountID);

        verifyNotOnUIThread();

        ScriptEngineResult result = null;

        // Arguments are checked in order: serviceID first, then accountID. Only the first failure
        // is reported, and both values are trimmed before use.
        if (serviceID == null) {
            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid serviceID parameter");
        } else {
            serviceID = serviceID.trim();

            if (serviceID.length() <= 0) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid serviceID parameter");
            } else if (accountID == null) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid accountID parameter");
            } else {
                accountID = accountID.trim();

                if (accountID.length() <= 0) {
                    result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid accountID parameter");
                } else {

                    int invocID = getNewInvocId();

                    // For example, invocation 3 with "drive" and "acc1" produces
                    // CLOUD.services.disassociateAccount(3, 'drive', 'acc1');.
                    String js = "CLOUD.services.disassociateAccount(" + invocID + ", '" + Utils.escapeJavascript(serviceID) + "', '" + Utils.escapeJavascript(accountID) + "');";

                    String resultStr = callJSSync(invocID, js, timeoutMillis);

                    if (resultStr == CALL_FAILED) {
                        Log.w(TAG, "Call to disassociateAccount failed to complete");
                        result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_TIMEOUT, "Call to disassociateAccount failed to complete");
                    } else {
                        JSONObject jmap = inflateResult(resultStr);

                        if (jmap == null) {
                            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, "Call to disassociateAccount returned unparseable result");
                        } else if (jmap.has("error")) {
                            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, jmap.optString("error"));
                        } else {
                            result = new ScriptEngineResult(null);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Checks whether bootstrap.js defined window.CLOUD. It does not go through CLOUD.services: the
     * script hands typeof back directly through NATIVE_APP.finishJSSync, so the reply is a bare
     * string, not JSON. It uses callJSSync's two-argument form.
     */
    public ScriptEngineResult isBootstrapSuccessful() {
        Log.v(TAG, "Checking isBootstrapSuccessful()");

        verifyNotOnUIThread();

        ScriptEngineResult result = null;

        int invocID = getNewInvocId();

        String js = "var x = typeof window.CLOUD; NATIVE_APP.finishJSSync(" + invocID + ", x);";
        String resultStr = callJSSync(invocID, js);

        if (resultStr == CALL_FAILED) {
            Log.w(TAG, "Call to bootstrapSuccessful failed to complete");
            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_TIMEOUT, "Call to processOAuthCallback failed to complete");
        } else if ("object".equalsIgnoreCase(resultStr)) {
            result = new ScriptEngineResult(Integer.valueOf(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_OK));
        } else {
            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, "Bootstrap was not successful");
        }

        return result;
    }
    
    /**
     * Passes a trimmed OAuth callback URL to the script. On success the payload is the reply's
     * accountName string, which optString turns into "" when the key is absent.
     */
    public ScriptEngineResult handleAuthCallback(String url, long timeoutMillis) {
        Log.v(TAG, "Handling auth callback " + url);

        verifyNotOnUIThread();

        ScriptEngineResult result = null;

        if (url == null) {
            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid url parameter");
        } else {
            url = url.trim();

            if (url.length() <= 0) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid url parameter");
            } else {

                int invocID = getNewInvocId();

                // For example, invocation 5 produces CLOUD.services.processOAuthCallback(5,
                // '<escaped url>');.
                String js = "CLOUD.services.processOAuthCallback(" + invocID + ", '" + Utils.escapeJavascript(url) + "');";

                String resultStr = callJSSync(invocID, js, timeoutMillis);

                if (resultStr == CALL_FAILED) {
                    Log.w(TAG, "Call to processOAuthCallback failed to complete");
                    result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_TIMEOUT, "Call to processOAuthCallback failed to complete");
                } else {
                    JSONObject jmap = inflateResult(resultStr);

                    if (jmap == null) {
                        result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, "Call to processOAuthCallback returned unparseable result");
                    } else if (jmap.has("error")) {
                        result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, jmap.optString("error"));
                    } else {
                        result = new ScriptEngineResult(jmap.optString("accountName"));
                    }
                }
            }
        }

        return result;
    }

    public ScriptEngineResult handleAuthCallback(String url) {
        return handleAuthCallback(url, DEFAULT_SYNC_CALL_TIMEOUT_MS);
    }

    /**
     * 
     * Alternative flow for service authorization that avoids use of the AuthInfo object.
     * 
     */
    public ScriptEngineResult authorizeURL(final String url, long timeoutMillis) {
        // The trimmed copy goes into url2 because url is final. The log line above therefore shows
        // the untrimmed value.
        Log.v(TAG, "Initiating authorization for URL " + url);

        verifyNotOnUIThread();

        ScriptEngineResult result = null;

        if (url == null) {
            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid url parameter");
        } else {
            String url2 = url.trim();

            if (url2.length() <= 0) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid url parameter");
            } else {

                int invocID = getNewInvocId();

                String js = "CLOUD.services.authorizeURL(" + invocID + ", '" + Utils.escapeJavascript(url2) + "');";

                String resultStr = callJSSync(invocID, js, timeoutMillis);

                if (resultStr == CALL_FAILED) {
                    Log.w(TAG, "Call to authorizeURL failed to complete");
                    result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_TIMEOUT, "Call to authorizeURL failed to complete");
                } else {
                    JSONObject jmap = inflateResult(resultStr);

                    if (jmap == null) {
                        result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, "Call to authorizeURL returned unparseable result");
                    } else if (jmap.has("error")) {
                        result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, jmap.optString("error"));
                    } else {
                        result = new ScriptEngineResult(null);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 
     * Alternative flow for service authorization that avoids use of the AuthInfo object. See note for authorizeURL.
     * 
     */
    public ScriptEngineResult authorizeURL(final String url) {
        return authorizeURL(url, DEFAULT_SYNC_CALL_TIMEOUT_MS);
    }

    /**
     * Like the other sync calls, but a successful reply must also hold an "authInfo" object. That
     * object supplies originalUrl, authUrl and an optional headers array, which are packed into an
     * AuthInfo payload.
     */
    public ScriptEngineResult getAuthInfo(String url, long timeoutMillis) {
        Log.v(TAG, "Getting authorization info for URL " + url);

        verifyNotOnUIThread();

        ScriptEngineResult result = null;

        if (url == null) {
            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid url parameter");
        } else {
            url = url.trim();

            if (url.length() <= 0) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid url parameter");
            } else {
                int invocID = getNewInvocId();

                String js = "CLOUD.services.getAuthInfo(" + invocID + ", '" + Utils.escapeJavascript(url) + "');";

                String resultStr = callJSSync(invocID, js, timeoutMillis);

                if (resultStr == CALL_FAILED) {
                    Log.w(TAG, "Call to getAuthInfo failed to complete");
                    result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_TIMEOUT, "Call to getAuthInfo failed to complete");
                } else {
                    JSONObject jmap = inflateResult(resultStr);

                    if (jmap == null) {
                        result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, "Call to getAuthInfo returned unparseable result");
                    } else if (jmap.has("error")) {
                        result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, jmap.optString("error"));
                    } else if (jmap.optJSONObject("authInfo") == null) {
                        result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, "Call to getAuthInfo returned no authInfo");
                    } else {

                        Log.v(TAG, "Call to " + "getAuthInfo" + " successful");

                        JSONObject jAuthInfo = jmap.optJSONObject("authInfo");

                        Log.v(TAG, "authInfo: " + jAuthInfo.toString());

                        String[] responseHeaders = null;

                        // Headers are optional. If the value is not an array, the exception is
                        // logged and the headers stay null.
                        if (jAuthInfo.has("headers")) {
                            try {
                                responseHeaders = getStringArray(jAuthInfo.getJSONArray("headers"));
                            } catch (JSONException ex) {
                                Log.e(TAG, "Failure parsing headers array from " + resultStr);
                                ex.printStackTrace();
                            }
                        }

                        // Guarantees AuthInfo always receives an array: empty when headers are
                        // absent or could not be parsed.
                        if (responseHeaders == null) {
                            responseHeaders = new String[0];
                        }

                        Log.v(TAG, "originalUrl: " + jAuthInfo.optString("originalUrl"));
                        Log.v(TAG, "authUrl: " + jAuthInfo.optString("authUrl"));

                        result = new ScriptEngineResult(new AuthInfo(jAuthInfo.optString("originalUrl"),
                                                        jAuthInfo.optString("authUrl"),
                                                        responseHeaders));
                    }
                }
            }
        }

        return result;
    }

    public ScriptEngineResult getAuthInfo(final String url) {
        return getAuthInfo(url, DEFAULT_SYNC_CALL_TIMEOUT_MS);
    }

    /**
     * Returns the reply's "metadata" value as a String. optString yields "" when the key is
     * missing, and JSON text when the value is an object.
     */
    public ScriptEngineResult getItemMetadata(String serviceID, String itemID, long timeoutMillis) {
        Log.v(TAG, "Getting item metadata for " + serviceID + " " + itemID);

        verifyNotOnUIThread();

        ScriptEngineResult result = null;

        if (serviceID == null) {
            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid serviceID parameter");
        } else {
            serviceID = serviceID.trim();

            if (serviceID.length() <= 0) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid serviceID parameter");
            } else if (itemID == null) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid itemID parameter");
            } else {
                itemID = itemID.trim();

                if (itemID.length() <= 0) {
                    result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid itemID parameter");
                } else {
                    int invocID = getNewInvocId();

                    String js = "CLOUD.services.getItemMetadata(" + invocID + ", '" + Utils.escapeJavascript(serviceID) + "', '" + Utils.escapeJavascript(itemID) + "');";

                    String resultStr = callJSSync(invocID, js, timeoutMillis);

                    if (resultStr == CALL_FAILED) {
                        Log.w(TAG, "Call to getItemMetadata failed to complete");
                        result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_TIMEOUT, "Call to getItemMetadata failed to complete");
                    } else {
                        JSONObject jmap = inflateResult(resultStr);

                        if (jmap == null) {
                            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, "Call to getItemMetadata returned unparseable result");
                        } else if (jmap.has("error")) {
                            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, jmap.optString("error"));
                        } else {
                            result = new ScriptEngineResult(jmap.optString("metadata"));
                        }
                    }
                }
            }
        }

        return result;
    }

    public ScriptEngineResult getItemMetadata(final String serviceID, final String itemID) {
        return getItemMetadata(serviceID, itemID, DEFAULT_SYNC_CALL_TIMEOUT_MS);
    }

    /**
     * Pages through a parent item's children. startIdx and maxItems are not range-checked here and
     * are written as numeric literals. The payload is the "metadata" string, as in
     * getItemMetadata.
     */
    public ScriptEngineResult getChildMetadata(String serviceID, String parentItemID, int startIdx, int maxItems, long timeoutMillis) {
        Log.v(TAG, "Getting child metadata for " + serviceID + " " + parentItemID + ", startIdx " + startIdx + ", maxItems " + maxItems);

        verifyNotOnUIThread();

        ScriptEngineResult result = null;

        if (serviceID == null) {
            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid serviceID parameter");
        } else {
            serviceID = serviceID.trim();

            if (serviceID.length() <= 0) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid serviceID parameter");
            } else if (parentItemID == null) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid parentItemID parameter");
            } else {
                parentItemID = parentItemID.trim();

                if (parentItemID.length() <= 0) {
                    result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid parentItemID parameter");
                } else {
                    int invocID = getNewInvocId();

                    // For example, ("drive", "root", 0, 50) with invocation 9 produces
                    // CLOUD.services.getChildMetadata(9, 'drive', 'root',0, 50);.
                    String js = "CLOUD.services.getChildMetadata(" + invocID + ", '" + Utils.escapeJavascript(serviceID) + "', '" + Utils.escapeJavascript(parentItemID) + "'," + startIdx + ", " + maxItems + ");";

                    String resultStr = callJSSync(invocID, js, timeoutMillis);

                    if (resultStr == CALL_FAILED) {
                        Log.w(TAG, "Call to getChildMetadata failed to complete");
                        result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_TIMEOUT, "Call to getChildMetadata failed to complete");
                    } else {
                        JSONObject jmap = inflateResult(resultStr);

                        if (jmap == null) {
                            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, "Call to getChildMetadata returned unparseable result");
                        } else if (jmap.has("error")) {
                            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, jmap.optString("error"));
                        } else {
                            result = new ScriptEngineResult(jmap.optString("metadata"));
                        }
                    }
                }
            }
        }

        return result;
    }

    public ScriptEngineResult getChildMetadata(final String serviceID, final String parentItemID, int startIdx, int maxItems) {
        return getChildMetadata(serviceID, parentItemID, startIdx, maxItems, DEFAULT_SYNC_CALL_TIMEOUT_MS);
    }

    /**
     * Uses DEFAULT_SYNC_CALL_TIMEOUT_MS.
     */
    public ScriptEngineResult checkForAuthenticationFailure(String url, int responseCode, String[] responseHeaders) {
        return checkForAuthenticationFailure(url, responseCode, responseHeaders, DEFAULT_SYNC_CALL_TIMEOUT_MS);
    }

    /**
     * Asks the script whether an HTTP response signals an authentication failure. The payload on
     * success is null; only the error path carries information back.
     */
    public ScriptEngineResult checkForAuthenticationFailure(String url, int responseCode, String[] responseHeaders, long timeoutMillis) {
        Log.v(TAG, "Checking for authentication failure for url " + url);

        verifyNotOnUIThread();

        ScriptEngineResult result = null;

        if (url == null) {
            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid url parameter");
        } else {
            url = url.trim();

            if (url.length() <= 0) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid url parameter");
            } else if (responseHeaders == null || responseHeaders.length == 0) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_PARAMETER, "Invalid responseHeaders parameter");
            } else {
                int invocID = getNewInvocId();

                String js = null;
                // Builds a JavaScript array literal. Headers {"A: 1", "B"} become ['A: 1','B'],
                // each element escaped and single-quoted.
                String initHeaders = "[";

                for (int i = 0; i < responseHeaders.length; i++) {
                    if (i > 0) {
                        initHeaders += ",";
                    }

                    initHeaders += "'" + Utils.escapeJavascript(responseHeaders[i]) + "'";
                }

                initHeaders += "]";

                // For example, invocation 4 with response code 401 produces
                // CLOUD.services.checkForAuthenticationFailure(4, '<url>', 401,['A: 1','B']);.
                js = "CLOUD.services.checkForAuthenticationFailure(" + invocID + ", '" + Utils.escapeJavascript(url) + "', " + responseCode + "," + initHeaders
                     + ");";

                String resultStr = callJSSync(invocID, js, timeoutMillis);

                if (resultStr == CALL_FAILED) {
                    Log.w(TAG, "Call to checkForAuthenticationFailure failed to complete");
                    result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_TIMEOUT, "Call to checkForAuthenticationFailure failed to complete");
                } else {
                    JSONObject jmap = inflateResult(resultStr);

                    if (jmap == null) {
                        result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, "Call to checkForAuthenticationFailure returned unparseable result");
                    } else if (jmap.has("error")) {
                        result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, jmap.optString("error"));
                    } else {
                        result = new ScriptEngineResult(null);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the "data" array of the reply as a String[]. If "data" is missing or not an array,
     * getStringArray yields an empty array instead of null.
     */
    public ScriptEngineResult getServiceIDs(long timeoutMillis) {
        Log.v(TAG, "Getting service ids");

        verifyNotOnUIThread();

        ScriptEngineResult result = null;

        int invocID = getNewInvocId();

        String js = "CLOUD.services.getServiceIDs(" + invocID + ");";

        String resultStr = callJSSync(invocID, js, timeoutMillis);

        if (resultStr == CALL_FAILED) {
            Log.w(TAG, "Call to getServiceIDs failed to complete");
            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_TIMEOUT, "Call to getServiceIDs failed to complete");
        } else {
            JSONObject jmap = inflateResult(resultStr);

            if (jmap == null) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, "Call to getServiceIDs returned unparseable result");
            } else if (jmap.has("error")) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, jmap.optString("error"));
            } else {

                Log.v(TAG, "Call to " + "getServiceIDs" + " successful");

                JSONArray ids = jmap.optJSONArray("data");

                Log.v(TAG, "Service ids: " + (ids != null ? ids.toString() : "null"));

                result = new ScriptEngineResult(getStringArray(ids));
            }
        }

        return result;
    }

    public ScriptEngineResult getServiceIDs() {
        return getServiceIDs(DEFAULT_SYNC_CALL_TIMEOUT_MS);
    }

    /**
     * Same flow as getServiceIDs. Each descriptor in "data" is converted with optString, so object
     * entries come back as JSON text.
     */
    public ScriptEngineResult getServiceDescriptors(long timeoutMillis) {
        Log.v(TAG, "Getting service descriptors");

        verifyNotOnUIThread();

        ScriptEngineResult result = null;

        int invocID = getNewInvocId();

        String js = "CLOUD.services.getServiceDescriptors(" + invocID + ");";

        String resultStr = callJSSync(invocID, js, timeoutMillis);

        if (resultStr == CALL_FAILED) {
            Log.w(TAG, "Call to getServiceDescriptors failed to complete");
            result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_TIMEOUT, "Call to getServiceDescriptors failed to complete");
        } else {
            JSONObject jmap = inflateResult(resultStr);

            if (jmap == null) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, "Call to getServiceDescriptors returned unparseable result");
            } else if (jmap.has("error")) {
                result = new ScriptEngineResult(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, jmap.optString("error"));
            } else {

                Log.v(TAG, "Call to " + "getServiceDescriptors" + " successful");

                JSONArray descs = jmap.optJSONArray("data");

                Log.v(TAG, "Descriptors: " + (descs != null ? descs.toString() : "null"));

                result = new ScriptEngineResult(getStringArray(descs));
            }
        }

        return result;
    }

    public ScriptEngineResult getServiceDescriptors() {
        return getServiceDescriptors(DEFAULT_SYNC_CALL_TIMEOUT_MS);
    }

    protected static final boolean DEBUG               = true;
    protected static final String  TAG                 = "CloudScriptEngine";
    /**
     * Base URL handed to loadDataWithBaseURL. It gives the generated start page an http origin
     * instead of a data URL.
     */
    protected static final String  BASE_URL            = "http://www.twonky.com";

    /**
     * Name under which the XmlHttpRequestJSInterface object is visible to page scripts.
     */
    protected static final String  JS_HTTP_OBJ_NAME = "NATIVE_HTTP";

    /**
     * Validated, trimmed script top and the full settings map. Both are set only by a successful
     * initialize and read by the start page, the auth handler and getServiceSettings.
     */
    protected String               mScriptTop;
    protected Map<String, String>  mSettings;

    /**
     * Protected, so callers obtain the engine through getInstance, which controls which thread
     * constructs it.
     */
    protected CloudScriptEngine(Context context) {
        super(context);
    }

    @Override
    protected void loadStartPage() {
        loadDataWithBaseURL(BASE_URL,
                            "<html><head><script src='" + mScriptTop + "bootstrap.js' " + "type='text/javascript' script-top='" + mScriptTop
                                    + "'></script></head></html>", "text/html", "UTF-8", null);
    }

    @Override
    protected void createJSInterface() {
        // NATIVE_APP is the object the page calls back into, as isBootstrapSuccessful's
        // finishJSSync call shows. NATIVE_HTTP carries the page's HTTP requests.
        addJavascriptInterface(new CloudJSInterface(SCRIPT_TAG, this), "NATIVE_APP");
        addJavascriptInterface(new XmlHttpRequestJSInterface(SCRIPT_TAG, this), JS_HTTP_OBJ_NAME);
    }

    @Override
    protected void createWebViewClient() {
        // Installs the client below so that HTTP auth challenges are answered from the settings.
        setWebViewClient(new CloudScriptEngineWebViewClient());
    }

    /**
     * Answers HTTP auth challenges from the script server with the user and password from the
     * settings. Any challenge it cannot satisfy goes to the base client.
     */
    protected class CloudScriptEngineWebViewClient extends ScriptEngineWebViewClient {

        @Override
        public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, String host,
                String realm) {
            Log.v(TAG, "Received auth request for host: " + host + ", realm: " + realm);

            boolean handled = false;

            // Strips a port before matching, so "services.example:8080" becomes
            // "services.example".
            if (host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }

            if (CloudScriptEngine.this.mScriptTop.contains(host)) {
                String requiredRealm = CloudScriptEngine.this.mSettings.get(SETTINGS_KEY_SCRIPT_REALM);

                // The realm must equal the realm setting exactly. A missing setting never matches
                // because equals(null) is false.
                if (realm.equals(requiredRealm)) {
                    String user = CloudScriptEngine.this.mSettings.get(SETTINGS_KEY_SCRIPT_USER);
                    String password = CloudScriptEngine.this.mSettings.get(SETTINGS_KEY_SCRIPT_PASSWORD);

                    // Both values must be present, but an empty password counts as present, as in
                    // the initialize example.
                    if (user != null && password != null) {
                        Log.v(TAG, "Calling proceed with known credentials.");
                        handler.proceed(user, password);
                        handled = true;
                    } else {
                        Log.w(TAG, "Required script credential settings not specified");
                    }
                } else {
                    Log.w(TAG, "Required script realm setting not specified or doesn't match");
                }
            }

            // Any challenge not answered above, including those for other hosts, falls back to the
            // base client's behavior.
            if (!handled) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }
    }

    /**
     * Opens the URL in an external viewer activity. FLAG_ACTIVITY_NEW_TASK is needed because the
     * context may not be an Activity, and NO_HISTORY keeps that activity out of the back stack
     * once it is left.
     */
    protected void loadInBrowser(String url) {
        Intent viewIntent = new Intent();
        viewIntent.setAction(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse(url));
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);

        getContext().startActivity(viewIntent);
    }

    /**
     * Calls the listener on the current thread, unlike the posted callbacks below, and does
     * nothing when no listener is set.
     */
    protected void reportError(int error, String message) {
        if (mListener != null) {
            mListener.onEngineError(error, message);
        }
    }

    /**
     * Parses a JSON array of descriptors and, on the main looper, calls onServiceInitialized once
     * per element in order. A parse error goes to onEngineError as SERVICE; if a later element
     * fails getString, the earlier ones have already been delivered.
     */
    protected void servicesInitialized(final String serviceDescriptors) {

        Log.v(TAG, "=== serviceInit: " + serviceDescriptors);

        if (mListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray descs = new JSONArray(serviceDescriptors);

                        int numDescs = descs.length();

                        for (int i = 0; i < numDescs; i++) {
                            ((CloudScriptEngineListener) mListener).onServiceInitialized(descs.getString(i));
                        }

                    } catch (JSONException ex) {
                        ((CloudScriptEngineListener) mListener).onEngineError(TSDK_CLOUD_SCRIPT_ENGINE_ERROR_SERVICE, "Service descriptor parsing error: " + ex);
                    }
                }
            });
        }
    }

    protected String getServiceSettings() {

        JSONObject json = null;

        if (mSettings != null) {
            json = new JSONObject(mSettings);
        } else {
            json = new JSONObject();
        }

        return json.toString();
    }

    /**
     * Converts a JSON array of container paths to String[] and posts onServiceUpdated to the main
     * looper. A null or unparseable array is delivered as an empty array, never as null.
     */
    protected void serviceContainersUpdated(final String serviceID, String containersArrayJSON) {

        if (mListener != null) {
            String[] paths = null;

            if (containersArrayJSON != null) {
                try {
                    JSONArray pathsArr = new JSONArray(containersArrayJSON);

                    paths = getStringArray(pathsArr);

                } catch (JSONException ex) {
                    Log.e(TAG, "Failure parsing paths array " + containersArrayJSON);
                    ex.printStackTrace();
                }
            }

            // A final copy is needed so the anonymous Runnable can capture it.
            final String[] fpaths = paths != null ? paths : new String[0];

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((CloudScriptEngineListener) mListener).onServiceUpdated(serviceID, fpaths);
                }
            });
        }
    }

    /**
     * Forwards the failed URL, service and account ID to the listener on the main looper; nothing
     * happens without a listener.
     */
    protected void serviceAuthFailure(final String failedUrl, final String service, final String accID) {

        if (mListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((CloudScriptEngineListener) mListener).onServiceAuthFailure(failedUrl, service, accID);
                }
            });
        }
    }

    /**
     * Converts each element with optString. A null array yields an empty array, so callers never
     * receive null.
     */
    protected String[] getStringArray(JSONArray array) {
        String[] result = null;

        if (array == null) {
            result = new String[0];
        } else {
            result = new String[array.length()];

            for (int i = 0; i < result.length; i++) {
                result[i] = array.optString(i);
            }
        }

        return result;
    }

    /**
     * Compares the current thread with the main looper's thread.
     */
    protected static boolean onUIThread() {
        return Looper.getMainLooper().getThread().equals(Thread.currentThread());
    }

    /**
     * Guard used by every blocking script call.
     */
    protected static void verifyNotOnUIThread() {
        if (onUIThread()) {
            throw new RuntimeException("Illegal execution of script engine method on UI thread");
        }
    }

    /**
     * Returns null instead of throwing when the reply is not a JSON object; each caller maps that
     * null to a SERVICE "unparseable result" error.
     */
    protected JSONObject inflateResult(String resultStr) {
        JSONObject result = null;

        try {
            result = new JSONObject(resultStr);
        } catch (JSONException ex) {
            Log.e(TAG, "Bad JSON result " + resultStr);
            ex.printStackTrace();
        }

        return result;
    }
}
