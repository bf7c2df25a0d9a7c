/*
 * Builds an HTTP-style request text from a UPnPHttpRequest and sends it as one UDP datagram to
 * listenAddress on the given port. A multicast listen address gets a fresh MulticastSocket on that
 * port with a TTL of 4 that joins the group. Any other address first tries the unicast socket that
 * HttpUdpReceiver holds for bindAddress and port, and falls back to a new reusable socket bound
 * there. After a send, the handler receives a new, empty UPnPHttpResponse, and the finally block
 * closes the socket that is stored in the field.
 */
package com.samsung.smartview.dlna.upnp.http.send;

import com.samsung.smartview.dlna.upnp.discovery.ssdp.SsdpHttpConstants;
import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;
import com.samsung.smartview.dlna.upnp.http.receive.HttpUdpReceiver;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import java.util.logging.Logger;

/**
 * This class is used to send requests by UDP protocol
 * 
 */
public class HttpUdpRequestSender extends HttpRequestSender {

	private static final Logger logger = Logger.getLogger(HttpUdpRequestSender.class.getName());
	private final int port;
	private final InetAddress listenAddress;
	private final InetAddress bindAddress;
	/**
	 * Holds the socket opened by a send so that the finally block can close it; a send through the
	 * receiver's socket does not assign it.
	 */
	private DatagramSocket socket;

	public HttpUdpRequestSender(InetAddress listenAddress, InetAddress bindAddress, int port) {
		this.listenAddress = listenAddress;
		this.bindAddress = bindAddress;
		this.port = port;
	}

	@Override
	protected void send(UPnPHttpRequest request) throws Exception {
		try {
			StringBuilder buffer = new StringBuilder();
			// With command "M-SEARCH", path "*" and version "HTTP/1.1", the request line is
			// "M-SEARCH * HTTP/1.1\r\n"; each header is written as "name:value\r\n" with no space
			// after the colon.
			buffer.append(request.getCommand()).append(" ").append(request.getUrlPath()).append(" ")
					.append(request.getHttpVer()).append("\r\n");
			for (int i = 0; i < request.getHeaderCount(); i++) {
				buffer.append(request.getHeaderName(i)).append(":").append(request.getHeaderValue(i))
						.append("\r\n");
			}
			// The empty line ends the header block, and no body follows it.
			buffer.append("\r\n");

			SocketAddress socketAddress;
			// getBytes() without an argument encodes with the platform's default charset.
			byte[] bytesSend = buffer.toString().getBytes();
			if (this.listenAddress.isMulticastAddress()) {

				socketAddress = new InetSocketAddress(this.listenAddress, port);
				// Using specified port for multi-cast send:
				socket = new MulticastSocket(port);
				((MulticastSocket) socket).setTimeToLive(4);
				((MulticastSocket) socket).joinGroup(this.listenAddress);

				logger.config("Multi-Cast UDP-socket initialized: " + this.listenAddress.getHostAddress() + ":"
						+ port);

			} else {

				socketAddress = new InetSocketAddress(this.listenAddress, port);

				// The local socket binds to the destination port on bindAddress; when a receiver
				// listens there, its socket sends, so the answers reach it.
				DatagramSocket receiverSocket = HttpUdpReceiver.getUnicastSocket(bindAddress, port);
				// A null result means no receiver is listening on that address and port, so the
				// code binds its own socket below.
				if (receiverSocket != null) {
					// The SSDP setting may name several hosts; every one gets the request.
					InetAddress[] hosts = listenAddress.equals(SsdpHttpConstants.DEFAULT_UPNP_MULTICAST_ADDRESS)
							? SsdpHttpConstants.SSDP_ADDRESSES : new InetAddress[] { listenAddress };
					for (InetAddress host : hosts) {
						receiverSocket.send(new DatagramPacket(bytesSend, bytesSend.length, new InetSocketAddress(host, port)));
					}
					logger.config("Send: \n" + buffer.toString());
					// The early return skips the single send further down, so the datagrams sent
					// in the loop are the only ones.
					handler.processAfterSend(new UPnPHttpResponse());
					return;
				}
				socket = new DatagramSocket(null);
				// Address reuse must be set before bind() to take effect; it lets this socket bind
				// a port that another socket on the host already uses.
				socket.setReuseAddress(true);
				socket.bind(new InetSocketAddress(bindAddress, port));
				logger.config("Uni-Cast UDP-socket initialized: " + this.bindAddress.getHostAddress() + ":" + port);
			}

			DatagramPacket packet = new DatagramPacket(bytesSend, bytesSend.length, socketAddress);
			socket.send(packet);
			logger.config("Send: \n" + buffer.toString());

			handler.processAfterSend(new UPnPHttpResponse());

		} finally {
			// The socket is closed on every exit, including a failed send, and an error during
			// close is logged, not thrown.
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
