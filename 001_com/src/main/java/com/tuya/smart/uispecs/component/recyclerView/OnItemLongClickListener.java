package com.tuya.smart.uispecs.component.recyclerView;

import android.view.View;

/**
 * A long press on a list row: the row's view and its adapter position (-1 when it has none).
 */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
