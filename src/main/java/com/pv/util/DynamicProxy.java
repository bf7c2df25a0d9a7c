package com.pv.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks for interfaces whose objects the media stack may wrap in a tracing proxy.
 */
public final class DynamicProxy {

    private DynamicProxy() {
    }

    /** The interface's calls are reported when tracing is on. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ReportingInterface {
    }
}
