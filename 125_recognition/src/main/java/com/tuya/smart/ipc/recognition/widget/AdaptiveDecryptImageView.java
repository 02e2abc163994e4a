/*
 * Image view that loads AES-encrypted images through Fresco and passes the final image's info to
 * an optional listener. Its setImageURI override builds the keyed request itself instead of using
 * the base class load. The constructors only pass through to the base class. Other controller
 * events are ignored.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.imagepipeline.okhttp3.DecryptImageRequest;

public class AdaptiveDecryptImageView extends DecryptImageView {
    /**
     * Set through setOnFinalImageSetListener; it may stay null, which the callback checks.
     */
    private OnFinalImageSetListener mListener;

    public AdaptiveDecryptImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public AdaptiveDecryptImageView(Context context) {
        super(context);
    }

    public AdaptiveDecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptiveDecryptImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdaptiveDecryptImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setImageURI(String filePath, byte[] key) {
        try {
            // Images are rotated from their metadata at draw time, and the disk cache is turned
            // off for this request.
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(filePath))
                    .setRotationOptions(RotationOptions.autoRotateAtRenderTime()).disableDiskCache();

            // Wraps the request so the fetched bytes are decrypted with the given key using AES in
            // CBC mode with PKCS5 padding.
            DecryptImageRequest imageRequest = new DecryptImageRequest(imageRequestBuilder,
                    "AES", "AES/CBC/PKCS5Padding", key);

            // Passing the current controller as the old one lets Fresco reuse it rather than start
            // over on each load.
            PipelineDraweeController controller =
                    (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(this.getController())
                            .setControllerListener(new ControllerListener<ImageInfo>() {
                                @Override
                                public void onSubmit(String id, Object callerContext) {

                                }

                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                    // Only the final image is reported; submit, intermediate,
                                    // failure and release events do nothing, so a failed load
                                    // never calls the listener.
                                    if (mListener != null) {
                                        mListener.onFinalImageSet(imageInfo);
                                    }
                                }

                                @Override
                                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                                }

                                @Override
                                public void onIntermediateImageFailed(String id, Throwable throwable) {

                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {

                                }

                                @Override
                                public void onRelease(String id) {

                                }
                            })
                            .build();
            // Installing the new controller is what starts the load.
            this.setController(controller);
        } catch (Exception e) {
            // Any error while building, such as a null path, is printed and swallowed, and the
            // earlier controller stays in place.
            e.printStackTrace();
        }

    }

    /**
     * Replaces any earlier listener, and null stops notifications; the callback reads the field
     * when the image arrives, so loads already running report to the listener set at that time.
     */
    public void setOnFinalImageSetListener(OnFinalImageSetListener listener) {
        mListener = listener;
    }

    public interface OnFinalImageSetListener {
        void onFinalImageSet(ImageInfo imageInfo);
    }

}
