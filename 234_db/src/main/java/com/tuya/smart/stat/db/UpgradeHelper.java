package com.tuya.smart.stat.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Brings the statistics database from an older version to the current one. Version 1 is the only
 * schema so far, so an upgrade makes sure its table exists.
 */
public class UpgradeHelper {
    private final SQLiteDatabase db;
    private final int oldVersion;
    private final int newVersion;

    public UpgradeHelper(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.db = db;
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    public void exec() {
        if (oldVersion < newVersion) {
            db.execSQL(LDb.SQL_CREATE_TABLE);
        }
    }
}
