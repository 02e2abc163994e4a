package com.tuya.smart.camera.uiview.utils;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Snaps a horizontal list so that one item settles in the middle, as a gallery does.
 */
public class GallerySnapHelper extends LinearSnapHelper {
}
