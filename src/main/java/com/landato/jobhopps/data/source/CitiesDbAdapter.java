/*
 * Opens the bundled cities database for an Activity and runs prefix searches on city names,
 * nicknames and postal codes. The constructor copies the database from the assets through the
 * helper when it is needed, then opens it. Each query returns a cursor managed by the Activity.
 */
package com.landato.jobhopps.data.source;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * Cities database adapter
 *
 */
public class CitiesDbAdapter {

    private final Activity mActivity;
    private CitiesDatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public CitiesDbAdapter(Activity activity) {
        mActivity = activity;

        mDbHelper = new CitiesDatabaseHelper(activity);


        try {
            // A copy failure is only printed here; the constructor still goes on to open the
            // database.
            mDbHelper.createDataBase();

        } catch (IOException e) {
            e.printStackTrace();
        }
        mDb = mDbHelper.getWritableDatabase();
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Return a Cursor over the cities matching the query, or over all cities if the query is null
     */
    public Cursor getMatchingCities(String query) throws SQLException {
        // id is renamed _id because Android cursor adapters require a column with that name.
        String select = "SELECT id as _id, name, nickname, zip, gps_coordinates FROM cities";
        // Builds a prefix pattern, for example " par " becomes "par%", which matches any name,
        // nickname or zip starting with "par".
        String filter = (query == null) ? "" : query.trim() + "%";
        // A null query selects every row with no WHERE clause and no ORDER BY.
        String where = (query == null) ? select : select + " WHERE name LIKE ? OR " + " nickname LIKE ? OR " + " zip LIKE ? ORDER BY nickname ASC, name ASC, zip ASC";
        String[] whereArgs = (query == null) ? null : new String[]{filter, filter, filter};

        try {
            Cursor cursor = mDb.rawQuery(where, whereArgs);
            if (cursor != null) {
                // The Activity takes over the cursor's lifecycle, so callers should not close it
                // themselves.
                mActivity.startManagingCursor(cursor);
                cursor.moveToFirst();
                return cursor;
            }
            return null;

        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
    }
}
