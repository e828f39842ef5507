/*
 * Shows the account dashboard: four buttons that open account editing, the applications list, the
 * terms screen, or disconnect. Only disconnect goes through the presenter, which logs out and
 * calls back onLogout to start the sign-in screen. The fragment implements the whole view
 * contract, but its spinner and form callbacks do nothing. Button fields are filled by ButterKnife
 * in onCreateView, and a new presenter is built each time the view is created.
 */
package com.landato.jobhopps.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.SpinnerItem;
import com.landato.jobhopps.ui.BaseFragment;
import com.landato.jobhopps.ui.applications.ApplicationsFragment;
import com.landato.jobhopps.ui.cgu.CguActivity;
import com.landato.jobhopps.ui.signin.SignInActivity;
import com.landato.jobhopps.util.ActivityUtils;

import java.util.List;

import timber.log.Timber;

public class AccountHomeFragment extends BaseFragment implements AccountHomeContract.View {

    @BindView(R.id.btn_account)
    Button mAccountButton;
    @BindView(R.id.btn_cgu)
    Button mCguButton;
    @BindView(R.id.btn_applications)
    Button mApplicationsButton;
    @BindView(R.id.btn_disconnect)
    Button mDisconnectButton;
    
    private AccountHomeContract.Presenter mPresenter;
    
    public static AccountHomeFragment newInstance() {
        AccountHomeFragment fragment = new AccountHomeFragment();
        // Arguments are an empty Bundle, so getArguments() in onCreate returns a bundle with no
        // keys rather than null.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_home, container, false);
        // Must run before the listeners below, since the @BindView fields stay null until binding.
        ButterKnife.bind(this, rootView);

        setTitle(getString(R.string.label_account_dashboard));
        hideHomeIndicator();

        // The presenter keeps the hosting activity as its Context and this fragment as its view,
        // so it is tied to this view's lifetime.
        mPresenter = new AccountHomePresenter(getActivity(), this);

        mAccountButton.setOnClickListener(v ->
            startActivity(new Intent(getActivity(), AccountActivity.class))
        );

        mApplicationsButton.setOnClickListener(v -> {
            ApplicationsFragment fragment = ApplicationsFragment.newInstance();
            // Swaps the applications list into the activity's fragment_container, replacing this
            // dashboard there.
            ActivityUtils.replaceFragmentToActivity(getFragmentManager(), fragment, R.id.fragment_container);
        });
        
        mCguButton.setOnClickListener(v ->
            startActivity(new Intent(getActivity(), CguActivity.class))
        );

        // Logout is left to the presenter, which clears the repository first and then calls
        // onLogout below.
        mDisconnectButton.setOnClickListener(v ->
            mPresenter.logout()
        );
        
        return rootView;
    }

    @Override
    public void setupCompanySpinner(List<SpinnerItem> items, int selectedPos) {

    }

    @Override
    public void setupSenioritySpinner(List<SpinnerItem> items, int selectedPos) {

    }

    @Override
    public void setupCharitySpinner(List<SpinnerItem> items, int selectedPos) {

    }

    @Override
    public void showIncompleteForm(int resId) {

    }

    @Override
    public void onLogout() {
        Timber.d("Logout");

        Intent loginIntent = new Intent(getActivity(), SignInActivity.class);
        // The intent has no flags, so the sign-in screen is pushed on top of the current activity.
        startActivity(loginIntent);
    }
}
