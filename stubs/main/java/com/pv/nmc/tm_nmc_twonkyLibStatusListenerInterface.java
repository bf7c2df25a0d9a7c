// Stand-in: callback interface of the media stack's native library.
package com.pv.nmc;

/**
 * Library status events: 65536 started, 65537 stopped, 1 error.
 */
public interface tm_nmc_twonkyLibStatusListenerInterface {
    void libStatusCallback(int status);
}
