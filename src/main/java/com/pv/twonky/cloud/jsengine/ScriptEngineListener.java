package com.pv.twonky.cloud.jsengine;

/**
 * Listener for script engine callbacks
 */
public interface ScriptEngineListener {

  /**
   * Called by the parent script engine when the engine is ready to handle queries
   */
  void onEngineInitialized();

  /**
   * Called when the engine experienced an error state
   *
   * @param errorCode The error code
   * @param errorMsg An additional error message
   */
  void onEngineError(int errorCode, String errorMsg);
}
