package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.view.View;

/**
 * Told when a row of a SwipeMenuRecyclerView is tapped (adapter position of the row).
 */
public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
