/*
 * Receives an action's result; GetAppsAction forwards its list here.
 */
package com.samsung.smartview.ui.games.async;

public interface AsyncActionHandler<R> {

    public void onResult(R result);
}
