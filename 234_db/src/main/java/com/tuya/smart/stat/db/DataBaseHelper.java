/*
 * Lazily creates one SQLiteOpenHelper for the SDK's application context and shares a single
 * writable database among callers through a reference count. Callers pair each openDatabase with a
 * closeDatabase, and the database is closed when the count reaches zero and reopened by the next
 * openDatabase. A new database file gets the log table from LDb's statement, and version increases
 * are handed to UpgradeHelper.
 */
package com.tuya.smart.stat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.concurrent.atomic.AtomicInteger;

public class DataBaseHelper extends SQLiteOpenHelper {

    private final static String TAG = "DataBaseHelper";

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "syteno_l";

    private static DataBaseHelper DBHelper;

    private static SQLiteDatabase mDatabase;

    /**
     * Number of callers currently holding the database: openDatabase adds one and closeDatabase
     * removes one.
     */
    private volatile AtomicInteger mReference = new AtomicInteger(0);

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Checks for null again after taking the class lock, so a thread that waited for the lock does
     * not build a second helper once another thread has made one.
     */
    public static DataBaseHelper getInstance() {
        if (null == DBHelper) {
            synchronized (DataBaseHelper.class) {
                if (null == DBHelper) {
                    DBHelper = new DataBaseHelper(TuyaSdk.getApplication());
                }
            }
        }
        return DBHelper;
    }

    /**
     * Closes the helper and clears the singleton, so the next getInstance builds a new helper.
     */
    public static void destroyInstance() {
        if (DBHelper != null) {
            DBHelper.close();
            DBHelper = null;
        }
    }

    /**
     * Reopens through getWritableDatabase when nothing is held or the database was closed, then
     * counts the caller; for example, two opens and one close leave the count at 1 and the
     * database open.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = getWritableDatabase();
        }
        mReference.incrementAndGet();
        return mDatabase;
    }

    // Closes the shared database once the last user has released it
    public void closeDatabase() {
        mReference.decrementAndGet();
        if (mReference.get() == 0 && mDatabase != null) {
            synchronized (DataBaseHelper.class) {
                // Checks again after taking the lock, because the count may have changed while
                // this thread waited.
                if (mReference.get() == 0 && mDatabase != null) {
                    mDatabase.close();
                    mDatabase = null;
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL(LDb.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when DATABASE_VERSION is higher than the version stored in the file.
        new UpgradeHelper(db, oldVersion, newVersion).exec();
    }

    /**
     * The empty override replaces the base behaviour, which throws, so opening an older version
     * leaves the schema untouched.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
