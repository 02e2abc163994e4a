/*
 * Shows a list of strings as RecyclerView rows inflated from a replaceable layout. setData copies
 * the given strings and redraws every row, and a tap on a row passes its string to whichever
 * listener is set at that moment.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.personal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of plain text rows; a tap hands the row's text to the listener.
 */
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextHolder> {

    public interface OnItemClickListener {
        void onClick(String text);
    }

    private final LayoutInflater mInflater;
    private final List<String> mData = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Only read in onCreateViewHolder, so a new layout affects only rows inflated after it is set.
     */
    private int mLayoutResId = R.layout.stencil_item_text;

    public TextAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<String> data) {
        // Copies rather than keeps the caller's list; passing null leaves zero rows.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** The row's layout: one holding a tv_text, or a TextView itself. */
    public void setLayoutResId(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        return new TextHolder(mInflater.inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, int position) {
        final String text = mData.get(position);
        holder.text.setText(text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time, so setting it after binding still reaches
                // rows already shown.
                if (mListener != null) {
                    mListener.onClick(text);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(View itemView) {
            super(itemView);
            TextView inner = itemView.findViewById(R.id.tv_text);
            // Without a tv_text child, the row root itself must be a TextView, or this cast throws
            // ClassCastException.
            text = inner != null ? inner : (TextView) itemView;
        }
    }
}
