/*
 * Bit flags that can be combined with OR, such as UP | DOWN = 3, plus callbacks that return a view
 * holder's allowed swipe and drag flags.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe.touch;

import androidx.recyclerview.widget.RecyclerView;

public  interface OnItemMovementListener {
    int INVALID = 0;
    int UP = 1 << 0;
    int DOWN = 1 << 1;
    int LEFT = 1 << 2;
    int RIGHT = 1 << 3;


    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

}
