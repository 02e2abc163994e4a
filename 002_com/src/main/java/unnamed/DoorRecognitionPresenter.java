/*
 * Edits a scene condition that fires when a lock recognizes chosen members. The constructor reads
 * the device id, scene id and any existing condition from the launching Activity's intent.
 * getMemberIds reads the member ids back out of that condition as longs, and applyMembers writes a
 * new member list into it and stores it in the scene cache. The model posts its results to
 * mHandler, and handleMessage forwards them to the view.
 */
package unnamed;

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
import com.tuya.smart.scene.condition.view.IDoorRecoginitionView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DoorRecognitionPresenter extends BasePresenter {

    public final MemberListModel model;
    public IDoorRecoginitionView view;
    public final String devId;
    public String sceneId;
    /**
     * Key, together with sceneId, under which the condition is added to or removed from
     * SceneCacheHelper; it stays -1 unless the intent carried existing condition data.
     */
    public int conditionTempId = -1;

    /**
     * Condition being edited: parsed from the intent when editing, otherwise null until
     * applyMembers builds one.
     */
    public SceneCondition validateCondition;

    public Activity activity;

    public DoorRecognitionPresenter(Context context, IDoorRecoginitionView iFlashView) {
        activity = (Activity) context;
        this.view = iFlashView;
        // The model is handed mHandler, so its results come back as messages to handleMessage.
        model = new MemberListModel(context, mHandler);
        devId = activity.getIntent().getStringExtra("devId");
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        String conditionData = activity.getIntent().getStringExtra("extra_condtion_data");
        // The temp id is read only when condition data exists, so a new condition keeps -1.
        if (!TextUtils.isEmpty(conditionData)) {
            conditionTempId = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);
            validateCondition = JSONObject.parseObject(conditionData, SceneCondition.class);
        }
    }

    /**
     * Only delegates to model.refresh(); nothing is hidden here directly.
     */
    public void hideLoading() {
        model.refresh();
    }

    /**
     * Reads the ids from the first expr entry, which must be [subRules, operator, "id1,id2"]; for
     * example, a third element of "12,34" yields [12, 34]. A missing condition, an empty expr or
     * an entry without exactly three elements returns an empty list.
     */
    public List<Long> getMemberIds() {
        List<Long> ids = new ArrayList<>();

        if (validateCondition == null) {
            return ids;
        }
        List andConditions = validateCondition.getExpr();
        if (andConditions == null || andConditions.isEmpty()) {
            return ids;
        }
        List orConditions = (List) andConditions.get(0);
        if (orConditions == null || orConditions.size() != 3) {
            return ids;
        }
        // Each comma-separated piece must parse as a long, or Long.valueOf throws
        // NumberFormatException; a third element that is not a String fails the cast.
        String[] memberIds = ((String) orConditions.get(2)).split(",");
        if (memberIds == null || memberIds.length <= 0) {
            return ids;
        }
        for (String memberId : memberIds) {
            ids.add(Long.valueOf(memberId));
        }

        return ids;

    }

    @Override
    public boolean handleMessage(Message msg) {

        // Message 5 carries a Result whose obj is the member list for the view, and 6 carries a
        // Result whose error text is toasted; every code still reaches the base handler.
        switch (msg.what) {
            case 5: {
                Result result = (Result) msg.obj;
                view.showMemberList((List) result.obj);
            }
            break;
            case 6: {
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(activity, result.error);
            }
        }

        return super.handleMessage(msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();

    }

    /**
     * Saves the chosen members into the condition, then posts the result-ok and default scene
     * events. A null or empty list removes the condition from the cache instead of saving an empty
     * one.
     */
    public void applyMembers(List<MemberBean> memberBeans) {
        String entitySubId = activity.getIntent().getStringExtra("entitySubId");

        if (null == memberBeans || memberBeans.size() == 0) {
            SceneCacheHelper.getInstance().removeCondition(sceneId, conditionTempId);
            SceneEvents.postCodeEvent(Activity.RESULT_OK);
            SceneEvents.postDefaultEvent();
            return;
        }
        // A new condition also gets its fixed identity: the entity sub id from the intent, entity
        // type 11, the device id and a display text. An existing one keeps those, and only its
        // expr, extra info and entity name are replaced.
        if (validateCondition == null) {
            validateCondition = new SceneCondition();
            validateCondition.setEntitySubIds(entitySubId);
            StringBuilder ids = new StringBuilder();
            StringBuilder nameList = new StringBuilder();
            for (MemberBean memberBean : memberBeans) {
                // Ids and names are joined with a trailing comma that the substring calls below
                // strip; the list is non-empty here, so length - 1 never goes negative. Example:
                // members 7 (A) and 9 (B) give "7,9" and "A,B".
                ids.append(memberBean.getMemberId() + ",");
                nameList.append(memberBean.getNickName() + ",");
            }
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            //拼一个expr
            List expr = new ArrayList();
            ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
            List orRuls = new ArrayList();
            List subRules = new ArrayList();

            subRules.add("$devId"); //devId 固定
            subRules.add("lockRecognition");
            subRules.add("$allData"); // data 固定
            // For that example, expr becomes [[["$devId","lockRecognition","$allData"], "inRange",
            // "7,9"]], the shape getMemberIds parses.
            orRuls.add(subRules);
            orRuls.add("inRange"); //固定
            orRuls.add(ids.substring(0, ids.length() - 1));
            expr.add(orRuls);

            conditionExtraInfoBean.setMembers(nameList.substring(0, nameList.length() - 1));
            validateCondition.setExtraInfo(conditionExtraInfoBean);
            validateCondition.setExpr(expr);
            validateCondition.setEntityType(11);
            validateCondition.setEntityName(nameList.substring(0, nameList.length() - 1));
            validateCondition.setEntityId(devId);
            validateCondition.setExprDisplay(activity.getString(R.string.ty_scene_member_back_home) + ":" + deviceBean.getName());
        } else {
            StringBuilder ids = new StringBuilder();
            StringBuilder nameList = new StringBuilder();
            for (MemberBean memberBean : memberBeans) {
                ids.append(memberBean.getMemberId() + ",");
                nameList.append(memberBean.getNickName() + ",");
            }
            //拼一个expr
            List expr = new ArrayList();
            ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
            List orRuls = new ArrayList();
            List subRules = new ArrayList();
            subRules.add("$devId"); //devId 固定
            subRules.add("lockRecognition");
            subRules.add("$allData"); // data 固定
            orRuls.add(subRules);

            orRuls.add("inRange"); //固定
            orRuls.add(ids.substring(0, ids.length() - 1));
            expr.add(orRuls);

            conditionExtraInfoBean.setMembers(nameList.substring(0, nameList.length() - 1));
            validateCondition.setExtraInfo(conditionExtraInfoBean);
            validateCondition.setExpr(expr);
            validateCondition.setEntityName(nameList.substring(0, nameList.length() - 1));

        }

        // Both branches end by storing the condition under sceneId and conditionTempId, then post
        // the same two events as the removal path.
        SceneCacheHelper.getInstance().addCondition(sceneId, validateCondition, conditionTempId);
        SceneEvents.postCodeEvent(Activity.RESULT_OK);
        SceneEvents.postDefaultEvent();
    }
}
