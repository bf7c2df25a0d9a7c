/*
 * Acknowledgement message: passes type 6, an empty second argument, the endpoint and the data to
 * the base message.
 */
package com.samsung.smartview.websocket.io.spi.message;

import com.samsung.smartview.websocket.io.spi.SocketIoMessage;

public class AckMessage extends SocketIoMessage
{
    public AckMessage(String endpoint, String data)
    {
        super(6, "", endpoint, data);
    }
}
