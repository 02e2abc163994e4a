/*
 * One square image cell in the gallery grid, with a checkbox and a mask that show whether it is
 * picked. Pick state lives in the GalleryPickManager singleton, keyed by item id. bindData reads
 * that state to set the checkbox and mask. A checkbox click toggles the state, subject to the
 * manager's pick limit, and then notifies the manager's image pick listener. A click on the image
 * passes the bean to that listener's onItemClick.
 */
package com.tuya.smart.gallery.fragment.holder;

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
import com.tuya.smart.gallery.bean.GalleryBean;
import com.tuya.smart.gallery.fragment.manager.GalleryPickManager;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;
import com.tuya.smart.uispecs.component.CheckBox;
import com.tuya.smart.utils.ToastUtil;

public class ImageViewHolder extends RecyclerView.ViewHolder{
    private SimpleDraweeView mImage;
    private CheckBox mCheckBox;
    private View mMask;
    private GalleryPickManager mGalleryManager;
    /**
     * The cell side in pixels; it is also used as the Fresco resize target, so images are decoded
     * near the size they are shown at.
     */
    private int w;

    public ImageViewHolder(@NonNull final View itemView, int spanCount) {
        super(itemView);
        mGalleryManager = GalleryPickManager.getInstance();
        mImage = itemView.findViewById(R.id.image_pic);
        mCheckBox = (CheckBox)itemView.findViewById(R.id.img_check);
        mMask = itemView.findViewById(R.id.img_mask);

        // Integer division drops the remainder, so 1080 px across 4 columns gives 270 px, and 1080
        // across 7 gives 154 px.
        w = itemView.getResources().getDisplayMetrics().widthPixels/spanCount;
        ViewGroup.LayoutParams lp = mImage.getLayoutParams();
        lp.height = w;
        lp.width = w;
        ViewGroup.LayoutParams maskLP = mMask.getLayoutParams();
        maskLP.height = w;
        maskLP.width = w;
    }

    public void bindData(final GalleryBean galleryBean){
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(galleryBean.getImgUri())
                .setResizeOptions(new ResizeOptions(w, w))
                .setPostprocessor(new ImageRotateProcessor(galleryBean.getImgUri(), galleryBean.getOrientation())).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).build();
        mImage.setController(controller);
        // The checkbox and mask are reset on every bind because recycled holders carry the
        // previous item's state.
        boolean picked = mGalleryManager.isPick(galleryBean.getId());
        mCheckBox.setChecked(picked);
        mMask.setVisibility(picked ? View.VISIBLE : View.GONE);

        // New listeners are set on each bind, capturing this bean and replacing the ones from the
        // item this holder showed before.
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mGalleryManager.getImagePickListener() != null){
                    mGalleryManager.getImagePickListener().onItemClick(galleryBean);
                }
            }
        });

        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of the manager's record, not of the checkbox, so
                // the two cannot drift apart.
                boolean isPick = !mGalleryManager.isPick(galleryBean.getId());
                // Only picking is limited; unpicking always goes through. When the limit is
                // reached, the cell is shown unpicked, the tip has the maximum count formatted
                // into it, and the listener is not told.
                if(isPick && !mGalleryManager.enablePickMore()){
                    ToastUtil.shortToast(v.getContext(), String.format(v.getContext().getString(R.string.ty_max_pick_tip), mGalleryManager.getMaxCunt()));
                    mCheckBox.setChecked(false);
                    mMask.setVisibility(View.GONE);
                }else{
                    if(isPick){
                        // The manager stores the bean under its id, so later code can get the
                        // picked items and not just their ids.
                        mGalleryManager.pickItem(galleryBean.getId(), galleryBean);
                    }else{
                        mGalleryManager.unPickItem(galleryBean.getId());
                    }
                    mCheckBox.setChecked(isPick);
                    mMask.setVisibility(isPick ? View.VISIBLE : View.GONE);
                    // Reached only after the pick state has actually changed, so the listener is
                    // never told about a refused pick.
                    if(mGalleryManager.getImagePickListener() != null){
                        mGalleryManager.getImagePickListener().onItemCheckClick();
                    }
                }
            }
        });
    }
}
