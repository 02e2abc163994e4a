/*
 * Turns the face, group and stranger entries a user picks for a face-detection device into scene
 * conditions and stores them in the shared scene cache. The constructor reads the device id, scene
 * id and any existing conditions, as a JSON array, from the hosting Activity's intent, so the
 * context must be an Activity. loadFaceDetectData asks the model for the face list. The model
 * holds the base presenter's handler, and handleMessage passes a message-4369 Result on to the
 * view. saveFaceConditions splits the chosen beans by type and builds at most one condition per
 * kind. It then stores them and posts two events.
 */
package unnamed;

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
import com.tuya.smart.scene.condition.model.IFaceDetectModel;
import com.tuya.smart.scene.condition.view.IFaceDetectView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class FaceDetectPresenter extends BasePresenter {

    public Context context;

    public IFaceDetectView view;

    public IFaceDetectModel model;

    public List<SceneCondition> conditions;

    public String devId;

    public String sceneId;
    public FaceDetectPresenter(Context context,IFaceDetectView iFaceDetectView) {
        this.context = context;
        this.view = iFaceDetectView;
        // The model is given the base presenter's handler; messages to that handler are handled in
        // handleMessage below.
        model = new FaceDetectModel(this.context,super.mHandler);
        devId = ((Activity) context).getIntent().getStringExtra("devId");
        String conditions = ((Activity) context).getIntent().getStringExtra("extra_condtions_data");
        sceneId = ((Activity) context).getIntent().getStringExtra("extra_scene_id");
        // Holds the parsed extra_condtions_data array; handleMessage uses it to choose which
        // showFaceGroups overload to call.
        this.conditions = JSONObject.parseArray(conditions, SceneCondition.class);
    }

    public void loadFaceDetectData() {
        model.getFaceList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 4369:
                Result result = (Result) msg.obj;
                // When existing conditions are present, the view gets them along with the groups;
                // a null or empty list uses the one-argument overload.
                if (conditions != null && conditions.size() != 0){
                    view.showFaceGroups((ArrayList<FacePersonGroupBean>) result.obj,this.conditions);
                }else {
                    view.showFaceGroups((ArrayList<FacePersonGroupBean>) result.obj);
                }
                break;
        }
        // Every message, handled here or not, is also passed to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        ((FaceDetectModel) model).onDestroy();
        super.onDestroy();
    }

    /**
     * Beans with type "STRANGER" or "GROUP" go to their own lists, and every other type counts as
     * a single face. Each non-empty list becomes one SceneCondition with entity type 9 on devId.
     * When nothing was chosen, devId goes to setConditionValue instead of addConditions.
     */
    public void saveFaceConditions(List<FacePersonGroupBean> beans) {
        List<FacePersonGroupBean> faceconditions = new ArrayList<>();
        List<FacePersonGroupBean> groupconditions = new ArrayList<>();
        List<FacePersonGroupBean> strangeconditions = new ArrayList<>();
        List<SceneCondition> conditionList = new ArrayList<>();
        SceneCondition faceConditions = null;
        SceneCondition groupConditions = null;
        SceneCondition strangerConditions = null;
        for (FacePersonGroupBean bean : beans){
            if (bean.getType().equals("STRANGER")){
                strangeconditions.add(bean);
                continue;
            }

            if (bean.getType().equals("GROUP")){
                groupconditions.add(bean);
                continue;
            }
            faceconditions.add(bean);
        }

        // Only one stranger condition is built, however many stranger beans were picked, and its
        // entity name comes from the first of them. Its expression is the single clause ["$bknow",
        // "==", false], and its sub-id string is just "bknow".
        if (strangeconditions.size() > 0){
            //陌生人
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            List<Object> andExprList = new ArrayList<>();
            StringBuilder strangerId = new StringBuilder();
            List<Object> strangeExpr = new ArrayList<>();
            strangeExpr.add("$bknow");
            strangeExpr.add("==");
            strangeExpr.add(false);
            andExprList.add(strangeExpr);
            strangerId.append("bknow");
            strangerConditions = new SceneCondition();
            ConditionExtraInfoBean strangerFaceExtra = new ConditionExtraInfoBean();
            strangerFaceExtra.setMembers(context.getString(R.string.scene_stranger));
            strangerConditions.setExtraInfo(strangerFaceExtra);
            strangerConditions.setExpr(andExprList);
            strangerConditions.setEntityType(9);
            strangerConditions.setExprDisplay(deviceBean.getName() + ":" + context.getString(R.string.scene_face_detect));
            strangerConditions.setEntityName(strangeconditions.get(0).getName());
            strangerConditions.setEntityId(devId);
            strangerConditions.setEntitySubIds(strangerId.toString());
        }

        // The AND list holds ["$bknow","==",true] and ["$faceId","inRange",ids]. Example: beans
        // with ids a and b give "a,b,", and the substring drops the trailing comma to leave "a,b".
        // Members and entity name are joined from the names the same way. The branch only runs
        // with at least one bean, so the substring never sees an empty builder.
        if (faceconditions.size() > 0){
            //人脸
            faceConditions = new SceneCondition();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            List<Object> andExprList = new ArrayList<>();
            StringBuilder names = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            List<Object> trueExpr = new ArrayList<>();
            trueExpr.add("$bknow");
            trueExpr.add("==");
            trueExpr.add(true);
            List<String> inExpr = new ArrayList<>();
            inExpr.add("$faceId");
            inExpr.add("inRange");
            StringBuilder faceNames = new StringBuilder();
            for (FacePersonGroupBean bean : faceconditions){
                ids.append(bean.getId()).append(",");
                faceNames.append(bean.getName()).append(",");
            }
            inExpr.add(ids.substring(0,ids.length() - 1));
            andExprList.add(trueExpr);
            andExprList.add(inExpr);
            names.append("bknow").append(",").append("faceId");
            ConditionExtraInfoBean faceExtra = new ConditionExtraInfoBean();
            faceExtra.setMembers(faceNames.substring(0,faceNames.length() - 1));
            faceConditions.setExtraInfo(faceExtra);
            faceConditions.setExpr(andExprList);
            faceConditions.setEntityType(9);
            faceConditions.setExprDisplay(deviceBean.getName() + ":" + context.getString(R.string.scene_face_detect));
            faceConditions.setEntityName(faceNames.substring(0,faceNames.length() - 1));
            faceConditions.setEntityId(devId);
            faceConditions.setEntitySubIds(names.toString());

        }


        // Built like the face condition, but the range key is "$goupId" and the sub-ids read
        // "bknow,goupId".
        if (groupconditions.size() > 0){
            //分组
            groupConditions = new SceneCondition();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            List<Object> andExprList = new ArrayList<>();
            StringBuilder names = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            List<Object> trueExpr = new ArrayList<>();
            trueExpr.add("$bknow");
            trueExpr.add("==");
            trueExpr.add(true);
            List<String> inExpr = new ArrayList<>();
            inExpr.add("$goupId");
            inExpr.add("inRange");
            StringBuilder groupNames = new StringBuilder();
            for (FacePersonGroupBean bean : groupconditions){
                ids.append(bean.getId()).append(",");
                groupNames.append(bean.getName()).append(",");
            }
            inExpr.add(ids.substring(0,ids.length() - 1));
            andExprList.add(trueExpr);
            andExprList.add(inExpr);
            names.append("bknow").append(",").append("goupId");
            ConditionExtraInfoBean groupExtra = new ConditionExtraInfoBean();
            groupExtra.setMembers(groupNames.substring(0,groupNames.length() - 1));
            groupConditions.setExtraInfo(groupExtra);
            groupConditions.setExpr(andExprList);
            groupConditions.setEntityType(9);
            groupConditions.setExprDisplay(deviceBean.getName() + ":" + context.getString(R.string.scene_face_detect));
            groupConditions.setEntityName(groupNames.substring(0,groupNames.length() - 1));
            groupConditions.setEntityId(devId);
            groupConditions.setEntitySubIds(names.toString());

        }
        // The list order is fixed as face, group, stranger, whatever order the beans came in.
        if (faceConditions !=  null)conditionList.add(faceConditions);
        if (groupConditions !=  null)conditionList.add(groupConditions);
        if (strangerConditions !=  null)conditionList.add(strangerConditions);


        // Both branches post the same two events, code -1 and then the default event, only after
        // the cache call has returned.
        if (conditionList.isEmpty()){
            SceneCacheHelper.getInstance().setConditionValue(sceneId,devId);
            SceneEvents.postCodeEvent(-1);
            SceneEvents.postDefaultEvent();
        }else {
            // Entity type 9 is passed here too, matching the type set on each built condition.
            SceneCacheHelper.getInstance().addConditions(sceneId,conditionList,9);
            SceneEvents.postCodeEvent(-1);
            SceneEvents.postDefaultEvent();
        }

    }

}
