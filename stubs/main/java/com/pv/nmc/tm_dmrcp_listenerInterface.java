// Stand-in: callback interface of the media stack's native library.
package com.pv.nmc;

/**
 * Renderer events of a context (see the constants of {@link tm_dmr_cp_j}), with the renderer's
 * bookmark.
 */
public interface tm_dmrcp_listenerInterface {
    void rendererCallback(int event, String bookmark);
}
