package com.samsung.smartview.ui.discovery;

import android.os.Bundle;

/**
 * A discovery activity which displays a list which contains all discovered
 * SmartTV devices on the network.
 * 
 */
public class DiscoveryActivityTablet extends DiscoveryActivity {

	/**
	 * Supplies the tablet variant of the discovery UI, built from the saved state.
	 */
	@Override
	protected BaseDiscoveryUI instantiateUi(Bundle savedInstanceState) {
		return new TabletDiscoveryUI(this, savedInstanceState);
	}

}
