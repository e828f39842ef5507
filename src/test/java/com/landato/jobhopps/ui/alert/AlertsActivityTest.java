/*
 * Checks that AlertsActivity lists, in order, the alert titles of the locally stored candidate,
 * and that showAlerts replaces the list. Alerts are created on the server first, and a splash
 * start copies them into the local candidate, which the screen then reads.
 */
package com.landato.jobhopps.ui.alert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.ui.splash.SplashScreenActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AlertsActivityTest extends AppTest {

    @Test
    public void listsStoredCandidateAlertTitles() {
        Candidate candidate = signIn("0600000019");
        for (String title : new String[]{"Lyon", "Lille"}) {
            AlertingCriteria alert = new AlertingCriteria();
            alert.setTitle(title);
            // blockingAwait finishes each create before the next, so "Lyon" is stored before
            // "Lille" and the row order below can be asserted.
            CandidateRepository.INSTANCE.createAlert(candidate, alert).blockingAwait();
        }
        // the next start refreshes the stored candidate
        Robolectric.setupActivity(SplashScreenActivity.class);
        // The screen reads the local candidate, so the test polls until the refresh has stored
        // both alerts there.
        waitUntil(() -> CandidateRepository.INSTANCE.getLocalCandidate(RuntimeEnvironment.getApplication()).getAlertingCriterias().size() == 2);

        AlertsActivity activity = Robolectric.setupActivity(AlertsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.alerts_list);
        assertEquals(2, list.getChildCount());
        // Each row is a plain TextView holding the alert title.
        assertEquals("Lyon", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Lille", ((TextView) list.getChildAt(1)).getText().toString());

        // alerts handed to the screen replace those listed
        AlertingCriteria alert = new AlertingCriteria();
        alert.setTitle("Nantes");
        // One alert replaces the two rows instead of being appended, so the count goes from 2 to
        // 1.
        activity.showAlerts(Collections.singletonList(alert));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("Nantes", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
