/*
 * Lists unit strings in an adapter-backed view, writing the string at each position into the
 * tv_unit text of the layout given to the constructor. getView inflates a new view on every call,
 * so that layout must contain tv_unit.
 */
package com.tuya.smart.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.dashboard.R;

import java.util.ArrayList;

public class DashboardUnitAdapter extends ArrayAdapter {
    private final int resourceId;

    public DashboardUnitAdapter(@NonNull Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The cast relies on each item being a String, as in the list the constructor takes.
        String unit = (String) getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        TextView tvUnit = view.findViewById(R.id.tv_unit);
        tvUnit.setText(unit);
        return view;
    }
}
