/*
 * Turns a media-store query into an album list. The base CursorLoader runs the query, then
 * onLoadInBackground makes two passes over the rows: one counts rows per bucket, the other builds
 * one row per distinct bucket. A single whole-result row comes first and the bucket rows follow,
 * in the order each bucket first appears in the query result. Both kinds of row use the COLUMNS
 * layout and are returned together as one MergeCursor.
 */
package com.tuya.smart.gallery.fragment.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.CursorLoader;

import com.tuya.smart.gallery.R;

import java.util.HashMap;
import java.util.HashSet;

public class AlbumLoadCursor extends CursorLoader {

    /**
     * Column layout shared by both matrix cursors. Every added row must give seven values in this
     * order, and the last two hold either an image id or a video path, depending on media type.
     */
    private final static String[] COLUMNS = {"bucket_id","bucket_display_name","_count","media_type","orientation","fileColumnsImageId","fileColumnsVideoUri"};

    public AlbumLoadCursor(@NonNull Context context, @NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Nullable
    @Override
    protected Cursor onLoadInBackground() {
        // Runs the query set up through the constructor. A null result skips all processing and
        // yields an empty merged cursor.
        Cursor cursor = super.loadInBackground();
        MatrixCursor allAlbum = new MatrixCursor(COLUMNS);
        MatrixCursor otherAlbum = new MatrixCursor(COLUMNS);
        HashMap<String, Long> countMap = new HashMap<>();
        HashSet<String> buckMap = new HashSet<>();
        if (cursor != null) {

            // 计算数量
            while (cursor.moveToNext()){
                String buckId = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                Long value = countMap.get(buckId);
                if (value != null){
                    countMap.put(buckId,value +1);
                }else {
                    countMap.put(buckId,1L);
                }
            }

            // 所有图片
            allAlbum.addRow(new String[]{
                    "-1",
                    getContext().getResources().getString(R.string.ty_gallery_all_img),
                    String.valueOf(cursor.getCount()),
                    String.valueOf(0),
                    String.valueOf(0),
                    "",
                    ""
            });

            // 去重&数量处理
            if (cursor.moveToFirst()){

                do {
                    String buckId = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                    if (!buckMap.contains(buckId)){
                        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                        Long value = countMap.get(buckId);
                        String count;
                        if (value != null){
                            count = String.valueOf(value);
                        }else {
                            count = String.valueOf(1);
                        }
                        int mediaType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
                        int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION));
                        // Media type 1 is MediaStore's image type. Images carry their _ID in
                        // fileColumnsImageId; any other type carries its DATA path in
                        // fileColumnsVideoUri.
                        if (mediaType == 1){
                            String id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                            otherAlbum.addRow(new String[]{String.valueOf(buckId),displayName,count,String.valueOf(mediaType),String.valueOf(orientation),id,""});
                        }else {
                            String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                            otherAlbum.addRow(new String[]{String.valueOf(buckId),displayName,count,String.valueOf(mediaType),String.valueOf(orientation),"",videoPath});
                        }
                        buckMap.add(buckId);
                    }
                }while (cursor.moveToNext());
            }
            // The source cursor can be closed here because only the copied matrix rows are
            // returned.
            cursor.close();
        }

        return new MergeCursor(new Cursor[]{allAlbum,otherAlbum});
    }
}
