/*
 * Builds the pages of a multi-switch control screen for one device. From the device's cached
 * schema it keeps the boolean switch data points, sorted by numeric id, and for each one creates a
 * switch page with a gang icon and title plus a matching linking page. The constructor registers
 * as the ViewPager's page listener, collects the switches, then asks the server for data-point
 * names. Whether that call succeeds or fails, the fragment lists are filled only afterwards, then
 * the view is told to refresh and given the current page. Later page selections are forwarded to
 * the view as positions.
 */
package com.tuya.smart.control.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.DeviceDpInfoBean;
import com.tuya.smart.control.business.LinkBusiness;
import com.tuya.smart.control.fragment.PanelMultiFragment;
import com.tuya.smart.control.fragment.PanelMultiSwitchFragment;
import com.tuya.smart.control.utils.DpUtil;
import com.tuya.smart.control.view.IMultiDevLinkView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DevMultiLinkPresenter extends BasePresenter implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private IMultiDevLinkView mView;
    /**
     * mFragments and mMultiFragments are parallel lists: index i in both refers to the switch
     * mSchemaBeans.get(i).
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<SchemaBean> mSchemaBeans = new ArrayList<>();
    private List<Fragment> mMultiFragments = new ArrayList<>();
    private ViewPager mPanelChooseSwitch;
    private String mDevId;
    /**
     * Holds the six icon sets in order, so index n - 1 gives the icons for a device with n
     * switches; initData fills it.
     */
    private List<int[]> switchIcons = new ArrayList<>();
    private int[] imgsSwitchOne = new int[]{
            R.drawable.switch_1_1,
    };
    private int[] imgsSwitchTwo = new int[]{
            R.drawable.switch_2_1,
            R.drawable.switch_2_2,
    };
    private int[] imgsSwitchThree = new int[]{
            R.drawable.switch_3_1,
            R.drawable.switch_3_2,
            R.drawable.switch_3_3
    };
    private int[] imgsSwitchFour = new int[]{
            R.drawable.switch_4_1,
            R.drawable.switch_4_2,
            R.drawable.switch_4_3,
            R.drawable.switch_4_4
    };
    private int[] imgsSwitchFive = new int[]{
            R.drawable.switch_5_1,
            R.drawable.switch_5_2,
            R.drawable.switch_5_3,
            R.drawable.switch_5_4,
            R.drawable.switch_5_5
    };
    private int[] imgsSwitchSix = new int[]{
            R.drawable.switch_6_1,
            R.drawable.switch_6_2,
            R.drawable.switch_6_3,
            R.drawable.switch_6_4,
            R.drawable.switch_6_5,
            R.drawable.switch_6_6
    };
    private DeviceBean mDeviceBean;
    private LinkBusiness mLinkBusiness;

    /**
     * Order matters here: the listener and the switch list must exist before the request, because
     * its callbacks build fragments from mSchemaBeans.
     */
    public DevMultiLinkPresenter(Context context, IMultiDevLinkView iMultiDevLinkView, ViewPager viewPager, String devId) {
        this.mContext = context;
        this.mView = iMultiDevLinkView;
        this.mDevId = devId;
        this.mPanelChooseSwitch = viewPager;
        mPanelChooseSwitch.addOnPageChangeListener(this);
        mLinkBusiness = new LinkBusiness();
        initData();
        requestDeviceDpInfo();
    }

    //描述：请求数据
    public void requestDeviceDpInfo() {
        // 开启加载动画
        ProgressUtils.showLoadingViewFullPage(mContext);
        mLinkBusiness.getDeviceDpInfo(mDevId, new Business.ResultListener<ArrayList<DeviceDpInfoBean>>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DeviceDpInfoBean> deviceDpInfoBeans, String s) {
                // Server names replace the local schema names before fragments are built, so page
                // titles and getMainDeviceDpName can use them.
                updateMainDeviceDpName(deviceDpInfoBeans);//更新本地多路开关的dpName
                updateFragmentsAdapter();// 更新viewpager面板布局
                ProgressUtils.hideLoadingViewFullPage();// 结束加载动画
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DeviceDpInfoBean> deviceDpInfoBeans, String s) {
                // On failure the pages are still built, using the names already in the cached
                // schema.
                updateFragmentsAdapter();// 更新viewpager面板布局
                ProgressUtils.hideLoadingViewFullPage();// 结束加载动画
            }
        });
    }

    //描述:更新面板布局
    private void updateFragmentsAdapter() {
        // With no matching switches, no fragments are created and the view is not notified.
        if (mSchemaBeans.size() > 0) {
            initFragments(mSchemaBeans.size());
            mView.notifyFragmentAdapter();
            // Passes the pager's current page right away, so the view can reflect the page already
            // selected without waiting for a page change.
            int pos = mPanelChooseSwitch.getCurrentItem();
            mView.currentPosition(pos);
        }
    }

    //描述:更新多路开关dpName
    private void updateMainDeviceDpName(ArrayList<DeviceDpInfoBean> deviceDpInfoBeans) {
        if (null == mSchemaBeans || null == deviceDpInfoBeans) {
            return;
        }
        // Each local switch takes the name of the first server entry whose dpId equals its schema
        // id; a switch with no match keeps its name.
        for (int i = 0; i < mSchemaBeans.size(); i++) {
            SchemaBean schemaBean = mSchemaBeans.get(i);
            for (int y = 0; y < deviceDpInfoBeans.size(); y++) {
                DeviceDpInfoBean deviceDpInfoBean = deviceDpInfoBeans.get(y);
                if (TextUtils.equals(deviceDpInfoBean.getDpId(), schemaBean.getId())) {
                    schemaBean.setName(deviceDpInfoBean.getName());
                    break;
                }
            }
        }
    }

    private void initData() {
        mFragments.clear();
        mMultiFragments.clear();
        mSchemaBeans.clear();
        switchIcons.clear();
        switchIcons.add(imgsSwitchOne);
        switchIcons.add(imgsSwitchTwo);
        switchIcons.add(imgsSwitchThree);
        switchIcons.add(imgsSwitchFour);
        switchIcons.add(imgsSwitchFive);
        switchIcons.add(imgsSwitchSix);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Without a cached device bean nothing is collected, so no pages are built and deviceName
        // returns an empty string.
        if (mDeviceBean == null) {
            return;
        }
        Map<String, SchemaBean> schemaBeanMap = mDeviceBean.getSchemaMap();
        if (schemaBeanMap != null && schemaBeanMap.size() > 0) {
            initDataFragments(schemaBeanMap);
        }

    }

    public String deviceName() {
        if (mDeviceBean == null) {
            return "";
        }
        return mDeviceBean.getName();
    }

    private void initDataFragments(Map<String, SchemaBean> schemaBeanMap) {
        // 只取前缀是switch的SchemaBean
        String key = "switch_";
        // The prefix passed to DpUtil.isDpCodeSwitchNumber depends on whether the device is blue
        // mesh; which codes then match is decided there.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (null != bean && bean.isBlueMesh()) {
            key = "sub_switch_";
        }
        // A schema entry is kept only if it has a code, passes the prefix check and is of type
        // "bool". Map iteration order does not matter, since the list is sorted afterwards.
        for (SchemaBean schemaBean : schemaBeanMap.values()) {
            if (null == schemaBean.getCode()) {
                continue;
            }
            String[] multi = schemaBean.getCode().split("_");
            if (null == multi || multi.length == 0) {
                continue;
            }
            if (!DpUtil.isDpCodeSwitchNumber(key, schemaBean.getCode())) {
                continue;
            }
            if (!"bool".equals(schemaBean.getSchemaType())) {
                continue;
            }
            mSchemaBeans.add(schemaBean);
        }
        // 对SchemaBens进行排序
        if (null != mSchemaBeans && mSchemaBeans.size() > 0) {
            sortList();
        }
    }

    private void initFragments(int switchSize) {
        // More than six switches exceeds the available icon sets, so no pages are built at all.
        // Callers pass a size of at least one, because index switchSize - 1 must be valid.
        if (switchSize > switchIcons.size()) {
            return;
        }
        if (mDeviceBean == null) {
            return;
        }
        // Example: three switches pick switchIcons.get(2), and switch i gets the i-th icon of that
        // set.
        int[] switchIcon = switchIcons.get(switchSize - 1);
        String title = "";
        Map<String, String> dpNameMap = mDeviceBean.getDpName();
        for (int i = 0; i < switchSize; i++) {
            SchemaBean schemaBean = mSchemaBeans.get(i);
            // The title prefers the device's own name for the data point, keyed by schema id, and
            // falls back to the schema name when that entry is missing or empty.
            if (dpNameMap != null) {
                title = dpNameMap.get(schemaBean.getId());
            } else {
                title = "";
            }
            if (TextUtils.isEmpty(title)) {
                title = schemaBean.getName();
            }
            mFragments.add(PanelMultiSwitchFragment.newInstance(switchIcon[i], title));
            // The linking page's label is the group string followed by a one-based number, so the
            // second switch's label ends in 2.
            mMultiFragments.add(PanelMultiFragment.newInstance(mDevId, schemaBean.getId(),
                    title, mContext.getString(R.string.ty_device_bind_multi_control_group) + (i + 1)));
        }
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    public List<Fragment> getMultiFragments() {
        return mMultiFragments;
    }

    //描述:获取当前页面dpName
    public String getMainDeviceDpName(int position) {
        // Returns the schema name, which may be the server-provided one, not the dpName-map title
        // shown on the pages. A position outside the list gives an empty string.
        if (null == mSchemaBeans) {
            return "";
        }
        if (position < 0 || position >= mSchemaBeans.size()) {
            return "";
        }
        SchemaBean schemaBean = mSchemaBeans.get(position);
        return schemaBean.getName();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tells the view the page index each time a page is selected.
        mView.currentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void sortList() {
        Collections.sort(mSchemaBeans, new Comparator<SchemaBean>() {
            @Override
            public int compare(SchemaBean lhs, SchemaBean rhs) {
                // Ids are compared as integers, so "2" comes before "10" where string order would
                // put it after; each id must parse as an int.
                return Integer.parseInt(lhs.getId()) - Integer.parseInt(rhs.getId());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
