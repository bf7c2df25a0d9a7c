// Stand-in for Google Play services' ConnectionResult (not served by any registry): the result codes callers compare with.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
