/*
 * Checks how OfferUtils buckets an offer's distance, including an offer without one, and the
 * shared text it builds: a null offer or one without a usable short URL is rejected with a
 * message, otherwise the text carries the upper-cased title, city and customer name and the URL.
 */
package com.landato.jobhopps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.data.model.Offer;

import org.junit.Test;

public class OfferUtilsTest extends AppTest {

    @Test
    public void distanceRangeLowerBoundsAreInclusive() {
        Offer offer = new Offer();
        assertNull(OfferUtils.getDistanceRange(offer));
        String[] ranges = {"0-5", "0-5", "5-10", "10-25", "25-50", ">50"};
        // Each distance sits on or just under a boundary: 4.99 stays in 0-5 while 5 moves to 5-10,
        // so lower bounds belong to their range and 50 already counts as >50.
        double[] distances = {0, 4.99, 5, 10, 25, 50};
        for (int i = 0; i < distances.length; i++) {
            offer.setDistance(distances[i]);
            assertEquals(ranges[i], OfferUtils.getDistanceRange(offer));
        }
    }

    @Test
    public void sharedTextNeedsOfferAndShortUrl() throws Exception {
        assertEquals("Offer can't be null", error(null));
        assertEquals("Offer URL can't be null", error(offer("")));

        String text = OfferUtils.getSharedText(offer("https://s.example.org/1"), null);
        assertTrue(text.contains("CARISTE À LYON CHEZ ACME"));
        assertTrue(text.contains("https://s.example.org/1"));
    }

    private static Offer offer(String url) {
        // Gson parses leniently here, so unquoted keys and single quotes are accepted; the URL is
        // spliced straight into the JSON text.
        return new Gson().fromJson("{title:'Cariste',city:'Lyon',customer:{name:'Acme'},appShortUrl:'" + url + "'}", Offer.class);
    }

    /**
     * Returns the message of whatever getSharedText throws; fail() throws an AssertionError, which
     * is an Error and not an Exception, so a call that does not throw still fails the test.
     */
    private static String error(Offer offer) {
        try {
            OfferUtils.getSharedText(offer, null);
            fail();
            return null;
        } catch (Exception e) {
            return e.getMessage();
        }
    }
}
