/*
 * Owns a popup that lists FuncAdapter rows in a vertical RecyclerView, which the constructor
 * builds once. Callers set data with setShowData, show the popup under an anchor view with a
 * style, and hide it when done. show refreshes the adapter each time, so data set beforehand
 * appears on the next show.
 */
package com.tuya.smart.scene.logs.drawable;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.adapter.FuncAdapter;
import com.tuya.smart.scene.logs.bean.Style;

import java.util.List;

/**
 * @ClassName FuncPopWindowManager
 * @Description 多功能的popwindow
 */
public final class FuncPopWindowManager {
    private PopupWindow popupWindow;

    private View mRootView;
    private FuncAdapter mFuncAdapter;

    public FuncPopWindowManager(Context context, View.OnClickListener onClickListener) {
        mFuncAdapter = new FuncAdapter(context, onClickListener);
        mRootView = LayoutInflater.from(context).inflate(R.layout.scene_pop_window_func, null);
        RecyclerView mContentView = mRootView.findViewById(R.id.rv_func);
        mContentView.addItemDecoration(new DividerItemDecoration());
        mContentView.setAdapter(mFuncAdapter);
        mContentView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void setShowData(List<FuncAdapter.FuncItemBean> funcItemBeanList) {
        if (mFuncAdapter != null) {
            mFuncAdapter.setData(funcItemBeanList);
        }
    }

    public void show(View view, Style style) {
        if (popupWindow == null) {
            // Created lazily on the first show and reused afterwards; the true flag makes it
            // focusable.
            popupWindow = new PopupWindow(mRootView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }
        // Setting a background, here a transparent ColorDrawable, lets touches outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        int dimenY = view.getResources().getDimensionPixelOffset(R.dimen.dp_12);
        // The negative offset pulls the popup up by dp_12, so it overlaps the bottom of the
        // anchor.
        popupWindow.showAsDropDown(view, 0, -dimenY);
        mFuncAdapter.updateStyle(style);
        // FuncAdapter.setData never notifies, so this call is what makes changes from setShowData
        // visible.
        mFuncAdapter.notifyDataSetChanged();
    }


    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}
