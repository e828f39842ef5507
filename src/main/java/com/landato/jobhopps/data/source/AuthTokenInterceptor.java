/*
 * Adds a Bearer access token to outgoing OkHttp requests and recovers from a 401 reply. On a 401
 * it takes a class-wide lock. If the stored token is still the one the request went out with, it
 * logs in again with the saved candidate id and password and keeps the token from the reply
 * header. A 4xx or 5xx from that login clears the session and returns the 401. If a token is then
 * stored, the request is sent once more with it.
 */
package com.landato.jobhopps.data.source;

import android.content.Context;

import com.google.gson.JsonObject;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.JobHoppsApplication;
import com.landato.jobhopps.R;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AuthTokenInterceptor implements Interceptor {

    /**
     * Status classes compared with code / 100, for example 503 / 100 = 5.
     */
    private static final int RESPONSE_HTTP_RANK_2XX = 2;
    private static final int RESPONSE_HTTP_CLIENT_ERROR = 4;
    private static final int RESPONSE_HTTP_SERVER_ERROR = 5;

    private static final int RESPONSE_UNAUTHORIZED_401 = 401;

    /**
     * Relative path, appended to the API endpoint string resource.
     */
    private static final String URL_ENDPOINT_TOKEN_REFRESH = "v1/candidates/authentication";

    private Context mContext;

    public AuthTokenInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request originalRequest = chain.request();
        final Request.Builder builder = originalRequest.newBuilder();
        // Read before sending, so that after a 401 the code can tell whether another thread has
        // already stored a newer token.
        String currentTokenValue = ApplicationContext.getInstance().getAccessToken();
        setAuthHeader(builder, currentTokenValue);
        Response response = chain.proceed(builder.build());

        if (response.code() == RESPONSE_UNAUTHORIZED_401) {
            // A class-level lock, so concurrent 401s across all instances refresh one at a time
            // and later threads reuse the token the first one stored.
            synchronized (AuthTokenInterceptor.class) {
                String newTokenValue = ApplicationContext.getInstance().getAccessToken();

                // Compare current token with token that was stored before, if it was not updated - do update
                if (newTokenValue != null && newTokenValue.equals(currentTokenValue)) {

                    // A value of 0 means the login call itself failed with an IOException; 0 / 100
                    // matches no case, so control falls through to the retry with the token still
                    // stored.
                    final int code = refreshToken();

                    // For example a 401 from the login gives 4: the session is cleared and the
                    // original 401 response is returned without a retry.
                    switch (code / 100) {
                        case RESPONSE_HTTP_CLIENT_ERROR:
                        case RESPONSE_HTTP_SERVER_ERROR:
                            logout();
                            return response;
                    }
                }

                //Retry request
                if (ApplicationContext.getInstance().getAccessToken() != null) {
                    setAuthHeader(builder, ApplicationContext.getInstance().getAccessToken());
                    // Releases the first response before the request proceeds again, since only
                    // the retried response is returned.
                    response.close();
                    response = chain.proceed(builder.build());
                }
            }
        }

        return response;
    }

    /**
     * Skips null tokens and the literal "empty" in any case; header() replaces an existing
     * Authorization value, so the retry carries only the new token.
     */
    private void setAuthHeader(final Request.Builder builder, final String token) {
        if (token != null && !token.equalsIgnoreCase("empty")) {
            builder.header("Authorization", String.format("Bearer %s", token));
        }
    }

    /**
     * Uses a fresh client without this interceptor, so the login call is not intercepted itself.
     * It posts JSON with the stored candidate id as login and the stored password, and on a 2xx
     * saves the "token" response header, which may be null. It returns the HTTP status, or 0 on an
     * IOException.
     */
    private int refreshToken() {
        OkHttpClient client = new OkHttpClient.Builder().build();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        JsonObject login = new JsonObject();
        // A locally stored candidate must exist, because getLocalCandidate returns null when none
        // is saved.
        login.addProperty("login", CandidateRepository.INSTANCE.getLocalCandidate(mContext).getId());
        login.addProperty("password", CandidateRepository.INSTANCE.getLocalPassword(mContext));

        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, login.toString());
        Request request = new Request.Builder()
                .url(JobHoppsApplication.getInstance().getContext().getString(R.string.jobhopps_api_endpoint) + URL_ENDPOINT_TOKEN_REFRESH)
                .post(body)
                .build();

        int statusCode = 0;
        try {
            Response response = client.newCall(request).execute();
            if (response != null) {
                statusCode = response.code();
                if (statusCode / 100 == RESPONSE_HTTP_RANK_2XX) {
                    String token = response.headers().get("token");
                    // Save token of this request for future
                    ApplicationContext.getInstance().setAccessToken(token);
                }
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return statusCode;
    }

    /**
     * Removes the stored credentials, candidate and access token through the repository; the
     * returned 0 carries no information.
     */
    private int logout() {
        CandidateRepository.INSTANCE.logout(mContext);
        return 0;
    }
}
