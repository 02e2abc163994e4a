/*
 * Shows a direction arrow over a video area while a pan-tilt move runs. Each arrow is an ImageView
 * made on first use for its command code and added to an overlay layer. onPtzCallback first hides
 * every arrow through onCancel, then, when show is true, reveals the arrow for the new command and
 * starts its animation if the drawable is an AnimationDrawable. Codes other than 0, 2, 4 and 6 get
 * no arrow, so for them a callback only hides what was shown.
 */
package com.tuya.smart.camera.middleware.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tuya.smart.camera.middleware.R;
import com.tuya.smart.camera.utils.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class RockerIndicatorViewHelper {

    public ViewGroup parent;

    /**
     * Maps a command code to its arrow; each code gets one ImageView, created on first request and
     * then reused.
     */
    public Map<Integer, ImageView> imageViews = new HashMap<>();

    /**
     * Read only in onPtzCallback; setting it to false does not hide an arrow already on screen.
     */
    public boolean show;

    public RockerIndicatorViewHelper(ViewGroup parent) {
        // Arrows go into a separate full-size RelativeLayout overlay, so the rules below work
        // whatever layout the given parent uses. The field holds this overlay, not the argument.
        // It starts hidden, so an arrow made while show is false stays unseen.
        this.parent = new RelativeLayout(parent.getContext());
        this.parent.setVisibility(View.INVISIBLE);
        parent.addView(this.parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds the arrow on first use; for an unknown code attachToParent adds nothing, so this
     * returns null and the build is tried again on every call.
     */
    private ImageView getIg(int cmd) {
        if (!imageViews.containsKey(cmd)) {
            attachToParent(cmd);
        }

        return imageViews.get(cmd);
    }

    private void attachToParent(int cmd) {
        // Converts 15 dp to pixels for the gap between an arrow and the overlay edge.
        int padding = DensityUtil.dip2px(15);
        switch (cmd) {

            // W 方向
            case 6:
                // West uses the drawable unrotated; north, east and south rotate it by 90, 180 and
                // 270 degrees.
                ImageView wIg = new ImageView(parent.getContext());
                wIg.setImageResource(R.drawable.middleware_rocker_arrow);

                RelativeLayout.LayoutParams wParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Centred vertically against the left edge; each other case picks its own edge and
                // centres on the other axis.
                wParams.addRule(RelativeLayout.CENTER_VERTICAL);
                wParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                wParams.leftMargin = padding;
                parent.addView(wIg, wParams);
                imageViews.put(6, wIg);
                break;

            // N 方向
            case 0:
                ImageView nIg = new ImageView(parent.getContext());
                nIg.setImageResource(R.drawable.middleware_rocker_arrow);
                nIg.setRotation(90);
                RelativeLayout.LayoutParams nParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                nParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                nParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                nParams.topMargin = padding;
                parent.addView(nIg, nParams);
                imageViews.put(0, nIg);
                break;

            // E 方向
            case 2:
                ImageView eIg = new ImageView(parent.getContext());
                eIg.setImageResource(R.drawable.middleware_rocker_arrow);
                eIg.setRotation(180);
                RelativeLayout.LayoutParams eParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                eParams.addRule(RelativeLayout.CENTER_VERTICAL);
                eParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                eParams.rightMargin = padding;
                parent.addView(eIg, eParams);
                imageViews.put(2, eIg);
                break;

            // S 方向
            case 4:
                ImageView sIg = new ImageView(parent.getContext());
                sIg.setImageResource(R.drawable.middleware_rocker_arrow);
                sIg.setRotation(270);
                RelativeLayout.LayoutParams sParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                sParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                sParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                sParams.bottomMargin = padding;
                parent.addView(sIg, sParams);
                imageViews.put(4, sIg);
                break;

            default:
                break;
        }
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void onPtzCallback(int cmd) {
        // Clearing first keeps at most one arrow visible; a 6 after a 0 hides north before west is
        // shown.
        onCancel();
        // Runs even when show is false, so the arrow is still created and only left hidden.
        ImageView ig = getIg(cmd);
        if (show && ig != null) {
            // 播放动画
            Drawable drawable = ig.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable)drawable).start();
            }

            // 显示箭头
            ig.setVisibility(View.VISIBLE);

            // onCancel (or the constructor, before any arrow) hid the overlay, so it has to be made
            // visible again.
            parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops each arrow's animation and hides the arrow and the overlay; if no arrow has been made
     * yet, the loop does not run and the overlay keeps its visibility.
     */
    public void onCancel() {
        for (Map.Entry<Integer, ImageView> entry : imageViews.entrySet()) {
            ImageView ig = entry.getValue();
            Drawable drawable = ig.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable)drawable).stop();
            }

            entry.getValue().setVisibility(View.INVISIBLE);

            parent.setVisibility(View.INVISIBLE);
        }
    }
}
