package com.tuya.smart.uispecs.component.recyclerView;

import android.view.View;

/**
 * A tap on a list row: the row's view and its adapter position (-1 when it has none).
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
