/*
 * Serves a map presenter without drawing tiles. Positioning, geofence set-up and a chosen search
 * result all go through pick. pick builds a LocationInfo, fills country, province and city from
 * the nearest "map.place" record within NEAR_M metres, and stores it as the current pick. It then
 * shows the pick in the fragment and posts its address and a go-ahead to the presenter's handler.
 * searchAddress filters the same records by address text and posts the matches.
 */
package com.tuya.smart.map.standin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.mvp.model.MapModel;
import com.tuya.smart.map.mvp.presenter.MapPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a map (README): no tiles; a plain view shows the picked position. Positioning takes
 * the phone's last known fix; places and addresses come from the in-memory cloud's places ("map.place"
 * records: address, lat, lng, country, province, city), as the map's own place service would answer;
 * each change is posted to the presenter's handler as the map modules do.
 */
public class PlainMapModel extends MapModel {
    static final String PLACES = "map.place";
    /**
     * Radius in metres for matching a position to a stored place; a place exactly 200 m away still
     * matches.
     */
    static final float NEAR_M = 200;
    private final Context mContext;
    private final SafeHandler mHandler;
    /**
     * Created once with the model; getMapView returns this same fragment, so pick updates the one
     * the presenter was given.
     */
    private final MapFragment mFragment = new MapFragment();
    /**
     * Null until the first pick, so locationInfo returns null before then.
     */
    private LocationInfo mPicked;

    PlainMapModel(Context context, SafeHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public boolean initMap() {
        return true;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void positioning() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            // GPS is read before network, and the later fix wins. A GPS fix at 1000 ms and a
            // network fix at 2000 ms give the network one; on equal times GPS stays.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (fix == null || l.getTime() > fix.getTime())) {
                    fix = l;
                }
            }
        } catch (SecurityException e) {
            // Without location permission, positioning behaves as if no fix existed.
            fix = null;
        }
        // With no fix, nothing is picked or posted.
        if (fix != null) {
            pick(fix.getLatitude(), fix.getLongitude(), null);
        }
    }

    @Override
    public void manualPositioning() {
        positioning();
    }

    @Override
    public boolean isForeign() {
        return true;
    }

    @Override
    public LocationInfo locationInfo() {
        return mPicked;
    }

    @Override
    public void setGeoFences(LocationInfo location) {
        if (location != null) {
            pick(location.getLat(), location.getLng(), location.getAddress());
            // Set after pick, because pick replaces mPicked with a fresh LocationInfo that carries
            // no radius.
            mPicked.setRadius(location.getRadius());
            mHandler.sendMessage(mHandler.obtainMessage(MapPresenter.WHAT_MSG_GEOFENCE_RADIUS, new Result(location.getRadius())));
        }
    }

    /** The places whose address holds the text (ignoring case). */
    @Override
    public void searchAddress(String address) {
        List<TuyaLatLonAddress> places = new ArrayList<>();
        for (JSONObject p : InMemoryCloud.get().records(PLACES)) {
            String text = p.getString("address");
            // An empty query matches every record that has an address; records without one are
            // skipped.
            if (text != null && text.toLowerCase().contains(address.toLowerCase())) {
                TuyaLatLonAddress place = new TuyaLatLonAddress();
                place.setLatitude(p.getDoubleValue("lat"));
                place.setLongitude(p.getDoubleValue("lng"));
                place.setAddress(text);
                places.add(place);
            }
        }
        // Posted even when nothing matched, as an empty list.
        mHandler.sendMessage(mHandler.obtainMessage(MapPresenter.WHAT_MSG_SHOW_PLACES, new Result(places)));
    }

    @Override
    public void showPlaceAddress(TuyaLatLonAddress addressInfo) {
        // The chosen result's own address is kept; the nearest record only adds the region fields.
        pick(addressInfo.getLatitude(), addressInfo.getLongitude(), addressInfo.getAddress());
    }

    /** Centres the map on a position and tells the presenter its address and that it may be saved. */
    private void pick(double lat, double lng, String address) {
        LocationInfo info = new LocationInfo();
        info.setLat(lat);
        info.setLng(lng);
        info.setAddress(address);
        JSONObject place = nearest(lat, lng);
        if (place != null) {
            info.setCountry(place.getString("country"));
            info.setProvince(place.getString("province"));
            info.setCity(place.getString("city"));
            // When the caller gave no address, the nearest record's address is used.
            if (address == null) {
                info.setAddress(place.getString("address"));
            }
        }
        mPicked = info;
        mFragment.show(info);
        // A position with no address and no nearby record is posted as an empty string.
        mHandler.sendMessage(mHandler.obtainMessage(MapPresenter.WHAT_MSG_MAP_ADDRESS, new Result(info.getAddress() == null ? "" : info.getAddress())));
        mHandler.sendMessage(mHandler.obtainMessage(MapPresenter.WHAT_MSG_NEXT, new Result(true)));
    }

    /** The place nearest to the position, within NEAR_M metres; null when there is none. */
    static JSONObject nearest(double lat, double lng) {
        JSONObject best = null;
        // The bar starts at NEAR_M and drops to each match. With places at 150 m and 80 m, the 80
        // m one wins; with only one at 250 m, the result is null.
        float bestDistance = NEAR_M;
        // One reused buffer; distanceBetween writes the metres into index 0.
        float[] distance = new float[1];
        for (JSONObject p : InMemoryCloud.get().records(PLACES)) {
            Location.distanceBetween(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"), distance);
            if (distance[0] <= bestDistance) {
                bestDistance = distance[0];
                best = p;
            }
        }
        return best;
    }

    @Override
    public Fragment getMapView() {
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is told the map is ready when onCreate runs.
        mHandler.sendEmptyMessage(MapPresenter.WHAT_MSG_MAP_READY);
    }

    /** The "map": the picked position as text. */
    public static class MapFragment extends Fragment {
        private TextView mView;
        private LocationInfo mInfo;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mView = new TextView(inflater.getContext());
            // Re-applies the last pick, which may have arrived before this view existed.
            show(mInfo);
            return mView;
        }

        void show(LocationInfo info) {
            mInfo = info;
            // Before onCreateView, only the info is stored; a null info leaves the text unchanged.
            if (mView != null && info != null) {
                mView.setText(info.getLat() + ", " + info.getLng());
            }
        }
    }
}
