/*
 * Shared base for the offer search screens. It makes sure the search criteria have a location,
 * then runs the search through SearchOffersPresenter. If the criteria carry no coordinates, it
 * asks for coarse location permission through Dexter. A grant uses the last known location, and a
 * refusal uses the app's default location. Criteria come from ApplicationContext when none are
 * set, and may be written back there. The search button opens FilterActivity, and subclasses pick
 * the search mode by implementing getSearchMode().
 */
package com.landato.jobhopps.ui.search_offers;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.ui.BaseFragment;
import com.landato.jobhopps.ui.filter.FilterActivity;
import com.landato.jobhopps.ui.main.MainActivity;
import com.landato.jobhopps.ui.offer.OfferActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import io.reactivex.functions.Consumer;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

public abstract class SearchOffersBaseFragment extends BaseFragment implements SearchOffersContract.View {

  protected SearchOffersContract.Presenter mPresenter;
  /**
   * When true, each search stores its criteria as the app-wide current criteria.
   */
  protected boolean persistCriteria = true;
  /**
   * Criteria for the next search; onCreateView loads them from ApplicationContext only if a
   * subclass has not set them.
   */
  protected Criteria mCriteria;
  protected ReactiveLocationProvider mLocationProvider;
  @BindView(R.id.fab_search)
  FloatingActionButton mFab;
  @BindView(R.id.pb_search)
  ProgressBar mProgressBar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The location provider is made once in onCreate, so goToLastKnownLocation must not run before
    // it.
    mLocationProvider = new ReactiveLocationProvider(getActivity());
  }

  protected void checkAuthorizationAndSearch() {

    // Either coordinate pair is enough to skip the permission step; a pair with only one non-null
    // value counts as missing.
    if (!((mCriteria.getLatitude() != null && mCriteria.getLongitude() != null)
            || (mCriteria.getLatitudeA() != null && mCriteria.getLongitudeA() != null))) {
      // Without an attached activity no permission request is made, and no search starts.
      if (getActivity() != null) {
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new PermissionListener() {
                  @Override
                  public void onPermissionGranted(PermissionGrantedResponse response) {
                    goToLastKnownLocation();
                  }

                  @Override
                  public void onPermissionDenied(PermissionDeniedResponse response) {
                    // After a refusal, the only way out of the non-cancelable dialog is OK, which
                    // falls back to the default location.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.authorization_denied)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int id) {
                                goToDefaultLocation();
                              }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                  }

                  @Override
                  public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.authorization_rationale)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int id) {
                                // Resumes the paused permission request once the user has read the
                                // rationale.
                                token.continuePermissionRequest();
                              }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                  }
                }).check();
      }
    } else {
      search();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A new presenter is made on each view creation and replaces any earlier one.
    mPresenter = new SearchOffersPresenter(getActivity(), this);
    if (mCriteria == null) {
      mCriteria = ApplicationContext.getInstance().getCurrentCriteria();
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The views must be bound before initFab, which uses mFab.
    ButterKnife.bind(this, view);

    initFab();
  }

  protected void initFab() {
    mFab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        // The search mode chosen by the subclass is passed so that the filter screen knows which
        // mode it serves.
        intent.putExtra(MainActivity.SELECTED_SEARCH_MODE_KEY, getSearchMode());
        startActivity(intent);
      }
    });
  }

  void goToLastKnownLocation() {
    // Sets both the user location and the current location, then searches. Without a known
    // location, or on an error, the search runs at the default location.
    mLocationProvider.getLastKnownLocation()
            .firstElement()
            .subscribe(new Consumer<Location>() {
              @Override
              public void accept(Location location) throws Exception {
                ApplicationContext.getInstance().setUserLocation(location);
                ApplicationContext.getInstance().setCurrentLocation(location);
                search();
              }
            }, throwable -> goToDefaultLocation(), this::goToDefaultLocation);
  }

  void goToDefaultLocation() {
    // Only the current location changes here; the user location keeps its earlier value.
    ApplicationContext.getInstance().setCurrentLocation(ApplicationContext.getInstance().getDefaultLocation());
    search();
  }

  protected void search() {
    // Only the main pair is checked, so criteria with just the A pair still receive the current
    // location.
    if (mCriteria.getLatitude() == null || mCriteria.getLongitude() == null) {
      mCriteria.setLocation(ApplicationContext.getInstance().getCurrentLocation());
    }
    if (persistCriteria) {
      ApplicationContext.getInstance().setCurrentCriteria(mCriteria);
    }

    // open directly the offer passed in the launching intent, then consume the extra
    if (getActivity() != null
            && getActivity().getIntent() != null
            && getActivity().getIntent().hasExtra("OFFER")) {
      Intent intent = new Intent(getActivity(), OfferActivity.class);
      intent.putExtra("OFFER", getActivity().getIntent().getStringExtra("OFFER"));
      startActivity(intent);
      // Removing the extra keeps later searches in this activity from opening the same offer
      // again.
      getActivity().getIntent().removeExtra("OFFER");
    }

    // The candidate id is sent only when a candidate is present; otherwise the search runs with a
    // null id.
    mPresenter.search(mCriteria, CandidateRepository.INSTANCE.candidate == null ? null : CandidateRepository.INSTANCE.candidate.getId());
  }

  /**
   * Search mode constant for this screen, sent to FilterActivity under
   * MainActivity.SELECTED_SEARCH_MODE_KEY.
   */
  public abstract int getSearchMode();

  @Override
  public void showProgress() {
    mProgressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideProgress() {
    // INVISIBLE, not GONE, so the bar keeps its space and the layout does not shift.
    mProgressBar.setVisibility(View.INVISIBLE);
  }

  @Override
  public void showOfferDetail(Offer offer) {
    Intent intent = new Intent(getActivity(), OfferActivity.class);
    // The offer's id goes under the same "OFFER" extra that search() forwards from a launching
    // intent.
    intent.putExtra("OFFER", offer.getId());
    startActivity(intent);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The presenter subscribes on every resume but unsubscribes only in onDestroy.
    mPresenter.subscribe();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mPresenter.unsubscribe();
  }
}
