/*
 * Callbacks that a transport uses to report connection changes and each received message.
 */
package com.samsung.smartview.websocket.io.spi;

public interface SocketIoTransportHandler
{
    void onTransportConnected();

    void onTransportDisconnected();

    void onTransportConnectFail();

    void onReceiveMessage(SocketIoMessage msg);
}
