/*
 * Exposes XMLHttpRequest to script code through methods marked with @JavascriptInterface. Script
 * code picks a string ID, calls newRequest, and then uses that ID for open, setHeader, send and
 * close. Each call looks up the request in a map; an unknown ID is only logged.
 */
package com.pv.twonky.cloud.jsengine;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import java.util.HashMap;

public class XmlHttpRequestJSInterface {
    protected String mScriptTag;
    protected ScriptEngine mEngine;
    protected WebSettings mSettings;
    protected String mUserAgent;
    /**
     * An entry is added by newRequest and removed by close; a repeated ID replaces the earlier
     * entry.
     */
    protected HashMap<String, XMLHttpRequest> mRequests = new HashMap<String, XMLHttpRequest>();

    /**
     * The user agent is read once from the engine's settings and used for every request made
     * through this object.
     */
    public XmlHttpRequestJSInterface(String scriptTag, CloudScriptEngine engine) {
        mScriptTag = scriptTag;
        mEngine = engine;
        mSettings = mEngine.getSettings();
        mUserAgent = mSettings.getUserAgentString();
    }

    @JavascriptInterface
    public void newRequest(String requestId, String callbackFunction) {
        Log.v(mScriptTag, "XMLHttpRequest newRequest: " + requestId);
        XMLHttpRequest requestObject = new XMLHttpRequest(requestId);
        // Starts the request's worker thread; the listener set below turns each state change into
        // a call to callbackFunction.
        requestObject.init(mUserAgent, mEngine);
        requestObject.setListener(callbackFunction);
        mRequests.put(requestId, requestObject);
        Log.v(mScriptTag, "XMLHttpRequest number of ongoing requests: " + mRequests.size());
    }

    @JavascriptInterface
    public void open(String requestId, String requestType, String url) {
        XMLHttpRequest request = mRequests.get(requestId);
        if (request != null) {
            Log.v(mScriptTag, "XMLHttpRequest open: " + requestId + " " + requestType + " " + url);
            // Script callers cannot pass credentials, so none are sent.
            request.open(requestType, url, null, null);
        } else {
            Log.w(mScriptTag, "Missing request for request ID " + requestId);
        }
    }

    @JavascriptInterface
    public void setHeader(String requestId, String header, String value) {
        XMLHttpRequest request = mRequests.get(requestId);
        if (request != null) {
            Log.v(mScriptTag, "XMLHttpRequest setHeader: " + requestId + " " + header + " " + value);
            request.setHeader(header, value);
        } else {
            Log.w(mScriptTag, "Missing request for request ID " + requestId);
        }
    }

    @JavascriptInterface
    public void send(String requestId, String xmlBody) {
        XMLHttpRequest request = mRequests.get(requestId);
        if (request != null) {
            Log.v(mScriptTag, "XMLHttpRequest send: " + requestId + " " + xmlBody);
            request.send(xmlBody);
        } else {
            Log.w(mScriptTag, "Missing request for request ID " + requestId);
        }
    }

    @JavascriptInterface
    public void close(String requestId) {
        XMLHttpRequest request = mRequests.get(requestId);
        if (request != null) {
            Log.v(mScriptTag, "XMLHttpRequest close: " + requestId);
            // Release stops the worker thread; after removal, later calls with this ID are only
            // logged as missing.
            request.release();
            mRequests.remove(requestId);
        } else {
            Log.w(mScriptTag, "Missing request for request ID " + requestId);
        }
    }
}
