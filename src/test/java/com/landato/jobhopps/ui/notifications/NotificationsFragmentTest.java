/*
 * Tests the notifications tab of MainActivity. Signed out, the tab sends the user to sign in.
 * Signed in with one alert, it lists the offers sent to the candidate and opens the one that is
 * tapped. openTab builds a fresh MainActivity on that tab and is also used by
 * NotificationPresenterTest.
 */
package com.landato.jobhopps.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.OfferRepository;
import com.landato.jobhopps.ui.main.MainActivity;
import com.landato.jobhopps.ui.offer.OfferActivity;
import com.landato.jobhopps.ui.signin.SignInActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationsFragmentTest extends AppTest {

    static MainActivity openTab() {
        // Clears intents started by earlier activities, so later getNextStartedActivity calls see
        // only what this MainActivity starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.SELECTED_TAB_KEY, R.id.navigation_notifications);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void listsOffersSentToCandidate() {
        MainActivity signedOut = openTab();
        // Without a signed-in candidate, opening the tab starts SignInActivity.
        assertEquals(SignInActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        Candidate candidate = signIn("0612345678");
        AlertingCriteria alert = new AlertingCriteria();
        alert.setTitle("Cuisine");
        alert.setJobCategoriesKey(Collections.singletonList("RESTAURATION"));
        CandidateRepository.INSTANCE.createAlert(candidate, alert).blockingAwait();

        MainActivity activity = openTab();
        RecyclerView list = activity.findViewById(R.id.rv_search_list);
        // Waits for all five offers in the adapter and for at least one laid-out row, since rows
        // are read by child index.
        waitUntil(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals("Commis de cuisine", ((TextView) first.findViewById(R.id.tv_search_item_title)).getText().toString());
        assertEquals("Paris (75001)", ((TextView) first.findViewById(R.id.tv_search_item_city)).getText().toString());
        // a tap right after the list is refreshed, before the next layout, is ignored
        ((NotificationsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .showNotifications(OfferRepository.INSTANCE.getNotifications(candidate.getId(), null).blockingFirst().getOffers());
        first.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Idling runs the pending layout, so a tap on the rebound first row opens OfferActivity
        // with the offer id in the OFFER extra.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfferActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("4801", offer.getStringExtra("OFFER"));
    }
}
