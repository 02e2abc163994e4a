/*
 * Builds a geofence condition for a scene. The constructor reads the scene id, the condition index
 * and any existing condition from the Activity intent. gotoGeofence opens a map screen, seeded
 * with the existing fence or the home's location, and remembers whether the user is choosing leave
 * or arrive. onActivityResult then receives the picked point, and saveGeoCondition turns it into a
 * condition stored at that index before closing the screens. gotoGeofence must run before the
 * result arrives, because mLeaveOrArrive is set only there.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.GeoType;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;

public class GeoSelecPresenter extends BasePresenter {
    public static final int GEOSELECT_REQUEST_CORE = 56789;
    private Activity mActivity;
    private int mTempId = -1;
    private String mSceneId;
    /**
     * Set by gotoGeofence and read when the map result is saved.
     */
    private String mLeaveOrArrive = "";
    private SceneCondition mCondition;

    public GeoSelecPresenter(Activity activity) {
        mActivity = activity;
        initData();
    }

    private void initData() {
        mSceneId = mActivity.getIntent().getStringExtra("extra_scene_id");
        mTempId = mActivity.getIntent().getIntExtra("extra_condition_temp_id", -1);
        String conditionStr = mActivity.getIntent().getStringExtra("extra_operate_data");
        if (!TextUtils.isEmpty(conditionStr)) {
            mCondition = JSONObject.parseObject(conditionStr, SceneCondition.class);
        }
    }


    public void gotoGeofence(String leaveOrArrive) {
        // Nothing happens unless the app's manifest meta-data holds a non-empty maps API key.
        if (!TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", mActivity))) {
            mLeaveOrArrive = leaveOrArrive;
            Bundle bundle = new Bundle();
            if (null != mCondition) {
                ConditionExtraInfoBean extraInfo = mCondition.getExtraInfo();
                // The existing fence centre is read from the extra info map's "latitude" and
                // "longitude" entries, cast to Double, and its radius and title are passed along
                // too.
                if (null != extraInfo && null != extraInfo.getCenter()) {
                    bundle.putDouble("lat", (Double) extraInfo.getCenter().get("latitude"));
                    bundle.putDouble("lng", (Double) extraInfo.getCenter().get("longitude"));
                    bundle.putInt("radius", extraInfo.getRadius());
                    bundle.putString("address", extraInfo.getGeotitle());
                }
            } else {
                // Without an existing condition the map starts at the current home's coordinates,
                // or at 0,0 when the home bean is null.
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
                if (null != homeBean) {
                    bundle.putDouble("lat", homeBean.getLat());
                    bundle.putDouble("lng", homeBean.getLon());
                } else {
                    bundle.putDouble("lat", 0);
                    bundle.putDouble("lng", 0);
                }

            }
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "map_geofence", bundle, GEOSELECT_REQUEST_CORE));
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GEOSELECT_REQUEST_CORE:
                // A result is saved only when resultCode equals the request code itself, not
                // RESULT_OK.
                if (resultCode == GEOSELECT_REQUEST_CORE) {
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    int radius = data.getIntExtra("radius", 0);
                    // A missing address becomes "", so the display text never holds a null.
                    String address = TextUtils.isEmpty(data.getStringExtra("address")) ? "" : data.getStringExtra("address");
                    saveGeoCondition(lat, lng, radius, address, mLeaveOrArrive);
                }
                break;
        }
        L.d("HHHHHH", "on map result ....requestCode:" + requestCode + ":resultCode:" + resultCode);
    }

    private void saveGeoCondition(double lat, double lng, int radius, String identifier, String geoType) {
        // geofence
        SceneCondition geoFenceCondition = TuyaHomeSdk.getSceneManagerInstance()
                .createGeoFenceCondition(lat, lng, radius, identifier, TextUtils.equals(geoType, GeoType.ENTER.getType())?GeoType.ENTER : GeoType.EXIT);


        // The leave wording is used only for "exit", and the address follows after a space.
        geoFenceCondition.setExprDisplay((TextUtils.equals(geoType, "exit") ? mActivity.getString(R.string.ty_geofence_leave_desc)
                : mActivity.getString(R.string.ty_geofence_arrive_desc)) + " " + identifier);
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, geoFenceCondition, mTempId);
        SceneEventSender.updateSceneCondition(-1);
        SceneEventSender.closeBeforeActivity();
        // Besides posting the close event, this presenter also finishes its own Activity.
        mActivity.finish();
    }


}
