/*
 * Binds MenuBean rows for basic device info, where each row shows a title, an optional subtitle
 * and a "more" arrow, all driven by the row's IMenuBean. setData copies the beans into the
 * adapter's own list and refreshes every row, and getData returns that live list. A tapped row
 * passes its IMenuBean to a DevMenuListAdapter.OnItemClickListener set through
 * setmOnItemClickListener. If no listener is set, the tap does nothing.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class DevBaseInfoAdapter extends RecyclerView.Adapter<DevBaseInfoAdapter.ViewHolder> {

    private final Context mContext;
    private List<MenuBean> mMenuBeanList;
    /**
     * Receives the IMenuBean of a tapped row. It is declared with DevMenuListAdapter's listener
     * interface, and a null value means taps are ignored.
     */
    private DevMenuListAdapter.OnItemClickListener mOnItemClickListener;

    public DevBaseInfoAdapter(Context context) {
        this.mContext = context;
        mMenuBeanList = new ArrayList<>();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to menuList do not alter
     * the rows. notifyDataSetChanged then rebinds every row.
     */
    public void setData(List<MenuBean> menuList){
        mMenuBeanList.clear();
        mMenuBeanList.addAll(menuList);
        notifyDataSetChanged();
    }

    public List<MenuBean> getData(){
        return mMenuBeanList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_item_dev_base_info, parent, false);
        final ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final MenuBean menuBean = mMenuBeanList.get(position);
        // Captured as final for the click handler, so a tap reports the bean this row was bound
        // with.
        IMenuBean data = menuBean.getData();

        viewHolder.update(menuBean, position);

        // The click is attached through ViewUtil.preventRepeatedClick, not a plain
        // setOnClickListener.
        ViewUtil.preventRepeatedClick(viewHolder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMenuBeanList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitleView;
        private final TextView mSubTitleTv;
        private final ImageView mMoreImg;
        private Context mContext;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mTitleView = itemView.findViewById(R.id.tv_panel_dev_base_info_title_tv);
            mSubTitleTv = itemView.findViewById(R.id.tv_panel_dev_base_info_subtitle_tv);
            mMoreImg = itemView.findViewById(R.id.iv_panel_dev_base_info_more_img);
        }

        /**
         * A null bean or null data leaves every view exactly as the previous binding of this
         * recycled holder left it.
         */
        public void update(MenuBean menuBean, int position) {
            if (menuBean != null) {
                IMenuBean data = menuBean.getData();
                if (data != null) {
                    // A click flag of "0" hides the arrow but keeps its space (INVISIBLE), and "1"
                    // shows it. Any other value leaves whatever visibility the recycled view
                    // already had.
                    if ("0".equals(data.getClick())) {
                        mMoreImg.setVisibility(View.INVISIBLE);
                    } else if ("1".equals(data.getClick())) {
                        mMoreImg.setVisibility(View.VISIBLE);
                    }

                    mTitleView.setText(data.getTitle());
                    // The target holds a resource id as a decimal string. Rows whose target
                    // matches action_show_dev_img or action_show_group_img remove the subtitle
                    // entirely (GONE). Other rows make it visible again, because a recycled view
                    // may have hidden it.
                    if (String.valueOf(R.id.action_show_dev_img).equals(data.getTarget()) || String.valueOf(R.id.action_show_group_img).equals(data.getTarget())) {
                        mSubTitleTv.setVisibility(View.GONE);
                    } else {
                        mSubTitleTv.setVisibility(View.VISIBLE);
                        mSubTitleTv.setText(data.getSubTitle());
                    }
                }
            }
        }
    }

    public void setmOnItemClickListener(DevMenuListAdapter.OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(IMenuBean menuBean);
    }
}
