/*
 * Loads the referential from the API and caches it locally as a JSON string in the default
 * SharedPreferences under the referential key. get() always goes to the network; the local methods
 * read, write and remove the cached copy without touching the API. A cached value that Gson cannot
 * parse is deleted when read, and null is returned as if nothing had been stored.
 */
package com.landato.jobhopps.data.source;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.landato.jobhopps.data.model.Referential;

import io.reactivex.Flowable;

public enum ReferentialRepository {
    INSTANCE;

    /**
     * Each enum singleton builds its own API client when it is first used.
     */
    private JobHoppsApi mApi = JobHoppsApi.Creator.newJobHoppsApi();

    public static ReferentialRepository getInstance() {
        return INSTANCE;
    }

    public Flowable<Referential> get() {
        return mApi.getReferential();
    }

    public Referential getLocalReferential(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when nothing has been saved yet, or after deleteLocalReferential has run.
        String referentialAsString = settings.getString(SharedPreferencesKeys.REFERENTIAL_SHAREDPREFS_KEY, null);
        if (referentialAsString == null) {
            return null;
        }

        Gson gson = new Gson();
        try {
            return gson.fromJson(referentialAsString, Referential.class);
        } catch (JsonSyntaxException e) {
            // Removing the unparsable entry means the next read finds no entry and returns null
            // directly instead of failing to parse again.
            deleteLocalReferential(context);
            return null;
        }
    }

    /**
     * Stores the referential under the referential key; apply() writes to disk asynchronously.
     */
    public void saveLocalReferential(Context context, Referential referential) {
        Gson gson = new Gson();
        // Gson writes a null referential as the string "null", which a later read parses back to
        // null.
        String referentialAsString = gson.toJson(referential);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putString(SharedPreferencesKeys.REFERENTIAL_SHAREDPREFS_KEY, referentialAsString);
        prefEditor.apply();
    }

    /**
     * apply() makes the removal visible to later reads on this SharedPreferences at once, while
     * the disk write happens in the background.
     */
    public void deleteLocalReferential(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.remove(SharedPreferencesKeys.REFERENTIAL_SHAREDPREFS_KEY);
        prefEditor.apply();
    }
}
