/*
 * Lists weekday rows, each a text label with a non-clickable check box that reflects a day mask.
 * dayValues holds the row labels as string resource ids, since setText receives the unboxed int.
 * dayMask holds one character per row, where '1' means ticked.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;

public class WeekdayAdapter extends BaseAdapter {


    /**
     * dayValues is initialised before this body runs, so the list stays empty until setData is
     * called.
     */
    public WeekdayAdapter(Activity activity, String daymask) {
        this.inflater = LayoutInflater.from(activity);
        this.dayMask = daymask;
    }

    public ArrayList<Integer> dayValues = new ArrayList<>();
    public final LayoutInflater inflater;
    /**
     * Must be at least as long as dayValues, or getView throws for rows past its end. For example,
     * mask 1000001 with seven labels ticks the first and last rows.
     */
    public String dayMask;

    /**
     * Replaces both values but does not call notifyDataSetChanged, so the caller must refresh the
     * list afterwards.
     */
    public void setData(ArrayList<Integer> dayValues, String dayMask) {
        this.dayValues = dayValues;
        this.dayMask = dayMask;
    }

    @Override
    public int getCount() {
        return dayValues.size();
    }

    @Override
    public Integer getItem(int position) {
        return dayValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.scene_list_choose_clock_day, parent, false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.tv_weekday);
        title.setText(dayValues.get(position));
        CheckBoxWithAnim checkBox = (CheckBoxWithAnim) convertView.findViewById(R.id.checkbox);
        // The box itself ignores clicks. Storing it as the row's tag lets code holding the row
        // reach it.
        checkBox.setClickable(false);
        convertView.setTag(checkBox);

        // The box is first unchecked because the view may be recycled from a ticked row. Rows
        // marked '1' are then re-ticked with the two-argument call.
        checkBox.setChecked(false);
        if (dayMask.charAt(position) == '1') {
            checkBox.setChecked(true, true);
        }
        // Hides the long divider line in every row.
        convertView.findViewById(com.syteno.stencil.R.id.line_long).setVisibility(View.GONE);
        return convertView;
    }
}
