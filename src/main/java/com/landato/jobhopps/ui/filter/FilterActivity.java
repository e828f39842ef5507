/*
 * A filter screen where the user builds the job search criteria that is shared through
 * ApplicationContext. Three multi-choice dialogs set job categories, contract types and weekly
 * durations. A city autocomplete or the device location sets a map centre, and a seek bar sets the
 * search radius in kilometres. After each change the single Criteria object is changed in place,
 * stored back with setCurrentCriteria, and passed to presenter.count. The presenter reports back
 * through showCount, which sets the apply button that sends the criteria to MainActivity. Map
 * drawing waits for onMapReady.
 */
package com.landato.jobhopps.ui.filter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.maps.android.SphericalUtil;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.Config;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.model.Repo;
import com.landato.jobhopps.data.model.RepoItem;
import com.landato.jobhopps.ui.BaseActivity;
import com.landato.jobhopps.ui.filter_list.FilterListActivity;
import com.landato.jobhopps.ui.main.MainActivity;
import com.landato.jobhopps.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view half of the filter contract and as the map-ready callback; the presenter
 * answers count requests through showCount, showProgress and hideProgress.
 */
public class FilterActivity extends BaseActivity implements FilterContract.View, OnMapReadyCallback {

    ActionBar mActionBar;
    boolean isNavigationHide = false;
    boolean isSearchBarHide = false;
    /**
     * Built in onCreate with this activity as both view and context; the activity calls its count,
     * createAlert, getMatchingCities and unsubscribe methods.
     */
    FilterContract.Presenter mPresenter;
    @BindView(R.id.btn_job_categories) Button mJobCategoriesButton;
    @BindView(R.id.btn_job_contract) Button mJobContractButton;
    @BindView(R.id.btn_job_weekly_duration) Button mJobWeeklyDurationButton;
    @BindView(R.id.btn_apply_filter) Button mApplyFilterButton;
    @BindView(R.id.sb_distance) SeekBar mDistanceSeekBar;
    @BindView(R.id.tv_distance) TextView mDistanceTextView;
    @BindView(R.id.iv_my_location) ImageView mMyLocationImageView;


    /**
     * The same object that ApplicationContext returns; edits change it in place and then hand it
     * back with setCurrentCriteria, so both always refer to the latest state.
     */
    Criteria mCriteria;
    /**
     * Keeps the int default 0 unless the launching intent carries the search-mode key; it is
     * forwarded unchanged to FilterListActivity and MainActivity.
     */
    int searchMode;
    ApplicationContext mApplicationContext = ApplicationContext.getInstance();
    private GoogleMap mMap;
    private Circle mCircle;
    /**
     * Labels shown in the dialogs; for each list the values, keys and selected flags are parallel
     * arrays, so index i in all three refers to the same referential item.
     */
    private String[] mJobCategorieValues;
    private String[] mJobContractValues;
    private String[] mJobWeeklyDurationValues;
    boolean[] mJobCategoriesSelectedItems;
    boolean[] mJobContractSelectedItems;
    boolean[] mJobWeeklyDurationSelectedItems;
    String[] mJobCategorieKeys;
    String[] mJobContractKeys;
    String[] mJobWeeklyDurationKeys;
    private AutoCompleteTextView mCityNameView;
    /**
     * Last count received in showCount, later used as the result limit; it stays 0 until the
     * presenter reports a first count.
     */
    private int mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        Toolbar toolbar = findViewById(R.id.tb_main);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        setSupportActionBar(toolbar);
        this.mActionBar = getSupportActionBar();
        this.mActionBar.setTitle(R.string.title_filter);
        this.mActionBar.setDisplayHomeAsUpEnabled(true);

        ButterKnife.bind(this);

        mPresenter = new FilterPresenter(this, this);

        // Must be non-null here, because setJobCategoriesCount and the three init methods read its
        // lists straight away.
        mCriteria = mApplicationContext.getCurrentCriteria();

        setJobCategoriesCount();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_filter);
        // onMapReady runs later, so mMap and mCircle stay null until then and the seek bar
        // listener checks for that.
        mapFragment.getMapAsync(this);

        mApplyFilterButton.setOnClickListener((View view) -> {
            applyFilter();
        });

        // These must run after mCriteria is read, because they compare against its lists, and
        // before any dialog opens, because the button handlers clone the arrays they fill.
        initCategories();
        initContracts();
        initWeeklyDurations();

        mJobCategoriesButton.setOnClickListener((View view) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(FilterActivity.this);

            // The dialog ticks and unticks in the array itself; Cancel restores this copy.
            final boolean[] selectedBefore = mJobCategoriesSelectedItems.clone();
            // ajouter une liste de choix et ses actions
            builder.setMultiChoiceItems(mJobCategorieValues, mJobCategoriesSelectedItems, new DialogInterface.OnMultiChoiceClickListener() {
                // Nothing happens per tick; the OK handler reads the whole array when it is
                // pressed.
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                }
            });

            // ajouter les boutons d'action Ok et Annuler
            builder.setCancelable(false);
            // With the dialog not cancelable, back and outside taps do nothing, so every edit ends
            // in OK, which commits it, or Cancel, which restores the copy.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Turns ticks into keys by index, e.g. flags [true, false, true] over keys
                    // [k0, k1, k2] give the list [k0, k2].
                    List<String> selectedCategorieKeys = new ArrayList<>();
                    for (int index = 0; index < mJobCategoriesSelectedItems.length; index++) {
                        if (mJobCategoriesSelectedItems[index]) {
                            selectedCategorieKeys.add(mJobCategorieKeys[index]);
                        }
                    }
                    mCriteria.setJobCategories(selectedCategorieKeys);
                    mApplicationContext.setCurrentCriteria(mCriteria);
                    // An empty pick stores an empty list in the criteria but re-ticks every dialog
                    // item, so the next opening shows all selected; the button text falls back to
                    // the all-categories label because the count is 0.
                    if (selectedCategorieKeys.isEmpty()) {
                        resetSelectCategories();
                    }
                    // Only the categories button shows a count; the contract and duration handlers
                    // do not change button text.
                    setJobCategoriesCount();
                    // Each confirmed change asks for a fresh offer count, which arrives later
                    // through showCount.
                    mPresenter.count(mCriteria);
                }
            });

            builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The array the dialog just edited is dropped; the next opening clones this
                    // restored array instead.
                    mJobCategoriesSelectedItems = selectedBefore;
                }
            });

            // créer la boite de dialogue
            AlertDialog dialog = builder.create();

            // afficher
            dialog.show();
        });

        mJobContractButton.setOnClickListener((View view) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(FilterActivity.this);

            // The dialog ticks and unticks in the array itself; Cancel restores this copy.
            final boolean[] selectedBefore = mJobContractSelectedItems.clone();
            // ajouter une liste de choix et ses actions
            builder.setMultiChoiceItems(mJobContractValues, mJobContractSelectedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                }
            });

            // ajouter les boutons d'action Ok et Annuler
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    List<String> selectedContractKeys = new ArrayList<>();
                    for (int index = 0; index < mJobContractSelectedItems.length; index++) {
                        if (mJobContractSelectedItems[index]) {
                            selectedContractKeys.add(mJobContractKeys[index]);
                        }
                    }
                    // Same flow as the categories OK handler, applied to contract keys.
                    mCriteria.setJobContracts(selectedContractKeys);
                    mApplicationContext.setCurrentCriteria(mCriteria);
                    if (selectedContractKeys.isEmpty()) {
                        resetSelectContracts();
                    }
                    mPresenter.count(mCriteria);
                }
            });

            builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mJobContractSelectedItems = selectedBefore;
                }
            });

            // créer la boite de dialogue
            AlertDialog dialog = builder.create();

            // afficher
            dialog.show();
        });

        mJobWeeklyDurationButton.setOnClickListener((View view) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(FilterActivity.this);

            // The dialog ticks and unticks in the array itself; Cancel restores this copy.
            final boolean[] selectedBefore = mJobWeeklyDurationSelectedItems.clone();
            // ajouter une liste de choix et ses actions
            builder.setMultiChoiceItems(mJobWeeklyDurationValues, mJobWeeklyDurationSelectedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                }
            });

            // ajouter les boutons d'action Ok et Annuler
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    List<String> selectedWeeklyDurationKeys = new ArrayList<>();
                    for (int index = 0; index < mJobWeeklyDurationSelectedItems.length; index++) {
                        if (mJobWeeklyDurationSelectedItems[index]) {
                            selectedWeeklyDurationKeys.add(mJobWeeklyDurationKeys[index]);
                        }
                    }
                    // Same flow as the categories OK handler, applied to weekly-duration keys.
                    mCriteria.setJobWeeklyDurations(selectedWeeklyDurationKeys);
                    mApplicationContext.setCurrentCriteria(mCriteria);
                    if (selectedWeeklyDurationKeys.isEmpty()) {
                        resetSelectWeeklyDurations();
                    }
                    mPresenter.count(mCriteria);

                }
            });

            builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mJobWeeklyDurationSelectedItems = selectedBefore;
                }
            });

            // créer la boite de dalogue
            AlertDialog dialog = builder.create();

            // afficher
            dialog.show();
        });

// Find the AutoCompleteTextView reference
        mCityNameView = findViewById(R.id.actv_cities);

// Create & configure the Adapter of AutoCompleteTextView
        ItemAutoTextAdapter adapter = new ItemAutoTextAdapter(mPresenter);
        // One adapter both supplies the suggestion rows and reacts when a row is picked.
        mCityNameView.setAdapter(adapter);
        mCityNameView.setOnItemClickListener(adapter);

        // The bar works in whole kilometres; this progress is set before the listener is attached,
        // so it does not update the label or the circle.
        mDistanceSeekBar.setMax(Config.getSearchMaxRadiusInKms());
        mDistanceSeekBar.setProgress(Config.getSearchDefaultRadiusInKms());
        mDistanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChanged = progress;
                mDistanceTextView.setText(getString(R.string.filter_label_rayon, progress));

                // The seek bar is in kilometres and the map circle in metres, so 25 on the bar
                // becomes a 25000 m radius. mCircle and mMap are only set once updateMap has run
                // from onMapReady; until then only the label changes.
                if (mCircle == null) return;
                // Dragging only resizes the existing circle and refits the camera; mCriteria is
                // written only when the thumb is released.
                mCircle.setRadius(progress * 1000);
                LatLngBounds bounds = toBounds(mCircle.getCenter(), progress * 1000);
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb rebuilds the circle around the stored criteria point, which
                // also writes the distance into mCriteria and triggers a new count; dragging alone
                // only redraws. Before the map is ready there is no circle to rebuild.
                if (mMap == null) return;
                updateMap(new LatLng(mCriteria.getLatitude(), mCriteria.getLongitude()), mDistanceSeekBar.getProgress());
            }
        });

        // The location button stays visible only when isUserLocationGranted returns true.
        if (!isUserLocationGranted()) {
            mMyLocationImageView.setVisibility(View.GONE);
        }
        mMyLocationImageView.setOnClickListener((View view) -> {
            // The city text is cleared because the circle now follows the device location rather
            // than a typed city.
            mCityNameView.setText("");
            mCriteria.setDistance(mDistanceSeekBar.getProgress());
            // updateMap writes the centre and distance into mCriteria again and triggers a count.
            updateMap(ApplicationContext.getInstance().getCurrentLocation(), mCriteria.getDistance());
        });

        NestedScrollView nestedScroll = findViewById(R.id.nested_scroll_view);
        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Upward scrolling shows the bar and downward scrolling hides it; equal positions
                // change nothing.
                if (scrollY < oldScrollY) { // up
                    animateSearchBar(false);
                }
                if (scrollY > oldScrollY) { // down
                    animateSearchBar(true);
                }
            }
        });



        // rwcup data passés en main activité par la suite, (use en param)
        if (getIntent() != null && getIntent().hasExtra(MainActivity.SELECTED_SEARCH_MODE_KEY)) {
            // The map mode is the fallback only when the extra exists but is not readable as an
            // int.
            searchMode = getIntent().getIntExtra(MainActivity.SELECTED_SEARCH_MODE_KEY, MainActivity.SEARCH_MODE_MAP);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the last city suggestions and detaches the presenter when the activity is
        // destroyed.
        ((CursorAdapter) mCityNameView.getAdapter()).changeCursor(null);
        mPresenter.unsubscribe();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        // Returning true shows the menu; it is built again each time showCount calls
        // invalidateOptionsMenu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_save:
                showAddAlertDialog();
                return true;
            case R.id.action_list:
                Intent intent = new Intent(this, FilterListActivity.class);
                // The search mode is passed on so the list screen can carry it forward.
                intent.putExtra(MainActivity.SELECTED_SEARCH_MODE_KEY, searchMode);
                startActivity(intent);
                return true;
            case android.R.id.home:
                // The toolbar arrow behaves like the back key.
                super.onBackPressed();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showAddAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_add_alert, null);
        builder.setView(view);

        final EditText edt = view.findViewById(R.id.edit1);

        builder.setTitle("Créer une Alerte");
        builder.setMessage("Saisir le titre de l'alerte");

        // Set up the buttons
        builder.setPositiveButton("Créer", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The typed title is passed as is, even when empty, together with the current
                // criteria.
                mPresenter.createAlert(FilterActivity.this, edt.getText().toString(), mCriteria);
            }
        });
        builder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    final void setJobCategoriesCount() {
        int count = mCriteria.getJobCategories() == null ? 0 : mCriteria.getJobCategories().size();
        // For example, three stored keys give the plural string built with 3, while a null or
        // empty list gives the all-categories label.
        String buttonText = count == 0 ? getString(R.string.filter_all_categories) : getResources().getQuantityString(R.plurals.filter_categories_count, count, count);
        mJobCategoriesButton.setText(buttonText);
    }

    private void initCategories() {
        Repo jobCategories = ApplicationContext.getInstance().getReferential().getJobCategories();
        // Arrays are sized from the referential on each call, so their lengths always match its
        // item count.
        int size = jobCategories.getValues().size();
        mJobCategorieKeys = new String[size];
        mJobCategorieValues = new String[size];
        mJobCategoriesSelectedItems = new boolean[size];
        // Everything starts ticked and the loop only unticks items. A null criteria list leaves
        // all items ticked, and a non-null list unticks every key it lacks. An empty non-null list
        // therefore unticks every item.
        resetSelectCategories();
        for (int i = 0; i < size; i++) {
            RepoItem item = jobCategories.getValues().get(i);
            mJobCategorieKeys[i] = item.getKey();
            mJobCategorieValues[i] = item.getValue();
            // contains compares whole keys, so a stored key the referential no longer has simply
            // matches nothing.
            if (mCriteria.getJobCategories() != null && !mCriteria.getJobCategories().contains(item.getKey())) {
                mJobCategoriesSelectedItems[i] = false;
            }
        }
    }

    final void resetSelectCategories() {
        // Used both at setup and when OK leaves nothing ticked, where it shows the whole list as
        // selected again.
        for (int i = 0; i < mJobCategoriesSelectedItems.length; i++) {
            mJobCategoriesSelectedItems[i] = true;
        }
    }

    private void initContracts() {
        Repo employmentContractTypes = ApplicationContext.getInstance().getReferential().getEmploymentContractTypes();
        int size = employmentContractTypes.getValues().size();
        mJobContractKeys = new String[size];
        mJobContractValues = new String[size];
        mJobContractSelectedItems = new boolean[size];
        resetSelectContracts();
        for (int i = 0; i < size; i++) {
            RepoItem item = employmentContractTypes.getValues().get(i);
            mJobContractKeys[i] = item.getKey();
            mJobContractValues[i] = item.getValue();
            // Same tick rule as initCategories, applied to contract keys.
            if (mCriteria.getJobContracts() != null && !mCriteria.getJobContracts().contains(item.getKey())) {
                mJobContractSelectedItems[i] = false;
            }
        }
    }

    final void resetSelectContracts() {
        for (int i = 0; i < mJobContractSelectedItems.length; i++) {
            mJobContractSelectedItems[i] = true;
        }
    }

    private void initWeeklyDurations() {
        Repo weeklyDuration = ApplicationContext.getInstance().getReferential().getWeeklyDuration();
        int size = weeklyDuration.getValues().size();
        mJobWeeklyDurationKeys = new String[size];
        mJobWeeklyDurationValues = new String[size];
        mJobWeeklyDurationSelectedItems = new boolean[size];
        resetSelectWeeklyDurations();
        for (int i = 0; i < size; i++) {
            RepoItem item = weeklyDuration.getValues().get(i);
            mJobWeeklyDurationKeys[i] = item.getKey();
            mJobWeeklyDurationValues[i] = item.getValue();
            // Same tick rule as initCategories, applied to weekly-duration keys.
            if (mCriteria.getJobWeeklyDurations() != null && !mCriteria.getJobWeeklyDurations().contains(item.getKey())) {
                mJobWeeklyDurationSelectedItems[i] = false;
            }
        }
    }

    final void resetSelectWeeklyDurations() {
        for (int i = 0; i < mJobWeeklyDurationSelectedItems.length; i++) {
            mJobWeeklyDurationSelectedItems[i] = true;
        }
    }

    /**
     * Builds a square box that fully holds a circle, so the camera can fit the whole radius on
     * screen.
     */
    public LatLngBounds toBounds(LatLng center, double radiusInMeters) {
        // The corner of a square around a circle lies radius times root two from the centre. A
        // 10000 m radius puts the corners about 14142 m away at headings 225 and 45 degrees. Each
        // corner is then about 10 km south and west, or north and east, of the centre.
        double distanceFromCenterToCorner = radiusInMeters * Math.sqrt(2.0);
        LatLng southwestCorner = SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 225.0);
        LatLng northeastCorner = SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45.0);
        return new LatLngBounds(southwestCorner, northeastCorner);
    }

    private void applyFilter() {
        Intent intentList = new Intent(this, MainActivity.class);
        // The limit is the last count reported; if no count has arrived yet it is 0.
        mCriteria.setLimit(mCount);

        Bundle bundle = new Bundle();
        // Criteria goes through the bundle as a Serializable under the key CRITERIA, so the
        // receiving screen must read that same key.
        bundle.putSerializable("CRITERIA", mCriteria);
        bundle.putInt(MainActivity.SELECTED_SEARCH_MODE_KEY, searchMode);

        intentList.putExtras(bundle);
        startActivity(intentList);
        // Closing this screen means back from MainActivity does not return to the filter.
        finish();
    }

    @Override
    public void showCount(int count) {
        mCount = count;
        // Rebuilds the options menu through onCreateOptionsMenu.
        invalidateOptionsMenu();
        // A zero count disables the apply button so an empty result cannot be opened; any other
        // count shows the plural label and enables it.
        if (count == 0) {
            mApplyFilterButton.setText(R.string.filter_no_offers);
            mApplyFilterButton.setClickable(false);
        } else {
            mApplyFilterButton.setText(getResources().getQuantityString(R.plurals.filter_see_offers_counted, count, count));
            mApplyFilterButton.setClickable(true);
        }
    }

    @Override
    public void showProgress() {
        // While a count is pending the button is disabled and shows the generic label.
        mApplyFilterButton.setClickable(false);
        mApplyFilterButton.setText(R.string.filter_see_offers);
    }

    @Override
    public void hideProgress() {
        // Only re-enables the button; its text stays as showProgress set it until showCount
        // replaces it.
        mApplyFilterButton.setClickable(true);
    }

    // Effacer les infos de la vue
    public void clear(View view) {
        // Only the text field and the distance controls change; the map circle and mCriteria keep
        // their last centre and radius.
        mCityNameView.setText("");
        hideDistance();
    }

    // Affiche rayon autour du point
    private void showDistance(int distance) {
        mDistanceSeekBar.setVisibility(View.VISIBLE);
        mDistanceTextView.setVisibility(View.VISIBLE);
        mDistanceTextView.setText(getString(R.string.filter_label_rayon, distance));
        // setProgress calls the seek bar listener when the value changes, which resizes the
        // current circle and refits the camera.
        mDistanceSeekBar.setProgress(distance);
    }

    // Cache rayon autour du point
    private void hideDistance() {
        // INVISIBLE keeps the controls' space in the layout, so nothing around them shifts.
        mDistanceSeekBar.setVisibility(View.INVISIBLE);
        mDistanceTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Supplies city suggestions from a cursor for the autocomplete field and moves the map to the
     * city that is picked.
     */
    class ItemAutoTextAdapter extends CursorAdapter implements AdapterView.OnItemClickListener {

        private FilterContract.Presenter mPresenter;

        ItemAutoTextAdapter(FilterContract.Presenter presenter) {
            // Starts with no cursor; AutoCompleteTextView filtering calls
            // runQueryOnBackgroundThread and swaps in each new result cursor.
            super(FilterActivity.this, null, FLAG_REGISTER_CONTENT_OBSERVER);
            mPresenter = presenter;
        }

        @Override
        public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
            // A query provider, when one is set, takes precedence over the presenter.
            if (getFilterQueryProvider() != null) {
                return getFilterQueryProvider().runQuery(constraint);
            }
            // A null constraint is passed on as null rather than as an empty string.
            return mPresenter.getMatchingCities((constraint != null ? constraint.toString() : null));
        }

        @Override
        public String convertToString(Cursor cursor) {
            // The cursor must have the name, nickname and zip columns; getColumnIndexOrThrow
            // throws IllegalArgumentException if any is missing.
            final int columnIndex = cursor.getColumnIndexOrThrow("name");
            final int columnNickname = cursor.getColumnIndexOrThrow("nickname");
            final int columnIndexZip = cursor.getColumnIndexOrThrow("zip");
            final String str;
            // A non-empty nickname wins over the name. For example, name X, an empty nickname and
            // zip 12345 give "X (12345)".
            if (TextUtils.isEmpty(cursor.getString(columnNickname))) {
                str = cursor.getString(columnIndex) + " (" + cursor.getString(columnIndexZip) + ")";
            } else {
                str = cursor.getString(columnNickname) + " (" + cursor.getString(columnIndexZip) + ")";
            }
            return str;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The row shows the same text that the field receives on selection; the cast relies on
            // the one-line layout from newView having a TextView root.
            final String str = convertToString(cursor);
            ((TextView) view).setText(str);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            return inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            // The column holds "latitude,longitude"; for example "45.5,4.8" becomes LatLng(45.5,
            // 4.8). Text without a comma makes the second index fail, and a value that is not a
            // number makes parseDouble throw.
            String coordinates = cursor.getString(cursor.getColumnIndexOrThrow("gps_coordinates"));
            String[] latlng = coordinates.split(",");
            LatLng location = new LatLng(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]));
            // The radius comes from the seek bar, so picking a city keeps the distance the user
            // chose.
            updateMap(location, mDistanceSeekBar.getProgress());
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Missing coordinates fall back to the device location, and a missing distance to the
        // configured default.
        if (mCriteria.getLatitude() == null || mCriteria.getLongitude() == null) {
            mCriteria.setLocation(ApplicationContext.getInstance().getCurrentLocation());
        }
        if (mCriteria.getDistance() == null) {
            mCriteria.setDistance(Config.getSearchDefaultRadiusInKms());
        }
        // Both coordinates and the distance are set by this point, so the unboxing in this call
        // has values to work with.
        updateMap(new LatLng(mCriteria.getLatitude(), mCriteria.getLongitude()), mCriteria.getDistance());
    }

    void updateMap(LatLng location, int distance) {
        // A zero distance would draw an empty circle, so it is replaced by the configured default.
        if (distance == 0) {
            distance = Config.getSearchDefaultRadiusInKms();
        }
        ActivityUtils.hideKeyboard(this);
        MarkerOptions markerOptions = new MarkerOptions().position(location);

        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(location);
        // Kilometres to metres: a distance of 25 gives a 25000 m radius.
        circleOptions.radius(1000 * distance);
        circleOptions.fillColor(getResources().getColor(R.color.colorPrimaryTransparent));
        circleOptions.strokeColor(getResources().getColor(R.color.colorPrimary));
        circleOptions.strokeWidth(2);

        // Removing the previous circle keeps exactly one circle on the map.
        if (mCircle != null) {
            mCircle.remove();
        }

        mCircle = mMap.addCircle(circleOptions);

        // Fits the camera to the square around the circle, with 5 pixels of padding.
        LatLngBounds bounds = toBounds(mCircle.getCenter(), circleOptions.getRadius());
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));


        // showDistance may call the seek bar listener, which redraws the circle just added at the
        // same radius.
        showDistance(distance);
        mCriteria.setLatitude(location.latitude);
        mCriteria.setLongitude(location.longitude);
        mCriteria.setDistance(distance);

        // Only the centre and distance set above remain as the location part of the criteria; both
        // coordinate pairs are cleared.
        mCriteria.setLatitudeA(null);
        mCriteria.setLongitudeA(null);
        mCriteria.setLatitudeB(null);
        mCriteria.setLongitudeB(null);

        mApplicationContext.setCurrentCriteria(mCriteria);
        // Storing the criteria before counting keeps ApplicationContext in step with what is being
        // counted.
        mPresenter.count(mCriteria);
    }

    private void animateNavigation(final boolean hide) {
        BottomNavigationView navigation = findViewById(R.id.bb_main);

        if (isNavigationHide && hide) return;
        if (!isNavigationHide && !hide) return;

        isNavigationHide = hide;
        int moveY = hide ? (2 * navigation.getHeight()) : 0;
        navigation.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }

    /**
     * Slides the search bar out of view or back, tracking its state in isSearchBarHide.
     */
    private void animateSearchBar(final boolean hide) {
        View searchBar = findViewById(R.id.ab_main);

        // The flag makes repeated calls in the same direction do nothing, so one scroll does not
        // restart the animation on every event.
        if (isSearchBarHide && hide) return;
        if (!isSearchBarHide && !hide) return;

        isSearchBarHide = hide;
        // Hiding moves the bar up by twice its height after a 100 ms delay over 300 ms; showing
        // moves it back to 0.
        int moveY = hide ? -(2 * searchBar.getHeight()) : 0;
        searchBar.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }


}
