/*
 * Callback through which a media command delivers its result.
 */
package com.samsung.smartview.multimedia.control;

public interface MultiMediaControlHandler<R> {

    public void onResult(R result);

}
