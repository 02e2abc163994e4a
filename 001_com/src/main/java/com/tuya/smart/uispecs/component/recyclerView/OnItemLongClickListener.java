package com.tuya.smart.uispecs.component.recyclerView;

import android.view.View;

/**
 * A long press on a list row.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
