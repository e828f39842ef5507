package com.landato.jobhopps.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.data.model.Candidate;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;

public class AuthTokenInterceptorTest extends AppTest {

    @Test
    public void a401WithAStaleTokenRefreshesOnceAndRetriesWithTheNewToken() throws Exception {
        Candidate candidate = signIn("0612345678");
        String first = ApplicationContext.getInstance().getAccessToken();
        assertEquals(candidate.getId(), CandidateRepository.INSTANCE.getCandidate(candidate.getId()).blockingFirst().getId());
        assertEquals(first, ApplicationContext.getInstance().getAccessToken());

        // signing in again elsewhere makes the app's token stale
        JsonObject login = new JsonObject();
        login.addProperty("login", candidate.getId());
        login.addProperty("password", server.smsCode("0612345678"));
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:18080/v1/candidates/authentication")
                .post(RequestBody.create(MediaType.parse("application/json"), login.toString())).build()).execute().close();

        // two calls answered 401 at once: one refresh, both retried with its token
        Flowable.zip(CandidateRepository.INSTANCE.getCandidate(candidate.getId()).subscribeOn(Schedulers.io()),
                OfferRepository.INSTANCE.getApplications(candidate.getId()).subscribeOn(Schedulers.io()), (c, a) -> c).blockingFirst();
        String refreshed = ApplicationContext.getInstance().getAccessToken();
        assertNotEquals(first, refreshed);
        assertEquals(refreshed, ((Map<?, ?>) get(server, "mTokens")).get(candidate.getId()));
    }
}
