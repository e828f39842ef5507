/*
 * Checks that CguActivity loads into its WebView the terms address taken from the locally saved
 * referential, already during setup, since no idling happens before the check.
 */
package com.landato.jobhopps.ui.cgu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.source.ReferentialRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CguActivityTest extends AppTest {

    @Test
    public void termsUrlOfTheReferentialIsLoaded() {
        // The referential must be saved locally before setup, because the address is read when the
        // activity is set up.
        ReferentialRepository.INSTANCE.saveLocalReferential(RuntimeEnvironment.getApplication(), ReferentialRepository.INSTANCE.get().blockingFirst());
        CguActivity activity = Robolectric.setupActivity(CguActivity.class);
        assertEquals("https://www.example.org/cgu.html", shadowOf((WebView) activity.findViewById(R.id.wv_cgu)).getLastLoadedUrl());
    }
}
