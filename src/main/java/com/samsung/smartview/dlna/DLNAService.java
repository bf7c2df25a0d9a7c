package com.samsung.smartview.dlna;

import com.samsung.smartview.dlna.upnp.advertise.AdvertiseServer;
import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.discovery.DiscoveryServer;
import com.samsung.smartview.dlna.upnp.discovery.register.DLNADeviceRegistryImpl;
import com.samsung.smartview.dlna.webserver.OnlineRequestCache;
import com.samsung.smartview.dlna.webserver.utils.MP4VideoFixer;
import com.samsung.smartview.multimedia.MultiMediaService;

import java.net.InetAddress;

/**
 * The hub of the phone's own DLNA stack, registered as "com.samsung.companion.DLNA_SERVICE":
 * discovery, advertising, events, the chosen TV and the web server's shared parts.
 */
public interface DLNAService extends MultiMediaService {

	/** The phone's address on the TV's network. */
	InetAddress getLocalConnAddress();

	DLNADeviceRegistryImpl getDeviceManager();

	AdvertiseServer getAdvertiseServer();

	DiscoveryServer getDiscoveryServer();

	DLNAEventManager getEventManager();

	/** The chosen TV's renderer, or null. */
	UPnPDevice getRemoteDevice();

	/** The same cache the web server serves online media from. */
	OnlineRequestCache getOnlineRequestCache();

	MP4VideoFixer getMp4VideoFixer();
}
