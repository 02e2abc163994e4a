/*
 * Shows a family's rooms as a vertical list, with one gray background row at the top and an
 * add-room footer at the bottom, and switches every row between a browse look and an edit look.
 * The caller passes in rooms through notifyDataSetChanged(List) and turns the mode on or off with
 * isEdit(boolean); each of these rebinds all rows. In edit mode, pressing a row's drag handle asks
 * the SwipeMenuRecyclerView to start dragging that holder. Tapping a row's remove icon reports the
 * row's adapter position to the OnDeleteListener.
 */
package com.tuya.smart.family.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RoomDragTouchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "RoomDragTouchAdapter";

    private static final int TYPE_LIST = 0;

    private static final int TYPE_ADD = 1;

    private static final int TYPE_DEVICE = 3;

    public static final int TYPE_GRAY_BG = 2;

    /**
     * Static so that the static DataViewHolder can read it in onTouch, which means the mode is
     * shared by every instance of this adapter, while each setter call rebinds only this one.
     */
    private static boolean isEdit = false;

    private List<TRoomBean> mDataList = new ArrayList<>();

    private Context mContext;

    /**
     * Passed to each room holder so that its touch handler can start a drag on this view.
     */
    private SwipeMenuRecyclerView mMenuRecyclerView;

    private OnDeleteListener mDeleteListener;

    public RoomDragTouchAdapter(Context context, SwipeMenuRecyclerView menuRecyclerView) {
        this.mMenuRecyclerView = menuRecyclerView;
        this.mContext = context;
    }


    /**
     * Keeps a reference to the caller's list, not a copy, and rebinds every row.
     */
    public void notifyDataSetChanged(List<TRoomBean> list) {
        this.mDataList = list;
        super.notifyDataSetChanged();
    }

    /**
     * The count is only logged; the call itself just rebinds all rows.
     */
    public void setAllDeviceNum(Integer deviceNum) {
        super.notifyDataSetChanged();
        L.d(TAG, "allDeviceNum : " + deviceNum);
    }

    @Override
    public int getItemCount() {
        // The rooms sit between two extra rows, the gray header and the add footer, so 3 rooms
        // give 5 rows and a null list still gives those 2.
        return mDataList == null ? 2 : mDataList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, position size+1 is the footer, and every position between is a
        // room, so with 3 rooms positions 1 to 3 are rooms and 4 is the footer.
        if (position == 0) {
            return TYPE_GRAY_BG;
        } else if (position == mDataList.size() + 1) {
            return TYPE_ADD;
        } else {
            return TYPE_LIST;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Views are inflated without a parent, and any type not listed here also gets a gray
        // background holder.
        switch (viewType) {
            case TYPE_LIST:
                DataViewHolder viewHolder = new DataViewHolder(View.inflate(mContext, R.layout.family_recycle_item_drag_touch_room, null));
                viewHolder.mMenuRecyclerView = mMenuRecyclerView;
                return viewHolder;
            case TYPE_ADD:
                AddViewHolder addHolder = new AddViewHolder(View.inflate(mContext, R.layout.family_recycle_item_footer, null));
                return addHolder;
            case TYPE_GRAY_BG:
                return new GrayBgViewHolder(View.inflate(mContext, R.layout.family_recycle_item_gray_bg, null));
        }
        return new GrayBgViewHolder(View.inflate(mContext, R.layout.family_recycle_item_gray_bg, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_LIST:
                DataViewHolder dataViewHolder = (DataViewHolder) holder;
                // Room rows start at position 1 because of the header, so position 2 reads list
                // index 1.
                TRoomBean roomBean = mDataList.get(position - 1);
                dataViewHolder.setData(roomBean);
                // Edit mode shows the drag handle and the remove icon and hides the device count,
                // while browse mode shows an arrow and the count.
                dataViewHolder.iv_touch.setImageResource(isEdit ? R.drawable.family_drag : R.drawable.family_arrow);
                dataViewHolder.iv_remove.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                dataViewHolder.tv_device_count.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                // Replaces the "%s" in the device string with the number of ids, so 4 ids fill in
                // "4"; a null or empty id list leaves the text blank.
                dataViewHolder.tv_device_count.setText(null != roomBean.getIds() && roomBean.getIds().size() != 0 ? mContext.getString(R.string._device).replace("%s", roomBean.getIds().size() + "") : "");
                dataViewHolder.iv_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mDeleteListener) {
                            // Reads the position at click time, so it stays correct after rows
                            // move; it counts the header row, so the room index is one less.
                            mDeleteListener.onDelete(holder.getAdapterPosition());
                        }
                    }
                });
                dataViewHolder.iv_remove.setContentDescription(mContext.getString(R.string.auto_test_roomset_remove));
                dataViewHolder.itemView.setContentDescription(mContext.getString(R.string.auto_test_room_list));
                dataViewHolder.iv_touch.setContentDescription(mContext.getString(R.string.auto_test_room_sort));
                break;
            case TYPE_ADD:
                AddViewHolder addHolder = (AddViewHolder) holder;
                addHolder.tv.setText(R.string.add_room);
                // The add footer is hidden while editing.
                addHolder.tv.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                addHolder.tv.setContentDescription(mContext.getString(R.string.auto_test_room_add));
                break;
            default:
                break;
        }
    }

    /**
     * Sets the shared mode flag and rebinds every row so that icons, counts and the footer follow
     * it.
     */
    public void isEdit(boolean isEdit) {
        RoomDragTouchAdapter.isEdit = isEdit;
        super.notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.mDeleteListener = deleteListener;
    }

    static class DataViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        View rl_touch;

        SwipeMenuRecyclerView mMenuRecyclerView;

        TextView tv_room;

        ImageView iv_remove;

        ImageView iv_touch;

        TextView tv_device_count;

        public DataViewHolder(View itemView) {
            super(itemView);
            tv_room = itemView.findViewById(R.id.tv_room);
            tv_device_count = itemView.findViewById(R.id.tv_device_count);
            iv_touch = itemView.findViewById(R.id.iv_touch);
            iv_remove = itemView.findViewById(R.id.iv_remove);
            rl_touch = itemView.findViewById(R.id.rl_touch);
            // The listener is attached only when the layout has the handle view, so without that
            // view a row cannot start a drag by touch.
            if (null != rl_touch) {
                rl_touch.setOnTouchListener(this);
            }
        }

        public void setData(TRoomBean entity) {
            tv_room.setText(entity.getName());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Only ACTION_DOWN in edit mode starts a drag; returning false leaves the event
            // unconsumed so that other touch handling still receives it.
            if (isEdit) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mMenuRecyclerView.startDrag(this);
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {

        public DeviceViewHolder(View itemView) {
            super(itemView);
        }

    }

    static class AddViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public AddViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_add_item);
        }
    }

    static class GrayBgViewHolder extends RecyclerView.ViewHolder {

        public GrayBgViewHolder(View itemView) {
            super(itemView);
        }

    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
