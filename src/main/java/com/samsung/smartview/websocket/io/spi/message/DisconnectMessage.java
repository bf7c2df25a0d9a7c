/*
 * Disconnect message for an endpoint, built as base message type 0 with a null final argument.
 */
package com.samsung.smartview.websocket.io.spi.message;

import com.samsung.smartview.websocket.io.spi.SocketIoMessage;

public class DisconnectMessage extends SocketIoMessage
{
    public DisconnectMessage(final String endpoint)
    {
        super(0, endpoint, null);
    }
}
