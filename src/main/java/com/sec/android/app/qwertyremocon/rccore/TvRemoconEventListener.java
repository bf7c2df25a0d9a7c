package com.sec.android.app.qwertyremocon.rccore;

/**
 * Receives the events of the native remote control core. TvRemoconApi turns the native message id
 * into an RCEventID by its ordinal, so the order of the constants is the native numbering.
 */
public interface TvRemoconEventListener
{
	enum RCEventID
	{
		MSG_UPNP_DEVICE_ADDED,
		MSG_UPNP_DEVICE_DELETED,
		MSG_TV_CONNECT_SUCCESS,
		MSG_TV_CONNECT_FAIL,
		MSG_TV_DISCONNECT,
		MSG_TV_STATUS_KEYBOARD,
		MSG_TV_STATUS_REMOCON,
		MSG_KEYBOARD_SYNC
	}

	void onCommandResultCallback(RCEventID nEvtID, int result, int value, String pMessage, byte[] pOption);

	void onDeviceDiscoveryCallback(RCEventID nEvtID, TVINFO tvinfo);
}
