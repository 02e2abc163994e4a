/*
 * Lists rooms in a RecyclerView with a check mark on each room and lets the user toggle each
 * room's authorization. The static get turns RoomAuthBean objects into a section title followed by
 * room rows. Each row's type records its place in the group, and that type chooses both the layout
 * and the background. A click flips the isAuth flag on the bean the row holds, redraws the row and
 * tells the listener. getSelectedRoomAuthBeans later collects the beans whose flag is set. The
 * list is installed with setRoomItems and read back with getRoomItems, and the click handler works
 * on that same list.
 */
package com.tuya.smart.familymember.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.base.utils.ThemeAdaptUtils;
import com.tuya.smart.familymember.R;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class RoomPickAdapter extends RecyclerView.Adapter<RoomPickAdapter.RoomViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setRoomItems is called.
     */
    private List<RoomItem> roomItems = new ArrayList<>();
    private OnSelectionChangeListener onSelectionChangeListener;

    public RoomPickAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Section titles get their own layout. Every other type shares the room layout and differs
        // from the others only by background.
        if (viewType == RoomItem.RoomItemType.SECTION_TITLE) {
            return new RoomViewHolder(View.inflate(context, R.layout.family_recycle_item_section_title, null));
        }
        return new RoomViewHolder(View.inflate(context, R.layout.family_recycle_item_room_pick, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RoomViewHolder roomViewHolder, int position) {
        RoomItem roomItem = roomItems.get(position);
        roomViewHolder.tv.setText(roomItem.title);
        // Section titles made by get carry no bean, and the check view is null when the inflated
        // layout has no iv_check. Both are checked before the check state is drawn.
        if (roomViewHolder.iv != null && roomItem.roomAuthBean != null) {
            ThemeAdaptUtils.adaptCheckBox(roomViewHolder.iv,roomItem.roomAuthBean.isAuth());
        }
        // Each row type gets its own background, matching the types get assigns. A group of rooms
        // is drawn as top, middle and bottom rows, a lone room gets the single background, and
        // section titles use the page background color.
        switch (roomItem.type) {
            case RoomItem.RoomItemType.SECTION_TITLE:
                roomViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.family_themed_page_bg_color));
                break;
            case RoomItem.RoomItemType.SINGLE_ROOM:
                roomViewHolder.itemView.setBackgroundResource(R.drawable.family_room_bg_single);
                break;
            case RoomItem.RoomItemType.TOP_ROOM:
                roomViewHolder.itemView.setBackgroundResource(R.drawable.family_room_bg_top);
                break;
            case RoomItem.RoomItemType.BOTTOM_ROOM:
                roomViewHolder.itemView.setBackgroundResource(R.drawable.family_room_bg_bottom);
                break;
            case RoomItem.RoomItemType.MIDDLE_ROOM:
                roomViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.family_themed_list_item_bg_color));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return roomItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return roomItems.get(position).type;
    }

    public List<RoomItem> getRoomItems() {
        return roomItems;
    }

    /**
     * Returns the bean objects the rows hold, in list order, not copies. Section titles are
     * skipped because they have no bean. A null or empty list gives a new empty list.
     */
    public ArrayList<RoomAuthBean> getSelectedRoomAuthBeans() {
        if (roomItems == null || roomItems.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<RoomAuthBean> roomAuthBeans = new ArrayList<>();
        for (RoomItem roomItem : roomItems) {
            if (roomItem.roomAuthBean != null && roomItem.roomAuthBean.isAuth()) {
                roomAuthBeans.add(roomItem.roomAuthBean);
            }
        }
        return roomAuthBeans;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    /**
     * Stores the given list as it is and does not notify, so the caller has to refresh the adapter
     * after setting it.
     */
    public void setRoomItems(List<RoomItem> roomItems) {
        this.roomItems = roomItems;
    }

    /**
     * Rooms whose getType() is 2 are set aside, and only the other rooms appear, under one
     * assigned-section title. With one such room, its row is SINGLE_ROOM. With more, the first row
     * is TOP_ROOM, the last is BOTTOM_ROOM and the rest are MIDDLE_ROOM. Example: three assigned
     * rooms give [title, TOP, MIDDLE, BOTTOM], and two give [title, TOP, BOTTOM]. A null or empty
     * input, or one holding only type-2 rooms, gives an empty list.
     */
    public static List<RoomItem> get(Context context, List<RoomAuthBean> roomAuthBeans) {
        List<RoomItem> roomItems = new ArrayList<>();
        if (roomAuthBeans == null || roomAuthBeans.isEmpty()) {
            return roomItems;
        }
        List<RoomAuthBean> assignedRooms = new ArrayList<>();
        List<RoomAuthBean> unassignedRooms = new ArrayList<>();
        for (RoomAuthBean roomAuthBean : roomAuthBeans) {
            if (roomAuthBean.getType() == 2) {
                // filter unassigned room
                unassignedRooms.add(roomAuthBean);
            } else {
                assignedRooms.add(roomAuthBean);
            }
        }

        // assigned rooms
        if (!assignedRooms.isEmpty()) {
            roomItems.add(RoomItem.getSectionTitle(context.getString(R.string.family_device_assigned)));
            if (assignedRooms.size() == 1) {
                RoomAuthBean roomAuthBean = assignedRooms.get(0);
                RoomItem roomItem = RoomItem.getSingleItem(roomAuthBean.getName());
                // The row keeps the caller's bean itself, so the click handler's toggle changes
                // that bean directly.
                roomItem.roomAuthBean = roomAuthBean;
                roomItems.add(roomItem);
            } else {
                int size = assignedRooms.size();
                for (int i = 0; i < size; i++) {
                    RoomAuthBean roomAuthBean = assignedRooms.get(i);
                    RoomItem roomItem;
                    if (i == 0) {
                        roomItem = RoomItem.getItem(roomAuthBean.getName(), RoomItem.RoomItemType.TOP_ROOM);
                    } else if (i == size - 1) {
                        roomItem = RoomItem.getItem(roomAuthBean.getName(), RoomItem.RoomItemType.BOTTOM_ROOM);
                    } else {
                        roomItem = RoomItem.getItem(roomAuthBean.getName(), RoomItem.RoomItemType.MIDDLE_ROOM);
                    }
                    roomItem.roomAuthBean = roomAuthBean;
                    roomItems.add(roomItem);
                }
            }
        }
        return roomItems;
    }


    public static class RoomItem {
        public final String title;
        /**
         * This field is also the view type. It is private, but the outer adapter can still read it
         * because Java lets it reach a nested class's private members.
         */
        private final int type;
        public RoomAuthBean roomAuthBean;

        RoomItem(@RoomItemType int type, String title) {
            this.title = title;
            this.type = type;
        }

        static RoomItem getSectionTitle(String title) {
            return new RoomItem(RoomItemType.SECTION_TITLE, title);
        }

        static RoomItem getSingleItem(String name) {
            return new RoomItem(RoomItemType.SINGLE_ROOM, name);
        }

        static RoomItem getItem(String name, @RoomItemType int type) {
            return new RoomItem(type, name);
        }

        /**
         * Source-only annotation whose int constants are the row types and view types. It marks
         * parameters that are meant to hold one of these constants.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.PARAMETER, ElementType.FIELD})
        public @interface RoomItemType {
            int SECTION_TITLE = 0;
            int SINGLE_ROOM = 1;
            int TOP_ROOM = 2;
            int BOTTOM_ROOM = 3;
            int MIDDLE_ROOM = 4;
        }
    }

    /**
     * An inner (non-static) class, so its click handler can read the adapter's roomItems and
     * listener.
     */
    class RoomViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;

        RoomViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_check);
            tv = itemView.findViewById(R.id.tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    RoomItem roomItem = roomItems.get(position);
                    // A click on a section title finds no bean and changes nothing, but the row is
                    // still redrawn and the listener is still called.
                    if (roomItem != null && roomItem.roomAuthBean != null) {
                        roomItem.roomAuthBean.setAuth(!roomItem.roomAuthBean.isAuth());
                    }
                    RoomPickAdapter.this.notifyItemChanged(position);
                    if (RoomPickAdapter.this.onSelectionChangeListener != null) {
                        RoomPickAdapter.this.onSelectionChangeListener.onSelectionChanged();
                    }
                }

            });
        }
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged();
    }
}
