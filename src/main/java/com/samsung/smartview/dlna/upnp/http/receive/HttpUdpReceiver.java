/*
 * Receives one UDP datagram per listen call and parses it into HttpData tagged with the sender's
 * address. initSocket chooses the mode from listenAddress. A multicast address gives a
 * MulticastSocket on the port that joins that group. Any other address gives a datagram socket
 * bound to bindAddress and port, registered in the shared static map so senders can look it up.
 * The socket and its 4096-byte packet are created together and reused by every receive. close
 * removes the socket from the map and nulls it, so the next listen opens a new one.
 */
package com.samsung.smartview.dlna.upnp.http.receive;

import com.samsung.smartview.dlna.upnp.http.data.HttpData;
import com.samsung.smartview.dlna.upnp.http.data.HttpDataParser;
import com.samsung.smartview.dlna.upnp.http.data.HttpDataReceiver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class HttpUdpReceiver extends HttpDataReceiver {

    private static final Logger LOG = Logger.getLogger(HttpUdpReceiver.class.getName());

    /**
     * receive drops any bytes of a datagram beyond this size.
     */
    private static final int DATA_BUFFER_SIZE = 4096;

    /**
     * Open unicast sockets by local address and port. A sender on the same port sends from the
     * receiver's socket, so the answers to its requests come back to this receiver.
     */
    private static final Map<InetSocketAddress, DatagramSocket> UNICAST_SOCKETS = new ConcurrentHashMap<InetSocketAddress, DatagramSocket>();

    private DatagramSocket serverSocket;
    private DatagramPacket packet;

    public HttpUdpReceiver(InetAddress listenAddress, InetAddress bindAddress, int port) {
        this.listenAddress = listenAddress;
        this.bindAddress = bindAddress;
        this.port = port;
    }

    @Override
    public HttpData listen() throws Exception {
        // A failed initSocket has already closed and nulled the socket, which shows up here as an
        // IOException.
        if (null == serverSocket) {
            initSocket();
            if (null == serverSocket) {
                throw new IOException("UDP server socket is not initialized.");
            }
        }

        // Blocks until a datagram arrives; every call reuses the same packet and buffer.
        serverSocket.receive(packet);

        InetAddress remoteAddress = packet.getAddress();

        HttpDataParser parser = new HttpDataParser(packet.getData());
        HttpData receivedData = parser.parse(remoteAddress);
        return receivedData;
    }

    @Override
    public void initSocket() {
        try {
            if (listenAddress.isMulticastAddress()) {
                packet = new DatagramPacket(new byte[DATA_BUFFER_SIZE], DATA_BUFFER_SIZE);
                // This branch binds the port on all local interfaces and does not use bindAddress.
                serverSocket = new MulticastSocket(port);
                ((MulticastSocket) serverSocket).joinGroup(listenAddress);
                LOG.info("Initialized Multi-Cast socket: port [" + port + "] join group [" + listenAddress.getHostAddress()
                        + "].");
            } else {
                // A unicast search address (the setting) is the remote side; the socket is bound to
                // the phone's own address.
                serverSocket = new DatagramSocket(null);
                // Address reuse must be set before bind, which is why the socket is created
                // unbound with a null address. Reuse lets another socket bind the same address and
                // port.
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(bindAddress, port));
                // Uses the same key that getUnicastSocket builds; a later receiver on the same
                // address and port replaces this entry.
                UNICAST_SOCKETS.put(new InetSocketAddress(bindAddress, port), serverSocket);
                packet = new DatagramPacket(new byte[DATA_BUFFER_SIZE], DATA_BUFFER_SIZE);
                LOG.info("Initialized Datagram socket: address [" + bindAddress.getHostAddress() + "] port [" + port
                        + "].");
            }
        } catch (Exception e) {
            LOG.severe("Initialization of UDP server socket was failed with error: " + e.getMessage());
            // Undoes a partial setup, for example a MulticastSocket whose joinGroup failed, so
            // serverSocket is null again.
            close();
        }
    }

    /** The open unicast receiver socket on that address and port, or null. */
    public static DatagramSocket getUnicastSocket(InetAddress bindAddress, int port) {
        return UNICAST_SOCKETS.get(new InetSocketAddress(bindAddress, port));
    }

    @Override
    public void close() {
        if (null != serverSocket && !serverSocket.isClosed()) {
            // Removed by value before closing, so getUnicastSocket stops returning this socket;
            // entries of other receivers stay.
            UNICAST_SOCKETS.values().remove(serverSocket);
            serverSocket.close();
            serverSocket = null;
        }
    }
}
