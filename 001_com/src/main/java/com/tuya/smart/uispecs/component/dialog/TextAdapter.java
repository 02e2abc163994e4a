/*
 * Lists strings as tappable text rows for a dialog and passes the tapped index to an optional
 * ItemClick listener. Rows are separated by dividers, except above the first. Each row's click
 * goes through ViewUtil.preventRepeatedClick. Each row gets a content description made of a
 * resource string, an underscore and its index, so row 2 gets the string followed by "_2".
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder>{
    private String[] items;
    private Context mContext;
    private ItemClick itemClick;

    public TextAdapter(String[] items, Context context) {
        this.items = items;
        mContext = context;
    }

    /**
     * May be called before or after binding.
     */
    public void setListener(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextViewHolder( View.inflate(mContext, R.layout.uipsecs_item_family_dialog_content_text, null));
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, final int position) {
        final int adapterPosition = position;
        // The first row hides its divider with INVISIBLE rather than GONE, so the divider still
        // takes its space and the first row lays out like the others.
        if (adapterPosition == 0) {
            holder.mDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
        holder.mtv.setText(items[position]);
        holder.mtv.setContentDescription(mContext.getString(R.string.auto_test_dialog_confirm) + "_" + position);
        ViewUtil.preventRepeatedClick(holder.mtv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets clicks;
                // with none set, taps do nothing.
                if (itemClick != null) {
                    itemClick.onItemClick(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView mtv;
        private View mDivider;
        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            mtv = itemView.findViewById(R.id.tv);
            mDivider = itemView.findViewById(R.id.divider);
        }
    }

    public interface ItemClick {
        void onItemClick(int position);
    }
}
