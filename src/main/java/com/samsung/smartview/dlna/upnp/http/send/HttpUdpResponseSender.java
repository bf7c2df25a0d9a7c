/*
 * Formats a UPnPHttpResponse as a status line, headers and a blank line, and sends the result as
 * one UDP datagram to listenAddress on the given port. A multicast address gets a MulticastSocket
 * on that port that joins the group first. Any other address is sent from a socket bound to
 * bindAddress on the fixed local port. The finally block always closes the socket used for the
 * send.
 */
package com.samsung.smartview.dlna.upnp.http.send;

import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import java.util.logging.Logger;

public class HttpUdpResponseSender extends HttpResponseSender {

	private static final Logger logger = Logger.getLogger(HttpUdpResponseSender.class.getName());

	/**
	 * Fixed local source port for unicast responses; without address reuse, the DatagramSocket
	 * constructor throws a SocketException when this port is already bound on bindAddress.
	 */
	private static final int RESPONSE_PORT = 2014;

	private final int port;
	private final InetAddress listenAddress;
	private final InetAddress bindAddress;
	private DatagramSocket socket;

	public HttpUdpResponseSender(InetAddress listenAddress, InetAddress bindAddress, int port) {
		this.listenAddress = listenAddress;
		this.bindAddress = bindAddress;
		this.port = port;
	}

	@Override
	protected void send(UPnPHttpResponse response) throws Exception {
		try {
			StringBuilder buffer = new StringBuilder();

			// With version "HTTP/1.1", status 200 and reason "OK", the status line is "HTTP/1.1
			// 200 OK\r\n".
			buffer.append(response.getHttpVer()).append(" ").append(response.getStatusCode()).append(" ")
					.append(response.getReasonPhrase()).append("\r\n");

			// Headers are written in the order that getHeaderNames() returns them, as "name:value"
			// with no space.
			for (String headerName : response.getHeaderNames()) {
				String headerValue = response.getHeaderValue(headerName);
				buffer.append(headerName).append(":").append(headerValue).append("\r\n");
			}
			buffer.append("\r\n");
			byte[] bytesSend = buffer.toString().getBytes();

			SocketAddress socketAddress;
			if (this.listenAddress.isMulticastAddress()) {

				socketAddress = new InetSocketAddress(this.listenAddress, port);
				// Using specified port for multi-cast send:
				socket = new MulticastSocket(port);
				((MulticastSocket) socket).joinGroup(this.listenAddress);

				logger.config("Multi-Cast response message will be sent to target host "
						+ this.listenAddress.getHostAddress() + ":" + port);

			} else {

				socketAddress = new InetSocketAddress(this.listenAddress, port);

				// Using static port to send response.
				socket = new DatagramSocket(RESPONSE_PORT, bindAddress);
				logger.config("Uni-Cast response message will be sent to target host "
						+ this.bindAddress.getHostAddress() + ":" + port);

			}

			DatagramPacket packet = new DatagramPacket(bytesSend, bytesSend.length, socketAddress);
			socket.send(packet);
			logger.config("New response message was sent: \n" + buffer.toString());

		} finally {
			// A failure while closing the socket is logged and not rethrown, so it cannot hide an
			// exception from the send.
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
					logger.severe(e.getMessage());
				}
			}
		}

	}

}
