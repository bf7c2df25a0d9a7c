/*
 * Work split into a background step that uses the controller and a result callback.
 */
package com.samsung.smartview.ui.games.async;

import com.samsung.smartview.ui.games.GamesController;

public interface AsyncAction<R> {

    public R onExecute(GamesController controller);

    public void onResult(R result);
}
