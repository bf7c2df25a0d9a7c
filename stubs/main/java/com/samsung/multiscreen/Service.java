package com.samsung.multiscreen;

// Stand-in for the TV maker's multiscreen SDK 2.x (not served by any registry).

import java.util.Map;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.samsung.multiscreen.net.Http;
import com.samsung.multiscreen.net.json.JSONUtil;

/**
 * A TV's multiscreen service. GET on its URI answers {"id", "name", "channelURI"}; channelURI is
 * the websocket base that channels are opened under.
 */
public class Service {

    final String uri;
    final String channelUri;

    private Service(String uri, String channelUri) {
        this.uri = uri;
        this.channelUri = channelUri;
    }

    public static void getByURI(final Uri uri, final Result<Service> result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String base = uri.toString();
                try {
                    Http reply = Http.request("GET", base, null);
                    Map<String, Object> info = reply.status == 200 ? JSONUtil.parse(reply.body) : null;
                    if (info == null || !(info.get("channelURI") instanceof String)) {
                        deliverError(result, new Error(reply.status == 200 ? -1 : reply.status,
                                "No multiscreen service at " + base));
                        return;
                    }
                    final Service service = new Service(base, (String) info.get("channelURI"));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            result.onSuccess(service);
                        }
                    });
                } catch (Exception e) {
                    deliverError(result, new Error(-1, "TV not reachable: " + e.getMessage()));
                }
            }
        }, "multiscreen-service").start();
    }

    public Application createApplication(String appId, String channelId) {
        return new Application(this, appId, channelId);
    }

    /** Runs r on the main thread, where the SDK reports everything. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static <T> void deliverError(final Result<T> result, final Error error) {
        post(new Runnable() {
            @Override
            public void run() {
                result.onError(error);
            }
        });
    }
}
