/*
 * Runs the token refresh path against the local ApiServer through the real repositories. A first
 * call with the sign-in token succeeds without changing it, and a server-side login makes that
 * token stale. Two concurrent calls must then end with the app holding the server's current token.
 * After a new SMS validation, the refresh is refused and the app's stored sign-in is cleared.
 */
package com.landato.jobhopps.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.data.model.Candidate;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

public class AuthTokenInterceptorTest extends AppTest {

    @Test
    public void a401RefreshesOnceAndRetriesWithTheNewTokenOrSignsOutWhenRefused() throws Exception {
        Candidate candidate = signIn("0612345678");
        String first = ApplicationContext.getInstance().getAccessToken();
        assertEquals(candidate.getId(), CandidateRepository.INSTANCE.getCandidate(candidate.getId()).blockingFirst().getId());
        assertEquals(first, ApplicationContext.getInstance().getAccessToken());

        // signing in again elsewhere makes the app's token stale
        JsonObject login = new JsonObject();
        login.addProperty("login", candidate.getId());
        login.addProperty("password", server.smsCode("0612345678"));
        send("POST", "authentication", login.toString());

        // two calls answered 401 at once: one refresh, both retried with its token
        Flowable.zip(CandidateRepository.INSTANCE.getCandidate(candidate.getId()).subscribeOn(Schedulers.io()),
                OfferRepository.INSTANCE.getApplications(candidate.getId()).subscribeOn(Schedulers.io()), (c, a) -> c).blockingFirst();
        // zip needs both streams to emit, so blockingFirst returns only after both calls have
        // succeeded. Each call runs on its own io thread so that their 401s can overlap.
        String refreshed = ApplicationContext.getInstance().getAccessToken();
        assertNotEquals(first, refreshed);
        // mTokens is the server's map from candidate id to that candidate's current token; the app
        // must hold the same token.
        assertEquals(refreshed, ((Map<?, ?>) get(server, "mTokens")).get(candidate.getId()));

        // a new SMS sign-in on another phone changes the password: the refresh is refused and the app signs out
        send("PATCH", "subscribe", "{phone:'0612345678'}");
        send("PATCH", "validate-subscribe-code", "{phone:'0612345678',code:'" + server.smsCode("0612345678") + "'}");
        // test() subscribes at once, and awaitDone waits up to ten seconds before asserting the
        // call failed with an HttpException.
        CandidateRepository.INSTANCE.getCandidate(candidate.getId()).test().awaitDone(10, TimeUnit.SECONDS).assertError(HttpException.class);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertFalse(preferences.contains("candidate") || preferences.contains("password"));
        assertNull(CandidateRepository.INSTANCE.candidate);
        // Read as the raw field through reflection rather than through getAccessToken.
        assertNull(get(ApplicationContext.getInstance(), "accessToken"));
    }

    /**
     * Calls the server with a plain OkHttpClient, outside the app's client and its token handling,
     * and closes the response to release the connection.
     */
    private static void send(String method, String path, String json) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:18080/v1/candidates/" + path)
                .method(method, RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }
}
