package com.samsung.multiscreen.application;

// Stand-in for the TV maker's multiscreen SDK 1.x (not served by any registry).

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;

import com.samsung.multiscreen.net.Http;

/**
 * A TV application by its run title, under the TV's application URL (&lt;dialURI&gt;&lt;runTitle&gt;):
 * GET answers XML with &lt;state&gt;running|stopped|installable&lt;/state&gt;, POST launches it with the
 * parameters as a JSON object, PUT installs it.
 */
public class Application {

    public enum Status {
        STOPPED, RUNNING, INSTALLABLE
    }

    private static final Pattern STATE = Pattern.compile("<state>\\s*([a-zA-Z]+)");

    private final String url;

    /** Used by Device.getApplication. */
    public Application(String url) {
        this.url = url;
    }

    /** Reads the state out of the TV's answer; null when it has none. */
    public static Status parseStatus(String body) {
        Matcher m = body == null ? null : STATE.matcher(body);
        if (m == null || !m.find()) {
            return null;
        }
        String state = m.group(1).toLowerCase();
        return "running".equals(state) ? Status.RUNNING : "installable".equals(state) ? Status.INSTALLABLE : Status.STOPPED;
    }

    public void updateStatus(final ApplicationAsyncResult<Status> result) {
        call("GET", null, new Answer() {
            @Override
            public void ok(Http reply) {
                Status status = parseStatus(reply.body);
                if (status == null) {
                    result.onError(new ApplicationError(-1, "No state in the TV's answer"));
                } else {
                    result.onResult(status);
                }
            }
        }, result);
    }

    @SuppressWarnings("unchecked")
    public void launch(Map<String, String> parameters, final ApplicationAsyncResult<Boolean> result) {
        JSONObject body = new JSONObject();
        if (parameters != null) {
            body.putAll(parameters);
        }
        call("POST", body.toJSONString(), new Answer() {
            @Override
            public void ok(Http reply) {
                result.onResult(Boolean.TRUE);
            }
        }, result);
    }

    public void install(final ApplicationAsyncResult<Boolean> result) {
        call("PUT", "", new Answer() {
            @Override
            public void ok(Http reply) {
                result.onResult(Boolean.TRUE);
            }
        }, result);
    }

    private interface Answer {
        void ok(Http reply);
    }

    private void call(final String method, final String body, final Answer answer, final ApplicationAsyncResult<?> result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Http reply;
                try {
                    reply = Http.request(method, url, body);
                } catch (Exception e) {
                    result.onError(new ApplicationError(-1, "TV not reachable: " + e.getMessage()));
                    return;
                }
                if (reply.status >= 200 && reply.status < 300) {
                    answer.ok(reply);
                } else {
                    result.onError(new ApplicationError(reply.status, method + " " + url + ": " + reply.status));
                }
            }
        }, "multiscreen-app").start();
    }
}
