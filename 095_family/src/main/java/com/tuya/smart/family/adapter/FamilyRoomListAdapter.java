/*
 * Builds a form-like setup list for a home with a gray spacer, a home-name input, a section title,
 * one checkable row per RoomCheckBean, an add-other-room footer and a trailing spacer. Positions
 * are fixed around the data: three extra rows come before the rooms and two after, and room rows
 * map back to list indexes by subtracting 3. Tapping a room's check icon flips its sel flag in
 * place, rebinds that row and hands the whole list to the state listener. Each edit in the name
 * field is forwarded to the name listener. mForComplete widens the left margin of the name input
 * container.
 */
package com.tuya.smart.family.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.base.utils.SizeUtils;
import com.tuya.smart.family.base.utils.ThemeAdaptUtils;
import com.tuya.smart.family.bean.RoomCheckBean;

import java.util.ArrayList;
import java.util.List;

public class FamilyRoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_EMPTY_SPACE = 10;

    private static final int TYPE_NAME_INPUT = 11;

    private static final int TYPE_LOCATION = 12;

    private static final int TYPE_TITLE = 13;

    private static final int TYPE_LIST = 14;

    private static final int TYPE_FOOTER = 15;

    private Context mContext;

    /**
     * When true, the bound name input container gets an 11 dp left margin.
     */
    private boolean mForComplete;

    /**
     * Held by reference, so sel toggles write straight into the caller's beans.
     */
    private List<RoomCheckBean> mDataList = new ArrayList<>();

    private String mLocation = "";

    private OnHomeNameChangeListener mHomeNameChangeListener;

    private OnLocationHeaderClickListener mLocationHeaderClickListener;

    private OnAddOtherRoomClickListener mAddOtherRoomClickListener;

    private OnRoomListStateChangeListener mRoomListStateChangeListener;

    public FamilyRoomListAdapter(Context context, boolean forComplete) {
        mContext = context;
        mForComplete = forComplete;
    }

    /**
     * Replaces the list reference and rebinds everything; null is allowed and leaves only the five
     * extra rows.
     */
    public void setData(List<RoomCheckBean> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 are fixed header rows. Beyond them the footer sits at size + 3: for
        // example, with 4 rooms the footer is at 7, the trailing spacer at 8, and 3 to 6 fall
        // through to TYPE_LIST.
        if (position <= 2) {
            switch (position) {
                case 0:
                    return TYPE_EMPTY_SPACE;
                case 1:
                    return TYPE_NAME_INPUT;
                case 2:
                    return TYPE_TITLE;
            }
        } else {
            if (position == getFooterPosition()) {
                return TYPE_FOOTER;
            } else if (position == getFooterPosition() + 1) {
                return TYPE_EMPTY_SPACE;
            }
        }
        // Reached for every position between the title and the footer.
        return TYPE_LIST;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_EMPTY_SPACE:
                // Spacer rows reuse the gray background holder from RoomDragTouchAdapter.
                return new RoomDragTouchAdapter.GrayBgViewHolder(View.inflate(mContext, R.layout.family_recycle_item_gray_bg, null));
            case TYPE_NAME_INPUT:
                return new HomeNameViewHolder(View.inflate(mContext, R.layout.family_recycle_item_home_name, null));
            case TYPE_TITLE:
                return new HomeSectionTitleViewHolder(View.inflate(mContext, R.layout.family_recycle_item_section_title, null));
            case TYPE_LIST:
                return new SimpleRoomViewHolder(View.inflate(mContext, R.layout.family_recycle_item_room_choose, null));
            case TYPE_FOOTER:
                return new HomeAddOtherRoomVH(View.inflate(mContext, R.layout.family_recycle_item_other_footer, null));
        }
        return new RoomDragTouchAdapter.GrayBgViewHolder(View.inflate(mContext, R.layout.family_recycle_item_gray_bg, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Spacer rows need no binding, so TYPE_EMPTY_SPACE has no case here.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_NAME_INPUT:
                onBindInputNameViewHolder(holder);
                break;
            case TYPE_TITLE:
                onBindSectionTitleViewHolder(holder);
                break;
            case TYPE_LIST:
                onBindRoomTileViewHolder(holder);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder(holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Data rows plus the fixed extras: 9 with 4 rooms, 5 with a null list.
        return mDataList == null ? getExtraItemCount() : (mDataList.size() + getExtraItemCount());
    }

    // Two leading rows and the title, plus the footer and a trailing spacer
    private int getExtraItemCount() {
        return 5;
    }

    private int getFooterPosition() {
        // Three rows come before the first room, so the footer index is the room count plus 3; a
        // null list counts as zero rooms.
        return (mDataList == null ? 0 : mDataList.size()) + 3;
    }

    private int getLocationPosition() {
        return 2;
    }

    private void onBindInputNameViewHolder(RecyclerView.ViewHolder holder) {
        HomeNameViewHolder nameViewHolder = (HomeNameViewHolder) holder;
        if (mForComplete) {
            // The cast requires the container's layout params to be RelativeLayout params; the
            // margin is changed only when mForComplete is set.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameViewHolder.inputContainer.getLayoutParams();
            lp.leftMargin = SizeUtils.dp2px(11);
            nameViewHolder.inputContainer.setLayoutParams(lp);
        }
        // The watcher from an earlier bind is removed before a new one is added. Without this, a
        // rebound or recycled holder would report each edit once per bind.
        if (nameViewHolder.textWatcher != null) {
            nameViewHolder.editText.removeTextChangedListener(nameViewHolder.textWatcher);
        }
        nameViewHolder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forwards the whole current text on every change; nothing happens when no
                // listener is set.
                if (mHomeNameChangeListener != null) {
                    mHomeNameChangeListener.onNameChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        nameViewHolder.editText.addTextChangedListener(nameViewHolder.textWatcher);
    }

    private void onBindHomeLocationViewHolder(RecyclerView.ViewHolder holder) {
        HomeLocationViewHolder locationViewHolder = (HomeLocationViewHolder) holder;
        if (mForComplete) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) locationViewHolder.tvLocation.getLayoutParams();
            lp.leftMargin = SizeUtils.dp2px(20);
            locationViewHolder.tvLocation.setLayoutParams(lp);
        }

        if (TextUtils.isEmpty(mLocation)) {
            locationViewHolder.tvLocation.setHint(mContext.getString(R.string.set_location));
        } else {
            locationViewHolder.tvLocation.setText(mLocation);
        }
        locationViewHolder.tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocationHeaderClickListener != null) {
                    mLocationHeaderClickListener.onLocationClick();
                }
            }
        });
        locationViewHolder.ivRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocationHeaderClickListener != null) {
                    mLocationHeaderClickListener.onLocationClick();
                }
            }
        });
    }

    private void onBindSectionTitleViewHolder(RecyclerView.ViewHolder holder) {
        HomeSectionTitleViewHolder sectionTitleViewHolder = (HomeSectionTitleViewHolder) holder;
        sectionTitleViewHolder.tvTitle.setText(mContext.getText(R.string.which_room_has_device));
        // Text, background and padding (16 dp left, 18 dp top, 12 dp bottom, none right) are set
        // on every bind.
        sectionTitleViewHolder.tvTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_bg_color));
        int leftPadding = SizeUtils.dp2px(16);
        int topPadding = SizeUtils.dp2px(18);
        int bottomPadding = SizeUtils.dp2px(12);
        sectionTitleViewHolder.tvTitle.setPadding(leftPadding, topPadding, 0, bottomPadding);
    }

    private void onBindRoomTileViewHolder(RecyclerView.ViewHolder holder) {
        SimpleRoomViewHolder dataViewHolder = (SimpleRoomViewHolder) holder;
        // Maps the adapter position to a list index by removing the three header rows; for
        // example, adapter position 5 is room index 2. The index is captured for the click
        // listener, so it stays the bind-time index.
        final int realPosition = holder.getAdapterPosition() - 3;
        dataViewHolder.tvRoomName.setText(mDataList.get(realPosition).name);
        ThemeAdaptUtils.adaptCheckBox(dataViewHolder.ivRight, mDataList.get(realPosition).sel);
        dataViewHolder.ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips selection on the shared bean and rebinds only this row so the checkbox
                // updates. It then reports the whole list, not only the selected rooms, to the
                // listener.
                RoomCheckBean roomBean = mDataList.get(realPosition);
                roomBean.sel = !roomBean.sel;
                notifyItemChanged(dataViewHolder.getAdapterPosition());
                if (mRoomListStateChangeListener != null) {
                    mRoomListStateChangeListener.onListStateChanged(mDataList);
                }
            }
        });
    }

    private void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        HomeAddOtherRoomVH addOtherRoomVH = (HomeAddOtherRoomVH) holder;
        // The footer's listener is reset on each bind and reads mAddOtherRoomClickListener at
        // click time, so one set later still takes effect.
        addOtherRoomVH.tvAddOtherRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddOtherRoomClickListener != null) {
                    mAddOtherRoomClickListener.onAddOtherRoom();
                }
            }
        });
    }

    public void setOnHomeNameChangedListener(OnHomeNameChangeListener listener) {
        mHomeNameChangeListener = listener;
    }

    public void setOnAddOtherRoomClickListener(OnAddOtherRoomClickListener listener) {
        mAddOtherRoomClickListener = listener;
    }

    public void setOnLocationClickListener(OnLocationHeaderClickListener listener) {
        mLocationHeaderClickListener = listener;
    }

    public void setOnRoomListStateChangeListener(OnRoomListStateChangeListener listener) {
        mRoomListStateChangeListener = listener;
    }

    /**
     * Empty or null values are ignored; otherwise the location is stored and the row at
     * getLocationPosition is rebound.
     */
    public void notifyLocationSetChanged(String newLocation) {
        if (!TextUtils.isEmpty(newLocation)) {
            mLocation = newLocation;
            notifyItemChanged(getLocationPosition());
        }

    }

    static class SimpleRoomViewHolder extends RecyclerView.ViewHolder {

        TextView tvRoomName;

        ImageView ivRight;

        public SimpleRoomViewHolder(View itemView) {
            super(itemView);
            tvRoomName = itemView.findViewById(R.id.tv_room);
            ivRight = itemView.findViewById(R.id.iv_check);
        }
    }

    private static class HomeNameViewHolder extends RecyclerView.ViewHolder {

        EditText editText;

        FrameLayout inputContainer;

        /**
         * Watcher currently attached to editText, kept so the next bind can remove it.
         */
        TextWatcher textWatcher;

        public HomeNameViewHolder(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.et_home_name);
            inputContainer = itemView.findViewById(R.id.name_input_container);
        }
    }

    static class HomeLocationViewHolder extends RecyclerView.ViewHolder {

        TextView tvLocation;

        ImageView ivRightArrow;

        public HomeLocationViewHolder(View itemView) {
            super(itemView);
            tvLocation = itemView.findViewById(R.id.tv_location);
            ivRightArrow = itemView.findViewById(R.id.iv_location_arrow);
        }
    }

    private static class HomeSectionTitleViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public HomeSectionTitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv);
        }
    }

    static class HomeAddOtherRoomVH extends RecyclerView.ViewHolder {

        TextView tvAddOtherRoom;

        public HomeAddOtherRoomVH(@NonNull View itemView) {
            super(itemView);
            tvAddOtherRoom = itemView.findViewById(R.id.tv_add_other_room);
        }
    }

    public interface OnHomeNameChangeListener {

        void onNameChanged(CharSequence name);
    }

    public interface OnLocationHeaderClickListener {

        void onLocationClick();
    }

    public interface OnAddOtherRoomClickListener {

        void onAddOtherRoom();
    }

    public interface OnRoomListStateChangeListener {
        /**
         * Receives the full room list after a toggle, with each bean's sel flag showing its
         * current state.
         */
        void onListStateChanged(List<RoomCheckBean> selectedList);
    }
}
