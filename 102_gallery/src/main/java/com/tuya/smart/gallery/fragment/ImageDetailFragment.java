/*
 * Dialog previewing one image. The host calls showImage, which stores the URI and orientation and
 * shows the dialog. onCreateDialog then builds a Fresco request that decodes to a square of the
 * screen width and is post-processed by ImageRotateProcessor with the stored orientation. Both
 * values go into saved state and are read back when the dialog is re-created.
 */
package com.tuya.smart.gallery.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;

public class ImageDetailFragment extends DialogFragment {

    private Uri mUri;

    private int mOrientation;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Fields are empty only after re-creation; then they are restored from the keys written in
        // onSaveInstanceState.
        if (mUri == null && savedInstanceState != null) {
            mUri = savedInstanceState.getParcelable("image_uri");
            mOrientation = savedInstanceState.getInt("image_orientation");
        }
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog);
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        // Half the screen height, but at least the width, so the square image fits: on a 1080x1800
        // screen 900 is raised to 1080.
        int screenHeight = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.5);
        screenHeight = Math.max(screenHeight, screenWidth);
        View contentLy = LayoutInflater.from(getActivity()).inflate(R.layout.image_detail_ly, null);

        SimpleDraweeView image = contentLy.findViewById(R.id.detail_image);
        ViewGroup.LayoutParams imageLP = image.getLayoutParams();
        // The image view is a square whose side equals the screen width.
        imageLP.height = screenWidth;
        imageLP.width = screenWidth;

        Window window = dialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        window.setWindowAnimations(R.style.AlbumPickDialog_Animate);
        localLayoutParams.gravity = Gravity.CENTER;
        localLayoutParams.width = screenWidth;
        localLayoutParams.height = screenHeight;


        // ResizeOptions keeps the decoded bitmap near screen-width size instead of the full source
        // size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(mUri)
                .setPostprocessor(new ImageRotateProcessor(mUri, mOrientation))
                .setResizeOptions(new ResizeOptions(screenWidth, screenWidth)).build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).build();

        dialog.getWindow().setAttributes(localLayoutParams);

        image.setController(controller);

        // The content is 40dp taller than the window height; at density 3 that adds 120 pixels.
        dialog.setContentView(contentLy, new ViewGroup.LayoutParams(screenWidth, screenHeight + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getActivity().getResources().getDisplayMetrics())));


        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateDialog.
        outState.putParcelable("image_uri", mUri);
        outState.putInt("image_orientation", mOrientation);
    }

    /**
     * Uri and orientation are held in fields and kept in saved state. They must be set before show(), since
     * onCreateDialog reads them.
     */
    public void showImage(FragmentManager fragmentManager, Uri uri, int orientation) {
        mUri = uri;
        mOrientation = orientation;
        show(fragmentManager, "ImageDetail");
    }
}
