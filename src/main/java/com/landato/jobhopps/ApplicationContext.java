/*
 * Holds process-wide session state in one eagerly created singleton: search criteria, device and
 * user locations, phone number, access token, cached referential data and a map of job ids to
 * apply times. Getters supply fallbacks where a value is unset. None of the accessors are
 * synchronized.
 */
package com.landato.jobhopps;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.model.Referential;
import com.landato.jobhopps.data.source.ReferentialRepository;

import java.util.HashMap;
import java.util.Map;

public class ApplicationContext {

    /**
     * Created when the class loads. Together with the private constructor, this makes it the only
     * instance.
     */
    private static final ApplicationContext INSTANCE = new ApplicationContext();

    private LatLng mCurrentLocation;
    private LatLng mUserLocation;
    private String mPhoneNumber;
    /**
     * Maps each job id to the time it was applied for. Only the first time recorded for an id is
     * kept.
     */
    private Map<String, Long> mApplicationIdList = new HashMap<>();

    private String accessToken;
    private Referential mReferential;

    /**
     * Starts as an empty built criteria, so getCurrentCriteria returns non-null until a caller
     * sets null.
     */
    private Criteria mCurrentCriteria = Criteria.getBuilder().build();

    public Criteria getCurrentCriteria() {
        return mCurrentCriteria;
    }

    public void setCurrentCriteria(Criteria currentCriteria) {
        mCurrentCriteria = currentCriteria;
    }

    private ApplicationContext() {
    }

    public static ApplicationContext getInstance() {
        return INSTANCE;
    }

    public Referential getReferential() {
        // Loads lazily from local storage on the first call. This goes through
        // JobHoppsApplication.getInstance(), so calling it before that application's onCreate
        // throws NullPointerException. A null result is retried on the next call.
        if (mReferential == null) {
            mReferential = ReferentialRepository.INSTANCE.getLocalReferential(JobHoppsApplication.getInstance().getContext());
        }
        return mReferential;
    }

    public void setReferential(Referential referential) {
        mReferential = referential;
    }

    public LatLng getCurrentLocation() {
        // The fallback is not stored, so a later setCurrentLocation still takes effect.
        if (mCurrentLocation == null) {
            return getDefaultLocation();
        }
        return mCurrentLocation;
    }

    public void setCurrentLocation(Location location) {
        // Keeps only latitude and longitude and drops the other Location data. A null location
        // throws.
        mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());
    }

    public void setCurrentLocation(LatLng location) {
        mCurrentLocation = location;
    }

    /**
     * Has no fallback and returns null until setUserLocation is called.
     */
    public LatLng getUserLocation() {
        return mUserLocation;
    }

    public void setUserLocation(Location location) {
        mUserLocation = new LatLng(location.getLatitude(), location.getLongitude());
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getAccessToken() {
        // Returns the literal "empty" rather than null when no token is set.
        return accessToken == null ? "empty" : accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public LatLng getDefaultLocation() {
        // Builds a new LatLng from fixed coordinates on each call.
        return new LatLng(48.866667, 2.333333);
    }

    /**
     * Returns the live map, so caller edits change the shared state.
     */
    public Map<String, Long> getApplicationIdList() {
        return mApplicationIdList;
    }

    public void addApplicationId(String jobId, Long applyTime) {
        // For duplicates, add("a", 10) followed by add("a", 20) keeps 10.
        if (!mApplicationIdList.containsKey(jobId)) {
            mApplicationIdList.put(jobId, applyTime);
        }
    }

    public void clearApplications() {
        if (mApplicationIdList != null) {
            mApplicationIdList.clear();
        }
    }
}
