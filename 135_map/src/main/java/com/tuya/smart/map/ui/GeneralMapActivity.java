/*
 * Location picker built on MapActivity, whose mMapPresenter does the map work and calls back
 * showAddress, nextStatus and showPlacesAddresses. Search text goes to the presenter and its
 * results fill a list; tapping one hides the list and shows that place. Save is enabled only
 * through nextStatus. It then either routes the place to the home action or returns it as the
 * Activity result.
 */
package com.tuya.smart.map.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.map.R;
import com.tuya.smart.map.adapter.AddressAdapter;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.widget.MapAddressSearchView;

import java.util.List;

/**
 * The map screen of the "map_location_setting" and "family_location_setting" routes: the map
 * positions on the phone's location, a typed address is searched and a found place picked; save
 * hands the place back to the caller as the result (10001), or, for a home ("familyUpdate"), saves
 * it as the home's location through "familyAction".
 */
public class GeneralMapActivity extends MapActivity {
    /**
     * Result code set together with the intent that carries the place extras.
     */
    public static final int RESULT_LOCATION = 10001;

    private TextView mAddress;
    private TextView mSave;
    private AddressAdapter mAdapter;
    private RecyclerView mAddressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_gprs_locate);
        mSave = setDisplayRightRedSave(v -> save());
        // Starts disabled and waits for the presenter's nextStatus(true).
        mSave.setEnabled(false);
        mAddress = findViewById(R.id.tv_map_address);
        mAddressList = findViewById(R.id.rv_map_address);
        mAddressList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AddressAdapter(this::pick);
        mAddressList.setAdapter(mAdapter);
        MapAddressSearchView search = findViewById(R.id.et_map_search);
        search.setOnTextChangeListener(text -> {
            // Empty text starts no search and leaves the last results where they are.
            if (text.length() > 0) {
                mMapPresenter.searchAddress(text.toString());
            }
        });
    }

    private void pick(TuyaLatLonAddress address) {
        // Hides the result list before the picked place is shown.
        mAddressList.setVisibility(View.GONE);
        mMapPresenter.showPlaceAddress(address);
    }

    @Override
    public void showAddress(String address) {
        mAddress.setText(address);
    }

    @Override
    public void nextStatus(boolean isNext) {
        mSave.setEnabled(isNext);
    }

    @Override
    public void showPlacesAddresses(List<TuyaLatLonAddress> addressList) {
        mAdapter.updateData(addressList);
        // Each new result set shows the list again, even after a pick has hidden it.
        mAddressList.setVisibility(View.VISIBLE);
    }

    private void save() {
        LocationInfo info = mMapPresenter.getLocationInfo();
        // With no place yet, the screen stays open and nothing is sent back.
        if (info == null) {
            return;
        }
        Bundle place = new Bundle();
        place.putDouble("lat", info.getLat());
        place.putDouble("lng", info.getLng());
        place.putString("address", info.getAddress());
        place.putString("country", info.getCountry());
        place.putString("province", info.getProvince());
        place.putString("city", info.getCity());
        // For a home, the place goes to the "familyAction" route with the action name, the home id
        // (0 when the extra is missing) and the family name. No result is set in this branch.
        if (getIntent().getBooleanExtra("familyUpdate", false)) {
            place.putString("action", "update_family_location");
            place.putLong("homeId", getIntent().getLongExtra("homeId", 0));
            place.putString("familyName", getIntent().getStringExtra("familyName"));
            UrlRouter.execute(UrlRouter.makeBuilder(this, "familyAction", place));
        } else {
            setResult(RESULT_LOCATION, new Intent().putExtras(place));
        }
        // Reached from both branches, right after routing or after setting the result.
        finish();
    }
}
