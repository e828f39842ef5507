/*
 * Robolectric tests for the saved-alert list screen, driven through its views and menu against
 * alerts that CandidateRepository creates for a candidate returned by AppTest's signIn. The first
 * test reaches the screen from FilterActivity's list menu item. It then checks that alerts reload
 * on return, that only ticked alerts are deleted after confirmation, and that tapping an alert
 * starts MainActivity with the alert's criteria placed in ApplicationContext. The other tests
 * cover the signed-out toast, the empty-list dialog with its empty view, and a tick that survives
 * row recycling.
 */
package com.landato.jobhopps.ui.filter_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.model.Localisation;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.ReferentialRepository;
import com.landato.jobhopps.ui.filter.FilterActivity;
import com.landato.jobhopps.ui.main.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FilterListActivityTest extends AppTest {

    @Test
    public void listsDeletesTickedAndSearchesTappedAlert() {
        // The returned candidate owns the alerts created below, and getAlerts later reads them
        // back by its id.
        Candidate candidate = signIn("0600000007");
        // The three alerts share their category and coordinates and differ only by title, so rows
        // are told apart by their title text.
        for (String title : new String[]{"Lyon", "Lille", "Nantes"}) {
            AlertingCriteria alert = new AlertingCriteria();
            alert.setTitle(title);
            alert.setJobCategoriesKey(Arrays.asList("SANTE"));
            Localisation localisation = new Localisation();
            localisation.setLatitude(45.7676);
            localisation.setLongitude(4.8345);
            alert.setLocalisation(localisation);
            // blockingAwait finishes each create before the next one starts, so all three are
            // stored before any screen opens.
            CandidateRepository.INSTANCE.createAlert(candidate, alert).blockingAwait();
        }
        // blockingFirst waits for the first referential emission, so FilterActivity is created
        // with the referential already in ApplicationContext.
        ApplicationContext.getInstance().setReferential(ReferentialRepository.INSTANCE.get().blockingFirst());
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, new Intent().putExtra("search_mode", 1)).setup().get();
        // The list screen is reached as the app reaches it: the filter screen's list menu item
        // starts it, and that started intent is replayed to build FilterListActivity.
        shadowOf(filter).clickMenuItem(R.id.action_list);
        ActivityController<FilterListActivity> controller = Robolectric.buildActivity(FilterListActivity.class, shadowOf(filter).getNextStartedActivity()).setup();
        FilterListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_search_list);
        // Alerts load asynchronously, so this waits until three rows are laid out before any of
        // them is read.
        waitUntil(() -> list.getChildCount() == 3);
        // leaving the screen and coming back reloads the alerts in place of those listed, unticked
        list.getChildAt(0).findViewById(R.id.cb_alert).performClick();
        // Runs the whole stop, restart and resume path; the progress view turning invisible marks
        // the end of the reload.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> activity.findViewById(R.id.pb_search).getVisibility() == View.INVISIBLE);
        // Still three rows and not six, so the reload replaced the list instead of adding to it.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Lille", title(list, 1));

        // The tick made before leaving was cleared by the reload, so delete finds nothing selected
        // and shows the no-selection message instead of a confirmation.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        assertEquals(activity.getString(R.string.dialog_no_selected_alert), message(ShadowDialog.getLatestDialog()));
        // a tap or a tick right after the list is redrawn, before the next layout, is ignored
        activity.showCriterias(CandidateRepository.INSTANCE.getAlerts(candidate.getId()).blockingFirst());
        list.getChildAt(0).performClick();
        list.getChildAt(1).findViewById(R.id.cb_alert).performClick();
        // The ignored row tap started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Idling the main looper runs the pending layout, after which taps count again; the
        // earlier tick on row 1 was ignored, so row 1 is ticked afresh below.
        shadowOf(Looper.getMainLooper()).idle();

        list.getChildAt(1).findViewById(R.id.cb_alert).performClick();
        list.getChildAt(2).findViewById(R.id.cb_alert).performClick();
        // With rows 1 and 2 ticked, delete asks for confirmation, and the positive button carries
        // it out.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Lyon", title(list, 0));
        // The repository also holds one alert, so the deletion reached the stored alerts and not
        // just the adapter.
        assertEquals(1, CandidateRepository.INSTANCE.getAlerts(candidate.getId()).blockingFirst().size());

        // Tapping the remaining alert starts MainActivity in search mode 1 and copies the alert's
        // categories and latitude into the current Criteria; 1e-9 allows for double rounding.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("search_mode", 0));
        Criteria criteria = ApplicationContext.getInstance().getCurrentCriteria();
        assertEquals(Arrays.asList("SANTE"), criteria.getJobCategories());
        assertEquals(45.7676, criteria.getLatitude(), 1e-9);
    }

    @Test
    public void signedOutShowsErrorAndNoAlertShowsEmptyView() {
        // With no one signed in, the screen reports an unknown candidate by toast and leaves its
        // progress view invisible.
        FilterListActivity activity = Robolectric.setupActivity(FilterListActivity.class);
        assertEquals(activity.getString(R.string.unknown_candidate_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pb_search).getVisibility());

        // A freshly signed-in candidate has no alerts; the dialog appears asynchronously, hence
        // the wait before both the dialog and the empty view are checked.
        signIn("0600000070");
        FilterListActivity empty = Robolectric.setupActivity(FilterListActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(empty.getString(R.string.message_no_alert), message(ShadowDialog.getLatestDialog()));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.vg_no_result).getVisibility());
    }

    @Test
    public void tickedAlertStaysTickedWhenItsRowIsRecycled() {
        Candidate candidate = signIn("0600000071");
        // Twenty alerts give enough rows that scrolling to the last one and back makes the
        // RecyclerView rebind the first row.
        for (int i = 0; i < 20; i++) {
            AlertingCriteria alert = new AlertingCriteria();
            alert.setTitle("Alerte " + i);
            CandidateRepository.INSTANCE.createAlert(candidate, alert).blockingAwait();
        }
        FilterListActivity activity = Robolectric.setupActivity(FilterListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_search_list);
        waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.cb_alert).performClick();
        list.scrollToPosition(19);
        // Idling lets each scroll's layout run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alerte 0", title(list, 0));
        // Back at the top, row 0 is again the first alert and its box is still checked, so the
        // tick follows the alert and not the recycled view.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_alert)).isChecked());
    }

    /**
     * row indexes children currently laid out on screen, not adapter positions.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_alert_title)).getText().toString();
    }

    /**
     * Reads an AlertDialog's message through the platform's message view id.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
