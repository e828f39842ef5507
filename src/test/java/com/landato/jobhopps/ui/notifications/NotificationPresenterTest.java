/*
 * Checks the notifications tab for a signed-in candidate: with no alerts the empty view shows, and
 * once the API server is stopped, reopening the tab shows the network error toast; openTab comes
 * from NotificationsFragmentTest.
 */
package com.landato.jobhopps.ui.notifications;

import static com.landato.jobhopps.ui.notifications.NotificationsFragmentTest.openTab;

import android.view.View;

import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.R;
import com.landato.jobhopps.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NotificationPresenterTest extends AppTest {

    @Test
    public void noAlertShowsEmptyViewAndNoConnectionTheNetworkError() {
        signIn("0612345678");
        MainActivity activity = openTab();
        waitUntil(() -> activity.findViewById(R.id.vg_no_result).getVisibility() == View.VISIBLE);
        server.stop();
        openTab();
        waitUntil(() -> activity.getString(R.string.generic_network_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
