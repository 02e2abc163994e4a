/*
 * One video cell in the gallery grid: a square cover sized from the screen width and span count,
 * plus a duration label. bindData builds the thumbnail from the video's file path on ThreadEnv's
 * io executor and posts it back to the UI thread. Holders are recycled, so the bound path is kept
 * in currentPath and a finished thumbnail is shown only if it still matches. A click is refused
 * with a tip while any images are picked in GalleryPickManager; otherwise the bean goes to
 * VideoPickManager's listener.
 */
package com.tuya.smart.gallery.fragment.holder;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.GalleryBean;
import com.tuya.smart.gallery.fragment.manager.GalleryPickManager;
import com.tuya.smart.gallery.fragment.manager.VideoPickManager;
import com.tuya.smart.uispecs.component.util.UiThreadUtil;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView sdvVideoCover;
    private TextView tvVideoDuration;
    private VideoPickManager videoPickManager;
    /**
     * Written on each bind and compared in the posted callback, both on the UI thread; a thumbnail
     * whose path differs belongs to an earlier item and is dropped.
     */
    private String currentPath;

    public VideoViewHolder(@NonNull View itemView, int spanCount) {
        super(itemView);
        videoPickManager = VideoPickManager.getInstance();
        sdvVideoCover = itemView.findViewById(R.id.sdv_video_cover);
        tvVideoDuration = itemView.findViewById(R.id.tv_video_duration);
        int with = itemView.getResources().getDisplayMetrics().widthPixels/ spanCount;
        ViewGroup.LayoutParams lp = sdvVideoCover.getLayoutParams();
        lp.height = with;
        lp.width = with;
    }

    public void bindData(final GalleryBean galleryBean) {
        Uri uri = galleryBean.getVideoUri();
        // GalleryAdapter stores a video's DATA path as its uri, so taking the path part back gives
        // the file path, e.g. "/sdcard/DCIM/a.mp4".
        final String path = Uri.parse(uri.toString()).getPath();
        currentPath = path;
        // A null or empty path starts no thumbnail job.
        if (path != null && !path.isEmpty()) {
            ThreadEnv.io().execute(new Runnable() {
                @Override
                public void run() {
                    // createVideoThumbnail reads the file, so it runs off the UI thread; MINI_KIND
                    // asks for the smaller thumbnail size, and the result can be null.
                    final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(currentPath)) {
                                sdvVideoCover.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });

        }
        String duration = CommonUtil.formatDate(galleryBean.getDuration(), "mm:ss");
        // A null result from formatDate would show as "null", so empty results are mapped to a
        // blank label.
        tvVideoDuration.setText(TextUtils.isEmpty(duration) ? "" : duration);
        sdvVideoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选图的时候不可以选择视频
                if (GalleryPickManager.getInstance().getPickerSize() > 0) {
                    ToastUtil.shortToast(v.getContext(), v.getContext().getString(R.string.ty_gallery_choose_tip));
                }else {
                    // The listener is looked up when the click happens, so one set after binding
                    // still gets the click.
                    VideoPickManager.VideoPickListener listener = VideoPickManager.getInstance().getVideoPickListener();
                    if(listener != null){
                        listener.onItemClick(galleryBean);
                    }
                }
            }
        });
    }
}
