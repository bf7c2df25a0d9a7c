// Stand-in: the media stack's cast service (not served); plain: nothing to cast to here, so it starts and stops nothing.
package com.pv.twonky.localrenderer;

/**
 * The stack's service for cast receivers on the network.
 */
public class GoogleCastService {

    public GoogleCastService(Object context) {
    }

    public void startService() {
    }

    public void stopService() {
    }
}
