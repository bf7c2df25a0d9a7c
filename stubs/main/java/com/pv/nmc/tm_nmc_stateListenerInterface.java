// Stand-in: callback interface of the media stack's native library.
package com.pv.nmc;

/**
 * State events of the native stack: key NMCRunState, NMCNetworkChange, NMCCriticalError or
 * NMCRestartPending, with its value.
 */
public interface tm_nmc_stateListenerInterface {
    void stateCallback(String key, String value);
}
