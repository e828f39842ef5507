package com.landato.jobhopps.data.source;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cities database helper
 */
public class CitiesDatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "cities";
    private static final int DATABASE_VERSION = 1;
    private static final String DB_NAME = "cities.db";

    private Context mContext;

    public CitiesDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase(mContext, DB_NAME);

        // If the database does not exist, copy it from the assets.
        if (!dbExist) {
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
                throw new Error("Error copying database");
            }
        }
    }

    private boolean checkDataBase(Context context, String dbName) {
        File file = new File(context.getDatabasePath(dbName).getPath());
        Log.d("CHECKDATABASE", "DB Path is " + file.getPath());
        //JUST IN CASE the DB happens to be empty, only consider it valid if size is larger than 1MB
        if (file.exists() && file.length() > (1024 * 1024)) {
            return true;
        }
        Log.d("CHECKDATABASE", "DB does not exists : " + file.getPath());
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            file.getParentFile().mkdirs();
            parentFile.mkdirs();
        }
        return false;
    }

    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open(DB_NAME);
        File file = new File(mContext.getDatabasePath(DB_NAME).getPath());
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(file);
        //transfer bytes from the input files to the output file
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close and clear the streams
        myOutput.flush();
        try {
            myOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            myInput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.disableWriteAheadLogging();
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.disableWriteAheadLogging();
        super.onOpen(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        db.disableWriteAheadLogging();
        super.onOpen(db);
    }
}
