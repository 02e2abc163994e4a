/*
 * Adds spacing around scene cards by reading the SmartSceneBean that BaseDelegate stored as each
 * item view's tag. Smart scenes get 10 dp on the left and right and 6 dp on the top and bottom;
 * other scene beans get 5 dp on every side.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.utils.DensityUtil;

public class SceneItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;

    public SceneItemDecoration(Context context) {
        mContext = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The tag is written during binding. Views tagged with a non-SmartSceneBean item, such as
        // a title, return early and keep whatever offsets the rect already holds.
        Object data = view.getTag();
        if (data == null || !(data instanceof SmartSceneBean)) {
            return;
        }
        if (((SmartSceneBean)data).isSmartScene()) {
            outRect.left = DensityUtil.dip2px(mContext, 10);
            outRect.right = DensityUtil.dip2px(mContext, 10);
            outRect.top = DensityUtil.dip2px(mContext, 6);
            outRect.bottom = DensityUtil.dip2px(mContext, 6);
        } else {
            outRect.left = DensityUtil.dip2px(mContext, 5);
            outRect.right = DensityUtil.dip2px(mContext, 5);
            outRect.top = DensityUtil.dip2px(mContext, 5);
            outRect.bottom = DensityUtil.dip2px(mContext, 5);
        }

    }
}
