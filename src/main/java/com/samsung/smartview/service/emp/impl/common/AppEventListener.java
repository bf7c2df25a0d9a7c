/*
 * Callback that receives an AppEvent along with an AppCache holding related state.
 */
package com.samsung.smartview.service.emp.impl.common;

public interface AppEventListener {

  void onAppEvent(AppEvent event, AppCache appCache);

}
