/*
 * Common contract of the request and response senders: sendData sends, and clearHandler detaches
 * the handler.
 */
package com.samsung.smartview.dlna.upnp.http.send;

public interface HttpSender {

    void sendData() throws Exception;

    void clearHandler();
}
