/*
 * Drives the screen where a scene's notice actions (app push, phone call, SMS) are chosen. The
 * constructor reads the scene id and any expired-package text from the cached current scene. The
 * query methods go through NotificationModel, which is given this presenter's handler, and
 * handleMessage turns each coded Result into view updates and stored fields. The 5004 reply builds
 * the option list and marks phone or SMS as failed when expiry text exists and the remaining count
 * is unknown or at most zero. confirmSelection turns the chosen options into SceneTasks, writes
 * them into the cached scene and leaves the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.ThirdPartInfoBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.event.PhoneBuyResultEvent;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushOperatorPresenter extends BasePresenter implements PhoneBuyResultEvent {

    /**
     * Created in the constructor with the inherited handler; every query in this class goes
     * through it.
     */
    public NotificationModel soundManager;
    public Activity activity;
    public IPushOperatorView IShoutView;
    public String sceneId;
    /**
     * Set by a 5002 reply and null until one arrives. Both the option list and buildPhoneTask read
     * it before deciding whether the phone package counts as expired.
     */
    public MobileTimesCountBean mMobileTimesCount;
    public MobileTimesCountBean mSmsTimesCount;
    /**
     * Stays empty until a 5005 reply carries a usable value, and keeps its last accepted value
     * after that.
     */
    public String mPhoneResult = "";
    public String mSmsResult = "";
    /**
     * Expired-package text taken from the scene in initFromScene, and empty when the scene has
     * none. It is used both to flag the phone option and to write the marker into the rebuilt
     * phone task.
     */
    public String mPhoneOutOfDateServerStr = "";
    public String mSmsOutOfDateServerStr = "";

    public PushOperatorPresenter(Context context, IPushOperatorView IShoutView) {
        // The cast means the context must be an Activity; any other Context throws
        // ClassCastException here.
        this.activity = (Activity) context;
        this.IShoutView = IShoutView;
        soundManager = new NotificationModel(context, mHandler);
        // Must run after activity is assigned, because it reads the launching intent.
        initFromScene();
    }

    /**
     * Fires the phone, SMS and third-party info queries at once, and handleMessage handles each
     * reply separately.
     */
    public void refresh() {
        a();
        loadSmsNotification();
        soundManager.queryThirdPartInfo();
    }

    @Override
    public void a() {
        soundManager.queryPhoneNotification();
    }

    public void loadSmsNotification() {
        soundManager.querySmsNotification();
    }

    public void loadPhoneStatus() {
        // Without a scene id no voice-user query is sent, so showVoiceUser is not reached from
        // here.
        if (!TextUtils.isEmpty(sceneId)) {
            soundManager.queryVoiceUser(sceneId);
        }
    }

    public void loadSmsStatus() {
        if (!TextUtils.isEmpty(sceneId)) {
            soundManager.querySmsUser(sceneId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case reads a Result from msg.obj. Every message then also goes to the base handler,
        // whether or not a case matched.
        switch (msg.what) {
            case 5001:
                Result result = (Result) msg.obj;
                List<OperateBean> beanList = (List<OperateBean>) result.getObj();
                IShoutView.showOperateList(beanList);
                break;
            case 5007:
                result = (Result) msg.obj;
                break;
            case 5006:
                result = (Result) msg.obj;
                VoiceUserBean voiceUserBean = (VoiceUserBean) result.obj;
                IShoutView.showVoiceUser(voiceUserBean);
                break;
            case 5011:
                result = (Result) msg.obj;
                UserBean userBean = (UserBean) result.obj;
                IShoutView.showUser(userBean);
                break;
            case 5005:
                result = (Result) msg.obj;
                // Concatenating with "" turns a null payload into the text "null", which the next
                // check rejects. Example: null becomes "null" and is ignored, so mPhoneResult
                // keeps its old value, while "ok" is stored.
                String phoneResult = result.getObj() + "";
                if (!TextUtils.isEmpty(phoneResult) && !TextUtils.equals(phoneResult, "null")) {
                    mPhoneResult = phoneResult;
                }
                break;
            case 5004:
                ThirdPartInfoBean infoBean = (ThirdPartInfoBean) ((Result) msg.obj).getObj();
                List<OperateBean> mapDatas = new ArrayList<>();
                // The push option is always listed first. Phone and SMS follow only when the info
                // bean reports that service.
                OperateBean pushBean = createOperateBean("isChoosePush", "push", R.string.scene_push_message_phone, R.drawable.scene_action_message);
                mapDatas.add(pushBean);
                if (infoBean.isHasPhoneService()) {
                    OperateBean phoneBean = createOperateBean("isChoosePhone", "phone", R.string.scene_phone_notice, R.drawable.scene_action_phone);
                    // Example: with expiry text "X" and no count yet, the option gets subtitle "X"
                    // and the error flag. With a count of 3 remaining, it stays a plain option.
                    if (!TextUtils.isEmpty(mPhoneOutOfDateServerStr) && (mMobileTimesCount == null || mMobileTimesCount.getRemainingTimes() <= 0)) {
                        phoneBean.setSubTitle(mPhoneOutOfDateServerStr);
                        phoneBean.setServiceError(true);
                    }
                    mapDatas.add(phoneBean);
                }
                if (infoBean.isHasNoteService()) {
                    OperateBean soundBean = createOperateBean("isChooseSms", "sms", R.string.scene_note_notice, R.drawable.scene_action_sms);
                    if (!TextUtils.isEmpty(mSmsOutOfDateServerStr) && (mSmsTimesCount == null || mSmsTimesCount.getRemainingTimes() <= 0)) {
                        soundBean.setSubTitle(mSmsOutOfDateServerStr);
                        soundBean.setServiceError(true);
                    }
                    mapDatas.add(soundBean);
                }
                IShoutView.showOperateList(mapDatas);
                break;
            case 5008:
                result = (Result) msg.obj;
                String smsResult = result.getObj() + "";
                if (!TextUtils.isEmpty(smsResult) && !TextUtils.equals(smsResult, "null")) {
                    mSmsResult = smsResult;
                }
                break;
            case 5002:
                result = (Result) msg.obj;
                // Stored so that later list builds and buildPhoneTask can check the remaining
                // count.
                mMobileTimesCount = (MobileTimesCountBean) result.getObj();
                IShoutView.showPhoneTimesCount(mMobileTimesCount);
                break;
            case 5009:
                result = (Result) msg.obj;
                mSmsTimesCount = (MobileTimesCountBean) result.getObj();
                IShoutView.showSmsTimesCount(mSmsTimesCount);
                break;
        }
        return super.handleMessage(msg);
    }

    public String getPhoneResult() {
        return mPhoneResult;
    }

    public String getSmsResult() {
        return mSmsResult;
    }

    /**
     * Built through the SDK's dp-task factory with an empty id and a fixed one-entry map, then the
     * executor property is cleared and the entity id emptied. "appPushTrigger" is one of the three
     * executors that replaceActionsByType removes for type 1.
     */
    public SceneTask buildPushTask() {
        Map<String, Object> pushMap = new HashMap<>();
        pushMap.put("-1", "-1");
        SceneTask task = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", pushMap);

        task.setExecutorProperty(null);
        task.setEntityId("");
        task.setEntityName(activity.getString(R.string.scene_push_message_phone));
        task.setActionExecutor("appPushTrigger");
        return task;
    }

    public SceneTask buildPhoneTask() {
        Map<String, Object> phoneMap = new HashMap<>();
        phoneMap.put("-1", "-1");
        SceneTask task = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", phoneMap);
        task.setExecutorProperty(null);
        task.setEntityId("");
        // This check needs a known count, so with a null count no marker is written. The key is
        // the one initFromScene reads, so the expiry text is found again when the scene is loaded.
        if (!TextUtils.isEmpty(mPhoneOutOfDateServerStr) && mMobileTimesCount != null && mMobileTimesCount.getRemainingTimes() <= 0) {
            List<String> values = new ArrayList<>();
            values.add(mPhoneOutOfDateServerStr);
            Map<String, List<String>> map = new HashMap<>();
            map.put("voice_package_has_expired", values);
            task.setActionDisplayNew(map);
        }
        task.setEntityName(activity.getString(R.string.scene_phone_notice));
        task.setActionExecutor("mobileVoiceSend");
        return task;
    }

    public SceneTask buildSmsTask() {
        Map<String, Object> soundMap = new HashMap<>();
        soundMap.put("-1", "-1");
        SceneTask task = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", soundMap);

        task.setExecutorProperty(null);
        task.setEntityId("");

        // Same as the phone case, but under the "package_has_expired" key that initFromScene reads
        // for smsSend.
        if (!TextUtils.isEmpty(mSmsOutOfDateServerStr) && mSmsTimesCount != null && mSmsTimesCount.getRemainingTimes() <= 0) {
            List<String> values = new ArrayList<>();
            values.add(mSmsOutOfDateServerStr);
            Map<String, List<String>> map = new HashMap<>();
            map.put("package_has_expired", values);
            task.setActionDisplayNew(map);
        }

        task.setEntityName(activity.getString(R.string.scene_note_notice));
        task.setActionExecutor("smsSend");
        return task;
    }

    @Override
    public void onEvent(ToggleState2 event) {
        // Only an enabled event re-queries the phone and SMS data; a disabled one does nothing.
        if (event.isEnabled()) {
            soundManager.queryPhoneNotification();
            soundManager.querySmsNotification();
        }
    }

    public void confirmSelection(List<OperateBean> dataList) {
        List<SceneTask> actions = new ArrayList<>();
        // Tasks follow the list order. Any key other than "phone" or "sms" produces a push task.
        for (OperateBean bean : dataList) {
            if (bean.isChoose()) {
                if (TextUtils.equals("phone", (String) bean.getKey())) {
                    actions.add(buildPhoneTask());
                } else if (TextUtils.equals("sms", (String) bean.getKey())) {
                    actions.add(buildSmsTask());
                } else {
                    actions.add(buildPushTask());
                }
            }
        }
        // When nothing is chosen, the screen stays open and a custom toast asks the user to pick a
        // notice type.
        if (actions.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View toastLayout = inflater.inflate(R.layout.scene_view_toast, null);

            TextView tv_suc = (TextView) toastLayout.findViewById(R.id.tv_suc);
            tv_suc.setText(activity.getString(R.string.ty_scene_please_select_notice_way));

            Toast mToast = new Toast(activity);
            ToastNougat.hook(mToast);
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                // The vertical offset is half the display height minus 120 dp. Example: on a 1920
                // px display where 120 dp is 360 px, the toast sits 960 − 360 = 600 px from the
                // top. With no window service, no toast is shown.
                int height = wm.getDefaultDisplay().getHeight() / 2 - DensityUtil.dip2px(activity, 120.0f);
                mToast.setGravity(Gravity.TOP, 0, height);
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setView(toastLayout);
                mToast.show();

            }
        } else {
            // 1: replace the notice actions (push, phone, sms) of the scene
            SceneCacheHelper.getInstance().addTasks(sceneId, actions, 1);
            // Listeners are told only after the cache is updated, and the screen closes last.
            SceneEvents.notifyActionsChanged(-1);
            SceneEvents.notifySceneChanged();
            ActivityUtils.back(activity);
        }


    }

    public final void initFromScene() {
        // Null when the intent lacks the extra, which makes loadPhoneStatus and loadSmsStatus do
        // nothing.
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        SmartSceneBean bean = SceneCacheHelper.getInstance().getCurrentScene();
        if (bean != null) {
            List<SceneTask> actions = bean.getActions();
            if (actions != null && !actions.isEmpty()) {
                for (SceneTask item : actions) {
                    boolean isPhone = TextUtils.equals(item.getActionExecutor(), "mobileVoiceSend");
                    boolean isSms = TextUtils.equals(item.getActionExecutor(), "smsSend");

                    // Only the first value of each expiry list is kept. If several matching
                    // actions exist, the last one scanned wins.
                    if (item.getActionDisplayNew() != null && !item.getActionDisplayNew().isEmpty()) {
                        if (TextUtils.equals(item.getActionExecutor(), "mobileVoiceSend")) {
                            //display 字段有过期
                            // voice_package_has_expired
                            List<String> values = item.getActionDisplayNew().get("voice_package_has_expired");
                            if (values != null) {
                                mPhoneOutOfDateServerStr = values.get(0);
                            }
                        } else if (TextUtils.equals(item.getActionExecutor(), "smsSend")) {
                            List<String> values = item.getActionDisplayNew().get("package_has_expired");
                            if (values != null) {
                                mSmsOutOfDateServerStr = values.get(0);
                            }
                        }
                    }
                }
            }
        }
    }


    @NonNull
    public final OperateBean createOperateBean(String isHasPhone, String keyPhone, int scene_phone_notice, int drawable) {
        // The first argument names an intent extra. Its boolean value, false when absent, decides
        // whether the option starts selected.
        boolean isHasPhoneService = activity.getIntent().getBooleanExtra(isHasPhone, false);
        OperateBean phoneBean = new OperateBean();
        phoneBean.setKey(keyPhone);
        phoneBean.setTitle(activity.getString(scene_phone_notice));
        phoneBean.setChoose(isHasPhoneService);
        phoneBean.setIconRes(drawable);
        return phoneBean;
    }
}
