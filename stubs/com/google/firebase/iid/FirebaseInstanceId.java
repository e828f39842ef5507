// Stand-in for Firebase's FirebaseInstanceId: this install's token, a random UUID made once and kept in SharedPreferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * This is never null here, unlike Firebase, whose getToken gives null until a token has been
     * fetched.
     */
    public synchronized String getToken() {
        SharedPreferences preferences = ActivityThread.currentApplication()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
