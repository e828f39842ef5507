/*
 * Calls AccountHomePresenter.saveCandidate directly, with AccountActivity as both arguments, to
 * pin its validation order. Each call fills one more field and expects the dialog message for the
 * next one missing. A complete call with jobSeeker false and both boolean flags false must save,
 * return to MainActivity, and store null company, seniority, other company name and charity
 * although some were passed.
 */
package com.landato.jobhopps.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.ReferentialRepository;
import com.landato.jobhopps.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AccountHomePresenterTest extends AppTest {

    /**
     * Kept in a field so assertShown can resolve message ids against the activity.
     */
    private AccountActivity mActivity;

    /**
     * Only the newest dialog's message view is read, so each failing call must open a new dialog.
     */
    private void assertShown(int message) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView shown = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(mActivity.getString(message), shown.getText().toString());
    }

    @Test
    public void saveChecksEachRequiredFieldInOrderThenDropsWhatIsSwitchedOff() {
        ReferentialRepository.INSTANCE.saveLocalReferential(RuntimeEnvironment.getApplication(), ReferentialRepository.INSTANCE.get().blockingFirst());
        signIn("0644444444");
        mActivity = Robolectric.setupActivity(AccountActivity.class);
        AccountHomePresenter presenter = new AccountHomePresenter(mActivity, mActivity);

        // Empty strings count as missing, and the first name is reported first even though every
        // other field is missing too.
        presenter.saveCandidate("", "", "", null, null, null, null, true, true, null);
        assertShown(R.string.candidate_check_error_firstname);
        presenter.saveCandidate("Léa", "", "", null, null, null, null, true, true, null);
        assertShown(R.string.candidate_check_error_lastname);
        presenter.saveCandidate("Léa", "Martin", "", null, null, null, null, true, true, null);
        assertShown(R.string.candidate_check_error_email);
        presenter.saveCandidate("Léa", "Martin", "lea@example.org", null, null, null, null, true, true, null);
        assertShown(R.string.candidate_check_error_job_seeker);
        // Once jobSeeker is given as false, a null company is the next error.
        presenter.saveCandidate("Léa", "Martin", "lea@example.org", null, null, false, null, true, true, null);
        assertShown(R.string.error_current_company);
        // An empty seniority string counts as missing, just as null does.
        presenter.saveCandidate("Léa", "Martin", "lea@example.org", "5a01c0de0000000000000001", "", false, null, true, true, null);
        assertShown(R.string.error_seniority);
        presenter.saveCandidate("Léa", "Martin", "lea@example.org", "5a01c0de0000000000000001", "LT1", false, null, true, true, null);
        // Charity is required while the flags stay true.
        assertShown(R.string.error_charity);

        // With both flags false the save goes through, and the assertions below show that company,
        // seniority, other name and charity are cleared to null rather than kept.
        presenter.saveCandidate("Léa", "Martin", "lea@example.org", "5a01c0de0000000000000001", "LT1", false, "Autre", false, false, "CROIX");
        waitUntil(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        Candidate saved = CandidateRepository.INSTANCE.getLocalCandidate(mActivity);
        assertEquals("Martin", saved.getLastName());
        assertFalse(saved.getJobSeeker());
        assertNull(saved.getCompanyId());
        assertNull(saved.getSeniorityInCompany());
        assertNull(saved.getOtherCompanyName());
        assertNull(saved.getCharity());
    }
}
