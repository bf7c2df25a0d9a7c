// Stand-in for Google Cloud Messaging: registers with a made-up id and delivers no push by itself
// (a push is an Intent with the GCM extras, sent to the app's receiver by whoever plays the server).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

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
        return "standin-" + UUID.nameUUIDFromBytes(key.getBytes("UTF-8"));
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
