/*
 * Runs the splash screen under Robolectric and checks its start-up work: the referential is
 * stored, the baseline shows the count, a saved candidate is refreshed and its applications
 * listed, and MainActivity is started once after a delay. Other tests cover answers that arrive
 * after the screen is destroyed, the blocking dialog when Google Play services are missing, and
 * the routing of a deep link to OfferActivity and of a notifications redirect extra to
 * NotificationsFragment. The splash and main helpers advance the main looper's clock because the
 * screen waits on timed steps rather than on real time.
 */
package com.landato.jobhopps.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Application;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.OfferRepository;
import com.landato.jobhopps.data.source.ReferentialRepository;
import com.landato.jobhopps.ui.main.MainActivity;
import com.landato.jobhopps.ui.notifications.NotificationsFragment;
import com.landato.jobhopps.ui.offer.OfferActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SplashScreenActivityTest extends AppTest {

    /**
     * The Robolectric application, used as the context for the repositories and for resource
     * lookups.
     */
    private final Context mApp = RuntimeEnvironment.getApplication();

    @Test
    public void startUpStoresReferentialShowsCountRefreshesCandidateThenOpensMain() {
        Candidate candidate = signIn("0612345678");
        Application application = new Application();
        application.setOfferId("4801");
        application.setCandidateId(candidate.getId());
        // Applying for offer 4801 first gives the server an application to report, which the
        // splash must load into the application id list checked below.
        OfferRepository.INSTANCE.apply(application).blockingFirst();
        // A wrong phone number saved locally lets the test prove that the splash replaces the
        // stored candidate with the server's copy.
        candidate.setPhoneNumber("stale");
        CandidateRepository.INSTANCE.saveLocalCandidate(candidate, mApp);
        ApplicationContext.getInstance().setAccessToken(null); // a new process holds no token

        SplashScreenActivity activity = splash(new Intent(mApp, SplashScreenActivity.class));

        assertNotNull(ReferentialRepository.INSTANCE.getLocalReferential(mApp));
        // The baseline is expected to read a count of 32 through the plural resource, with 32 both
        // choosing the plural form and filling it in.
        assertEquals(mApp.getResources().getQuantityString(R.plurals.baseline, 32, 32),
                ((TextView) activity.findViewById(R.id.tv_baseline)).getText().toString());
        assertEquals("0612345678", CandidateRepository.INSTANCE.getLocalCandidate(mApp).getPhoneNumber());
        assertTrue(ApplicationContext.getInstance().getApplicationIdList().containsKey("4801"));
        // Nothing has started yet after the loads finish, so the hand-off to MainActivity is
        // deferred rather than immediate.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second empty poll shows MainActivity is started exactly once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loadAnswersAfterLeavingReachNoView() throws Exception {
        ActivityController<SplashScreenActivity> controller;
        synchronized (server) { // the stand-in answers once the screen is gone
            controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the logo animations end, the loads start
            controller.pause().stop().destroy();
        }
        Thread.sleep(300); // the answers reach the main thread
        // idle() runs the answers that were posted, then three more seconds let any delayed start
        // fire; the test passes only if neither reaches the destroyed activity.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void withoutPlayServicesTheBlockingDialogShows() {
        // Removing the Play services package makes the availability check fail, so the splash
        // should show an update dialog instead of going on.
        shadowOf(mApp.getPackageManager()).removePackage("com.google.android.gms");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mApp.getString(R.string.google_play_update_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void deepLinkOpensTheOfferAndPushRedirectOpensNotifications() {
        // a searched area without offers: the deep link alone opens OfferActivity
        ApplicationContext.getInstance().getCurrentCriteria().setLocation(new LatLng(0, 0));
        // The test expects the id after the last hyphen of the page name, 4801, to come out as the
        // OFFER extra of the started activity.
        MainActivity main = main(new Intent(Intent.ACTION_VIEW, Uri.parse("https://offres.example.org/offre/commis-de-cuisine-4801.html")));
        // OfferActivity is started asynchronously, so the test peeks without consuming until an
        // intent appears, then takes it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent offer = shadowOf(main).getNextStartedActivity();
        assertEquals(OfferActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("4801", offer.getStringExtra("OFFER"));

        signIn("0612345678");
        MainActivity notifications = main(new Intent(mApp, SplashScreenActivity.class)
                .putExtra(SplashScreenActivity.REDIRECT_KEY, SplashScreenActivity.NOTIFICATIONS_REDIRECT_VALUE));
        assertTrue(notifications.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NotificationsFragment);
    }

    /**
     * Builds and starts the splash with the given intent, lets two seconds of looper time pass,
     * then waits until the progress bar is no longer visible, taken here as the sign that loading
     * has finished.
     */
    private SplashScreenActivity splash(Intent intent) {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View progress = activity.findViewById(R.id.pb_splash_screen);
        waitUntil(() -> progress.getVisibility() != View.VISIBLE);
        return activity;
    }

    /**
     * Runs the splash, drops whatever it has started so far, advances three seconds so it starts
     * MainActivity, then builds MainActivity from that very intent so the extras and data the
     * splash put in it reach the new activity.
     */
    private MainActivity main(Intent intent) {
        SplashScreenActivity activity = splash(intent);
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Lets MainActivity's posted work, such as fragment transactions, run before the caller
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
