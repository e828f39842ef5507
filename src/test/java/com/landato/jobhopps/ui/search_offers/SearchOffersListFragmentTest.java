/*
 * Tests the offer list that MainActivity shows in search mode 1. With location denied, it lists
 * the offers around a default position, marks those already applied to, opens a tapped offer and
 * switches to the map. With criteria that match nothing, it shows the empty view and a zero-count
 * title. A search answer that arrives after the screen is destroyed leaves the list's adapter
 * empty.
 */
package com.landato.jobhopps.ui.search_offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.source.OfferRepository;
import com.landato.jobhopps.ui.main.MainActivity;
import com.landato.jobhopps.ui.offer.OfferActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SearchOffersListFragmentTest extends AppTest {

    /**
     * The Robolectric application is used both for permission grants and for checks on started
     * activities.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    private MainActivity startList() {
        // search_mode 1 opens the list fragment; without the extra, MainActivity opens on the map.
        return Robolectric.buildActivity(MainActivity.class, new Intent(mApp, MainActivity.class).putExtra("search_mode", 1)).setup().get();
    }

    @Test
    public void deniedLocationListsOffersAroundDefaultLocation() {
        // Marks offer 4801 as applied to, so its row shows the applied stripe and the next row
        // does not.
        ApplicationContext.getInstance().addApplicationId("4801", 1L);
        shadowOf(mApp).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = startList();
        // The location request goes through Dexter, which starts its own DexterActivity; the
        // denial is delivered to that activity directly.
        Intent dexter = shadowOf(mApp).getNextStartedActivity();
        String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION};
        Robolectric.buildActivity(DexterActivity.class, dexter).setup().get()
                .onRequestPermissionsResult(42, permission, new int[] {PackageManager.PERMISSION_DENIED});
        // The denial leads to a dialog, and the list loads only after its positive button is
        // pressed.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RecyclerView list = activity.findViewById(R.id.rv_search_list);
        // The action bar title carries the offer count.
        waitUntil(() -> "10 offres".equals(activity.getSupportActionBar().getTitle()));
        assertEquals(10, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition picks the first offer by adapter position rather than
        // by child index.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Commis de cuisine", text(row, R.id.tv_search_item_title));
        assertEquals("Paris (75001)", text(row, R.id.tv_search_item_city));
        assertEquals("CDD", text(row, R.id.tv_search_item_contract_type));
        assertEquals("35h / semaine", text(row, R.id.tv_search_item_working_time));
        assertEquals("0-5 kms", text(row, R.id.tv_search_item_distance));
        assertEquals(View.VISIBLE, row.findViewById(R.id.fl_stripe_application).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_stripe_application).getVisibility());

        // Clears earlier intents, so the null check below sees only this tap.
        shadowOf(mApp).clearNextStartedActivities();
        // a tap right after a page arrives, before the next layout, is ignored
        ((SearchOffersListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .showOffers(OfferRepository.INSTANCE.query(ApplicationContext.getInstance().getCurrentCriteria(), null).blockingFirst().getOffers());
        row.performClick();
        assertNull(shadowOf(mApp).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // The view holder is fetched again because the redraw may have bound position 0 to a
        // different view.
        row = list.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        Intent offer = shadowOf(mApp).getNextStartedActivity();
        assertEquals(OfferActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("4801", offer.getStringExtra("OFFER"));

        // The map menu item replaces the fragment in the container.
        shadowOf(activity).clickMenuItem(R.id.action_map);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchOffersMapsFragment);
    }

    @Test
    public void noResultShowsEmptyView() {
        // The category list is chosen so that the query returns no offer.
        Criteria criteria = Criteria.getBuilder().geo(48.866667, 2.333333, 25).jobCategories(Collections.singletonList("NONE")).build();
        ApplicationContext.getInstance().setCurrentCriteria(criteria);
        MainActivity activity = startList();
        waitUntil(() -> activity.findViewById(R.id.vg_no_result).isShown());
        // The title uses the count plural with a quantity of zero.
        assertEquals(activity.getResources().getQuantityString(R.plurals.search_offers_count, 0, 0), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void searchAnswerAfterLeavingReachesNoView() throws Exception {
        ApplicationContext.getInstance().setCurrentCriteria(Criteria.getBuilder().geo(48.866667, 2.333333, 25).build());
        RecyclerView list;
        synchronized (server) { // the stand-in answers once the screen is gone
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(mApp, MainActivity.class).putExtra("search_mode", 1)).setup();
            list = controller.get().findViewById(R.id.rv_search_list);
            // The activity is destroyed while its search request is still unanswered.
            controller.pause().stop().destroy();
        }
        Thread.sleep(300); // the answer reaches the main thread
        shadowOf(Looper.getMainLooper()).idle();
        // After the late answer is handled, the adapter is still empty, so nothing was pushed into
        // the destroyed screen's list.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
