/*
 * Shows media-store albums as a list. swapCursor reads each cursor row into an AlbumBean in mList:
 * bucket id, name, count, media type, orientation, and a cover image id or video uri.
 * onBindViewHolder hands each bean to an AlbumItemHolder for display. A click on a row sends the
 * album's bucket id and display name to the listener given to setItemClickListener. The listener
 * has to be set before rows are bound, because binding attaches a click handler only when a
 * listener is present.
 */
package com.tuya.smart.gallery.fragment.adapter;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.AlbumBean;
import com.tuya.smart.gallery.fragment.holder.AlbumItemHolder;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumItemHolder> {
    /**
     * The adapter owns this list, and swapCursor refills it in place rather than replacing it, so
     * the size read by getItemCount always matches the last notify call.
     */
    private List<AlbumBean> mList = new ArrayList<>();
    private AlbumItemClickListener mItemClickListener;
    @NonNull
    @Override
    public AlbumItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AlbumItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_item_ly, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumItemHolder albumItemHolder, int position) {
        final AlbumBean albumBean = mList.get(position);
        if(albumBean != null){
            albumItemHolder.bindData(albumBean);
            if(mItemClickListener != null){
                // albumBean is captured as final, so a click reports the album this holder was
                // bound to, not whatever sits at that position later.
                albumItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(albumBean.getBucketId(), albumBean.getBucketDisplayName());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int index) {
        // Long.parseLong throws NumberFormatException if the bucket id is null or not numeric;
        // "-1739773001" gives -1739773001L.
        return Long.parseLong(mList.get(index).getBucketId());
    }

    /**
     * A null cursor clears the list and signals removal; a closed one (the cursor read before,
     * delivered again) leaves the list as it is. Otherwise every row is read into new beans, and
     * then the cursor is closed.
     */
    public void swapCursor(Cursor cursor){
        if(isDataValid(cursor)){
            mList.clear();
            while (cursor.moveToNext()){
                AlbumBean albumBean = new AlbumBean();
                albumBean.setBucketId(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)));
                albumBean.setBucketDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)));
                // "_count" and the two "fileColumns..." aliases are not MediaStore columns, so the
                // query that built this cursor must supply them under exactly these names.
                albumBean.setCount(cursor.getString(cursor.getColumnIndex("_count")));
                albumBean.setMediaType(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)));
                albumBean.setOrientation(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.ORIENTATION)));

                // The cover becomes a content uri by appending the id to the external images uri,
                // so id "42" ends in ".../images/media/42". A null or empty id leaves imgUri
                // unset.
                String imageId = cursor.getString(cursor.getColumnIndex("fileColumnsImageId"));
                if(!TextUtils.isEmpty(imageId)){
                    albumBean.setImgUri(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId));
                }

                // The video column is parsed as-is into a uri; AlbumItemHolder uses it for albums
                // whose media type is video.
                String videoPath = cursor.getString(cursor.getColumnIndex("fileColumnsVideoUri"));
                if (!TextUtils.isEmpty(videoPath)) {
                    albumBean.setVideoUri(Uri.parse(videoPath));
                }

                mList.add(albumBean);
            }
            // The cursor is closed here. Passing the same cursor again (the loader does so when
            // it starts again) changes nothing.
            cursor.close();
            // A full refresh is used because the new rows may differ from the old ones in count,
            // order and content.
            notifyDataSetChanged();
        }else if(cursor == null){
            // The size is taken before clearing, because getItemCount would return 0 afterwards
            // and the removal notice would cover no rows.
            int count = getItemCount();
            mList.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    private boolean isDataValid(Cursor cursor){
        // True only for an open cursor, so null and already-read cursors both skip the reading
        // branch.
        return cursor != null && !cursor.isClosed();
    }

    public void setItemClickListener(AlbumItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
    /**
     * Receives the bucket id and display name exactly as they were read from the cursor.
     */
    public interface AlbumItemClickListener{
        void onItemClick(String bucketId, String bucketDisplayName);
    }
}
