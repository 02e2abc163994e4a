package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.bean.MenuBean;

/**
 * The base of the app's menu lists: rows of MenuBeans, each bound by its ViewHolder's update.
 */
public abstract class MenuList2Adapter extends RecyclerView.Adapter<MenuList2Adapter.ViewHolder> {

    public MenuList2Adapter(Context context) {
    }

    /** A menu row; update shows a MenuBean in it. */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void update(MenuBean menuBean);
    }
}
