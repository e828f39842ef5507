/*
 * Fragment counterpart of the base activity: it gives fragments the same BaseView reactions plus
 * helpers that drive the host's support action bar. The toast-based messages first check
 * isAdded(), because getString needs an attached fragment. setTitle and the home-indicator helpers
 * cast the host to AppCompatActivity, so a fragment using them must live in one. They do nothing
 * when the host has no action bar.
 */
package com.landato.jobhopps.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.landato.jobhopps.R;
import com.landato.jobhopps.mvp.BaseView;
import com.landato.jobhopps.ui.signin.SignInActivity;

public class BaseFragment extends Fragment implements BaseView {

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showNotLogged() {
        // Unlike the message methods, this does not check isAdded(), so it needs an attached host
        // for both the builder and the sign-in intent.
        new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.message_not_logged)
                .setPositiveButton(R.string.message_login, (dialog, which) -> startActivity(new Intent(getActivity(), SignInActivity.class))).setNegativeButton(R.string.message_close, null).show();
    }

    @Override
    public void showError(int message) {
        if (isAdded()) {
            Toast.makeText(getActivity(), getString(message), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showConnectionError() {
        if (isAdded()) {
            Toast.makeText(getActivity(), getString(R.string.error_msg_no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showSuccess(int message) {
        if (isAdded()) {
            Toast.makeText(getActivity(), getString(message), Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isUserLocationGranted() {
        // Only coarse location is tested here.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    protected void setTitle(String title) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The support action bar is null when the host has set none, hence the check before each
        // call.
        if (actionBar != null) actionBar.setTitle(title);
    }

    protected void showHomeIndicator() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    protected void hideHomeIndicator() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(false);
    }
}
