/*
 * Shows a photo loaded from a local file path, with an optional tip line, then fades itself out.
 * loadImage sets the tip, gives the Fresco view a controller for the file Uri and starts an alpha
 * animation. That animation makes the view visible when it starts and GONE when it ends. The
 * animator is built on first use and replayed on later loads. It is cancelled and dropped when the
 * view leaves the window. getPhotoBtn hands the "go to photos" text view to the caller, which
 * attaches its own click handling.
 */
package com.tuya.smart.camera.uiview.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.camera.uiview.R;

import java.io.File;

public class PhotoLayout extends LinearLayout {
    private SimpleDraweeView mIvPhoto;
    private TextView mTipTxt;
    private TextView mTvGotoPhoto;
    private ObjectAnimator alphaAnimator;

    public PhotoLayout(Context context) {
        super(context);
        initView(context);
    }

    public PhotoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhotoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.camera_photo_layout, this, true);
        mIvPhoto= (SimpleDraweeView) v.findViewById(R.id.camera_photo_sdv);
        mTipTxt= (TextView) v.findViewById(R.id.camera_photo_tv);
        mTvGotoPhoto = (TextView) v.findViewById(R.id.camera_tv_goto_photos);
    }

    public void loadImage(String path, String tip){
        // A null or empty tip leaves the previous tip text unchanged.
        if (!TextUtils.isEmpty(tip)) {
            mTipTxt.setText(tip);
        }
        // new File(path) throws NullPointerException for a null path, so callers must pass a real
        // path.
        Uri uri = Uri.fromFile(new File(path));
        if(uri!=null) {
            DraweeController draweeController=Fresco.newDraweeControllerBuilder().setUri(uri).build();
            mIvPhoto.setController(draweeController);

            alphaAnimation();
        }
    }


    /**
     * On reuse, cancel() fires onAnimationEnd, which sets GONE, and start() then fires
     * onAnimationStart, which sets VISIBLE again, so a new photo restarts the fade at full
     * opacity.
     */
    private void alphaAnimation() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator.start();
        } else {
            // Four evenly spaced alpha keyframes of 1, 1, 1 and 0 keep the view opaque for two of
            // the three intervals and fade it only in the last. Over 3000 ms the photo mostly
            // holds, then fades near the end.
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 1.0f, 1.0f, 0.0f);
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // GONE frees the layout space once alpha reaches 0. The next start sets alpha
                    // back to 1 from the first keyframe.
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            alphaAnimator.setDuration(3000);
            alphaAnimator.start();
        }
    }

    public View getPhotoBtn() {
        return mTvGotoPhoto;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
    }
}
