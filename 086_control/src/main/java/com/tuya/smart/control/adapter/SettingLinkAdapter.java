/*
 * Drives a settings list in which each row is one switch data point of a sub device, and the user
 * picks which switch data point of a main device it follows. The constructor loads both devices'
 * schemas from the SDK cache. setData then orders both id lists by their switch_N number, builds
 * display names and reads the existing sub-to-main pairing into dpMap. Each bound row shows its
 * current pairing and opens a bottom single-choice dialog whose options come from getPopupData,
 * and a confirmed choice updates dpMap and the row in place. getDpMap returns the pairing
 * inverted, main id to sub id.
 */
package com.tuya.smart.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.LinkInfoBean;
import com.tuya.smart.control.view.LinkSwitch;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主副功能的适配器
 */
public class SettingLinkAdapter extends RecyclerView.Adapter<SettingLinkAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Schemas of the device passed as linkDeviceId, whose data points are the main choices;
     * linkSchemas holds those of the sub device.
     */
    private List<SchemaBean> mainSchemas = new ArrayList<>();
    private List<SchemaBean> linkSchemas = new ArrayList<>();

    /**
     * Display names of the main dps in mainDps order, with the cancel text appended last; these
     * are the popup options.
     */
    private List<String> mainDpNames = new ArrayList<>();
    /**
     * Maps each main dp id to its display name, and the cancel text to itself, so any value stored
     * in dpMap resolves to a shown name.
     */
    private Map<String, String> nameMap = new HashMap<>();
    private List<String> mainDps = new ArrayList<>();
    private List<String> linkDps = new ArrayList<>();
    /**
     * Counts passed to the LinkSwitch widgets; mLinkSwitchNum is also the row count.
     */
    private int mMainSwitchNum;
    private int mLinkSwitchNum;

    /**
     * Maps each sub dp id to its linked main dp id, or to cancelLink when unlinked; a row bound
     * with no entry is written as cancelLink.
     */
    private Map<String, String> dpMap = new HashMap<>();
    /**
     * Maps an adapter position to whether that row is currently linked, which decides whether the
     * cancel option is offered.
     */
    private Map<Integer, Boolean> relateMap = new HashMap();
    /**
     * Localized cancel text, used both as a popup option and as the unlinked marker in dpMap and
     * nameMap.
     */
    private String cancelLink;
    /**
     * Custom dp names of the main device; a non-empty entry wins over the schema name in setData.
     */
    private Map<String, String> showNameMap = new HashMap<>();


    /**
     * When either device is not in the SDK cache, its schema list stays empty, and no ids of that
     * device can match later.
     */
    public SettingLinkAdapter(Context context, String linkDeviceId, String subDeviceId) {
        mContext = context;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(linkDeviceId);
        if (deviceBean != null) {
            mainSchemas = JSON.parseArray(deviceBean.getSchema(), SchemaBean.class);
            if (deviceBean.getDpName() != null) {
                showNameMap = deviceBean.getDpName();
            }
        }
        DeviceBean subDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(subDeviceId);
        if (subDeviceBean != null) {
            linkSchemas = JSON.parseArray(subDeviceBean.getSchema(), SchemaBean.class);
        }
        cancelLink = context.getString(R.string.link_cancel);
    }

    // 更新dp名称
    public void updateDpNames(HashMap<String, String> newDpNameMap) {
        if(null == newDpNameMap) {
            return;
        }
        // Only the schema objects change; mainDpNames and nameMap keep the names setData already
        // copied, and a non-empty showNameMap entry still takes precedence.
        for (SchemaBean schema : mainSchemas) {
            if (newDpNameMap.containsKey(schema.getId())) {
                schema.setName(newDpNameMap.get(schema.getId()));
            }
        }
    }

    public void setData(LinkInfoBean linkInfoBean) {
        // Nothing changes when either id list is absent, so the adapter keeps zero rows.
        if (linkInfoBean.getDpIds() == null || linkInfoBean.getSubDpIds() == null) {
            return;
        }
        // Example: "3,1" with codes switch_3 and switch_1 becomes ["1", "3"].
        mainDps = sequenceDps(Arrays.asList(linkInfoBean.getDpIds().split(",")), mainSchemas);
        mMainSwitchNum = mainDps.size();
        // For each ordered main id, the custom name is used if it is non-empty, otherwise the
        // schema name; an id with no schema gets no name.
        for (int i = 0; i < mainDps.size(); i++) {
            for (SchemaBean schema : mainSchemas) {
                if (schema.getId().equals(mainDps.get(i))) {
                    String showName = showNameMap.get(mainDps.get(i));
                    if (!TextUtils.isEmpty(showName)) {
                        mainDpNames.add(showName);
                        nameMap.put(mainDps.get(i), showName);
                    } else {
                        mainDpNames.add(schema.getName());
                        nameMap.put(mainDps.get(i), schema.getName());
                    }
                }
            }
        }
        // The cancel option always comes last, after every main dp name.
        nameMap.put(cancelLink, cancelLink);
        mainDpNames.add(cancelLink);
        linkDps = sequenceDps(Arrays.asList(linkInfoBean.getSubDpIds().split(",")), linkSchemas);
        mLinkSwitchNum = linkDps.size();
        // dpIdMap JSON is read as sub dp id to main dp id, matching how onBindViewHolder looks
        // rows up.
        dpMap = JSON.parseObject(linkInfoBean.getDpIdMap(), Map.class);
        notifyDataSetChanged();
    }


    // 按 switch_N 中的序号排序；有编码不带序号时原样返回
    private List<String> sequenceDps(List<String> dps, List<SchemaBean> schemas) {
        List<Integer> codeList = new ArrayList<>();
        // If any matched schema has a code with no number after its first seven characters,
        // sorting stops and the input list is returned unchanged.
        for (int i = 0; i < dps.size(); i++) {
            for (SchemaBean schema : schemas) {
                if (schema.getId().equals(dps.get(i))) {
                    int code = getCode(schema.code);
                    if (code != -1) {
                        codeList.add(code);
                    } else {
                        return dps;
                    }

                }
            }
        }
        Collections.sort(codeList);
        List<String> sequenceDps = new ArrayList<>();
        // Ids are rebuilt from the sorted numbers by looking up the full "switch_" code, so an id
        // with no matching schema is dropped. Example: ["12", "10"] with codes switch_12 and
        // switch_10 gives numbers [12, 10], sorted [10, 12], and ids ["10", "12"].
        for (int code : codeList) {
            for (SchemaBean schema : schemas) {
                if (schema.getCode().equals("switch_" + code)) {
                    sequenceDps.add(schema.getId());
                }
            }
        }
        return sequenceDps;
    }

    private int getCode(String codeString) {
        StringBuffer sb = new StringBuffer(codeString);
        // Drops the first seven characters, the length of "switch_", without checking them; delete
        // clamps to the length, so a shorter code leaves an empty string and yields -1. Example:
        // "switch_2" gives 2, and "switch_led" gives "led", so -1.
        sb.delete(0, 7);
        String code = sb.toString();
        if (code.isEmpty()) {
            return -1;
        }
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.panel_link_setting_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Counts are applied only when a holder is created; both are zero until setData runs, and
        // a zero count is not passed on.
        if (mLinkSwitchNum > 0) {
            viewHolder.linkSwitch.setSwitchNum(mLinkSwitchNum);
        }
        if (mMainSwitchNum > 0) {
            viewHolder.mainSwitch.setSwitchNum(mMainSwitchNum);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        final String dpKey = linkDps.get(viewHolder.getAdapterPosition());
        // Switch positions are 1-based, so row 0 opens position 1; position 0 is what unlinked
        // rows use.
        viewHolder.linkSwitch.setOpenPosition(viewHolder.getAdapterPosition() + 1);
        String dp = dpMap.get(linkDps.get(viewHolder.getAdapterPosition()));
        if (!TextUtils.isEmpty(dp)) {
            viewHolder.relateIcon.setVisibility(View.VISIBLE);
            // indexOf gives -1 for a main id missing from mainDps, which becomes position 0.
            viewHolder.mainSwitch.setOpenPosition(mainDps.indexOf(dp) + 1);
            String dpName = nameMap.get(dp);
            viewHolder.dpNameItemView.setText(mContext.getString(R.string.link_main) + ":", dpName);
            relateMap.put(viewHolder.getAdapterPosition(), true);
        } else {
            viewHolder.relateIcon.setVisibility(View.GONE);
            viewHolder.mainSwitch.setOpenPosition(0);
            String dpName = mContext.getString(R.string.not_link);
            viewHolder.dpNameItemView.setText(mContext.getString(R.string.link_main) + ":", dpName);
            // Writing the marker makes an unlinked row explicit, so getDpMap skips it and
            // getPopupData can drop the cancel option for it.
            dpMap.put(dpKey, cancelLink);
            relateMap.put(viewHolder.getAdapterPosition(), false);
        }
        viewHolder.dpNameItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // The position is read at click time, not captured at bind time, so it follows the
                // row if it moves.
                clickSettingLink(viewHolder, dpKey, viewHolder.getAdapterPosition(), getPopupData(relateMap.get(viewHolder.getAdapterPosition())), location);
            }
        });
    }


    private void clickSettingLink(final ViewHolder holder, final String dpKey, final int pos, final List<String> data, int[] show_location) {
        // An empty option list only shows an informational dialog whose confirm does nothing.
        if (null == data || data.size() == 0) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "",
                    mContext.getString(R.string.link_switch_empty), new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            // do nothing
                        }
                    });
            return;
        }

        ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
        contentViewPagerBean.setTitle(mContext.getString(R.string.link_main));
        contentViewPagerBean.setShowFooter(true);
        contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
        ContentTypeSingleChooseBean singleChooseBean = new ContentTypeSingleChooseBean();
        // Options keep the order of data, so the index returned on confirm maps straight back into
        // data.
        singleChooseBean.setItems(data.toArray(new String[0]));
        contentViewPagerBean.setContentTypeViewBean(singleChooseBean);
        List<ContentViewPagerBean> contentViewPagerBeans = new ArrayList<>();
        contentViewPagerBeans.add(contentViewPagerBean);

        ShortcutDialogUtil.showBottomTabDialog(mContext, contentViewPagerBeans, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object object) {
                try {
                    // The dialog result is taken as the chosen index; a non-int result or an
                    // out-of-range index throws, is printed, and leaves the row unchanged.
                    int currentItem = (int) object;
                    String item = data.get(currentItem);
                    if (item.equals(cancelLink)) {
                        holder.relateIcon.setVisibility(View.GONE);
                        holder.mainSwitch.setOpenPosition(0);
                        holder.dpNameItemView.setText(R.string.link_main, R.string.not_link);
                        dpMap.put(dpKey, cancelLink);
                        relateMap.put(pos, false);
                    } else {
                        holder.relateIcon.setVisibility(View.VISIBLE);
                        holder.dpNameItemView.setText(mContext.getString(R.string.link_main), item);
                        relateMap.put(pos, true);
                        // The chosen name is mapped back to a main id by searching nameMap values;
                        // if two main dps share a name, each match is written in turn and the last
                        // in HashMap order stays.
                        for (Map.Entry<String, String> entry : nameMap.entrySet()) {
                            if (entry.getValue().equals(item)) {
                                holder.mainSwitch.setOpenPosition(mainDps.indexOf(entry.getKey()) + 1);
                                dpMap.put(dpKey, entry.getKey());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both callbacks return true whether or not the update took effect.
                return true;
            }

            @Override
            public boolean onCancel(Object object) {
                return true;
            }
        });
    }

    // 去掉已被关联的主dp；未关联时不提供取消关联选项
    private List<String> getPopupData(boolean linked) {
        List<String> popupData = new ArrayList<>();
        popupData.addAll(mainDpNames);
        // Example: names ["Light", "Fan", cancel], dpMap {"101":"1", "102":cancel}, and "1" named
        // Light. A linked row gets ["Fan", cancel], while an unlinked row also loses cancel and
        // gets ["Fan"]. remove drops only one occurrence per dpMap value.
        for (String value : dpMap.values()) {
            if (!value.equals(cancelLink) || (!linked && value.equals(cancelLink))) {
                popupData.remove(nameMap.get(value));
            }
        }
        return popupData;
    }

    public Map<String, String> getDpMap() {
        // Inverts dpMap to main id to sub id and skips unlinked rows; {"101":"1", "102":cancel}
        // becomes {"1":"101"}. If two sub dps point to one main id, only one survives.
        Map<String, String> postDpMap = new HashMap<>();
        for (Map.Entry<String, String> entry : dpMap.entrySet()) {
            if (!entry.getValue().equals(cancelLink)) {
                postDpMap.put(entry.getValue(), entry.getKey());
            }
        }
        return postDpMap;
    }



    private int dp2px(float dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.5 gives 7.5
        // + 0.5, which is 8 px.
        return (int) (dp * scale + 0.5f);
    }

    private int getScreenHeight() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    @Override
    public int getItemCount() {
        // One row for each ordered sub dp, and zero rows before setData.
        return mLinkSwitchNum;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinkSwitch linkSwitch;
        LinkSwitch mainSwitch;
        AdaptiveItemView dpNameItemView;
        ImageView relateIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dpNameItemView = itemView.findViewById(R.id.tv_dpName);
            // Width offset and fixed height come from dimension resources and are set once per
            // holder.
            dpNameItemView.setWidthOffset(itemView.getContext().getResources().getDimension(R.dimen.dp_32));
            dpNameItemView.setFixedHeight((int) itemView.getContext().getResources().getDimension(R.dimen.mg_56));
            linkSwitch = itemView.findViewById(R.id.ls_link_dev);
            mainSwitch = itemView.findViewById(R.id.ls_main_dev);
            relateIcon = itemView.findViewById(R.id.iv_link_icon);
        }
    }
}
