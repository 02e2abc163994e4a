/*
 * Lists menu rows, each with a title and an optional info text taken from MenuSwitchBean.
 * setmOnItemClickListener stores both the listener and a canClick flag. Each bind reads canClick
 * to decide whether the row shows its arrow and gets a click handler, so the flag only affects
 * rows bound after it is set. The handler passes the bound MenuSwitchBean to the listener.
 */
package com.tuya.smart.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.MenuSwitchBean;

import java.util.ArrayList;
import java.util.List;

public class DevSwitchMenuListAdapter extends RecyclerView.Adapter<DevSwitchMenuListAdapter.DevViewHolder> {
    private Context mContext;
    /**
     * The adapter's own list: setData copies into it, so later changes to the caller's list are
     * not seen.
     */
    private List<MenuSwitchBean> mMenuBeans = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Defaults to false, so until setmOnItemClickListener is called rows have no arrow and do not
     * react to taps.
     */
    private boolean canClick;

    public DevSwitchMenuListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public DevViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_switch_item_dev_menu, parent, false);
        DevViewHolder viewHolder = new DevViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DevViewHolder holder, int position) {
        holder.update(mMenuBeans.get(position));
        final MenuSwitchBean menuBean = mMenuBeans.get(position);
        holder.panelMenuArrow.setVisibility(canClick ? View.VISIBLE : View.GONE);
        // The listener field is read when the tap happens, so a null listener just ignores the
        // tap; menuBean is captured at bind time.
        if (canClick) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener == null) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(menuBean);
                }
            });
        } else {
            // Holders are recycled, so a holder bound earlier as clickable would keep its old
            // handler without this reset.
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * A null list empties the adapter.
     */
    public void setData(List<MenuSwitchBean> menuBeen) {
        mMenuBeans.clear();
        if (menuBeen != null) {
            mMenuBeans.addAll(menuBeen);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMenuBeans.size();
    }

    public static class DevViewHolder extends RecyclerView.ViewHolder {
        private TextView panelMenuListTitle;
        private TextView panelMenuListInfo;
        private TextView panelMenuArrow;

        public DevViewHolder(View itemView) {
            super(itemView);
            panelMenuListTitle = (TextView) itemView.findViewById(R.id.tv_panel_menu_list_title);
            panelMenuListInfo = (TextView) itemView.findViewById(R.id.tv_panel_menu_list_info);
            panelMenuArrow = (TextView) itemView.findViewById(R.id.tv_panel_menu_arrow);
        }

        public void update(MenuSwitchBean menuBean) {
            panelMenuListTitle.setText(menuBean.getTitle());
            // An empty name hides the info line entirely.
            if (TextUtils.isEmpty(menuBean.getName())) {
                panelMenuListInfo.setVisibility(View.GONE);
            } else {
                panelMenuListInfo.setVisibility(View.VISIBLE);
                panelMenuListInfo.setText(menuBean.getName());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MenuSwitchBean menuBean);

    }

    /**
     * Rows already on screen keep their old arrow and handler until they are rebound, for example
     * through setData.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener, boolean canClick) {
        this.mOnItemClickListener = mOnItemClickListener;
        this.canClick = canClick;
    }
}
