/*
 * Queries the local ApiServer through OfferRepository.INSTANCE. It checks total counts for
 * contract and weekly-duration filters on default criteria, and notification counts for a
 * signed-in candidate's alert with and without a since date.
 */
package com.landato.jobhopps.data.source;

import static org.junit.Assert.assertEquals;

import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.model.Criteria;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class OfferRepositoryTest extends AppTest {

    @Test
    public void contractsFilterWhenAnyAndWeeklyDurationOnlyWhenSingle() {
        assertEquals(6, total(Collections.singletonList("CDI"), null));
        assertEquals(13, total(Arrays.asList("CDI", "CDD"), null));
        assertEquals(10, total(null, Collections.singletonList("false")));
        assertEquals(22, total(null, Collections.singletonList("true")));
        // The two single-value totals add up to the total with both values: 10 + 22 = 32.
        assertEquals(32, total(null, Arrays.asList("true", "false")));
    }

    @Test
    public void notificationsSinceAnAfternoonDateLeaveOutEarlierOffers() {
        Candidate candidate = signIn("0600000001");
        AlertingCriteria alert = new AlertingCriteria();
        alert.setJobCategoriesKey(Collections.singletonList("RESTAURATION"));
        // blockingAwait waits for the alert to exist before notifications are requested.
        CandidateRepository.INSTANCE.createAlert(candidate, alert).blockingAwait();
        // an hour after the newest matching offer (noon UTC): an afternoon hour on the 24-hour clock
        Date since = new Date(OfferRepository.INSTANCE.getOffer("4801").blockingFirst().getCreatedDate() + 3600000);
        // One hour (3600000 ms) after offer 4801 was created no offer counts, while with no date 5
        // do.
        assertEquals(0, OfferRepository.INSTANCE.getNotifications(candidate.getId(), since).blockingFirst().getNumTotal());
        assertEquals(5, OfferRepository.INSTANCE.getNotifications(candidate.getId(), null).blockingFirst().getNumTotal());
    }

    private static int total(List<String> contracts, List<String> durations) {
        Criteria criteria = Criteria.getBuilder().build();
        criteria.setJobContracts(contracts);
        criteria.setJobWeeklyDurations(durations);
        // The getNumTotal of the first emitted result is the count the assertions above compare.
        return OfferRepository.INSTANCE.query(criteria, null).blockingFirst().getNumTotal();
    }
}
