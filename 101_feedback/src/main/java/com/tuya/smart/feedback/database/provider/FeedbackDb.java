/*
 * Names one feedback table and its columns, and builds the CREATE TABLE statement from those same
 * constants so the column names and the schema stay in step.
 */
package com.tuya.smart.feedback.database.provider;

public class FeedbackDb {
    public static final String TABLE_FEEDBACK = "feedback";

    public static final String KEY_ID = "id";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_CTIME = "ctime";
    public static final String KEY_TYPE = "type";

    public static final String KEY_HDID = "hdId";
    public static final String KEY_HDTYPE = "hdType";

    /**
     * Only hdId is NOT NULL with no default, so inserts must supply it; the other columns fall
     * back to defaults. IF NOT EXISTS lets the statement run again without error.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + FeedbackDb.TABLE_FEEDBACK + " ("
            + FeedbackDb.KEY_ID + " INTEGER PRIMARY KEY,"
            + FeedbackDb.KEY_HDID + " varchar(100) NOT NULL,"
            + FeedbackDb.KEY_HDTYPE + " TINYINT  DEFAULT 0,"
            + FeedbackDb.KEY_CONTENT + " text DEFAULT '',"
            + FeedbackDb.KEY_CTIME + " INTEGER DEFAULT 0,"
            + FeedbackDb.KEY_TYPE + " TINYINT DEFAULT 0"
            + ");";
}
