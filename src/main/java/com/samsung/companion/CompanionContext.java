/*
 * String keys for the companion services: Wi-Fi, HTTP client, player manager, pairing,
 * multi-screen, toast and cached dialog listeners. Each one is prefixed with the package name so
 * it cannot clash with other keys.
 */
package com.samsung.companion;

public interface CompanionContext {

	String COMPANION_PACKAGE = "com.samsung.companion";
	
	String COMPANION_WIFI_SERVICE = "com.samsung.companion.WIFI_SERVICE";
	
	String COMPANION_CACHED_DIALOG_LISTENERS = "com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS";

	String COMPANION_HTTP_CLIENT = "com.samsung.companion.COMPANION_HTTP_CLIENT";

	String COMPANION_PLAYER_MANAGER = "com.samsung.companion.COMPANION_PLAYER_MANAGER";

	String COMPANION_PAIRING_SERVICE = "com.samsung.companion.PAIRING_SERVICE";
	
	String COMPANION_MULTI_SCREEN_SERVICE = "com.samsung.companion.MULTI_SCREEN_SERVICE";
	
	String COMPANION_TOAST_SERVICE = "com.samsung.companion.TOAST_SERVICE";

}
