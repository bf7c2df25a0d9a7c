// Stand-in: the Java side of the media stack's native library (twonky-jni); a Robolectric shadow answers its natives.
package com.pv.nmc;

/**
 * A virtual media server whose content the application supplies (cloud services): the native
 * server calls the implementation set here to browse and authenticate.
 */
public abstract class LDMS {

    protected native void setImplementation(LDMS implementation);

    protected native void tm_ldms_register_authinfo_callback();

    protected native void tm_ldms_register_on_auth_failure_callback();

    protected native int tm_ldms_add(String serviceId);

    protected native int tm_ldms_remove(String serviceId);

    protected native int tm_ldms_updated(String serviceId, String path);

    public abstract void onServerRestart();

    public abstract LDMSResult onHandleAuthCallback(String url, long timeout);

    public abstract int onAssociateAccount(String serviceId, long timeout);

    public abstract int onDisassociateAccount(String serviceId, String account, long timeout);

    public abstract int onAuthorizeUrl(String serviceId, String url, long timeout);

    public abstract LDMSResult onBrowseLDMS(String udn, String id, String sort, int retrieve, int offset, int limit);

    public abstract LDMSAuthResult onGetAuthInfo(String rawUri);

    public abstract void onAuthenticationFailed(String failedUrl, int httpError, String httpStatusLine);
}
