/*
 * Receives the layout id of each mask layer the dialog removes, in queue order.
 */
package com.tuya.smart.uispecs.component.mask.listener;

import androidx.annotation.LayoutRes;

public interface MaskDismissCallback {
    void onMaskDismiss(@LayoutRes int layoutId);
}
