/*
 * Declares the backend's REST endpoints as a Retrofit interface and builds the client that serves
 * them. Creator wires an OkHttp client with three interceptors, a Gson converter for request and
 * response bodies, and an RxJava2 call adapter, so each method returns an Observable, Flowable or
 * Completable that performs the HTTP call when subscribed. Relative paths such as "v1/offers/{id}"
 * resolve against a base URL read from a string resource. Methods returning Result<Candidate>
 * deliver HTTP and network failures as values rather than as stream errors, so callers inspect the
 * Result.
 */
package com.landato.jobhopps.data.source;

import com.google.gson.JsonObject;
import com.landato.jobhopps.BuildConfig;
import com.landato.jobhopps.JobHoppsApplication;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.data.model.Application;
import com.landato.jobhopps.data.model.ApplicationsResponse;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.model.Count;
import com.landato.jobhopps.data.model.NotificationsResponse;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.data.model.PushToken;
import com.landato.jobhopps.data.model.Referential;
import com.landato.jobhopps.data.model.SearchResponse;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface JobHoppsApi {

    /**
     * Each call builds a new OkHttp client and Retrofit instance; OfferRepository and
     * ReferentialRepository each call it once, so each holds its own client.
     */
    static class Creator {
        public static JobHoppsApi newJobHoppsApi() {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // Application interceptors run in the order they are added, so this one sees each
            // request before the token interceptor and the User-Agent interceptor.
            httpClient.addInterceptor(new okhttp3.Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request original = chain.request();

                    // Rebuilds the request with an unchanged URL
                    HttpUrl.Builder urlBuilder = original.url().newBuilder();

                    HttpUrl url = urlBuilder.build();

                    Request.Builder requestBuilder = original.newBuilder()
                            .url(url);

                    Request request = requestBuilder.build();
                    // proceed hands the request on to the next interceptor, and finally to the
                    // network, returning its response.
                    return chain.proceed(request);
                }
            });

            // The interceptor receives the application singleton, so JobHoppsApplication must be
            // initialized before any API is created.
            httpClient.addInterceptor(new AuthTokenInterceptor(JobHoppsApplication.getInstance()));
            // The User-Agent names the app's version name and code.
            httpClient.addInterceptor(new UserAgentInterceptor("JOBHOPPS ANDROID " + BuildConfig.VERSION_NAME + " " + BuildConfig.VERSION_CODE));

            // Retrofit requires the base URL to end in "/"; the endpoint paths below have no
            // leading slash, so they are appended to the base path rather than replacing it.
            return new Retrofit.Builder()
                    .baseUrl(JobHoppsApplication.getInstance().getContext().getString(R.string.jobhopps_api_endpoint))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build()) // add HTTP client
                    .build()
                    .create(JobHoppsApi.class);
        }
    }

    /**
     * Sets one fixed User-Agent string on every request passing through the client.
     */
    class UserAgentInterceptor implements Interceptor {
        private final String userAgent;

        public UserAgentInterceptor(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // header() replaces any User-Agent already on the request instead of adding a second
            // value.
            return chain.proceed(chain.request().newBuilder()
                    .header("User-Agent", userAgent)
                    .build());
        }
    }

    /**
     * Gson serializes the Application as the JSON body and parses the reply into a new
     * Application.
     */
    @POST("v1/applies")
    Observable<Application> apply(@Body Application application);

    @GET("v1/offers/search")
    Observable<SearchResponse> search(@Query("page") int page,
                                      @Query("limit") int limit,
                                      @Query("orderBy") String orderBy,
                                      @Query("sort") String sort,
                                      @Query("jobCategoriesKey") List<String> jobCategories,
                                      @Query("latitude") Double latitude,
                                      @Query("longitude") Double longitude,
                                      @Query("distance") Integer distance,
                                      @Query("latitudeA") Double latitudeA,
                                      @Query("longitudeA") Double longitudeA,
                                      @Query("latitudeB") Double latitudeB,
                                      @Query("longitudeB") Double longitudeB,
                                      @Query("candidateId") String candidateId,
                                      @Query("employmentContractTypes") List<String> employmentContractTypes,
                                      @Query("fulltimeJob") Boolean fulltimeJob);

    @GET("v1/offers/{id}")
    Flowable<Offer> offer(@Path("id") String id);

    /**
     * The Completable completes on a successful status and ignores any response body.
     */
    @POST("v1/offers/{id}/share")
    Completable shareOffer(@Path("id") String id);


    @GET("v1/candidates/{id}")
    Flowable<Candidate> getCandidate(@Path("id") String id);

    @GET("v1/meters")
    Flowable<Count> getCount();


    /**
     * Paging and sort are passed straight through as query parameters; OfferRepository fixes them
     * to page 1, limit 100, newest first.
     */
    @GET("v1/candidates/{id}/applies")
    Flowable<ApplicationsResponse> getApplications(@Path("id") String id,
                                                   @Query("page") int page,
                                                   @Query("limit") int limit,
                                                   @Query("orderBy") String orderBy,
                                                   @Query("sort") String sort);

    /**
     * lastUseDate is a preformatted string; when it is null the parameter is left out of the URL.
     */
    @GET("v1/candidates/{id}/offers")
    Flowable<NotificationsResponse> getNotifications(@Path("id") String id,
                                                   @Query("page") int page,
                                                   @Query("limit") int limit,
                                                   @Query("orderBy") String orderBy,
                                                   @Query("sort") String sort,
                                                   @Query("lastUseDate") String lastUseDate);

    /**
     * The Result wrapper never errors the stream for a non-2xx status or an IO failure; it emits a
     * Result holding either the response or the error.
     */
    @PATCH("v1/candidates/validate-subscribe-code")
    Observable<Result<Candidate>> validateSubscribeCode(@Body JsonObject body);

    @PATCH("v1/candidates/subscribe")
    Completable subscribe(@Body JsonObject body);

    /**
     * PUT sends the whole JsonObject as the new candidate body; the reply is wrapped in a Result
     * like the call above.
     */
    @PUT("v1/candidates/{id}")
    Observable<Result<Candidate>> updateCandidate(@Path("id") String id, @Body JsonObject body);

    @PATCH("v1/candidates/{id}/token")
    Completable pushToken(@Path("id") String id, @Body PushToken pushToken);

    @GET("v1/candidates/{id}/alerts")
    Flowable<List<AlertingCriteria>> getAlerts(@Path("id") String id);

    @POST("v1/candidates/{id}/alerts")
    Completable createAlert(@Path("id") String id, @Body AlertingCriteria alertingCriteria);

    /**
     * Both path segments are required; the candidate id and the alert id are substituted into the
     * URL in place.
     */
    @DELETE("v1/candidates/{id}/alerts/{alertId}")
    Completable deleteAlert(@Path("id") String id, @Path("alertId") String alertId);

    @GET("v1/repositories")
    Flowable<Referential> getReferential();
}
