package com.pv.twonky.localserver;

/**
 * The media server on this device, which shares its files with the network.
 */
public interface LocalServer {

    /** The name the server shows to the network. */
    void setName(String name);

    void addLocalServerListener(LocalServerListener listener);

    void removeLocalServerListener(LocalServerListener listener);

    boolean isRunning();

    boolean setOption(LocalServerOption option, String value);

    /** The bookmark of a shared file, or null when the server does not share it. */
    String getLocalFileBookmark(String path);

    /** Scans the shares again. */
    void rescan();
}
