// Stand-in: value type of the media stack's native library.
package com.pv.nmc;

/**
 * The answer of a virtual server's authentication callback.
 */
public class LDMSAuthResult {
    public final int result;
    public final String originalUrl;
    public final String authUrl;
    public final String headers;

    public LDMSAuthResult(int result, String originalUrl, String authUrl, String headers) {
        this.result = result;
        this.originalUrl = originalUrl;
        this.authUrl = authUrl;
        this.headers = headers;
    }
}
