package com.pv.twonky.cloud.jsengine;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * A Javascript interface providing a bridge between the Javascript domain and the Java domain.
 * Public methods of this interface are called from the Javascript context inside the
 * engine's web-view.
 */
public class CloudJSInterface extends BaseJSInterface {

  /**
   * Hides the base field with the CloudScriptEngine type so cloud-specific calls compile. Both
   * fields hold the same object, set in the constructor.
   */
  CloudScriptEngine mEngine;


  public CloudJSInterface(String scriptTag, CloudScriptEngine engine) {
    super(scriptTag, engine);

    mEngine = engine;
  }

  /**
   * Called when the JS-layer has successfully fetched all services
   *
   * @param serviceDescriptors JSON string describing the fetched services
   */
  @JavascriptInterface
  public void servicesInitialized(String serviceDescriptors) {
    Log.v(mScriptTag, "Services initialized");
    // Runs on the WebView bridge thread. The engine, not this bridge, must move work to the main
    // thread if it needs to.
    mEngine.servicesInitialized(serviceDescriptors);
  }

  /**
   * Called when a URL needs to be loaded in the browser.
   *
   * @param url The URL to navigate to
   */
  @JavascriptInterface
  public void loadInBrowser(String url) {
    Log.v(mScriptTag, "Loading in browser: " + url);
    mEngine.loadInBrowser(url);
  }

  /**
   * Called to gather the service settings
   *
   * @return The service settings
   */
  @JavascriptInterface
  public String getServiceSettings() {
    Log.v(mScriptTag, "Getting service settings");
    // The returned string is handed back to the calling script synchronously, so the script waits
    // until the engine answers.
    return mEngine.getServiceSettings();
  }

  /**
   * Called when a service has successfully fetched container data
   *
   * @param serverId ID of the server whose containers were updated
   * @param pathsArrayJSON JSON array string containing a list of all service paths
   */
  @JavascriptInterface
  public void serviceContainersUpdated(String serverId, String pathsArrayJSON) {
    Log.v(mScriptTag, "Service " + serverId + " containers updated: " + pathsArrayJSON);
    // pathsArrayJSON is passed through unparsed. Turning it into the String[] the listener expects
    // is left to the engine.
    mEngine.serviceContainersUpdated(serverId, pathsArrayJSON);
  }

  /**
   * Called by services in the cloud-domain javascript layer when authentication failed.
   * This call is relayed from the Javascript domain layers to the Java domain.
   *
   * @param failedUrl The URL whose authentication failed
   * @param serviceId The ID of the service
   * @param accountRootId The ID of the account root
   */
  @JavascriptInterface
  public void serviceAuthFailure(String failedUrl, String serviceId, String accountRootId) {
    Log.v(mScriptTag, "Service authentication failure for " + failedUrl);
    // All three identifiers are relayed unchanged, so the listener can match the failure to a
    // service and account.
    mEngine.serviceAuthFailure(failedUrl, serviceId, accountRootId);
  }
}
