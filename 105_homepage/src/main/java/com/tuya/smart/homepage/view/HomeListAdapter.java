/*
 * Shows a flat list of IHomeUIItem rows using two view types: each HomeItemUIBean becomes a device
 * card, and every other item becomes a one-line tip whose text depends on its class. setData
 * replaces all rows and redraws the whole list. Each card's tap, long press, switch button and
 * shortcut buttons call the HomePagePresenter given at construction; the rows are the only state
 * the adapter keeps.
 */
package com.tuya.smart.homepage.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.bean.HomeUIEmpty;
import com.tuya.smart.homepage.bean.HomeUIShareTip;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.utils.ItemUIUtil;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.bean.SensorUIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the Home tab: device and group cards, and the tip rows between them.
 */
class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CARD = 0;
    private static final int TYPE_TIP = 1;

    private final HomePagePresenter mPresenter;
    /**
     * Rows are copied into this list, so later changes to the list passed to setData do not alter
     * what is shown.
     */
    private final List<IHomeUIItem> mData = new ArrayList<>();

    HomeListAdapter(HomePagePresenter presenter) {
        mPresenter = presenter;
    }

    void setData(List<IHomeUIItem> data) {
        mData.clear();
        mData.addAll(data);
        // Every change redraws the whole list; no item-level diffing is done.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a card, whatever its class, becomes a tip row.
        return mData.get(position) instanceof HomeItemUIBean ? TYPE_CARD : TYPE_TIP;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CARD) {
            return new CardHolder(inflater.inflate(R.layout.homepage_item_device, parent, false));
        }
        // Tip rows use a bare holder; binding casts its item view to TextView, so the tip layout's
        // root must be a TextView.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.homepage_item_tip, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IHomeUIItem item = mData.get(position);
        if (holder instanceof CardHolder) {
            ((CardHolder) holder).bind((HomeItemUIBean) item);
        } else {
            TextView tip = (TextView) holder.itemView;
            // A share tip shows the shared-devices heading and an empty row the no-device text;
            // any other non-card item, such as HomeUILastTip, shows the list-end text.
            tip.setText(item instanceof HomeUIShareTip ? R.string.homepage_shared_devices
                    : item instanceof HomeUIEmpty ? R.string.homepage_no_device : R.string.homepage_list_end);
        }
    }

    private class CardHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView icon;
        private final TextView title;
        private final TextView status;
        private final TextView switchButton;
        private final LinearLayout shortcuts;

        CardHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_home_item_icon);
            title = itemView.findViewById(R.id.tv_home_item_title);
            status = itemView.findViewById(R.id.tv_home_item_status);
            switchButton = itemView.findViewById(R.id.tv_home_item_switch);
            shortcuts = itemView.findViewById(R.id.ll_home_item_dps);
        }

        void bind(final HomeItemUIBean bean) {
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                icon.setImageURI(bean.getIconUrl());
            } else {
                // Passing null clears the image, so a recycled holder does not keep the previous
                // card's icon.
                icon.setImageURI((String) null);
            }
            title.setText(bean.getTitle());
            // The status line prefers the sensor values, then the card's status tip, then the room
            // name when the card's item map allows it; an empty result hides the line.
            String tip = sensors(bean);
            if (TextUtils.isEmpty(tip)) {
                tip = !TextUtils.isEmpty(bean.getStatusTip()) ? bean.getStatusTip()
                        : bean.getItemMap().showRoomInfo() ? bean.getRoomBelong() : "";
            }
            status.setText(tip);
            status.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
            // The switch shows only for online devices that ItemUIUtil allows, but its selected
            // state and text are set either way.
            boolean showSwitch = ItemUIUtil.isShowSwitch(bean) && bean.isOnline();
            switchButton.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
            boolean on = bean.getSwitchStatus() == HomeItemUIBean.SWITCH_STATUS_ON;
            switchButton.setSelected(on);
            switchButton.setText(on ? R.string.homepage_switch_on : R.string.homepage_switch_off);
            // Listeners are set again on every bind, so a recycled holder acts on the bean it now
            // shows.
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onSwitchClick(bean);
                }
            });
            bindShortcuts(bean);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onItemClick(bean);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mPresenter.onItemLongPressed(bean);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }

        /** The values a sensor card shows (e.g. "21.5℃  40%"), when the device is online. */
        private String sensors(HomeItemUIBean bean) {
            StringBuilder values = new StringBuilder();
            // Offline devices, and cards without a sensor list, give an empty string, so the
            // status falls back to the tip or room.
            if (bean.isOnline() && bean.getSensorUIBeanList() != null) {
                for (SensorUIBean sensor : bean.getSensorUIBeanList()) {
                    values.append(values.length() == 0 ? "" : "  ").append(sensor.getContent());
                }
            }
            return values.toString();
        }

        /** One button per shortcut data point, and one that shows them all together. */
        private void bindShortcuts(final HomeItemUIBean bean) {
            // Holders are recycled, so the old buttons must be removed before new ones are added.
            shortcuts.removeAllViews();
            // Cards without sub-items, and offline devices, show no shortcut row.
            if (!bean.hasSubItems() || !bean.isOnline()) {
                shortcuts.setVisibility(View.GONE);
                return;
            }
            shortcuts.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            for (final ClientDpUiBean dp : bean.getDeviceUiBeanList()) {
                TextView button = (TextView) inflater.inflate(R.layout.homepage_item_dp, shortcuts, false);
                // The label is the data point's title, a space and its status, with a null status
                // shown as empty.
                button.setText(dp.getTitle() + " " + (dp.getStatus() == null ? "" : dp.getStatus()));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.onDeviceShortcutsClick(dp);
                    }
                });
                shortcuts.addView(button);
            }
            // The show-all button is added only when there are several shortcuts: three data
            // points give four buttons, one gives a single button.
            if (bean.getDeviceUiBeanList().size() > 1) {
                TextView all = (TextView) inflater.inflate(R.layout.homepage_item_dp, shortcuts, false);
                all.setText(R.string.homepage_all_shortcuts);
                all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.onDeviceShortcutsBottomDialog(bean.getDeviceUiBeanList());
                    }
                });
                shortcuts.addView(all);
            }
        }
    }
}
