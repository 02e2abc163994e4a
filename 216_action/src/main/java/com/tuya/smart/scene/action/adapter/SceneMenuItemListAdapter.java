/*
 * Lists a device's functions for a scene action or condition, one row per MenuBean, with its title
 * and chosen value. A row is shown disabled when its bean is disabled or its tag is in the dps
 * list. Both lists are replaced only through the setters.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The function rows of a device for a scene action or condition: the function and the value
 * chosen for it. Rows whose tag is in the dps list are shown disabled.
 */
public class SceneMenuItemListAdapter extends BaseAdapter {
    private final Context mContext;
    private List<MenuBean> mData;
    /**
     * Never null: setDps turns null into an empty list, so the contains check in getView is always
     * possible.
     */
    private List<String> mDps = new ArrayList<>();

    public SceneMenuItemListAdapter(Context context, List<MenuBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Only swaps the list; the view shows the new rows only after the adapter is notified of the
     * change.
     */
    public void setData(List<MenuBean> data) {
        mData = data;
    }

    public void setDps(List<String> dps) {
        mDps = dps == null ? new ArrayList<String>() : dps;
    }

    @Override
    public int getCount() {
        // With no data the list is empty, although getItem and getView still expect a list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so every field it shows is set again below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.scene_item_menu_list, parent, false);
        MenuBean bean = mData.get(position);
        TextView title = view.findViewById(R.id.tv_title);
        TextView subTitle = view.findViewById(R.id.tv_subtitle);
        title.setText(bean.getTitle());
        subTitle.setText(bean.getSubTitle());
        // For example, a bean tagged "1" is disabled when dps holds "1", even if the bean itself
        // is enabled.
        boolean enabled = !bean.isDisable() && !mDps.contains(bean.getTag());
        view.setEnabled(enabled);
        // The title is disabled along with the row, so that its text shows the disabled state.
        title.setEnabled(enabled);
        return view;
    }
}
