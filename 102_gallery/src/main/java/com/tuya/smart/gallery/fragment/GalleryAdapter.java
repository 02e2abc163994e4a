/*
 * Shows a grid of images from a cursor of MediaStore image rows. Each cell is a square whose side
 * is the screen width divided by the span count. Binding reads a row's id, orientation, width and
 * height and passes them, with the shared GalleryPickManager, to the holder. The holder loads a
 * rotated thumbnail, reports taps through the pick manager's listener, and sets the checkbox,
 * selection mask and blocking cover from the pick state. When the selection reaches the maximum,
 * or drops just below it, the holder calls notifyDataSetChanged so every visible cell re-checks
 * whether its checkbox is enabled.
 */
package com.tuya.smart.gallery.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.tuya.smart.uispecs.component.CheckBox;
import com.tuya.smart.utils.ToastUtil;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageViewHolder>{

    private Cursor mCursor;
    private int mRowIDColumn;
    /**
     * Number of grid columns, used as a divisor for the cell size, so it must not be 0 or creating
     * a holder throws ArithmeticException.
     */
    private int mSpanCount;
    private GalleryPickManager mGalleryPickManager;

    public GalleryAdapter(int spanCount){
        mSpanCount = spanCount;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated without a parent; the image and mask sizes are set in the holder from the span
        // count.
        return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, null), mSpanCount);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder imageViewHolder, int position) {
        // A position the cursor cannot move to leaves the holder unbound.
        if (isDataValid(mCursor) && mCursor.moveToPosition(position)) {
            long id = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
            int orientation = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            int width = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
            int height = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
            mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));

            // The adapter itself is passed so the checkbox handler can refresh every cell when the
            // selection limit is crossed.
            imageViewHolder.bindData(id, orientation, mGalleryPickManager, width, height,
                    this);
        }
    }

    public void setGalleryPickManager(GalleryPickManager galleryPickManager){
        mGalleryPickManager = galleryPickManager;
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

    private boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView mImage;
        CheckBox mCheckBox;
        View mMask;
        View mCheckboxCover;
        int w;

        public ImageViewHolder(@NonNull View itemView, int spanCunt) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image_pic);
            mCheckBox = itemView.findViewById(R.id.img_check);
            mMask = itemView.findViewById(R.id.img_mask);
            mCheckboxCover = itemView.findViewById(R.id.checkbox_cover);
            // Integer division gives the square side, e.g. a screen 1080px wide with 4 spans gives
            // 270px per cell; this value is also the thumbnail resize size.
            w = itemView.getResources().getDisplayMetrics().widthPixels/spanCunt;
            // Only the image and the mask are resized; the checkbox keeps its layout size.
            ViewGroup.LayoutParams lp = mImage.getLayoutParams();
            lp.height = w;
            lp.width = w;
            ViewGroup.LayoutParams maskLp = mMask.getLayoutParams();
            maskLp.height = w;
            maskLp.width = w;
        }

        public void bindData(long id, int orientation, GalleryPickManager pickManager, int width, int height, GalleryAdapter adapter){
            // The content URI for this image, which is also stored with the pick and reported on
            // taps.
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+id);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(w, w))
                    .setPostprocessor(new ImageRotateProcessor(uri, orientation))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();
            mImage.setController(controller);
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pickManager != null && pickManager.getImagePickListener() != null ){
                        // Reports the width and height read from the cursor, not the thumbnail
                        // size.
                        pickManager.getImagePickListener().onItemClick(uri, width, height, orientation);
                    }
                }
            });
            // The checkbox, cover and mask are only updated when a pick manager is set.
            if (pickManager != null){
                mCheckBox.setChecked(pickManager.isPick(id));
                // A cell can be checked while the selection is under the limit, and a picked cell
                // stays enabled so it can be unchecked; with a maximum of 3 and 3 picked, only the
                // picked cells stay enabled.
                boolean enable = pickManager.enablePickMore() || pickManager.isPick(id);
                mCheckBox.setEnabled(enable);
                // The cover is shown over a disabled checkbox and takes its taps, showing a toast
                // with the maximum count.
                mCheckboxCover.setVisibility(enable? View.GONE : View.VISIBLE);
                mCheckboxCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.shortToast(v.getContext(), String.format(v.getContext().getString(R.string.ty_max_pick_tip), pickManager.getMaxCunt()));
                    }
                });
                mMask.setVisibility(pickManager.isPick(id) ? View.VISIBLE : View.GONE);
                mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isChecked is read as the state after this tap, and the mask follows it.
                        boolean checked = mCheckBox.isChecked();
                        mMask.setVisibility(checked ? View.VISIBLE : View.GONE);
                        if (checked){
                            pickManager.pickItem(id, uri, orientation);
                            // If this pick reached the limit, e.g. the third pick with a maximum
                            // of 3, all cells are rebound so the unpicked ones become disabled.
                            if (!pickManager.enablePickMore()) adapter.notifyDataSetChanged();
                        } else {
                            pickManager.unPickItem(id);
                            // The grid is refreshed only when this removal took the size from the
                            // maximum to one below it, e.g. from 3 to 2, which re-enables the
                            // other cells.
                            if (pickManager.getPickerSize() == pickManager.getMaxCunt() - 1) adapter.notifyDataSetChanged();
                        }
                        if (pickManager != null && pickManager.getImagePickListener() != null ){
                            pickManager.getImagePickListener().onItemChecked(checked);
                        }
                    }
                });
            }
        }
    }
}
