/*
 * Accepts one TCP connection per listen call on a server socket bound to the given local address
 * and port. It parses what the client sends into HttpData tagged with the client's address, then
 * closes that client connection. The server socket is opened lazily by the first listen and reused
 * by later calls until close. close sets it back to null, so the next listen opens a new one.
 */
package com.samsung.smartview.dlna.upnp.http.receive;

import com.samsung.smartview.dlna.upnp.http.data.HttpData;
import com.samsung.smartview.dlna.upnp.http.data.HttpDataParser;
import com.samsung.smartview.dlna.upnp.http.data.HttpDataReceiver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.logging.Logger;

public class HttpTcpReceiver extends HttpDataReceiver {

    private static final Logger LOG = Logger.getLogger(HttpTcpReceiver.class.getName());

    /**
     * Local interface the server socket binds to; it also appears in the error messages.
     */
    private final InetAddress localAddress;

    private ServerSocket serverSocket;

    public HttpTcpReceiver(InetAddress localAddress, int port) {
        this.localAddress = localAddress;
        this.port = port;
    }

    @Override
    public HttpData listen() throws Exception {
        HttpData receivedData = null;
        Socket clientSoc = null;
        // initSocket only logs a failure and leaves the field null, so the second check turns that
        // failure into an IOException for the caller.
        if (null == serverSocket) {
            initSocket();
            if (null == serverSocket) {
                throw new IOException("TCP server socket " + localAddress.getHostAddress() + ":" + port
                        + " could not be created");
            }
        }

        try {
            LOG.info("Waiting for an tcp packet...");
            // Blocks until a client connects; each connection yields at most one parsed message.
            clientSoc = serverSocket.accept();

            SocketAddress remoteAddress = clientSoc.getRemoteSocketAddress();
            // If the remote address is not an InetSocketAddress, nothing is parsed and listen
            // returns null.
            if (remoteAddress instanceof InetSocketAddress) {
                LOG.info("Was received an tcp packet from " + ((InetSocketAddress) remoteAddress).getAddress());
                HttpDataParser parser = new HttpDataParser(clientSoc.getInputStream());
                receivedData = parser.parse(((InetSocketAddress) remoteAddress).getAddress());
            }
        } finally {
            // Runs after parsing, so the parser has finished with the stream before the socket
            // closes. A close error is logged rather than thrown, so it cannot mask a parse
            // exception.
            if (null != clientSoc) {
                try {
                    clientSoc.close();
                } catch (Exception e1) {
                    LOG.severe("TCP Client Socket closing failed with: " + e1.getMessage());
                }
            }
        }

        return receivedData;
    }

    @Override
    public void initSocket() {
        try {
            // A backlog of -1 makes ServerSocket use its default queue length; on failure the
            // field stays null.
            serverSocket = new ServerSocket(port, -1, localAddress);
        } catch (Exception e) {
            LOG.severe("Creating TCP socket " + localAddress.getHostAddress() + ":" + port + " was failed with: "
                    + e.getMessage());
        }
    }

    @Override
    public void close() {
        // The guard makes repeated close calls harmless, and the reset to null lets a later listen
        // reopen the socket.
        if (null != serverSocket && !serverSocket.isClosed()) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                LOG.severe("TCP Server Socket closing failed with: " + e.getMessage());
            }
            serverSocket = null;
        }
    }
}
