/*
 * Adapts the pairing service to the registry by mapping shutdownRegistryItem onto shutdown; the
 * constructor passes the device id, application id, pairing API and HTTP client straight to the
 * parent.
 */
package com.samsung.smartview.app;

import com.samsung.companion.ServiceRegistryItem;
import com.samsung.smartview.service.pairing.PairingServiceImpl;
import com.samsung.smartview.service.pairing.api.ISecurePairingApi;

import org.apache.http.client.HttpClient;

class CompanionPairingService extends PairingServiceImpl implements ServiceRegistryItem {

	CompanionPairingService(final String deviceId, final String applicationId,
			final ISecurePairingApi securePairingApi, final HttpClient httpClient) {
		super(deviceId, applicationId, securePairingApi, httpClient);
	}

	@Override
	public void shutdownRegistryItem() {
		shutdown();
	}

}
