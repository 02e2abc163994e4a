/*
 * Drives the migration progress screen by listening for status messages on the SDK's MQTT retain
 * channel. The constructor reads the ids from the Intent and builds the listener. Nothing arrives
 * until registerMqtt is called, and onDestroy unregisters the listener. In-progress stages go to
 * the view. FINISH or FAILED opens MigrationResultActivity with the message's gateway ids, its
 * time and, on failure, its code, then closes this screen. initData shows both icons and the
 * starting stage.
 */
package com.tuya.smart.migration.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.migration.activity.MigrationResultActivity;
import com.tuya.smart.migration.contact.MigrationState;
import com.tuya.smart.migration.view.IMigrationLoadingView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class MigrationLoadingPresenter extends BasePresenter {
    private Context  mContext;
    private IMigrationLoadingView view;
    private ITuyaMqttRetainChannelListener listener;
    /**
     * Starts at DEVICE_CONFIG_INIT and is shown only by initData. Later stages go straight from
     * messages to the view without being stored here.
     */
    private String state ;
    /**
     * This key is used both in the message data and in the extras for the result screen, which
     * reads the same "transferStatus" key.
     */
    private static final String STATUS = "transferStatus";
    private String devId;
    private String name;
    private String sourceGwId;
    private String targetGwId ;
    public MigrationLoadingPresenter(Context context, IMigrationLoadingView view, Intent intent){
        this.mContext = context;
        this.view = view;
        state = MigrationState.DEVICE_CONFIG_INIT;
        devId = intent.getStringExtra("dev_id");
        name = intent.getStringExtra("dev_name");
        sourceGwId = intent.getStringExtra("sourceGwId");
        targetGwId = intent.getStringExtra("targetGwId");
        initListener();
    }

    private void initListener(){
         this.listener = new ITuyaMqttRetainChannelListener() {

            @Override
            public void onMessageReceived(MqttMessageBean messageBean) {
                // Only messages with protocol 68 and a data body are handled, and all others are
                // ignored.
                if(messageBean.getProtocol() == 68 && messageBean.getData() != null) {
                    L.i("MigrationLoadingPresenter", messageBean.getData().toString());
                    // The payload becomes a map, and its "data" entry must itself be a JSON object
                    // that holds the status and gateway fields.
                    Map<String, Object> mqttData = messageBean.getData().toJavaObject(Map.class);
                    if(!mqttData.containsKey("data")){
                        return;
                    }
                    Map<String,Object> data = ((JSONObject) mqttData.get("data")).toJavaObject(Map.class);
                    if(data.containsKey(STATUS)){
                       String status = (String) data.get(STATUS);
                       // Only the three in-progress stages update the view. NONE and unknown
                       // statuses fall through every branch.
                       if(TextUtils.equals(MigrationState.DEVICE_CONFIG_INIT, status)
                               || TextUtils.equals(MigrationState.DEVICE_DATA_INIT, status)
                               || TextUtils.equals(MigrationState.OS_CONFIG_INIT, status)){
                           view.refreshState(status);
                       }

                       if(TextUtils.equals(MigrationState.FINISH, status)){
                           Intent intent = new Intent(mContext, MigrationResultActivity.class);
                           intent.putExtra(STATUS, status);
                           intent.putExtra("sourceGwId", (String)data.get("sourceGwId"));
                           intent.putExtra("targetGwId", (String)data.get("targetGwId"));
                           intent.putExtra("targetGwName", (String)data.get("targetGwName"));
                           // The time is cast to Long from the parsed map and passed on as a
                           // primitive long.
                           intent.putExtra("currentTimeMillis", ((Long)data.get("currentTimeMillis")).longValue());
                           // Starts the result screen first and then finishes this one. Both steps
                           // need mContext to be an Activity.
                           mContext.startActivity(intent);
                           ((Activity) mContext).finish();
                       }

                       if(TextUtils.equals(MigrationState.FAILED, status)){
                           Intent intent = new Intent(mContext, MigrationResultActivity.class);
                           intent.putExtra(STATUS, status);
                           intent.putExtra("sourceGwId", (String)data.get("sourceGwId"));
                           intent.putExtra("targetGwId", (String)data.get("targetGwId"));
                           intent.putExtra("currentTimeMillis", ((Long)data.get("currentTimeMillis")).longValue());
                           // The failure code is passed on so the result screen can show it as the
                           // reason.
                           intent.putExtra("failedCode", (String)data.get("failedCode"));
                           mContext.startActivity(intent);
                           ((Activity) mContext).finish();
                       }
                    }
                }
            }
        };
    }


    /**
     * Must be called after construction for any status to arrive. onDestroy unregisters this same
     * listener instance.
     */
    public void registerMqtt(){
        TuyaHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(listener);
    }

    public void initData(){
        // Icons come from the SDK's cached device beans. A gateway that is not found gives the
        // view a null URL.
        DeviceBean sourceDev = TuyaHomeSdk.getDataInstance().getDeviceBean(sourceGwId);
        DeviceBean targetDev = TuyaHomeSdk.getDataInstance().getDeviceBean(targetGwId);
        String sourceUrl = null;
        String targetUrl = null;
        if(sourceDev != null){
            sourceUrl  = sourceDev.getIconUrl();
        }
        if(targetDev != null){
            targetUrl  = targetDev.getIconUrl();
        }
        view.showDeviceIcon(sourceUrl, targetUrl);
        view.refreshState(state);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further callbacks, which would otherwise use the view and context
        // that are nulled just below.
        TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(listener);
        mContext = null;
        view = null;
    }
}
