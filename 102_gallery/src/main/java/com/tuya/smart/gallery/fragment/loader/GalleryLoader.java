/*
 * Loads the media items shown in the gallery grid. onCreateLoader runs a plain CursorLoader with
 * selection text from getQueryString and arguments from QueryUtil, and passes the cursor to the
 * gallery adapter when loading finishes, or null on reset. getQueryString picks one of six fixed
 * selections from the image/video flags and whether a bucket is set, then may append a MIME-type
 * IN clause. The bucket id "-1", which AlbumLoadCursor gives its whole-result row, is treated like
 * no bucket and lists items from every bucket.
 */
package com.tuya.smart.gallery.fragment.loader;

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

import com.tuya.smart.gallery.fragment.adapter.GalleryAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;

public class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private Context mContext;
    /**
     * Bucket to list; "-1", null or empty means every bucket.
     */
    private String mBuckId;
    private ArrayList<String> mImageSelectedTypes;
    private GalleryAdapter mGalleryAdapter;
    private int mVideoMaxLength;
    private Boolean mIsShowImage;
    private Boolean mIsShowVideo;

    public GalleryLoader(Context context, String buckId, ArrayList<String> imageSelectedTypes,  GalleryAdapter galleryAdapter, int videoMaxLength, Boolean isShowImage, Boolean isShowVideo) {
        mContext = context;
        mBuckId = buckId;
        mImageSelectedTypes = imageSelectedTypes;
        mGalleryAdapter = galleryAdapter;
        mVideoMaxLength = videoMaxLength;
        mIsShowImage  = isShowImage;
        mIsShowVideo  = isShowVideo;
    }

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");


    private static final String ORDER_BY = MediaStore.Images.Media.DATE_TAKEN + " DESC";
    /**
     * Same condition as SELECTION_ALL plus a trailing bucket filter. It takes five arguments:
     * media type, media type, MIME type, duration bound, then bucket id.
     */
    private static final String SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.MIME_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.DURATION + "<?))"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0"
                    + " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?";

    /**
     * Image-only condition limited to one bucket; takes two arguments, the media type and then the
     * bucket id.
     */
    private static final String SELECTION_JUST_IMAGE_WITH_BUCKET_ID =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0"
                    + " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?";


    /**
     * Both-type condition with no bucket filter; takes the same first four arguments as
     * SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE, without the bucket id.
     */
    private static final String SELECTION_ALL =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR (" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.MIME_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.DURATION + "<?)"
                    + ")"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";


    private static final String SELECTION_JUST_IMAGE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_JUST_VIDEO =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.MIME_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.DURATION + "<?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Video-only condition limited to one bucket; takes four arguments, with the bucket id last.
     */
    private static final String SELECTION_JUST_VIDEO_WITH_BUCKET_ID =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.MIME_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.DURATION + "<?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0"
                    + " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?"
            ;



    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // A null projection requests all columns. mVideoMaxLength is multiplied by 1000 before
        // QueryUtil builds the arguments, and mBuckId is passed along for the bucket argument.
        return new CursorLoader(mContext,
                QUERY_URI,
                null,
                getQueryString(mBuckId, mImageSelectedTypes,  mIsShowImage, mIsShowVideo),
                QueryUtil.getSelectionAlbumArgsForeMediaType(mIsShowImage,mIsShowVideo,mBuckId, mImageSelectedTypes,mVideoMaxLength*1000),
                ORDER_BY);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {

        mGalleryAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        mGalleryAdapter.swapCursor(null);
    }

    /**
     * Static, so it builds selection text without a loader instance. The flags must be non-null
     * because they are unboxed.
     */
    public static String getQueryString(String buckId, ArrayList<String> imageSelectedTypes,  Boolean isShowImage, Boolean isShowVideo) {
        String select;

        // Example: image only, bucket "123" and two MIME types give the image-with-bucket
        // selection followed by " AND mime_type IN (...)", with placeholders from
        // genQueryHolder(2).
        if (isShowImage && !isShowVideo){
            if ("-1".equals(buckId) || TextUtils.isEmpty(buckId)) {
                select = SELECTION_JUST_IMAGE;
            } else {
                select = SELECTION_JUST_IMAGE_WITH_BUCKET_ID;
            }
        }else if (!isShowImage && isShowVideo){
            if ("-1".equals(buckId) || TextUtils.isEmpty(buckId)) {
                select = SELECTION_JUST_VIDEO;
            } else {
                select = SELECTION_JUST_VIDEO_WITH_BUCKET_ID;
            }
        }else {
            if ("-1".equals(buckId) || TextUtils.isEmpty(buckId)) {
                select = SELECTION_ALL;
            } else {
                select = SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE;
            }
        }

        // A null or empty type list leaves the selection unchanged. Otherwise the IN clause comes
        // last, so its values must be the final arguments.
        if (imageSelectedTypes == null || imageSelectedTypes.size() == 0){
            select = select + "";
        }else {
            select = select + String.format(" AND mime_type IN (%s)",QueryUtil.genQueryHolder(imageSelectedTypes.size()));
        }

        return select;


    }
}
