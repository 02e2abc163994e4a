/*
 * Shows a device's or group's base info as a menu list with a header image. Clicks, activity
 * results, permission results and destroy are passed on to DevBaseInfoPresenter, which is built
 * from the launching intent. Rows arrive through updateData. The rename listener, updateDeviceImg
 * and updateDeviceLocation each change the subtitle of matching rows in the adapter's current
 * data, then redraw through updateData. A row is matched by comparing its target string with the
 * string form of a resource id such as action_rename or action_dev_position.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.DevBaseInfoAdapter;
import com.tuya.smart.panel.base.adapter.DevMenuListAdapter;
import com.tuya.smart.panel.base.presenter.DevBaseInfoPresenter;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IDevBaseInfoView;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DevBaseInfoActivity extends BaseActivity implements IDevBaseInfoView {
    private static final String TAG = "DevInfoActivity";
    /**
     * 传入activity intent的key值
     */
    public static final String INTENT_DEVID = "intent_devid";
    private RecyclerView mRecyclerView;

    private DevBaseInfoAdapter mAdapter;
    private DevBaseInfoPresenter mDevBaseInfoPresenter;
    private SimpleDraweeView mDevImg;

    /**
     * initView creates the adapter and image view that initPresenter's listener and initClick use,
     * so it must run before them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_info);
        hideTitleBarLine();
        initToolbar();
        initMenu();
        initView();
        initPresenter();
        initClick();
        initData();
    }

    private void initData() {
        mDevBaseInfoPresenter.updateData();
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.rv_recycler_dev_info);
        mDevImg = findViewById(R.id.sd_panel_base_info_dev_img);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new DevBaseInfoAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.initRecycler(mRecyclerView);
    }

    private void initPresenter() {
        mDevBaseInfoPresenter = new DevBaseInfoPresenter(this, getIntent(), this);
        mDevBaseInfoPresenter.getBaseInfo();
        mDevBaseInfoPresenter.updateDataTool();
        // When the name changes, the device and group rename rows take the new name as their
        // subtitle and the list is redrawn.
        mDevBaseInfoPresenter.setDevInfoChangeListener(new PanelMorePresenter.DevInfoChangeListener() {
            @Override
            public void onDevInfoChange(String newDevName) {
                List<MenuBean> temp = mAdapter.getData();
                for (MenuBean menuBean : temp) {
                    IMenuBean iMenuBean = menuBean.getData();
                    if (iMenuBean != null) {
                        // A target holds a resource id as a decimal string, so each id is turned
                        // into a string with String.valueOf before comparing.
                        if (String.valueOf(R.id.action_rename).equals(iMenuBean.getTarget()) || String.valueOf(R.id.action_group_rename).equals(iMenuBean.getTarget())) {
                            iMenuBean.setSubTitle(newDevName);
                        }
                    }
                }
                updateData(temp);
            }
        });
    }

    private void initClick() {
        mAdapter.setmOnItemClickListener(new DevMenuListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IMenuBean menuBean) {
                // The target string is parsed back into the int action id, so every clickable row
                // needs a numeric target.
                int actionId = Integer.parseInt(menuBean.getTarget());
                mDevBaseInfoPresenter.onItemClick(actionId);
            }
        });
        ViewUtil.preventRepeatedClick(mDevImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header image is sent to the presenter as its own action, keyed by the image
                // view's id.
                mDevBaseInfoPresenter.onItemClick(R.id.sd_panel_base_info_dev_img);
            }
        });
    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(List<MenuBean> menuBeanList) {
        // Null or empty input is ignored, which leaves the previous rows and image in place.
        if (menuBeanList != null && menuBeanList.size() > 0) {
            // The adapter gets its own list, so later changes to which rows are in menuBeanList
            // don't reach it, though the row objects are shared.
            List<MenuBean> tempInfoList = new ArrayList<>();

            tempInfoList.addAll(menuBeanList);
            mAdapter.setData(tempInfoList);
            for (MenuBean menuBean : menuBeanList) {
                IMenuBean iMenuBean = menuBean.getData();
                //图片
                if (iMenuBean != null && (String.valueOf(R.id.action_show_dev_img).equals(iMenuBean.getTarget())
                        || String.valueOf(R.id.action_show_group_img).equals(iMenuBean.getTarget()))) {
                    // On image rows the subtitle holds the image URI, which is loaded into the
                    // header with a 20-pixel corner radius and a 2000 ms fade-in.
                    GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                            .setRoundingParams(RoundingParams.fromCornersRadius(20f)).setFadeDuration(2000)
                            .build();
                    mDevImg.setHierarchy(hierarchy);
                    mDevImg.setImageURI(iMenuBean.getSubTitle());
                }
            }
        }
    }

    @Override
    public void updateDeviceImg(String devId, String value) {
        // An empty value changes nothing. devId plays no part in choosing rows: every device or
        // group image row gets the value.
        if (!TextUtils.isEmpty(value)) {
            List<MenuBean> temp = mAdapter.getData();
            if (temp != null && temp.size() > 0) {
                for (MenuBean menuBean : temp) {
                    IMenuBean iMenuBean = menuBean.getData();
                    if (iMenuBean != null
                            && (String.valueOf(R.id.action_show_dev_img).equals(iMenuBean.getTarget())
                            || String.valueOf(R.id.action_show_group_img).equals(iMenuBean.getTarget()))) {
                        iMenuBean.setSubTitle(value);
                    }
                }
                updateData(temp);
            }
        }
    }

    @Override
    public void updateDeviceLocation(String roomName) {
        // The room name becomes the subtitle of the device or group position row; unlike
        // updateDeviceImg, there is no empty check here.
        List<MenuBean> temp = mAdapter.getData();
        for (MenuBean menuBean : temp) {
            IMenuBean iMenuBean = menuBean.getData();
            if (iMenuBean != null) {
                if (String.valueOf(R.id.action_dev_position).equals(iMenuBean.getTarget())
                        || String.valueOf(R.id.action_group_position).equals(iMenuBean.getTarget())) {
                    iMenuBean.setSubTitle(roomName);
                }
            }
        }
        updateData(temp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter receives each result after the base class has handled it.
        mDevBaseInfoPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDevBaseInfoPresenter.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mDevBaseInfoPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
