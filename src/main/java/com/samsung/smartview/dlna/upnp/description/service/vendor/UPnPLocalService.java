/*
 * Declares the one operation a local UPnP service uses to handle an incoming action.
 */
package com.samsung.smartview.dlna.upnp.description.service.vendor;

import com.samsung.smartview.dlna.upnp.description.service.action.UPnPAction;

public interface UPnPLocalService {

	public void proceedAction(UPnPAction action);
}
