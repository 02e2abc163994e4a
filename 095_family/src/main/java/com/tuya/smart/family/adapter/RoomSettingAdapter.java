/*
 * Turns two device lists into one flat list of rows. Row 0 is the room name, then the devices in
 * the room, then a title row, then the devices outside it. getItemViewType works out each row's
 * type from mInList's size. onCreateViewHolder, onBindViewHolder and the click handlers all depend
 * on that type, so every list index is worked out again from the adapter position.
 * notifyDataChange replaces both lists and redraws every row, while updateName redraws only row 0.
 */
package com.tuya.smart.family.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.DeviceInRoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One room's settings list: position 0 is the room name, then the devices in the room (each with a
 * remove button), a section title, then the devices of other rooms (each with an add button).
 * Positions reported to the listener are adapter positions.
 */
public class RoomSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NAME = 0;
    private static final int TYPE_IN = 1;
    private static final int TYPE_TITLE = 2;
    private static final int TYPE_OUT = 3;

    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private String mRoomName;
    /**
     * Both lists start out empty, so getItemCount and getItemViewType work before notifyDataChange
     * is first called.
     */
    private List<DeviceInRoomBean> mInList = new ArrayList<>();
    private List<DeviceInRoomBean> mOutList = new ArrayList<>();
    private OnAddRemoveListener mListener;

    public RoomSettingAdapter(Context context, RecyclerView recyclerView, String roomName) {
        mContext = context;
        mRecyclerView = recyclerView;
        mRoomName = roomName;
    }

    public void setOnAddRemoveListener(OnAddRemoveListener listener) {
        mListener = listener;
    }

    public void notifyDataChange(List<DeviceInRoomBean> inList, List<DeviceInRoomBean> outList) {
        // A null list becomes an empty one. A non-null list is stored as given, so any later
        // change the caller makes to it shows only after the next notify call.
        mInList = inList == null ? new ArrayList<DeviceInRoomBean>() : inList;
        mOutList = outList == null ? new ArrayList<DeviceInRoomBean>() : outList;
        notifyDataSetChanged();
    }

    public void updateName(String name) {
        mRoomName = name;
        // Row 0 is always the name row, so only that row needs to be bound again.
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the name row and the title row, and both are counted even when a
        // list is empty. For example, 2 devices in the room and 3 outside give 7 rows.
        return mInList.size() + mOutList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_NAME;
        // With 2 devices in the room, positions 1 and 2 are TYPE_IN, position 3 is TYPE_TITLE and
        // positions 4 to 6 are TYPE_OUT. With an empty in-room list, position 1 is the title row.
        if (position <= mInList.size()) return TYPE_IN;
        if (position == mInList.size() + 1) return TYPE_TITLE;
        return TYPE_OUT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NAME) {
            return new NameHolder(View.inflate(mContext, R.layout.family_recycle_item_room_name, null));
        } else if (viewType == TYPE_TITLE) {
            return new TitleHolder(View.inflate(mContext, R.layout.family_recycle_item_room_title, null));
        }
        // TYPE_IN and TYPE_OUT rows share one layout, so the holder never stores which list it
        // belongs to. The type is read again at bind time and at click time.
        return new DeviceHolder(View.inflate(mContext, R.layout.family_recycle_item_room_device, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_NAME) {
            ((NameHolder) holder).tvName.setText(mRoomName);
        } else if (type == TYPE_TITLE) {
            ((TitleHolder) holder).tvTitle.setText(R.string.family_devices_not_in_room);
        } else {
            DeviceHolder h = (DeviceHolder) holder;
            boolean in = type == TYPE_IN;
            // For an in-room row the index skips the name row (position - 1). For an outside row
            // it also skips the in-room rows and the title row. With 2 devices in the room,
            // position 4 gives outside index 4 - 2 - 2 = 0.
            DeviceInRoomBean bean = in ? mInList.get(position - 1) : mOutList.get(position - 2 - mInList.size());
            h.tvName.setText(bean.getName());
            h.tvRoom.setText(bean.getRoomName());
            // The room label is shown only for devices outside this room that have a room name.
            // In-room rows always hide it, because their room is this one.
            h.tvRoom.setVisibility(in || TextUtils.isEmpty(bean.getRoomName()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                h.ivIcon.setImageURI(Uri.parse(bean.getIconUrl()));
            } else {
                // Clears the icon so that a recycled holder does not keep showing the previous
                // device's image.
                h.ivIcon.setImageURI((Uri) null);
            }
            // The icon and its content description both follow the same in/out choice, so the
            // button and its accessibility text always agree.
            h.ivAction.setImageResource(in ? R.drawable.family_room_remove : R.drawable.family_room_add);
            h.ivAction.setContentDescription(mContext.getString(in ? R.string.family_room_remove_device : R.string.family_room_add_device));
        }
    }

    private final class NameHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        NameHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_room_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onUpdateName();
                }
            });
        }
    }

    private static final class TitleHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        TitleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    private final class DeviceHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView ivIcon;
        final TextView tvName;
        final TextView tvRoom;
        final ImageView ivAction;

        DeviceHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_device_icon);
            tvName = itemView.findViewById(R.id.tv_device_name);
            tvRoom = itemView.findViewById(R.id.tv_device_room);
            ivAction = itemView.findViewById(R.id.iv_device_action);
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at bind time, so it stays
                    // correct after items move. Clicks made while the holder has no position yet
                    // are dropped.
                    int position = getAdapterPosition();
                    if (mListener == null || position == RecyclerView.NO_POSITION) return;
                    // The holder's own view type decides whether the click means remove or add,
                    // using the same row ranges as getItemViewType.
                    if (getItemViewType() == TYPE_IN) {
                        mListener.onRemove(position);
                    } else {
                        mListener.onAdd(position);
                    }
                }
            });
        }
    }

    /**
     * Both device callbacks get the raw adapter position, which still counts the name row and, for
     * onAdd, the in-room rows and the title row. The receiver must remove those offsets to find
     * the list index.
     */
    public interface OnAddRemoveListener {
        void onRemove(int position);

        void onAdd(int position);

        void onUpdateName();
    }
}
