/*
 * Keeps the signed-in candidate's session on the device and talks to the JobHopps API for that
 * candidate. The candidate, password, phone number and push token live in the default
 * SharedPreferences as strings, and the public candidate field caches the last candidate read or
 * saved. Network methods return RxJava types from the API client and leave subscribing to the
 * caller. updatePushToken is the exception: it subscribes itself on the io scheduler. logout
 * removes the stored session and clears the shared access token, which AuthTokenInterceptor also
 * reads and refreshes through this repository.
 */
package com.landato.jobhopps.data.source;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.model.PushToken;
import com.jaredrummler.android.device.DeviceName;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

import timber.log.Timber;

/**
 * An enum with a single constant, so the whole app shares one instance and one API client built in
 * the constructor.
 */
public enum CandidateRepository {

    INSTANCE;

    private JobHoppsApi mJobHoppsApi;

    private CandidateRepository() {
        mJobHoppsApi = JobHoppsApi.Creator.newJobHoppsApi();
    }

    /**
     * Public mutable cache: getLocalCandidate overwrites it on each successful read,
     * saveLocalCandidate(candidate, context) replaces it and logout sets it to null.
     */
    public Candidate candidate;

    /**
     * Returns null when nothing is stored. If the stored JSON cannot be parsed, it clears the
     * whole session with logout and returns null instead of throwing.
     */
    public Candidate getLocalCandidate(Context context) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String candidateJson = preferences.getString(SharedPreferencesKeys.CANDIDATE_SHAREDPREFS_KEY, null);

        if(candidateJson == null)
            return null;
        try {
            candidate = new Gson().fromJson(candidateJson, Candidate.class);
            return candidate;
        } catch (JsonSyntaxException e) {
            logout(context);
            return null;
        }


    }

    public void saveLocalCandidate(Context context){
        Gson gson = new Gson();
        String json = gson.toJson(candidate);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SharedPreferencesKeys.CANDIDATE_SHAREDPREFS_KEY, json);
        editor.apply();
    }

    public Observable<Result<Candidate>> saveCandidate(){
        Gson gsonAux = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String json = gsonAux.toJson(candidate);

        return mJobHoppsApi.updateCandidate(candidate.getId(),new JsonParser().parse(json).getAsJsonObject()
        );
    }

    /**
     * The body is {"phone": phone}.
     */
    public Completable subscribe(String phone){
        JsonObject phoneBody = new JsonObject();
        phoneBody.addProperty("phone", phone);
        return mJobHoppsApi.subscribe(phoneBody);
    }

    /**
     * The body carries both phone and code under those keys.
     */
    public Observable<Result<Candidate>> validateSubscribeCode(String phone, String code){
        JsonObject loginBody = new JsonObject();
        loginBody.addProperty("phone", phone);
        loginBody.addProperty("code",code);
        return mJobHoppsApi.validateSubscribeCode(loginBody);
    }

    public Flowable<Candidate> getCandidate(String id) {
        return mJobHoppsApi.getCandidate(id);
    }

    /**
     * getLocalPassword reads this value back, and AuthTokenInterceptor posts it when it logs in
     * again.
     */
    public void saveLocalPassword(String password, Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SharedPreferencesKeys.PASSWORD_SHAREDPREFS_KEY,password);
        editor.apply();
    }

    public void savePhoneNumber(String phone, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SharedPreferencesKeys.PHONENUMBER_SHAREDPREFS_KEY, phone);
        editor.apply();
    }

    public String getPhoneNumber(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SharedPreferencesKeys.PHONENUMBER_SHAREDPREFS_KEY, null);
    }

    /**
     * Does nothing when Firebase has no token yet or no candidate is stored. Otherwise the device
     * name lookup runs asynchronously, and its callback builds the token as "manufacturer
     * marketName", "Android", the Firebase token and the OS release.
     */
    public void updatePushToken(final Context context){
        if(FirebaseInstanceId.getInstance().getToken() == null
                || CandidateRepository.INSTANCE.getLocalCandidate(context) == null)
            return;

        DeviceName.with(context).request((info, error) -> {
            final PushToken token = new PushToken();
            token.setDevice(info.manufacturer + " " + info.marketName);
            token.setOs("Android");
            token.setValue(FirebaseInstanceId.getInstance().getToken());
            token.setVersion(Build.VERSION.RELEASE);
            // Uses a new API client, runs the call on the io scheduler and delivers the result on
            // the main thread; the push token is saved locally only after the server accepts it.
            JobHoppsApi.Creator.newJobHoppsApi().
                pushToken(getLocalCandidate(context).getId(), token).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(() -> {
                    Timber.i("Push Token Updated : %s", token.getValue());
                    saveLocalPushToken(token.getValue(), context);
                }, throwable -> Timber.e("Error on Push Token"));
            // Runs right after the upload is started, not when it finishes; it writes back the
            // cached candidate that getLocalCandidate just reloaded.
            saveLocalCandidate(context);
        });
    }

    public void saveLocalPushToken(String pushToken, Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SharedPreferencesKeys.PUSH_TOKEN_SHAREDPREFS_KEY,pushToken);
        editor.apply();
    }

    public String getLocalPassword(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SharedPreferencesKeys.PASSWORD_SHAREDPREFS_KEY,null);
    }

    /**
     * Replaces the cache first, because saveLocalCandidate(context) serializes the cache field.
     */
    public void saveLocalCandidate(Candidate candidate, Context context){
        this.candidate = candidate;
        saveLocalCandidate(context);
    }

    /**
     * Removes the password, candidate and phone entries but keeps the push token entry, then
     * clears the shared access token and the cached applications, so the next request goes out
     * without an Authorization header.
     */
    public void logout(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(SharedPreferencesKeys.PASSWORD_SHAREDPREFS_KEY);
        editor.remove(SharedPreferencesKeys.CANDIDATE_SHAREDPREFS_KEY);
        editor.remove(SharedPreferencesKeys.PHONENUMBER_SHAREDPREFS_KEY);
        editor.apply();
        ApplicationContext.getInstance().setAccessToken(null);
        ApplicationContext.getInstance().clearApplications();
        candidate = null;
    }

    /**
     * The path uses the candidate's id, so the candidate must be non-null.
     */
    public Completable createAlert(Candidate candidate, AlertingCriteria alertingCriteria) {
        return mJobHoppsApi.createAlert(candidate.getId(), alertingCriteria);
    }

    public Flowable<List<AlertingCriteria>> getAlerts(String candidateId) {
        return mJobHoppsApi.getAlerts(candidateId);
    }

    /**
     * Deletion is addressed by both ids; the alert object must already carry the id the server
     * assigned.
     */
    public Completable deleteAlert(Candidate candidate, AlertingCriteria alertingCriteria) {
        return mJobHoppsApi.deleteAlert(candidate.getId(), alertingCriteria.getId());
    }
}
