package com.pv.twonky.cloud.jsengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Hashtable;

/**
 * Framework for interacting with a Javascript context in a headless WebView
 * on Android. Commands are sent from the Java context to the Javascript
 * context via Javascript interface methods. The Javascript context reports
 * back to native Java code via callbacks which invoke methods defined in this class
 * (or instances of this class).
 */
public class ScriptEngine extends WebView {

  protected final static String JS_OBJ_NAME = "NATIVE_APP";
  protected final static String TAG = "ScriptEngine";

  protected static ScriptEngine instance;
  protected ScriptEngineListener mListener;
  // Javascript interface provider
  protected String SCRIPT_TAG = "Javascript";
  protected WebChromeClient mWebChromeClient;
  /**
   * Created in initialize(), so loadJS and the sync calls need initialize() to have run first.
   */
  protected Handler mMainLoopHandler;
  // JS Synchronous call management
  private final Hashtable<Integer, Object> mPendingCalls = new Hashtable<Integer, Object>();
  // Constants
  protected static int DEFAULT_SYNC_CALL_TIMEOUT_MS = 30000;
  private int mSyncCallsCounter = 0;

  /**
   * The sentinel is returned by value. A script result equal to this text cannot be told apart
   * from a failure.
   */
  public static String CALL_FAILED = "Synchronous JS call failed";


  protected ScriptEngine(Context context) {
    super(context);
  }


  /**
   * Initialize with the script engine
   *
   * @param listener Callback listener for ScriptEngine actions
   */
  public void initialize(ScriptEngineListener listener) {
    mListener = listener;
    mMainLoopHandler = new Handler(Looper.getMainLooper());

    getSettings().setJavaScriptEnabled(true);
    // The interface is registered before the start page loads. WebView exposes injected objects
    // only to pages loaded after registration.
    createJSInterface();
    createWebChromeClient();
    createWebViewClient();

    loadStartPage();
  }

  /**
   * Reloads the startup page. To be called when the server restarts.
   *
   * @hide
   */
  public void onServerRestart() {
    // WebView must be driven from the main thread, so the reload is posted there instead of run on
    // the caller's thread.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      public void run() {
        loadStartPage();
      }
    });
  }

  /**
   * Creates the javascript interface object.
   */
  protected void createJSInterface() {
    addJavascriptInterface(new BaseJSInterface(SCRIPT_TAG, this), JS_OBJ_NAME);
  }

  /**
   * Creates the web-chrome-client object
   */
  protected void createWebChromeClient() {
    mWebChromeClient = new ScriptEngineWebChromeClient();
    setWebChromeClient(mWebChromeClient);
  }

  /**
   * Creates the webview-client object for listening to onPageFinished()
   */
  protected void createWebViewClient() {
    setWebViewClient(new ScriptEngineWebViewClient());
  }

  /**
   * Loads the initial start page into the webView. Can be overwritten by inheriting classes to load different pages.
   */
  protected void loadStartPage() {
    // An empty document is enough. Its onPageFinished is what reports the engine as initialized.
    loadData("<html/>", "text/html", "utf-8");
  }

  /**
   * Runs Javascript code in the web view on the main thread. Does not require a Javascript interface callback with a response.
   *
   * @param jsCode
   *          Javascript-Code to call on the Javascript domain. Should include invocation.
   */
  public void loadJS(final String jsCode) {
    // Posted to the main thread, so this returns before the code runs.
    mMainLoopHandler.post(new Runnable() {

      @Override
      public void run() {
        loadUrl("javascript:" + jsCode);
      }
    });
  }

  /**
   * Calls a javascript method asynchronously. The JavaScript code should call into a
   * Javascript-interface-method when the operation has finished.
   *
   * @param jsCode JavaScript-Code to call on the Javascript domain. Should include invocation method.
   */
  public void callJSAsync(String jsCode) {
    loadJS(jsCode);
  }

  /**
   * Get a new invocID to use for a synchronous JS call
   *
   * @return New invocation ID
   */
  public synchronized int getNewInvocId() {
    // Wraps to 0 before overflow. With the counter at MAX_VALUE - 1, it resets and returns 0. IDs
    // are unique only until a wrap.
    if (mSyncCallsCounter >= (Integer.MAX_VALUE - 1)) {
      mSyncCallsCounter = 0;
    }
    return mSyncCallsCounter++;
  }

  /**
   * Calls a Javascript method synchronously. The Javascript code should call into a
   * Javascript Interface callback method in order to pass the return value.
   *
   * The caller itself must pass the invocID to the JavaScript interface callback method.
   * This is necessary because the caller already needs to know the invocID before
   * the Javascript interface callback triggers the publishing of results.
   *
   * @param invocID
   *           Unique identifier of this invocation, obtainable by getNewInvocId()
   * @param jsCode
   *           Javascript-Code to call in the Javascript domain
   * @return Return value of the javascript invocation, or CALL_FAILED if it wasn't completed
   */
  public String callJSSync(int invocID, String jsCode) {
    return callJSSync(invocID, jsCode, DEFAULT_SYNC_CALL_TIMEOUT_MS);
  }

  /**
   * Calls a Javascript method synchronously. The Javascript code should call into a
   * Javascript Interface callback method in order to pass the return value.
   *
   * The caller itself must pass the invocID to the JavaScript interface callback method.
   * This is necessary because the caller already needs to know the invocID before
   * the Javascript interface callback triggers the publishing of results.
   *
   * @param invocID
   *           Unique identifier of this invocation, obtainable by getNewInvocId()
   * @param jsCode
   *           Javascript-Code to call in the Javascript domain
   * @param maxTimeMS
   *           Maximum time in ms to wait on the result
   * @return Return value of the javascript invocation, or CALL_FAILED if it wasn't completed
   */
  public String callJSSync(int invocID, String jsCode, long maxTimeMS) {
    // Registered before the script is queued, so a reply that arrives at once still finds its
    // entry.
    Object waitObj = new Object();
    mPendingCalls.put(invocID, waitObj);

    loadJS(jsCode);

    try {
      synchronized (waitObj) {
        // Check if the call has already been responded
        long deadline = System.currentTimeMillis() + maxTimeMS;
        long remaining = maxTimeMS;
        while (mPendingCalls.get(invocID) == waitObj && (maxTimeMS == 0 || remaining > 0)) {
          // Call hasn't been responded, wait for response
          waitObj.wait(maxTimeMS == 0 ? 0 : remaining);
          remaining = deadline - System.currentTimeMillis();
        }
      }
    } catch (InterruptedException e) {
      Log.v("ScriptEngine", "callJSSync interrupted");
      Thread.currentThread().interrupt();
    }

    // waitObj still present means timeout or interrupt. A String is the result. null means it
    // finished without a value.
    Object result = mPendingCalls.remove(invocID);

    if (result != null) {
      if (result == waitObj) {
        return CALL_FAILED;
      } else {
        return (String) result;
      }
    }
    return null;
  }

  /**
   * Indicates that a synchronous JS call has finished with no return value
   *
   * @param invocID
   *          Unique identifier of the finished JS call.
   */
  public void finishedSyncCall(int invocID) {
    // The entry is removed, so the waiting caller gets null.
    Object wait_obj = mPendingCalls.remove(invocID);

    if(wait_obj != null) {
      synchronized (wait_obj) {
        wait_obj.notifyAll();
      }
    }
  }

  /**
   * Indicates that a synchronous JS call has finished with the provided return value
   *
   * @param invocID   Unique identifier of the finished JS call.
   * @param retVal    Return value of the JS call.
   */
  public void finishedSyncCall(int invocID, Object retVal) {
    // Uses get rather than remove so the value can be stored for the waiting caller. A reply after
    // a timeout finds no entry and is ignored.
    Object wait_obj = mPendingCalls.get(invocID);

    if(wait_obj != null) {
      synchronized (wait_obj) {
        synchronized (mPendingCalls) {
          if (mPendingCalls.get(invocID) == wait_obj) {
            if (retVal == null) {
              mPendingCalls.remove(invocID);
            } else {
              mPendingCalls.put(invocID, retVal);
            }
          }
        }
        wait_obj.notifyAll();
      }
    }
  }

  protected class ScriptEngineWebChromeClient extends WebChromeClient {
  }

  protected class ScriptEngineWebViewClient extends WebViewClient {

    /**
     * Fires for every page load, including reloads from onServerRestart, so the listener may be
     * told more than once.
     */
    public void onPageFinished(WebView view, String url) {
      Log.v(TAG, "ScriptEngine initialized with new page");
      if (mListener != null)
        mListener.onEngineInitialized();
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      String errorMsg = "Script engine error: " + errorCode + " " + description + " for " + failingUrl;

      Log.e(TAG, errorMsg);

      if (mListener != null)
        mListener.onEngineError(errorCode, errorMsg);
    }
  }
}
