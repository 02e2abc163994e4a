/*
 * Swaps a RecyclerView item's background as an ItemTouchHelper drag begins and ends: the drag
 * drawable while dragging, the normal selector once the item is idle again.
 */
package com.tuya.smart.family.listener;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.R;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

/**
 * @description 拖动部分Item 状态改变监听实现类
 */
public class DragItemSateChangeListener implements OnItemStateChangedListener {

    /**
     * Needed to resolve the normal selector drawable when an item returns to idle.
     */
    private Context mContext;

    public DragItemSateChangeListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The swipe state matches neither branch, so a swiped item keeps whatever background it
        // already had.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_drag);
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(mContext, R.drawable.family_selector_normal));
        }
    }
}
