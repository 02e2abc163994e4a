/*
 * Turns a selection of faces, groups and strangers on a face detection device into scene
 * conditions. The constructor reads the device id, the scene id and a JSON array of existing
 * conditions from the Activity intent. getFaceList asks the model for candidates, and on success
 * handleMessage passes them to the view, together with the existing conditions when there are any.
 * saveSelectedFace sorts the chosen beans by type and builds at most one condition per category.
 * It then replaces the device's conditions in the scene with the result, or deletes them when
 * nothing is selected, and posts refresh and close events.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.model.FaceDetectModel;
import com.tuya.smart.scene.condition.model.IFaceDetectModel;
import com.tuya.smart.scene.condition.view.IFaceDetectView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class FaceDetectPresenter extends BasePresenter {
    public static final int WHAT_FACE_DETECT_LIST_SUC = 0x1111;
    public static final int WHAT_FACE_DETECT_LIST_FAIL = 0x1112;
    /**
     * These names are the fields used in expressions as "$" plus the name, and they are also
     * joined into the entity sub id string, for example "bknow,faceId".
     */
    public static final String BKNOW="bknow";
    public static final String GOUPID="goupId";
    public static final String FACEID="faceId";
    private IFaceDetectView mView;
    private Context mContext;

    protected String mSceneId;
    private IFaceDetectModel mModel;
    private String mDevId;
    /**
     * Parsed from the intent's JSON array. getChooseConditons returns it unchanged, and it also
     * decides which updateDataList overload the view receives.
     */
    private List<SceneCondition> mConditions;

    public FaceDetectPresenter(Context context, IFaceDetectView view) {
        mContext = context;
        mView = view;
        mModel = new FaceDetectModel(context, mHandler);
        mDevId = ((Activity) mContext).getIntent().getStringExtra("devId");
        String taskData = ((Activity) mContext).getIntent().getStringExtra("extra_condtions_data");
        mSceneId = ((Activity) mContext).getIntent().getStringExtra("extra_scene_id");
        mConditions = JSONObject.parseArray(taskData, SceneCondition.class);
    }


    public void getFaceList() {
        mModel.getFaceList();
    }

    public List<SceneCondition> getChooseConditons() {
        return mConditions;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_FACE_DETECT_LIST_SUC:
                Result result = (Result) msg.obj;
                // With no stored conditions the view gets only the list; otherwise it also gets
                // the conditions so earlier choices can be marked.
                if (null == mConditions || mConditions.size() == 0) {
                    mView.updateDataList((ArrayList<FacePersonGroupBean>) result.obj);
                } else {
                    mView.updateDataList((ArrayList<FacePersonGroupBean>) result.obj, mConditions);
                }

                break;
            // A failed load does nothing here beyond the base handler call below.
            case WHAT_FACE_DETECT_LIST_FAIL:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        ((FaceDetectModel) mModel).onDestroy();
        super.onDestroy();
    }


    public void saveSelectedFace(List<FacePersonGroupBean> facePersonGroupBeans) {
        List<FacePersonGroupBean> person = new ArrayList<>();
        List<FacePersonGroupBean> groups = new ArrayList<>();
        List<FacePersonGroupBean> stranger =new ArrayList<>();

        List<SceneCondition> conditions = new ArrayList<>();

        // "STRANGER" and "GROUP" are matched exactly; every other type value is treated as a
        // person.
        for (FacePersonGroupBean faceBean : facePersonGroupBeans) {
            if (faceBean.getType().equals("STRANGER")) {
                stranger.add(faceBean);
            }else if (faceBean.getType().equals("GROUP")) {
                groups.add(faceBean);
            }else {
                person.add(faceBean);
            }
        }
        SceneCondition sceneCondition_stranger=null;
        SceneCondition sceneCondition_person = null;
        SceneCondition sceneCondition_group =null;
        // Strangers yield a single clause, bknow == false. Only the first stranger's name becomes
        // the entity name, and the extra info shows the localized stranger label, so several
        // stranger beans still give one condition.
        if (stranger.size() > 0) {
            sceneCondition_stranger = new SceneCondition();
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            List<Object> expr = new ArrayList<>();
            List<Object> know = new ArrayList<>();
            StringBuilder subIds = new StringBuilder();
            know.add("$" + BKNOW);
            know.add("==");
            know.add(false);
            expr.add(know);
            subIds.append(BKNOW);
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            extraInfoBean.setMembers(mContext.getString(R.string.scene_stranger));
            sceneCondition_stranger.setExtraInfo(extraInfoBean);
            sceneCondition_stranger.setExpr(expr);
            sceneCondition_stranger.setEntityType(9);
            sceneCondition_stranger.setExprDisplay(dev.getName() + ":" + mContext.getString(R.string.scene_face_detect));
            sceneCondition_stranger.setEntityName(stranger.get(0).getName());
            sceneCondition_stranger.setEntityId(mDevId);
            sceneCondition_stranger.setEntitySubIds(subIds.toString());
        }
        // Persons yield two clauses: bknow == true, and faceId inRange of the comma-joined ids.
        // For example, ids 7 and 9 give [["$bknow","==",true],["$faceId","inRange","7,9"]] with
        // sub ids "bknow,faceId".
        if (person.size() > 0) {
            sceneCondition_person = new SceneCondition();
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            List<Object> expr = new ArrayList<>();
            StringBuilder subIds = new StringBuilder();
            StringBuilder personIds = new StringBuilder();
            List<Object> know = new ArrayList<>();
            know.add("$" + BKNOW);
            know.add("==");
            know.add(true);
            List<Object> faceId = new ArrayList<>();
            faceId.add("$" + FACEID);
            faceId.add("inRange");
            StringBuilder entityName =new StringBuilder();
            for (FacePersonGroupBean bean : person) {
                personIds.append(bean.getId()).append(",");
                entityName.append(bean.getName()).append(",");
            }
            // substring drops the trailing comma; inside this branch the list is non-empty, so the
            // builder is never empty.
            faceId.add(personIds.substring(0, personIds.length() - 1));
            expr.add(know);
            expr.add(faceId);
            subIds.append(BKNOW).append(",").append(FACEID);
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            extraInfoBean.setMembers(entityName.substring(0,entityName.length()-1));
            sceneCondition_person.setExtraInfo(extraInfoBean);
            sceneCondition_person.setExpr(expr);
            sceneCondition_person.setEntityType(9);
            sceneCondition_person.setExprDisplay(dev.getName() + ":" + mContext.getString(R.string.scene_face_detect));
            sceneCondition_person.setEntityName(entityName.substring(0,entityName.length()-1));
            sceneCondition_person.setEntityId(mDevId);
            sceneCondition_person.setEntitySubIds(subIds.toString());
        }

        // Groups mirror the person condition but test the goupId field, so group ids and person
        // ids always land in separate conditions.
        if (groups.size()>0) {
            sceneCondition_group = new SceneCondition();
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            List<Object> expr = new ArrayList<>();
            StringBuilder subIds = new StringBuilder();
            StringBuilder groupIds = new StringBuilder();
            List<Object> know = new ArrayList<>();
            know.add("$" + BKNOW);
            know.add("==");
            know.add(true);
            List<Object> faceId = new ArrayList<>();
            faceId.add("$" + GOUPID);
            faceId.add("inRange");
            StringBuilder entityName =new StringBuilder();
            for (FacePersonGroupBean bean : groups) {
                groupIds.append(bean.getId()).append(",");
                entityName.append(bean.getName()).append(",");
            }
            faceId.add(groupIds.substring(0, groupIds.length() - 1));
            expr.add(know);
            expr.add(faceId);
            subIds.append(BKNOW).append(",").append(GOUPID);
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            extraInfoBean.setMembers(entityName.substring(0,entityName.length()-1));
            sceneCondition_group.setExtraInfo(extraInfoBean);
            sceneCondition_group.setExpr(expr);
            sceneCondition_group.setEntityType(9);
            sceneCondition_group.setExprDisplay(dev.getName() + ":" + mContext.getString(R.string.scene_face_detect));
            sceneCondition_group.setEntityName(entityName.substring(0,entityName.length()-1));
            sceneCondition_group.setEntityId(mDevId);
            sceneCondition_group.setEntitySubIds(subIds.toString());
        }

        // The saved list is ordered person, group, stranger, whatever the order of the input.
        if (null!=sceneCondition_person)
            conditions.add(sceneCondition_person);
        if (null!=sceneCondition_group)
            conditions.add(sceneCondition_group);
        if (null!=sceneCondition_stranger)
            conditions.add(sceneCondition_stranger);

        // An empty selection removes this device's conditions from the scene instead of saving an
        // empty list.
        if (conditions.isEmpty()) {
            SceneDataModelManager.getInstance().multiConditionDelete(mSceneId, mDevId);
            SceneEventSender.updateSceneCondition(-1);
            SceneEventSender.closeBeforeActivity();
        }else {
            // The whole per-device set is written with entity type 9, the same value set on each
            // condition above.
            SceneDataModelManager.getInstance().multiConditionUpdate(mSceneId, conditions, 9);
            SceneEventSender.updateSceneCondition(-1);
            SceneEventSender.closeBeforeActivity();
        }
    }
}
