package com.pv.twonky.cloud.jsengine;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * A Javascript interface with generic methods.
 */
public class BaseJSInterface {

  protected ScriptEngine mEngine;
  protected String mScriptTag;


  public BaseJSInterface(String scriptTag, ScriptEngine engine)
  {
    mScriptTag = scriptTag;
    mEngine = engine;
  }

  /**
   * Prints an info-level Javascript message from the Javascript domain
   *
   * @param text
   *          Text to be logged
   */
  @JavascriptInterface
  public void log(String text) {
    Log.v(mScriptTag, text);
  }

  /**
   * Prints an error-level Javascript message from the Javascript domain
   *
   * @param text
   *          Text to be logged
   */
  @JavascriptInterface
  public void error(String text) {
    Log.e(mScriptTag, text);
  }

  /**
   * Called to indicate that the current JS synchronous call has finished with no return value
   * @param invocID The ID of the JS call
   */
  @JavascriptInterface
  public void finishJSSync(int invocID) {
    // Passing null makes the engine drop the pending entry, so the waiting callJSSync returns null
    // rather than CALL_FAILED.
    finishJSSync(invocID, null);
  }

  /**
   * Called to indicate that the current JS synchronous call has finished
   * @param invocID The ID of the JS call
   * @param retVal The return value of the JS call
   */
  @JavascriptInterface
  public void finishJSSync(int invocID, String retVal) {
    mEngine.finishedSyncCall(invocID, retVal);
  }
}
