/*
 * Gives every screen the shared BaseView reactions. Success and error messages appear as short
 * toasts, and the not-logged state opens a non-cancellable dialog that can lead to sign-in.
 * Subclasses can also check the coarse location permission. The progress and connection-error
 * hooks do nothing here, so subclasses override them when they need visible feedback.
 */
package com.landato.jobhopps.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.landato.jobhopps.R;
import com.landato.jobhopps.mvp.BaseView;
import com.landato.jobhopps.ui.signin.SignInActivity;

public class BaseActivity extends AppCompatActivity implements BaseView {

    @Override
    public void showNotLogged() {
        // setCancelable(false) forces a choice. The close button has no listener and only
        // dismisses the dialog.
        new AlertDialog.Builder(this).setCancelable(false).setMessage(R.string.message_not_logged)
                .setPositiveButton(R.string.message_login, (dialog, which) -> startActivity(new Intent(this, SignInActivity.class))).setNegativeButton(R.string.message_close, null).show();
    }

    public boolean isUserLocationGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showConnectionError() {

    }

    @Override
    public void showError(int message) {
        Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccess(int message) {
        Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
    }
}
