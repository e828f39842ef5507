/*
 * On creation, publishes itself as a static instance and stores the application context. It then
 * sets up Picasso with an OkHttp downloader, tags Firebase Analytics with any locally stored
 * candidate id, refreshes the push token, and installs a crash handler. That handler logs the
 * exception, then passes it to the handler that was active before.
 */
package com.landato.jobhopps;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

import timber.log.Timber;

/**
 * Implement application class.
 */
public class JobHoppsApplication extends MultiDexApplication {

    /**
     * Null until onCreate runs.
     */
    protected Context mContext;

    // log exception
    private Thread.UncaughtExceptionHandler mDefaultUEH;

    /**
     * getInstance returns null for any caller that runs before onCreate.
     */
    private static JobHoppsApplication instance;

    private FirebaseAnalytics mFirebaseAnalytics;

    public JobHoppsApplication() {
        // Captured in the constructor, before onCreate replaces it. It therefore holds the
        // previous handler, not the new one, which avoids the new handler calling itself.
        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before initThirdParty, so code reached from there can use getInstance and
        // getContext.
        instance = this;

        mContext = getApplicationContext();

        initThirdParty();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
            @Override
            public void uncaughtException(Thread thread, Throwable ex){
                handleUncaughtException(thread, ex);
            }
        });
    }


    /**
     * Get application level context.
     *
     * @return Application level context.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Get JobHopps application instance.
     *
     * @return instance
     */
    public static JobHoppsApplication getInstance() {
        return instance;
    }

    private void initThirdParty() {
        // Picasso
        OkHttpClient picassoClient = new OkHttpClient.Builder()
                .build();
        Picasso picassoSingle = new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(picassoClient))
                .build();
        // Picasso accepts the singleton only once, and only before a default instance exists. A
        // second call throws.
        Picasso.setSingletonInstance(picassoSingle);

        // Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Candidate currentCandidate = CandidateRepository.INSTANCE.getLocalCandidate(this.getApplicationContext());
        // With no stored candidate, analytics events carry no user id.
        if (currentCandidate != null) {
            mFirebaseAnalytics.setUserId(currentCandidate.getId());
        }

        CandidateRepository.INSTANCE.updatePushToken(this.getApplicationContext());
    }

    public void handleUncaughtException (Thread thread, Throwable e) {
        e.printStackTrace();

        Timber.wtf(e.getMessage(), e);

        // Delegating last means the exception is logged before the previous handler processes the
        // crash.
        mDefaultUEH.uncaughtException(thread, e);


    }
}
