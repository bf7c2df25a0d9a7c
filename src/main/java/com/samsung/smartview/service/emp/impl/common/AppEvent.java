/*
 * Lists the application events a listener can receive, plus a nested set of error kinds that an
 * event can carry. Each constant holds a settable error and can report its fully qualified name.
 */
package com.samsung.smartview.service.emp.impl.common;

public enum AppEvent {

  ENFORCE_AKE_FAILED, 
  BANNER_INFORMATION_UPDATED, 
  CLONE_VIEW, 
  SECOND_TV_VIEW, 
  EXT_SOURCE_VIEW, 
  VIEW_STOPPED, 
  TV_CHANNEL_UPDATED, 
  TV_SOURCE_UPDATED,
  SOURCE_LIST_UPDATED, 
  CHANNEL_LIST_UPDATED, 
  RECORDING_CHANNEL_UPDATED, 
  ANTENNA_MODE_UPDATED, 
  DISCONNECT_SOURCE, 
  TV_POWER_OFF,
  DISCONNECT, 
  SHOW_KEYBOARD, 
  SYNC_KEYBOARD, 
  HIDE_KEYBOARD, 
  TV_LOCATION_UPDATED, 
  STOP_RECORDING, 
  SET_TV_SOURCE_SUCCESS,
  SET_TV_SOURCE_FAILED,
  SET_TV_CHANNEL_SUCCESS,
  SET_TV_CHANNEL_FAILED_RECORDING,
  SET_TV_CHANNEL_FAILED,
  EMPTY;

  public static enum Error {
    ERROR_STARTED, 
    ERROR_USE_AD_OFF, 
    ERROR_FORCED, 
    ERROR_RECORDING,
    ERROR_EMPTY_CH_LIST,
    ERROR_3D,
    ERROR_SOURCE_CONFLICT_AND_DISCONNECTED, 
    ERROR_OTHER_MODE, 
    ERROR_SOURCE_CONFLICT, 
    ERROR_NOT_CONNECTED, 
    ERROR_INVALID_DEVICE, 
    ERROR_FAILED
  }

  public static final String EXTRA_EXIT_ON_POWER_OFF = "EXTRA_EXIT_ON_POWER_OFF";

  /**
   * Enum constants are single shared instances, so an error set on one constant is seen by every
   * holder of that constant until it is overwritten.
   */
  private Error error;
  

  /**
   * Joins the enum class name and the constant name with a dot, e.g.
   * com.samsung.smartview.service.emp.impl.common.AppEvent.DISCONNECT.
   */
  public String getFullName() {
    StringBuilder sb = new StringBuilder();
    sb.append(getClass().getName()).append('.').append(name());
    return sb.toString();
  }

  public void setError(Error error) {
    this.error = error;
  }

  public Error getError() {
    return error;
  }
}
