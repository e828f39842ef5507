/*
 * Drives FilterActivity, which recounts matching offers after each filter change and shows the
 * count on its apply button, then hands the filter to MainActivity. waitCount turns an expected
 * count into the button label and polls for it, so each step both makes a change and proves the
 * recount. Other tests cover saving the filter as an alert with and without a candidate, the toast
 * when the count fails, and moving the radius before the map is ready. open() must run before
 * choose, saveAlert or waitCount, which all use mActivity.
 */
package com.landato.jobhopps.ui.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.ReferentialRepository;
import com.landato.jobhopps.ui.main.MainActivity;
import com.landato.jobhopps.ui.signin.SignInActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FilterActivityTest extends AppTest {

    /**
     * Set by open() and shared by the helpers below.
     */
    private FilterActivity mActivity;

    @Test
    public void filterRecountsOnEachChangeAndAppliesToSearch() {
        open();
        // a change cancelled in the categories dialog is not kept by the next OK
        mActivity.findViewById(R.id.btn_job_categories).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView categories = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        categories.performItemClick(categories.getChildAt(3), 3, 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mActivity.findViewById(R.id.btn_job_categories).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7 catégories", ((Button) mActivity.findViewById(R.id.btn_job_categories)).getText().toString());
        // The count must still be 10, as after open(), since nothing changed.
        waitCount(10);
        AutoCompleteTextView city = mActivity.findViewById(R.id.actv_cities);
        // Focusing and typing "Ly" loads city suggestions, so the test polls until the adapter
        // holds at least one.
        city.requestFocus();
        city.setText("Ly");
        waitUntil(() -> city.getAdapter().getCount() > 0);
        city.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        city.setListSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Completing with the first suggestion sets the city text, and the count drops from 10 to
        // 4.
        city.performCompletion();
        assertEquals("Lyon 1er (69001)", city.getText().toString());
        waitCount(4);

        choose(R.id.btn_job_weekly_duration, 0);
        // One weekly duration, item 0, brings the count to 3.
        waitCount(3);
        SeekBar bar = mActivity.findViewById(R.id.sb_distance);
        // x sits one fiftieth of the usable track width past the left padding; after the tap the
        // label reads a radius of 1.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 50f;
        // A down and an up at the same point act as a tap, which moves the bar to that spot.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(mActivity.getString(R.string.filter_label_rayon, 1), ((TextView) mActivity.findViewById(R.id.tv_distance)).getText().toString());
        waitCount(2);
        // Contracts 1 and 2 bring the count to 1; category 0 alone gives 0, shown as
        // filter_no_offers.
        choose(R.id.btn_job_contract, 1, 2);
        waitCount(1);
        choose(R.id.btn_job_categories, 0);
        waitCount(0);
        // Categories 0 and 4 give 1 offer and the label "2 catégories".
        choose(R.id.btn_job_categories, 0, 4);
        waitCount(1);
        assertEquals("2 catégories", ((Button) mActivity.findViewById(R.id.btn_job_categories)).getText().toString());

        mActivity.findViewById(R.id.btn_apply_filter).performClick();
        // The apply button starts MainActivity with the filter in its intent. Built from that
        // intent, MainActivity's title must reach "1 offre", matching the last count.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitUntil(() -> "1 offre".equals(String.valueOf(main.getSupportActionBar().getTitle())));
    }

    @Test
    public void saveAlertPostsItWhenSignedInElseOffersSignIn() {
        open();
        // With no candidate, saving shows the not-logged dialog, whose positive button leads to
        // SignInActivity.
        saveAlert("Paris");
        AlertDialog notLogged = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mActivity.getString(R.string.message_not_logged), ((TextView) notLogged.findViewById(android.R.id.message)).getText().toString());
        notLogged.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SignInActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

        Candidate candidate = signIn("0600000006");
        // After signIn, the same save posts the alert; it carries the typed title and a latitude
        // of 48.866667, although no city was picked in this test.
        saveAlert("Paris");
        waitUntil(() -> mActivity.getString(R.string.message_alert_created).equals(ShadowToast.getTextOfLatestToast()));
        AlertingCriteria alert = CandidateRepository.INSTANCE.getAlerts(candidate.getId()).blockingFirst().get(0);
        assertEquals("Paris", alert.getTitle());
        assertEquals(48.866667, alert.getLocalisation().getLatitude(), 1e-9);
    }

    @Test
    public void failedCountShowsNetworkError() {
        // The referential is set before the server stops, so only the count request fails.
        ApplicationContext.getInstance().setReferential(ReferentialRepository.INSTANCE.get().blockingFirst());
        server.stop();
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        waitUntil(() -> activity.getString(R.string.generic_network_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void radiusMovedBeforeTheMapIsReadyOnlyChangesTheLabel() {
        ApplicationContext.getInstance().setReferential(ReferentialRepository.INSTANCE.get().blockingFirst());
        // With create() alone the activity is never resumed, so moving the bar must only update
        // the label.
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).create().get();
        ((SeekBar) activity.findViewById(R.id.sb_distance)).setProgress(5);
        assertEquals(activity.getString(R.string.filter_label_rayon, 5), ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());
    }

    /**
     * Sets the referential, opens the screen with search_mode 1, and waits for the first count of
     * 10.
     */
    private void open() {
        ApplicationContext.getInstance().setReferential(ReferentialRepository.INSTANCE.get().blockingFirst());
        mActivity = Robolectric.buildActivity(FilterActivity.class, new Intent().putExtra("search_mode", 1)).setup().get();
        waitCount(10);
    }

    /**
     * Fills the save dialog's edit1 with the title and confirms; idling runs whatever the
     * confirmation posts.
     */
    private void saveAlert(String title) {
        shadowOf(mActivity).clickMenuItem(R.id.action_save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit1)).setText(title);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks each item whose checked state differs from being in ticked, so afterwards exactly the
     * ticked items are checked, whatever was checked before. binarySearch needs ticked in
     * ascending order: (0, 4) works, but (4, 0) can miss an index. getChildAt(i) assumes every row
     * is laid out.
     */
    private void choose(int button, int... ticked) {
        mActivity.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling before getListView lets the dialog lay out its rows, so getChildAt returns views.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.isItemChecked(i) != (Arrays.binarySearch(ticked, i) >= 0)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void waitCount(int count) {
        Button apply = mActivity.findViewById(R.id.btn_apply_filter);
        // Zero uses the no-offers string; any other count picks the filter_see_offers_counted
        // plural form for that count and formats the count into it, so 4 shows the form for 4.
        String expected = count == 0 ? mActivity.getString(R.string.filter_no_offers)
                : mActivity.getResources().getQuantityString(R.plurals.filter_see_offers_counted, count, count);
        waitUntil(() -> expected.equals(apply.getText().toString()));
    }
}
