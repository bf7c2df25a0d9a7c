package shadows;

// Robolectric shadow standing in for the media stack's native library: virtual (cloud) servers, which this stand-in does not offer.

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.pv.nmc.LDMS;

@Implements(LDMS.class)
public class ShadowLdms {

    @Implementation
    protected void setImplementation(LDMS implementation) {
    }

    @Implementation
    protected void tm_ldms_register_authinfo_callback() {
    }

    @Implementation
    protected void tm_ldms_register_on_auth_failure_callback() {
    }

    /** No virtual server can be added: FAILED. */
    @Implementation
    protected int tm_ldms_add(String serviceId) {
        return 1;
    }

    @Implementation
    protected int tm_ldms_remove(String serviceId) {
        return 1;
    }

    @Implementation
    protected int tm_ldms_updated(String serviceId, String path) {
        return 1;
    }
}
