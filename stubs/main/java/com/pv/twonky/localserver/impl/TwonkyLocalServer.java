// Stand-in: part of the media stack's Java core (not served), over the native library's local server.
package com.pv.twonky.localserver.impl;

import com.pv.nmc.tm_dms_server_j;
import com.pv.twonky.localserver.LocalServer;
import com.pv.twonky.localserver.LocalServerSettings;

/**
 * The phone's media server that the native stack runs.
 */
public abstract class TwonkyLocalServer implements LocalServer {

    /** Runs a server RPC such as "set_option?k=v"; its answer, null on failure. */
    public static String invokeRpc(String query) {
        return tm_dms_server_j.tm_dms_invoke_rpc_jni(query);
    }

    /** Takes the settings the server starts with. */
    public abstract void init(Object hostContext, LocalServerSettings settings);

    /** The object callers hold, handed to listeners. */
    public abstract void setThis(LocalServer wrapped);
}
