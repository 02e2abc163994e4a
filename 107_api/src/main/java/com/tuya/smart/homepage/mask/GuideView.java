package com.tuya.smart.homepage.mask;

import android.view.View;

/**
 * One highlighted view of the home page's guide mask and its tip; the home page hands its anchors
 * as builders (MaskContract.View.anchorViewMap).
 */
public class GuideView {

    private final View anchorView;
    private final CharSequence tip;

    GuideView(View anchorView, CharSequence tip) {
        this.anchorView = anchorView;
        this.tip = tip;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public CharSequence getTip() {
        return tip;
    }

    public static class Builder {
        private View anchorView;
        private CharSequence tip;

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder setTip(CharSequence tip) {
            this.tip = tip;
            return this;
        }

        public GuideView build() {
            return new GuideView(anchorView, tip);
        }
    }
}
