/*
 * Feeds a RecyclerView with scene log entries grouped by day. Incoming LogStatusBean lists go into
 * items and are rebuilt by buildDisplayItems, which drops existing type-1 entries and inserts a
 * fresh type-1 date header whenever the day or month changes. getItemViewType returns each bean's
 * own type, so type 0 gets a LogViewHolder and type 1 gets a LogDataViewHolder. Rows whose type is
 * not 1 get a click listener that reports the view, position and bean.
 */
package com.tuya.smart.scene.logs.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogDataViewHolder;
import unnamed.LogViewHolder;

/**
 * Execution Log Adapter
 */
public class LogsListAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setItemClickListener is called, and clicks are ignored while it is null.
     */
    public OnItemClickListener itemClickListener;


    public interface OnItemClickListener {
        void onItemSelected(LogStatusBean item);

        void onItemClick(View view, int position, LogStatusBean item);
    }

    /**
     * The list actually bound to rows, with headers included after every rebuild.
     */
    public List<LogStatusBean> items = new ArrayList<>();

    /**
     * Holds the last list passed to setItems or addItems, without generated headers.
     */
    public List<LogStatusBean> displayItems = new ArrayList<>();


    public void setItems(List<LogStatusBean> items) {
        this.items.clear();
        this.items = items;
        this.displayItems = items;
        // buildDisplayItems reads this.items, so the incoming list must be assigned first; the
        // result is a new list, so the caller's list is not modified.
        this.items = buildDisplayItems();
    }

    public void addItems(List<LogStatusBean> items) {
        // Appends to the already grouped list; the rebuild then discards the old headers and
        // regenerates them, so a day that spans both batches ends up with one header.
        this.items.addAll(items);
        // After addItems this holds only the newest batch, not the full list.
        this.displayItems = items;
        this.items = buildDisplayItems();
    }

    public List<LogStatusBean> getDisplayItems() {
        return this.displayItems;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = LogViewHolder.create(parent);
                break;
            case 1:
                holder = LogDataViewHolder.createHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final LogStatusBean item = this.items.get(position);
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // last entry of its day: end of list or followed by a date header
                boolean islast = (position == getItemCount() - 1);
                // Example: for items [H, A, B, H, C], A is not last, B is last because position 3
                // is a header, and C is last because it is the final row.
                if (!islast) {
                    islast = position + 1 < getItemCount() && this.items.get(position + 1).getType() == 1;
                }
                ((LogViewHolder) holder)
                        .bind(item, islast, itemClickListener);
                break;
            case 1:
                ((LogDataViewHolder) holder)
                        .bindStatus(item);
                break;

        }

        // Header rows get no click listener; the cast relies on every other type having been
        // created as a LogViewHolder.
        if (viewType != 1) {
            ((LogViewHolder) holder).itemView.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {

                                itemClickListener.onItemClick(v, position, item);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    // rebuilds the list, inserting a date header before each new day/month group
    public final List<LogStatusBean> buildDisplayItems() {
        List<LogStatusBean> items = new ArrayList<>();
        LogStatusBean statusBean = null;
        for (int i = 0; i < this.items.size(); i++) {
            LogStatusBean bean = this.items.get(i);
            // Headers left from an earlier build are skipped so that rebuilding after addItems
            // does not duplicate them.
            if (bean.getType() == 1) {
                continue;
            }
            // A new header is inserted when the day or month differs from the previous group.
            // Example: beans dated 3/5, 3/5, 4/5 yield H(3/5), A, B, H(4/5), C. Only adjacent
            // beans are compared, so a date that reappears later gets another header.
            if (statusBean == null
                    || !TextUtils.equals(bean.getDay(), statusBean.getDay())
                    || !TextUtils.equals(bean.getMonth(), statusBean.getMonth())
                    ) {
                statusBean = new LogStatusBean();
                statusBean.setType(1);
                statusBean.setDay(bean.getDay());
                statusBean.setMonth(bean.getMonth());
                // The header copies the weekend value of the first bean in its group.
                statusBean.setWeekend(bean.getWeekend());
                items.add(statusBean);
            }
            items.add(bean);
        }
        return items;
    }
}
