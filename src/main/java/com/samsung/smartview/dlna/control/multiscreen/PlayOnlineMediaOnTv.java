/*
 * Picks how an online media item is described for a TV according to the TV's model year, then
 * hands that item to the inherited playMedia to start playback. Subclasses build the item: sets
 * from 2010 to 2012 get one whose address points at this host, and every other year gets one that
 * carries the given URL directly.
 */
package com.samsung.smartview.dlna.control.multiscreen;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice.VendorInfo.DeviceYear;
import com.samsung.smartview.dlna.upnp.description.service.committee.directory.ContentDirectoryItem;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;

public abstract class PlayOnlineMediaOnTv extends PlayMediaOnTv {
	
	protected final String url;

	protected PlayOnlineMediaOnTv(String url) {
		this.url = url;
	}

	protected abstract ContentDirectoryItem prepareItemFor2013TV(String url);

	protected abstract ContentDirectoryItem prepareItemFor2010TV(UPnPDevice device, long index, String shortChh);
	
	public boolean play(UPnPDevice device, String url, long index, String shortChh) throws UPnPActionException {
		ContentDirectoryItem playItem;

		// Only the years 2010, 2011 and 2012 take the older path; any other year value, 2013
		// included, falls to the else branch.
		if (device.getVendorInfo().getYear() == DeviceYear.YEAR_2010 || device.getVendorInfo().getYear() == DeviceYear.YEAR_2011 || device.getVendorInfo().getYear() == DeviceYear.YEAR_2012) {
			playItem = prepareItemFor2010TV(device, index, shortChh);

		} else {
			playItem = prepareItemFor2013TV(url);
		}

		return playMedia(device, playItem);
	}
}
