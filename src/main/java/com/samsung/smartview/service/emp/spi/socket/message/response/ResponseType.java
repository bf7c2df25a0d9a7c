package com.samsung.smartview.service.emp.spi.socket.message.response;

/**
 * Which of its two forms a SocketResponse holds: the reply to a call, or a push.
 */
public enum ResponseType {
	COMMON, PUSH
}
