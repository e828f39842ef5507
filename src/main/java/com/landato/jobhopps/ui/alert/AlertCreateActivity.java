/*
 * Lets the user name and save a job alert built from search criteria passed in by the launching
 * intent. onCreate reads the Criteria extra, wires the save button and asks the map fragment for
 * its map. onMapReady then draws the search area as a circle whose radius is the criteria
 * distance, and zooms the camera to fit it. Saving copies latitude, longitude, distance and job
 * categories from the same Criteria into an AlertingCriteria, adds the typed name as its title,
 * and sends it to the API under the local candidate's id.
 */
package com.landato.jobhopps.ui.alert;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.SphericalUtil;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.model.Localisation;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.JobHoppsApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AlertCreateActivity extends AppCompatActivity implements OnMapReadyCallback {

    @BindView(R.id.alert_name)
    EditText mNameField;

    private GoogleMap mMap;
    /**
     * Set once in onCreate and read by both the save handler and onMapReady, so it must be
     * assigned before getMapAsync is called.
     */
    private Criteria mCriteria;
    /**
     * The circle now on the map, kept so a later updateMap call can remove it before drawing the
     * next one; null until the first draw.
     */
    private Circle mCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_create);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The launching intent must carry a Serializable extra under the key CRITERIA; an intent
        // with no extras makes getExtras() return null and this line throws.
        mCriteria = (Criteria) getIntent().getExtras().getSerializable("CRITERIA");

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertingCriteria criteria = new AlertingCriteria();

                Localisation localisation = new Localisation();
                localisation.setLatitude(mCriteria.getLatitude());
                localisation.setLongitude(mCriteria.getLongitude());
                localisation.setDistance(mCriteria.getDistance());
                criteria.setLocalisation(localisation);
                criteria.setTitle(mNameField.getText().toString());
                criteria.setJobCategoriesKey(mCriteria.getJobCategories());

                // The request is subscribed on the io scheduler and its completion or error is
                // delivered on the main thread, where a toast tells which; the candidate id comes
                // from the locally stored candidate.
                JobHoppsApi.Creator.newJobHoppsApi()
                        .createAlert(CandidateRepository.INSTANCE.getLocalCandidate(AlertCreateActivity.this).getId(), criteria)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> Toast.makeText(AlertCreateActivity.this, R.string.message_alert_created, Toast.LENGTH_SHORT).show(),
                                t -> Toast.makeText(AlertCreateActivity.this, R.string.error_alert_created, Toast.LENGTH_SHORT).show()
                        );

            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_filter);
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        updateMap(new LatLng(mCriteria.getLatitude(), mCriteria.getLongitude()), mCriteria.getDistance());
    }

    void updateMap(LatLng position, int areaInKm) {

        MarkerOptions markerOptions = new MarkerOptions()
                .position(position);

        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(position);
        // Distance arrives in kilometres while the circle radius is in metres; the product is
        // computed as an int and then widened, so 10 km becomes 10000.0 m.
        double radius = areaInKm * 1000; //convert to meters
        circleOptions.radius(radius);
        circleOptions.fillColor(getResources().getColor(R.color.colorPrimaryTransparent));
        circleOptions.strokeColor(getResources().getColor(R.color.colorPrimary));
        circleOptions.strokeWidth(2);

        // Only one search circle is kept on the map, so the previous one is taken off before the
        // new one is added.
        if (mCircle != null) {
            mCircle.remove();
        }
        // mMap is only set in onMapReady, so updateMap must not run before the map is ready.
        mCircle = mMap.addCircle(circleOptions);

        // The camera is fitted to the square around the circle rather than to the circle itself,
        // with 5 pixels of padding.
        LatLngBounds bounds = toBounds(mCircle.getCenter(), radius);
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));

    }

    /**
     * Builds the north-aligned box that encloses a circle: its corners lie radius times the square
     * root of two from the centre, at heading 225 (southwest) and 45 (northeast). For a 10000 m
     * radius each corner is offset about 14142 m, which puts it roughly 10000 m south and 10000 m
     * west of the centre, and the same distance north and east for the other corner.
     */
    public LatLngBounds toBounds(LatLng center, double radius) {
        double distanceFromCenterToCorner = radius * Math.sqrt(2.0);
        LatLng southwestCorner =
                SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 225.0);
        LatLng northeastCorner =
                SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45.0);
        return new LatLngBounds(southwestCorner, northeastCorner);
    }

}
