/*
 * Shows a popup that lists discovered devices under a title, with two buttons whose click handlers
 * come from outside. onCreateView inflates the layout and caches the title, the buttons and the
 * row container. The setters and addItemList work on those cached views, so they only work after
 * the view exists. Each addItemList call appends rows, and no code here removes them.
 */
package com.tuya.smart.deviceconfig.discover.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.deviceconfig.R;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscoverDeviceFragment extends BaseFragment {

    /**
     * Display data for one row; deviceName and iconUrl are the fields read here.
     */
    public static class Item {
        public String deviceName;
        public String iconUrl;
        public String id;
    }
    private static final String TAG = "DiscoverDeviceFragment";
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvTitle;
    private LinearLayout viewContainer;

    /**
     * Collects every item that addItemList accepts, in the order the rows were added.
     */
    private List<Item> itemList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.config_fragment_discover_ble_scan_device,container,false);
        initView(contentView);
        return contentView;
    }

    /**
     * The setters below call methods on these fields, so they throw NullPointerException if used
     * before onCreateView has run.
     */
    private void initView(View view){
        tvConfirm = (TextView) view.findViewById(R.id.tv_add_device);
        tvCancel = (TextView) view.findViewById(R.id.tv_add_cancel);
        viewContainer  = (LinearLayout) view.findViewById(R.id.rlContainer);
        tvTitle = (TextView) view.findViewById(R.id.tv_popup_title);
    }

    public void setLeftBtnOnClickListener(View.OnClickListener leftListener){
        tvCancel.setOnClickListener(leftListener);
    }

    public void setRightBtnOnOnclickListener(View.OnClickListener rightListener){
        tvConfirm.setOnClickListener(rightListener);
    }

    public void setPopupTitle(String content){
        tvTitle.setText(content);
    }

    public void addItemList(List<Item> itemList){
        // Null or empty lists are dropped, and so are calls made while the fragment is detached or
        // before the container exists. These items are not kept for later.
        if(itemList!=null&&itemList.size()!=0&&isAdded()&&viewContainer!=null) {
            this.itemList.addAll(itemList);
            for (Item item : itemList) {
                // The row is inflated with no parent, so the layout params on its XML root are not
                // applied; addView gives it the container's defaults.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.config_scan_popup_item, null);
                TextView tvDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
                SimpleDraweeView imageViewIcon = (SimpleDraweeView) view.findViewById(R.id.iv_device_icon);
                // A null or empty name shows the fixed "New Device" label.
                if (TextUtils.isEmpty(item.deviceName)) {
                    tvDeviceName.setText("New Device");
                } else {
                    tvDeviceName.setText(item.deviceName);
                }
                // With no icon URL, a default drawable is set as the background. Otherwise the URI
                // is parsed and handed to the Fresco view to load.
                if (TextUtils.isEmpty(item.iconUrl)) {
                    imageViewIcon.setBackgroundResource(R.drawable.config_popup_default_ble_icon);
                } else {
                    imageViewIcon.setImageURI(Uri.parse(item.iconUrl));
                }
                viewContainer.addView(view);
            }
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
