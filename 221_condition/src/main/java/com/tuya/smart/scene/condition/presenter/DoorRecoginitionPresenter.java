/*
 * Edits a scene condition that fires when a door lock recognises chosen household members. The
 * constructor reads the device id, the scene id, and any existing condition with its index from
 * the launching Activity's intent. getMembers asks the model for the member list, and the answer
 * returns through handleMessage, either to the view or as a toast. getChooseMembers parses the
 * stored condition back into member ids so they can be pre-selected. saveMembers rebuilds the
 * expression from the user's choice, writes it to the scene data manager at mIndex, and posts
 * events to refresh and to close the earlier screen.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.model.DoorRecoginitionModel;
import com.tuya.smart.scene.condition.view.IDoorRecoginitionView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DoorRecoginitionPresenter extends BasePresenter {
    public static final int WHAT_MEMBERS_SUC = 5;
    public static final int WHAT_MEMBERS_FAIL = 6;
    private IDoorRecoginitionView mView;
    private Activity mContext;
    private final DoorRecoginitionModel mModel;
    private final String mDevId;
    private String mSceneId;
    private SceneCondition mCondition;
    /**
     * Stays -1 when no condition string was passed, and that value is what the data manager
     * receives for a new condition. Otherwise it comes from the intent's temp id extra.
     */
    private int mIndex = -1;

    public DoorRecoginitionPresenter(Context context, IDoorRecoginitionView view) {
        // The cast requires the context to be an Activity, because every value below is read from
        // its launching intent.
        mContext = (Activity) context;
        mView = view;
        // The model posts its results to the inherited mHandler, so they arrive in handleMessage
        // on this presenter.
        mModel = new DoorRecoginitionModel(context, mHandler);
        mDevId = mContext.getIntent().getStringExtra("devId");
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        String conditionString = mContext.getIntent().getStringExtra("extra_condtion_data");
        if (!TextUtils.isEmpty(conditionString)) {
            // The index and the parsed condition are read only together, so an existing condition
            // always comes with the index it is updated at.
            mIndex = mContext.getIntent().getIntExtra("extra_condition_temp_id", -1);
            mCondition = JSONObject.parseObject(conditionString, SceneCondition.class);
        }
    }


    public void getMembers() {
        mModel.getMembers();
    }

    /**
     * Reverses the expression built in saveMembers. The first clause must be a three-element list
     * whose third item is a comma-joined id string; for example, "12,34" yields [12, 34]. Any
     * other shape, or no condition at all, gives an empty list.
     */
    public List<Long> getChooseMembers() {
        List<Long> indexs = new ArrayList<>();
        if (null != mCondition) {
            List<Object> expr = mCondition.getExpr();
            if (null != expr && !expr.isEmpty()) {
                List<Object> o =
                        (List<Object>) expr.get(0);
                if (null != o && o.size() == 3) {
                    String memberIds = (String) o.get(2);
                    String[] split = memberIds.split(",");
                    if (null != split && split.length > 0) {
                        for (String s : split) {
                            indexs.add(Long.valueOf(s));
                        }
                    }
                }
            }
        }
        return indexs;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_MEMBERS_SUC:
                Result result = (Result) msg.obj;
                // result.obj is cast to the member list and handed to the view. A failure instead
                // shows the model's error text as a short toast.
                mView.updateData((List<MemberBean>) result.obj);
                break;
            case WHAT_MEMBERS_FAIL:
                result = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result.error);
                break;
        }
        // Both cases fall through to the base handler, so it still sees every message.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base presenter is torn down first, then the model runs its own cleanup.
        mModel.onDestroy();
    }


    public void saveMembers(List<MemberBean> chooseBeans) {
        // The sub id is used only when a new condition is built below.
        String entitySubId = mContext.getIntent()
            .getStringExtra("entitySubId");
        if (null==chooseBeans || chooseBeans.size()==0) {//成员列表没有时，取消选中为删除condition
            // The condition is deleted by mIndex, which is -1 when the screen started without a
            // condition.
            SceneDataModelManager.getInstance().sceneCondtionDelete(mSceneId,  mIndex);
            SceneEventSender.updateSceneCondition(-1);
            SceneEventSender.closeBeforeActivity();
            return;
        }

        // A new condition also gets entity type 11, the device id, and a display string made of a
        // localized label plus the device name. An existing one keeps those fields; only its
        // expression, extra info and entity name are replaced.
        if (mCondition == null) {
            mCondition = new SceneCondition(); //拼接condition
            mCondition.setEntitySubIds(entitySubId);
            StringBuilder memberIds = new StringBuilder();
            StringBuilder memberNames = new StringBuilder();
            for (MemberBean b : chooseBeans) {
                // Each id and nickname is followed by a comma, and the trailing comma is cut by
                // substring below. The list is non-empty here, so each builder holds at least one
                // comma. For example, members 12 and 34 give "12,34".
                memberIds.append(b.getMemberId() + ",");
                memberNames.append(b.getNickName() + ",");

            }
            DeviceBean deviceBean =
                    TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            List<Object> expr = new ArrayList<>();
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            List<Object> doors_recognizition = new ArrayList<>();
            List<String> doors = new ArrayList<>();
            doors.add("$devId");
            doors.add("lockRecognition");
            doors.add("$allData");
            // The clause has the form [["$devId","lockRecognition","$allData"], "inRange", ids],
            // which is the three-element shape getChooseMembers reads back.
            doors_recognizition.add(doors);
            doors_recognizition.add("inRange");
            doors_recognizition.add(memberIds.substring(0, memberIds.length() - 1));
            expr.add(doors_recognizition);
            extraInfoBean.setMembers(memberNames.substring(0, memberNames.length() - 1));
            mCondition.setExtraInfo(extraInfoBean);
            mCondition.setExpr(expr);
            mCondition.setEntityType(11);
            mCondition.setEntityName(memberNames.substring(0, memberNames.length() - 1));
            mCondition.setEntityId(mDevId);
            mCondition.setExprDisplay(mContext.getString(R.string.ty_scene_member_back_home) + ":" + deviceBean.getName());
        } else { //更新condition
            StringBuilder memberIds = new StringBuilder();
            StringBuilder memberNames = new StringBuilder();
            for (MemberBean b : chooseBeans) {
                memberIds.append(b.getMemberId() + ",");
                memberNames.append(b.getNickName() + ",");

            }
            List<Object> expr = new ArrayList<>();
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            List<Object> doors_recognizition = new ArrayList<>();
            List<String> doors = new ArrayList<>();
            doors.add("$devId");
            doors.add("lockRecognition");
            doors.add("$allData");
            doors_recognizition.add(doors);
            doors_recognizition.add("inRange");
            doors_recognizition.add(memberIds.substring(0, memberIds.length() - 1));
            expr.add(doors_recognizition);
            extraInfoBean.setMembers(memberNames.substring(0, memberNames.length() - 1));
            mCondition.setExtraInfo(extraInfoBean);
            mCondition.setExpr(expr);
            mCondition.setEntityName(memberNames.substring(0, memberNames.length() - 1));
        }
        // Both branches end here: the condition is stored at mIndex, listeners get an update
        // event, and the earlier Activity is told to close.
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, mCondition, mIndex);
        SceneEventSender.updateSceneCondition(-1);
        SceneEventSender.closeBeforeActivity();
    }
}
