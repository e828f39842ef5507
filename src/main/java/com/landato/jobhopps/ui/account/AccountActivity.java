/*
 * Account edit screen: it loads a candidate, fills a form with the candidate's identity, activity,
 * seniority, charity and job-seeker answers, and hands the edited values to a presenter for
 * saving. onCreate binds the views, creates the presenter and wires the switches and toggle. It
 * then asks the presenter to load the three spinners, and the presenter answers through the setup
 * callbacks. Choosing the other-company entry opens a dialog whose text becomes a new spinner
 * item. A successful save returns to the main screen's account tab.
 */
package com.landato.jobhopps.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import belka.us.androidtoggleswitch.widgets.MultipleToggleSwitch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.model.Company;
import com.landato.jobhopps.data.model.SpinnerItem;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.ui.BaseActivity;
import com.landato.jobhopps.ui.main.MainActivity;

import java.util.Iterator;
import java.util.List;

public class AccountActivity extends BaseActivity implements AccountHomeContract.View {

    private ActionBar mActionBar;
    /**
     * Created in onCreate with this activity as both its context and its view; all loading and
     * saving goes through it.
     */
    private AccountHomeContract.Presenter mPresenter;
    /**
     * Candidate shown in the form, taken from the "candidate" extra or from the locally stored
     * candidate.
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

    @BindView(R.id.sw_charity)
    SwitchCompat mCharitySwitch;

    @BindView(R.id.vw_current_company)
    View mCurrentCompanyView;

    @BindView(R.id.vw_charity)
    View mCharityView;

    /**
     * Items and selection come from the presenter through setupCompanySpinner; save reads the
     * selected item's id.
     */
    @BindView(R.id.sp_company)
    Spinner mCompanySpinner;
    @BindView(R.id.sp_seniority)
    Spinner mSenioritySpinner;
    @BindView(R.id.sp_charity)
    Spinner mCharitySpinner;
    /**
     * Yes/no toggle: position 0 means job seeker, position 1 means not, and both may be unchecked.
     */
    @BindView(R.id.mts_job_seeker)
    MultipleToggleSwitch mJobSeekerToggle;

    /**
     * These track whether the bottom navigation and the app bar are currently slid away, so
     * repeated scroll events start only one animation per change.
     */
    boolean isNavigationHide = false;
    boolean isSearchBarHide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        Toolbar toolbar = findViewById(R.id.tb_main);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.label_my_account);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);

        // Keeps the soft keyboard hidden when the screen opens, even though the form starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Init views
        ButterKnife.bind(this);
        // Create the presenter
        mPresenter = new AccountHomePresenter(this, this);

        // A candidate supplied as an extra takes precedence; otherwise the locally saved one is
        // edited.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mCandidate = (Candidate) getIntent().getExtras().getSerializable("candidate");
        } else {
            mCandidate = CandidateRepository.INSTANCE.getLocalCandidate(this);
        }

        // Permet d'initiliser les toggles proprement
        mJobSeekerToggle.setUncheckedTogglePosition(0);
        // Both positions start unchecked, so a candidate with a null job-seeker value shows
        // neither answer.
        mJobSeekerToggle.setUncheckedTogglePosition(1);
        // Initialisation du toggle
        if (Boolean.TRUE.equals(mCandidate.getJobSeeker())) {
            // A null job-seeker value matches neither branch and leaves both positions unchecked.
            mJobSeekerToggle.setCheckedTogglePosition(0);
        } else if (Boolean.FALSE.equals(mCandidate.getJobSeeker())) {
            mJobSeekerToggle.setCheckedTogglePosition(1);
        }

        // Checking one position unchecks the other, so the toggle acts as a single yes/no choice
        // that can still be left empty.
        mJobSeekerToggle.setOnToggleSwitchChangeListener((position, isChecked) -> {
            if (position == 0 && isChecked) {
                mJobSeekerToggle.setUncheckedTogglePosition(1);
            } else if (position == 1 && isChecked) {
                mJobSeekerToggle.setUncheckedTogglePosition(0);
            }
        });
        // Listener du switch
        mInActivitySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The company and seniority fields are shown only while the candidate is marked as in
            // activity.
            if (isChecked) {
                mCurrentCompanyView.setVisibility(View.VISIBLE);
            } else {
                mCurrentCompanyView.setVisibility(View.GONE);
            }
        });
        // Listener du switch
        mCharitySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mCharityView.setVisibility(View.VISIBLE);
            } else {
                mCharityView.setVisibility(View.GONE);
            }
        });

        // Intialize the view content
        mFirstNameEditText.setText(mCandidate.getFirstName());
        mLastNameEditText.setText(mCandidate.getLastName());
        mEmailEditText.setText(mCandidate.getMail());
        mPhoneEditText.setText(mCandidate.getPhoneNumber());
        // The switch listeners are registered above, so this initial setChecked already shows or
        // hides the company section. For example, a candidate with a company id sees that section
        // at once.
        mInActivitySwitch.setChecked(mCandidate.getCompanyId() != null);
        // Load spinner items
        mPresenter.loadCompanySpinnerItems();
        mPresenter.loadSenioritySpinnerItems();
        mPresenter.loadCharitySpinnerItems();
        NestedScrollView nestedScrollView = findViewById(R.id.nested_scroll_view);
        // Scrolling down slides the app bar out and scrolling up brings it back; an unchanged
        // position changes nothing.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY < oldScrollY) {
                animateSearchBar(false);
            }
            if (scrollY > oldScrollY) {
                animateSearchBar(true);
            }
        });

    }

    @Override
    public void setupCompanySpinner(final List<SpinnerItem> items, int itemSelectedPosition) {
        ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<>(this, R.layout.spinner, items);
        mCompanySpinner.setAdapter(adapter);
        mCompanySpinner.setSelection(itemSelectedPosition);
        if (itemSelectedPosition > 0) {
            mInActivitySwitch.setChecked(true);
            mCurrentCompanyView.setVisibility(View.VISIBLE);
        }

        mCompanySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The dialog opens when the chosen item's id equals the id of the referential
                // company with code "AUT"; items without an id, or a referential without that
                // company, never match.
                Company otherCompany = ApplicationContext.getInstance().getReferential().getCompanyByCode("AUT");
                if (otherCompany != null && items.get(position).getId() != null && items.get(position).getId().equals(otherCompany.getId())) {
                    // Create dialog
                    showOtherCompanyDialog(items);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Asks for a free-text company name. On save, every item with id "AUT" is removed from the
     * list, and a fresh "AUT" item labelled with the typed text is appended. The spinner is then
     * rebuilt with that last item selected. For example, with 5 items and no earlier custom entry,
     * the new item becomes index 5.
     */
    public void showOtherCompanyDialog(List<SpinnerItem> spinnerItems) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.other_company_layout, null);
        builder.setView(dialoglayout);
        EditText otherCompany = dialoglayout.findViewById(R.id.et_other_company);
        // The dialog has no cancel path and closes only through its save button.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.save, (dialog, which) -> {
            Iterator<SpinnerItem> iterator = spinnerItems.iterator();
            while (iterator.hasNext()) {
                SpinnerItem item = iterator.next();
                if (item.getId() != null && item.getId().equals("AUT")) {
                    iterator.remove();
                }
            }
            spinnerItems.add(new SpinnerItem("AUT", otherCompany.getText().toString(), null));
            setupCompanySpinner(spinnerItems, spinnerItems.size() - 1);
        });
        AlertDialog otherCompanyDialog = builder.create();
        otherCompanyDialog.show();
    }

    @Override
    public void setupSenioritySpinner(List<SpinnerItem> items, int itemSelectedPosition) {
        ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<>(this, R.layout.spinner, items);
        mSenioritySpinner.setAdapter(adapter);
        mSenioritySpinner.setSelection(itemSelectedPosition);
        if (itemSelectedPosition > 0) {
            mInActivitySwitch.setChecked(true);
            mCurrentCompanyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupCharitySpinner(List<SpinnerItem> items, int itemSelectedPosition) {
        ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<>(this, R.layout.spinner, items);
        mCharitySpinner.setAdapter(adapter);
        mCharitySpinner.setSelection(itemSelectedPosition);
        if (itemSelectedPosition > 0) {
            mCharitySwitch.setChecked(true);
            mCharityView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showIncompleteForm(int message) {
        // Shows the given message in a cancelable dialog with no buttons.
        new AlertDialog.Builder(this).setCancelable(true).setMessage(getString(message)).show();
    }

    @Override
    public void onLogout() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Save runs the form submission, and the toolbar's up arrow behaves like the back button.
        switch (menuItem.getItemId()) {
            case R.id.action_save:
                save();
                return true;
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void showSuccess(int message) {
        super.showSuccess(message);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.SELECTED_TAB_KEY, R.id.navigation_account);
        startActivity(intent);
    }

    private void save() {
        // Reads every widget at tap time. When the selected company is the custom "AUT" item, its
        // id is swapped for the referential company's id (or null if the referential has none),
        // and its label is sent as otherCompany.
        Boolean isInCompany = mInActivitySwitch.isChecked();
        Boolean isInCharity = mCharitySwitch.isChecked();
        String firstName = mFirstNameEditText.getText().toString();
        String lastName = mLastNameEditText.getText().toString();
        String email = mEmailEditText.getText().toString();
        // Each spinner must already hold an adapter with a selected SpinnerItem, because the
        // selection is cast and dereferenced.
        String companyId = ((SpinnerItem) mCompanySpinner.getSelectedItem()).getId();
        String otherCompany = null;
        if (companyId != null && companyId.equals("AUT")) {
            Company company = ApplicationContext.getInstance().getReferential().getCompanyByCode("AUT");
            companyId = company != null ? company.getId() : null;
            otherCompany = ((SpinnerItem) mCompanySpinner.getSelectedItem()).getLabel();
        }
        String seniorityId = ((SpinnerItem) mSenioritySpinner.getSelectedItem()).getId();
        String charityId = ((SpinnerItem) mCharitySpinner.getSelectedItem()).getId();
        Boolean isJobSeeker = null;
        // The last checked position in the returned order decides the answer; with none checked,
        // isJobSeeker stays null.
        for (Integer togglePosition : mJobSeekerToggle.getCheckedTogglePositions()) {
            if (togglePosition == 0) {
                // yes
                isJobSeeker = true;
            }

            if (togglePosition == 1) {
                // no
                isJobSeeker = false;
            }
        }
        // Company and seniority only apply while the candidate is in activity
        if (!mInActivitySwitch.isChecked()) {
            companyId = null;
            seniorityId = null;
        }

        // isInCompany and isInCharity still carry the switch states, while charityId is sent
        // whatever the charity switch shows.
        mPresenter.saveCandidate(firstName, lastName, email, companyId, seniorityId, isJobSeeker, otherCompany, isInCompany, isInCharity, charityId);
    }

    /**
     * Slides the bottom navigation down by twice its height to hide it, or back to 0 to show it.
     * The guard skips calls that match the current state.
     */
    private void animateNavigation(final boolean hide) {
        BottomNavigationView navigation = findViewById(R.id.bb_main);
        if (isNavigationHide && hide || !isNavigationHide && !hide) return;

        isNavigationHide = hide;
        int moveY = hide ? (2 * navigation.getHeight()) : 0;
        navigation.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }

    /**
     * Same scheme for the app bar, moved upward: with a 56 px bar, hiding sets translationY to
     * -112 and showing resets it to 0. Each animation waits 100 ms and then runs for 300 ms.
     */
    private void animateSearchBar(final boolean hide) {
        View appBarLayout = findViewById(R.id.ab_main);
        if (isSearchBarHide && hide || !isSearchBarHide && !hide) return;
        isSearchBarHide = hide;
        int moveY = hide ? -(2 * appBarLayout.getHeight()) : 0;
        appBarLayout.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }
}
