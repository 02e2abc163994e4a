package com.tuya.smart.homepage.mask;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide mask layer shown over the home page (MaskContract.View.onShowGuideMaskLayer): a dimmed
 * layer over the screen with the tip of one guide at a time, under its anchor. A tap on the layer
 * reports the anchor and goes on to the next guide; after the last one the layer goes away.
 */
public class GuideMaskLayer {

    /** Told which guide's anchor was tapped through. */
    public interface OnGuideClickListener {
        void onGuideClicked(View anchorView);
    }

    private final List<GuideView> guides;
    private int current;
    private FrameLayout layer;
    private TextView tipView;

    public GuideMaskLayer(List<GuideView> guides) {
        this.guides = new ArrayList<>(guides);
    }

    public List<GuideView> getGuides() {
        return guides;
    }

    public boolean isShowing() {
        return layer != null && layer.getParent() != null;
    }

    /** Shows the first guide over the activity's screen. */
    public void show(Activity activity, final OnGuideClickListener listener) {
        if (activity == null || guides.isEmpty() || isShowing()) {
            return;
        }
        current = 0;
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(0xB3000000);
        tipView = new TextView(activity);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(16);
        tipView.setPadding(24, 24, 24, 24);
        layer.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View anchor = guides.get(current).getAnchorView();
                if (listener != null) {
                    listener.onGuideClicked(anchor);
                }
                current++;
                if (current < guides.size()) {
                    showCurrent();
                } else {
                    dismiss();
                }
            }
        });
        layer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                placeTip();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showCurrent();
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }

    private void showCurrent() {
        tipView.setText(guides.get(current).getTip());
        placeTip();
    }

    /** Puts the tip just under its anchor, kept inside the layer. */
    private void placeTip() {
        View anchor = guides.get(Math.min(current, guides.size() - 1)).getAnchorView();
        if (anchor == null || layer.getWidth() == 0) {
            return;
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        anchor.getLocationInWindow(at);
        layer.getLocationInWindow(origin);
        float x = Math.max(0, Math.min(at[0] - origin[0], layer.getWidth() - tipView.getWidth()));
        tipView.setTranslationX(x);
        tipView.setTranslationY(at[1] - origin[1] + anchor.getHeight());
    }
}
