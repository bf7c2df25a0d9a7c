// Stand-in for Google Cloud Messaging: registers with a made-up id, and plays the push server and
// Play services for the ids it gave: a push sent to one reaches the app as Play services hands it on.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    /** The registration ids given, to the app that asked for each. */
    private static final Map<String, Context> REGISTERED = new HashMap<String, Context>();

    private final Context context;

    private GoogleCloudMessaging(final Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(final Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** Returns a registration id made from the sender id and this app's package name. */
    public String register(final String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null) {
            throw new IOException("INVALID_SENDER");
        }
        final String key = senderIds[0] + ":" + context.getPackageName();
        final String id = "standin-" + UUID.nameUUIDFromBytes(key.getBytes("UTF-8"));
        synchronized (REGISTERED) {
            REGISTERED.put(id, context.getApplicationContext());
        }
        return id;
    }

    /**
     * A push server sends data to a registration id: the app that holds the id gets the
     * com.google.android.c2dm.intent.RECEIVE broadcast, to its package, with each value as an
     * extra. False when no app holds the id.
     */
    public static boolean send(final String registrationId, final Map<String, String> data) {
        final Context app;
        synchronized (REGISTERED) {
            app = REGISTERED.get(registrationId);
        }
        if (app == null) {
            return false;
        }
        final Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName());
        for (final Map.Entry<String, String> value : data.entrySet()) {
            push.putExtra(value.getKey(), value.getValue());
        }
        app.sendBroadcast(push);
        return true;
    }

    /** The type a push carries in its "message_type" extra; a plain message has none. */
    public String getMessageType(final Intent intent) {
        if (intent == null || !"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return null;
        }
        final String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
