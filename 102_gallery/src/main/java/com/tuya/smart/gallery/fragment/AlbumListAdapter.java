/*
 * Feeds a RecyclerView of photo albums from a cursor whose rows carry bucket_id,
 * bucket_display_name, count, orientation and _id columns. swapCursor installs a cursor, caches
 * its _id column index and refreshes the list. Item count and binding read straight from that
 * cursor, and a null or closed cursor counts as empty. Each row shows a small cover thumbnail,
 * loaded from the external images content URI built from the row's _id and rotated by the row's
 * orientation. A click listener, if set, receives the album's bucket id and name.
 */
package com.tuya.smart.gallery.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumItemHolder>{

    /**
     * Set only through swapCursor, which replaces it without doing anything else to the previous
     * cursor.
     */
    private Cursor mCursor;
    /**
     * Index of the _id column in mCursor, cached by swapCursor so binding need not look it up per
     * row; it is -1 after the cursor is cleared.
     */
    private int mRowIDColumn;
    private AlbumItemClickListener mItemClickListener;

    @NonNull
    @Override
    public AlbumItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AlbumItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_item_ly,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumItemHolder albumItemHolder, int position) {
        // moveToPosition returns false for a position outside the cursor, and in that case nothing
        // is bound to the holder.
        if (isDataValid(mCursor) && mCursor.moveToPosition(position)) {
            final String id = mCursor.getString(mCursor.getColumnIndex("bucket_id"));
            final String displayName = mCursor.getString(mCursor.getColumnIndex("bucket_display_name"));
            final long count = mCursor.getLong(mCursor.getColumnIndex("count"));
            int orientation = mCursor.getInt(mCursor.getColumnIndex("orientation"));
            // The cover URI appends the row's _id to the images content URI, so an _id of 42 gives
            // .../images/media/42; the long count becomes text by string concatenation.
            albumItemHolder.bindData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+mCursor.getString(mRowIDColumn)), displayName, ""+count, orientation);
            // The listener is attached at bind time, so rows bound before setItemClickListener get
            // it only when rebound; id and displayName are captured so a click reports this row
            // even after the shared cursor has moved.
            if (mItemClickListener != null) {
                albumItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(id, displayName);
                    }
                });
            }
        }
    }

    public interface AlbumItemClickListener{
        void onItemClick(String albumID, String albumName);
    }

    public void setItemClickListener(AlbumItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        if (isDataValid(mCursor)) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    /**
     * Reads the _id of the row at position, or returns 0 when the cursor is unusable or the
     * position is out of range.
     */
    public long getItemId(int position) {
        if (isDataValid(mCursor) && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIDColumn);
        }
        return 0;
    }

    public void swapCursor(Cursor cursor) {
        // The old count is taken before the swap, because clearing must report how many rows were
        // removed.
        int oldCount = getItemCount();
        mCursor = cursor;
        if (mCursor != null) {
            // Throws IllegalArgumentException if the new cursor has no _id column.
            mRowIDColumn = mCursor.getColumnIndexOrThrow("_id");
            notifyDataSetChanged();
        } else {
            notifyItemRangeRemoved(0, oldCount);
            mCursor = null;
            mRowIDColumn = -1;
        }
    }

    /**
     * A closed cursor is treated like a missing one, so the list shows zero items instead of
     * reading from it.
     */
    private boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    public static class AlbumItemHolder extends RecyclerView.ViewHolder{

        private SimpleDraweeView mCoverImage;
        private TextView mCoverNameTv;
        private TextView mAlbumCountTv;

        public AlbumItemHolder(@NonNull View itemView) {
            super(itemView);
            mCoverImage = itemView.findViewById(R.id.album_cover_image);
            mCoverNameTv = itemView.findViewById(R.id.album_name);
            mAlbumCountTv = itemView.findViewById(R.id.album_media_count);
        }

        public void bindData(Uri uri, String coverName, String imageCunt, int orientation){
            // Converts 40dp to pixels for the current screen, e.g. 120px at density 3.0; the same
            // value is used for both resize sides, so the cover decodes at about that size.
            int w = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40.0f, mCoverImage.getResources().getDisplayMetrics());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(w, w))
                    .setPostprocessor(new ImageRotateProcessor(uri, orientation))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();
            mCoverImage.setController(controller);
            mCoverNameTv.setText(coverName);
            mAlbumCountTv.setText(imageCunt);

        }
    }
}
