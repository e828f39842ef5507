/*
 * Drives the sign-in screen under Robolectric and checks what the candidate repository and the
 * application context hold afterwards. The first test goes through the inherited signIn helper and
 * expects the phone, the SMS code as local password and a new access token to be stored. The
 * second types a made-up code, waits for the refusal toast and expects no candidate to be saved
 * locally.
 */
package com.landato.jobhopps.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.source.CandidateRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInActivityTest extends AppTest {

    @Test
    public void signInStoresCandidatePhonePasswordAndToken() {
        Candidate candidate = signIn("0612345678");

        assertEquals("0612345678", candidate.getPhoneNumber());
        assertEquals(candidate.getId(), CandidateRepository.INSTANCE.getLocalCandidate(RuntimeEnvironment.getApplication()).getId());
        assertEquals("0612345678", CandidateRepository.INSTANCE.getPhoneNumber(RuntimeEnvironment.getApplication()));
        // The local password is expected to be the very SMS code the server recorded for this
        // phone.
        assertEquals(server.smsCode("0612345678"), CandidateRepository.INSTANCE.getLocalPassword(RuntimeEnvironment.getApplication()));
        assertNotEquals("empty", ApplicationContext.getInstance().getAccessToken());
    }

    @Test
    public void wrongCodeIsRefused() {
        SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("0611111111");
        activity.findViewById(R.id.btn_send_code).performClick();
        // Validating before the server has recorded a code for this number would test the wrong
        // failure, so the test waits for the send-code request to land first.
        waitUntil(() -> server.smsCode("0611111111") != null);
        ((EditText) activity.findViewById(R.id.et_code)).setText("000000x");
        activity.findViewById(R.id.btn_validate_code).performClick();
        waitUntil(() -> activity.getString(R.string.signin_error_code_refused).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CandidateRepository.INSTANCE.getLocalCandidate(activity));
    }
}
