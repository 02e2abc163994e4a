/*
 * RecyclerView row holder for a date header in scene logs, showing the day, a localized month name
 * and the weekday. createHolder inflates the row, and the constructor caches its three TextViews.
 * bindStatus either clears them or fills them, handing the month to setMonthText, which maps "01"
 * to "12" onto string resources.
 */
package unnamed;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

public class LogDataViewHolder extends RecyclerView.ViewHolder {
    public TextView tvWeekend;
    public TextView tvDay;
    public TextView tvMonth;
    public LogDataViewHolder(View itemView) {
        super(itemView);
        tvWeekend = itemView.findViewById(R.id.tv_weekend);
        tvDay = itemView.findViewById(R.id.tv_day);
        tvMonth = itemView.findViewById(R.id.tv_month);
    }

    public static LogDataViewHolder createHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches item views itself; passing the
        // parent still lets the layout's params be resolved.
        View view = inflater.inflate(R.layout.scene_item_log_data, parent, false);
        return new LogDataViewHolder(view);
    }

    public void bindStatus(LogStatusBean data) {
        // Rows are recycled, so all three views are cleared when the day or month is missing;
        // otherwise a reused row would keep an earlier item's date.
        if (data.getDay() == null || data.getMonth() == null || TextUtils.isEmpty(data.getMonth())) {
            tvDay.setText("");
            tvMonth.setText("");
            tvWeekend.setText("");
        } else {
            tvDay.setText(data.getDay());
            setMonthText(itemView.getContext(), tvMonth, data.getMonth());
            tvWeekend.setText(data.getWeekend());
        }
    }

    public void setMonthText(Context context, TextView textView, String month) {
        String monthText = "";
        // Only zero-padded strings match; "1" or "13" leave the text empty. A null month would
        // throw NullPointerException in this switch, which bindStatus rules out.
        switch (month) {
            case "01":
                monthText = context.getString(R.string.message_center_jan);
                break;
            case "02":
                monthText = context.getString(R.string.message_center_feb);
                break;
            case "03":
                monthText = context.getString(R.string.message_center_mar);
                break;
            case "04":
                monthText = context.getString(R.string.message_center_apr);
                break;
            case "05":
                monthText = context.getString(R.string.message_center_may);
                break;
            case "06":
                monthText = context.getString(R.string.message_center_jun);
                break;
            case "07":
                monthText = context.getString(R.string.message_center_jul);
                break;
            case "08":
                monthText = context.getString(R.string.message_center_aug);
                break;
            case "09":
                monthText = context.getString(R.string.message_center_sep);
                break;
            case "10":
                monthText = context.getString(R.string.message_center_oct);
                break;
            case "11":
                monthText = context.getString(R.string.message_center_nov);
                break;
            case "12":
                monthText = context.getString(R.string.message_center_dec);
                break;
        }
        // Set even when empty, so a recycled view drops its old month.
        textView.setText(monthText);
    }
}
