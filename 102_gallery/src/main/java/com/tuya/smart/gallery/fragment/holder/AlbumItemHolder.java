/*
 * Fills one album row. The name and count text come straight from the bean, and the cover depends
 * on the media type. For image albums, Fresco loads the cover at a 40dp square with a rotation
 * postprocessor built from the stored uri and orientation. For video albums,
 * MediaMetadataRetriever takes the first frame on the calling thread. Other media types leave the
 * cover as it was.
 */
package com.tuya.smart.gallery.fragment.holder;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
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
import com.tuya.smart.gallery.bean.AlbumBean;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;

public class AlbumItemHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView mCoverImage;
    private TextView mCoverNameTv, mAlbumCountTv;
    public AlbumItemHolder(@NonNull View itemView) {
        super(itemView);
        mCoverImage = itemView.findViewById(R.id.album_cover_image);
        mCoverNameTv = itemView.findViewById(R.id.album_name);
        mAlbumCountTv = itemView.findViewById(R.id.album_media_count);

    }

    public void bindData(AlbumBean albumBean) {
        if (albumBean != null) {
            mCoverNameTv.setText(albumBean.getBucketDisplayName());
            // The count is a String, so this calls the CharSequence setText rather than the
            // overload that takes a string resource id.
            mAlbumCountTv.setText(albumBean.getCount());
            if (albumBean.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                // 40dp is converted to pixels using the screen density, e.g. 40 × 2.75 = 110 px,
                // and the decode is resized toward a square of that side.
                int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mCoverImage.getResources().getDisplayMetrics());
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(albumBean.getImgUri())
                        .setResizeOptions(new ResizeOptions(w, w))
                        .setPostprocessor(new ImageRotateProcessor(albumBean.getImgUri(), albumBean.getOrientation())).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request).build();
                mCoverImage.setController(controller);
            } else if (albumBean.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(mCoverImage.getContext(), albumBean.getVideoUri());
                    // getFrameAtTime(0) asks for a frame at or near the start; if no frame is
                    // found it returns null, and setImageBitmap(null) clears the cover.
                    Bitmap thumbnailBitmap = media.getFrameAtTime(0);
                    mCoverImage.setImageBitmap(thumbnailBitmap);
                } finally {
                    // Release has its own try, so a failure there cannot replace an exception from
                    // setDataSource or the frame grab; on its own it is swallowed.
                    try {
                        media.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
