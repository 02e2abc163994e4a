/*
 * Holds the table and column names and the CREATE statement for the one log table that
 * DataBaseHelper creates and LSet reads and writes.
 */
package com.tuya.smart.stat.db;

public class LDb {

    //table_l
    public static final String TABLE_L = "table_l";
    public static final String KEY_ID = "id";
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_T = "timestamp";
    public static final String KEY_LOG = "log";

    /**
     * An INTEGER PRIMARY KEY column aliases SQLite's rowid, so an insert without an id gets one
     * assigned.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS table_l (" +
            "id INTEGER PRIMARY KEY," +
            "eventId text DEFAULT ''," +
            "timestamp INTEGER  DEFAULT 0," +
            "log text DEFAULT ''" +
            ");";
}
