package com.samsung.smartview.service.emp.spi.socket;

import com.samsung.smartview.service.emp.spi.socket.message.SocketEventType;

/**
 * Hears the events of the TV socket, on the socket's thread. For RECEIVE_COMMON and RECEIVE_PUSH
 * args[0] is the org.json.JSONObject the TV sent.
 */
public interface WebSocketEventListener {

	void onEvent(SocketEventType socketEventType, Object... args);
}
