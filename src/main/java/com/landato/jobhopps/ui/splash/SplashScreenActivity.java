/*
 * Shows the start-up screen: a logo animation runs while the code checks Play services and notes
 * any redirect extra or offer link in the intent. The presenter then loads data, and the view
 * callbacks it drives either open MainActivity after a fixed delay or offer a retry. The hold
 * animation leads into the zoom animation, and the end of the zoom calls load. load starts the
 * presenter only when the Play services check made in onCreate succeeded; otherwise it shows a
 * blocking dialog that points at the store. The redirect and offer id read in onCreate are used
 * when the main screen is launched.
 */
package com.landato.jobhopps.ui.splash;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.landato.jobhopps.BuildConfig;
import com.landato.jobhopps.R;
import com.landato.jobhopps.ui.BaseActivity;
import com.landato.jobhopps.ui.main.MainActivity;

import timber.log.Timber;

public class SplashScreenActivity extends BaseActivity implements SplashScreenContract.View {


    /**
     * Intent extra name read in onCreate; when its value equals NOTIFICATIONS_REDIRECT_VALUE, the
     * main screen opens on the notifications tab.
     */
    public static final String REDIRECT_KEY = "redirect";
    public static final String NOTIFICATIONS_REDIRECT_VALUE = "MY_OFFERS";


    /**
     * Delay in milliseconds between onLoadComplete and the launch of MainActivity: 3000 is three
     * seconds.
     */
    private static final int SPLASHSCREEN_LENGTH = 3000;
    /**
     * Request code passed to the Play services error dialog so that its result can be told apart
     * from others.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @BindView(R.id.pb_splash_screen)
    ProgressBar mProgressBar;

    @BindView(R.id.iv_logo)
    ImageView mLogoImageView;

    @BindView(R.id.tv_version)
    TextView mVersionTextView;

    @BindView(R.id.tv_baseline)
    TextView mBaselineTextView;

    private SplashScreenContract.Presenter mPresenter;

    /**
     * Redirect extra from the launching intent, or null when the intent has none.
     */
    private String mRedirection;
    /**
     * Offer id parsed from a /offre/ link in the intent data, or null when there is no such link
     * or parsing failed.
     */
    private String mOfferId;

    /**
     * Result of checkPlayServices, computed in onCreate before the animations start so it is ready
     * when load runs.
     */
    private boolean mIsPlayServiceUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);

        // The presenter receives this activity both as its Context and as its view.
        mPresenter = new SplashScreenPresenter(this, this);

        mVersionTextView.setText(BuildConfig.VERSION_NAME);

        mIsPlayServiceUpdated = checkPlayServices();

        if (getIntent().hasExtra(REDIRECT_KEY))
            mRedirection = getIntent().getStringExtra(REDIRECT_KEY);

        // The logo first plays the hold animation, whose end starts the zoom, and the zoom's end
        // calls load, so data loading begins only after both animations finish.
        final Animation animationHold = AnimationUtils.loadAnimation(this, R.anim.hold);
        final Animation animationZoom = AnimationUtils.loadAnimation(this, R.anim.translate_scale);

        animationZoom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                load();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationHold.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the finished hold animation from the logo before the zoom replaces it.
                mLogoImageView.clearAnimation();
                mLogoImageView.startAnimation(animationZoom);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mLogoImageView.startAnimation(animationHold);


        Uri uri = getIntent().getData();
        // Only paths starting with /offre/ count as offer links; the id is the text after the last
        // hyphen, up to .html.
        if (uri != null && uri.getPath().startsWith("/offre/")) {
            String applyUid = null;
            try {
                // For a path such as /offre/some-title-1234.html, lastIndexOf('-') + 1 points at
                // the 1 and indexOf(".html") ends the range, giving 1234. A path without .html
                // gives an end index of -1, so substring throws; the catch logs it and mOfferId
                // stays null.
                applyUid = uri.getPath().substring(uri.getPath().lastIndexOf('-') + 1, uri.getPath().indexOf(".html"));
            } catch (Exception ex) {
                Log.e(SplashScreenActivity.class.getName(), ex.getMessage());
            }

            if (applyUid != null) {
                mOfferId = applyUid;
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the presenter's pending loads so that none of them reports to this destroyed
        // activity.
        mPresenter.unsubscribe();
    }



    private void load() {

        // When Play services are missing or outdated, the presenter is never started and the
        // dialog, which cannot be cancelled, is the only way forward.
        if (mIsPlayServiceUpdated) {
            mPresenter.start();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.google_play_update_message);
            builder.setCancelable(false);
            // The button opens the Play services store page through the market scheme and falls
            // back to the web store URL when no app handles that scheme.
            builder.setPositiveButton("Fermer", (dialog, which) -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.google.android.gms")));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.gms")));
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }

    }


    @Override
    public void onLoadComplete() {
        // The Handler binds to the calling thread's looper, and this callback arrives on the main
        // thread, so the delayed launch also runs there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                // A redirect extra takes precedence: when one is present, the offer id is not
                // passed even if the value is not MY_OFFERS, in which case no extra is added.
                if (mRedirection != null) {
                    if (mRedirection.equals(NOTIFICATIONS_REDIRECT_VALUE))
                        mainIntent.putExtra(MainActivity.SELECTED_TAB_KEY, R.id.navigation_notifications);

                } else if (mOfferId != null) {
                    mainIntent.putExtra("OFFER", mOfferId);
                }

                // Finishing after the start means Back does not return to the splash screen; the
                // fade transition applies to this start and finish.
                SplashScreenActivity.this.startActivity(mainIntent);
                SplashScreenActivity.this.finish();
                SplashScreenActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, SPLASHSCREEN_LENGTH);
    }

    @Override
    public void onLoadFailed() {
        // The snackbar stays until the user acts on it; retry calls start again, which resets
        // every load flag and reruns all four loads.
        Snackbar.make(findViewById(android.R.id.content), R.string.error_msg_no_connection, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.msg_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.start();
                    }
                }).show();
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showOffersCount(int count) {
        // count both picks the plural form and fills the format argument, so 1 and 12 give the
        // singular and plural texts with the number in place.
        String baseline = getResources().getQuantityString(R.plurals.baseline, count, count);
        mBaselineTextView.setText(baseline);

        // The baseline fades in, and it is made visible only when the fade ends.
        final Animation animationFade = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animationFade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBaselineTextView.clearAnimation();
                mBaselineTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mBaselineTextView.startAnimation(animationFade);
    }


    /**
     * Returns true only for ConnectionResult.SUCCESS; any other result gives false, and a
     * user-resolvable error also shows the Play services dialog first.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            Timber.i("checkPlayServices FAIL : " + result);
            return false;
        }
        Timber.i("checkPlayServices SUCCESS : " + result);
        return true;
    }


    @Override
    public void showError(int idResource) {
        // Adds hiding the progress bar to the inherited error handling.
        super.showError(idResource);
        hideProgress();
    }
}
