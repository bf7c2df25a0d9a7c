package com.samsung.smartview.websocket.io.spi;

/**
 * One socket.io 0.9 frame, written as "type:id:endpoint" followed by ":data" when there is data.
 * Types: 0 disconnect, 1 connect, 2 heartbeat, 3 message, 4 json, 5 event, 6 ack, 7 error, 8 noop.
 */
public class SocketIoMessage
{
    public static final int TYPE_DISCONNECT = 0;
    public static final int TYPE_CONNECT = 1;
    public static final int TYPE_HEARTBEAT = 2;
    public static final int TYPE_EVENT = 5;
    public static final int TYPE_ACK = 6;

    private final int type;
    private final String id;
    private final String endpoint;
    private final String data;

    public SocketIoMessage(int type, String endpoint, String data)
    {
        this(type, "", endpoint, data);
    }

    public SocketIoMessage(int type, String id, String endpoint, String data)
    {
        this.type = type;
        this.id = id == null ? "" : id;
        this.endpoint = endpoint == null ? "" : endpoint;
        this.data = data;
    }

    /**
     * Reads a frame such as "5:::{\"name\":\"x\",\"args\":[]}" or "1::". The data may itself hold
     * colons, so only the first three separate the fields.
     */
    public static SocketIoMessage parse(String frame)
    {
        String[] parts = frame.split(":", 4);
        if (parts.length < 3)
        {
            throw new IllegalArgumentException("Not a socket.io frame: " + frame);
        }
        return new SocketIoMessage(Integer.parseInt(parts[0]), parts[1], parts[2], parts.length > 3 ? parts[3] : null);
    }

    public int getType()
    {
        return type;
    }

    public String getId()
    {
        return id;
    }

    public String getEndpoint()
    {
        return endpoint;
    }

    public String getData()
    {
        return data;
    }

    @Override
    public String toString()
    {
        return type + ":" + id + ":" + endpoint + (data == null ? "" : ":" + data);
    }
}
