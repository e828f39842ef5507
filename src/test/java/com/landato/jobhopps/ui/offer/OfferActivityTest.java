/*
 * Robolectric tests for the offer detail screen, plus static helpers that OfferPresenterTest
 * reuses. open starts OfferActivity with an offer id in the OFFER extra and waits for its progress
 * view to leave. apply taps the apply button and accepts the confirmation through confirm, which
 * waits for a dialog by its message text. The tests cover the shown fields and map marker, an
 * application posted by a signed-in candidate, the redirect to the account tab when signed out,
 * and sharing with and without a short URL. Private fields are read and written through AppTest's
 * get and set.
 */
package com.landato.jobhopps.ui.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.ui.main.MainActivity;
import com.landato.jobhopps.util.OfferUtils;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OfferActivityTest extends AppTest {

    /** Opens the offer screen as the app does and waits for its load to end; left invisible, as
     *  its app bar listener asks a new layout on every layout. */
    static OfferActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferActivity.class).putExtra("OFFER", id);
        OfferActivity activity = Robolectric.buildActivity(OfferActivity.class, intent).create().start().resume().get();
        // Loading counts as done once the progress view is no longer VISIBLE, whether it ended
        // INVISIBLE or GONE.
        waitUntil(() -> activity.findViewById(R.id.pb_offer).getVisibility() != View.VISIBLE);
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the dialog with this message and presses its positive button. */
    static void confirm(Activity activity, int message) {
        // Matching on the message text, not on any dialog, keeps confirm from pressing an earlier
        // dialog that is still recorded as the latest.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && activity.getString(message).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the button posted on the main looper before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void apply(OfferActivity activity) {
        activity.findViewById(R.id.fab_apply).performClick();
        // The caller may then face a second dialog, as in the signed-out and form-redirect cases.
        confirm(activity, R.string.appy_confirmation_message);
    }

    @Test
    public void showsOffer() throws Exception {
        // The criteria location is set before opening because the distance label checked below
        // depends on it.
        ApplicationContext.getInstance().getCurrentCriteria().setLocation(new LatLng(48.9, 2.4));
        OfferActivity activity = open("4801");
        assertEquals("Commis de cuisine", text(activity, R.id.tv_offer_item_title));
        assertEquals("Paris (75001)", text(activity, R.id.tv_offer_item_city));
        assertEquals("CDD", text(activity, R.id.tv_offer_item_contract_type));
        assertEquals("35h / semaine", text(activity, R.id.tv_offer_item_working_time));
        assertEquals("5-10 kms", text(activity, R.id.tv_offer_item_distance));
        assertEquals("Accueil, commis de cuisine, travail en équipe.", text(activity, R.id.tv_offer_mission));
        assertEquals("Le Comptoir recrute : commis de cuisine en CDD.", text(activity, R.id.tv_offer_description));
        assertEquals("42 avenue Jean Jaurès", text(activity, R.id.tv_offer_address));
        assertEquals("4801", text(activity, R.id.tv_offer_id));
        // The map's markers are read through its private mMap and mMarkers fields; the first
        // marker sits at the offer's coordinates, not at the criteria location.
        List<?> markers = (List<?>) get(get(activity, "mMap"), "mMarkers");
        assertEquals(new LatLng(48.85029, 2.31606), get(markers.get(0), "mPosition"));
    }

    @Test
    public void applyPostsTheApplication() throws Exception {
        // Keeps the candidate id to compare it with the one posted.
        String candidateId = signIn("0612345678").getId();
        OfferActivity activity = open("4801");
        apply(activity);
        // The applied stripe becomes visible once the answer is handled, and its text starts with
        // the applied label.
        waitUntil(() -> activity.findViewById(R.id.fl_stripe_application).getVisibility() == View.VISIBLE);
        assertTrue(text(activity, R.id.fl_stripe_application).startsWith("POSTULÉ LE "));
        // mApplies holds the bodies of the applications the server received, in order.
        JsonObject posted = ((List<JsonObject>) get(server, "mApplies")).get(0);
        assertEquals("4801", posted.get("offerId").getAsString());
        assertEquals(candidateId, posted.get("candidateId").getAsString());
    }

    @Test
    public void applyNotSignedInLeadsToAccountTab() {
        OfferActivity activity = open("4801");
        // the confirmation dismissed with back leaves the button enabled
        activity.findViewById(R.id.fab_apply).performClick();
        // cancel dismisses the dialog as back would, without pressing any button.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.fab_apply).isEnabled());
        // With nobody signed in, accepting the apply confirmation leads to a second dialog, and
        // accepting that one starts MainActivity on the account tab.
        apply(activity);
        confirm(activity, R.string.non_authenticate_user_message);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.id.navigation_account, intent.getIntExtra(MainActivity.SELECTED_TAB_KEY, 0));
    }

    @Test
    public void shareOpensChooserAndPostsTheShare() throws Exception {
        OfferActivity activity = open("4801");
        // The loaded offer is read from the screen so the expected share text is built from the
        // same object.
        Offer offer = (Offer) get(activity, "mOffer");
        activity.findViewById(R.id.fab_share).performClick();
        // The started intent is a chooser, and the real send intent is its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(OfferUtils.getSharedText(offer, null), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Un(e) ami(e) a pensé à une offre d'emploi pour vous :"));
        Map<String, Integer> shares = (Map<String, Integer>) get(server, "mShares");
        // mShares is keyed by offer id, so the key showing up means the share was posted.
        waitUntil(() -> shares.containsKey("4801"));
        // a share that can't reach the API raises no error
        List<Throwable> errors = new ArrayList<>();
        // Routes RxJava's global error handler into a list to catch any error that nothing else
        // handles; the reset in finally keeps it from reaching other tests.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            server.stop();
            activity.findViewById(R.id.fab_share).performClick();
            // Takes this second share's chooser intent off the queue.
            shadowOf(activity).getNextStartedActivity();
            Thread.sleep(300); // the failure reaches the main thread
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(Collections.emptyList(), errors);

        set(offer, "appShortUrl", null);
        activity.findViewById(R.id.fab_share).performClick();
        assertEquals(activity.getString(R.string.share_error), ShadowToast.getTextOfLatestToast());
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertFalse(send.hasExtra(Intent.EXTRA_TEXT));
    }
}
