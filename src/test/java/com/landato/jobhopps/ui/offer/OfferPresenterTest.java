/*
 * Tests how the offer screen reacts to server answers: error snackbars for an unknown offer and
 * for no connection, a retry from the snackbar, where each kind of apply URL leads, and that a
 * failed apply records nothing. It reuses OfferActivityTest's open, apply, confirm and text
 * helpers and reads snackbars by the Material snackbar_text id.
 */
package com.landato.jobhopps.ui.offer;

import static com.landato.jobhopps.ui.offer.OfferActivityTest.apply;
import static com.landato.jobhopps.ui.offer.OfferActivityTest.confirm;
import static com.landato.jobhopps.ui.offer.OfferActivityTest.open;
import static com.landato.jobhopps.ui.offer.OfferActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;

import java.util.List;

import org.junit.Test;

public class OfferPresenterTest extends AppTest {

    private static String snackbar(Activity activity) {
        // The snackbar appears only after the load fails, so this waits until its text view
        // exists.
        waitUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void unknownOfferShows404AndNoConnectionRetries() throws Exception {
        OfferActivity unknown = open("9999");
        assertEquals(unknown.getString(R.string.error_404_offer), snackbar(unknown));
        server.stop();
        OfferActivity offline = open("4801");
        assertEquals(offline.getString(R.string.error_msg_no_connection), snackbar(offline));
        // The new server is assigned back to server, so the retry from the snackbar action reaches
        // it and loads the offer.
        server = ApiServer.start(18080);
        offline.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitUntil(() -> "4801".equals(text(offline, R.id.tv_offer_id)));
    }

    @Test
    public void applyUrlLeadsToTheFormOrTheEmailMessage() throws Exception {
        signIn("0612345678");
        OfferActivity inApp = open("4814");
        apply(inApp);
        // This offer ends in the in-app form dialog, and accepting it opens the form URL while the
        // applied stripe still shows.
        confirm(inApp, R.string.msg_form_redirection);
        assertEquals(Uri.parse("https://offres.example.org/postuler/4814"), shadowOf(inApp).getNextStartedActivity().getData());
        assertEquals(View.VISIBLE, inApp.findViewById(R.id.fl_stripe_application).getVisibility());

        OfferActivity byMail = open("4807");
        apply(byMail);
        // This offer ends in the email dialog instead, and again the stripe shows.
        confirm(byMail, R.string.msg_email_form);
        assertEquals(View.VISIBLE, byMail.findViewById(R.id.fl_stripe_application).getVisibility());
        // Each of the two redirect cases still posted one application.
        assertEquals(2, ((List<?>) get(server, "mApplies")).size());

        // an offer applied to shows its stripe when opened again, without the apply button
        OfferActivity again = open("4807");
        assertEquals(View.VISIBLE, again.findViewById(R.id.fl_stripe_application).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.fab_apply).getVisibility());
    }

    @Test
    public void applyWithoutConnectionRecordsNothing() {
        signIn("0612345678");
        OfferActivity activity = open("4801");
        server.stop();
        apply(activity);
        // With the server stopped the apply fails, so ApplicationContext stores no id for the
        // offer and the stripe stays invisible.
        assertEquals(activity.getString(R.string.error_msg_no_connection), snackbar(activity));
        assertFalse(ApplicationContext.getInstance().getApplicationIdList().containsKey("4801"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fl_stripe_application).getVisibility());
    }
}
