/*
 * Connect message for a namespace, built as base message type 1 with a null final argument.
 */
package com.samsung.smartview.websocket.io.spi.message;

import com.samsung.smartview.websocket.io.spi.SocketIoMessage;

public class ConnectMessage extends SocketIoMessage
{
    public ConnectMessage(String namespace)
    {
        super(1, namespace, null);
    }
}
