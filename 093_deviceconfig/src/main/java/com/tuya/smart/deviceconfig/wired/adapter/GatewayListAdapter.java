/*
 * Reuses the gateway row adapter unchanged for creating and binding rows. The only addition is an
 * accessibility content description on each row's activate button after the parent binds it.
 */
package com.tuya.smart.deviceconfig.wired.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tuya.smart.deviceconfig.R;

public class GatewayListAdapter extends GatewayAdapter {

    private Context mContext;

    public GatewayListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @NonNull
    @Override
    public GatewayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull GatewayViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set after super so every bound row carries the description.
        holder.mActivateBtn.setContentDescription(mContext.getString(R.string.auto_test_zigbee_gateway_add));
    }
}
