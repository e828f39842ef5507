/*
 * Checks that the device's Firebase token reaches the server under the signed-in candidate's id,
 * both when the application starts again and when PushService reports a refreshed token. The
 * server's "mPushTokens" map, keyed by candidate id and holding a JSON body with "value", is read
 * by reflection and polled, because the send has not finished when the triggering call returns.
 */
package com.landato.jobhopps.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.JobHoppsApplication;
import com.landato.jobhopps.data.model.Candidate;
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushServiceTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void pushTokenSentForStoredCandidateAtStartUpAndOnRefresh() throws Exception {
        Candidate candidate = signIn("0612345678");
        Map<String, JsonObject> sent = (Map<String, JsonObject>) get(server, "mPushTokens");
        String token = FirebaseInstanceId.getInstance().getToken();

        // start-up: the process starts again with the candidate stored
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the access token and Picasso's singleton field makes the second onCreate run as
        // it would in a fresh process with only the stored candidate left.
        ApplicationContext.getInstance().setAccessToken(null);
        set(Picasso.with(app), "singleton", null);
        ((JobHoppsApplication) app).onCreate();
        waitUntil(() -> sent.containsKey(candidate.getId()));
        assertEquals(token, sent.get(candidate.getId()).get("value").getAsString());

        // Emptying the map makes the next wait prove that the refresh sent the token again, not
        // the earlier start-up send.
        sent.clear();
        Robolectric.setupService(PushService.class).onTokenRefresh();
        waitUntil(() -> sent.containsKey(candidate.getId()));
        assertEquals(token, sent.get(candidate.getId()).get("value").getAsString());
    }
}
