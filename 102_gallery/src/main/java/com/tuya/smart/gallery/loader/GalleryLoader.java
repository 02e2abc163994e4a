/*
 * Loads the media items shown for one album or for all albums and passes the cursor to the
 * GalleryAdapter. A CursorLoader queries the external MediaStore files table for non-empty items,
 * filtered by bucket and optionally by MIME type, and ordered newest first. The owner calls load()
 * to start loader id 2 and onDestroy() to destroy it. The bucket id and type list fixed at
 * construction decide the query.
 */
package com.tuya.smart.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.tuya.smart.gallery.fragment.GalleryAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;

public class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    LoaderManager mLoaderManager;
    GalleryAdapter mGalleryAdapter;

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    /**
     * Per-item columns the adapter can read, including size, dimensions, file path, orientation
     * and duration.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.ORIENTATION,
            MediaStore.MediaColumns.DURATION};


    private static final String ORDER_BY = MediaStore.Files.FileColumns.DATE_TAKEN + " DESC";

    private static final String SELECTION_ALL = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND "
                    + MediaStore.MediaColumns.BUCKET_ID + "=?" + " AND "
                    + MediaStore.MediaColumns.SIZE + ">0";

    Context mContext;
    String mBuckId;
    ArrayList<String> mImageSelectedTypes;


    /**
     * Picks the selection by bucket id: the AlbumLoader all-row id or an empty id drops the bucket
     * condition, and any other id adds BUCKET_ID=?. The mime_type IN clause is appended only for a
     * non-empty type list. Example: bucket "42" with two types gives the album selection plus an
     * IN clause from genQueryHolder(2).
     */
    public static String getQueryString(String buckId, ArrayList<String> types) {
        if (AlbumLoader.ALBUM_ID_ALL.equals(buckId) || TextUtils.isEmpty(buckId)) {
            return SELECTION_ALL + ((types == null || types.size() == 0) ? "" : String.format(" AND mime_type IN (%s)", QueryUtil.genQueryHolder(types.size())));
        }
        return SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE + ((types == null || types.size() == 0) ? "" : String.format(" AND mime_type IN (%s)", QueryUtil.genQueryHolder(types.size())));
    }

    public GalleryLoader(Context context, LoaderManager loaderManager, String buckId, ArrayList<String> imageSelectedTypes, GalleryAdapter adapter) {
        mContext = context;
        mLoaderManager = loaderManager;
        mGalleryAdapter = adapter;
        mBuckId = buckId;
        mImageSelectedTypes = imageSelectedTypes;
    }

    public void load() {
        // Loader id 2 differs from AlbumLoader's id 1, so both can be held by one LoaderManager
        // without replacing each other.
        mLoaderManager.initLoader(2, new Bundle(), this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // The same mBuckId and type list feed both the selection and the argument array, whose
        // entries fill the ? placeholders in order.
        return new CursorLoader(mContext, QUERY_URI, PROJECTION, getQueryString(mBuckId, mImageSelectedTypes),
                QueryUtil.getSelectionAlbumArgsForeMediaType(true, false, mBuckId, mImageSelectedTypes, 0), ORDER_BY);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        mGalleryAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Dropping the adapter's cursor on reset stops it from reading a cursor the loader is
        // releasing.
        mGalleryAdapter.swapCursor(null);
    }

    public void onDestroy() {
        mLoaderManager.destroyLoader(2);
    }
}
