// Stand-in for Firebase's RemoteMessage: a push's data map and its notification's title and body.
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> mData;
    private final Notification mNotification;

    public RemoteMessage(Map<String, String> data, String title, String body) {
        mData = data;
        // Null if title and body are both null; Firebase returns one for any notification payload.
        mNotification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
