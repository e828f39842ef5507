/*
 * Enum singleton that turns app-level requests about offers, applications and notifications into
 * JobHoppsApi calls. For search it converts a Criteria object into the query arguments, dropping
 * filters that have no effect so that Retrofit leaves them out of the URL. The list calls fix
 * paging to the first 100 items, newest first, and notifications add an optional formatted date.
 */
package com.landato.jobhopps.data.source;

import com.landato.jobhopps.data.model.Application;
import com.landato.jobhopps.data.model.ApplicationsResponse;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.model.NotificationsResponse;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.data.model.SearchResponse;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public enum OfferRepository {
    INSTANCE;

    /**
     * Created once, when the enum is first used, so the Creator's requirements on the application
     * singleton apply at that moment.
     */
    private JobHoppsApi mApi = JobHoppsApi.Creator.newJobHoppsApi();

    public static OfferRepository getInstance() {
        return INSTANCE;
    }

    public Observable<SearchResponse> query(Criteria criteria, String candidateId) {
        // The full-time filter is sent only when exactly one duration is selected: ["true"] gives
        // true and ["false"] gives false, while ["true","false"] or null gives null, so the filter
        // is omitted. parseBoolean yields false for any string other than "true" in any letter
        // case.
        Boolean fulltimeJob = criteria.getJobWeeklyDurations() != null && criteria.getJobWeeklyDurations().size() == 1 ? Boolean.parseBoolean(criteria.getJobWeeklyDurations().get(0)) : null;
        // Contract types are sent whenever at least one is selected.
        List<String> jobContracts = criteria.getJobContracts() != null && !criteria.getJobContracts().isEmpty() ? criteria.getJobContracts() : null;
        // Arguments are positional and must keep the exact order of JobHoppsApi.search's
        // parameters, since several neighbours share the same type.
        return mApi.search(criteria.getPage(), criteria.getLimit(), criteria.getOrderBy(), criteria.getSort(), criteria.getJobCategories(), criteria.getLatitude(), criteria.getLongitude(), criteria.getDistance(), criteria.getLatitudeA(), criteria.getLongitudeA(), criteria.getLatitudeB(), criteria.getLongitudeB(), candidateId, jobContracts, fulltimeJob);
    }

    public Flowable<Offer> getOffer(String id) {
        return mApi.offer(id);
    }

    public Observable<Application> apply(Application application) {
        return mApi.apply(application);
    }

    public Flowable<ApplicationsResponse> getApplications(String candidateId) {
        // Only the first page of 100 applications is requested, sorted by createdDate descending;
        // anything beyond 100 is not fetched.
        return mApi.getApplications(candidateId, 1, 100, "createdDate", "DESC");
    }

    public Flowable<NotificationsResponse> getNotifications(String candidateId, Date lastUseDate) {
        // A null lastUseDate leaves the string null, which Retrofit omits from the query.
        String dateAsString = null;
        if (lastUseDate != null){
            // "HH" is the 24-hour clock; the default time zone and locale are used.
            dateAsString = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(lastUseDate);
        }
        // Uses the same fixed paging and ordering as getApplications.
        return mApi.getNotifications(candidateId, 1, 100, "createdDate", "DESC", dateAsString);
    }

    public Completable shareOffer(String offerId) {
        return mApi.shareOffer(offerId);
    }
}
