/*
 * Backs a ListView of options whose labels are string resource ids. Each row is marked selected or
 * not from one character of a string mask, and setOptionList replaces both the id list and the
 * mask together.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.alarm.R;

import java.util.ArrayList;

public class AlarmOptionAdapter extends BaseAdapter {
    public ArrayList<Integer> getOptionList() {
        return mNameList;
    }

    public void setOptionList(ArrayList<Integer> mNameList, String option) {
        this.mNameList = mNameList;
        mOption = option;
    }

    private ArrayList<Integer> mNameList = new ArrayList<>();

    private final LayoutInflater mInflater;
    private static final String TAG = "AlarmOptionAdapter";

    private String mOption;

    public AlarmOptionAdapter(Activity context, String option) {
        mInflater = LayoutInflater.from(context);
        mOption = option;
    }

    public int getCount() {
        return mNameList.size();
    }

    public Integer getItem(int position) {
        return mNameList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        convertView = mInflater.inflate(R.layout.panel_list_choose_clock_day, parent, false);
        TextView day = convertView.findViewById(R.id.tv_weekday);
        // The Integer unboxes to int, so setText treats it as a string resource id, not as a
        // number to print.
        day.setText(mNameList.get(position));
        ImageView imageView = convertView.findViewById(R.id.iv_choose);
        convertView.setTag(imageView);
        // mOption must hold at least getCount() characters, one per row; e.g. "0100000" marks only
        // row 1, and a shorter mask throws StringIndexOutOfBoundsException.
        if (mOption.charAt(position) == '1') {
            imageView.setImageResource(R.drawable.alarm_selected);
        } else {
            imageView.setImageResource(R.drawable.panel_shape_checked_false);
        }

        return convertView;
    }
}
