/*
 * Flattens the product image groups passed in the launching intent into grid entries for the view
 * and returns the chosen icon URL to the calling activity. getIconList builds the list,
 * onItemClick sets result code 8 with the URL under "url" and finishes, and onDestroy drops the
 * view and context.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.bean.ChooseIconGridData;
import com.tuya.smart.panel.base.bean.ProductImageBean;
import com.tuya.smart.panel.base.view.IIconChooseView;

import java.util.ArrayList;
import java.util.List;

public class IconChoosePresenter extends BasePresenter {
    private IIconChooseView mView;
    private Context mContext;
    private ArrayList<ProductImageBean> list;

    public IconChoosePresenter(Context context, IIconChooseView view, Intent intent) {
        mView = view;
        mContext = context;
        // The list is read once from the "data_intent" extra, and getIconList walks it again on
        // every call.
        list = intent.getParcelableArrayListExtra("data_intent");
    }

    /**
     * Each bean yields one unselected title entry with its tag, followed by one entry per URL in
     * order. For example, beans with 3 and 0 URLs give title, url, url, url, title.
     */
    public void getIconList() {
        ArrayList<ChooseIconGridData> iconGridDataArrayList = new ArrayList<>();

        for (ProductImageBean bean : list) {
            // type 1: catalog title, type 2: icon url
            ChooseIconGridData cataLogData = new ChooseIconGridData();
            cataLogData.setType(1);
            cataLogData.setValue(bean.getTag());
            cataLogData.setSelected(false);
            iconGridDataArrayList.add(cataLogData);
            List<String> urlList = bean.getUrlList();
            // A bean with a null URL list still contributes its title entry.
            if (urlList != null) {
                for (String url : urlList) {
                    ChooseIconGridData iconData = new ChooseIconGridData();
                    iconData.setType(2);
                    iconData.setValue(url);
                    iconGridDataArrayList.add(iconData);
                }
            }
        }
        mView.updateIconListView(iconGridDataArrayList);
    }

    public void onItemClick(String url) {
        // The URL goes back under "url" with result code 8, and then the activity closes; mContext
        // must be an Activity for the casts below.
        Intent intent = new Intent();
        intent.putExtra("url", url);
        ((Activity) mContext).setResult(8, intent);
        ((Activity) mContext).finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both references are cleared, and getIconList and onItemClick depend on them, so neither
        // should run after this.
        mView = null;
        mContext = null;
    }


}
