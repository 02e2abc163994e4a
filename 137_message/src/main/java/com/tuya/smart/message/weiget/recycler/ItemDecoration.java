/*
 * Gives every RecyclerView item a bottom gap equal to a divider drawable's intrinsic height and
 * paints that divider into the gap beneath each attached item, but only if the layout was
 * left-to-right when this decoration was built. getItemOffsets reserves the space, and onDraw,
 * which draws below item content, fills it.
 */
package com.tuya.smart.message.weiget.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ResourceUtils;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mMiddleDivider;
    private final int layoutDirection;
    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager layoutManager;

    /**
     * The RecyclerView must already have a layout manager; its direction is read once here and
     * never refreshed.
     */
    public ItemDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.mRecyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.layoutDirection = mRecyclerView.getLayoutManager().getLayoutDirection();
        mMiddleDivider = ResourceUtils
                .getDrawable(TuyaSdk.getApplication(), R.drawable.personal_recycler_menu_decoration);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mMiddleDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // 获取Item的位置
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // Item的个数
        int size = layoutManager.getChildCount();

        for (int i = 0; i < size; i++) {
            View view = mRecyclerView.getLayoutManager().findViewByPosition(firstItem + i);
            if (null != view && layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                drawDrawableMiddle(c, view);
            }
        }
    }

    private void drawDrawableMiddle(Canvas c, View view) {
        RecyclerView.LayoutParams p =
                (RecyclerView.LayoutParams) view.getLayoutParams();

        // The divider spans the item's width and starts below its bottom margin: bottom 200,
        // margin 8 and height 2 give y 208 to 210.
        mMiddleDivider.setBounds(view.getLeft(),
                view.getBottom() + p.bottomMargin,
                view.getRight(),
                view.getBottom() + p.bottomMargin
                        + mMiddleDivider.getIntrinsicHeight());

        drawDrawable(c, mMiddleDivider);
    }

    private void drawDrawable(Canvas c, Drawable drawable) {
        drawable.draw(c);
    }

}
