/*
 * Shows one job offer on a map with a collapsing toolbar, and lets the user apply or share through
 * floating buttons. In `onCreate` it reads the offer id from the intent, requests the map
 * asynchronously, prepares a default marker bitmap, tracks how far the app bar has collapsed, and
 * then asks the presenter for the offer. The presenter calls back through the `OfferContract.View`
 * methods. `showOffer` fills the screen via `populateView`, which sets `mOffer` and draws on
 * `mMap`. `mMap` is assigned only in `onMapReady`, so the offer must arrive after the map is
 * ready. Applying goes from a confirm dialog to `mPresenter.apply`, and success, redirect and
 * email outcomes all end in `showApplicationStripe`, which marks the offer applied locally.
 */
package com.landato.jobhopps.ui.offer;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.labelview.LabelView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.ui.BaseActivity;
import com.landato.jobhopps.ui.main.MainActivity;
import com.landato.jobhopps.util.OfferUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OfferActivity extends BaseActivity implements
        OfferContract.View,
        OnMapReadyCallback {


    /**
     * Size in pixels for both the default pin and downloaded marker icons; every icon is scaled to
     * 65×86 whatever its source aspect ratio.
     */
    private final static int MARKER_WIDTH = 65;
    private final static int MARKER_HEIGHT = 86;

    /**
     * Kept so the connection-error retry can request the same offer again.
     */
    private String mOfferId;
    private Bitmap mDefaultMarker;
    /**
     * Null until `onMapReady` runs.
     */
    private GoogleMap mMap;
    /**
     * Set in `populateView`; the apply, share, retry and stripe code reads it.
     */
    private Offer mOffer;
    private OfferContract.Presenter mPresenter;
    private DateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private CollapsingToolbarLayout collapsingToolbar;
    private boolean appBarExpanded = true;
    /**
     * Assigned nowhere in this class.
     */
    private Menu collapsedMenu;
    private AppBarLayout appBarLayout;


    @BindView(R.id.nsv_offer)
    NestedScrollView mNestedScrollView;

    @BindView(R.id.pb_offer)
    ProgressBar mProgressBar;

    @BindView(R.id.tv_offer_id)
    TextView mOfferIdTextView;

    @BindView(R.id.iv_offer_list_logo)
    ImageView mLogoImageView;

    @BindView(R.id.iv_offer_job_picture)
    ImageView mJobPictureImageView;

    @BindView(R.id.fl_stripe_application)
    LabelView mStripeApplication;

    @BindView(R.id.tv_offer_item_title)
    TextView mTitleTextView;

    @BindView(R.id.tv_offer_item_city)
    TextView mCityTextView;

    @BindView(R.id.tv_offer_item_contract_type)
    TextView mContractTypeTextView;

    @BindView(R.id.tv_offer_item_working_time)
    TextView mWorkingTimeTextView;

    @BindView(R.id.vg_offer_distance)
    ViewGroup mDistanceViewGroup;

    @BindView(R.id.tv_offer_item_distance)
    TextView mDistanceTextView;

    @BindView(R.id.tv_offer_mission_label)
    TextView mMissionLabelTextView;

    @BindView(R.id.tv_offer_mission)
    TextView mMissionTextView;

    @BindView(R.id.tv_offer_description)
    TextView mDescriptionTextView;

    @BindView(R.id.tv_offer_address)
    TextView mAddressTextView;

    @BindView(R.id.tv_offer_city)
    TextView mCityAddressTextView;

    @BindView(R.id.fab_apply)
    FloatingActionButton mApplyFab;

    @BindView(R.id.fab_share)
    FloatingActionButton mShareFab;

    @BindView(R.id.fab_menu)
    FloatingActionMenu mFabMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        ButterKnife.bind(this);

        // Null if the extra is absent; it is passed to the presenter unchecked.
        mOfferId = getIntent().getStringExtra("OFFER");

        // Google Map Setup
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_offer);
        // The map is delivered later through `onMapReady`.
        mapFragment.getMapAsync(this);

        // Toolbar Setup
        Toolbar toolbar = findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);

        // The action bar is null-checked before Up navigation is enabled.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Decoded and scaled once, then reused for every marker that has no custom icon or whose
        // download fails.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pin);
        mDefaultMarker = Bitmap.createScaledBitmap(bitmap, MARKER_WIDTH, MARKER_HEIGHT, false);

        appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d(OfferActivity.class.getSimpleName(), "onOffsetChanged: verticalOffset: " + verticalOffset);

                // Past 200px of scrolling the app bar counts as collapsed and the FAB menu is hidden.
                if (Math.abs(verticalOffset) > 200) {
                    appBarExpanded = false;
                    // Runs on every offset change, so hide or show is requested again even when
                    // the state has not changed.
                    mFabMenu.hideMenuButton(true);
                    invalidateOptionsMenu();
                } else {
                    appBarExpanded = true;
                    mFabMenu.showMenuButton(true);
                    invalidateOptionsMenu();
                }
            }
        });

        // Created after all views are bound, because the presenter's callbacks touch them.
        mPresenter = new OfferPresenter(this);
        mPresenter.showOffer(mOfferId);


    }


    /**
     * Fills every view from the offer, adds its map marker and wires the apply and share buttons.
     * Listeners are set here rather than in `onCreate` because they read `mOffer`.
     */
    private void populateView(Offer offer) {

        mOffer = offer;

        Criteria currentCriteria = ApplicationContext.getInstance().getCurrentCriteria();

        // A distance is computed only when the saved criteria hold both coordinates; otherwise the
        // offer's distance is left as it was.
        if (currentCriteria != null && currentCriteria.getLatitude() != null && currentCriteria.getLongitude() != null) {

            Location currentLocation = new Location("CURRENT");
            currentLocation.setLatitude(currentCriteria.getLatitude());
            currentLocation.setLongitude(currentCriteria.getLongitude());
            Location offerLocation = new Location("OFFER");
            offerLocation.setLatitude(offer.getLatitude());
            offerLocation.setLongitude(offer.getLongitude());
            // `distanceTo` returns metres, so dividing gives kilometres; for example, 2500 m
            // becomes 2.5.
            double distance = currentLocation.distanceTo(offerLocation) / 1000.0;
            offer.setDistance(distance);
        }

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(offer.getTitle());
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);

        String jobPicture = null;
        // Only the first media entry is used as the header picture; with none, the image view is
        // left untouched.
        if (offer.getMedias() != null && offer.getMedias().size() > 0) {
            jobPicture = offer.getMedias().get(0).getUrl();
        }

        if (jobPicture != null) {
            Picasso.with(this)
                    .load(jobPicture)
                    .into(mJobPictureImageView);
        }

        String logoUrl = null;
        // The logo is null-checked here, but the customer is not.
        if (offer.getCustomer().getLogo() != null) {

            logoUrl = offer.getCustomer().getLogo().getUrl();
        }

        if (logoUrl != null) {
            Picasso.with(this)
                    .load(logoUrl)
                    .into(mLogoImageView);
        }

        mTitleTextView.setText(offer.getTitle());

        mCityTextView.setText(offer.getCity() + " (" + offer.getZipCode() + ")");

        mContractTypeTextView.setText(offer.getEmploymentContractType());

        if (offer.getApplicationDate() != null) {
            // Once applied, the stripe shows the application date and the apply button is disabled
            // and removed from layout.
            mStripeApplication.setText("POSTULÉ LE " + mDateFormat.format(new Date(offer.getApplicationDate())));
            mStripeApplication.setVisibility(View.VISIBLE);
            mApplyFab.setEnabled(false);
            mApplyFab.setVisibility(View.GONE);
        } else {
            mStripeApplication.setText(getString(R.string.stripe_application_label));
            mStripeApplication.setVisibility(View.INVISIBLE);
        }

        if (offer.getCommentNumberOfHours() != null) {
            mWorkingTimeTextView.setText(offer.getCommentNumberOfHours());
        } else {
            mWorkingTimeTextView.setText(R.string.label_part_time);
        }

        // The distance is null when no location was available above, and then the whole distance
        // row is removed.
        if (offer.getDistance() != null) {
            mDistanceTextView.setText(OfferUtils.getDistanceRange(offer) + " kms");
        } else {
            mDistanceViewGroup.setVisibility(View.GONE);
        }


        // A null or empty mission hides both the text and its label.
        if (TextUtils.isEmpty(offer.getMission())) {
            mMissionTextView.setVisibility(View.GONE);
            mMissionLabelTextView.setVisibility(View.GONE);
        } else {
            mMissionTextView.setText(offer.getMission());
        }

        mDescriptionTextView.setText(offer.getDescription());

        mAddressTextView.setText(offer.getAddress());

        mCityAddressTextView.setText(offer.getCity() + " (" + offer.getZipCode() + ")");

        mOfferIdTextView.setText(offer.getId());

        LatLng position = new LatLng(offer.getLatitude(), offer.getLongitude());

        final MarkerOptions markerOptions = new MarkerOptions()
                .position(position);

        // Without a marker URL the default pin is added at once; otherwise the icon is downloaded
        // and the marker is added in the callback, tagged with the offer.
        final String url = offer.getMapMarker().getUrl();

        if (url == null) {
            mMap.addMarker(markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mDefaultMarker))).setTag(offer);
        } else {
            Ion.with(this)
                    .load(url)
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            // A null exception means the download succeeded; the bitmap is scaled
                            // to the same marker size as the default.
                            if (e == null) {
                                Bitmap icon = Bitmap.createScaledBitmap(result, MARKER_WIDTH, MARKER_HEIGHT, false);
                                mMap.addMarker(markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon))).setTag(offer);
                            } else {
                                mMap.addMarker(markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mDefaultMarker))).setTag(offer);
                            }
                        }
                    });
        }

        mMap.addMarker(markerOptions);
        // Centres the map on the offer at zoom level 15, without animation.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));

        mApplyFab.setOnClickListener(v -> {

            // Disabled at once to stop repeated taps opening several dialogs; re-enabled on cancel
            // (button, back or outside tap) or for the info dialog.
            mApplyFab.setEnabled(false);

            // Offers not yet applied get a confirm dialog; already applied ones get an information
            // dialog with the date.
            if (mOffer.getApplicationDate() == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.appy_confirmation_message);
                // Confirming leaves the button disabled; the outcome arrives through
                // `showSuccess`, `showApplicationError` or the redirect and email callbacks.
                builder.setPositiveButton(R.string.apply_label, (dialog, id) -> mPresenter.apply(mOffer));
                builder.setNegativeButton(R.string.apply_cancel, (dialog, id) -> mApplyFab.setEnabled(true));
                builder.setOnCancelListener(dialog -> mApplyFab.setEnabled(true));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Vous avez postulé à cette offre le " + mDateFormat.format(new Date(mOffer.getApplicationDate())))
                        .setCancelable(true)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                // The information dialog leads nowhere, so the button is re-enabled as soon as it
                // is shown.
                mApplyFab.setEnabled(true);
            }


        }
        );

        mShareFab.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Asks the system to open the chosen share target as its own document in recents.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_post_title));
            try {
                // The share is reported to the presenter only if building the text succeeds. If it
                // throws, an error is shown, but the chooser below still opens without any text
                // extra.
                sendIntent.putExtra(Intent.EXTRA_TEXT, OfferUtils.getSharedText(mOffer, CandidateRepository.INSTANCE.candidate));
                mPresenter.share(mOffer.getOfferId());

            } catch (Exception e) {
                Log.e(OfferActivity.class.getName(), e.getMessage());
                showError(R.string.share_error);
            }

            Intent startIntent = Intent.createChooser(sendIntent, getString(R.string.share_chooser_title));
            startActivity(startIntent);

        });


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        UiSettings settings = mMap.getUiSettings();
        // Turns on the map's toolbar, which appears when a marker is tapped.
        settings.setMapToolbarEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();

        // Up behaves exactly like Back.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showOffer(Offer offer) {
        populateView(offer);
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
    public void showCandidateNotAuthenticated() {
        // Cannot be dismissed; its one button opens the main screen with the account tab selected.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.non_authenticate_user_message);
        builder.setPositiveButton(R.string.alert_dialog_positive_label, (dialogInterface, i) -> {
            Intent loginIntent = new Intent(this, MainActivity.class);
            loginIntent.putExtra(MainActivity.SELECTED_TAB_KEY, R.id.navigation_account);
            startActivity(loginIntent);
        });
        builder.create().show();

    }

    @Override
    public void showError(int resourceId) {
        super.showError(resourceId);
    }


    @Override
    public void showConnectionError() {
        // Stays until dismissed; Retry reloads the same offer id.
        Snackbar.make(findViewById(android.R.id.content), R.string.error_msg_no_connection, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.msg_retry, (view) -> mPresenter.showOffer(mOfferId))
                .show();
    }

    @Override
    public void showApplicationError() {
        // Retry repeats the application with the same offer and reuses the no-connection message.
        Snackbar.make(findViewById(android.R.id.content), R.string.error_msg_no_connection, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.msg_retry, (view) -> mPresenter.apply(mOffer))
                .show();
    }

    @Override
    public void show404() {
        // OK leaves the screen.
        Snackbar.make(findViewById(android.R.id.content), R.string.error_404_offer, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, (view) -> super.onBackPressed())
                .show();
    }

    @Override
    public void showSuccess(int resId) {
        super.showSuccess(resId);
        // The success message is shown first, then the offer is marked applied.
        showApplicationStripe();
    }

    @Override
    public void showRedirectToApplicationForm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.msg_form_redirection);
        builder.setPositiveButton(R.string.alert_dialog_positive_label, (dialogInterface, i) -> {
            // Opens the offer's apply URL in whatever app handles it, then marks the offer applied
            // without waiting for the form.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mOffer.getApplyUrl()));
            startActivity(intent);
            showApplicationStripe();
        });
        builder.create().show();
    }

    @Override
    public void showSendEmailWithApplicationFormUrl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.msg_email_form);
        builder.setPositiveButton(R.string.alert_dialog_positive_label, (dialogInterface, i) -> {
            // Closes the dialog explicitly before marking the offer applied.
            dialogInterface.cancel();
            showApplicationStripe();
        });
        builder.create().show();
    }

    /**
     * Marks the offer applied on this device only. It stamps the current time in milliseconds,
     * hides the apply button for good and shows the dated stripe. It closes the floating menu
     * first so the removed button does not stay on screen.
     */
    private void showApplicationStripe() {
        mFabMenu.close(true);
        mOffer.setApplicationDate(System.currentTimeMillis());
        mApplyFab.setEnabled(false);
        mApplyFab.setVisibility(View.GONE);
        mStripeApplication.setText("POSTULÉ LE " + mDateFormat.format(new Date(mOffer.getApplicationDate())));
        mStripeApplication.setVisibility(View.VISIBLE);
    }


}
