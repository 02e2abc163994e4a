/*
 * Entry point for camera cloud storage: each method takes the object from b.a(), builds an RxJava
 * chain or API request on its field e, and reports through consumers built with the caller's
 * callback. Only getCameraCloudInfo delivers on the Android main thread, and the others deliver on
 * background threads. onDestroy tears down e and clears the static state held on b.
 */
package com.tuya.smart.camera.middleware.cloud;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.camera.middleware.cloud.bean.CloudUrlBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

public class CameraCloudSDK {

    public void getCameraCloudInfo(DeviceBean deviceBean, ICloudCacheManagerCallback managerCallback) {
        b manager = b.a();
        // A null deviceBean subscribes nothing, so the callback is never called.
        if (deviceBean != null) {
            a business = manager.e;
            String uuid = deviceBean.getUuid();
            String productId = deviceBean.getProductId();
            // zip waits for one item from each of the four sources and merges them with b$9; an
            // error from any source goes to b$8 instead.
            Observable.zip(Observable.create(new a$1(business, productId, uuid)),
                    manager.e.a(deviceBean.getDevId(), TimeZone.getDefault().getID()), manager.e.a(deviceBean.getDevId()),
                    manager.e.b(deviceBean.getDevId()), new b$9(manager)).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new b$7(manager, managerCallback), new b$8(manager, managerCallback));
        }
    }

    public void getCloudMediaCount(String devId, String rawOffset, ICloudCacheManagerCallback managerCallback) {
        b manager = b.a();
        // rawOffset is used as a zone ID here; onErrorReturn turns an upstream error into an item
        // from b$12, which then reaches b$10.
        manager.e.a(devId, TimeZoneUtils.getTimezoneGCMById(rawOffset)).subscribeOn(Schedulers.newThread())
                .concatMap(new b$14(manager, managerCallback, devId)).concatMap(new b$13(manager, managerCallback, devId))
                .onErrorReturn(new b$12(manager))
                .subscribe(new b$10(manager, managerCallback), new b$11(manager, managerCallback));
    }

    public void getMotionDetectionByTimeSlice(String devId, String startTime, String endTime, int v, int timeOut, ICloudCacheManagerCallback managerCallback) {
        b manager = b.a();
        a business = manager.e;
        // Without subscribeOn, a$6 runs on the calling thread and observeOn(io) only moves
        // delivery; errors skip managerCallback and reach RxJava's global handler.
        Observable.create(new a$6(business, devId, startTime, endTime, v, timeOut)).observeOn(Schedulers.io())
                .subscribe(new b$5(manager, managerCallback));
    }

    public void getTimeLineInfoByTimeSlice(String devId, String beginTime, String endTime, ICloudCacheManagerCallback managerCallback) {
        b manager = b.a();
        a business = manager.e;
        Observable.create(new a$5(business, devId, beginTime, endTime)).observeOn(Schedulers.io())
                .concatMap(new b$4(manager, managerCallback, devId))
                .subscribe(new b$2(manager, managerCallback), new b$3(manager, managerCallback));
    }

    public void buyCloudStorage(Context context, DeviceBean deviceBean, String devId, final c requestCallback) {
        b manager = b.a();
        a business = manager.e;
        b$6 resultListener = new b$6(manager, requestCallback, deviceBean, devId);
        // Posts bizCode to the API named by business.a_2 at version "1.0", with a session
        // required, and parses a CloudUrlBean list for b$6.
        ApiParams params = new ApiParams(business.a_2, "1.0");
        params.putPostData("bizCode", "cloud_camera_store");
        params.setSessionRequire(true);
        business.asyncArrayList(params, CloudUrlBean.class, resultListener);
    }

    public void onDestroy() {
        b.a().e.onDestroy();
        b.b_2.clear();
        b.c.clear();
        b.d.clear();
        b.a = null;
    }
}
