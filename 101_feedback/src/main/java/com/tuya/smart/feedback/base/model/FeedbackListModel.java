/*
 * getFeedbackMsgList fetches one conversation's messages, save overwrites that conversation's rows
 * in the local table in one transaction, and only then is WHAT_SAVED sent, with no payload. The
 * screen reads rows back through getLocalMsgList, which it may also call before any fetch. hdId
 * and hdType are fixed per instance and key every delete, insert and query.
 */
package com.tuya.smart.feedback.base.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;
import com.tuya.smart.feedback.database.provider.FeedbackDb;

import java.util.ArrayList;

/**
 * The messages of one conversation (hdId/hdType): fetched from the cloud and kept in the phone's feedback
 * table (FeedbackDb), so the screen can show the kept ones at once. Reports WHAT_FAILED, or WHAT_SAVED once
 * the fetched messages are in the table.
 */
public class FeedbackListModel extends BaseModel implements IFeedbackListModel {
    public static final int WHAT_FAILED = 0;
    public static final int WHAT_SAVED = 1;

    private static final String DB_NAME = "feedback.db";

    private final FeedbackBusiness mBusiness = new FeedbackBusiness();
    private final String mHdId;
    private final int mHdType;
    private final SQLiteOpenHelper mDb;

    public FeedbackListModel(Context context, SafeHandler handler, String hdId, int hdType) {
        super(context, handler);
        // A null hdId becomes an empty string because Android's query and delete reject null
        // selection arguments.
        mHdId = hdId == null ? "" : hdId;
        mHdType = hdType;
        // The application context keeps the helper from holding the caller's Context; the database
        // is feedback.db at version 1, onCreate creates the table on first open and onUpgrade does
        // nothing.
        mDb = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(FeedbackDb.SQL_CREATE_TABLE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public void getFeedbackMsgList() {
        mBusiness.getFeedbackMsgs(mHdId, mHdType, new Business.ResultListener<ArrayList<FeedbackMsgBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<FeedbackMsgBean> result, String apiName) {
                resultError(WHAT_FAILED, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<FeedbackMsgBean> result, String apiName) {
                // save runs before resultSuccess, so the rows are committed by the time WHAT_SAVED
                // is sent.
                save(result);
                // No payload is sent; the rows are read back with getLocalMsgList.
                resultSuccess(WHAT_SAVED, null);
            }
        });
    }

    /** Keeps the conversation's messages: the fetched list replaces what was kept before. */
    private void save(ArrayList<FeedbackMsgBean> messages) {
        SQLiteDatabase db = mDb.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting first makes the fetched list replace the kept one: 5 kept and 3 fetched
            // leave 3 rows.
            db.delete(FeedbackDb.TABLE_FEEDBACK, FeedbackDb.KEY_HDID + "=? AND " + FeedbackDb.KEY_HDTYPE + "=?",
                    new String[]{mHdId, String.valueOf(mHdType)});
            for (FeedbackMsgBean msg : messages) {
                ContentValues values = new ContentValues();
                values.put(FeedbackDb.KEY_ID, msg.getId());
                // Keys come from the model, not the bean, so the rows always match the delete and
                // query selections.
                values.put(FeedbackDb.KEY_HDID, mHdId);
                values.put(FeedbackDb.KEY_HDTYPE, mHdType);
                values.put(FeedbackDb.KEY_CONTENT, msg.getContent());
                values.put(FeedbackDb.KEY_CTIME, msg.getCtime());
                values.put(FeedbackDb.KEY_TYPE, msg.getType());
                // CONFLICT_REPLACE replaces the existing row instead of failing when an insert
                // clashes with a unique or primary key of the table.
                db.insertWithOnConflict(FeedbackDb.TABLE_FEEDBACK, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, as when an insert throws, endTransaction rolls
            // back and the earlier rows stay.
            db.endTransaction();
        }
    }

    /** The kept messages of the conversation, oldest first. */
    @Override
    public ArrayList<FeedbackMsgBean> getLocalMsgList() {
        ArrayList<FeedbackMsgBean> out = new ArrayList<>();
        // try-with-resources closes the cursor; ordering by ctime then id keeps messages sent in
        // the same second in id order.
        try (Cursor c = mDb.getReadableDatabase().query(FeedbackDb.TABLE_FEEDBACK, null,
                FeedbackDb.KEY_HDID + "=? AND " + FeedbackDb.KEY_HDTYPE + "=?",
                new String[]{mHdId, String.valueOf(mHdType)}, null, null,
                FeedbackDb.KEY_CTIME + " ASC, " + FeedbackDb.KEY_ID + " ASC")) {
            while (c.moveToNext()) {
                FeedbackMsgBean msg = new FeedbackMsgBean();
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the
                // column.
                msg.setId(c.getLong(c.getColumnIndexOrThrow(FeedbackDb.KEY_ID)));
                msg.setHdId(mHdId);
                msg.setHdType(mHdType);
                msg.setContent(c.getString(c.getColumnIndexOrThrow(FeedbackDb.KEY_CONTENT)));
                msg.setCtime(c.getLong(c.getColumnIndexOrThrow(FeedbackDb.KEY_CTIME)));
                msg.setType(c.getInt(c.getColumnIndexOrThrow(FeedbackDb.KEY_TYPE)));
                out.add(msg);
            }
        }
        return out;
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
        // Closes the helper's open database; a later call on the helper would open it again.
        mDb.close();
    }
}
