/*
 * Backs a screen where the user picks one value for a scene action or condition, then writes that
 * choice back. At construction it reads intent extras. If a wrapper is passed in, the item is new.
 * If not, the screen is in edit mode: a serialized SceneTask is parsed and the model loads the
 * wrapper by device or group, replying through messages to handleMessage. initView shows either a
 * number picker or a choice list. Saving sends an event with the wrapper (new items) or rebuilds
 * the condition or task and stores it through SceneDataModelManager (edit mode). The isSendModify
 * flag lets only one save go through per presenter.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.model.OperateListModel;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.MeshDeviceStatusUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateListPresenter extends BasePresenter {

    /**
     * Intent extra keys read in initData; the percent and second-to-hour flags are passed on to
     * OperatorGenerateDataManager when building display text and payloads.
     */
    public static final String EXTRA_OPERATE_DATA = "extra_operate_data";
    public static final String EXTRA_OPERATE_DATA_BEAN = "extra_operate_data_bean";
    public static final String EXTRA_OPERATE_PERCENT = "extra_operate_percent";
    public static final String EXTRA_OPERATE_PERCENT_1 = "extra_operate_percent_1";
    public static final String EXTRA_OPERATE_SECOND_TO_HOUR = "extra_operate_second_to_hour";
    public static final String EXTRA_OPERATE_SECOND_TO_HOUR_1 = "extra_operate_second_to_hour_1";

    public static final String EXTRA_TASK_GOUP_ID = "extra_task_goup_id";
    public static final String EXTRA_TASK_TEMP_ID = "extra_task_temp_id";

    /**
     * Codes of messages the model posts through mHandler; handleMessage branches on them.
     */
    public static final int MSG_GET_FUNCTION_LIST_SUCC = 30001;
    public static final int MSG_GET_FUNCTION_LIST_FAIL = 30002;
    public static final int MSG_GET_FUNCTION_LIST_DP_CHANGED = 30003;

    protected final Activity mContext;
    /**
     * Stays -1 unless the edit extra supplies it; it is passed to every update and event call to
     * identify the edited entry.
     */
    protected int mTempId = -1;

    protected IOperateListView mView;
    protected ActionBeanWrapper mData;
    protected Object mInitChooseKey;
    /**
     * Set true only by valueSchema; it tells mView.getChoose whether to read the number picker or
     * the list selection.
     */
    protected boolean mIsValueType = false;
    protected String mValueUnit = "";
    protected IOperateListModel mModel;
    private SceneTask mSceneTask;
    protected SceneCondition mSceneCondition;
    protected String mDevId;
    protected String mGoupId;
    /**
     * True when the intent carries no wrapper, meaning the choice edits an existing task or
     * condition instead of creating a new item.
     */
    protected boolean isEdit = false;
    protected boolean isPercent = false;
    protected boolean isPercent1 = false;
    protected boolean isSecondToHour = false;
    protected boolean isSecondToHour1 = false;
    protected String mSceneId;

    /**
     * The model is built with mHandler before initData runs, because initData may start a request
     * whose reply comes back through that handler.
     */
    public OperateListPresenter(Activity context,IOperateListView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new OperateListModel(mContext, mHandler);
        initData();
    }

    public boolean isEditType() {
        return isEdit;
    }

    /**
     * Must run after mModel exists. In edit mode the wrapper arrives later, in handleMessage.
     * Otherwise it is available at once and no request is made.
     */
    protected void initData() {
        mData = (ActionBeanWrapper) mContext.getIntent().getSerializableExtra(EXTRA_OPERATE_DATA);
        isPercent = mContext.getIntent().getBooleanExtra(EXTRA_OPERATE_PERCENT, false);
        isPercent1 = mContext.getIntent().getBooleanExtra(EXTRA_OPERATE_PERCENT_1, false);
        isSecondToHour = mContext.getIntent().getBooleanExtra(EXTRA_OPERATE_SECOND_TO_HOUR, false);
        isSecondToHour1 = mContext.getIntent().getBooleanExtra(EXTRA_OPERATE_SECOND_TO_HOUR_1, false);
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        if (null == mData) {
            isEdit = true;
            mDevId = mContext.getIntent().getStringExtra("devId");
            mGoupId = mContext.getIntent().getStringExtra(EXTRA_TASK_GOUP_ID);
            String taskData = mContext.getIntent().getStringExtra("extra_task_data");
            mTempId = mContext.getIntent().getIntExtra(EXTRA_TASK_TEMP_ID, -1);
            // A missing or malformed task extra leaves mSceneTask null or throws here; editTask
            // later relies on it being set.
            mSceneTask = JSONObject.parseObject(taskData, SceneTask.class);
            // A non-empty group id switches the lookup from the device to the group; the parsed
            // task is sent in both cases so its current values can be marked as chosen.
            if (TextUtils.isEmpty(mGoupId)) {
                mModel.requestActionListWithChooseData(mDevId, mSceneTask);
            } else {
                mModel.requestActionListWithChooseDataByGroup(mGoupId, mSceneTask);
            }
        } else {
            isEdit = false;
            mInitChooseKey = mData.getChooseKey();
        }
    }

    public boolean isPercent() {
        return isPercent;
    }

    public boolean isPercent1() {
        return isPercent1;
    }

    public boolean isSecondToHour() {
        return isSecondToHour;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_FUNCTION_LIST_SUCC:
                Result result = (Result) msg.obj;
                List<ActionBeanWrapper> obj = (List<ActionBeanWrapper>) result.getObj();
                mData = obj.get(0);
                if (null != mData) {
                    mInitChooseKey = mData.getChooseKey();
                    initView();
                }
                break;

            case MSG_GET_FUNCTION_LIST_FAIL:
                Result result1 = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result1.error);
                break;

            case MSG_GET_FUNCTION_LIST_DP_CHANGED:
                mView.showDpChanged();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public String getValueUnit() {
        return mValueUnit;
    }

    /**
     * A "value" type gets a numeric picker. Any other type, including a null type, gets the choice
     * list. The title is set last in both cases.
     */
    public void initView() {
        if (null != mData.getType() && mData.getType().equals("value")) {
            valueSchema();
        } else {
            showEnumSchemaView();
            enumSchema();
        }

        // The humidity tip appears only for condition wrappers whose sub id is exactly "humidity".
        if (mData instanceof ConditionBeanWrapper) {
            if (TextUtils.equals("humidity", ((ConditionBeanWrapper) mData).getEntitySubId())) {
                mView.showHumidityTip();
            }
        }
        mView.setBarTitle(mData.getName());

    }

    protected void showEnumSchemaView() {
        mView.hideFinishMenu();
    }

    /**
     * Builds one row per range value, pairing it with the key at the same index, so rangeKeys must
     * be at least as long as rangeValues. A duplicate "value:duration" row is built for each entry
     * but kept only when the condition's calType is "duration".
     */
    protected void enumSchema() {
        List<String> rangeValues = mData.getRangeValues();
        List<Object> rangeKeys = mData.getRangeKeys();
        List<OperateBean> titleList = new ArrayList<>();
        List<OperateBean> virtualList = null;

        ConditionExtraInfoBean extraInfo = null;

        // Stays -1 unless a SceneCondition has been set, so the duration preselection below needs
        // mSceneCondition.
        int entityType = -1;
        if (mData instanceof ConditionBeanWrapper) {
            extraInfo = ((ConditionBeanWrapper) mData).getExtraInfo();
            if (null != extraInfo && TextUtils.equals(extraInfo.getCalType(), "duration")) {
                virtualList = new ArrayList<>();
            }
            if (null != mSceneCondition) {
                entityType = mSceneCondition.getEntityType();
            }
        }
        int len = rangeValues.size();
        for (int i = 0; i < len; i++) {
            OperateBean bean = new OperateBean();
            OperateBean virtualBean = new OperateBean();
            virtualBean.setVirtualOperate(true);
            bean.setTitle(rangeValues.get(i));
            virtualBean.setTitle(rangeValues.get(i) + ":" + mContext.getString(R.string.ty_scene_dp_duration));
            Object o = rangeKeys.get(i);
            bean.setKey(o);
            virtualBean.setKey(o);
            // Keys are compared as strings, so an Integer 1 and a String "1" count as the same
            // choice.
            if (String.valueOf(mData.getChooseKey()).equals(String.valueOf(o))) {
                // With extra info and entity type 13, the duration row is marked instead of the
                // plain row, and its value shows the stored time window as text.
                if (null != extraInfo && 13 == entityType) {
                    virtualBean.setChoose(true);
                    bean.setChoose(false);
                    long timeWindow = extraInfo.getTimeWindow();
                    virtualBean.setVirtualValue(TimeTransferUtils.secondToShowText(mContext, (int) timeWindow));
                } else {
                    bean.setChoose(true);
                    virtualBean.setChoose(false);
                }
                // Type 16 conditions show a subtitle built from the chosen key, which is cast to
                // String here, and the stored minutes.
                if (mData instanceof ConditionBeanWrapper && ((ConditionBeanWrapper) mData).getEntityType() == 16) {
                    bean.setSubTitle(SceneConditionManager.getInstance().getSunsetriseDetail(mContext, (String) mData.getChooseKey(), ((ConditionBeanWrapper) mData).getMinutes()));
                }
            } else {
                bean.setChoose(false);
                virtualBean.setChoose(false);
            }
            titleList.add(bean);
            if (null != virtualList) {
                virtualList.add(virtualBean);
            }
        }

        // Duration rows come after all plain rows: values [on, off] give [on, off, on:duration,
        // off:duration].
        if (null != virtualList) {
            titleList.addAll(virtualList);
        }
        mView.showChooseList(titleList);
    }

    /**
     * A null chosen key defaults to the schema minimum before parsing. The key must read as an
     * integer, or parseInt throws NumberFormatException.
     */
    protected void valueSchema() {
        mIsValueType = true;
        ValueSchemaBean valueSchemaBean = mData.getValueSceheamData();
        if (mData.getChooseKey() == null) {
            mData.setChooseKey(valueSchemaBean.getMin());
        }
        int chooseKey = Integer.parseInt(String.valueOf(mData.getChooseKey()));
        mView.showNumPicker(valueSchemaBean.getMax(), valueSchemaBean.getMin(), valueSchemaBean.getStep(), valueSchemaBean.getScale());
        mView.setNumPikerDefaultValue(chooseKey);
        mValueUnit = valueSchemaBean.getUnit();
    }

    /**
     * Set on the first save or click and never cleared in this class, so later calls do nothing.
     */
    private boolean isSendModify = false;

    /**
     * Stores the view's current choice in mData, then picks where it goes. In edit mode, condition
     * presenters go to editCondition for entity types 3 and 16 and to editDevCondtion for the
     * rest; others go to editTask. New items are sent as an event.
     */
    public void saveOperationData() {
        if (!isSendModify) {
            isSendModify = true;
            Object choose = mView.getChoose(mIsValueType);
            mData.setChooseKey(choose);
            if (isEdit) {
                if (isConditionPresenter()) {
                    ConditionBeanWrapper wrapper = (ConditionBeanWrapper) mData;
                    if (wrapper.getEntityType() == 3
                            || wrapper.getEntityType() == 16) {
                        editCondition();
                    } else {
                        editDevCondtion();
                    }
                } else {
                    editTask();
                }
            } else {
                if (isConditionPresenter()) {
                    EventSender.modifySceneTaskAction(mData);
                } else {
                    // The cast requires the wrapper to be a FunctionListBeanWrapper whenever this
                    // is not a condition presenter.
                    SceneEventSender.modifySceneTaskFunction((FunctionListBeanWrapper) mData);
                }
            }
        }
    }

    /**
     * Returns false here, so the condition branches and their ConditionBeanWrapper casts are
     * reached only when this returns true.
     */
    protected boolean isConditionPresenter() {
        return false;
    }

    /**
     * Works as a toggle: picking the key that is already stored clears it to null. If "1" is
     * stored and "1" is picked again, the key becomes null, and editTask then returns without
     * saving. The activity is closed in every case that passes the flag check.
     */
    public void onValueItemClick(OperateBean operateBean) {
        if (!isSendModify) {
            isSendModify = true;
            Object choose = mView.getChoose(mIsValueType);
            if (choose != null && mData.getChooseKey() != null
                    && TextUtils.equals(String.valueOf(choose), String.valueOf(mData.getChooseKey()))) {
                mData.setChooseKey(null);
            } else {
                mData.setChooseKey(choose);
            }
            if (isEdit) {
                editTask();
            } else {
                SceneEventSender.modifySceneTaskFunction((FunctionListBeanWrapper) mData);
            }
            mView.finishActivity();
        }
    }

    /**
     * Handles entity types 3 and 16. Type 16 builds a fixed sunsetriseTimer entry whose expression
     * map holds the city id, the chosen type, and the minutes keyed by the chosen value's string
     * form. Other types use OperatorGenerateDataManager with the "$" prefix.
     */
    public void editCondition() {
        ConditionBeanWrapper wrapper = (ConditionBeanWrapper) mData;
        String entitySubIds = null;
        String entityId = "";
        boolean mIsChooseNothing = true;
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();

        String showValue = "";
        List<Object> expr = new ArrayList<>();
        String entityName = null;
        String iconUrl = "";
        Object choose = wrapper.getChooseKey();
        // Defaults to 3, which is also what every non-16 choice stores as the entity type.
        int entityType = 3;
        if (choose != null) {
            mIsChooseNothing = false;
            if (16 == wrapper.getEntityType()) {
                entityType = 16;
                entitySubIds = "sunsetriseTimer";
                entityId = "sunsetriseTimer";

                Map<String, Object> map = new HashMap<>();
                map.put("cityId", wrapper.getEntityId());
                map.put(choose + "", wrapper.getMinutes());
                map.put("type", choose);
                expr.add(map);
                showValue = mContext.getString(R.string.scene_sunsetrise) + ":" + wrapper.getShowValue();
            } else {
                entitySubIds = wrapper.getEntitySubId();
                entityId = wrapper.getEntityId();

                extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(wrapper, isPercent, isPercent1, choose, entitySubIds);
                showValue = wrapper.getName() + ":" + OperatorGenerateDataManager.getChooseValue(wrapper, isPercent, isPercent1);
                expr = OperatorGenerateDataManager.generateDeviceConditionExpr(wrapper, choose, "$", entitySubIds);
            }
            entityName = wrapper.getEntityName();
            iconUrl = wrapper.getIconUrl();
        }

        // A null choice returns before any store update or event, so the stored condition is left
        // as it was.
        if (mIsChooseNothing) {
            return;
        }

        // Fields are copied only onto an existing condition, but the store update and event run
        // even when it is null.
        if (null != mSceneCondition) {
            mSceneCondition.setEntityId(entityId);
            mSceneCondition.setExpr(expr);
            mSceneCondition.setEntityName(entityName);
            mSceneCondition.setEntitySubIds(entitySubIds);
            mSceneCondition.setEntityType(entityType);
            mSceneCondition.setExtraInfo(extraInfoBean);
            mSceneCondition.setExprDisplay(showValue);
            mSceneCondition.setIconUrl(iconUrl);
        }
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, mSceneCondition, mTempId);
        SceneEventSender.updateSceneCondition(mTempId);

    }

    /**
     * Rebuilds a device data-point condition. The data-point id, as a string, becomes the sub id,
     * the expression uses the "$dp" prefix, and the entity id comes from the device id given in
     * the intent.
     */
    public void editDevCondtion() {
        ConditionBeanWrapper wrapper = (ConditionBeanWrapper) mData;
        String entitySubIds = null;
        boolean mIsChooseNothing = true;
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        String showValue = "";
        String iconUrl = "";
        List<Object> expr = new ArrayList<>();
        Object choose = wrapper.getChooseKey();
        if (choose != null) {
            mIsChooseNothing = false;
            entitySubIds = String.valueOf(wrapper.getDpId());
            extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(wrapper, isPercent, isPercent1, choose, entitySubIds);
            // Raw-typed points show only their name, since no readable value is appended.
            showValue =
                    TextUtils.equals(wrapper.getType(), "raw") ? wrapper.getName() :
                            wrapper.getName() + ":" + OperatorGenerateDataManager.getChooseValue(wrapper, isPercent, isPercent1);
            expr = OperatorGenerateDataManager.generateDeviceConditionExpr(wrapper, choose, "$dp", entitySubIds);
            iconUrl = wrapper.getIconUrl();
        }

        if (mIsChooseNothing) {
            return;
        }

        if (null != mSceneCondition) {
            mSceneCondition.setIconUrl(iconUrl);
            mSceneCondition.setEntityId(mDevId);
            mSceneCondition.setExpr(expr);
            mSceneCondition.setEntitySubIds(entitySubIds);
            // Entity type 0 is stored as 1; any other type is kept.
            mSceneCondition.setEntityType(wrapper.getEntityType() == 0 ? 1 : wrapper.getEntityType());
            if (null != extraInfoBean) {
                mSceneCondition.setExtraInfo(extraInfoBean);
            }
            mSceneCondition.setExprDisplay(showValue);
        }
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, mSceneCondition, mTempId);
        SceneEventSender.updateSceneCondition(mTempId);
    }

    /**
     * Builds the executor map, display text, action display map and extra property from the
     * current choice, then writes them into mSceneTask and stores it under mSceneId and mTempId.
     */
    public void editTask() {
        Map<String, Object> map = new HashMap<>();
        String realShowValue = "";
        Map<String, List<String>> actionMap = new HashMap<>();

        // Existing extra properties are reused, so the generator can add to them rather than
        // replace them.
        Map<String, Object> extraProperty = mSceneTask.getExtraProperty();
        if (null == extraProperty) {
            extraProperty = new HashMap<>();
        }
        ActionBeanWrapper wrapper = mData;
        Object choose = wrapper.getChooseKey();
        if (choose != null) {
            map = OperatorGenerateDataManager.deviceMap(wrapper, choose);
            realShowValue = OperatorGenerateDataManager.deviceShowValue(mContext, wrapper, isPercent, isPercent1, isSecondToHour);
            actionMap = OperatorGenerateDataManager.deviceActionMap(mContext, wrapper, isPercent, isPercent1, isSecondToHour, isSecondToHour1);
            extraProperty = OperatorGenerateDataManager.generateDeviceInputTypeExtraProperty(wrapper, isPercent, isPercent1, isSecondToHour, isSecondToHour1, extraProperty);
        }
        // A null choice leaves the map empty, so nothing is saved; an empty map returned by
        // deviceMap has the same effect.
        if (map.isEmpty()) {
            return;
        }

        SceneDeviceTaskWapperBean bean = new SceneDeviceTaskWapperBean();
        bean.setDeviceTaskBean(getSceneDeviceTaskBean(realShowValue));
        // Group tasks parse the entity id as a long group id and replace the device title and icon
        // with the group's own when those are non-empty.
        if (TextUtils.equals(mSceneTask.getActionExecutor(), "deviceGroupDpIssue")) {
            String entityId = mSceneTask.getEntityId();
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(entityId));
            if (!TextUtils.isEmpty(groupBean.getName())) {
                bean.getDeviceTaskBean().setTitle(groupBean.getName());
            }
            if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                bean.getDeviceTaskBean().setIconUrl(groupBean.getIconUrl());
            }
        }
        bean.setTempId(mTempId);

        // The task is changed in place just before the store update, so the stored task and the
        // event both reflect the new choice.
        mSceneTask.setExtraProperty(extraProperty);
        mSceneTask.setExecutorProperty(map);
        mSceneTask.setActionDisplayNew(actionMap);

        bean.setTask(mSceneTask);
        SceneDataModelManager.getInstance().sceneTaskUpdate(mSceneId, mSceneTask, mTempId);
        SceneEventSender.updateSceneTask(mTempId);

    }

    /**
     * An unknown device id returns an empty bean with no title or status. Otherwise an offline
     * status is set: BLE mesh devices are checked through the mesh utility, others through
     * getIsOnline.
     */
    protected SceneDeviceTaskBean getSceneDeviceTaskBean(String subTitleForTaskList) {
        SceneDeviceTaskBean taskBean = new SceneDeviceTaskBean();
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (dev != null) {
            taskBean.setDevId(mDevId);
            taskBean.setTitle(dev.getName());
            taskBean.setSubTitle(subTitleForTaskList);
            taskBean.setIconUrl(dev.getIconUrl());
            if (dev.isBleMesh()) {
                if (!MeshDeviceStatusUtil.isMeshDevWifiOnline(dev)) {
                    taskBean.setStatus(mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                }
            } else {
                if (!dev.getIsOnline()) {
                    taskBean.setStatus(mContext.getString(R.string.ty_smart_scene_device_offline));
                }
            }
        }
        return taskBean;
    }

    public void gotoSelectLocation() {

    }

    public boolean isValueType() {
        return mIsValueType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the map location route in family mode with request code 10002, so the result returns
     * to the activity under that code.
     */
    public void setFamilyPosition() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "map_location_setting", bundle, 10002));
    }

    /**
     * Asks for coarse location with request code 1 and the localized reason text, and returns
     * whatever the permission utility reports.
     */
    public boolean requestPositionPermission() {
        return CheckPermissionUtils.requestPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION", 1, mContext.getString(R.string.location_permission));

    }

}
