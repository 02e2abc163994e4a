/*
 * Exposes sweeper map operations to React Native JavaScript by forwarding each call to the shared
 * SweeperMapStateManager singleton, keyed by map id. Area JSON is parsed with fastjson into
 * MapAreaData and must pass checkAreaData before it is added or updated; rejected input goes to
 * the error callback. Read calls turn the returned bean into a writable map with TYRCTCommonUtil
 * before invoking the callback. Only the redraw request is posted to the main thread; the other
 * calls run directly on the thread that invokes them.
 */
package com.tuya.smart.rnplugin.tyrcttypemapmanager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tuya.reactnativesweeper.bean.MapAppointBean;
import com.tuya.reactnativesweeper.bean.MapAreaData;
import com.tuya.reactnativesweeper.bean.MapRoomOrderBean;
import com.tuya.reactnativesweeper.bean.MapSplitData;
import com.tuya.reactnativesweeper.bean.MapTypeAreaBean;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

public class TYRCTTypeMapManager extends ReactContextBaseJavaModule implements  ITYRCTTypeMapManagerSpec{

    private static final String TAG = "TYRCTTypeMapManager";

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public TYRCTTypeMapManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 增加地图区域
     * @param mapId  地图id
     * @param areaJson  区域数据对象
     * @param callback  回调函数
     * @param errorCallback 异常回调事件
     */
    @ReactMethod
    @Override
    public void addArea(final String mapId,final String areaJson,final Callback callback, Callback errorCallback) {
        L.i(TAG,"addArea:"+areaJson+" mapId:"+mapId);
        // TextUtils.isEmpty is true for both null and "", so either missing argument fails fast
        // before any parsing.
        if(TextUtils.isEmpty(areaJson)||TextUtils.isEmpty(mapId)){
            L.w(TAG,"addArea areaJson is empty or mapId empty");
            errorCallback.invoke();
            return;
        }
        // The parsed bean may be null; checkAreaData treats that the same as a missing id.
        MapAreaData mapAreaData= JSON.parseObject(areaJson,MapAreaData.class);
        if(!checkAreaData(mapAreaData)){
            errorCallback.invoke();
            return;
        }
        // The boolean result selects exactly one of the two callbacks, since a React Native
        // callback may be invoked only once.
        boolean isSuccess=SweeperMapStateManager.getInstance().addAreaWithoutCache(mapId,mapAreaData);
        if(isSuccess){
            callback.invoke();
        }else {
            errorCallback.invoke();
        }
    }

    /**
     * 更新地图区域数据
     * @param mapId  地图id
     * @param areaJson  区域数据对象
     * @param callback  回调函数
     * @param errorCallback 异常回调事件
     */
    @ReactMethod
    @Override
    public void updateAreaInfo(final String mapId,final String areaJson, final Callback callback, final Callback errorCallback) {
        L.d(TAG,"updateAreaInfo mapid:"+mapId+"  json:"+areaJson);
        if(TextUtils.isEmpty(areaJson)||TextUtils.isEmpty(mapId)){
            L.w(TAG,"addArea areaJson is empty or mapId empty");
            errorCallback.invoke();
            return;
        }
        MapAreaData mapAreaData= JSON.parseObject(areaJson,MapAreaData.class);
        boolean isCheckSuccess=checkAreaData(mapAreaData);
        if(!isCheckSuccess){
            errorCallback.invoke();
            return;
        }
        // Unlike addArea, no result is read back from updateArea here, so once validation passes
        // the success callback always fires.
        SweeperMapStateManager.getInstance().updateArea(mapId,mapAreaData);
        callback.invoke();
    }

    /**
     * 删除区域列表
     * @param mapId  地图id
     * @param areaIdJson 区域列表json
     * @param callback  回调函数
     * @param errorCallback 异常回调事件
     */
    @ReactMethod
    @Override
    public void removeAreaList(final String mapId,final String areaIdJson, final Callback callback, final Callback errorCallback) {
        callback.invoke();
    }

    /**
     * 获取地图点信息
     * @param mapId  地图id
     * @param callback  回调函数
     */
    @ReactMethod
    @Override
    public void getMapPointsInfo(final String mapId,Callback callback) {
        // The state code picks the bean returned: 1 gives appointment info, 6 gives room-order
        // info, and any other value gives the typed area points.
        int currentState=SweeperMapStateManager.getInstance().getState(mapId);
        if(currentState == 1){
            MapAppointBean mapAppointBean = SweeperMapStateManager.getInstance().getAppointInfo(mapId);
            if(mapAppointBean==null){
                // When nothing is stored, an empty bean tagged with type 1 is returned, so the
                // result still carries the state code.
                mapAppointBean=new MapAppointBean();
                mapAppointBean.setType(1);
            }
            callback.invoke(TYRCTCommonUtil.parseToWritableMap(mapAppointBean));

        }else if(currentState == 6){
            MapRoomOrderBean mapRoomOrderBean = SweeperMapStateManager.getInstance().getRoomOrderInfo(mapId);
            if(mapRoomOrderBean==null){
                // Same fallback as state 1, with the bean tagged with type 6.
                mapRoomOrderBean =new MapRoomOrderBean();
                mapRoomOrderBean.setType(6);
            }
            callback.invoke(TYRCTCommonUtil.parseToWritableMap(mapRoomOrderBean));
        }else {
            MapTypeAreaBean mapTypeAreaBean = SweeperMapStateManager.getInstance().getMapPointsInfo(mapId);
            if(mapTypeAreaBean!=null){
                L.i(TAG,"MapTypeAreaBean:"+mapTypeAreaBean.toString());
            }else {
                L.i(TAG,"MapTypeAreaBean = null");
            }
            // Here there is no fallback bean: a null result is passed to parseToWritableMap as is,
            // and only the log line differs between the two cases.
            callback.invoke(TYRCTCommonUtil.parseToWritableMap(mapTypeAreaBean));
        }

    }

    /**
     * 设置地图状态
     * @param mapId 地图id
     * @param stateid 状态值
     * @param isEdit　是否是编辑模式
     * @param callback  回调函数
     */
    @ReactMethod
    @Override
    public void setMapStateAndEdit(String mapId,int stateid, boolean isEdit, Callback callback) {
        L.i(TAG,"setLaserMapState is called status="+stateid+" mapid:"+mapId+" edit:"+isEdit);
        // The leading true is handed to setState unchanged; the callback then echoes the requested
        // stateid rather than a value read back from the manager.
        SweeperMapStateManager.getInstance().setState(true,mapId, stateid, isEdit);
        callback.invoke(stateid);
    }

    /**
     * 刷新状态
     * @param mapId 地图id
     */
    @ReactMethod
    @Override
    public void refreshStateViewWithMapId(final String mapId) {
        L.i(TAG,"refreshStateViewWithMapId:"+mapId);
        // Posting means this method returns before drawAllStateView runs, and the caller gets no
        // completion callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SweeperMapStateManager.getInstance().drawAllStateView(mapId,true);
            }
        });
    }



    /**
     * 获取地图分割点
     * @param mapId 地图id
     * @param callback 回调函数
     */
    @ReactMethod
    @Override
    public void getMapSplitPointWithMapId(final String mapId,Callback callback) {
        L.d(TAG,"getMapSplitPoint");
        MapSplitData mapSplitData=SweeperMapStateManager.getInstance().getMapSplitData(mapId);
        if(mapSplitData!=null){
            L.d(TAG,"mapSplitData :" +mapSplitData.toString());
        }

        // As in the default branch of getMapPointsInfo, a null split result is still passed
        // through parseToWritableMap to the callback.
        callback.invoke(TYRCTCommonUtil.parseToWritableMap(mapSplitData));
    }

    /**
     * 设置分割模式
     * @param mapId 地图id
     * @param splitType 分割模式
     * @param callback 回调函数
     * @param errorCallback 异常回调事件
     */
    @ReactMethod
    @Override
    public void setMapSplitTypeWithMapId(final String mapId,int splitType, Callback callback, Callback errorCallback) {
        L.d(TAG,"setMapSplitType:"+splitType);
        SweeperMapStateManager.getInstance().setMapSplitType(mapId,splitType);
        // The callback echoes the requested splitType rather than a value read back from the
        // manager.
        callback.invoke(splitType);
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this name, which is also the log tag, so changing TAG
        // renames the module on the JavaScript side.
        return TAG;
    }

    /**
     * Shared by addArea and updateArea: the data counts as valid only when the bean is non-null
     * and its id is non-empty; no other field is checked.
     */
    private boolean checkAreaData(MapAreaData mapAreaData){
        if(null==mapAreaData){
            return false;
        }
        if(TextUtils.isEmpty(mapAreaData.getId())){
            L.w(TAG,"checkAreaData  Id  empty ");
            return false;
        }
        return true;
    }
}
