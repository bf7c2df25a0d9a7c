/*
 * Runs the SSDP side of a device that advertises itself once a TV connection is known: it
 * multicasts alive NOTIFY messages, a one-shot bye-bye NOTIFY, M-SEARCH discovery requests, and a
 * unicast reply to an M-SEARCH. Each kind of message gets its own SendServer, built from a UDP
 * sender plus a request or response handler from this package, and kept in its own list. Every
 * start method returns without sending until onTvChanged has stored a TV location. Each start
 * method first stops the previous sender of the same kind. All mutable state is read and written
 * under one lock. After the third alive NOTIFY of a run, the notify listener starts the M-SEARCH
 * multicast.
 */
package com.samsung.smartview.dlna.upnp.advertise;

import android.content.Context;

import com.samsung.smartview.dlna.upnp.discovery.ssdp.SsdpHttpConstants;
import com.samsung.smartview.dlna.upnp.exception.AbnormalException;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSendHandler;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSender;
import com.samsung.smartview.dlna.upnp.http.send.HttpResponseSendHandler;
import com.samsung.smartview.dlna.upnp.http.send.HttpResponseSender;
import com.samsung.smartview.dlna.upnp.http.send.HttpSendEvent;
import com.samsung.smartview.dlna.upnp.http.send.HttpSendEvent.SendEventType;
import com.samsung.smartview.dlna.upnp.http.send.HttpUdpRequestSender;
import com.samsung.smartview.dlna.upnp.http.send.HttpUdpResponseSender;
import com.samsung.smartview.dlna.upnp.thread.CommonServer;
import com.samsung.smartview.dlna.upnp.thread.SendServer;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class AdvertiseServer {

    /**
     * Passed as the send limit of the time-limited M-SEARCH sender.
     */
    public static final int M_SEARCH_REQUEST_LIMIT = 3;
    /**
     * Not used as a send limit here; NotifyMonitor compares its running count against it to decide
     * when to start M-SEARCH.
     */
    public static final int DEVICE_NOTIFY_LIMIT = 3;
    /**
     * Passed to HttpSendEvent as the delay value for alive NOTIFY sends.
     */
    private static final int DEVICE_NOTIFY_DELAY = 3000;
    private static final int M_SEARCH_REQUEST_DELAY = 3000;

    private static final String CLASS_NAME = AdvertiseServer.class.getName();
    private final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Guards connectedTvAddress, advertiseDevice and the four sender lists; the inner
     * NotifyMonitor has a separate lock of its own.
     */
    private final Object lock = new Object();

    private final InetAddress localAddress;
    private final Context context;

    /**
     * Null means no TV is known; every start method checks this before it sends anything.
     */
    private String connectedTvAddress;
    /**
     * Each list holds at most one SendServer, because every start method stops and replaces the
     * list before adding to it. A list is null once that kind has been stopped or was never
     * started.
     */
    private List<CommonServer> deviceNotifySendersList;
    private List<CommonServer> deviceBeyBeySendersList;
    private List<CommonServer> devicesMSearchRequestSendersList;
    private List<CommonServer> devicesMSearchResponseSendersList;
    /**
     * Created together with a non-null connectedTvAddress in onTvChanged, so the start methods can
     * dereference it once they have passed their TV check.
     */
    private AdvertiseDevice advertiseDevice;

    public AdvertiseServer(final Context context, final InetAddress localAddress) {
        super();
        this.context = context;
        this.localAddress = localAddress;
    }

    /**
     * Stops the notify, M-SEARCH request and M-SEARCH response senders; the bye-bye sender is
     * stopped separately through stopDeviceBeyBeyServer.
     */
    public void stop() {
        stopDeviceNotifyServer();
        stopDevicesMSearchRequestSendServer();
        stopDevicesMSearchResponseSendServer();
    }

    /**
     * Send HTTP-NOTIFY request with device alive data
     *
     * @param sendLimit
     *            can be -1 - unlimited send loop or another positive integer - if you set -1 for this parameter, you
     *            need to quit from send loop by using command "stopDeviceNotifyServer()"
     */
    public void startDeviceNotifyServer(final int sendLimit) {
        synchronized (lock) {
            // Without a TV location, nothing is sent and only a warning is logged.
            if (connectedTvAddress != null) {
                // Restarting replaces the running notify sender, so two alive loops never run at
                // once.
                if (deviceNotifySendersList != null) {
                    stopDeviceNotifyServer();
                }

                deviceNotifySendersList = new ArrayList<CommonServer>();
                logger.config("startDeviceNotifyServer: " + localAddress.getHostAddress());

                // If building or starting the sender throws, the error is logged and the list
                // stays empty but non-null, so a later stop only clears it.
                try {
                    final HttpRequestSender deviceNotifySender = new HttpUdpRequestSender(
                            SsdpHttpConstants.DEFAULT_UPNP_MULTICAST_ADDRESS, localAddress,
                            1900);
                    // A new NotifyMonitor is created on each start, so its send counter begins
                    // again at zero for every run.
                    final HttpRequestSendHandler deviceNotifyRequest = new DeviceNotifyRequest(
                            advertiseDevice.getDevice(), new NotifyMonitor(localAddress));
                    deviceNotifySender.setSenderHandler(deviceNotifyRequest);
                    final SendServer deviceNotifySendServer = new SendServer();
                    // For example, sendLimit -1 selects the unlimited type, which keeps running
                    // until stopDeviceNotifyServer is called. sendLimit 3 selects the time-limited
                    // type with delay 3000 and limit 3.
                    deviceNotifySendServer.setSender(deviceNotifySender,
                            new HttpSendEvent(sendLimit == -1 ? SendEventType.SEND_EVENT_TYPE_TIME_UNLIMITED
                                    : SendEventType.SEND_EVENT_TYPE_TIME_LIMITED, DEVICE_NOTIFY_DELAY, sendLimit));
                    deviceNotifySendServer.startServer();
                    deviceNotifySendersList.add(deviceNotifySendServer);
                } catch (final AbnormalException abn) {
                    logger.severe(abn.getMessage());
                } catch (final Exception e) {
                    logger.severe(e.getMessage());
                }
            } else {
                logger.warning("startDeviceNotifyServer - Can't be executed before not established connection to TV");
            }
        }
    }

    /**
     * Sends a single ssdp:byebye NOTIFY for the current device to the SSDP multicast group,
     * replacing any earlier bye-bye sender.
     */
    public void startDeviceBeyBeyServer() {
        synchronized (lock) {
            if (connectedTvAddress != null) {
                if (deviceBeyBeySendersList != null) {
                    stopDeviceBeyBeyServer();
                }

                deviceBeyBeySendersList = new ArrayList<CommonServer>();
                logger.config("startDeviceBeyBeyServer: " + localAddress.getHostAddress());

                try {
                    final HttpRequestSender deviceBeyBeySender = new HttpUdpRequestSender(
                            SsdpHttpConstants.DEFAULT_UPNP_MULTICAST_ADDRESS, localAddress,
                            1900);
                    final HttpRequestSendHandler deviceNotifyRequest = new DeviceBeyBeyRequest(
                            advertiseDevice.getDevice());
                    deviceBeyBeySender.setSenderHandler(deviceNotifyRequest);
                    final SendServer deviceBeyBeySendServer = new SendServer();
                    // The once type is paired with -1 for both the delay and the limit.
                    deviceBeyBeySendServer.setSender(deviceBeyBeySender,
                            new HttpSendEvent(SendEventType.SEND_EVENT_TYPE_ONCE, -1, -1));
                    deviceBeyBeySendServer.startServer();
                    deviceBeyBeySendersList.add(deviceBeyBeySendServer);
                } catch (final AbnormalException abn) {
                    logger.severe(abn.getMessage());
                } catch (final Exception e) {
                    logger.severe(e.getMessage());
                }
            } else {
                logger.warning("startDeviceBeyBeyServer - Can't be executed before not established connection to TV");
            }
        }
    }

    /**
     * Send HTTP-M-SEARCH request for search devices in local network
     */
    public void startDeviceMSearchRequestSendServer(InetAddress bindIp) {
        synchronized (lock) {
            // Unlike the other start methods, this one returns silently when no TV is known.
            if (connectedTvAddress != null) {
                logger.config("startDeviceMSearchRequestSendServer: " + bindIp.getHostAddress());
                if (devicesMSearchRequestSendersList != null) {
                    stopDevicesMSearchRequestSendServer();
                }

                devicesMSearchRequestSendersList = new ArrayList<CommonServer>();

                try {
                    // Binds to the given bindIp rather than localAddress; when NotifyMonitor
                    // triggers this method, it passes localAddress.
                    final HttpRequestSender mSearchSender = new HttpUdpRequestSender(
                            SsdpHttpConstants.DEFAULT_UPNP_MULTICAST_ADDRESS, bindIp,
                            1900);
                    final HttpRequestSendHandler mSearchHandler = new DeviceMSearchRequest();
                    mSearchSender.setSenderHandler(mSearchHandler);
                    final SendServer mSearchSendServer = new SendServer();
                    // Sends the M-SEARCH request up to M_SEARCH_REQUEST_LIMIT (3) times with
                    // M_SEARCH_REQUEST_DELAY (3000) between sends.
                    mSearchSendServer.setSender(mSearchSender,
                            new HttpSendEvent(SendEventType.SEND_EVENT_TYPE_TIME_LIMITED, M_SEARCH_REQUEST_DELAY,
                                    M_SEARCH_REQUEST_LIMIT));
                    mSearchSendServer.startServer();
                    devicesMSearchRequestSendersList.add(mSearchSendServer);
                } catch (final AbnormalException abn) {
                    logger.severe(abn.getMessage());
                } catch (final Exception e) {
                    logger.severe(e.getMessage());
                }
            }
        }
    }

    /**
     * Sends one unicast 200 OK search response from bindIp to dstAddress on port 1900, replacing
     * any earlier response sender.
     */
    public void startDeviceMSearchResponseSendServer(InetAddress dstAddress, InetAddress bindIp) {
        synchronized (lock) {
            if (connectedTvAddress != null) {
                logger.config("startDeviceMSearchResponseSendServer: from " + bindIp.getHostAddress() + " to "
                        + dstAddress.getHostAddress());
                if (devicesMSearchResponseSendersList != null) {
                    stopDevicesMSearchResponseSendServer();
                }

                devicesMSearchResponseSendersList = new ArrayList<CommonServer>();

                try {
                    final HttpResponseSender mSearchDeviceResponseSender = new HttpUdpResponseSender(dstAddress,
                            bindIp, 1900);
                    final HttpResponseSendHandler mSearchDeviceResponseHandler = new DeviceMSearchResponse(
                            advertiseDevice.getDevice());
                    mSearchDeviceResponseSender.setSenderHandler(mSearchDeviceResponseHandler);
                    final SendServer mSearchDeviceResponseSendServer = new SendServer();
                    mSearchDeviceResponseSendServer.setSender(mSearchDeviceResponseSender,
                            new HttpSendEvent(SendEventType.SEND_EVENT_TYPE_ONCE, -1, -1));
                    mSearchDeviceResponseSendServer.startServer();
                    devicesMSearchResponseSendersList.add(mSearchDeviceResponseSendServer);
                } catch (final AbnormalException abn) {
                    logger.severe(abn.getMessage());
                } catch (final Exception e) {
                    logger.severe(e.getMessage());
                }
            } else {
                logger.warning("startDeviceMSearchResponseSendServer - Can't be executed before not established connection to TV");
            }
        }
    }

    public void stopDeviceNotifyServer() {
        synchronized (lock) {
            // Stops each sender held in the list before the list reference is dropped.
            if (deviceNotifySendersList != null) {
                for (CommonServer notifySender : deviceNotifySendersList) {
                    notifySender.stopServer();
                }
            }
            // Set to null even when the list was already null, so repeated stops are harmless.
            deviceNotifySendersList = null;
        }
    }

    public void stopDeviceBeyBeyServer() {
        synchronized (lock) {
            if (deviceBeyBeySendersList != null) {
                for (CommonServer beybeySender : deviceBeyBeySendersList) {
                    beybeySender.stopServer();
                }
            }
            deviceBeyBeySendersList = null;
        }
    }

    public String getConnectedTvAddress() {
        synchronized (lock) {
            return connectedTvAddress;
        }
    }

    /**
     * Stores the new TV location and rebuilds the advertised device. Passing null clears both
     * fields, which makes the start methods refuse to run. Senders that are already running are
     * not stopped and keep the messages they were built with.
     */
    public void onTvChanged(final String connectedTvLocation) {
        synchronized (lock) {
            this.connectedTvAddress = connectedTvLocation;
            advertiseDevice = null;
            if (connectedTvLocation != null) {
                advertiseDevice = new AdvertiseDevice(context, localAddress, connectedTvLocation);
            }
        }
    }

    public AdvertiseDevice getAdvertiseDevice() {
        synchronized (lock) {
            // Creates the device lazily when none exists. This can happen with a null
            // connectedTvAddress, for example after onTvChanged(null).
            if (advertiseDevice == null && localAddress != null) {
                advertiseDevice = new AdvertiseDevice(context, localAddress, connectedTvAddress);
            }
            return advertiseDevice;
        }
    }

    public void stopDevicesMSearchRequestSendServer() {
        synchronized (lock) {
            if (devicesMSearchRequestSendersList != null) {
                for (CommonServer mSearchSender : devicesMSearchRequestSendersList) {
                    mSearchSender.stopServer();
                }
            }
            devicesMSearchRequestSendersList = null;
        }
    }

    public void stopDevicesMSearchResponseSendServer() {
        synchronized (lock) {
            if (devicesMSearchResponseSendersList != null) {
                for (CommonServer mSearchResponseSender : devicesMSearchResponseSendersList) {
                    mSearchResponseSender.stopServer();
                }
            }
            devicesMSearchResponseSendersList = null;
        }

    }

    /**
     * Listens for alive NOTIFY sends and starts the M-SEARCH multicast from the same bind address
     * after the third one.
     */
    private final class NotifyMonitor implements DeviceNotifySendListener {

        private final Object lock = new Object();
        /**
         * Incremented only inside this monitor's lock.
         */
        private volatile int notifyCounter;
        private final InetAddress bindIp;

        private NotifyMonitor(InetAddress bindIp) {
            this.bindIp = bindIp;
        }

        @Override
        public void afterSend() {
            // Holds this monitor's lock and then, through startDeviceMSearchRequestSendServer,
            // acquires the outer server lock. If afterSend is called fewer than three times, for
            // example with a notify send limit of 2, M-SEARCH never starts.
            synchronized (lock) {
                notifyCounter++;
                // The count never resets, so M-SEARCH multicasting starts only once, on the
                // third send of this run.
                if (notifyCounter == DEVICE_NOTIFY_LIMIT) {
                    logger.info("Start send M-SEARCH multi-cast");
                    // Any M-SEARCH sender that is still running is replaced, because the start
                    // method stops the previous one first.
                    startDeviceMSearchRequestSendServer(bindIp);
                }
            }
        }
    }
}
