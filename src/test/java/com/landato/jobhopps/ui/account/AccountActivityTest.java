/*
 * Drives AccountActivity from a stored candidate. The form must show the candidate's fields and
 * map stored codes to referential labels. It must accept a free-text company through the
 * other-company dialog, and on save store the candidate locally and on the server before returning
 * to MainActivity on the account tab. The second test passes the candidate as a parcelled intent
 * extra and removes the "AUT" company from the referential, after which no company choice opens
 * that dialog.
 */
package com.landato.jobhopps.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import belka.us.androidtoggleswitch.widgets.MultipleToggleSwitch;

import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.model.Referential;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.ReferentialRepository;
import com.landato.jobhopps.ui.main.MainActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AccountActivityTest extends AppTest {

    /**
     * Returns the selected item's toString, so the assertions rely on the adapter items rendering
     * as their shown label.
     */
    private String selected(AccountActivity activity, int spinner) {
        return ((Spinner) activity.findViewById(spinner)).getSelectedItem().toString();
    }

    @Test
    public void formIsFilledAndSavedThenReturnsToTheAccountTab() {
        // The fetched referential is saved locally before the activity opens, so the stored codes
        // below can be shown as labels.
        ReferentialRepository.INSTANCE.saveLocalReferential(RuntimeEnvironment.getApplication(), ReferentialRepository.INSTANCE.get().blockingFirst());
        Candidate candidate = signIn("0633333333");
        candidate.setFirstName("Léa");
        candidate.setLastName("Martin");
        candidate.setMail("lea@example.org");
        candidate.setCompanyId("5a01c0de0000000000000002");
        candidate.setSeniorityInCompany("1TO3");
        candidate.setCharity("CROIX");
        candidate.setJobSeeker(true);
        // The edits only reach the form because the candidate is saved locally again after them;
        // the activity reads this local copy.
        CandidateRepository.INSTANCE.saveLocalCandidate(RuntimeEnvironment.getApplication());

        AccountActivity activity = Robolectric.setupActivity(AccountActivity.class);
        // Idling the main looper runs the posted work that fills and selects the spinners before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Léa", ((TextView) activity.findViewById(R.id.et_first_name)).getText().toString());
        assertEquals("0633333333", ((TextView) activity.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("Transports Garnier", selected(activity, R.id.sp_company));
        // Stored codes show as their referential labels: "1TO3" as "1 à 3 ans", and "CROIX" as
        // "Secourisme" below.
        assertEquals("1 à 3 ans", selected(activity, R.id.sp_seniority));
        assertEquals("Secourisme", selected(activity, R.id.sp_charity));

        ((Spinner) activity.findViewById(R.id.sp_company)).setSelection(5);
        // Position 5 is the entry that opens the other-company dialog; idling lets the selection
        // listener show it before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_other_company)).setText("Ma boîte");
        // Confirming the dialog makes the typed name the spinner's selected item.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ma boîte", selected(activity, R.id.sp_company));

        ((EditText) activity.findViewById(R.id.et_last_name)).setText("Durand");
        // The save action is asynchronous, so the test polls until the activity has started the
        // next screen.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The started MainActivity is told to open on the account tab; 0 would mean the extra is
        // missing.
        assertEquals(R.id.navigation_account, intent.getIntExtra(MainActivity.SELECTED_TAB_KEY, 0));
        assertEquals("Durand", CandidateRepository.INSTANCE.getLocalCandidate(activity).getLastName());
        Candidate stored = CandidateRepository.INSTANCE.getCandidate(candidate.getId()).blockingFirst();
        assertEquals("Durand", stored.getLastName());
        // The free-text company is stored as the chosen entry's id together with the typed name in
        // otherCompanyName, while seniority and charity keep their codes.
        assertEquals("59f05f47dbda9076ab6b4d7e", stored.getCompanyId());
        assertEquals("Ma boîte", stored.getOtherCompanyName());
        assertEquals("1TO3", stored.getSeniorityInCompany());
        assertEquals("CROIX", stored.getCharity());
        assertTrue(stored.getJobSeeker());
        // the stored free-text company comes back selected
        AccountActivity reopened = Robolectric.setupActivity(AccountActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // A reopened activity adds the stored free-text name back to the spinner and selects it.
        assertEquals("Ma boîte", selected(reopened, R.id.sp_company));
    }

    @Test
    public void candidateExtraShowsItsAnswerAndNoOtherCompanyDialogWithoutOneInTheReferential() {
        Referential referential = ReferentialRepository.INSTANCE.get().blockingFirst();
        // Without the "AUT" company, no entry opens the other-company dialog.
        referential.getCompanies().removeIf(company -> company.getCode().equals("AUT"));
        // Here the referential is handed to ApplicationContext in memory instead of being saved
        // locally.
        ApplicationContext.getInstance().setReferential(referential);
        Candidate candidate = signIn("0633333334");
        candidate.setJobSeeker(false);
        // the extra crosses a parcel, as it does between processes
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and reading it back forces the candidate extra through
        // its Parcelable form, so any field lost there would show in the form.
        new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("candidate", candidate).writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0, or reading would start after the written data.
        parcel.setDataPosition(0);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A jobSeeker value of false is shown as toggle position 1 and nothing else.
        assertEquals(Collections.singletonList(1), ((MultipleToggleSwitch) activity.findViewById(R.id.mts_job_seeker)).getCheckedTogglePositions());

        ((Spinner) activity.findViewById(R.id.sp_company)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Boulangeries Martin", selected(activity, R.id.sp_company));
        // Choosing an ordinary company opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
