/*
 * Account form fragment that edits a candidate's name, email and phone and saves the candidate
 * through the candidate repository. onCreateView binds the views, picks the candidate, fills the
 * fields and registers this fragment as text watcher and click listener. Every keystroke copies
 * all four fields back into the candidate, so the object is current when the validate button
 * stores it locally and sends it to the server. The host activity finishes only on an HTTP 200
 * answer.
 */
package com.landato.jobhopps.ui.account;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.ui.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass. Use the {@link AccountFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    /**
     * Edited in place by onTextChanged and handed to the repository on validate.
     */
    private Candidate mCandidate;

    @BindView(R.id.et_first_name)
    EditText mFirstNameEditText;

    @BindView(R.id.et_last_name)
    EditText mLastNameEditText;

    @BindView(R.id.et_phone)
    EditText mPhoneEditText;

    @BindView(R.id.et_email)
    EditText mEmailEditText;

    @BindView(R.id.sw_in_activity)
    SwitchCompat mInActivitySwitch;

    @BindView(R.id.vw_current_company)
    View mCurrentCompanyView;

    @BindView(R.id.button)
    Button mButtonValidate;

    public AccountFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment AccountFragment.
     */

    public static AccountFragment newInstance() {
        // No arguments are attached to the fragment, so an instance from this factory edits the
        // locally stored candidate.
        return new AccountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        ButterKnife.bind(this, view);
        setTitle(getString(R.string.label_my_account));

        // A "candidate" argument takes precedence over the locally stored candidate.
        if (getArguments() != null) {
            mCandidate = (Candidate) getArguments().getSerializable("candidate");
        } else {
            mCandidate = CandidateRepository.INSTANCE.getLocalCandidate(getContext());
        }
        // Listener du switch
        mInActivitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCurrentCompanyView.setVisibility(View.VISIBLE);
                } else {
                    mCurrentCompanyView.setVisibility(View.GONE);
                }
            }
        });
        // Intialize the view content
        mFirstNameEditText.setText(mCandidate.getFirstName());
        // Each watcher is added after setText, so filling the fields does not trigger
        // onTextChanged.
        mFirstNameEditText.addTextChangedListener(this);

        mLastNameEditText.setText(mCandidate.getLastName());
        mLastNameEditText.addTextChangedListener(this);

        mEmailEditText.setText(mCandidate.getMail());
        mEmailEditText.addTextChangedListener(this);

        mPhoneEditText.setText(mCandidate.getPhoneNumber());
        mPhoneEditText.addTextChangedListener(this);

        // The switch listener is set above, so this call also sets the visibility of the company
        // section.
        mInActivitySwitch.setChecked(mCandidate.getCompanyId() != null);

        mButtonValidate.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {

        // Only the validate button is handled. The repository's shared candidate is replaced
        // before the local and remote saves, so both use this object.
        if (v == mButtonValidate) {
            // Save updated candidate
            CandidateRepository.INSTANCE.candidate = mCandidate;
            // Save local candidate
            CandidateRepository.INSTANCE.saveLocalCandidate(getContext());
            // The request runs on the IO scheduler and its result is handled on the main thread,
            // where finishing the activity is allowed. A failed call or a status other than 200
            // shows the save error and leaves the screen open; a fragment no longer added has no
            // host to finish.
            CandidateRepository.INSTANCE.saveCandidate()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.isError() || response.response().code() != 200) {
                            showError(R.string.save_candidate_error);
                            return;
                        }
                        if (isAdded()) getActivity().finish();
                    });
        }
    }

    /**
     * Interaction callback for an activity hosting this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // All four fields are re-read whichever one changed, so the candidate matches the form
        // after every edit. For example, typing one letter in the phone field also rewrites the
        // first name, last name and email with their current text.
        mCandidate.setFirstName(mFirstNameEditText.getText().toString());
        mCandidate.setLastName(mLastNameEditText.getText().toString());
        mCandidate.setPhoneNumber(mPhoneEditText.getText().toString());
        mCandidate.setMail(mEmailEditText.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
