/*
 * Turns map positions into a displayed place name. requestLocation and requestAddress hand the
 * work to CityPlaceModel, which reports back through this presenter's handler. handleMessage then
 * picks the text and color for the view from the result. The last result from message 2 or 7 is
 * kept in place, and a() sends it out as the chosen place.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IPlaceLocationView;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.EventSender;

public class PlaceLocationPresenter extends BasePresenter {

    public CityPlaceModel placeHelper;
    public final IPlaceLocationView view;
    /**
     * Null until a message 2 or 7 arrives; a failure message 1 leaves the previous value in place.
     */
    public PlaceFacadeBean place;
    public final Context context;

    public PlaceLocationPresenter(Context context, IPlaceLocationView view) {
        this.context = context;
        this.view = view;
        placeHelper = new CityPlaceModel(context, mHandler);
    }

    public void requestLocation(LatLng latLng) {
        String latitude = String.valueOf(latLng.latitude);
        String longitude = String.valueOf(latLng.longitude);
        // Longitude goes first in this call, the reverse of LatLng's field order.
        placeHelper.findCityByLatLng(longitude, latitude);
    }

    public void requestAddress(LatLng position, Context context) {
        placeHelper.locateAddress(position, context);
    }

    public void moveCamera(GoogleMap googleMap, LatLng latLng) {
        // Zooms to level 9 while moving to the position.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 9));
    }

    @Override
    public void a() {
        // Sends whatever place holds, which is null if no result has arrived yet.
        EventSender.placeChoose(place);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2: // only the city is shown
                place = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                // Even a result with an empty city replaces place, so a() would then send a place
                // without a city.
                if (!TextUtils.isEmpty(place.getCity())) {
                    view.showLocation(place.getCity(), Color.BLACK);
                } else {
                    view.showLocation(context.getResources().getString(R.string.can_not_locate), Color.RED);
                }
                break;
            case 1: // lookup failed
                view.showLocation(context.getResources().getString(R.string.can_not_locate), Color.RED);
                break;
            case 7: // address, falling back to area and then city
                place = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                if (!TextUtils.isEmpty(place.getAddress())) {
                    view.showLocation(place.getAddress(), Color.BLACK);
                } else if (!TextUtils.isEmpty(place.getArea())) {
                    view.showLocation(place.getArea(), Color.BLACK);
                } else if (!TextUtils.isEmpty(place.getCity())) {
                    view.showLocation(place.getCity(), Color.BLACK);
                } else {
                    view.showLocation(context.getResources().getString(R.string.can_not_locate), Color.RED);
                }
                break;
        }
        // Every message, whether handled here or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

}
