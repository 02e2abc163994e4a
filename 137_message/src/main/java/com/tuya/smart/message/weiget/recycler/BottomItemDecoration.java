package com.tuya.smart.message.weiget.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.utils.DensityUtil;

/**
 * Leaves room under the last row of a list, so it can scroll clear of the edit bar.
 */
public class BottomItemDecoration extends RecyclerView.ItemDecoration {
    private final int mBottom;

    public BottomItemDecoration(Context context) {
        mBottom = DensityUtil.dip2px(context, 64);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean last = parent.getAdapter() != null
                && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
        outRect.set(0, 0, 0, last ? mBottom : 0);
    }
}
