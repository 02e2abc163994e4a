/*
 * RecyclerView adapter for a strip of ThirdControlBean entries. setData copies the given list into
 * the adapter's own list and refreshes. Each bound row shows the bean's remark and loads its icon
 * through a Fresco controller with animations set to autoplay. A row click passes that row's bean
 * to the one registered listener.
 */
package com.tuya.smart.panel.base.view.plug.horizontalList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.ArrayList;
import java.util.List;

public class AvailableControlAdapter extends RecyclerView.Adapter<AvailableControlAdapter.ViewHolder> {
    /**
     * The adapter's own list of items. setData copies the caller's entries into it, so later
     * changes to the caller's list reach the adapter only when setData is called again.
     */
    private List<ThirdControlBean> list = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {

        void onItemClick(ThirdControlBean thirdAppBean);
    }

    private Context mContext;

    public AvailableControlAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.panel_recycle_item_available_control, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bean is final so that the click listener below captures the item bound at this
        // position.
        final ThirdControlBean bean = list.get(position);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(bean.getIcon())
                .setAutoPlayAnimations(true)
                .build();
        holder.mThirdControlNameTv.setText(bean.getRemark());
        holder.mThirdControlIv.setController(controller);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before any row is clicked; HorizontalUIViewHolder sets
                // it right after it creates the adapter.
                mOnItemClickListener.onItemClick(bean);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mThirdControlIv;
        private TextView mThirdControlNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mThirdControlIv = itemView.findViewById(R.id.iv_third_control);
            mThirdControlNameTv = itemView.findViewById(R.id.tv_control_name);
        }
    }

    /**
     * Replaces the contents rather than appending to them. A null argument just empties the list,
     * and notifyDataSetChanged redraws every row.
     */
    public void setData(List<ThirdControlBean> thirdControlBeanList) {
        list.clear();
        if (thirdControlBeanList != null) {
            list.addAll(thirdControlBeanList);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }



}
