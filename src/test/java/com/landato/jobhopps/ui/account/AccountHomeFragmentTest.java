/*
 * Checks MainActivity's account tab. With no stored candidate it forwards to SignInActivity. With
 * one it shows AccountHomeFragment, whose buttons open the account form, the terms screen and
 * sign-in. Disconnecting clears the local candidate, so opening applications afterwards shows
 * ApplicationsFragment together with the unknown-candidate error toast.
 */
package com.landato.jobhopps.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.ui.applications.ApplicationsFragment;
import com.landato.jobhopps.ui.cgu.CguActivity;
import com.landato.jobhopps.ui.main.MainActivity;
import com.landato.jobhopps.ui.signin.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountHomeFragmentTest extends AppTest {

    /**
     * Idling after setup lets the tab's fragment transaction, and any start it triggers, run
     * before the caller inspects the activity.
     */
    private MainActivity openAccountTab() {
        Intent intent = new Intent().putExtra(MainActivity.SELECTED_TAB_KEY, R.id.navigation_account);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Each call consumes one started activity, so the assertions must follow the click order.
     */
    private String next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void accountTabLeadsToSignInOrToTheDashboard() {
        // Before signIn there is no stored candidate, so the tab forwards straight to sign-in.
        assertEquals(SignInActivity.class.getName(), next(openAccountTab()));

        signIn("0622222222");
        MainActivity activity = openAccountTab();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AccountHomeFragment);
        activity.findViewById(R.id.btn_account).performClick();
        assertEquals(AccountActivity.class.getName(), next(activity));
        activity.findViewById(R.id.btn_cgu).performClick();
        assertEquals(CguActivity.class.getName(), next(activity));
        activity.findViewById(R.id.btn_disconnect).performClick();
        assertEquals(SignInActivity.class.getName(), next(activity));
        // Idling lets the disconnect finish clearing the local candidate before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CandidateRepository.INSTANCE.getLocalCandidate(activity));
        activity.findViewById(R.id.btn_applications).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ApplicationsFragment);
        // Without a candidate, the applications fragment is still shown, but a toast reports the
        // unknown candidate.
        assertEquals(activity.getString(R.string.unknown_candidate_error), ShadowToast.getTextOfLatestToast());
    }
}
