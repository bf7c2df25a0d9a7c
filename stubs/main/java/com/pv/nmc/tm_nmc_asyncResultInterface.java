// Stand-in: callback interface of the media stack's native library.
package com.pv.nmc;

/**
 * The outcome of an asynchronous native call: its result code and text answer.
 */
public interface tm_nmc_asyncResultInterface {
    void asyncResult(int result, String value);
}
