/*
 * Connects the album list to LoaderManager. onCreateLoader builds an AlbumLoadCursor whose
 * selection depends on the image/video flags and the optional MIME types, and the loaded or reset
 * cursor is handed to the album adapter. The selection text from getSelect and the argument array
 * from QueryUtil must agree in the count and order of their ? placeholders.
 */
package com.tuya.smart.gallery.fragment.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.tuya.smart.gallery.fragment.adapter.AlbumListAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;

public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * Matches one media type with a non-empty file; takes one argument.
     */
    private static final String SELECTION_JUST_IMAGE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Matches one media type and one MIME type, with duration below a bound and a non-empty file;
     * takes three arguments in that order.
     */
    private static final String SELECTION_JUST_VIDEO =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.MIME_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.DURATION + "<?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";


    /**
     * Matches either the first media type, or the second media type with a matching MIME type and
     * a duration under the bound; takes four arguments in that order and also requires a non-empty
     * file.
     */
    private static final String SELECTION_ALL = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " + MediaStore.MediaColumns.MIME_TYPE + "=?"
            + " AND " + MediaStore.MediaColumns.DURATION + "<?))"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Sorts newest first by date taken. Because AlbumLoadCursor keeps the first row of each
     * bucket, each bucket row describes that bucket's newest item.
     */
    private static final String BUCKET_ORDER_BY = MediaStore.Images.Media.DATE_TAKEN + " DESC";

    private AlbumListAdapter mAlbumAdapter;
    private Context mContext;
    private ArrayList<String> mSelectedTypes;
    private int mVideoMaxLength;
    private Boolean mIsShowImage;
    private Boolean mIsShowVideo;

    public AlbumLoader(Context context, AlbumListAdapter albumAdapter, ArrayList<String> selectedTypes, int videoMaxLength, Boolean isShowImage, Boolean isShowVideo) {
        mContext = context;
        mAlbumAdapter = albumAdapter;
        mSelectedTypes = selectedTypes;
        mVideoMaxLength = videoMaxLength;
        mIsShowImage   = isShowImage;
        mIsShowVideo   = isShowVideo;

    }



    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {

        // The video length is multiplied by 1000 before QueryUtil builds the arguments for the
        // DURATION bound. No bucket id is passed, so the album query spans all buckets.
        return new AlbumLoadCursor(mContext,
                QUERY_URI,
                null,
                getSelect(),
                QueryUtil.getSelectionAlbumArgsForeMediaType(mIsShowImage,mIsShowVideo,null, mSelectedTypes,mVideoMaxLength*1000),
                BUCKET_ORDER_BY);

    }

    @NonNull
    private String getSelect(){
        // Image only gives the image selection and video only gives the video selection; both
        // flags true or both false give SELECTION_ALL. The flags are unboxed, so neither may be
        // null.
        String select = "";
        if (mIsShowImage && !mIsShowVideo){
            select = SELECTION_JUST_IMAGE;
        }else if (!mIsShowImage && mIsShowVideo){
            select = SELECTION_JUST_VIDEO;
        }else {
            select = SELECTION_ALL;
        }
        // A non-empty MIME list appends an IN clause whose placeholders come from
        // QueryUtil.genQueryHolder. Because the clause sits last, its values must be the last
        // arguments.
        if (mSelectedTypes != null && mSelectedTypes.size() > 0){
            select = select + String.format(" AND mime_type IN (%s)",QueryUtil.genQueryHolder(mSelectedTypes.size()));
        }

        return select;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        mAlbumAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // On reset the adapter is given null so it stops reading the cursor the loader is
        // discarding.
        mAlbumAdapter.swapCursor(null);
    }
}
