/*
 * Holds the outcome of a script call as either an error code with a message or result data; the
 * error constructor leaves the data null, while the success constructor sets the code to 0 and the
 * message to null.
 */
package com.pv.twonky.cloud.jsengine;

/**
 * Wrapper for the result of a JS script call.
 * Provides execution status and result data.
 */
public class ScriptEngineResult
{
  String mErrorMsg;
  int mErrorCode;
  Object mResultData;


  public ScriptEngineResult(int errorCode, String errorMsg) {
    mErrorMsg = errorMsg;
    mErrorCode = errorCode;
    mResultData = null;
  }

  public ScriptEngineResult(Object resultData) {
    mErrorMsg = null;
    mErrorCode = 0;
    mResultData = resultData;
  }


  public boolean errorOccurred() {
    // Only the message decides this, so an error built with a null message reports no error.
    return mErrorMsg != null;
  }

  public String getErrorMsg() {
    return mErrorMsg;
  }

  public int getErrorCode() {
    return mErrorCode;
  }

  public Object getResultData() {
    return mResultData;
  }

  public String toString() {
    if (mErrorMsg != null)
      return "ScriptEngineResult ERROR " + mErrorCode + " " + mErrorMsg;
    else
      return "ScriptEngineResult SUCCESS " + mResultData;
  }
}
