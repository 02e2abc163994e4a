package com.tuya.smart.homepage.mask;

/**
 * One highlighted view of the home page's guide mask; the home page hands its anchors as builders
 * (MaskContract.View.anchorViewMap). No member is called in the tree.
 */
public class GuideView {

    public static class Builder {
    }
}
