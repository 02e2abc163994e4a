/*
 * Finds the city for the place picker. a() loads the country's city list and, if the device has a
 * location, also looks up the city at that position. CityPlaceModel answers through mHandler, and
 * handleMessage shows errors, the located city, or the full list with the previously chosen city
 * marked. The chosen place is either sent as an event or returned as the activity result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.scene.condition.view.IPlaceChooseView;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;

public class PlaceChoosePresenter extends BasePresenter {

    public final IPlaceChooseView view;
    public final Context context;
    public PlaceFacadeBean selectPlace;

    public CityPlaceModel placeModel;
    public String cityIndex;


    public PlaceChoosePresenter(Context context, IPlaceChooseView view) {
        this.context = context;
        this.view = view;
        placeModel = new CityPlaceModel(context, mHandler);
        // The context must be an Activity; this extra holds the id of the city chosen before.
        cityIndex = ((Activity) context).getIntent().getStringExtra("intent_select_city_index");
    }

    @Override
    public void a() {
        String countryCode = "cn";
        String uid = TuyaUtil.getCountryCode(context, countryCode);
        // The default is "cn"; the device country code replaces it only for foreign accounts with
        // a non-empty code.
        if (PhoneCodeUtil.isForeignAccount() && !TextUtils.isEmpty(uid)) {
            countryCode = uid;
        }
        placeModel.findCitiesByCountry(countryCode);
        locateAndSearch();
    }

    public void locateAndSearch() {
        Location location = SceneDisplayUtil.getLocation();
        // A 0.0, 0.0 position is treated as no location and skips the lookup; note that longitude
        // is passed first.
        if (!(location.getLongitude() == 0.0 && location.getLatitude() == 0.0)) {
            placeModel.findCityByLatLng(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            case 3:
                Result result = (Result) msg.obj;
                ((IView) view).showToast(result.getError());
                break;
            case 2:
                Result item = (Result) msg.obj;
                // The located city becomes selectPlace, which submitSelectedPlace and returnResult
                // use.
                selectPlace = (PlaceFacadeBean) item.getObj();
                view.showPlace(selectPlace);
                break;
            case 4: {
                Result res = (Result) msg.obj;
                ArrayList<PlaceFacadeBean> placeBeans = (ArrayList<PlaceFacadeBean>) res.getObj();
                if (!TextUtils.isEmpty(cityIndex)) {
                    // A non-numeric index throws NumberFormatException; cities with a matching id
                    // get the choose flag.
                    long indexId = Long.parseLong(cityIndex);
                    for (PlaceFacadeBean itemBean : placeBeans) {
                        if (indexId == itemBean.getCityId()) {
                            itemBean.setChoose(true);

                        }
                    }
                }
                view.showPlaceList(placeBeans);
            }
            default:
                break;
        }
        // Every message is still passed on to the base handler.
        return super.handleMessage(msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        placeModel.onDestroy();
    }

    public void choosePlace(PlaceFacadeBean bean) {
        // The screen closes only after the event is sent.
        EventSender.placeChoose(bean);
        ((IView) view).finishActivity();
    }

    public void submitSelectedPlace() {
        if (selectPlace != null) {
            choosePlace(selectPlace);
        }
    }

    public void returnResult() {
        // When no place has been located, no result is set.
        if (selectPlace != null) {
            Intent intent = new Intent();
            intent.putExtra("city", this.selectPlace.getCity());
            intent.putExtra("cityId", this.selectPlace.getCityId());
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
        }
    }
}
