package com.syteno.stencil.utils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's list settings: rows that change are redrawn in place, without a cross-fade.
 */
public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    public static void initRecycler(RecyclerView recyclerView) {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(animator);
    }
}
