// Stand-in for Firebase Analytics' FirebaseAnalytics: keeps the user id it is given (nothing is sent).
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private String mUserId;

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void setUserId(String id) {
        mUserId = id;
    }
}
