/*
 * Builds the album list for the gallery. A loader queries the external MediaStore files table for
 * non-empty items of the requested MIME types, newest first. In the background it regroups those
 * rows into one summary row per bucket, after a leading row for all items. The owning screen calls
 * load() to start loader id 1 through the given LoaderManager, and onDestroy() to tear it down.
 * The callbacks hand each finished cursor to the AlbumListAdapter and clear it on reset.
 */
package com.tuya.smart.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.fragment.AlbumListAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    /**
     * Name of the extra column holding each album's item count, filled in after grouping rather
     * than read from MediaStore.
     */
    public static final String COLUMN_COUNT = "count";
    /**
     * Layout of the cursor handed to the adapter: the queried columns followed by the per-album
     * item count.
     */
    private static final String[] COLUMNS = {MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.ORIENTATION, COLUMN_COUNT};

    /**
     * Columns actually requested from MediaStore; count is not a real column there, so it is left
     * out of the query.
     */
    private static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.ORIENTATION};

    /**
     * Newest-first order matters: the first row seen for each bucket becomes that album's cover,
     * and the first row overall becomes the cover of the all row.
     */
    private static final String BUCKET_ORDER_BY = MediaStore.Files.FileColumns.DATE_TAKEN + " DESC";

    /**
     * Bucket id given to the synthetic all row; GalleryLoader treats this value, like an empty id,
     * as a request for every bucket.
     */
    public static final String ALBUM_ID_ALL = "-1";

    public static final String ALBUM_NAME_ALL = "All";
    private LoaderManager mLoaderManager;
    private Context mContext;

    AlbumListAdapter mAlbumAdapter;

    /**
     * The ? is filled from the argument array built by QueryUtil in onCreateLoader.
     */
    private static final String SELECTION_FOR_SINGLE_MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private ArrayList<String> mSelectedTypes;

    public AlbumLoader(Context context, AlbumListAdapter adapter, LoaderManager manager, ArrayList<String> selectedTypes) {
        mContext = context;
        mAlbumAdapter = adapter;
        mLoaderManager = manager;
        mSelectedTypes = selectedTypes;
    }

    public void load() {
        // initLoader with a fixed id reuses a loader that already exists for id 1 instead of
        // starting another query.
        mLoaderManager.initLoader(1, new Bundle(), this);
    }

    public void onDestroy() {
        mLoaderManager.destroyLoader(1);
    }

    public void setAlbumAdapter(AlbumListAdapter albumAdapter) {
        mAlbumAdapter = albumAdapter;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle bundle) {
        // getSelect() and the QueryUtil argument array are both derived from mSelectedTypes, and
        // the arguments fill the ? placeholders in order.
        return new AlbumLoadCursor(mContext, QUERY_URI, PROJECTION,
                getSelect(),
                QueryUtil.getSelectionAlbumArgsForeMediaType(true, false, null, mSelectedTypes, 0),
                BUCKET_ORDER_BY);
    }

    private String getSelect() {
        String fillString = "";
        // A null or empty type list leaves out the mime_type filter, so every non-empty item of
        // the media type matches.
        if (mSelectedTypes != null && mSelectedTypes.size() > 0) {
            fillString = String.format(" AND mime_type IN (%s)", QueryUtil.genQueryHolder(mSelectedTypes.size()));
        }
        return SELECTION_FOR_SINGLE_MEDIA_TYPE + fillString;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // The adapter receives the merged cursor: the all row first, then one row per bucket.
        mAlbumAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Clearing the adapter's cursor on reset keeps it from reading a cursor the loader is
        // releasing.
        mAlbumAdapter.swapCursor(null);
    }

    public static class AlbumLoadCursor extends CursorLoader {

        public AlbumLoadCursor(@NonNull Context context, @NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            super(context, uri, projection, selection, selectionArgs, sortOrder);
        }

        @Nullable
        @Override
        protected Cursor onLoadInBackground() {
            // Runs the plain MediaStore query on the loader thread; the raw per-file cursor is
            // only read here and is closed once grouped.
            Cursor cursor = super.loadInBackground();
            long firstAlbumId = -1;
            int f_orientation = 0;
            int totalCount = 0;

            MatrixCursor allAlbum = new MatrixCursor(COLUMNS);
            MatrixCursor otherAlbum = new MatrixCursor(COLUMNS);
            HashMap<Long, Long> countMap = new HashMap<>();
            HashSet<Long> buckMap = new HashSet<>();

            //get the total count of all images and the first one
            //Group other album according to the bucketId
            if (cursor != null) {
                // First pass counts every row overall and per bucket. Example: rows in order
                // bucket 7, bucket 9, bucket 7 give totalCount 3 and countMap {7=2, 9=1}, and the
                // first row's id and orientation become the all row's cover.
                while (cursor.moveToNext()) {
                    long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
                    if (firstAlbumId == -1L) {
                        firstAlbumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                        f_orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.ORIENTATION));
                    }
                    totalCount++;
                    countMap.put(bucketId, countMap.get(bucketId) != null ? countMap.get(bucketId) + 1 : 1);
                }

                // The all row is added even when the query matched nothing; its id then stays -1
                // and its count 0.
                allAlbum.addRow(new String[]{String.valueOf(firstAlbumId), ALBUM_ID_ALL, getContext().getResources().getString(R.string.ty_gallery_all_img), String.valueOf(f_orientation), String.valueOf(totalCount)});

                // Second pass: buckMap keeps only the first, newest row of each bucket, so bucket
                // 7 from the example yields one row with count 2. countMap always holds the
                // bucket, since the first pass counted every row.
                if (cursor.moveToFirst()) {
                    do {
                        long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));

                        if (!buckMap.contains(bucketId)) {
                            long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                            String name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                            int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.ORIENTATION));
                            otherAlbum.addRow(new String[]{String.valueOf(albumId), String.valueOf(bucketId), name, String.valueOf(orientation), countMap.get(bucketId).toString()});
                            buckMap.add(bucketId);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            // If the query returned null, both cursors are empty, so the adapter sees no rows, not
            // even the all row.
            return new MergeCursor(new Cursor[]{allAlbum, otherAlbum});
        }
    }
}
