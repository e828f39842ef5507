// Stand-in for Play services' GoogleApiAvailability: SUCCESS when package com.google.android.gms is installed, else SERVICE_MISSING.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GoogleApiAvailability {
    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Only checks that the package is installed, unlike Play services, which also answers with
     * other codes when the package is outdated or disabled.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    public Dialog getErrorDialog(final Activity activity, int errorCode, final int requestCode) {
        CharSequence appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        return new AlertDialog.Builder(activity)
                .setTitle("Get Google Play services")
                .setMessage(appName + " won't run without Google Play services, which are missing from your device.")
                .setPositiveButton("Install", (dialog, which) -> activity.startActivityForResult(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE)),
                        requestCode))
                .create();
    }
}
