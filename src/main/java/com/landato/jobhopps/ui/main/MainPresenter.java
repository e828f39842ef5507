/*
 * Decides where the account and notifications tabs lead, using the candidate stored locally
 * through CandidateRepository. With no candidate the view shows sign-in; otherwise the view gets
 * that candidate for the account or notifications screen. The lookup runs on the calling thread at
 * each check, and subscribe and unsubscribe do nothing.
 */
package com.landato.jobhopps.ui.main;

import android.content.Context;

import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.source.CandidateRepository;

public class MainPresenter implements MainContract.Presenter {
    private Context mContext;
    private MainContract.View mView;

    public MainPresenter(Context context, MainContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void checkAccountAccess() {
        // A null result is the only thing taken as not signed in.
        Candidate candidate = CandidateRepository.INSTANCE.getLocalCandidate(mContext);
        // Already signed in, just load account info
        if(candidate == null) {
            mView.showSignin();
        } else {
            mView.showAccount(candidate);
        }
    }

    @Override
    public void checkNotificationsAccess() {
        Candidate candidate = CandidateRepository.INSTANCE.getLocalCandidate(mContext);
        // Already signed in, just load notifications
        if(candidate == null) {
            mView.showSignin();
        } else {
            mView.showNotifications(candidate);
        }
    }
}
