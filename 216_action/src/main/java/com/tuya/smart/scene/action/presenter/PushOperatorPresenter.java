/*
 * Backs a screen where the user picks how a scene notifies them: app push, phone voice call or
 * SMS. The constructor reads the scene id from the intent and scans the scene being edited for
 * existing phone and SMS actions and their stored expiry text. Model requests post their results
 * to the shared handler, where handleMessage caches remaining-count beans and third-party URLs and
 * builds the choice list shown by the view. saveOperators turns the chosen entries into SceneTask
 * objects and hands them to the scene data manager or to a route service, then leaves the
 * activity.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.PushOperatorModel;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.api.AbsSceneRouteService;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.ThirdPartInfoBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.event.PhoneBuyResultEvent;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing PhoneBuyResultEvent lets a finished purchase trigger onEvent, which refreshes both
 * remaining counts.
 */
public class PushOperatorPresenter extends BasePresenter implements PhoneBuyResultEvent {
    /**
     * Message codes that the model posts to mHandler and handleMessage switches on; codes with no
     * case only reach the base handler.
     */
    public static final int GET_PUSH_OPERATOR_SUC = 5001;

    public static final int WHAT_OPERATOR_TIMER_COUNT_SUC = 5002;
    public static final int WHAT_OPERATOR_TIMER_COUNT_FAIL = 5003;
    public static final int WHAT_THIRD_PART_INFO = 5004;
    public static final int WHAT_CALL_THIRD_PART_URL = 5005;

    public static final int WHAT_VOICE_USER_SUC = 5006;
    public static final int WHAT_VOICE_USER_FAIL = 5007;

    public static final int WHAT_SMS_THIRD_PART_URL = 5008;
    public static final int WHAT_OPERATOR_SMS_TIMER_COUNT_SUC = 5009;
    public static final int WHAT_OPERATOR_SMS_TIMER_COUNT_FAIL = 5010;

    public static final int WHAT_SMS_USER_SUC = 5011;
    public static final int WHAT_SMS_USER_FAIL = 5012;

    /**
     * The constructor casts the given context to Activity, so passing any other Context throws
     * ClassCastException.
     */
    private Activity mContext;
    private IPushOperatorView mView;
    private PushOperatorModel mModel;
    /**
     * Both URLs stay empty until handleMessage receives a non-empty result whose text is not
     * "null".
     */
    private String mUrl = "";
    private String mSmsUrl = "";
    /**
     * Expiry text copied from the edited scene's existing actions; it stays empty when no matching
     * action carries it.
     */
    private String phoneSerivceError = "";
    private String smsSerivceError = "";
    /**
     * Latest remaining-count results; each stays null until its response is handled.
     */
    private MobileTimesCountBean  mTimesCountBean;
    private MobileTimesCountBean mSmsTimesCountBean;

    private String mSceneId;
    /**
     * True when the scene being edited already holds a voice-call or SMS action.
     */
    private boolean isChoosePhone;
    private boolean isChooseSms;

    public PushOperatorPresenter(Context context, IPushOperatorView view) {
        mContext = (Activity) context;
        mView = view;
        // The model gets the handler inherited from BasePresenter, so every result comes back
        // through handleMessage on that handler.
        mModel = new PushOperatorModel(context, mHandler);
        initData();

    }

    private void initData() {
        // A missing extra leaves mSceneId null, and getVoiceUser and getSmsUser then send no
        // request.
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        SmartSceneBean curEditSmartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (null != curEditSmartSceneBean &&
                null != curEditSmartSceneBean.getActions() &&
                !curEditSmartSceneBean.getActions().isEmpty()) {
            for (SceneTask task:curEditSmartSceneBean.getActions()){
                if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")){
                    isChoosePhone = true;
                }
                if (TextUtils.equals(task.getActionExecutor(), "smsSend")){
                    isChooseSms = true;
                }

                // The choice flags are set before this skip, so a task without a display map still
                // marks its channel as chosen.
                if (null == task.getActionDisplayNew()
                        || task.getActionDisplayNew().isEmpty()
                ){
                    continue;
                }

                if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                    // Phone tasks keep their text under "voice_package_has_expired" and SMS tasks
                    // under "package_has_expired", the same keys phoneNotice and noteNotice write.
                    // Only the first list entry is kept, and a later task of the same kind
                    // overwrites it.
                    List<String> package_has_expired = (List<String>) task.getActionDisplayNew().get("voice_package_has_expired");
                    if (null != package_has_expired){
                        phoneSerivceError = package_has_expired.get(0);
                    }
                }else if (TextUtils.equals(task.getActionExecutor(), "smsSend")){
                    List<String> voice_package_has_expired = (List<String>) task.getActionDisplayNew().get("package_has_expired");
                    if (null != voice_package_has_expired){
                        smsSerivceError = voice_package_has_expired.get(0);
                    }
                }
            }
        }
    }

    public boolean isChoosePhone(){
        return isChoosePhone;
    }
    public boolean isChooseSms(){
        return isChooseSms;
    }


    /**
     * Fires three independent requests; their results arrive later as handler messages, not in a
     * fixed order.
     */
    public void getOperatorList() {
        getMobileTimesCount();
        getNoteTimesCount();
        mModel.getPhoneBuyServiceInfo();
    }

    public void getMobileTimesCount() {
        mModel.getMobileTimesCount();
    }
    public void getNoteTimesCount() {
        mModel.getSmsTimesCount();
    }

    public void getVoiceUser(){
        if (!TextUtils.isEmpty(mSceneId)){
            mModel.getVoiceUser(mSceneId);
        }
    }
    public void getSmsUser(){
        if (!TextUtils.isEmpty(mSceneId)){
            mModel.getSmsUser(mSceneId);
        }
    }

    /**
     * The initial chosen state comes from a boolean intent extra named by isChooseType, defaulting
     * to false; title is a string resource id resolved here.
     */
    @NonNull
    private OperateBean getOperateBean(String isChooseType, String push, int title, int iconRes) {
        boolean isChoosePush = mContext.getIntent().getBooleanExtra(isChooseType, false);
        OperateBean operateBean = new OperateBean();
        operateBean.setKey(push);
        operateBean.setTitle(mContext.getString(title));
        operateBean.setChoose(isChoosePush);
        operateBean.setIconRes(iconRes);
        return operateBean;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Each message, handled or not, is also passed to the base handler after the switch.
        switch (msg.what) {
            case GET_PUSH_OPERATOR_SUC: {
                Result result = (Result) msg.obj;
                List<OperateBean> list = (List<OperateBean>) result.getObj();
                mView.showChooseList(list);
            }
            break;
            case WHAT_SMS_USER_SUC:{
                Result result = (Result) msg.obj;
                UserBean userBean = (UserBean) result.obj;
                mView.showSmsUser(userBean);
            }
            break;

            case WHAT_VOICE_USER_SUC:{
                Result result = (Result) msg.obj;
                VoiceUserBean obj = (VoiceUserBean) result.obj;
                mView.showVoiceUser(obj);
            }
            break;
            case WHAT_VOICE_USER_FAIL:{
                Result result = (Result) msg.obj;

            }
            break;

            // Caching the bean matters beyond display: the third-party-info case and phoneNotice
            // both read it to decide whether to show or store the expiry text.
            case WHAT_OPERATOR_TIMER_COUNT_SUC: {
                Result result = (Result) msg.obj;
                mTimesCountBean = (MobileTimesCountBean)result.getObj();
                mView.showTimesCountData(mTimesCountBean);
            }
            break;

            case  WHAT_OPERATOR_SMS_TIMER_COUNT_SUC:{
                Result result = (Result) msg.obj;
                mSmsTimesCountBean = (MobileTimesCountBean)result.getObj();
                mView.showSmsTimesCountData(mSmsTimesCountBean);
            }
            break;

            // Builds the list as push first, then phone and SMS only when the service reports
            // them. If third-party info is handled before a count result, the null bean counts as
            // no times left. Example: error text non-empty and 0 times remaining gives a subtitle
            // and an error flag; 3 remaining gives neither.
            case WHAT_THIRD_PART_INFO: {
                Result result = (Result) msg.obj;
                ThirdPartInfoBean thirdPartInfoBean = (ThirdPartInfoBean) result.getObj();
                List<OperateBean> operateBeans = new ArrayList<OperateBean>();
                OperateBean operateBean = getOperateBean("isChoosePush", "push", R.string.scene_push_message_phone, R.drawable.scene_action_message);
                operateBeans.add(operateBean);
                if (thirdPartInfoBean.isHasPhoneService()){
                    OperateBean phoneNotice = getOperateBean("isChoosePhone", "phone", R.string.scene_phone_notice, R.drawable.scene_action_phone);
                    operateBeans.add(phoneNotice);
                    if (!TextUtils.isEmpty(phoneSerivceError) && (null == mTimesCountBean || mTimesCountBean.getRemainingTimes() <= 0)){
                        phoneNotice.setSubTitle(phoneSerivceError);
                        phoneNotice.setServiceError(true);
                    }
                }
                if (thirdPartInfoBean.isHasNoteService()){
                    OperateBean messageNotice = getOperateBean("isChooseSms", "sms", R.string.scene_note_notice, R.drawable.scene_action_sms);
                    operateBeans.add(messageNotice);
                    if (!TextUtils.isEmpty(smsSerivceError) && (null == mSmsTimesCountBean || mSmsTimesCountBean.getRemainingTimes() <= 0)){
                        messageNotice.setSubTitle(smsSerivceError);
                        messageNotice.setServiceError(true);
                    }
                }
                mView.showChooseList(operateBeans);
            }
            break;
            case WHAT_SMS_THIRD_PART_URL:{
                Result result = (Result) msg.obj;
                // Concatenating with "" turns a null object into the text "null", which the check
                // below rejects.
                String noteUrl = result.getObj()+"";
                if (!TextUtils.isEmpty(noteUrl) && !TextUtils.equals(noteUrl, "null")) {
                    mSmsUrl = noteUrl;
                }

            }
            break;
            case WHAT_CALL_THIRD_PART_URL:{
                Result result = (Result) msg.obj;
                String url = result.getObj() + "";
                if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, "null")) {
                    mUrl = url;
                }
            }
            break;
        }

        return super.handleMessage(msg);
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSmsUrl() {
        return mSmsUrl;
    }

    /**
     * Builds the push action as a DP task with a placeholder "-1" entry, an empty entity id and
     * executor "appPushTrigger".
     */
    public SceneTask pushMessage() {
        HashMap<String, Object> task = new HashMap<>();
        task.put("-1", "-1");
        SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", task);
        sceneTask.setExecutorProperty(null);
        sceneTask.setEntityId("");
        sceneTask.setEntityName(mContext.getString(R.string.scene_push_message_phone));
        sceneTask.setActionExecutor("appPushTrigger");
        return sceneTask;
    }

    public SceneTask phoneNotice() {
        HashMap<String, Object> task = new HashMap<>();
        task.put("-1", "-1");
        SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", task);
        sceneTask.setExecutorProperty(null);
        sceneTask.setEntityId("");
        // Unlike the list building in handleMessage, the expiry text is stored only when the count
        // is known. Example: with a null bean nothing is attached; with a bean at 0 the text is
        // saved under "voice_package_has_expired" for initData to read back next time.
        if (!TextUtils.isEmpty(phoneSerivceError) && null != mTimesCountBean && mTimesCountBean.getRemainingTimes() <= 0){
            List<String> list = new ArrayList<>();
            list.add(phoneSerivceError);
            Map<String, List<String>> map = new HashMap<>();
            map.put("voice_package_has_expired",list);
            sceneTask.setActionDisplayNew(map);
        }
        sceneTask.setEntityName(mContext.getString(R.string.scene_phone_notice));
        sceneTask.setActionExecutor("mobileVoiceSend");
        return sceneTask;
    }

    /**
     * Same shape as phoneNotice for SMS, storing the expiry text under "package_has_expired" with
     * executor "smsSend".
     */
    public SceneTask noteNotice() {
        HashMap<String, Object> task = new HashMap<>();
        task.put("-1", "-1");
        SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", task);
        sceneTask.setExecutorProperty(null);
        sceneTask.setEntityId("");
        // A null SMS count bean stores no expiry text here, even though the list treats it as none
        // remaining.
        if (!TextUtils.isEmpty(smsSerivceError) && null != mSmsTimesCountBean && mSmsTimesCountBean.getRemainingTimes() <= 0){
            List<String> list = new ArrayList<>();
            list.add(smsSerivceError);
            Map<String, List<String>> map = new HashMap<>();
            map.put("package_has_expired",list);
            sceneTask.setActionDisplayNew(map);
        }
        sceneTask.setEntityName(mContext.getString(R.string.scene_note_notice));
        sceneTask.setActionExecutor("smsSend");
        return sceneTask;
    }

    @Override
    public void onEvent(PhoneBuyResultModel model) {
        if (model.isSuc()){
            mModel.getMobileTimesCount();
            mModel.getSmsTimesCount();
        }
    }

    /**
     * Each chosen entry becomes one task in list order; any key other than "phone" or "sms"
     * becomes a push task.
     */
    public void saveOperators(List<OperateBean> dataBean) {
        List<SceneTask> addTask = new ArrayList<>();
        for (OperateBean operateBean : dataBean) {
            if (operateBean.isChoose()) {
                if (TextUtils.equals("phone", (String) operateBean.getKey())) {
                    addTask.add(phoneNotice());
                } else if (TextUtils.equals("sms", (String) operateBean.getKey())) {
                    addTask.add(noteNotice());
                } else {
                    addTask.add(pushMessage());
                }
            }
        }
        // With nothing chosen, a custom toast asks the user to pick a way and the method returns
        // without saving. It is placed from the top at half the display height minus 120dp, and is
        // not shown at all if no WindowManager is returned.
        if (addTask.isEmpty()){
            View toastRoot = LayoutInflater.from(mContext).inflate(R.layout.scene_view_toast, null);
            TextView tv_suc = (TextView) toastRoot.findViewById(R.id.tv_suc);
            tv_suc.setText(mContext.getString(R.string.ty_scene_please_select_notice_way));
            android.widget.Toast familyToast = new android.widget.Toast(mContext);
            ToastNougat.hook(familyToast);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                int height = wm.getDefaultDisplay().getHeight();
                familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(mContext, 120));
                familyToast.setDuration(Toast.LENGTH_SHORT);
                familyToast.setView(toastRoot);
                familyToast.show();
            }
            return;
        }

        // A non-empty "keyCallback" extra sends the tasks back through the route service;
        // otherwise they go into the locally edited scene.
        String keyCallback = mContext.getIntent().getStringExtra("keyCallback");
        if (TextUtils.isEmpty(keyCallback)){
            internalCallback(addTask);
        }else {
            routeCallback(addTask);
        }
    }

    private void internalCallback(List<SceneTask> addTask) {
        // Adds the tasks to the scene, sends an update event with -1, asks the previous activity
        // to close, and then leaves this one.
        SceneDataModelManager.getInstance().multiTaskUpdate(mSceneId, addTask, 1);
        SceneEventSender.updateSceneTask(-1);
        SceneEventSender.closeBeforeActivity();
        ActivityUtils.back(mContext);
    }

    private void routeCallback(List<SceneTask> addTask) {
        // The tasks go out as a single JSON string argument; if no route service is registered
        // they are dropped, yet the activity still closes.
        AbsSceneRouteService sceneRouteService = (AbsSceneRouteService) MicroContext.findServiceByInterface(AbsSceneRouteService.class.getName());
        if (sceneRouteService!=null){
            sceneRouteService.callbackSuccess(mContext.getIntent(), new Object[]{JSON.toJSONString(addTask)});
        }
        ActivityUtils.back(mContext);
    }
}
