/*
 * Hosts AccountFragment in a bare BaseActivity and checks its validate button. Edited fields are
 * saved locally and on the server, and then the host finishes. A save answered after the fragment
 * has been removed must not finish the host. A failing save shows the save-error toast and leaves
 * the host open.
 */
package com.landato.jobhopps.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.EditText;

import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.ui.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountFragmentTest extends AppTest {

    @Test
    public void validateSavesTheEditedFieldsAndFinishesTheHost() {
        String id = signIn("0655555555").getId();
        BaseActivity host = Robolectric.setupActivity(BaseActivity.class);
        // commitNow attaches the fragment synchronously, so its views can be looked up straight
        // away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AccountFragment.newInstance()).commitNow();
        ((EditText) host.findViewById(R.id.et_first_name)).setText("Léa");
        ((EditText) host.findViewById(R.id.et_last_name)).setText("Martin");
        ((EditText) host.findViewById(R.id.et_email)).setText("lea@example.org");
        ((EditText) host.findViewById(R.id.et_phone)).setText("0655555556");
        host.findViewById(R.id.button).performClick();
        // Saving completes asynchronously, so the test polls until the host starts finishing.
        waitUntil(host::isFinishing);

        // The last name is checked in local storage, and every edited field on the server,
        // including the changed phone number.
        assertEquals("Martin", CandidateRepository.INSTANCE.getLocalCandidate(host).getLastName());
        Candidate stored = CandidateRepository.INSTANCE.getCandidate(id).blockingFirst();
        assertEquals("Léa", stored.getFirstName());
        assertEquals("Martin", stored.getLastName());
        assertEquals("lea@example.org", stored.getMail());
        assertEquals("0655555556", stored.getPhoneNumber());
    }

    @Test
    public void failedSaveIsShownAndAnAnswerAfterLeavingIsIgnored() throws Exception {
        String id = signIn("0655555557").getId();
        BaseActivity host = Robolectric.setupActivity(BaseActivity.class);
        AccountFragment fragment = AccountFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ((EditText) host.findViewById(R.id.et_first_name)).setText("Léa");
        synchronized (server) { // the stand-in answers once the form is gone
            host.findViewById(R.id.button).performClick();
            host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
        // The server holding the new first name proves the request was handled even though the
        // form had gone.
        waitUntil(() -> "Léa".equals(CandidateRepository.INSTANCE.getCandidate(id).blockingFirst().getFirstName()));
        Thread.sleep(300); // the answer reaches the main thread
        // Idling runs the answer that has just reached the main thread; the host not finishing
        // shows that a late answer is ignored.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.isFinishing());

        // With the server stopped, a fresh fragment's save fails, which must show
        // save_candidate_error as a toast and keep the host open.
        server.stop();
        AccountFragment again = AccountFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
        host.findViewById(R.id.button).performClick();
        waitUntil(() -> host.getString(R.string.save_candidate_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.isFinishing());
    }
}
