/*
 * Shows preset point names as rows in a RecyclerView and reports which row was tapped. updateData
 * fills the adapter's own list. onCreateViewHolder inflates one item layout per row.
 * onBindViewHolder passes the row's string and position to the inner ViewHolder, which formats the
 * title and sets a click handler that calls the listener registered through
 * setmOnItemClickListener.
 */
package com.tuya.smart.ipc.presetpoint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.ipc.presetpoint.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     Desc  预置点预览适配器
 * </pre>
 */
public class CameraPresetPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<String> points;

    public CameraPresetPointAdapter(Context context) {
        mContext = context;
        points = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(String point, int position);
    }

    private LayoutInflater mInflater;

    /**
     * A null list leaves the current rows unchanged. Otherwise the old items are cleared before
     * the new ones are added, so the adapter keeps its own list rather than the caller's.
     */
    public void updateData(List<String> dataList) {
        if (dataList != null) {
            points.clear();
            points.addAll(dataList);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = mInflater.inflate(
                R.layout.camera_preset_point_item,
                parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates the inner ViewHolder, so this check passes for
        // every row it produced.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).update(points.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return points.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvPresetPointTitle;

        ViewHolder(View itemView) {
            super(itemView);
            mTvPresetPointTitle = itemView.findViewById(R.id.tv_preset_point_title);
        }

        public void update(String point, final int pos) {
            // The title comes from a format string resource with the point name substituted into
            // it.
            mTvPresetPointTitle.setText(String.format(mContext.getString(R.string.ipc_settings_preset_item), point));
            // A fresh listener is set on every bind, so a recycled row reports the point and
            // position it was most recently bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(point, pos);
                }
            });
        }
    }
}
