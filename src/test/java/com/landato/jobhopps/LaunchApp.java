package com.landato.jobhopps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start (not a test: the suite leaves it out). It starts the API stand-in on this
 * machine, then runs the app under Robolectric as a launcher would: the application, then the
 * launcher activity (or the activity that takes the deep link given as -Duri=...), and each
 * activity that the app starts in turn, printing every screen reached with its visible texts,
 * until the app waits for the user.
 * Run: mvn -q test -Dtest=LaunchApp [-Duri=https://host/offre/slug-ID.html]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ApiServer server = ApiServer.start(18080);
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String uri = System.getProperty("uri");
        if (uri != null && !uri.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
            intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        ActivityController<? extends Activity> controller = start(intent);
        String shown = "";
        for (int quiet = 0; quiet < 50; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() == null) {
                    System.out.println("== (outside the app) " + next);
                    continue;
                }
                if (controller.get().isFinishing()) {
                    controller.pause().stop().destroy();
                } else {
                    controller.pause().stop();
                }
                controller = start(next);
                quiet = 0;
            }
            String screen = describe(controller.get());
            if (!screen.equals(shown)) {
                System.out.println(screen);
                shown = screen;
                quiet = 0;
            }
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controller.create().start().postCreate(null).resume();
        // shown without idling the looper: the loop runs frames with the clock, as a phone's
        // display does (OfferActivity asks for a new layout on each frame)
        ReflectionHelpers.setField(controller.get(), "mDecor", controller.get().getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(controller.get(), "makeVisible");
        return controller;
    }

    private static String describe(Activity activity) {
        StringBuilder texts = new StringBuilder("== " + activity.getClass().getName() + "\n");
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append("  [dialog]\n");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
