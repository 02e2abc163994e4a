/*
 * Fills a RecyclerView list with the tasks of a running scene, one row per SceneTaskWrapper, each
 * showing an icon, a name, a text for what the task does and a status. updateData and setSceneMap
 * load the rows and the scene-id lookup before binding. onBindViewHolder hands each wrapper to
 * SceneExecuteViewHolder.update, which picks a layout by the wrapper's action executor: enabling
 * or disabling a scene, triggering a scene, a group dp issue, or, for any other value, a device
 * task. Scene rows post a SceneListUpdateModel on the SDK event bus as they bind, and
 * exeSmartScene posts one for each entry of a shared scene-id map. Device rows read the live
 * DeviceBean from the home SDK data instance to choose between a done mark, a spinner, a
 * no-response text, an offline text and a missing-device text.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.utils.MeshDeviceStatusUtil;
import com.tuya.smart.uispecs.component.util.TempUnitTransferUtils;
import com.tuya.smart.scene.base.utils.TemperatureUtils;
import com.tuya.smart.scene.main.model.SceneListUpdateModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.rotateImg.RotateImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are bound from mData in list order, and onCreateViewHolder ignores viewType, so every row
 * uses the same layout.
 */
public class MatrixSceneExecuteAdapter extends RecyclerView.Adapter<MatrixSceneExecuteAdapter.SceneExecuteViewHolder> {

    /**
     * Created empty in the constructor and refilled in place by updateData, so the reference
     * handed out by getData stays the same object.
     */
    private List<SceneTaskWrapper> mData;
    private final LayoutInflater mLayoutInflater;
    /**
     * Used by the view holder to look up strings and drawables for each row.
     */
    private Context mContext;
    //场景id 和 场景 map
    private Map<String,SmartSceneBean> mSceneMap = new HashMap<>();
    /**
     * Scene id to the enabled flag that exeSmartScene posts. It is emptied on each updateData, and
     * callers fill it through the live map that getExeSmartSceneMap returns.
     */
    private Map<String,Boolean> mExeSmartSceneMap = new HashMap<>();

    public MatrixSceneExecuteAdapter(Context context) {
        super();
        // The inflater is taken from the given context once and reused for every row.
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<SceneTaskWrapper>();
        this.mContext = context;
    }

    /**
     * Copies the given rows into mData and drops any pending scene flags. The list must not be
     * null, because addAll throws NullPointerException on null. The RecyclerView is not told of
     * the change here, so the caller refreshes it.
     */
    public void updateData(List<SceneTaskWrapper> list) {
        mData.clear();
        List<SceneTaskWrapper> data = list;
        mData.addAll(data);
        mExeSmartSceneMap.clear();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it show up on the next
     * bind.
     */
    public List<SceneTaskWrapper> getData() {
        return mData;
    }

    /**
     * Posts one SceneListUpdateModel per pending entry, carrying the scene id and its flag. An
     * empty map posts nothing, and entries stay in the map afterwards until updateData clears it.
     */
    public void exeSmartScene() {
        if (!mExeSmartSceneMap.isEmpty()) {
            for (Map.Entry<String, Boolean> entry : mExeSmartSceneMap.entrySet()) {
                TuyaSdk.getEventBus().post(new SceneListUpdateModel(entry.getKey(),entry.getValue()));
            }
        }
    }

    /**
     * Hands out the map itself, so entries callers put into it are the ones exeSmartScene later
     * posts.
     */
    public Map<String, Boolean> getExeSmartSceneMap(){
        return mExeSmartSceneMap;
    }

    /**
     * Replaces the contents rather than the reference, so later changes to the caller's map do not
     * reach the adapter. A null argument makes putAll throw NullPointerException.
     */
    public void setSceneMap(Map<String,SmartSceneBean> sceneMap){
        mSceneMap.clear();
        mSceneMap.putAll(sceneMap);
    }

    @Override
    public SceneExecuteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new SceneExecuteViewHolder(mLayoutInflater
                .inflate(R.layout.scene_recycle_item_matrix_excute, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneExecuteViewHolder holder, int position) {
        // All per-row state is set in update, which sets text and visibility on each call because
        // holders are reused for other rows.
        holder.update(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Inner, non-static class, so update can read the adapter's mSceneMap and mContext directly.
     */
    class SceneExecuteViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView ivDevIcon;
        TextView tvDevGroup;
        TextView tvDevName;
        TextView tvTaskOperate;
        ProgressBar pbLoading;
        TextView tvStatus;
        RotateImage rotateImage; //执行的等待动画

        /**
         * Looks up each child view once per holder, so update does not search the view tree on
         * every bind.
         */
        public SceneExecuteViewHolder(View itemView) {
            super(itemView);
            ivDevIcon = itemView.findViewById(R.id.iv_dev_icon);
            tvDevGroup = itemView.findViewById(R.id.tv_dev_group);
            tvDevName = itemView.findViewById(R.id.tv_dev_name);
            tvTaskOperate = itemView.findViewById(R.id.tv_task_describe);
            pbLoading = itemView.findViewById(R.id.pb_scene_execute);
            tvStatus = itemView.findViewById(R.id.tv_scene_status);
            rotateImage = itemView.findViewById(R.id.rotateImage);
        }

        /**
         * Chooses a layout by getActionExecutor: ruleEnable or ruleDisable, ruleTrigger,
         * deviceGroupDpIssue, or any other value as a device task. Each branch sets the name and
         * task text, then the status views. In every branch except the missing-device one, a
         * delayed task whose delay has not finished shows the spinning RotateImage instead of the
         * status text.
         */
        public void update(SceneTaskWrapper sceneTaskWrapper) {
            long start = System.currentTimeMillis();
            String devIconUrl = sceneTaskWrapper.getDevIconUrl();
            // A wrapper icon URL wins. Without one, the default drawable is shown, which the group
            // branch may later replace with the group's icon or its first member's icon.
            if(!TextUtils.isEmpty(devIconUrl)){
                ivDevIcon.setImageURI(Uri.parse(devIconUrl));
            }else{
                ivDevIcon.setImageResource(R.drawable.scene_mist_icon_qt);
            }
            // Scene enable or disable task. The name comes from mSceneMap by entity id, and an id
            // that is not in the map shows an empty name.
            if(TextUtils.equals(sceneTaskWrapper.getActionExecutor(),"ruleEnable")
                             ||TextUtils.equals(sceneTaskWrapper.getActionExecutor(),"ruleDisable")){
                if(null != mSceneMap){
                    SmartSceneBean smartSceneBean = mSceneMap.get(sceneTaskWrapper.getEntityId());

                    if(null != smartSceneBean){
                        tvDevName.setText(smartSceneBean.getName());
                    }else{
                        tvDevName.setText("");
                    }
                    // Scene rows have no group flag and never show the progress bar.
                    tvDevGroup.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);

                    StringBuilder sb = new StringBuilder();

                    String delayTip = "";
                    // A delayed task gets the scene_delay text and a space in front of the verb.
                    // For example, a delayed ruleEnable reads as the scene_delay text, a space,
                    // then the ty_touch text.
                    if(sceneTaskWrapper.isDelay()){
                        delayTip = mContext.getString(R.string.scene_delay) + " ";
                    }
                    // The verb is ty_touch for ruleEnable and ty_disable otherwise, which in this
                    // branch means ruleDisable.
                    sb.append(delayTip).append(TextUtils.equals(sceneTaskWrapper.getActionExecutor(),"ruleEnable") ?
                            mContext.getString(R.string.ty_touch): mContext.getString(R.string.ty_disable));

                    tvTaskOperate.setText(sb.toString());
                    tvStatus.setText("");
                    // The spinner and the status text share one slot. While a delay runs, the
                    // status is INVISIBLE, which keeps its space, and the RotateImage spins.
                    // Otherwise the animation is stopped and hidden.
                    if (sceneTaskWrapper.isDelay() && (!sceneTaskWrapper.isDelayFinish())) {
                        rotateImage.startAnim();
                        rotateImage.setVisibility(View.VISIBLE);
                        tvStatus.setVisibility(View.INVISIBLE);
                    } else {
                        rotateImage.stopAnim();
                        rotateImage.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                    }
                    // The done drawable sits at the end of an empty status text, so a scene task
                    // always shows as done once any delay is over. The event posted next carries
                    // true for ruleEnable and false for ruleDisable, and it is sent again every
                    // time this row binds.
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            mContext.getResources().getDrawable(R.drawable.scene_execute_ok), null);
                    //手动踢一下wrapper执行场景的状态
                    TuyaSdk.getEventBus().post(new SceneListUpdateModel(sceneTaskWrapper.getEntityId(),
                            TextUtils.equals(sceneTaskWrapper.getActionExecutor(),"ruleEnable")));

                }
            }else if(TextUtils.equals(sceneTaskWrapper.getActionExecutor(),"ruleTrigger")){
                // Scene trigger task: same layout as the enable/disable branch, with the ty_exe
                // verb.
                if(null != mSceneMap){
                    SmartSceneBean smartSceneBean = mSceneMap.get(sceneTaskWrapper.getEntityId());

                    if(null != smartSceneBean){
                        tvDevName.setText(smartSceneBean.getName());
                    }else{
                        tvDevName.setText("");
                    }
                    tvDevGroup.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);

                    StringBuilder sb = new StringBuilder();

                    String delayTip = "";
                    if(sceneTaskWrapper.isDelay()){
                        delayTip = mContext.getString(R.string.scene_delay) + " ";
                    }
                    sb.append(delayTip).append(mContext.getString(R.string.ty_exe));

                    tvTaskOperate.setText(sb.toString());
                    tvStatus.setText("");
                    if (sceneTaskWrapper.isDelay() && (!sceneTaskWrapper.isDelayFinish())) {
                        rotateImage.startAnim();
                        rotateImage.setVisibility(View.VISIBLE);
                        tvStatus.setVisibility(View.INVISIBLE);
                    } else {
                        rotateImage.stopAnim();
                        rotateImage.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                    }
                    // A scene id that is not in mSceneMap posts false.
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            mContext.getResources().getDrawable(R.drawable.scene_execute_ok), null);
                    //手动踢一下wrapper执行场景的状态
                    // Running a scene leaves its enabled flag as it was.
                    TuyaSdk.getEventBus().post(new SceneListUpdateModel(sceneTaskWrapper.getEntityId(),
                            null != smartSceneBean && smartSceneBean.isEnabled()));

                }
            }else if(TextUtils.equals(sceneTaskWrapper.getActionExecutor(), "deviceGroupDpIssue")){
                // Group dp task. The group flag is shown next to the entity name, and the group's
                // network status is not looked up.
                tvDevGroup.setText(R.string.group_item_flag);
                tvDevGroup.setVisibility(View.VISIBLE);
                tvDevName.setText(sceneTaskWrapper.getEntityName());
                pbLoading.setVisibility(View.GONE);
                // The entity id is parsed as a long group id, so a non-numeric id makes parseLong
                // throw NumberFormatException. A null groupBean keeps the icon chosen above.
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(sceneTaskWrapper.getEntityId()));
                // The group fallback runs only when the wrapper had no icon. It tries the group
                // icon, then the first member device's icon, then the default drawable.
                if(null != groupBean && TextUtils.isEmpty(devIconUrl)){
                    if(!TextUtils.isEmpty(groupBean.getIconUrl())){
                        ivDevIcon.setImageURI(groupBean.getIconUrl());
                    }else{
                        if((null != groupBean.getDeviceBeans()) && !groupBean.getDeviceBeans().isEmpty()){
                            if(!TextUtils.isEmpty(groupBean.getDeviceBeans().get(0).getIconUrl())){
                                ivDevIcon.setImageURI(groupBean.getDeviceBeans().get(0).getIconUrl());
                            }else{
                                ivDevIcon.setImageResource(R.drawable.scene_mist_icon_qt);
                            }
                        }else{
                            ivDevIcon.setImageResource(R.drawable.scene_mist_icon_qt);
                        }
                    }

                }
                // Builds "name:value/" for each display entry. For example, entries [Switch, On]
                // and [Mode, Eco] give "Switch:On/Mode:Eco/", in the map's iteration order.
                StringBuilder operate = new StringBuilder();
                Map<String, List<String>> actionDisplayNew = sceneTaskWrapper.getActionDisplayNew();
                // Each display list holds the dp name at index 0 and its shown value at index 1.
                // Entries with fewer than two items are skipped.
                if((null != actionDisplayNew) && (actionDisplayNew.size()>0)){
                    String tempDesc = "";
                    String tempDpId = null;
                    Map<String, Object> extraProperty = sceneTaskWrapper.getExtraProperty();
                    // Conversion is tried only when the task records the unit it was saved in and
                    // that unit differs from the unit in use now.
                    if((null != extraProperty) && (null != extraProperty.get("originTempUnit"))){
                        String originTempUnit = (String)extraProperty.get("originTempUnit");
                        if(!TextUtils.equals(originTempUnit,TemperatureUtils.getTempUnit())){
                            // A missing dpScale counts as 0. A value of another type there makes
                            // the cast throw ClassCastException.
                            Integer dpScale = (Integer)extraProperty.get("dpScale");
                            if(null == dpScale){
                                dpScale = 0;
                            }
                            Map<String, Object> executorProperty = sceneTaskWrapper.getExecutorProperty();
                            // When conversion applies, executorProperty must not be null. Only
                            // the Integer of the dp whose display ends in a temperature sign is
                            // converted.
                            for (Map.Entry<String, Object> entry : executorProperty.entrySet()) {
                                // If more than one dp qualifies, each one overwrites tempDesc and
                                // tempDpId, so only the last in iteration order is converted.
                                List<String> tempDisplay = actionDisplayNew.get(entry.getKey());
                                if(entry.getValue() instanceof Integer && (null != tempDisplay) && (tempDisplay.size()>1)
                                        && TemperatureUtils.isTemperatureText(tempDisplay.get(1))){
                                    int val = (int)entry.getValue();
                                    // The stored integer is converted from the original unit to
                                    // the current one using the dp scale, and the current unit's
                                    // sign is then appended.
                                    tempDesc = TempUnitTransferUtils.showOriginToTransfer(originTempUnit,TemperatureUtils.getTempUnit(),String.valueOf(val),dpScale);
                                    tempDesc = tempDesc + TemperatureUtils.getTempUnitSign();
                                    tempDpId = entry.getKey();
                                }
                            }

                        }
                    }
                    for (Map.Entry<String, List<String>> entry : actionDisplayNew.entrySet()) {
                        List<String> arrays = entry.getValue();
                        if((null != arrays) && (arrays.size()>1)){
                            String actionDisplay = arrays.get(1);
                            // A non-empty tempDesc replaces the display text of the temperature
                            // entry only.
                            if(!TextUtils.isEmpty(tempDesc) && TextUtils.equals(entry.getKey(), tempDpId)){
                                operate.append(arrays.get(0)).append(":").append(tempDesc).append("/");
                            }else{
                                operate.append(arrays.get(0)).append(":").append(actionDisplay).append("/");
                            }

                        }
                    }
                    // An empty builder means no entry had two items, so the text is cleared.
                    // Otherwise the delay tip goes in front.
                    if(!TextUtils.isEmpty(operate)){
                        String delayTip = "";
                        if(sceneTaskWrapper.isDelay()){
                            delayTip = mContext.getString(R.string.scene_delay) + " ";
                        }
                        if(operate.length() > 0){
                            // substring drops the trailing slash, so "A:1/B:2/" shows as
                            // "A:1/B:2".
                            tvTaskOperate.setText(delayTip+operate.substring(0, operate.length() - 1));
                        }
                    }else{
                        tvTaskOperate.setText("");
                    }

                }else {
                    tvTaskOperate.setText("");
                }

                // Group tasks get no device feedback: the done mark shows once any delay is over.
                tvStatus.setText("");
                if(sceneTaskWrapper.isDelay() && (!sceneTaskWrapper.isDelayFinish())){
                    rotateImage.startAnim();
                    rotateImage.setVisibility(View.VISIBLE);
                    tvStatus.setVisibility(View.INVISIBLE);
                }else {
                    rotateImage.stopAnim();
                    rotateImage.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                }
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mContext.getResources().getDrawable(R.drawable.scene_execute_ok), null);
            }else {
                // Device task, covering any executor not matched above. The name comes from the
                // wrapper, not from a lookup.
                tvDevName.setText(sceneTaskWrapper.getEntityName());
                tvDevGroup.setVisibility(View.GONE);
                StringBuilder operate = new StringBuilder();
                Map<String, List<String>> actionDisplayNew = sceneTaskWrapper.getActionDisplayNew();
                if((null != actionDisplayNew) && (actionDisplayNew.size()>0)){
                    String tempDesc = "";
                    String tempDpId = null;
                    Map<String, Object> extraProperty = sceneTaskWrapper.getExtraProperty();

                    if((null != extraProperty) && (null != extraProperty.get("originTempUnit"))){
                        String originTempUnit = (String)extraProperty.get("originTempUnit");
                        if(!TextUtils.equals(originTempUnit,TemperatureUtils.getTempUnit())){
                            Integer dpScale = (Integer)extraProperty.get("dpScale");
                            if(null == dpScale){
                                dpScale = 0;
                            }
                            Map<String, Object> executorProperty = sceneTaskWrapper.getExecutorProperty();
                            for (Map.Entry<String, Object> entry : executorProperty.entrySet()) {
                                List<String> tempDisplay = actionDisplayNew.get(entry.getKey());
                                if(entry.getValue() instanceof Integer && (null != tempDisplay) && (tempDisplay.size()>1)
                                        && TemperatureUtils.isTemperatureText(tempDisplay.get(1))){
                                    int val = (int)entry.getValue();
                                    tempDesc = TempUnitTransferUtils.showOriginToTransfer(originTempUnit,TemperatureUtils.getTempUnit(),String.valueOf(val),dpScale);
                                    tempDesc = tempDesc + TemperatureUtils.getTempUnitSign();
                                    tempDpId = entry.getKey();
                                }
                            }

                        }
                    }
                    for (Map.Entry<String, List<String>> entry : actionDisplayNew.entrySet()) {
                        List<String> arrays = entry.getValue();
                        if((null != arrays) && (arrays.size()>1)){
                            String actionDisplay = arrays.get(1);
                            // Unlike the group branch, an entry with an empty value shows just its
                            // name. For example, [Reset, ""] gives "Reset/".
                            if(TextUtils.isEmpty(actionDisplay)){
                                operate.append(arrays.get(0)).append("/");
                            }else {
                                if(!TextUtils.isEmpty(tempDesc) && TextUtils.equals(entry.getKey(), tempDpId)){
                                    operate.append(arrays.get(0)).append(":").append(tempDesc).append("/");
                                }else{
                                    operate.append(arrays.get(0)).append(":").append(actionDisplay).append("/");
                                }

                            }

                        }
                    }
                    // The delay tip is added only when some entry produced text.
                    if(!TextUtils.isEmpty(operate)){
                        String delayTip = "";
                        if(sceneTaskWrapper.isDelay()){
                            delayTip = mContext.getString(R.string.scene_delay) + " ";
                        }
                        if(operate.length() > 0){
                            tvTaskOperate.setText(delayTip+operate.substring(0, operate.length() - 1));
                        }
                    }

                }else {
                    tvTaskOperate.setText("");
                }

                // The device is read from the home SDK cache by entity id. A null result leads to
                // the missing-device status at the end.
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTaskWrapper.getEntityId());

                if(dev !=null){
                    // A BLE mesh device counts as online if MeshDeviceStatusUtil reports it online
                    // over Wi-Fi, and otherwise by its local-online flag. Any other device uses
                    // getIsOnline.
                    boolean isOnline = dev.getIsOnline();
                    if(dev.isBleMesh()){//蓝牙mesh设备
                        if(MeshDeviceStatusUtil.isMeshDevWifiOnline(dev)){
                            isOnline = true;//wifi设备是在线的
                        }else {
                            isOnline = dev.getIsLocalOnline();//是否已经被网关连上
                        }
                    }


                    if(isOnline){
                        // Becomes true when any dp in the product schema has the WR mode type. The
                        // loop stops at the first such dp.
                        boolean isMode_WR = false;
                        if(null != dev.getProductBean()){
                            Map<String, SchemaBean> schemaMap = dev.getProductBean().getSchemaInfo().getSchemaMap();
                            if((null != schemaMap) && !schemaMap.isEmpty()){
                                for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
                                    SchemaBean schemaBean = entry.getValue();
                                    if(schemaBean.getMode().equals(ModeEnum.WR.getType())){
                                        isMode_WR = true;
                                        break;
                                    }
                                }
                            }
                        }
                        boolean isDpStatusSame = false;//标识下发指令的和设备最后执行的是否一致

                        Map<String, Object> executorProperty = sceneTaskWrapper.getExecutorProperty();
                        // isDpStatusSame turns true if any dp in executorProperty equals the
                        // device's current value, and one match is enough. For example, executor
                        // {1:true, 2:30} against dps {1:true, 2:20} gives true. A dp missing on
                        // either side is ignored.
                        for (Map.Entry<String, Object> entry : executorProperty.entrySet()) {
                            Object oDpObj = entry.getValue();
                            Object oDpStatus = dev.getDps().get(entry.getKey());
                            if((null != oDpStatus) && (null != oDpObj)){
                                if(oDpObj.equals(oDpStatus)){
                                    isDpStatusSame = true;
                                    continue;
                                }
                            }
                        }

                        // The done mark is shown at once, without waiting for feedback, when the
                        // product capability equals 8192, when any schema dp is WR-mode, or when a
                        // dp value already matches.
                        if((null != dev.getProductBean() && dev.getProductBean().getCapability() == 8192)
                               || isMode_WR ||  isDpStatusSame){
                            pbLoading.setVisibility(View.GONE);
                            tvStatus.setText("");
                            if (sceneTaskWrapper.isDelay() && (!sceneTaskWrapper.isDelayFinish())) {
                                rotateImage.startAnim();
                                rotateImage.setVisibility(View.VISIBLE);
                                tvStatus.setVisibility(View.INVISIBLE);
                            } else {
                                rotateImage.stopAnim();
                                rotateImage.setVisibility(View.GONE);
                                tvStatus.setVisibility(View.VISIBLE);
                            }
                            tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    mContext.getResources().getDrawable(R.drawable.scene_execute_ok), null);

                        }else {
                            // Otherwise the status follows the wrapper's feedback. Success shows
                            // the done mark, timeout shows the no-respond text with the ill
                            // drawable, and anything else is still waiting.
                            if(sceneTaskWrapper.isExecuteSuccess()){
                                pbLoading.setVisibility(View.GONE);
                                // On success, the text and the done drawable are set only after
                                // the delay ends. During a delay they keep whatever the status
                                // view held before, hidden behind INVISIBLE.
                                if(sceneTaskWrapper.isDelay() && (!sceneTaskWrapper.isDelayFinish())){
                                    rotateImage.startAnim();
                                    rotateImage.setVisibility(View.VISIBLE);
                                    tvStatus.setVisibility(View.INVISIBLE);
                                }else {
                                    rotateImage.stopAnim();
                                    rotateImage.setVisibility(View.GONE);
                                    tvStatus.setVisibility(View.VISIBLE);
                                    tvStatus.setText("");
                                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                            mContext.getResources().getDrawable(R.drawable.scene_execute_ok), null);
                                }
                            }else {
                                if(sceneTaskWrapper.isTimeOut()){
                                    pbLoading.setVisibility(View.GONE);
                                    tvStatus.setText(mContext.getString(R.string.ty_smart_scene_feedback_no_respond));
                                    if(sceneTaskWrapper.isDelay() && (!sceneTaskWrapper.isDelayFinish())){
                                        rotateImage.startAnim();
                                        rotateImage.setVisibility(View.VISIBLE);
                                        tvStatus.setVisibility(View.INVISIBLE);
                                    }else {
                                        rotateImage.stopAnim();
                                        rotateImage.setVisibility(View.GONE);
                                        tvStatus.setVisibility(View.VISIBLE);
                                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                                mContext.getResources().getDrawable(R.drawable.scene_execute_ill), null);
                                    }
                                }else {
                                    // Still waiting: the status is hidden, and either the delay
                                    // image or the progress bar is shown, never both.
                                    tvStatus.setVisibility(View.INVISIBLE);
                                    if(sceneTaskWrapper.isDelay() && (!sceneTaskWrapper.isDelayFinish())){
                                        rotateImage.startAnim();
                                        rotateImage.setVisibility(View.VISIBLE);
                                        pbLoading.setVisibility(View.GONE);
                                    }else {
                                        rotateImage.stopAnim();
                                        rotateImage.setVisibility(View.GONE);
                                        pbLoading.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        }

                    }else {
                        // Offline device. A mesh device gets the not-connected-to-gateway text and
                        // any other device gets the offline text, both with the ill drawable once
                        // any delay is over.
                        pbLoading.setVisibility(View.GONE);

                        if(dev.isBleMesh()){
                            tvStatus.setText(mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                        }else {
                            tvStatus.setText(mContext.getString(R.string.ty_smart_scene_feedback_offline));
                        }
                        if(sceneTaskWrapper.isDelay() && (!sceneTaskWrapper.isDelayFinish())){
                            rotateImage.startAnim();
                            rotateImage.setVisibility(View.VISIBLE);
                            tvStatus.setVisibility(View.INVISIBLE);
                        }else {
                            rotateImage.stopAnim();
                            rotateImage.setVisibility(View.GONE);
                            tvStatus.setVisibility(View.VISIBLE);
                            tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    mContext.getResources().getDrawable(R.drawable.scene_execute_ill), null);
                        }

                    }
                }else{
                    // Unknown device. The missing-device text shows with no drawable, and the
                    // delay image is stopped and hidden even for a delayed task.
                    pbLoading.setVisibility(View.GONE);
                    rotateImage.stopAnim();
                    rotateImage.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText(mContext.getString(R.string.ty_smart_scene_device_null));
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


                }
            }

        }
    }
}
