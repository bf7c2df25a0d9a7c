/*
 * Chooses which TV renderer the phone drives and routes media commands to it. The constructor
 * finds the local address and builds the advertising, discovery, event and control parts around
 * it. It also registers a registry listener, so the renderer is chosen again whenever a device
 * becomes ready or is removed. getRemoteDevice is where a renderer is picked, and setRemoteDevice
 * switches advertising to follow that choice. The playback and query methods wrap each request in
 * a control and queue it on the executor, handing the caller's handler to that control.
 * shutdownRegistryItem stops the running parts.
 */
package com.samsung.smartview.dlna;

import android.content.Context;

import com.samsung.smartview.dlna.control.multiscreen.GetTvMediaInfoControl;
import com.samsung.smartview.dlna.control.multiscreen.GetTvMediaStateControl;
import com.samsung.smartview.dlna.control.multiscreen.ItemPauseOnTvControl;
import com.samsung.smartview.dlna.control.multiscreen.ItemPlayOnTvControl;
import com.samsung.smartview.dlna.control.multiscreen.ItemSeekOnTvControl;
import com.samsung.smartview.dlna.control.multiscreen.ItemStopOnTvControl;
import com.samsung.smartview.dlna.control.multiscreen.PlayLocalAudioOnTvControl;
import com.samsung.smartview.dlna.control.multiscreen.PlayLocalImageOnTvControl;
import com.samsung.smartview.dlna.control.multiscreen.PlayLocalVideoOnTvControl;
import com.samsung.smartview.dlna.control.multiscreen.PlayMediaResult;
import com.samsung.smartview.dlna.upnp.advertise.AdvertiseServer;
import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.info.MediaInfoItem;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.info.TransportInfo;
import com.samsung.smartview.dlna.upnp.discovery.DiscoveryServer;
import com.samsung.smartview.dlna.upnp.discovery.register.DLNADeviceRegistryImpl;
import com.samsung.smartview.dlna.upnp.discovery.register.DLNADeviceRegistryListener;
import com.samsung.smartview.dlna.upnp.discovery.ssdp.SsdpHttpConstants;
import com.samsung.smartview.dlna.webserver.OnlineRequestCache;
import com.samsung.smartview.dlna.webserver.utils.MP4VideoFixer;
import com.samsung.smartview.multimedia.control.MultiMediaControl;
import com.samsung.smartview.multimedia.control.MultiMediaControlExecutor;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.queue.MultiMediaQueueManager;
import com.samsung.smartview.service.discovery.DeviceDiscoveryService;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.util.logging.Logger;

/**
 * The phone's own DLNA stack as the multimedia service. The TV it controls is the media renderer
 * found by SSDP on the TV the phone is paired with (any renderer found while none is paired); the
 * phone advertises its queue manager for that TV.
 */
public class DLNAServiceImpl implements DLNAService {

	private static final String CLASS_NAME = DLNAServiceImpl.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * Matched as a prefix, so a renderer type with any version suffix, such as ":1", qualifies.
	 */
	private static final String MEDIA_RENDERER_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:";

	private final Context context;
	private final InetAddress localAddress;
	/**
	 * Holds the discovered devices; the listener added in the constructor drives renderer
	 * selection from its events.
	 */
	private final DLNADeviceRegistryImpl deviceManager = new DLNADeviceRegistryImpl();
	private final AdvertiseServer advertiseServer;
	private final DiscoveryServer discoveryServer;
	private final DLNAEventManager eventManager;
	private final OnlineRequestCache onlineRequestCache = new OnlineRequestCache();
	private final MP4VideoFixer mp4VideoFixer;
	private final MultiMediaControlExecutor controlExecutor;
	private final MultiMediaQueueManager queueManager;
	/**
	 * Guarded by this object's monitor: it is written only from the synchronized getRemoteDevice
	 * or inside synchronized (DLNAServiceImpl.this). It stays null until a matching renderer is
	 * found.
	 */
	private UPnPDevice remoteDevice;

	public DLNAServiceImpl(Context context) {
		this.context = context;
		// Found first because the advertise server and event manager are built with it; it is null
		// when no route could be found.
		this.localAddress = findLocalAddress();
		this.advertiseServer = new AdvertiseServer(context, localAddress);
		this.discoveryServer = new DiscoveryServer(this);
		this.eventManager = new DLNAEventManager(localAddress);
		this.mp4VideoFixer = new MP4VideoFixer(new File(context.getCacheDir(), "mp4"));
		this.controlExecutor = new MultiMediaControlExecutor(this);
		this.queueManager = new MultiMediaQueueManager(this);
		deviceManager.addListener(new DLNADeviceRegistryListener() {
			@Override
			public void onDeviceReady(UPnPDevice device) {
				// A device that has just become ready may be the paired TV's renderer, so
				// selection is retried; getRemoteDevice changes nothing when a renderer is already
				// chosen.
				getRemoteDevice();
			}

			@Override
			public void onDeviceRemoved(UPnPDevice device) {
				// Uses the same monitor as getRemoteDevice, so clearing the choice cannot
				// interleave with a selection running on another thread.
				synchronized (DLNAServiceImpl.this) {
					if (device.equals(remoteDevice)) {
						setRemoteDevice(null);
					}
				}
				// Runs outside the block and picks a replacement among the remaining devices; if
				// one matches, notifying starts again for it.
				getRemoteDevice();
			}
		});
	}

	/** The address the phone sends SSDP from: its address on the TV's network. */
	private static InetAddress findLocalAddress() {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			// Connecting a datagram socket only picks the route; nothing is sent.
			socket.connect(SsdpHttpConstants.DEFAULT_UPNP_MULTICAST_ADDRESS, 1900);
			return socket.getLocalAddress();
		} catch (Exception e) {
			logger.severe("No local address: " + e.getMessage());
			// A null here makes getMobileIp return null as well.
			return null;
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	@Override
	public InetAddress getLocalConnAddress() {
		return localAddress;
	}

	@Override
	public DLNADeviceRegistryImpl getDeviceManager() {
		return deviceManager;
	}

	@Override
	public AdvertiseServer getAdvertiseServer() {
		return advertiseServer;
	}

	@Override
	public DiscoveryServer getDiscoveryServer() {
		return discoveryServer;
	}

	@Override
	public DLNAEventManager getEventManager() {
		return eventManager;
	}

	@Override
	public OnlineRequestCache getOnlineRequestCache() {
		return onlineRequestCache;
	}

	@Override
	public MP4VideoFixer getMp4VideoFixer() {
		return mp4VideoFixer;
	}

	/** The renderer of the paired TV among the ready devices; kept until it is removed. */
	@Override
	public synchronized UPnPDevice getRemoteDevice() {
		// A chosen device is kept until onDeviceRemoved clears it, even if the pairing changes in
		// the meantime.
		if (remoteDevice == null) {
			// Null when nothing is paired or discovery does not know the paired TV; in that case
			// the first renderer listed is taken.
			String tvIp = getPairedTvIp();
			for (UPnPDevice device : deviceManager.getTVDevices()) {
				String type = device.getUPnPInfo().getDeviceType();
				// A device typed "...MediaRenderer:1" is chosen when the host of its location
				// equals the paired TV's m_szIP. A location that fails to parse gives a null host
				// and so never matches a known IP.
				if (type != null && type.startsWith(MEDIA_RENDERER_TYPE)
						&& (tvIp == null || tvIp.equals(hostOf(device.getUPnPInfo().getLocation())))) {
					setRemoteDevice(device);
					break;
				}
			}
		}
		return remoteDevice;
	}

	/** The phone advertises itself as the queue manager of the chosen TV, and says bye-bye when it goes. */
	private void setRemoteDevice(UPnPDevice device) {
		logger.info("Remote device: " + (device == null ? null : device.getUPnPInfo().getLocation()));
		remoteDevice = device;
		// Clearing stops the running advertisement, starts the bye-bye announcements and only then
		// clears the TV on the advertise server.
		if (device == null) {
			advertiseServer.stop();
			advertiseServer.startDeviceBeyBeyServer();
			advertiseServer.onTvChanged(null);
		} else {
			// For a new TV, its location reaches the advertise server before the notify server is
			// started.
			advertiseServer.onTvChanged(device.getUPnPInfo().getLocation());
			advertiseServer.startDeviceNotifyServer(-1);
		}
	}

	/**
	 * Host part of a location URL, or null when the location is null or malformed.
	 */
	private static String hostOf(String location) {
		try {
			return new URL(location).getHost();
		} catch (Exception e) {
			return null;
		}
	}

	private String getPairedTvIp() {
		// Takes the last pairing from preferences, then looks that TV up by its UDN in the
		// discovery service's registry to get its IP.
		final PairingInfo pairingInfo = new CompanionSharedPreferences(context).getLastPairingInfo();
		final DeviceDiscoveryService discoveryService = (DeviceDiscoveryService) context
				.getSystemService("com.samsung.companion.DISCOVERY_SERVICE");
		if (pairingInfo == null || discoveryService == null) {
			return null;
		}
		TVINFO tv = discoveryService.getDeviceRegistry().getDevice(pairingInfo.getUdn());
		return tv == null ? null : tv.m_szIP;
	}

	@Override
	public boolean isReady() {
		// Ready means a renderer can be chosen now, and calling this may choose one as a side
		// effect.
		return getRemoteDevice() != null;
	}

	@Override
	public void seekItem(MultiMediaControlHandler<Boolean> controlHandler, long progress) {
		controlExecutor.submitControl(new ItemSeekOnTvControl(controlHandler, progress));
	}

	@Override
	public void stopItem(MultiMediaControlHandler<Boolean> controlHandler) {
		controlExecutor.submitControl(new ItemStopOnTvControl(controlHandler));
	}

	@Override
	public void playItem(MultiMediaControlHandler<Boolean> controlHandler) {
		controlExecutor.submitControl(new ItemPlayOnTvControl(controlHandler));
	}

	@Override
	public void pauseItem(MultiMediaControlHandler<Boolean> controlHandler) {
		controlExecutor.submitControl(new ItemPauseOnTvControl(controlHandler));
	}

	@Override
	public void isMediaPlaying(final MultiMediaControlHandler<Boolean> controlHandler) {
		controlExecutor.submitControl(new GetTvMediaStateControl(new MultiMediaControlHandler<TransportInfo>() {
			@Override
			public void onResult(TransportInfo result) {
				// Only the "PLAYING" transport state counts as playing; a null result gives false.
				controlHandler.onResult(result != null && "PLAYING".equals(result.getCurrentTransportState()));
			}
		}));
	}

	/** True when the control was queued; the outcome reaches the handler. */
	@Override
	public boolean playLocalItem(Media mediaItem, MultiMediaControlHandler<PlayMediaResult> controlHandler) {
		// Without a renderer nothing is queued and the handler is never called.
		if (getRemoteDevice() == null) {
			logger.severe("Cannot send media to TV that not discovered yet.");
			return false;
		}
		MultiMediaControl<PlayMediaResult> control;
		switch (mediaItem.getType()) {
		case IMAGE:
			control = new PlayLocalImageOnTvControl(mediaItem, controlHandler);
			break;
		case AUDIO:
			control = new PlayLocalAudioOnTvControl(mediaItem, controlHandler);
			break;
		case VIDEO:
			control = new PlayLocalVideoOnTvControl(mediaItem, controlHandler);
			break;
		// Types other than image, audio and video are refused the same way, also without calling
		// the handler.
		default:
			return false;
		}
		controlExecutor.submitControl(control);
		return true;
	}

	@Override
	public MultiMediaControlExecutor getControlExecutor() {
		return controlExecutor;
	}

	@Override
	public void getMediaUrl(final MultiMediaControlHandler<String> controlHandler) {
		controlExecutor.submitControl(new GetTvMediaInfoControl(new MultiMediaControlHandler<MediaInfoItem>() {
			@Override
			public void onResult(MediaInfoItem result) {
				// A missing result or URI is reported as an empty string, never as null.
				controlHandler.onResult(result == null || result.getCurrentUri() == null ? "" : result.getCurrentUri());
			}
		}));
	}

	@Override
	public MultiMediaQueueManager getQueueManager() {
		return queueManager;
	}

	@Override
	public String getMobileIp() {
		// Textual form of the local address, or null when none was found.
		return localAddress == null ? null : localAddress.getHostAddress();
	}

	@Override
	public void shutdownRegistryItem() {
		// Nothing here clears remoteDevice or the device registry; only the running parts are
		// stopped.
		controlExecutor.terminateAllControls();
		discoveryServer.stopSearchAllServer();
		discoveryServer.stopReceiveServer();
		advertiseServer.stop();
		eventManager.stop();
	}
}
