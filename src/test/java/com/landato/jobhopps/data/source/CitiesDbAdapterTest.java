/*
 * Checks CitiesDbAdapter.getMatchingCities on the bundled city data. It compares the zip codes of
 * the returned rows, in order, for a name prefix, a nickname prefix and a zip prefix, and checks
 * the row counts for no match and for a null filter.
 */
package com.landato.jobhopps.data.source;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;

import com.landato.jobhopps.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CitiesDbAdapterTest extends AppTest {

    @Test
    public void matchesNameNicknameOrZipPrefixOrderedByNickname() {
        // The adapter gets its Context from a plain activity built by Robolectric.
        CitiesDbAdapter adapter = new CitiesDbAdapter(Robolectric.setupActivity(Activity.class));
        // name prefix, any case, trimmed; cities without nickname come first, then by nickname
        assertEquals(Arrays.asList("17000", "76600", "59000", "87000", "69001", "69002", "69003", "69004", "69005",
                "69006", "69007", "69008", "69009"), zips(adapter.getMatchingCities(" l ")));
        // nickname prefix the name does not have
        assertEquals(Arrays.asList("69003"), zips(adapter.getMatchingCities("lyon 3")));
        // zip prefix
        assertEquals(Arrays.asList("69100"), zips(adapter.getMatchingCities("691")));
        assertEquals(0, adapter.getMatchingCities("xyz").getCount());
        // A null filter is accepted and gives 85 rows.
        assertEquals(85, adapter.getMatchingCities(null).getCount());
    }

    private static List<String> zips(Cursor cursor) {
        List<String> zips = new ArrayList<>();
        // An empty cursor yields an empty list, because moveToFirst fails and isAfterLast is
        // already true. getColumnIndexOrThrow throws if the cursor has no zip column.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            zips.add(cursor.getString(cursor.getColumnIndexOrThrow("zip")));
        }
        return zips;
    }
}
