/*
 * Heartbeat message: base type 2 with an empty second argument and a null final argument.
 */
package com.samsung.smartview.websocket.io.spi.message;

import com.samsung.smartview.websocket.io.spi.SocketIoMessage;

public class HeartbeatMessage extends SocketIoMessage
{
    public HeartbeatMessage()
    {
        super(2, "", null);
    }
}
