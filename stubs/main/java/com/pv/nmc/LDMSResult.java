// Stand-in: value type of the media stack's native library.
package com.pv.nmc;

/**
 * The answer of a virtual server's callback: a result code and its data.
 */
public class LDMSResult {
    public final int result;
    public final String data;

    public LDMSResult(int result, String data) {
        this.result = result;
        this.data = data;
    }
}
