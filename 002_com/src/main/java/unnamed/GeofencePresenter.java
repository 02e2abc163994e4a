/*
 * Lets the user pick a geofence on a map and saves it as a scene condition. The constructor reads
 * the scene id, the temp id and any existing condition from the activity's intent. openGeofenceMap
 * records the enter/exit type and routes to the map with request code 56789. The activity passes
 * the result to onMapResult, which builds the condition, caches it, posts events and finishes the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeSceneManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.GeoType;
import com.tuya.smart.scene.R;

public class GeofencePresenter extends BasePresenter {
    public Activity activity;
    public String sceneId;
    /**
     * Stays -1 when the intent carries no temp id.
     */
    public int conditionTempId = -1;
    public SceneCondition condition;
    /**
     * Set in openGeofenceMap and read back in onMapResult, so the type chosen when the map opened
     * is the one that gets saved.
     */
    public String geoType = "";

    public GeofencePresenter(Activity activity) {
        this.activity = activity;
        readIntentExtras();
    }

    public void openGeofenceMap(String geoType) {
        String addType = SceneDisplayUtil.getMetaDataString("com.google.android.geo.API_KEY", activity);
        // Without the map API key in the manifest meta-data, nothing opens and geoType stays
        // unchanged.
        if (!TextUtils.isEmpty(addType)) {
            this.geoType = geoType;
            Bundle bundle = new Bundle();
            // The map starts from the existing condition's centre, radius and title; failing that,
            // from the current home's coordinates; failing that, from 0,0.
            if (condition != null) {
                ConditionExtraInfoBean extraInfo = condition.getExtraInfo();
                if (extraInfo != null && extraInfo.getCenter() != null) {
                    bundle.putDouble("lat", (Double) extraInfo.getCenter().get("latitude"));
                    bundle.putDouble("lng", (Double) extraInfo.getCenter().get("longitude"));
                    bundle.putInt("radius", extraInfo.getRadius());
                    bundle.putString("address", extraInfo.getGeotitle());
                }
            } else {
                HomeBean home = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeBean();
                if (home != null) {
                    bundle.putDouble("lat", home.getLat());
                    bundle.putDouble("lng", home.getLon());

                } else {
                    bundle.putDouble("lat", 0.0D);
                    bundle.putDouble("lng", 0.0D);
                }


            }
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_geofence", bundle, 56789));
        }


    }

    public void onMapResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 56789; any other result is not saved.
        if (requestCode == 56789 && resultCode == 56789) {
            double lat = data.getDoubleExtra("lat", 0.0D);
            double lng = data.getDoubleExtra("lng", 0.0D);
            int radius = data.getIntExtra("radius", 0);
            // A missing address becomes an empty string.
            String address = TextUtils.isEmpty(data.getStringExtra("address")) ? "" : data.getStringExtra("address");
            this.saveGeofenceCondition(lat, lng, radius, address, this.geoType);
        }

        String msg = "on map result ....requestCode:" + requestCode + ":resultCode:" + resultCode;
    }


    public final void readIntentExtras() {
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        conditionTempId = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);
        activity.getIntent().getStringExtra("extra_condition_entity_id");
        activity.getIntent().getStringExtra("extra_condition_id");
        String extraBean = activity.getIntent().getStringExtra("extra_operate_data");
        if (!TextUtils.isEmpty(extraBean)) {
            // Set only when the extra is non-empty; otherwise condition stays null and the map
            // starts from the home.
            condition = JSONObject.parseObject(extraBean, SceneCondition.class);
        }
    }


    public final void saveGeofenceCondition(double lat, double lng, int radius, String address, String geoTypeStr) {
        ITuyaHomeSceneManager instance = TuyaHomeSdk.getSceneManagerInstance();
        GeoType geoType;
        // Any type other than ENTER's, including an empty string, is saved as EXIT.
        if (TextUtils.equals(geoTypeStr, GeoType.ENTER.getType())) {
            geoType = GeoType.ENTER;
        } else {
            geoType = GeoType.EXIT;
        }
        SceneCondition condition = instance.createGeoFenceCondition(lat, lng, radius, address, geoType);
        StringBuilder displayNameBuilder = new StringBuilder();
        // The label uses the leave text only for exactly "exit" and the arrive text otherwise,
        // followed by a space and the address.
        displayNameBuilder.append(TextUtils.equals(geoTypeStr, "exit") ? activity.getString(R.string.ty_geofence_leave_desc) : activity.getString(R.string.ty_geofence_arrive_desc)).append(" ").append(address);
        condition.setExprDisplay(displayNameBuilder.toString());
        // Stored under sceneId and conditionTempId before the events are posted and the screen
        // closes.
        SceneCacheHelper.getInstance().addCondition(sceneId, condition, conditionTempId);
        SceneEvents.postCodeEvent(-1);
        SceneEvents.postDefaultEvent();
        activity.finish();
    }
}
