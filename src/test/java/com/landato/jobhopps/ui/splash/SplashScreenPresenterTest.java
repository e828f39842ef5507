/*
 * Checks that the splash screen's start-up loads succeed or fail together and that the snackbar's
 * retry action runs them all again. A local candidate whose id no sign-in produced makes the
 * refresh fail while the count and the referential still arrive, so the screen must show the
 * no-connection snackbar instead of moving on.
 */
package com.landato.jobhopps.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.ReferentialRepository;
import com.landato.jobhopps.ui.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashScreenPresenterTest extends AppTest {

    @Test
    public void oneFailedLoadFailsAllAndRetryStartsAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // Gson builds a candidate with only its id set, so the refresh asks for an id that no
        // sign-in returned.
        CandidateRepository.INSTANCE.saveLocalCandidate(new Gson().fromJson("{id: 'unknown'}", Candidate.class), app);
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);

        // count and referential loaded, the candidate's refresh refused: the load fails
        assertNotNull(ReferentialRepository.INSTANCE.getLocalReferential(app));
        assertEquals(app.getResources().getQuantityString(R.plurals.baseline, 32, 32),
                ((TextView) activity.findViewById(R.id.tv_baseline)).getText().toString());
        assertEquals(app.getString(R.string.error_msg_no_connection),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        // Logging out removes that unknown candidate, so the retried start-up should have no
        // refresh to fail.
        CandidateRepository.INSTANCE.logout(app);
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        View progress = activity.findViewById(R.id.pb_splash_screen);
        waitUntil(() -> progress.getVisibility() != View.VISIBLE);
        // Three seconds of looper time cover the delayed start of MainActivity after a successful
        // load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity()); // one outcome per start
    }
}
