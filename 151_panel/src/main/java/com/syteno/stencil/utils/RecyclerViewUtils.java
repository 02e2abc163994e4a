package com.syteno.stencil.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common set-up of the app's lists: rows change in place, without the fade of the default animator.
 */
public final class RecyclerViewUtils {
    private RecyclerViewUtils() {
    }

    public static void initRecycler(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(null);
    }
}
