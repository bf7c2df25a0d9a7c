/*
 * A command whose onExecute value, computed against the service, is then passed to onResult.
 */
package com.samsung.smartview.multimedia.control;

import com.samsung.smartview.multimedia.MultiMediaService;

public interface MultiMediaControl<R> {

    public R onExecute(MultiMediaService mmService);

    public void onResult(R result);

}
