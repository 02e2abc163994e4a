/*
 * Shows a device's schema entries as a list with one row per SchemaBean. setData stores the schema
 * list, the device and the translation map, then refreshes the list. getItemViewType chooses a
 * switch row for object-type bool schemas and a button row for every other schema.
 * onCreateViewHolder inflates the layout that matches the chosen type. onBindViewHolder reads the
 * current value from the device's dps map by schema id and fills in the translated title and
 * content. Writable rows forward user input to the shared ItemActionListener, and read-only rows
 * have their handlers cleared.
 */
package com.tuya.smart.panel.i18n;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.androiddefaultpanel.R;
import com.tuya.smart.androiddefaultpanel.base.view.item.TuyaDefaultPanelItemButton;
import com.tuya.smart.androiddefaultpanel.base.view.item.TuyaDefaultPanelItemSwitch;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

public class SchemaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int TYPE_SWITCH = 101;
    public static final int TYPE_BUTTON = 100;

    public List<SchemaBean> schemaList = null;
    public DeviceBean device = null;
    public ItemActionListener listener = null;

    public Map<String, Map<String, Object>> i18nMap = null;

    /**
     * Replaces all three together, then notifyDataSetChanged rebinds every row; binding
     * dereferences both schemaList and device, so both are needed before rows appear.
     */
    public void setData(List<SchemaBean> schemaList, DeviceBean device, Map<String, Map<String, Object>> i18n) {
        this.schemaList = schemaList;
        this.device = device;
        this.i18nMap = i18n;
        notifyDataSetChanged();
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than TYPE_SWITCH gets the button layout; the inflated root view is cast
        // directly to the item class.
        if (viewType == TYPE_SWITCH) {
            return new SwitchViewHolder((TuyaDefaultPanelItemSwitch) LayoutInflater.from(parent.getContext()).inflate(R.layout.tuya_default_panel_activity_item_switch_layout, parent, false));
        } else {
            return new ButtonViewHolder((TuyaDefaultPanelItemButton) LayoutInflater.from(parent.getContext()).inflate(R.layout.tuya_default_panel_activity_item_button_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SchemaBean bean = schemaList.get(position);
        if (holder instanceof SwitchViewHolder) {
            TuyaDefaultPanelItemSwitch switchItem = (TuyaDefaultPanelItemSwitch) holder.itemView;
            // Clearing the listener before setChecked keeps a recycled row's earlier listener from
            // reporting this programmatic change as a user toggle for another bean.
            switchItem.setOnCheckedChangeListener(null);
            // The dps map is keyed by schema id, and its value is cast to Boolean for the checked
            // state.
            switchItem.setChecked((Boolean) device.getDps().get(bean.getId()));
            switchItem.setTitleText(
                    I18nTextResolver.resolveText(
                            holder.itemView.getContext(),
                            i18nMap,
                            bean.getCode(),
                            null,
                            bean.name
                    )
            );
            if (!bean.getMode().equals(ModeEnum.RO.getType())) {
                switchItem.setEnable(true);
                // The listener field is read at toggle time, so a listener set after binding is
                // still used; with none set, the event is dropped.
                switchItem.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    ItemActionListener currentListener = listener;
                    if (currentListener != null) {
                        currentListener.onSwitchChanged(bean, isChecked);
                    }
                });
            } else {
                switchItem.setEnable(false);
                // A recycled holder may still carry a writable row's listener, so read-only rows
                // clear it.
                switchItem.setOnCheckedChangeListener(null);
            }
        } else if (holder instanceof ButtonViewHolder) {
            TuyaDefaultPanelItemButton button = (TuyaDefaultPanelItemButton) holder.itemView;
            button.setTitleText(
                    I18nTextResolver.resolveText(
                            holder.itemView.getContext(),
                            i18nMap,
                            bean.getCode(),
                            null,
                            bean.name
                    )
            );
            Object dpValue = device.getDps().get(bean.getId());
            // For enum schemas the value is lowercased to form the lookup key: dp value "Low"
            // gives key "low" and raw text "Low"; a null value gives a null key and empty text.
            if (bean.getSchemaType().equals("enum")) {
                final String enumKey = dpValue == null
                        ? null
                        : dpValue.toString().toLowerCase();
                button.setContentText(
                        I18nTextResolver.resolveText(
                                holder.itemView.getContext(),
                                i18nMap,
                                bean.getCode(),
                                enumKey,
                                dpValue == null ? "" : dpValue.toString()
                        )
                );
            } else {
                // Other schema types show the value's toString, or empty text when absent.
                button.setContentText(dpValue == null ? "" : dpValue.toString());
            }

            // Any mode other than read-only makes the row clickable, and a visible arrow marks it
            // as such.
            if (!bean.getMode().equals(ModeEnum.RO.getType())) {
                button.setIsArrowVisible(View.VISIBLE);
                ((RelativeLayout) button).setOnClickListener(v -> {
                    ItemActionListener currentListener = listener;
                    if (currentListener != null) {
                        // Sends the title currently shown, which is the resolved text.
                        currentListener.onButtonClicked(button.getTitleText(), bean);
                    }
                });
            } else {
                // Hides the arrow and removes any click handler left from a recycled writable row.
                button.setIsArrowVisible(View.GONE);
                ((RelativeLayout) button).setOnClickListener(null);
            }

        }
    }

    @Override
    public int getItemCount() {
        // With no data set yet, the list shows zero rows.
        return schemaList != null ? schemaList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        SchemaBean schemaBean = schemaList.get(position);
        // Only object-type schemas whose schema type is "bool" become switches; raw and all other
        // types become buttons.
        if (schemaBean.getType().equals(DataTypeEnum.OBJ.getType())) {
            if (schemaBean.getSchemaType().equals("bool")) {
                return TYPE_SWITCH;
            } else {
                return TYPE_BUTTON;
            }
        } else if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
            return TYPE_BUTTON;
        } else {
            return TYPE_BUTTON;
        }
    }

    /**
     * Callbacks fire only from rows whose mode is not read-only.
     */
    public interface ItemActionListener {
        void onSwitchChanged(SchemaBean schemaBean, boolean isChecked);

        void onButtonClicked(String modeTitle, SchemaBean schemaBean);
    }
}
