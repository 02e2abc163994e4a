/*
 * Fills the gallery grid from a media-store cursor. swapCursor turns each row into a GalleryBean
 * holding id, type, orientation, size, duration, and either an image or a video uri.
 * getItemViewType maps the MediaStore media type to this adapter's image or video type.
 * onCreateViewHolder and onBindViewHolder then create and fill the matching ImageViewHolder or
 * VideoViewHolder. The span count given to the constructor is passed to every holder, which uses
 * it to size square cells, while picking and click handling stay in the holders.
 */
package com.tuya.smart.gallery.fragment.adapter;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.GalleryBean;
import com.tuya.smart.gallery.fragment.holder.ImageViewHolder;
import com.tuya.smart.gallery.fragment.holder.VideoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private List<GalleryBean> mList = new ArrayList<>();
    /**
     * Columns per grid row; holders divide the screen width by it to get their cell side.
     */
    private int mSpanCount;
    /**
     * These are adapter-local view type codes, separate from the MediaStore media type values they
     * are mapped from.
     */
    private static final int ITEM_TYPE_IMAGE = 1;
    private static final int ITEM_TYPE_VIDEO = 2;
    public GalleryAdapter(int spanCount){
        mSpanCount = spanCount;
    }

    @Override
    public int getItemViewType(int position) {
        GalleryBean galleryBean = mList.get(position);
        // Media types other than image or video fall through to the default view type, 0.
        switch (galleryBean.getMediaType()) {
            case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                return ITEM_TYPE_IMAGE;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                return ITEM_TYPE_VIDEO;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_TYPE_IMAGE) {
            return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, null), mSpanCount);

        } else if (viewType == ITEM_TYPE_VIDEO) {
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item, null), mSpanCount);
        }
        return super.createViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast matches the type chosen by getItemViewType, the same value onCreateViewHolder
        // used, so the holder class agrees with the item. Items of any other type are left
        // unbound.
        if (getItemViewType(position) == ITEM_TYPE_IMAGE) {
            ImageViewHolder imageViewHolder = (ImageViewHolder)viewHolder;
            imageViewHolder.bindData(mList.get(position));
        } else if (getItemViewType(position) == ITEM_TYPE_VIDEO) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
            videoViewHolder.bindData(mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int index) {
        // The _ID string is parsed as the stable id, so "1057" gives 1057L; a non-numeric id
        // throws NumberFormatException.
        return Long.parseLong(mList.get(index).getId());
    }

    /**
     * A null cursor clears the list and signals removal; a closed one (the cursor read before,
     * delivered again) leaves the list as it is. Otherwise the list is rebuilt from the cursor's
     * current position, the cursor is closed, and a full refresh follows.
     */
    public void swapCursor(Cursor cursor){
        if(isDataValid(cursor)){
            mList.clear();
            // Reading starts from the cursor's current position; a fresh cursor sits before its
            // first row, so every row is read.
            while (cursor.moveToNext()){
                GalleryBean galleryBean = new GalleryBean();
                galleryBean.setId(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
                galleryBean.setMediaType(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)));
                galleryBean.setOrientation(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.ORIENTATION)));
                galleryBean.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)));
                galleryBean.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)));
                galleryBean.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)));
                galleryBean.setSize(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));

                // A video keeps its DATA column, a file path, as its uri, and VideoViewHolder
                // later takes the path back out. Any other type gets a content uri built from its
                // id, e.g. id "1057" gives ".../images/media/1057".
                if (galleryBean.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    galleryBean.setVideoUri(Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA))));
                } else {
                    galleryBean.setImgUri(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galleryBean.getId()));
                }

                mList.add(galleryBean);
            }
            // Closing here makes a second delivery of the same cursor fail isDataValid, which
            // leaves the list unchanged.
            cursor.close();
            notifyDataSetChanged();
        }else if(cursor == null){
            // The old size is read before clearing so the removal notice spans every row that was
            // shown.
            int count = getItemCount();
            mList.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    private boolean isDataValid(Cursor cursor){
        return cursor != null && !cursor.isClosed();
    }
}
