/*
 * Adapter for the bottom sheet's option list. Each row is a text view showing an item's toString,
 * and the row at selectedPosition carries a check mark. Tapping a row records its position and
 * reports it to the listener with a null value.
 */
package com.tuya.smart.panel.i18n;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androiddefaultpanel.R;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ItemViewHolder> {

    public List<Object> items2;
    public OnItemSelectListener listener;
    public int selectedPosition;

    public OptionAdapter(List<Object> items, OnItemSelectListener listener, int selected) {
        this.items2 = items;
        this.listener = listener;
        this.selectedPosition = selected;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tuya_default_panel_dialog_item_layout, parent, false);

        // The item layout's root must be an AppCompatTextView, or this cast throws.
        return new ItemViewHolder((AppCompatTextView) view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ItemViewHolder.getTextView(holder).setText(items2.get(position).toString());

        // Rows are recycled, so the other branch must clear any drawables an earlier binding set;
        // the placeholder sits on the left, opposite the check on the right.
        if (position == selectedPosition) {
            ItemViewHolder.getTextView(holder).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.tuya_default_panel_dialog_item_placeholder, 0,
                    R.mipmap.tuya_default_panel_dialog_item_checked, 0);
        } else {
            ItemViewHolder.getTextView(holder).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        ItemViewHolder.getTextView(holder).setOnClickListener(v -> {
            // Only the stored index changes here, and the value passed to the listener is always
            // null.
            selectedPosition = position;
            if (listener != null) {
                listener.onItemSelected(position, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return items2 != null ? items2.size() : 0;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView textView;

        public ItemViewHolder(@NonNull AppCompatTextView itemView) {
            super(itemView);

            textView = itemView;
        }

        public static AppCompatTextView getTextView(ItemViewHolder holder) {
            return holder.textView;
        }
    }
}
