/*
 * Backs a ListView of text options in which every row shows the same selected or unselected mark,
 * decided by one int option for the whole list. The names and the option are replaced together
 * through setOptionList. That method only swaps the fields, so the list redraws only once the
 * caller notifies it.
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

public class AlarmOnOffAdapter extends BaseAdapter {
    public ArrayList<String> getOptionList() {
        return mNameList;
    }

    public void setOptionList(ArrayList<String> mNameList, int option) {
        this.mNameList = mNameList;
        mOption = option;
    }

    private ArrayList<String> mNameList = new ArrayList<>();

    private final LayoutInflater mInflater;
    private static final String TAG = "AlarmOptionAdapter";

    private int mOption;

    public AlarmOnOffAdapter(Activity context, int option) {
        mInflater = LayoutInflater.from(context);
        mOption = option;
    }

    public int getCount() {
        return mNameList.size();
    }

    public String getItem(int position) {
        return mNameList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call instead of reusing convertView, so a divider hidden
        // below never carries over into another row.
        convertView = mInflater.inflate(R.layout.panel_list_choose_clock_day, parent, false);
        TextView day = convertView.findViewById(R.id.tv_weekday);
        day.setText(mNameList.get(position));
        ImageView imageView = convertView.findViewById(R.id.iv_choose);
        convertView.setTag(imageView);
        // The int is compared with the char '1', whose value is 49. Any other value shows the
        // unselected mark.
        if (mOption == '1') {
            imageView.setImageResource(R.drawable.alarm_selected);
        } else {
            imageView.setImageResource(R.drawable.alarm_un_selected);
        }

        // Hides the long divider under the last row only.
        if (position == getCount() - 1) {
            convertView.findViewById(R.id.line_long).setVisibility(View.GONE);
        }

        return convertView;
    }
}
