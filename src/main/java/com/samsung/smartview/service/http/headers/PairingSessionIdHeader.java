/*
 * A "Session-id" header whose value is the decimal session number; 42 becomes "42".
 */
package com.samsung.smartview.service.http.headers;

import org.apache.http.message.BasicHeader;

public class PairingSessionIdHeader extends BasicHeader
{
    public PairingSessionIdHeader(int sessionId)
    {
        super("Session-id", String.valueOf(sessionId));
    }
}
