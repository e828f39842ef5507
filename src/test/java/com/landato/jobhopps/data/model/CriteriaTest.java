/*
 * Checks the defaults of Criteria.getBuilder().build(): page 1, limit 100, distance 25, no
 * latitude and no job categories. Also checks that next returns the same object with its page
 * raised from 1 to 2.
 */
package com.landato.jobhopps.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CriteriaTest {

    @Test
    public void builderDefaultsAndNextPage() {
        Criteria criteria = Criteria.getBuilder().build();
        assertEquals(1, criteria.getPage());
        assertEquals(100, criteria.getLimit());
        assertEquals(Integer.valueOf(25), criteria.getDistance());
        assertNull(criteria.getLatitude());
        assertNull(criteria.getJobCategories());

        assertSame(criteria, Criteria.getBuilder().next(criteria));
        assertEquals(2, criteria.getPage());
    }
}
