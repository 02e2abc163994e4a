/*
 * Provides static read and write methods for table_l, turning LBean objects into ContentValues for
 * inserts and cursor rows back into LBean for queries. Each method gets the shared database from
 * DataBaseHelper.openDatabase and calls closeDatabase in a finally block, which keeps the
 * reference count balanced. Every public method is synchronized on the class, so calls made
 * through this class run one at a time. Exceptions are printed; inserts then return
 * DATABASE_ERROR, and queries return the rows gathered before the failure.
 */
package com.tuya.smart.stat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LSet {

    public static final int DEFAULT_RESULT = 0;

    public static final int DATABASE_ERROR = -1;

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails without
     * throwing; a thrown exception also gives DATABASE_ERROR, which is -1.
     */
    public synchronized static long insertL(LBean LBean) {
        long result;
        ContentValues values = toContentValues(LBean);

        SQLiteDatabase db = DataBaseHelper.getInstance().openDatabase();
        try {
            result = db.insert(LDb.TABLE_L, null, values);

        } catch (Exception e) {
            e.printStackTrace();
            result = DATABASE_ERROR;
        } finally {
            DataBaseHelper.getInstance().closeDatabase();
        }
        return result;
    }

    /**
     * Adds up the row ids of all inserts made inside one transaction; for example, rows given ids
     * 5 and 6 return 11, and an empty list returns 0.
     */
    public synchronized static long insertL(List<LBean> LBeans) {
        long result = DEFAULT_RESULT;
        SQLiteDatabase db = DataBaseHelper.getInstance().openDatabase();
        db.beginTransaction();
        try {
            for (LBean LBean : LBeans) {
                ContentValues values = toContentValues(LBean);
                result += db.insert(LDb.TABLE_L, null, values);
            }
            // Must run before endTransaction for the inserts to commit; after an exception it is
            // skipped, so endTransaction rolls back every insert in the batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = DATABASE_ERROR;
        } finally {
            db.endTransaction();
            DataBaseHelper.getInstance().closeDatabase();
        }
        return result;
    }

    public synchronized static ArrayList<LBean> findAllLBean() {
        // Returns rows with the oldest timestamp first.
        String selectQuery = "SELECT * FROM " + LDb.TABLE_L + " ORDER BY " + LDb.KEY_T + " ASC";
        SQLiteDatabase db = DataBaseHelper.getInstance().openDatabase();
        LBean LBean;
        ArrayList<LBean> PluginBundleBeanArrayList = new ArrayList<LBean>();
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            // moveToFirst returns false for an empty table, which leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    LBean = toLbean(cursor);
                    PluginBundleBeanArrayList.add(LBean);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataBaseHelper.getInstance().closeDatabase();
        }
        return PluginBundleBeanArrayList;
    }

    public synchronized static ArrayList<LBean> findAllLBeanByDesc() {
        // Same as findAllLBean, but the newest timestamp comes first.
        String selectQuery = "SELECT * FROM " + LDb.TABLE_L + " ORDER BY " + LDb.KEY_T + " DESC";
        SQLiteDatabase db = DataBaseHelper.getInstance().openDatabase();
        LBean LBean;
        ArrayList<LBean> PluginBundleBeanArrayList = new ArrayList<LBean>();
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    LBean = toLbean(cursor);
                    PluginBundleBeanArrayList.add(LBean);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataBaseHelper.getInstance().closeDatabase();
        }
        return PluginBundleBeanArrayList;
    }


    /**
     * Runs the caller's SQL exactly as given; toLbean can map a result row only if it has the id,
     * eventId, timestamp and log columns.
     */
    public synchronized static ArrayList<LBean> findBySql(String sql) {
        SQLiteDatabase db = DataBaseHelper.getInstance().openDatabase();
        LBean LBean;
        ArrayList<LBean> PluginBundleBeanArrayList = new ArrayList<LBean>();
        try {
            Cursor cursor = db.rawQuery(sql, null);
            // The inner finally closes the cursor even when mapping a row throws.
            try {
                if (cursor.moveToFirst()) {
                    do {
                        LBean = toLbean(cursor);
                        PluginBundleBeanArrayList.add(LBean);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataBaseHelper.getInstance().closeDatabase();
        }
        return PluginBundleBeanArrayList;
    }

    /**
     * Finds columns by name, so the order of columns in the query does not matter.
     */
    private static LBean toLbean(Cursor cursor) {
        LBean LBean = new LBean();
        int id = cursor.getColumnIndex(LDb.KEY_ID);
        // Reads id with getInt and boxes the result into a Long for the bean.
        LBean.setId(Long.valueOf(cursor.getInt(id)));

        int eventId = cursor.getColumnIndex(LDb.KEY_EVENT_ID);
        LBean.setEventId(cursor.getString(eventId));

        int t = cursor.getColumnIndex(LDb.KEY_T);
        LBean.setT(cursor.getInt(t));

        int log = cursor.getColumnIndex(LDb.KEY_LOG);
        LBean.setLog(cursor.getString(log));

        return LBean;
    }

    /**
     * Puts only the fields that are set, so missing values fall back to column defaults: a null id
     * lets SQLite assign one, and a null log or eventId is stored as the default.
     */
    private static ContentValues toContentValues(LBean LBean) {
        ContentValues values = new ContentValues();
        if (LBean.getId() != null) {
            values.put(LDb.KEY_ID, LBean.getId());
        }
        if (null != LBean.getLog()) {
            values.put(LDb.KEY_LOG, LBean.getLog());
        }
        // A timestamp of 0 is left out and gets the column default, which is also 0.
        if (0L != LBean.getT()) {
            values.put(LDb.KEY_T, Long.valueOf(LBean.getT()));
        }
        if (null != LBean.getEventId()) {
            values.put(LDb.KEY_EVENT_ID, LBean.getEventId());
        }

        return values;
    }

}
