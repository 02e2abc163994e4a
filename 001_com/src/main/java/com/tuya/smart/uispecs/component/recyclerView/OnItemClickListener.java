package com.tuya.smart.uispecs.component.recyclerView;

import android.view.View;

/**
 * A click on a list row.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
