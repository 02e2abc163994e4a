/*
 * Binds two parallel string arrays to rows of item_alarm_item, with row i showing titles[i] beside
 * contents[i]. The arrays are kept by reference, so a caller can change entries and call
 * notifyDataSetChanged to refresh the rows.
 */
package com.tuya.smart.pushcenter.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.pushcenter.R;

public class AlarmItemAdapter extends RecyclerView.Adapter {
    String[] titles;
    String[] contents;

    public AlarmItemAdapter(String[] alarmItemTitle, String[] alarmItemContent) {
        titles = alarmItemTitle;
        contents = alarmItemContent;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm_item, viewGroup, false);
        RecyclerView.ViewHolder holder = new MyViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.tvTitle.setText(titles[position]);
        holder.tvContent.setText(contents[position]);
    }

    @Override
    public int getItemCount() {
        // The row count comes from titles alone, and a null titles array gives an empty list.
        // Because onBindViewHolder indexes both arrays by position, contents must be at least as
        // long as titles.
        return titles != null ? titles.length : 0;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;

        public MyViewHolder(View item) {
            super(item);
            tvTitle = item.findViewById(R.id.tv_title);
            tvContent = item.findViewById(R.id.tv_content);
        }
    }
}
