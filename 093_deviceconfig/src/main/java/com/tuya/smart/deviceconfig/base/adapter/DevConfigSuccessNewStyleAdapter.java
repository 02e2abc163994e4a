/*
 * Shows the outcome of device pairing as a RecyclerView list with two row kinds: title rows, for
 * beans whose type is ITEM_SUCCESS_TEXT, and device rows for all other beans. A device row with an
 * empty fail status is drawn as a success: it gets a success icon, a rename tap, and, when rooms
 * are known, a nested flex list of rooms. A device row with a fail status shows that text instead,
 * plus an underlined feedback link when the error code is DEVICE_ALREADY_BIND. Both data lists are
 * held by reference and refilled in place by setData and updateRoomData. The three callbacks are
 * set through setters and read only when the user taps, so each must be set before its views can
 * be clicked.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.bean.DeviceBaseBean;
import com.tuya.smart.deviceconfig.base.bean.RoomBaseBean;
import com.tuya.smart.deviceconfig.base.view.ChooseFamilyView;
import com.tuya.smart.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DevConfigSuccessNewStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list itself, not a copy; setData clears and refills this same list, so the
     * caller sees those changes too.
     */
    private final List<DevConfigFacadeBean> mFacadeBeans;
    /**
     * Also the caller's list; while it is empty, device rows show no room picker.
     */
    private final List<RoomBaseBean> roomBeanList;
    private final Context mContext;
    private OnItemRenameOnClickLisenter mOnItemClickListener;
    private OnConfigRoomOnClickLisenter mOnConfigRoomClickListener;
    /**
     * View type for device rows; every bean type other than ITEM_SUCCESS_TEXT maps here.
     */
    private int ITEM_TYPE_NORMAL = 0;
    /**
     * Public so callers can mark title beans with type 2.
     */
    public static int ITEM_SUCCESS_TEXT = 2;
    private GotoFeedBackListener mGotoFeedBackListener;

    public DevConfigSuccessNewStyleAdapter(Context context, List<DevConfigFacadeBean> personBeanList, ArrayList<RoomBaseBean> roomBeans) {
        this.mContext = context;
        this.mFacadeBeans = personBeanList;
        this.roomBeanList = roomBeans;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Title rows bind no data, so a bare anonymous ViewHolder is enough.
        if (viewType == ITEM_SUCCESS_TEXT) {

            View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.config_bind_success_title,
                    viewGroup, false);
            return new RecyclerView.ViewHolder(itemLayout) {
            };

        } else {
            View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.config_recycler_dev_config_add_success,
                    viewGroup, false);
            return new DevConfigSuccessViewHolder(itemLayout);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only a bean type of exactly 2 gives a title row; for example, a bean of type 1 gets view
        // type 0.
        if (mFacadeBeans.get(position).getType() == ITEM_SUCCESS_TEXT) {
            return ITEM_SUCCESS_TEXT;
        }

        return ITEM_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        int type = getItemViewType(position);
        if (type == ITEM_TYPE_NORMAL) {
            DevConfigSuccessViewHolder holder = (DevConfigSuccessViewHolder) h;
            // Device rows are not recycled, so views shown by one bind, such as the room list in
            // the success branch, never carry over to another position.
            h.setIsRecyclable(false);
            h.itemView.setTag(position);
            final DevConfigFacadeBean devConfigRespBean;
            devConfigRespBean = mFacadeBeans.get(position);
            if (devConfigRespBean == null) {
                return;
            }

            // Only the first failed row shows the failure header. In [title, ok, fail, fail], only
            // index 2 shows it; with no failures the index is -1 and no row matches.
            if (position == getFirstFailIndex()) {
                holder.txFail.setVisibility(View.VISIBLE);
            } else {
                holder.txFail.setVisibility(View.GONE);
            }

            // With an empty URL the image view is left as the layout set it.
            if (!TextUtils.isEmpty(devConfigRespBean.getIconUrl())) {
                Uri uri = Uri.parse(devConfigRespBean.getIconUrl());
                holder.imageView.setImageURI(uri);
            }
            holder.deviceName.setText(devConfigRespBean.getName());

            // A null or empty fail status is what marks a device as paired.
            if (TextUtils.isEmpty(devConfigRespBean.getFailStatus())) {
                holder.renameView.setVisibility(View.VISIBLE);
                holder.renameView.setBackgroundResource(R.drawable.config_edit_device_name);
                // Tapping the info area passes the name view and the bean to the rename callback.
                holder.rlDevInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(holder.deviceName, devConfigRespBean);
                    }
                });
                holder.statusIcon.setImageResource(R.drawable.config_success);
                holder.tvDevStatus.setText(mContext.getString(R.string.config_device_success));
                holder.itemView.setClickable(true);

                // With no rooms, the room list and divider keep the visibility given by the
                // layout.
                if (roomBeanList.size() > 0) {
                    holder.cfv.setVisibility(View.VISIBLE);
                    holder.splitView.setVisibility(View.VISIBLE);
                    updateRoomListLayout(holder.cfv, devConfigRespBean);
                }
            } else {

                // INVISIBLE rather than GONE keeps the icon's space, so the other views stay where
                // they are.
                holder.renameView.setVisibility(View.INVISIBLE);
                ViewUtils.setViewVisible(holder.tvDevStatus);
                String url_unbind_tip = mContext.getString(R.string.config_activator_fail);
                String url_to_unbind = mContext.getString(R.string.config_fail_feedback);

                // The span covers the whole link text and only sets its colour and underline; its
                // own onClick does nothing, and taps are handled by the listener set on
                // tvDevStatus below.
                SpannableString spStr = new SpannableString(url_to_unbind);
                spStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void updateDrawState(@NotNull TextPaint ds) {
                        super.updateDrawState(ds);
                        //文字颜色
                        ds.setColor(mContext.getResources().getColor(R.color.color_with_underline));
                        //下划线,true表示有
                        ds.setUnderlineText(true);
                    }
                }, 0, spStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // For this error the text becomes fail status, then the tip, then the link; any
                // other error code, or none, shows the fail status alone.
                if (devConfigRespBean.getErrorCode() != null && devConfigRespBean.getErrorCode().equals("DEVICE_ALREADY_BIND")) {
                    holder.tvDevStatus.setText(devConfigRespBean.getFailStatus() + url_unbind_tip);
                    //设置setHighlightColor(Color.TRANSPARENT)可以去掉点击后的背景色。
                    holder.tvDevStatus.setHighlightColor(Color.TRANSPARENT);
                    //追加点击的区域显示
                    holder.tvDevStatus.append(spStr);
                    // ClickableSpan only receives touches when the TextView has
                    // LinkMovementMethod.
                    holder.tvDevStatus.setMovementMethod(LinkMovementMethod.getInstance());

                    // Passes the device id and UUID on to the feedback callback.
                    holder.tvDevStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mGotoFeedBackListener.gotoFeedBack(devConfigRespBean.getDevId(),
                                    devConfigRespBean.getDevUUID());

                        }
                    });

                } else {
                    holder.tvDevStatus.setText(devConfigRespBean.getFailStatus() );

                }


                holder.statusIcon.setImageResource(R.drawable.config_fail);
                // Failed rows take no taps on either the info area or the whole item.
                holder.rlDevInfo.setClickable(false);
                holder.itemView.setClickable(false);
            }
        }
    }


    /**
     * Linear scan from the top on every call, so each bind of a device row costs O(n).
     */
    private int getFirstFailIndex() {
        int firtErrorPostion = -1;
        for (int i = 0; i < mFacadeBeans.size(); i++) {

            if (!TextUtils.isEmpty(mFacadeBeans.get(i).getFailStatus())) {
                firtErrorPostion = i;
                break;
            }
        }

        return firtErrorPostion;
    }

    /**
     * Builds two lists in step, one entry per room, so a tap at position pos maps to
     * devices.get(pos). Rooms [A, B], with the device listed only in B, give entries [A unchecked,
     * B checked].
     */
    private void updateRoomListLayout(RecyclerView recyclerView, DevConfigFacadeBean devConfigFacadeBean) {
        List<ChooseFamilyView.Entry> entries = new ArrayList<>();
        final List<DeviceBaseBean> devices = new ArrayList<>();
        for (RoomBaseBean roomBean : roomBeanList) {
            ChooseFamilyView.Entry entry;
            DeviceBaseBean deviceBaseBean = new DeviceBaseBean();
            deviceBaseBean.setRoomId(roomBean.getRoomId());
            deviceBaseBean.setDevId(devConfigFacadeBean.getDevId());
            deviceBaseBean.setChecked(false);
            List<String> deviceIdList = roomBean.getDeviceIdList();
            // A room with a null device list counts as not holding this device.
            if (deviceIdList != null && deviceIdList.contains(devConfigFacadeBean.getDevId())) {
                entry = new ChooseFamilyView.Entry(roomBean.getRoomName(), true);
                deviceBaseBean.setChecked(true);
            } else {
                entry = new ChooseFamilyView.Entry(roomBean.getRoomName(), false);
                deviceBaseBean.setChecked(false);
            }
            devices.add(deviceBaseBean);
            entries.add(entry);
        }
        final BindRoomItemAdapter adapter;
        // Layout manager and spacing are only set on the first setup, because adding the
        // decoration on each rebind would stack the spacing.
        if (recyclerView.getAdapter() == null) {
            adapter = new BindRoomItemAdapter(mContext, entries);
            recyclerView.setLayoutManager(new FlexboxLayoutManager(mContext));
            recyclerView.addItemDecoration(new GridItemDecoration.Builder(mContext)
                    .setHorizontalSpan(R.dimen.dp_10)
                    .setVerticalSpan(R.dimen.dp_10)
                    .build());
            recyclerView.setAdapter(adapter);
        } else {
            // A later bind of the same holder reuses its adapter and only replaces the entries.
            adapter = (BindRoomItemAdapter) recyclerView.getAdapter();
            adapter.setData(entries);
        }
        // The listener is replaced on every bind so that it reads this bind's devices list.
        adapter.setOnItemClickListener(new BindRoomItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Marks only the tapped room's bean as checked before handing it to the callback;
                // the displayed entries are not changed here.
                devices.get(pos).setChecked(true);
                mOnConfigRoomClickListener.onItemConfigRoomClick(devices.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFacadeBeans.size();
    }

    /**
     * Replaces the list contents; a null argument leaves it empty. The adapter is not notified
     * here.
     */
    public void setData(List<DevConfigFacadeBean> data) {
        mFacadeBeans.clear();
        if (data != null) {
            mFacadeBeans.addAll(data);
        }
    }

    /**
     * Same in-place replacement for rooms, with no notify either.
     */
    public void updateRoomData(List<RoomBaseBean> roomBaseList) {
        roomBeanList.clear();
        if (roomBaseList != null) {
            roomBeanList.addAll(roomBaseList);
        }
    }

    /**
     * Needs at least two beans, else it returns null. If the first bean has no fail status, it is
     * returned unless it is a title, in which case the second is returned: [title, device] gives
     * device, and [failed, device] gives null.
     */
    public DevConfigFacadeBean getDevConfigFacadeBeanCanUse() {
        DevConfigFacadeBean facadeBean = null;
        if (mFacadeBeans != null && mFacadeBeans.size() > 1) {
            if (TextUtils.isEmpty(mFacadeBeans.get(0).getFailStatus())) {
                facadeBean = mFacadeBeans.get(0);
                if (facadeBean.getType() == ITEM_SUCCESS_TEXT) {
                    facadeBean = mFacadeBeans.get(1);
                }
            }
        }
        return facadeBean;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<DevConfigFacadeBean> getData() {
        return mFacadeBeans;
    }

    public interface OnItemRenameOnClickLisenter {
        void onItemClick(TextView nameView, DevConfigFacadeBean devConfigRespBean);
    }

    public void setmOnItemClickListener(OnItemRenameOnClickLisenter mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnConfigRoomOnClickLisenter {
        void onItemConfigRoomClick(DeviceBaseBean deviceBean);
    }

    public void setmOnConfigRoomClickListener(OnConfigRoomOnClickLisenter mOnClickListener) {
        this.mOnConfigRoomClickListener = mOnClickListener;
    }

    public void setGotoFeedBackListener(GotoFeedBackListener gotoFeedBackListener) {
        mGotoFeedBackListener = gotoFeedBackListener;
    }

    public interface GotoFeedBackListener {
        void gotoFeedBack(String devId, String devUUID);
    }

    /**
     * Caches the views of one device row, looked up once by id.
     */
    static class DevConfigSuccessViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView imageView;
        final TextView deviceName;
        final ImageView renameView;
        final RecyclerView cfv;
        final TextView tvDevStatus;
        final View splitView;
        final RelativeLayout rlDevInfo;
        final ImageView statusIcon;
        final TextView txFail;

        DevConfigSuccessViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_devs_icon);
            deviceName = itemView.findViewById(R.id.tv_dev_name);
            renameView = itemView.findViewById(R.id.iv_rename_dev);
            tvDevStatus = itemView.findViewById(R.id.tv_dev_status);
            // A nested list that holds the room chips for this device.
            cfv = itemView.findViewById(R.id.recyclerview);
            splitView = itemView.findViewById(R.id.iv_devs_split);
            rlDevInfo = itemView.findViewById(R.id.rl_devs_info);
            statusIcon = itemView.findViewById(R.id.iv_devs_status);
            txFail = itemView.findViewById(R.id.txFail);
        }
    }
}
