/*
 * Lists plain strings in a popup, one text row per string, with a divider line under every row but
 * the last. Tapping a row passes its displayed text to the listener set through
 * setOnItemClickListener.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;

import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.ViewHolder> {

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(String text);
    }

    private List<String> mData;

    /**
     * Keeps the caller's list reference rather than a copy, so edits to it show after a notify
     * call; the list must not be null, since getItemCount reads its size.
     */
    public PopupAdapter(Context context, List<String> data ) {
        this.mContext = context;
        this.mData = data;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView item;

        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.tv_popup_item);
            line = itemView.findViewById(R.id.line);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.panel_popup_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.item.setText(mData.get(position));
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    // Reports the text shown in the row instead of looking up a position, so a
                    // recycled holder reports what it currently displays.
                    mOnItemClickListener.onItemClick(holder.item.getText().toString());
                }
            }
        });
        // Set both ways because holders are recycled; e.g. with 3 strings only position 2 hides
        // its line.
        if (position == mData.size()-1){
            holder.line.setVisibility(View.GONE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

}
