/*
 * Checks the applications list reached from the account tab. With no applications it shows the
 * no-result group. After applying to offer "4801" it shows one row with the offer title and
 * today's date as dd/MM/yyyy, and tapping the row opens OfferActivity with that offer id. A tap on
 * a row left stale by showApplications, before the next layout, must start nothing.
 */
package com.landato.jobhopps.ui.applications;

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
import com.landato.jobhopps.data.model.Application;
import com.landato.jobhopps.data.source.OfferRepository;
import com.landato.jobhopps.ui.main.MainActivity;
import com.landato.jobhopps.ui.offer.OfferActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ApplicationsFragmentTest extends AppTest {

    private MainActivity openApplications() {
        Intent intent = new Intent().putExtra(MainActivity.SELECTED_TAB_KEY, R.id.navigation_account);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The account tab's fragment may not have its button yet, so the test polls until it
        // exists.
        waitUntil(() -> activity.findViewById(R.id.btn_applications) != null);
        activity.findViewById(R.id.btn_applications).performClick();
        // A progress bar that exists but is no longer visible means the load has ended, whether or
        // not anything was found.
        waitUntil(() -> activity.findViewById(R.id.pb_search) != null && activity.findViewById(R.id.pb_search).getVisibility() != View.VISIBLE);
        return activity;
    }

    @Test
    public void appliedOffersAreListedWithTheirDateAndOpenTheOffer() {
        String candidateId = signIn("0666666666").getId();
        // With no applications, the no-result group is visible.
        assertEquals(View.VISIBLE, openApplications().findViewById(R.id.vg_no_result).getVisibility());

        Application application = new Application();
        application.setOfferId("4801");
        application.setCandidateId(candidateId);
        // blockingFirst waits until the application is stored; a new MainActivity then loads the
        // list again.
        OfferRepository.INSTANCE.apply(application).blockingFirst();
        MainActivity activity = openApplications();
        assertEquals(View.GONE, activity.findViewById(R.id.vg_no_result).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rv_search_list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Commis de cuisine", ((TextView) row.findViewById(R.id.tv_search_item_title)).getText().toString());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), ((TextView) row.findViewById(R.id.tv_search_item_send)).getText().toString());
        // a tap right after the list is replaced, before the next layout, is ignored
        ((ApplicationsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .showApplications(OfferRepository.INSTANCE.getApplications(candidateId).blockingFirst().getOffers());
        row.findViewById(R.id.cv_search_list_card_view).performClick();
        // A tap on the old row before layout starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, child 0 is the newly bound row, and its tap does open the offer.
        row = list.getChildAt(0);
        row.findViewById(R.id.cv_search_list_card_view).performClick();
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfferActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("4801", offer.getStringExtra("OFFER"));
    }
}
