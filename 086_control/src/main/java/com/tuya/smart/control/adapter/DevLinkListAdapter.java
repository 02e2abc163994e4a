/*
 * Shows a list of linked devices as a RecyclerView. Each row's icon, name and room are looked up
 * from the Tuya SDK data cache by the row's devId each time the row is bound. In LINK_LIST mode a
 * row shows an arrow. In LINK_CHOOSE mode a row shows a checkbox and a tap target instead; tapping
 * toggles the row in mCheckedData. At most 3 rows can be checked, and rows already related, which
 * are shown disabled, count toward that limit. Callers pass rows through setData and read the
 * user's picks back through getCheckedData.
 */
package com.tuya.smart.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.DevLinkBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DevLinkListAdapter extends RecyclerView.Adapter<DevLinkListAdapter.ViewHolder> {
    private List<DevLinkBean> mData;
    private Context mContext;
    /**
     * Overwritten by the constructor and handed to every ViewHolder, which uses it to fix which
     * widgets are visible.
     */
    private int mType = LINK_LIST;
    /**
     * Counts rows checked by tapping plus each already related row bound in LINK_CHOOSE mode,
     * counted once. The limit of 3 is checked against this combined number.
     */
    private int checkedNum;
    /**
     * Holds the related rows already added to checkedNum, so rebinding the same row while
     * scrolling does not count it again; membership follows DevLinkBean's equals and hashCode.
     */
    private final Set<DevLinkBean> mCountedRelated = new HashSet<>();
    /**
     * Rows the user checked, in tap order; getCheckedData hands out this same list, not a copy.
     */
    private List<DevLinkBean> mCheckedData;

    public static final int LINK_LIST = 1;
    public static final int LINK_CHOOSE = 2;

    public DevLinkListAdapter(Context context, int type) {
        this.mContext = context;
        this.mType = type;
        mCheckedData = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference, and null is allowed because getItemCount then reports
     * 0; mCheckedData, checkedNum and mCountedRelated are not reset.
     */
    public void setData(List<DevLinkBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.panel_link_list_item, parent, false);
        // The mode is given to the holder at creation, so visibility is set once per holder and
        // not on every bind.
        ViewHolder holder = new ViewHolder(v, mType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final DevLinkBean devLinkBean = mData.get(position);
        DeviceBean bean = getDeviceBean(devLinkBean);
        // No cached device for this devId: nothing in the holder is updated in this call,
        // including its click listener.
        if (bean == null) {
            return;
        }
        // With an empty icon URL the holder's current controller is left as it is.
        if (!TextUtils.isEmpty(bean.getIconUrl())) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(bean.getIconUrl())
                    .setAutoPlayAnimations(true)//GIF图自动播放
                    .build();
            //设置Controller
            holder.icon.setController(controller);
        }
        holder.name.setText(bean.getName());

        // getDeviceRoom returns an empty string when there is no room, so the room line is hidden
        // instead of showing blank text.
        if (!TextUtils.isEmpty(getDeviceRoom(devLinkBean))) {
            holder.room.setVisibility(View.VISIBLE);
            holder.room.setText(getDeviceRoom(devLinkBean));
        } else {
            holder.room.setVisibility(View.GONE);
        }

        holder.chooseBtn.setTag(devLinkBean);
        // The checkbox state comes from mCheckedData and not from the view, so a recycled holder
        // shows the state of the row now bound to it.
        holder.choose.setChecked(mCheckedData.contains(devLinkBean));
        // Related rows cannot be toggled but do use up the limit; for example, binding 2 related
        // rows makes checkedNum 2, so one more tap checks a row and the next one shows the
        // link_limit toast.
        if (mType == LINK_CHOOSE && devLinkBean != null) {
            holder.chooseBtn.setEnabled(!(devLinkBean.isRelate()));
            holder.choose.setEnabled(!(devLinkBean.isRelate()));
            if (devLinkBean.isRelate() && mCountedRelated.add(devLinkBean)) {
                checkedNum ++;
            }
        }
        holder.chooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current checkbox state decides the direction: unchecking removes the row and
                // frees one slot in the count.
                if (holder.choose.isChecked()) {
                    holder.choose.setChecked(false);
                    mCheckedData.remove(devLinkBean);
                    checkedNum--;
                } else {
                    // checkedNum of 3 or more means the limit is reached; the row stays unchecked
                    // and only the toast appears.
                    if (checkedNum < 3) {
                        holder.choose.setChecked(true);
                        mCheckedData.add(devLinkBean);
                        checkedNum++;
                    } else if (checkedNum >= 3) {
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.link_limit));
                    }
                }
            }
        });
    }

    public List<DevLinkBean> getCheckedData() {
        return mCheckedData;
    }

    /**
     * Returns null for a null bean or for a devId unknown to the SDK cache; onBindViewHolder skips
     * the row in both cases.
     */
    private DeviceBean getDeviceBean(DevLinkBean bean) {
        DeviceBean deviceBean = null;
        if (bean != null) {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDevId());
        }

        return deviceBean;
    }

    /**
     * Falls back to an empty string when the bean or its room is missing.
     */
    private String getDeviceRoom(DevLinkBean bean) {
        String deviceRoom = "";
        if (bean != null) {
            RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(bean.getDevId());
            if (roomBean != null) {
                deviceRoom = roomBean.getName();
            }
        }

        return deviceRoom;
    }

    /**
     * No bounds or null check: the position must be valid for the list last given to setData.
     */
    public String getDevId(int position) {
        DevLinkBean bean = mData.get(position);
        return bean.getDevId();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;
        TextView name;
        TextView room;
        ImageView arrow;
        CheckBox choose;
        View chooseBtn;

        public ViewHolder(View itemView, int type) {
            super(itemView);

            icon = itemView.findViewById(R.id.sd_dev_icon);
            name = itemView.findViewById(R.id.tv_dev_name);
            room = itemView.findViewById(R.id.tv_dev_room);
            arrow = itemView.findViewById(R.id.iv_item_arrow);
            choose = itemView.findViewById(R.id.cb_choose_dev);
            chooseBtn = itemView.findViewById(R.id.btn_choose_dev);
            // Any other type value leaves the three widgets as the layout defines them.
            if (type == LINK_LIST) {
                arrow.setVisibility(View.VISIBLE);
                choose.setVisibility(View.GONE);
                chooseBtn.setVisibility(View.GONE);
            } else if (type == LINK_CHOOSE) {
                arrow.setVisibility(View.GONE);
                choose.setVisibility(View.VISIBLE);
                chooseBtn.setVisibility(View.VISIBLE);
            }
        }

    }
}
