package com.samsung.multiscreen;

// Stand-in for the TV maker's multiscreen SDK 2.x (not served by any registry).

import java.util.Map;

import com.samsung.multiscreen.net.Http;
import com.samsung.multiscreen.net.json.JSONUtil;

/**
 * A TV application and the channel it hosts. Its state is GET &lt;service&gt;applications/&lt;id&gt;,
 * answered {"running": true|false|"true"|"false", ...}; POST there starts it.
 */
public class Application extends Channel {

    private final String appId;

    Application(Service service, String appId, String channelId) {
        super(service, channelId);
        this.appId = appId;
    }

    /** connect starts the application on the TV first (POST, or brings it to the front). */
    @Override
    boolean start() throws Exception {
        Http reply = Http.request("POST", service.uri + "applications/" + appId, "");
        return reply.status >= 200 && reply.status < 300;
    }

    public void getInfo(final Result<ApplicationInfo> result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Http reply = Http.request("GET", service.uri + "applications/" + appId, null);
                    if (reply.status == 404) {
                        Service.deliverError(result, new Error(404, "No application " + appId));
                        return;
                    }
                    Map<String, Object> info = reply.status == 200 ? JSONUtil.parse(reply.body) : null;
                    if (info == null) {
                        Service.deliverError(result, new Error(-1, "Application " + appId + " not running"));
                        return;
                    }
                    final ApplicationInfo applicationInfo = new ApplicationInfo("true".equals(String.valueOf(info.get("running"))));
                    Service.post(new Runnable() {
                        @Override
                        public void run() {
                            result.onSuccess(applicationInfo);
                        }
                    });
                } catch (Exception e) {
                    Service.deliverError(result, new Error(-1, "TV not reachable: " + e.getMessage()));
                }
            }
        }, "multiscreen-app-" + appId).start();
    }
}
