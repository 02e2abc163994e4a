/*
 * Classic-mode dashboard service that hands all view and data work to a single DashBoardManager
 * created in init. init must run before getView or getData. onDestroy releases the manager and
 * sets it to null, after which getData does nothing. A location change is posted as an event on
 * the SDK bus and then triggers a reload for the current home.
 */
package com.tuya.smart.dashboard.view.classic.service;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.dashboard.event.ChangeFamilyLocationSuccessEventModel;
import com.tuya.smart.dashboard.view.classic.activity.DashBoardManager;

/**
 * 说明：经典模式的实现
 */
public class ClassicDashboardServiceImpl extends AbsDashboardService {

    private DashBoardManager mDashBoardManager;

    /** 首页仪表盘一次获取的数据量，最大 3条**/
    private static final int LIMIT = 3;

    @Override
    public void init(Activity context) {
        mDashBoardManager=new DashBoardManager(context);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        //经典模式的视图实现
        return mDashBoardManager.getView(inflater,parent,false);
    }

    @Override
    public void getData(long homeId) {
        // A home id of 0 is ignored and no request is made.
        if (homeId == 0L) {
            return;
        }
        // The manager is null before init and after onDestroy, so calls in those states are
        // skipped.
        if(mDashBoardManager!=null){
            // An empty parameter object is sent along with the fixed limit of 3.
            JSONObject param=new JSONObject();
            mDashBoardManager.getData(homeId,LIMIT, param);
        }
    }

    @Override
    public void onFamilyLocationChanged(double lat, double lng, String country, String province, String city, String address) {
        ChangeFamilyLocationSuccessEventModel model = new ChangeFamilyLocationSuccessEventModel();
        model.setLat(lat);
        model.setLng(lng);
        model.setCountry(country);
        model.setProvince(province);
        model.setCity(city);
        model.setAddress(address);
        // The event is posted before the reload, so the new location goes out first.
        TuyaSmartSdk.getEventBus().post(model);
        //刷新仪表盘
        AbsFamilyService service=(AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        // If the family service cannot be found, the dashboard is not reloaded.
        if(service!=null){
            getData(service.getCurrentHomeId());
        }
    }

    @Override
    public void onDestroy() {
        if(mDashBoardManager!=null){
            mDashBoardManager.onDestroy();
            mDashBoardManager=null;
        }
    }
}
