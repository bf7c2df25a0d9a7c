package com.samsung.smartview.service.emp.spi.socket.message;

/**
 * The events of the TV socket and their socket.io names. CONNECT and DISCONNECT come from the
 * socket itself; the others travel as socket.io events.
 */
public enum SocketEventType {

	CONNECT("connect"),
	DISCONNECT("disconnect"),
	CALL_COMMON("callCommon"),
	RECEIVE_COMMON("receiveCommon"),
	REGISTER_PUSH("registerPush"),
	RECEIVE_PUSH("receivePush");

	private final String name;

	private SocketEventType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the type with this socket.io name, or null
	 */
	public static SocketEventType fromName(String name) {
		for (SocketEventType type : values()) {
			if (type.name.equals(name)) {
				return type;
			}
		}
		return null;
	}
}
