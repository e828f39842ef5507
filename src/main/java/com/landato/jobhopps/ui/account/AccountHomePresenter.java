/*
 * Runs the account home screen. It fills spinners from app-wide referential lists and preselects
 * the entry that matches the candidate held by the CandidateRepository singleton. saveCandidate
 * checks the form in a fixed order and reports only the first failure. When all checks pass it
 * writes the fields onto the repository's candidate, saves them locally, then sends them over the
 * network on an IO thread and reports the result on the main thread. Logout clears the repository
 * and then tells the view.
 */
package com.landato.jobhopps.ui.account;

import android.content.Context;
import android.text.TextUtils;

import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.model.Company;
import com.landato.jobhopps.data.model.RepoItem;
import com.landato.jobhopps.data.model.SpinnerItem;
import com.landato.jobhopps.data.source.CandidateRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AccountHomePresenter implements AccountHomeContract.Presenter {

    private CandidateRepository mCandidateRepository;
    private AccountHomeContract.View mView;
    private Context mContext;
    private static final String ID_COMPANY_OTHER = "59f05f47dbda9076ab6b4d7e";

    public AccountHomePresenter(Context context, AccountHomeContract.View view) {
        // A shared singleton, so edits to its candidate are seen by every other user of the
        // repository.
        this.mCandidateRepository =  CandidateRepository.INSTANCE; //Get repo
        this.mView = view;
        this.mContext = context;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void logout() {
        mCandidateRepository.logout(this.mContext);
        // Called after the repository logout, so the view navigates only once local state is
        // cleared.
        mView.onLogout();
    }

    @Override
    public void loadCompanySpinnerItems() {
        // Used only for the other company name below; the preselected id comes from the
        // repository's candidate field.
        Candidate localCandidate = mCandidateRepository.getLocalCandidate(this.mContext);

        List<Company> companies = ApplicationContext.getInstance().getReferential().getCompanies();
        List<SpinnerItem> companyItems = new ArrayList<>(companies.size());
        // i starts at 0 and is bumped before each match test, so company k (from 1) sits at list
        // index k, behind the placeholder at 0.
        int selectedItem = 0, i = 0;

        String id = mCandidateRepository.candidate.getCompanyId();
        // With no stored id, the empty string matches no company, so selection stays on the
        // placeholder.
        if (id == null) id = "";

        companyItems.add(new SpinnerItem(null, "Sélectionner...", null));

        for (Company company : companies) {
            SpinnerItem item = new SpinnerItem(company.getId(), company.getName(), company.getCode());
            i++;
            // If several companies share the id, the last one wins.
            if (company.getId().equals(id)) {
                selectedItem = i;
            }
            companyItems.add(item);
        }

        // Example: with 3 companies the list has 4 entries; a stored other company name is added
        // at index 4 and selected, overriding any company match.
        if (localCandidate != null) {
            String autreEnt = localCandidate.getOtherCompanyName();

            if (!TextUtils.isEmpty(autreEnt)) {
                // "AUT" serves as both id and code for the free-text company entry.
                SpinnerItem autreEntItem = new SpinnerItem("AUT", autreEnt, "AUT");
                companyItems.add(autreEntItem);
                selectedItem = companyItems.size() - 1;
            }
        }

        mView.setupCompanySpinner(companyItems, selectedItem);
    }

    @Override
    public void loadSenioritySpinnerItems() {
        mCandidateRepository.getLocalCandidate(this.mContext);

        List<RepoItem> seniorities = ApplicationContext.getInstance().getReferential().getSeniorities().getValues();
        List<SpinnerItem> seniorityItems = new ArrayList<>(seniorities.size());
        int selectedItem = 0, i = 0;

        // Same indexing as the company list: seniority keys are matched against the candidate's
        // stored key, with index 0 as the placeholder.
        String id = mCandidateRepository.candidate.getSeniorityInCompany();
        if (id == null) id = "";

        seniorityItems.add(new SpinnerItem(null, "Sélectionner...", null));

        for (RepoItem seniority : seniorities) {
            SpinnerItem item = new SpinnerItem(seniority.getKey(), seniority.getValue(), seniority.getKey());
            i++;
            if (seniority.getKey().equals(id)) {
                selectedItem = i;
            }
            seniorityItems.add(item);
        }

        mView.setupSenioritySpinner(seniorityItems, selectedItem);
    }

    @Override
    public void loadCharitySpinnerItems() {
        mCandidateRepository.getLocalCandidate(this.mContext);

        List<RepoItem> charities = ApplicationContext.getInstance().getReferential().getCharities().getValues();
        List<SpinnerItem> charityItems = new ArrayList<>(charities.size());
        int selectedItem = 0, i = 0;

        // Charities follow the same scheme, matching keys against the candidate's stored charity.
        String id = mCandidateRepository.candidate.getCharity();
        if (id == null) id = "";

        charityItems.add(new SpinnerItem(null, "Sélectionner...", null));

        for (RepoItem charity : charities) {
            SpinnerItem item = new SpinnerItem(charity.getKey(), charity.getValue(), charity.getKey());
            i++;
            if (charity.getKey().equals(id)) {
                selectedItem = i;
            }
            charityItems.add(item);
        }

        mView.setupCharitySpinner(charityItems, selectedItem);
    }

    /**
     * Checks run in order and stop at the first failure without touching the repository. Example:
     * an empty first name and an empty mail show only the first-name error.
     */
    @Override
    public void saveCandidate(String firstname,
                              String lastname,
                              String mail,
                              String companyId,
                              String seniority,
                              Boolean jobSeeker,
                              String otherCompanyName,
                              boolean isInActivity,
                              boolean hasCharity,
                              String charity) {

        // Check first and last name
        if (TextUtils.isEmpty(firstname)) {
            mView.showIncompleteForm(R.string.candidate_check_error_firstname);
            return;
        }

        if (TextUtils.isEmpty(lastname)) {
            mView.showIncompleteForm(R.string.candidate_check_error_lastname);
            return;
        }

        // Check email
        if (TextUtils.isEmpty(mail)) {
            mView.showIncompleteForm(R.string.candidate_check_error_email);
            return;
        }

        // Only null is rejected; false is a valid answer.
        if (jobSeeker == null) {
            mView.showIncompleteForm(R.string.candidate_check_error_job_seeker);
            return;
        }

        // Check current company
        if (isInActivity) {
            // Only null is refused here, so an empty company id passes; seniority, though, must
            // also be non-empty.
            if (companyId == null) {
                mView.showIncompleteForm(R.string.error_current_company);
                return;
            }

            if (companyId != null) {
                // Check seniority level
                if (TextUtils.isEmpty(seniority)) {
                    mView.showIncompleteForm(R.string.error_seniority);
                    return;
                }
            }

        } else {
            // Outside activity, company, seniority and other company are cleared so earlier picks
            // are not saved.
            companyId = null;
            seniority = null;
            otherCompanyName = null;
        }

        // Check charity
        if (hasCharity) {
            // Only null is refused; without a charity the value is cleared whatever was passed.
            if (charity == null) {
                mView.showIncompleteForm(R.string.error_charity);
                return;
            }
        } else {
            charity = null;
        }

        // Update candidate model
        mCandidateRepository.candidate.setFirstName(firstname);
        // All fields are written, nulls included, so cleared company or charity values replace
        // stored ones.
        mCandidateRepository.candidate.setLastName(lastname);
        mCandidateRepository.candidate.setMail(mail);
        mCandidateRepository.candidate.setCompanyId(companyId);
        mCandidateRepository.candidate.setSeniorityInCompany(seniority);
        mCandidateRepository.candidate.setCharity(charity);
        mCandidateRepository.candidate.setJobSeeker(jobSeeker);
        // The repository's candidate is changed in memory before the local and network saves, so
        // it stays changed even if the network save fails.
        mCandidateRepository.candidate.setOtherCompanyName(otherCompanyName);

        // Update local Account
        mCandidateRepository.saveLocalCandidate(mContext);

        // Save networking
        mCandidateRepository.saveCandidate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(candidate -> mView.showSuccess(R.string.save_candidate_success),
                        error -> mView.showError(R.string.save_candidate_error));
    }
}
