/*
 * Creates homes and fetches the user's home list by passing each request to one HomeKitBusiness
 * instance and relaying its result listener to the caller's callback. Failures pass on the
 * response's error code and message, while successes are converted to SDK beans first. A null
 * callback is allowed and simply skipped, though a created home still raises an add event.
 */
package com.tuya.sdk.home.model;

import android.content.Context;

import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.sdk.home.business.HomeKitBusiness;
import com.tuya.sdk.home.event.HomeEventSender;
import com.tuya.sdk.home.util.HomeTransfromMapper;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeManagerManagerKitModel extends BaseModel implements IHomeManagerKitModel {

    /**
     * One business object carries every request of this model, and onDestroy hands teardown on to
     * it.
     */
    HomeKitBusiness homeKitBusiness = new HomeKitBusiness();

    public HomeManagerManagerKitModel(Context context, SafeHandler messageCallback) {
        super(context, messageCallback);
    }

    public void onDestroy() {
        homeKitBusiness.onDestroy();
    }

    @Override
    public void queryHomeList(final ITuyaGetHomeListCallback callback) {

        homeKitBusiness.getHomeList(new Business.ResultListener<ArrayList<HomeResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<HomeResponseBean> homeRespBeans, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<HomeResponseBean> homeRespBeans, String apiName) {
                if (callback != null) {
                    // The mapper converts the server's response beans to HomeBean objects before
                    // the callback sees them.
                    callback.onSuccess(HomeTransfromMapper.transformListHomeBean(homeRespBeans));
                }
            }
        });

    }

    @Override
    public void createHome(String name, double longitude, double latitude, String geoName, List<String> rooms, final ITuyaHomeResultCallback callback) {
        final HomeBean bean = new HomeBean();
        bean.setName(name);
        bean.setGeoName(geoName);
        bean.setLat(latitude);
        bean.setLon(longitude);
        // Each room name becomes a RoomBean that carries only its name, so rooms must be non-null;
        // names Kitchen and Bedroom give the bean two rooms in that order.
        List<RoomBean> roomBeanList = new ArrayList<>();
        for (String room : rooms) {
            RoomBean roomBean = new RoomBean();
            roomBean.setName(room);
            roomBeanList.add(roomBean);
        }
        bean.setRooms(roomBeanList);
        // The plain names go along with the bean, so the business layer receives the rooms in both
        // forms.
        homeKitBusiness.createHome(bean, rooms, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean homeResponseBean, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, HomeResponseBean homeResponseBean, String apiName) {
                // The add event fires before the null check, so listeners learn of the new home
                // even when no callback was given.
                HomeEventSender.sendHomeAdd(homeResponseBean.getGid());
                if (callback != null) {
                    // The returned gid becomes the home id of the locally built bean, and that
                    // bean is what the caller receives.
                    bean.setHomeId(homeResponseBean.getGid());
                    callback.onSuccess(bean);
                }
            }
        });
    }
}
