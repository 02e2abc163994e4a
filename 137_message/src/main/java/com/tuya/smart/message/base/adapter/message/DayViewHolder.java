/*
 * Shows a date separator row in the message list. create inflates the layout, and the constructor
 * finds a day label and a month label. bindView then fills them from a MessageStatusBean: the day
 * text is shown as given, and setMonth turns the two-digit month code into a localized month name.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;

/**
 * 天消息
 */
public class DayViewHolder extends RecyclerView.ViewHolder {

    TextView mTvDay;

    TextView mTvMonth;

    public DayViewHolder(@NonNull View itemView) {
        super(itemView);
        mTvDay = itemView.findViewById(R.id.tv_day);
        mTvMonth = itemView.findViewById(R.id.tv_month);
    }

    public void bindView(MessageStatusBean bean, int position, boolean isAnim) {
        // Both values must be non-null. Otherwise both labels are set to empty, so a reused holder
        // never keeps the date of the row it showed before.
        if (null != bean.getDay() && null != bean.getMonth()) {
            mTvDay.setText(bean.getDay());
            setMonth(itemView.getContext(),mTvMonth,bean.getMonth());
        } else {
            mTvDay.setText("");
            mTvMonth.setText("");
        }
    }

    /**
     * Only the exact strings "01" to "12" match. Any other code, such as "1" or "13", leaves
     * result empty and blanks the label. A null month would throw NullPointerException on the
     * String switch, which is why bindView checks for null first.
     */
    public void setMonth(Context context, TextView textView, String month){
        String result = "";
        switch (month) {
            case "01":
                result = context.getString(R.string.message_center_jan);
                break;
            case "02":
                result = context.getString(R.string.message_center_feb);
                break;
            case "03":
                result = context.getString(R.string.message_center_mar);
                break;
            case "04":
                result = context.getString(R.string.message_center_apr);
                break;
            case "05":
                result = context.getString(R.string.message_center_may);
                break;
            case "06":
                result = context.getString(R.string.message_center_jun);
                break;
            case "07":
                result = context.getString(R.string.message_center_jul);
                break;
            case "08":
                result = context.getString(R.string.message_center_aug);
                break;
            case "09":
                result = context.getString(R.string.message_center_sep);
                break;
            case "10":
                result = context.getString(R.string.message_center_oct);
                break;
            case "11":
                result = context.getString(R.string.message_center_nov);
                break;
            case "12":
                result = context.getString(R.string.message_center_dec);
                break;
        }
        textView.setText(result);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the view itself. The parent is still
     * passed so the root's layout params from the XML are applied.
     */
    static DayViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_item_message_data, parent, false);
        return new DayViewHolder(view);
    }
}
