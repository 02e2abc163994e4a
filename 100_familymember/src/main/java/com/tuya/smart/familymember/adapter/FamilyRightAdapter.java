/*
 * Shows member-role choices in a RecyclerView, and optionally room and scene rows, and lets the
 * user pick one role. MenuItem.get builds the role rows from the member's and family's role codes,
 * with at most one of them pre-selected. The adapter binds each row by its type, and that type is
 * also the view type. A click on a role row moves the single selection to that row before the
 * listener is called, and the listener is called for clicks on any row. switchCustomOptions shows
 * or hides the room and scene rows by setting their display flag. The adapter and its click
 * handler read and change the same list that the caller passes in and can get back with
 * getMenuItems.
 */
package com.tuya.smart.familymember.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.base.utils.ThemeAdaptUtils;
import com.tuya.smart.familymember.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class FamilyRightAdapter extends RecyclerView.Adapter<FamilyRightAdapter.ItemViewHolder> {
    /**
     * The caller's list is stored, not copied, so selection and display changes are made on the
     * caller's own MenuItem objects.
     */
    private List<MenuItem> menuItems;
    private Context context;
    /**
     * One of the ADAPTER_TYPE_* values. In the code shown, only ADAPTER_TYPE_ADD changes binding,
     * and it does so only by adding content descriptions.
     */
    private int adapterType;
    private OnItemClickListener onItemClickListener;

    public static final int ADAPTER_TYPE_ADD = 0;
    public static final int ADAPTER_TYPE_LINK = 1;
    public static final int ADAPTER_TYPE_EDIT = 2;

    public FamilyRightAdapter(Context context, int adapterType, List<MenuItem> menuItems, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapterType = adapterType;
        this.menuItems = menuItems;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every row type uses one layout, and binding shows or hides its parts for each row.
        // Because the parent passed is null, the inflated root gets no layout params from the
        // RecyclerView.
        return new ItemViewHolder(View.inflate(context, R.layout.family_recycle_item_right_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {
        MenuItem menuItem = menuItems.get(position);
        // Role rows show the subtitle and check mark and hide the foot. Room and scene rows hide
        // the subtitle and check mark and show the foot text and icon. Each branch sets all four
        // optional views. A type value with no case leaves the views as they were last bound.
        switch (menuItem.type) {
            case MenuItem.ITEM_TYPE_MANAGER:
            case MenuItem.ITEM_TYPE_NORMAL_MEMBER:
            case MenuItem.ITEM_TYPE_CUSTOM_MEMBER:
                itemViewHolder.tvTitle.setText(menuItem.title);
                itemViewHolder.tvSubTitle.setText(menuItem.subTitle);
                itemViewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                ThemeAdaptUtils.adaptCheckBox(itemViewHolder.ivCheck,menuItem.isSelected());
                itemViewHolder.ivCheck.setVisibility(View.VISIBLE);
                itemViewHolder.tvFoot.setVisibility(View.GONE);
                itemViewHolder.ivFoot.setVisibility(View.GONE);
                break;
            case MenuItem.ITEM_TYPE_AVAILABLE_ROOMS:
            case MenuItem.ITEM_TYPE_AVAILABLE_SCENES:
                itemViewHolder.tvTitle.setText(menuItem.title);
                itemViewHolder.tvSubTitle.setVisibility(View.GONE);
                itemViewHolder.ivCheck.setVisibility(View.GONE);
                itemViewHolder.tvFoot.setText(menuItem.foot);
                itemViewHolder.tvFoot.setVisibility(View.VISIBLE);
                itemViewHolder.ivFoot.setVisibility(View.VISIBLE);
                break;
        }
        // Content descriptions are set only for the manager and ordinary-member rows, and only
        // when the adapter is adding a member.
        if (adapterType == ADAPTER_TYPE_ADD) {
            if (menuItem.type == MenuItem.ITEM_TYPE_MANAGER) {
                itemViewHolder.itemView.setContentDescription(context.getResources().getString(R.string.auto_test_addfamily_setCharacter_setadmin));
            } else if (menuItem.type == MenuItem.ITEM_TYPE_NORMAL_MEMBER) {
                itemViewHolder.itemView.setContentDescription(context.getResources().getString(R.string.auto_test_addfamily_setCharacter_setordinary));
            }
        }
        // Hidden rows use INVISIBLE rather than GONE, so they keep their space in the list.
        // Disabling them also stops a tap from performing the click.
        itemViewHolder.itemView.setVisibility(menuItem.display ? View.VISIBLE : View.INVISIBLE);
        itemViewHolder.itemView.setEnabled(menuItem.display);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's view type is its MenuItem type code, so the ViewHolder's getItemViewType() in
        // the click handler returns that same code.
        return menuItems.get(position).type;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    /**
     * Passing true shows the room and scene rows and passing false hides them; role rows keep
     * their flag. The full redraw lets onBindViewHolder apply the new flag to every row.
     */
    public void switchCustomOptions(boolean open) {
        for (MenuItem menuItem : menuItems) {
            if (menuItem.type == MenuItem.ITEM_TYPE_AVAILABLE_SCENES || menuItem.type == MenuItem.ITEM_TYPE_AVAILABLE_ROOMS) {
                menuItem.display = open;
            }
        }
        FamilyRightAdapter.this.notifyDataSetChanged();
    }

    /**
     * An inner (non-static) class, so its click handler can read the adapter's menuItems and
     * listener directly.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvSubTitle;
        final TextView tvFoot;
        final ImageView ivFoot;
        final ImageView ivCheck;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            tvFoot = itemView.findViewById(R.id.tv_foot);
            ivFoot = itemView.findViewById(R.id.iv_foot);
            ivCheck = itemView.findViewById(R.id.iv_check);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned when the holder is no longer tied to an item, for
                    // example while its removal is pending, so the list must not be indexed with
                    // it.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    MenuItem menuItem = menuItems.get(position);
                    int itemType = getItemViewType();
                    // Only role rows take part in selection. Every selected row is first cleared
                    // and redrawn, and then the clicked row is marked, so exactly one row stays
                    // selected. Example: with rows [manager (selected), normal], a click on normal
                    // clears index 0 and selects index 1. Clicking the row that is already
                    // selected clears it and then sets it again.
                    if (itemType == MenuItem.ITEM_TYPE_MANAGER || itemType == MenuItem.ITEM_TYPE_NORMAL_MEMBER || itemType == MenuItem.ITEM_TYPE_CUSTOM_MEMBER) {
                        int size = menuItems.size();
                        for (int i = 0; i < size; i++) {
                            MenuItem item = menuItems.get(i);
                            if (item.isSelected()) {
                                item.setSelected(false);
                                FamilyRightAdapter.this.notifyItemChanged(i);
                            }
                        }
                        menuItem.setSelected(true);
                        FamilyRightAdapter.this.notifyItemChanged(position);
                    }
                    // Called after any selection change above, for role rows and for room and
                    // scene rows alike.
                    if (FamilyRightAdapter.this.onItemClickListener != null) {
                        FamilyRightAdapter.this.onItemClickListener.onItemClick(FamilyRightAdapter.this, menuItem);
                    }
                }
            });
        }
    }


    public interface OnItemClickListener {
        void onItemClick(FamilyRightAdapter adapter, MenuItem item);
    }

    /**
     * One row of the list. Its type and texts are fixed when it is created, while foot, selected
     * and display can change later.
     */
    public static class MenuItem {
        public final int type;
        public final String title;
        public final String subTitle;
        public String foot;
        /**
         * Set by get or by the click handler, and read by onBindViewHolder to draw the check mark.
         */
        private boolean selected;
        /**
         * When false, onBindViewHolder makes the row invisible and disabled. After creation, only
         * switchCustomOptions changes it.
         */
        private boolean display;

        public static final int ITEM_TYPE_MANAGER = 0;
        public static final int ITEM_TYPE_NORMAL_MEMBER = 1;
        public static final int ITEM_TYPE_CUSTOM_MEMBER = 2;
        public static final int ITEM_TYPE_AVAILABLE_ROOMS = 3;
        public static final int ITEM_TYPE_AVAILABLE_SCENES = 4;

        MenuItem(int type, String title, String subTitle, String foot, boolean display) {
            this.type = type;
            this.title = title;
            this.subTitle = subTitle;
            this.foot = foot;
            this.display = display;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * A marker annotation with source retention only, so it does not reach the class files. It
         * declares no values of its own.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.FIELD, ElementType.PARAMETER})
        public @interface MenuItemType {
        }

        /**
         * Builds the role rows in display order: manager only when memberRole is 2, ordinary
         * member always, and custom only when enableCustom is true. familyRole picks the
         * pre-selected row: 1 selects manager, 0 selects ordinary, -1 selects custom, and any
         * other value selects none. Example: memberRole 1, familyRole 1 and enableCustom true give
         * [ordinary, custom] with nothing selected, because the manager row is never created. No
         * room or scene rows are made here, and every row starts with display true.
         */
        public static List<MenuItem> get(Context context, boolean enableCustom, int memberRole, int familyRole, boolean isInvitation) {
            List<MenuItem> menuItems = new ArrayList<>();
            if (memberRole == 2) {
                MenuItem managerMenuItem = new MenuItem(ITEM_TYPE_MANAGER, context.getString(R.string.ty_manager), context.getString(R.string.family_member_jurisdiction_manager_sub), "", true);
                if (familyRole == 1) {
                    managerMenuItem.selected = true;
                }
                menuItems.add(managerMenuItem);
            }
            MenuItem normalMenuItem = new MenuItem(ITEM_TYPE_NORMAL_MEMBER, context.getString(R.string.family_ordinary_member), context.getString(R.string.family_member_jurisdiction_normal_sub), "", true);
            if (familyRole == 0) {
                normalMenuItem.selected = true;
            }
            menuItems.add(normalMenuItem);
            if (enableCustom) {
                MenuItem customMenuItem = new MenuItem(ITEM_TYPE_CUSTOM_MEMBER, context.getString(R.string.family_member_jurisdiction_custom), context.getString(R.string.family_member_jurisdiction_custom_sub), "", true);
                if (familyRole == -1) {
                    customMenuItem.selected = true;
                }
                menuItems.add(customMenuItem);
            }
            return menuItems;
        }
    }
}
