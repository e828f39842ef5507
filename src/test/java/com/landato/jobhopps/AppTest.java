/*
 * Before each test, reflection resets process state: the ApplicationContext singleton keeps its
 * identity but receives every instance field from a newly constructed instance, the repositories
 * get new JobHoppsApi clients and no cached candidate, and Play services appears installed.
 * Subclasses use signIn to go through the real sign-in screen, waitUntil to let background replies
 * land, and get and set to reach private fields.
 */
package com.landato.jobhopps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import apiserver.ApiServer;

import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.JobHoppsApi;
import com.landato.jobhopps.data.source.OfferRepository;
import com.landato.jobhopps.data.source.ReferentialRepository;
import com.landato.jobhopps.ui.signin.SignInActivity;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests: the API stand-in runs in-process on the app's port, and the process state
 * that a phone would start afresh (singletons, Picasso) is reset around each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startApp() throws Exception {
        // Stopped in stopApp, so port 18080 is free again when the next test starts.
        server = ApiServer.start(18080);
        Constructor<ApplicationContext> constructor = ApplicationContext.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        ApplicationContext fresh = constructor.newInstance();
        for (Field field : ApplicationContext.class.getDeclaredFields()) {
            // Copying field by field, rather than replacing the instance, keeps valid the object
            // that code already holds through getInstance. Static fields are skipped so the
            // singleton reference itself stays unchanged.
            if (!Modifier.isStatic(field.getModifiers())) {
                set(ApplicationContext.getInstance(), field.getName(), get(fresh, field.getName()));
            }
        }
        set(CandidateRepository.INSTANCE, "mJobHoppsApi", JobHoppsApi.Creator.newJobHoppsApi());
        // Without this, a candidate cached by one test's sign-in would carry over into the next
        // test.
        CandidateRepository.INSTANCE.candidate = null;
        set(OfferRepository.INSTANCE, "mApi", JobHoppsApi.Creator.newJobHoppsApi());
        set(ReferentialRepository.INSTANCE, "mApi", JobHoppsApi.Creator.newJobHoppsApi());
        // Registers a package named com.google.android.gms with the shadow package manager, so
        // lookups for that package find it installed.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    @After
    public void stopApp() throws Exception {
        // Picasso's singleton is a static field, so it is cleared with a null target; the next
        // test then builds a new Picasso for its own application.
        server.stop();
        set(null, Picasso.class, "singleton", null);
    }

    /** Runs the main looper until the condition holds, letting the io threads answer. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Ten-second deadline. The condition is checked after each idle, so a condition that is
        // already true returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs in through the sign-in screen, with the code the stand-in sent by SMS. */
    protected Candidate signIn(String phone) {
        SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        // The toast count is taken before the click, so the wait below ends on the first toast
        // shown after it.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.btn_send_code).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        ((EditText) activity.findViewById(R.id.et_code)).setText(server.smsCode(phone));
        activity.findViewById(R.id.btn_validate_code).performClick();
        // validateCode calls finish() only on success, so a refused code or a failed call ends in
        // the timeout.
        waitUntil(activity::isFinishing);
        return CandidateRepository.INSTANCE.candidate;
    }

    protected static Object get(Object target, String name) throws Exception {
        // getDeclaredField searches only the runtime class, so a field declared in a superclass is
        // not found and NoSuchFieldException is thrown.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    protected static void set(Object target, String name, Object value) throws Exception {
        set(target, target.getClass(), name, value);
    }

    /**
     * Takes the class explicitly so that static fields can be set with a null target; the public
     * overload needs a non-null target for getClass().
     */
    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
