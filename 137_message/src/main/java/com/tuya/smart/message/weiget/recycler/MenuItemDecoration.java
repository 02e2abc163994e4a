/*
 * Draws per-item bottom dividers in a menu RecyclerView, choosing each item's divider from the
 * BorderBean of its MenuBean in the adapter. getItemOffsets reserves a bottom gap matching the
 * chosen divider's intrinsic height, and onDraw paints that divider into the gap for items
 * attached in a left-to-right layout. A null BorderBean means no gap and no divider. The thin
 * divider is inset from the left by a fixed margin, while the full one spans the item's width.
 */
package com.tuya.smart.message.weiget.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uiadapter.R;
import com.tuya.smart.utils.ResourceUtils;
import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.bean.BorderBean;
import com.syteno.stencil.bean.MenuBean;

public class MenuItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mThinMiddleDivider;
    private final Drawable mMiddleDivider;
    private final MenuList2Adapter mAdapter;
    private final int layoutDirection;
    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager layoutManager;
    /**
     * Left inset of the thin divider, 15 dp converted to pixels once per instance; the right inset
     * stays 0.
     */
    private int mMarginStart = TyCommonUtil.dip2px(TuyaSdk.getApplication(), 15);
    private int mMarginEnd = 0;

    /**
     * Default drawables: the thin one comes from the uiadapter resources, the full one from this
     * module's. The RecyclerView must already have a layout manager, whose direction is read once.
     */
    public MenuItemDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager,
                              MenuList2Adapter adapter) {
        this.mRecyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.layoutDirection = mRecyclerView.getLayoutManager().getLayoutDirection();
        this.mAdapter = adapter;
        mThinMiddleDivider = ResourceUtils
                .getDrawable(TuyaSdk.getApplication(), R.drawable.menu_list_thin_middle);
        mMiddleDivider = ResourceUtils
                .getDrawable(TuyaSdk.getApplication(), com.tuya.smart.message.R.drawable.personal_recycler_menu_decoration);
    }
    /**
     * Same as the other constructor, but with drawable resources chosen by the caller.
     */
    public MenuItemDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager,
                              MenuList2Adapter adapter, @DrawableRes int thinMiddleDivider, @DrawableRes int middleDivider) {
        this.mRecyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.layoutDirection = mRecyclerView.getLayoutManager().getLayoutDirection();
        this.mAdapter = adapter;
        mThinMiddleDivider = ResourceUtils
                .getDrawable(TuyaSdk.getApplication(), thinMiddleDivider);
        mMiddleDivider = ResourceUtils
                .getDrawable(TuyaSdk.getApplication(), middleDivider);    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = mRecyclerView.getChildAdapterPosition(view);
        MenuBean menuBean = mAdapter.getItem(childAdapterPosition);
        BorderBean borderBean = menuBean.getBorderBean();
        // When the bean is set but neither flag is true, outRect is left as passed in.
        if (null == borderBean) {
            outRect.set(0, 0, 0, 0);
        } else if (borderBean.isMiddle()) {
            outRect.set(0, 0, 0, mMiddleDivider.getIntrinsicHeight());
        } else if (borderBean.isThinMiddle()) {
            outRect.set(0, 0, 0, mThinMiddleDivider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // 获取Item的位置
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // Item的个数
        int size = layoutManager.getChildCount();

        // Iterates only attached children; an empty list has 0 children and draws nothing.
        for (int i = 0; i < size; i++) {
            View view = mRecyclerView.getLayoutManager().findViewByPosition(firstItem + i);
            if (null != view && layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                // The bean is looked up by layout position firstItem + i, which is used as the
                // adapter position.
                MenuBean menuBean = mAdapter.getItem(firstItem + i);
                BorderBean borderBean = menuBean.getBorderBean();
                if (null != borderBean) {
                    if (borderBean.isThinMiddle()) {
                        drawDrawableThinMiddle(c, view);
                    } else if (borderBean.isMiddle()) {
                        drawDrawableMiddle(c, view);
                    }
                }
            }
        }
    }

    private void drawDrawableMiddle(Canvas c, View view) {
        RecyclerView.LayoutParams p =
                (RecyclerView.LayoutParams) view.getLayoutParams();

        mMiddleDivider.setBounds(view.getLeft(),
                view.getBottom() + p.bottomMargin,
                view.getRight(),
                view.getBottom() + p.bottomMargin
                        + mMiddleDivider.getIntrinsicHeight());

        drawDrawable(c, mMiddleDivider);
    }

    private void drawDrawableThinMiddle(Canvas c, View view) {
        RecyclerView.LayoutParams p =
                (RecyclerView.LayoutParams) view.getLayoutParams();

        // Thin divider at density 3: a 1080 px item at left 0 with a 45 px start inset spans x 45
        // to 1080.
        mThinMiddleDivider.setBounds(view.getLeft() + mMarginStart,
                view.getBottom() + p.bottomMargin,
                view.getRight() - mMarginEnd,
                view.getBottom() + p.bottomMargin
                        + mThinMiddleDivider.getIntrinsicHeight());

        drawDrawable(c, mThinMiddleDivider);
    }

    private void drawDrawable(Canvas c, Drawable drawable) {
        drawable.draw(c);
    }

}
