package com.samsung.smartview.service.emp.spi.socket.message.request;

import com.samsung.smartview.service.emp.spi.socket.message.SocketEventType;

import java.util.Arrays;

/**
 * What is emitted on the TV socket for one app event: the socket event and its arguments.
 */
public class SocketRequest {

	private final SocketEventType socketEventType;
	private final Object[] args;

	public SocketRequest(SocketEventType socketEventType, Object... args) {
		this.socketEventType = socketEventType;
		this.args = args;
	}

	public SocketEventType getSocketEventType() {
		return socketEventType;
	}

	public Object[] getArgs() {
		return args;
	}

	@Override
	public String toString() {
		return "SocketRequest{" + socketEventType + ", " + Arrays.toString(args) + "}";
	}
}
