/*
 * Backs the device sorting and settings screen: it loads the dashboard device list, submits a new
 * device order, and fetches weather and unit options, forwarding the results to
 * IDeviceInfoSortView. Three models share mHandler, and handleMessage dispatches their codes.
 * After a successful list load or sort, it posts an UpdateModel of type 1003 on the SDK event bus,
 * which lets DashBoardPresenter refresh its view without a new request. It registers on the bus
 * itself, but its own event handler does nothing.
 */
package com.tuya.smart.dashboard.presenter;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.event.UpdateEvent;
import com.tuya.smart.dashboard.model.DeviceInfoSortModel;
import com.tuya.smart.dashboard.model.GetDeviceDetailsModel;
import com.tuya.smart.dashboard.model.IGetDeviceDetailsModel;
import com.tuya.smart.dashboard.model.UpdateModel;
import com.tuya.smart.dashboard.model.WeatherMicrophoneModel;
import com.tuya.smart.dashboard.view.IDeviceInfoSortView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class DeviceInfoSortPresenter extends BasePresenter implements UpdateEvent {
    private static final int UPDATE_TYPE = 1003;  //首页数据更新事件类型
    private static final int NUM_15 = 15;
    private IDeviceInfoSortView mView;
    private DeviceInfoSortModel mDeviceSortodel;
    private IGetDeviceDetailsModel mGetDeviceDetailsModel;
    public static final int WHAT_SORT_SUC = 1500; // 成功
    public static final int WHAT_SORT_FAIL = 1501; // 失败

    private WeatherMicrophoneModel weatherMicrophoneModel;

    public DeviceInfoSortPresenter(Context ctx, IDeviceInfoSortView deviceInfoSortView) {
        mDeviceSortodel = new DeviceInfoSortModel(ctx, mHandler);
        mGetDeviceDetailsModel = new GetDeviceDetailsModel(ctx, mHandler);
        mView = deviceInfoSortView;
        TuyaSdk.getEventBus().register(this); // 注册订阅
        weatherMicrophoneModel = new WeatherMicrophoneModel(ctx, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the default branch consults the base class; every listed code counts as handled and
        // returns true.
        boolean deal = true;
        switch (msg.what) {
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_SUC:
                try {
                    String result = ((Result) msg.obj).getObj().toString();
                    ArrayList<DashBoardBean> beans = (ArrayList<DashBoardBean>) JSON.parseArray(result, DashBoardBean.class);
                    mView.updateData(beans);
                    // Posting after this view is updated keeps the dashboard screen in step with
                    // the newly loaded list.
                    TuyaSdk.getEventBus().post(new UpdateModel(UPDATE_TYPE, beans));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_FAIL:
                // On failure the view gets an empty list rather than an error callback.
                mView.updateData(new ArrayList<DashBoardBean>());
                break;
            case GetDeviceDetailsModel.WHAT_GET_UNIT_LIST_SUC:
                mView.showUnitSelect((UnitBean) ((Result) msg.obj).getObj());
                break;
            case GetDeviceDetailsModel.WHAT_GET_UNIT_LIST_FAIL:
                mView.resultError();
                break;
            case WeatherMicrophoneModel.WHAT_GET_WEATHER_DATA_SUCCESS:
                mView.updateWeatherView((WeatherBean) ((Result) msg.obj).getObj());
                break;
            case WeatherMicrophoneModel.WHAT_GET_WEATHER_DATA_FAILURE:
                // Weather failures make no view call here.
                break;
            case WHAT_SORT_SUC:
                try {
                    String result = ((Result) msg.obj).getObj().toString();
                    // The result is the JSON the sort model built from the submitted beans, so the
                    // dashboard receives exactly the order that was sent.
                    ArrayList<DashBoardBean> beans = (ArrayList<DashBoardBean>) JSON.parseArray(result, DashBoardBean.class);
                    TuyaSdk.getEventBus().post(new UpdateModel(UPDATE_TYPE, beans));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A failed sort changes nothing on either screen.
            case WHAT_SORT_FAIL:

                break;

            default:
                deal = super.handleMessage(msg);
                break;
        }
        return deal;
    }


    /**
     * 获取首页设备详细信息列表的相应数据
     *
     * @param gid 家庭组id
     * @param max 要显示多少个设备
     */


    public void getDeviceInfoList(long gid, int max, JSONObject roomDeviceList) {
        mGetDeviceDetailsModel.getDeviceDetails(gid, max, roomDeviceList);
    }


    /**
     * 设备列表排序
     *
     * @param beans 排序过后的list
     */

    public void sortDeviceInfo(ArrayList<DashBoardBean> beans) {

        mDeviceSortodel.sortDeviceInfo(beans);


    }

    @Override
    public void onDestroy() {
        // Balances the event bus registration made in the constructor.
        TuyaSdk.getEventBus().unregister(this); // 解注册

        mDeviceSortodel.onDestroy();
        super.onDestroy();
    }

    /**
     * 订阅接收事件
     */
    @Override
    public void onEventMainThread(UpdateModel updateModel) {

    }

    public void getWeather(double lon, double lat) {
        weatherMicrophoneModel.getWeatherData2(lon, lat);
    }

    public void getUnit(String countryCode) {
        mGetDeviceDetailsModel.getUnit(countryCode);
    }
}
