/*
 * Checks that adding the same application id twice keeps the first time given: 1000, not 2000.
 */
package com.landato.jobhopps;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApplicationContextTest extends AppTest {

    @Test
    public void addApplicationIdKeepsTheFirstApplyTime() {
        ApplicationContext context = ApplicationContext.getInstance();
        context.addApplicationId("4801", 1000L);
        context.addApplicationId("4801", 2000L);
        assertEquals(Long.valueOf(1000L), context.getApplicationIdList().get("4801"));
    }
}
