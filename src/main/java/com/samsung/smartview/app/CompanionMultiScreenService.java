/*
 * A multi-screen service that can sit in the companion registry; shutting it down empties the
 * device registry first and then stops network monitoring.
 */
package com.samsung.smartview.app;

import android.content.Context;

import com.samsung.companion.ServiceRegistryItem;
import com.samsung.smartview.service.multiscreen.MultiScreenServiceImpl;

class CompanionMultiScreenService extends MultiScreenServiceImpl implements ServiceRegistryItem {

	CompanionMultiScreenService(Context context) {
		super(context);
	}

	@Override
	public void shutdownRegistryItem() {
		// Removes registry listeners and devices before the inherited shutdown stops the network
		// state handler.
		getDeviceRegistry().shutdown();
		shutdown();
	}

}
