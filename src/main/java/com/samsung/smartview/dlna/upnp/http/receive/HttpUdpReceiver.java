package com.samsung.smartview.dlna.upnp.http.receive;

import com.samsung.smartview.dlna.upnp.http.data.HttpData;
import com.samsung.smartview.dlna.upnp.http.data.HttpDataParser;
import com.samsung.smartview.dlna.upnp.http.data.HttpDataReceiver;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.logging.Logger;

/**
 * Receives one datagram per listen() call and parses it as HTTP. It either joins a multicast group
 * or binds to a unicast address.
 */
public class HttpUdpReceiver extends HttpDataReceiver {

    private static final Logger LOG = Logger.getLogger(HttpUdpReceiver.class.getName());

    /**
     * Datagram bytes beyond 4096 are dropped by DatagramSocket.receive.
     */
    private static final int DATA_BUFFER_SIZE = 4096;

    private DatagramSocket serverSocket;
    private DatagramPacket packet;

    public HttpUdpReceiver(InetAddress listenAddress, InetAddress bindAddress, int port) {
        this.listenAddress = listenAddress;
        this.bindAddress = bindAddress;
        this.port = port;
    }

    @Override
    public HttpData listen() throws Exception {
        if (null == serverSocket) {
            initSocket();
        }

        // The same packet and buffer are reused on every call, so each receive overwrites the
        // previous contents.
        serverSocket.receive(packet);

        InetAddress remoteAddress = packet.getAddress();

        HttpDataParser parser = new HttpDataParser(packet.getData());
        HttpData receivedData = parser.parse(remoteAddress);
        return receivedData;
    }

    @Override
    public void initSocket() {
        try {
            // A multicast socket binds to the port on all interfaces and then joins the group. A
            // unicast socket binds to listenAddress itself.
            if (listenAddress.isMulticastAddress()) {
                packet = new DatagramPacket(new byte[DATA_BUFFER_SIZE], DATA_BUFFER_SIZE);
                serverSocket = new MulticastSocket(port);
                ((MulticastSocket) serverSocket).joinGroup(listenAddress);
                LOG.info("Initialized Multi-Cast socket: port [" + port + "] join group [" + listenAddress.getHostAddress()
                        + "].");
            } else {
                serverSocket = new DatagramSocket(port, listenAddress);
                packet = new DatagramPacket(new byte[DATA_BUFFER_SIZE], DATA_BUFFER_SIZE, listenAddress, port);
                LOG.info("Initialized Datagram socket: address [" + listenAddress.getHostAddress() + "] port [" + port
                        + "].");
            }
        } catch (Exception e) {
            LOG.severe("Initialization of UDP server socket was failed with error: " + e.getMessage());
        }
    }

    @Override
    public void close() {
        if (null != serverSocket && !serverSocket.isClosed()) {
            serverSocket.close();
            // Setting the field to null makes the next listen() initialize a new socket.
            serverSocket = null;
        }
    }
}
