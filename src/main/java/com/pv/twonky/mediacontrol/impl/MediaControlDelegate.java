/*
 * Declares the calls that the static MediaControl facade forwards: lifecycle (init, start with or
 * without a local server, stop, restart, run state), listener registration for state, cloud and
 * events, creation of renderer and server contexts, download helpers, option and ioCtl command
 * access, and network and device-alive checks. Only signatures are declared here, and behaviour
 * comes from an implementing class.
 */
package com.pv.twonky.mediacontrol.impl;

import com.pv.download.DownloadNotificationListener;
import com.pv.twonky.downloadmanager.DMHelper;
import com.pv.twonky.localserver.LocalServer;
import com.pv.twonky.localserver.LocalServerOption;
import com.pv.twonky.localserver.LocalServerSettings;
import com.pv.twonky.mediacontrol.AsyncListener;
import com.pv.twonky.mediacontrol.AsyncOperation;
import com.pv.twonky.mediacontrol.CloudStatusListener;
import com.pv.twonky.mediacontrol.MediaControl;
import com.pv.twonky.mediacontrol.MediaControlSettings;
import com.pv.twonky.mediacontrol.MediaControlStatusListener;
import com.pv.twonky.mediacontrol.RendererContext;
import com.pv.twonky.mediacontrol.ServerContext;
import com.pv.types.tm_boolean_class_j;
import com.pv.types.tm_int64_class_j;

import java.util.Map;

/**
 * What the static {@link MediaControl} facade hands its calls to.
 */
public interface MediaControlDelegate {

    void init(Object context);

    void setCloudServiceSettings(Map<String, String> cloudServiceSettings);

    boolean start(Object context, MediaControlSettings settings);

    boolean startWithServer(Object context, MediaControlSettings settings, LocalServerSettings serverSettings);

    void stop();

    boolean restart();

    void addStateListener(MediaControlStatusListener listener);

    void removeStateListener(MediaControlStatusListener listener);

    RendererContext createRendererContext();

    ServerContext createServerContext();

    LocalServer getMediaServer();

    DMHelper getDMHelper(Object appContext);

    DMHelper getDMHelper(Object appContext, DownloadNotificationListener downloadStatusListener);

    /**
     * The three ioCtl overloads differ by result type: the string and int forms take a default
     * value parameter, and the boolean form takes none.
     */
    String ioCtl(String command, String defaultValue);

    int ioCtl(String command, int defaultValue);

    boolean ioCtl(String command);

    /**
     * The async forms take a timeout and report through the listener, returning an AsyncOperation
     * handle; the listener bound accepts any supertype of String or Integer.
     */
    AsyncOperation ioCtlAsync(String command, AsyncListener<? super String> listener, long timeout);

    AsyncOperation ioCtlIntAsync(String command, AsyncListener<? super Integer> listener, long timeout);

    String getVersion();

    String getVersionLong();

    String getOption(String key);

    boolean setOption(String option, String value);

    boolean setOption(LocalServerOption option, String value);

    MediaControl.RunState getRunState();

    boolean checkNetworkInterfaces();

    boolean notifyNetworkChange();

    void notifyNetworkConnectionChange(boolean isConnected);

    /**
     * lastSeenTime and isAlive are mutable holders with public Value fields, so the call can write
     * results back besides its boolean return.
     */
    boolean checkDeviceAliveStatus(String deviceDescriptionID, String deviceType, boolean forceSearch,
            tm_int64_class_j lastSeenTime, tm_boolean_class_j isAlive);

    void addCloudStatusListener(CloudStatusListener l);

    void removeCloudStatusListener(CloudStatusListener l);

    void addEventListener(MediaControl.MediaControlEventListener listener);

    void removeEventListener(MediaControl.MediaControlEventListener listener);

    MediaControl.DTCPUActivationStatus getDTCPActivationStatus();
}
