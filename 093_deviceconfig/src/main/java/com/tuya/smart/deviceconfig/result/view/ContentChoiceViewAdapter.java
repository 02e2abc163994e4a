/*
 * RecyclerView adapter for a multi-choice list. Each row shows one label with an animated
 * checkbox, and a tap anywhere on the row flips that row's flag in the shared checkItems list. The
 * list is changed in place, so whoever passed it in, and any reader of getCheckItems, sees the
 * current selection.
 */
package com.tuya.smart.deviceconfig.result.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.List;

public class ContentChoiceViewAdapter extends RecyclerView.Adapter<ContentChoiceViewAdapter.ContentChoiceViewHolder> {



    /**
     * Parallel lists: entry i of checkItems is the checked flag for label i, and it must exist for
     * every label or binding throws IndexOutOfBoundsException.
     */
    private List<String> items;
    private List<Boolean> checkItems;
    private Context mContext;

    public List<Boolean> getCheckItems() {
        return checkItems;
    }

    public ContentChoiceViewAdapter(List<String> items, List<Boolean> checkItems,Context context){
        this.items = items;
        this.checkItems = checkItems;
        mContext = context;
    }

    @NonNull
    @Override
    public ContentChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without a parent, so the layout params on the row's XML root are not applied.
        return new ContentChoiceViewHolder(View.inflate(mContext, R.layout.config_item_family_dialog_content_single_choice,null));
    }

    @Override
    public void onBindViewHolder(@NonNull ContentChoiceViewHolder holder, final int position) {
        //checkbox不单独响应点击，由整个条目处理
        holder.mCheckBox.setClickable(false);
        final int adapterPosition = position;
        holder.mTv.setText(items.get(adapterPosition));

        holder.mTv.getLineCount();
        holder.mTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // Checked rows use the title color and unchecked rows the description color, so the text
        // matches the flag after each rebind.
        if (checkItems.get(adapterPosition)) {
            holder.mCheckBox.setChecked(true, true);
            holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));
        } else {
            holder.mCheckBox.setChecked(false, true);
            holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_desc));
        }

        holder.mRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: flags [false, true]; tapping row 0 gives [true, true], and
                // notifyItemChanged then rebinds row 0, showing the check and setting a fresh
                // listener for its position.
                Boolean clickItem = checkItems.get(adapterPosition);
                checkItems.set(adapterPosition, !clickItem);
                notifyItemChanged(adapterPosition);//不notify的话选中的状态不会变
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ContentChoiceViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mRl;
        public TextView mTv;
        public CheckBoxWithAnim mCheckBox;

        public ContentChoiceViewHolder(View itemView) {
            super(itemView);
            mRl = itemView.findViewById(R.id.rlContainer);
            mTv = itemView.findViewById(R.id.tv);
            mCheckBox = itemView.findViewById(R.id.checkbox);
        }
    }

}
