/*
 * An immutable socket response that carries a response type and one payload, either a
 * second-screen TV event or an EMP response. Each constructor fills its own payload and sets the
 * other field to null. Callers therefore pick the getter by response type, or check it for null.
 */
package com.samsung.smartview.service.emp.spi.socket.message.response;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvEvent;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;

public class SocketResponse
{
    private final ResponseType responseType;

    private final SecondTvEvent secondTvEvent;

    private final EmpResponse empResponse;

    public SocketResponse(ResponseType responseType, SecondTvEvent secondTvEvent)
    {
        super();
        this.responseType = responseType;
        this.secondTvEvent = secondTvEvent;
        this.empResponse = null;
    }

    public SocketResponse(ResponseType responseType, EmpResponse empResponse)
    {
        super();
        this.responseType = responseType;
        this.secondTvEvent = null;
        this.empResponse = empResponse;
    }

    public ResponseType getResponseType()
    {
        return responseType;
    }

    public SecondTvEvent getSecondTvEvent()
    {
        return secondTvEvent;
    }

    public EmpResponse getEmpResponse()
    {
        return empResponse;
    }
}
