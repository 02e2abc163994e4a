package com.tuya.smart.homepage.mask;

/**
 * The guide mask layer shown over the home page (MaskContract.View.onShowGuideMaskLayer); no member
 * is called in the tree.
 */
public class GuideMaskLayer {
}
