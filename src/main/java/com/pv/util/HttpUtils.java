package com.pv.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP helpers of the media stack.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /** True when a HEAD request to the URL answers with the header set to the value. */
    public static boolean checkHttpHeader(String url, String header, String value, int timeoutMillis) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            return value.equals(connection.getHeaderField(header));
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
