package com.landato.jobhopps.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MapUtilsTest {

    @Test
    public void boundingBoxIsMinLatMinLonMaxLatMaxLonWithLongitudeWidenedByLatitude() {
        // 110 574 m is one degree of latitude; at 60° a degree of longitude is half as long
        assertArrayEquals(new double[] {59, 0, 61, 4}, MapUtils.getBoundingBox(60, 2, 110574), 1e-4);
    }
}
