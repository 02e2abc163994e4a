/*
 * Shows a row of message-category labels and reports which one the user taps. Each row takes its
 * text and its selected state from the matching bean when it is bound. A selected label gets a
 * fixed highlight color, and any other label gets a color from the theme. The adapter never
 * changes the selection itself. To move the highlight, the caller updates the beans' selected
 * flags and refreshes the adapter.
 */
package com.tuya.smart.ipc.messagecenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.ipc.messagecenter.R;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.List;

public class CameraMessageTypeAdapter extends RecyclerView.Adapter<CameraMessageTypeAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Kept as the same list object the caller passed in, so changes the caller makes show up after
     * the next notify.
     */
    private List<CameraMessageClassifyBean> classifyList;
    private OnItemClickListener onItemClickListener;

    public CameraMessageTypeAdapter(Context context, List<CameraMessageClassifyBean> list) {
        mContext = context;
        classifyList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_message_center_class_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.classifyName.setText(classifyList.get(position).getDescribe());
        holder.classifyName.setSelected(classifyList.get(position).isSelected());
        // Reads back the selected flag just set on the view, so the color always matches the
        // bean's state.
        if (holder.classifyName.isSelected()) {
            holder.classifyName.setTextColor(Color.parseColor("#FF4B5EEF"));
        } else {
            // The normal color is looked up from the current theme attribute on every bind, not
            // cached.
            holder.classifyName.setTextColor(ThemeUtils.getTypedValueByAttribute(mContext, R.attr.camera_message_center_tab_text_normal_color).data);
        }
        //添加点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    // The position is the one captured when this row was bound.
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built with null shows no rows.
        return null == classifyList ? 0 : classifyList.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView classifyName;

        public ViewHolder(View itemView) {
            super(itemView);
            classifyName = itemView.findViewById(R.id.classify_name);
        }
    }
}
