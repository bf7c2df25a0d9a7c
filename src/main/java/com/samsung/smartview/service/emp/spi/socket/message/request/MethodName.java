package com.samsung.smartview.service.emp.spi.socket.message.request;

/**
 * The HTTP-like method of a common call.
 */
public enum MethodName {
	GET, POST, PUT, DELETE
}
