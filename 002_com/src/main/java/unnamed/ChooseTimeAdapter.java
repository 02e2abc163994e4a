/*
 * Shows string options as rows with a checkbox, and at most one row is checked at a time. The
 * constructor checks the row at the given index. Tapping a different row moves the check to it and
 * rebinds the list. checkedStates holds one flag per row, and selectedIndex, reported by
 * getSelectedPosition, points at the checked row.
 */
package unnamed;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.uispecs.component.util.ViewUtil;

/**
 * Time chooser adapter.
 */
public class ChooseTimeAdapter extends RecyclerView.Adapter<ChooseTimeAdapter.ChooseTimeViewHolder> {

    public Context context;
    public String[] items;
    /**
     * A value of -1 means nothing is selected. An out-of-range index given to the constructor,
     * such as 5 with 3 items, leaves every row unchecked.
     */
    public int selectedIndex = -1;
    public boolean[] checkedStates;

    public class ChooseTimeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CheckBoxWithAnim checkBox;

        public ChooseTimeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            checkBox = (CheckBoxWithAnim) itemView.findViewById(R.id.checkbox);
        }
    }

    public ChooseTimeAdapter(Context context, String[] items, int index) {
        this.context = context;
        this.items = items;
        this.selectedIndex = index;
        // Sized to items, so every adapter position has a matching flag.
        checkedStates = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            if (i == index) {
                checkedStates[i] = true;
            } else {
                checkedStates[i] = false;
            }
        }
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    @NonNull
    @Override
    public ChooseTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.scene_item_choose_time, null);
        ChooseTimeViewHolder holder = new ChooseTimeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ChooseTimeViewHolder holder, final int position) {
        // The whole row handles taps below, so the checkbox must not toggle on its own.
        holder.checkBox.setClickable(false);

        holder.titleView.setText(items[position]);
        // Holders are recycled, so the box is cleared first; otherwise a row bound over a
        // previously checked one would stay checked.
        holder.checkBox.setChecked(false);
        if (checkedStates[position]) {
            holder.checkBox.setChecked(true, true);
        }
        ViewUtil.preventRepeatedClick(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already selected does nothing, so the user cannot clear
                // the choice.
                if (selectedIndex != position && checkedStates.length > position) {
                    // This guard skips the clear step when selectedIndex is still -1, the
                    // no-selection start.
                    if (selectedIndex >= 0 && selectedIndex < checkedStates.length) {
                        checkedStates[selectedIndex] = false;
                    }
                    checkedStates[position] = true;
                    // Every row is rebound from checkedStates, which unchecks the old row and
                    // checks the new one.
                    notifyDataSetChanged();
                    selectedIndex = position;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
