/*
 * Serves media-store calls from one in-memory SQLite table named files. query ignores the uri and
 * passes projection, selection, arguments and order straight to that table. insert returns the
 * given uri with the new row id appended. delete and update act on a single row when the uri ends
 * in digits, otherwise on the selection. openFile maps a uri to a file in the app's cache
 * directory named after its last segment.
 */
package com.tuya.smart.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The phone's media store for the tests: the "files" table the system provider answers
 * MediaStore.Files queries from (selection, arguments and order as given); a row's uri (…/media/7) names
 * that row alone, and its content is a file of its own (MediaStore.Images.Media.insertImage writes there).
 */
public class TestMediaStore extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, which lives only as long as this provider.
        db = SQLiteDatabase.create(null);
        // Only these columns exist. SQLiteDatabase.insert returns -1 instead of throwing when
        // given any other column.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, media_type INTEGER, mime_type TEXT, duration INTEGER,"
                + " _size INTEGER, bucket_id TEXT, bucket_display_name TEXT, orientation INTEGER, width INTEGER,"
                + " height INTEGER, _data TEXT, datetaken INTEGER, title TEXT, artist TEXT,"
                + " _display_name TEXT, date_added INTEGER, date_modified INTEGER, is_pending INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every uri reads the same table, so an images query and a files query see the same rows.
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // For example, …/7 deletes only row 7, with the id bound as an argument.
        return isRow(uri) ? db.delete("files", "_id=?", new String[]{uri.getLastPathSegment()})
                : db.delete("files", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return isRow(uri) ? db.update("files", values, "_id=?", new String[]{uri.getLastPathSegment()})
                : db.update("files", values, selection, selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A uri ending in 7 opens cache/media7. Mode "w" creates and truncates the file, while "r"
        // needs an existing file or throws FileNotFoundException.
        return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "media" + uri.getLastPathSegment()),
                ParcelFileDescriptor.parseMode(mode));
    }

    private static boolean isRow(Uri uri) {
        // Collection uris such as …/file end in a word, so they take the selection path.
        return TextUtils.isDigitsOnly(uri.getLastPathSegment());
    }
}
