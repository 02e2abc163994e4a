/*
 * Backs a ListView of day options. mNameList supplies a string resource id for each row, and
 * mOption decides, character by character, which rows show a checked box. setOptionList swaps both
 * but does not call notifyDataSetChanged.
 */
package com.tuya.smart.scene.condition.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;

/**
 * Lists day options; the character at each position of the option string is '1' when that item is checked.
 */

public class TimerOptionAdapter extends BaseAdapter {

    private String mOption;

    public void setOptionList(ArrayList<Integer> nameList, String option) {
        this.mNameList = nameList;
        this.mOption = option;
    }

    private ArrayList<Integer> mNameList = new ArrayList<>();

    private final LayoutInflater mInflater;

    public TimerOptionAdapter(Activity activity, String option) {
        mInflater = LayoutInflater.from(activity);
        mOption = option;
    }

    @Override
    public int getCount() {
        return mNameList.size();
    }

    @Override
    public Integer getItem(int position) {
        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (null == convertView) {
            view = mInflater.inflate(R.layout.scene_list_choose_clock_day, parent, false);
        } else {
            view = convertView;
        }

        final TextView day = view.findViewById(R.id.tv_weekday);
        // The Integer unboxes to int, so TextView.setText(int) treats it as a string resource id.
        day.setText(mNameList.get(position));

        final CheckBoxWithAnim checkBox = view.findViewById(R.id.checkbox);
        // Taps are handled on the row, and the tag lets a click handler holding the row view reach
        // its checkbox.
        checkBox.setClickable(false);
        view.setTag(checkBox);
        // The box is cleared first because convertView may still carry a previous row's check.
        checkBox.setChecked(false);
        // mOption must have at least getCount() characters; otherwise charAt throws for the rows
        // past its end.
        if (mOption.charAt(position) == '1') {
            checkBox.setChecked(true, true);
        }

        view.findViewById(R.id.line_long).setVisibility(View.GONE);
        return view;
    }
}
