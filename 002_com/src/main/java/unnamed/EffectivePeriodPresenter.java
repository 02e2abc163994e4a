/*
 * Presenter for a scene's effective-period precondition of type "timeCheck". It loads the scene's
 * first precondition from SceneCacheHelper and pushes its start, end, time zone, interval, repeat
 * days and city to the view. saveCondition later rebuilds a PreCondition from the view's current
 * values and stores it back. City changes reach the presenter through activity results, event-bus
 * events and CityPlaceModel replies delivered to handleMessage, and each route ends in
 * updatePlace, which sets cityId and cityName. The constructor registers on the TuyaSdk event bus,
 * so onDestroy must run to unregister it and to release the model.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.MapEvent;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.edit.view.IEffectivePeriodView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.PlaceChooseEvent;
import com.syteno.stencil.event.type.PlaceChooseEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.List;

public class EffectivePeriodPresenter extends BasePresenter implements PlaceChooseEvent, MapEvent {
    public IEffectivePeriodView view;
    public String sceneId = "";
    public Activity activity;

    /**
     * The precondition being edited; only its id is carried into the object that saveCondition
     * writes.
     */
    public PreCondition preCondition;
    /**
     * Repeat-day ("loops") string; it is sent to the timer-option screen and replaced by that
     * screen's result.
     */
    public String chooseDay = "";
    /**
     * Place picked by the user; a non-empty city name here overrides the city name in later server
     * lookups (see updatePlace).
     */
    public PlaceFacadeBean place;
    public CityPlaceModel model;
    /**
     * Kept as a string because it is written straight into PreConditionExpr; initFromCondition
     * parses it back to a long for lookups.
     */
    public String cityId = "";
    public String cityName = "";

    public EffectivePeriodPresenter(Activity activity, IEffectivePeriodView view) {
        this.activity = activity;
        this.view = view;
        // Registration lets the two onEvent methods receive bus events; it is undone in onDestroy.
        TuyaSdk.getEventBus().register(this);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        List<PreCondition> preConditions = SceneCacheHelper.getInstance().getCurrentScene().getPreConditions();
        // If the current scene has no preconditions, the cache entry for sceneId is used instead.
        // Both branches take element 0, so that list must not be empty and only the first
        // precondition is ever edited.
        if (preConditions == null || preConditions.size() <= 0) {
            preConditions = SceneCacheHelper.getInstance().getPreConditions(sceneId);
            preCondition = preConditions.get(0);
        } else {
            preCondition = preConditions.get(0);
        }
        // The model is created before initFromCondition because that method's fallback path calls
        // requestDeviceLocation, which uses it.
        model = new CityPlaceModel(activity, mHandler);
        initFromCondition();
    }


    public String getCityId2() {
        return cityId;
    }

    public final void initFromCondition() {
        cityId = preCondition.getExpr().getCityId();
        cityName = preCondition.getExpr().getCityName();
        // A stored city name is shown directly. Without one, a stored id is resolved through the
        // SDK, and it must be numeric or Long.parseLong throws. If both are empty, no city is
        // shown.
        if(!TextUtils.isEmpty(cityName)) {
            view.a(cityName);
        } else if (!TextUtils.isEmpty(cityId)) {
            TuyaHomeSdk.getSceneManagerInstance().getCityByCityIndex(Long.parseLong(cityId), new ITuyaResultCallback<com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean>() {
                @Override
                public void onSuccess(com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean result) {
                    view.a(result.getCity());
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // When the lookup by id fails, the city is resolved from the SDK's device
                    // coordinates instead; that reply arrives in handleMessage.
                    requestDeviceLocation();
                }
            });


        }

        view.j(preCondition.getExpr().getStart());
        view.g(preCondition.getExpr().getEnd());
        view.e(preCondition.getExpr().getTimeZoneId());
        view.d(preCondition.getExpr().getTimeInterval());

        // chooseDay is kept so that openTimerOptions and saveCondition use the same value the view
        // was given.
        chooseDay = preCondition.getExpr().getLoops();
        view.i(chooseDay);
    }

    public void saveCondition() {
        // A new expression is built from the view's live values rather than by editing the loaded
        // one, so every field reflects what is on screen at save time.
        PreConditionExpr preConditionExpr = new PreConditionExpr();
        preConditionExpr.setLoops(chooseDay);
        preConditionExpr.setStart(view.f());
        preConditionExpr.setEnd(view.r());
        preConditionExpr.setTimeInterval(view.l());
        preConditionExpr.setCityId(cityId);
        preConditionExpr.setCityName(cityName);

        preConditionExpr.setTimeZoneId(view.z());

        PreCondition preCondition1 = new PreCondition();
        // The existing id is copied only when present, so a precondition that has never been saved
        // goes out without one.
        if (!TextUtils.isEmpty(preCondition.getId())) {
            preCondition1.setId(preCondition.getId());
        }
        preCondition1.setCondType("timeCheck");
        preCondition1.setExpr(preConditionExpr);

        // The cache is updated before the events are posted, so listeners that react to them read
        // the new precondition.
        SceneCacheHelper.getInstance().addPreCondition(sceneId, preCondition1);
        SceneEvents.postPreConditionChanged();
        SceneEvents.postDefaultEvent();
    }

    /**
     * Request code 1001 matches the case handled in a(...), which reads "extra_choose_day" back
     * into chooseDay.
     */
    public void openTimerOptions() {
        Intent intent = new Intent(activity, ConditionTimerOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", chooseDay);
        intent.putExtra("extra_type_effective_period", 1);
        ActivityUtils.startActivityForResult(activity, intent, 1001, 0, false);
    }


    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // Code 10001 is the map picker started by choosePlace. It is handled whatever the result
        // code is, but only when data is non-null. Every other code is handled only on RESULT_OK,
        // and 1001 is the only one acted on.
        if (requestCode != 10001 && Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1001:
                    chooseDay = data.getStringExtra("extra_choose_day");
                    view.i(chooseDay);
                    break;
            }
        } else if (requestCode == 10001) {
            if (null != data) {
                String country = data.getStringExtra("country");
                String province = data.getStringExtra("province");
                String city = data.getStringExtra("city");
                String address = data.getStringExtra("address");
                // Missing coordinates default to 0.0, and the lookup below still runs with them.
                double lat = data.getDoubleExtra("lat", 0.0D);
                double lng = data.getDoubleExtra("lng", 0.0D);
                if (TextUtils.isEmpty(address)) address = "";
                place = new PlaceFacadeBean();
                // The displayed city falls back from city to province to country. For example,
                // empty city, province "P" and country "C" give the city "P"; all three empty give
                // "".
                if (!TextUtils.isEmpty(city)) {
                    place.setCity(city);
                } else if (!TextUtils.isEmpty(province)) {
                    place.setCity(province);
                } else if (!TextUtils.isEmpty(country)) {
                    place.setCity(country);
                } else {
                    place.setCity("");
                }
                place.setAddress(address);
                place.setProvince(province);
                // Longitude goes first, matching requestDeviceLocation. The picked place stays in
                // the place field so that updatePlace can prefer its city name over the server's.
                model.findCityByLatLng(lng + "", lat + "");
            }
        }
    }

    /**
     * Three routes pick a place. A configured scene class is used for foreign accounts. If there
     * is no such class but a Google Maps API key and a foreign account, the router opens the map
     * with request code 10001. Every other case opens PlaceChooseActivity.
     */
    public void choosePlace() {
        Intent i = new Intent();
        // The permission request does not block, so the chooser below opens whether or not the
        // permission is granted.
        CheckPermissionUtils.requestPermission(activity, "android.permission.ACCESS_COARSE_LOCATION", 1, activity.getString(R.string.location_permission));
        // Activities started here carry no request code, so a(...) never sees their results; only
        // the router path returns through code 10001.
        if (SceneDisplayUtil.getSceneClass() != null && TuyaSdk.isForeginAccount()) {
            i.setClass(activity, SceneDisplayUtil.getSceneClass());
            ActivityUtils.startActivity(activity, i, 0, false);
        } else {
            String googleApiKey = SceneDisplayUtil.getMetaDataString("com.google.android.geo.API_KEY", activity);
            if (!TextUtils.isEmpty(googleApiKey) && TuyaSdk.isForeginAccount()) {
                UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_location_setting", new Bundle(), 10001));
            } else {
                i.setClass(activity, PlaceChooseActivity.class);
                ActivityUtils.startActivity(activity, i, 0, false);
            }
        }
    }

    /**
     * Place picked through the bus: the bean already holds a city id, so it goes straight to
     * updatePlace without a server lookup.
     */
    public void onEvent(PlaceChooseEventModel event) {
        PlaceFacadeBean bean = event.getBean();
        updatePlace(bean);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the model and unregistering from the bus stops late callbacks from reaching a
        // destroyed view.
        model.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // These messages arrive on mHandler, the handler given to CityPlaceModel. Codes 2 and 5
        // both carry a Result wrapping a PlaceFacadeBean, and code 1 carries an error text.
        switch (msg.what) {
            case 2:
            case 5:
                Result result = (Result) msg.obj;
                updatePlace((PlaceFacadeBean) result.getObj());
                break;

            case 1:
                Result errorResult = (Result) msg.obj;
                ToastUtil.shortToast(activity, errorResult.getError());
                break;

        }
        // The base handler still runs for every code, including those handled above.
        return super.handleMessage(msg);
    }

    @Override
    public void onEvent(LocationChangeEvent event) {
        // Unlike the map result, there is no fallback to province or country. An empty city is
        // stored as "", so updatePlace keeps the server's city name.
        place = new PlaceFacadeBean();

        if(!TextUtils.isEmpty(event.getCity())) {
            place.setCity(event.getCity());
        } else {
            place.setCity("");
        }

        if(TextUtils.isEmpty(event.getAddress())) {
            place.setAddress("");
        } else {
            place.setAddress(event.getAddress());
        }

        // The city is resolved from the event's coordinates; the answer comes back through
        // handleMessage and then updatePlace.
        model.findCityByLatLng(event.getLongitude() + "", event.getLatitude() + "");
    }


    public final void updatePlace(PlaceFacadeBean bean) {
        // The id always comes from the server-side bean, even when the displayed name comes from
        // the picked place.
        cityId = String.valueOf(bean.getCityId());

        // Example: the picked place has city "A" and the server bean says "B", so cityName becomes
        // "A" and the view shows the bean with "A".
        if (place != null && !TextUtils.isEmpty(place.getCity())) {
            bean.setCity(place.getCity());
        }

        cityName = bean.getCity();
        view.a(bean);
    }

    /**
     * Uses the coordinates the SDK last recorded for the device, passing longitude first as
     * elsewhere.
     */
    public final void requestDeviceLocation() {
        model.findCityByLatLng(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
    }

}
