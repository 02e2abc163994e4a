/*
 * Shows a single-choice list of strings in a RecyclerView. A parallel boolean array records which
 * row is checked, and each bind draws the title and checkbox from it. A row click moves the mark
 * and redraws all rows. getCheckItem returns the chosen index, or -1 when nothing has been picked.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class ChooseTimeAdapter extends RecyclerView.Adapter<ChooseTimeAdapter.ChooseTimeViewHolder> {

    private Context mContext;
    private String[] mData;
    private boolean[] checkItems;
    /**
     * Index of the checked row; -1, or any value outside the list, means no row is checked.
     */
    private int checkItem = -1;

    public int getCheckItem() {
        return checkItem;
    }

    /**
     * Builds checkItems with true only at checkItemSelect; for example, three items and 1 give
     * [false, true, false], while -1 leaves every entry false.
     */
    public ChooseTimeAdapter(Context context, String[] list, int checkItemSelect) {
        mContext = context;
        mData = list;
        this.checkItem = checkItemSelect;
        checkItems = new boolean[list.length];
        for (int i = 0; i < list.length; i++) {
            if (i == checkItemSelect) {
                checkItems[i] = true;
            } else {
                checkItems[i] = false;
            }
        }
    }

    @NonNull
    @Override
    public ChooseTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChooseTimeViewHolder holder = new ChooseTimeViewHolder(View.inflate(mContext, R.layout.scene_item_choose_time, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ChooseTimeViewHolder holder, final int position) {
        final int adapterPosition = position;
        // Clicks are handled on the item view, so the checkbox itself must not take the taps.
        holder.checkbox.setClickable(false);
        holder.title.setText(mData[position]);
        // The box is reset first because holders are recycled and may still show a previous row's
        // check.
        holder.checkbox.setChecked(false);
        if (checkItems[position]) {
            holder.checkbox.setChecked(true, true);
        }

        ViewUtil.preventRepeatedClick(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already checked does nothing, so once a row is picked
                // the selection can move but never be cleared. For example, with checkItem 1,
                // tapping row 2 clears entry 1, sets entry 2 and makes checkItem 2.
                if (checkItem != adapterPosition && checkItems.length > adapterPosition) {
                    // This guard is needed because checkItem starts at -1 or at whatever value the
                    // constructor received.
                    if (checkItem >= 0 && checkItem < checkItems.length) {
                        checkItems[checkItem] = false;
                    }
                    checkItems[adapterPosition] = true;
                    notifyDataSetChanged();
                    checkItem = adapterPosition;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    class ChooseTimeViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private CheckBoxWithAnim checkbox;

        public ChooseTimeViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            checkbox = (CheckBoxWithAnim) itemView.findViewById(R.id.checkbox);
        }
    }
}
