/*
 * Opens AlertCreateActivity with search criteria in the "CRITERIA" extra and checks the map circle
 * drawn from the criteria's point and radius, read through private fields by reflection. The fab
 * then posts a named alert for the signed-in candidate, confirmed by a toast. With the server
 * stopped, the same click gives the error toast.
 */
package com.landato.jobhopps.ui.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.maps.model.Circle;
import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.source.CandidateRepository;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AlertCreateActivityTest extends AppTest {

    @Test
    public void drawsSearchAreaAndPostsNamedAlert() throws Exception {
        Candidate candidate = signIn("0600000018");
        // The radius 10 passed here reaches the circle as 10000.0 metres, a factor of 1000.
        Criteria criteria = Criteria.getBuilder().jobCategories(Arrays.asList("SANTE")).geo(45.7676, 4.8345, 10).build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertCreateActivity.class).putExtra("CRITERIA", criteria);
        AlertCreateActivity activity = Robolectric.buildActivity(AlertCreateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Circle circle = (Circle) get(activity, "mCircle");
        // The circle kept in mCircle must be one the map actually holds in its mCircles list.
        assertTrue(((List<?>) get(get(activity, "mMap"), "mCircles")).contains(circle));
        assertEquals(45.7676, circle.getCenter().latitude, 1e-9);
        assertEquals(10000.0, (double) get(circle, "mRadius"), 1e-9);

        ((EditText) activity.findViewById(R.id.alert_name)).setText("Santé Lyon");
        activity.findViewById(R.id.fab).performClick();
        waitUntil(() -> activity.getString(R.string.message_alert_created).equals(ShadowToast.getTextOfLatestToast()));
        // The first stored alert must carry the typed title and the criteria's category and
        // longitude.
        AlertingCriteria alert = CandidateRepository.INSTANCE.getAlerts(candidate.getId()).blockingFirst().get(0);
        assertEquals("Santé Lyon", alert.getTitle());
        assertEquals(Arrays.asList("SANTE"), alert.getJobCategoriesKey());
        assertEquals(4.8345, alert.getLocalisation().getLongitude(), 1e-9);

        // With the server stopped, the second click must fail and show error_alert_created.
        server.stop();
        activity.findViewById(R.id.fab).performClick();
        waitUntil(() -> activity.getString(R.string.error_alert_created).equals(ShadowToast.getTextOfLatestToast()));
    }
}
