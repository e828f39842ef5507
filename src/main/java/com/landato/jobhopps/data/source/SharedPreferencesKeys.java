/*
 * Holds the key strings for values kept in SharedPreferences; ReferentialRepository reads, writes
 * and removes its cached JSON under the referential key, so these strings must stay unchanged for
 * stored values to be found.
 */
package com.landato.jobhopps.data.source;

public class SharedPreferencesKeys {
    public static final String CANDIDATE_SHAREDPREFS_KEY = "candidate";
    public static final String REFERENTIAL_SHAREDPREFS_KEY = "referential";
    public static final String PASSWORD_SHAREDPREFS_KEY = "password";
    public static final String PHONENUMBER_SHAREDPREFS_KEY = "phone";
    public static final String LAST_ALERTS_ACCESS_SHAREDPREFS_KEY = "lastAlertsAccess";
    public static final String PUSH_TOKEN_SHAREDPREFS_KEY = "push_token";
}
