/*
 * Turns the user's chosen scenes or automations into scene tasks that run, enable or disable them,
 * then delivers those tasks either to the local scene model or to a routed caller. getSmartList
 * supplies the candidates: type 0 gives manual scenes and any other value gives smart ones. choose
 * builds one task per selected bean, then branches on the route callback key. An empty key means a
 * bulk update of the current scene followed by an update event; a set key means the route service
 * receives the tasks as JSON. Both paths broadcast closeBeforeActivity and finish the view.
 * setSceneId and setRouteCallbackKey must be called before choose, because it reads both fields.
 */
package com.tuya.smart.scene.action.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.api.AbsSceneRouteService;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseSmartPresenter extends BasePresenter {

    private IChooseSmartView mView;
    private Context mContext;
    private String mSceneId;
    private String mRouteCallbackKey;


    public ChooseSmartPresenter(Context context, IChooseSmartView view) {
        mView = view;
        mContext = context;
    }

    public void setSceneId(String sceneId) {
        mSceneId = sceneId;
    }

    public void setRouteCallbackKey(String routeCallbackKey) {
        mRouteCallbackKey = routeCallbackKey;
    }

    public List<SmartSceneBean> getSmartList(int type) {
        if (0 == type) {
            return SceneDataModelManager.getInstance().getManualSceneBeans();
        } else {
            return SceneDataModelManager.getInstance().getSmartSceneBeans();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    /**
     * isEdit is not read here. type selects the empty-selection message and the update mode that
     * internalCallback passes on.
     */
    public void choose(List<SmartSceneBean> list, boolean isEdit, int type) {
        List<SceneTask> tasks = new ArrayList<>();

        // An empty selection only shows a toast, placed like the other scene toasts, and no task
        // is delivered.
        if (list.size() == 0) {
            LayoutInflater inflate = LayoutInflater.from(mContext);
            View valueLayout = inflate.inflate(R.layout.scene_view_toast, null);
            TextView tv_suc = (TextView) valueLayout.findViewById(R.id.tv_suc);
            // For a type other than 1 or 2, the layout's own text is left as it is.
            if (type == 2) {
                tv_suc.setText(mContext.getString(R.string.ty_scene_please_select_touch_smart));
            } else if (type == 1) {
                tv_suc.setText(mContext.getString(R.string.ty_scene_please_select_scene_smart));
            }
            Toast familyToast = new Toast(mContext);
            ToastNougat.hook(familyToast);
            WindowManager wm = (WindowManager)
                    mContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                int height = wm.getDefaultDisplay().getHeight();
                familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(mContext, 120));
                familyToast.setDuration(Toast.LENGTH_SHORT);
                familyToast.setView(valueLayout);
                familyToast.show();
            }
            return;

        }

        for (SmartSceneBean smartSceneBean : list) {
            HashMap<String, Object> task = new HashMap<>();
            // createDpTask is called with the bean id and a one-entry map. The executor property
            // it produces is cleared straight after, so only the fields set below describe the
            // task.
            task.put("-1", "-1");
            SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance()
                    .createDpTask(smartSceneBean.getId(), task);
            sceneTask.setExecutorProperty(null);
            sceneTask.setDevIcon(smartSceneBean.getBackground());
            sceneTask.setEntityId(smartSceneBean.getId());
            sceneTask.setEntityName(smartSceneBean.getName());
            // A bean with no conditions, or whose single condition has entity type 99, becomes
            // ruleTrigger. Any other condition set becomes ruleEnable or ruleDisable, matching the
            // bean's current enabled flag; for example, an enabled automation with two conditions
            // yields ruleEnable.
            if (null != smartSceneBean.getConditions() && smartSceneBean.getConditions().size() > 0) {
                if (smartSceneBean.getConditions().size() == 1 && smartSceneBean.getConditions().get(0).getEntityType() == 99) {
                    sceneTask.setActionExecutor("ruleTrigger");
                } else {
                    sceneTask.setActionExecutor(smartSceneBean.isEnabled() ? "ruleEnable" : "ruleDisable");
                }

            } else {
                sceneTask.setActionExecutor("ruleTrigger");
            }
            tasks.add(sceneTask);
        }
        if (TextUtils.isEmpty(mRouteCallbackKey)) {
            internalCallback(tasks,type);
        } else {
            routeCallback(tasks);
        }
    }

    private void internalCallback(List<SceneTask> tasks,int type) {
        // Type 1 is passed to multiTaskUpdate as 2 and every other type as 3, so type 2 becomes 3.
        SceneDataModelManager.getInstance().multiTaskUpdate(mSceneId, tasks,type==1? 2:3);
        SceneEventSender.updateSceneTask(-1);
        SceneEventSender.closeBeforeActivity();
        mView.finishActivity();
    }

    private void routeCallback(List<SceneTask> tasks) {
        AbsSceneRouteService sceneRouteService = MicroContext.findServiceByInterface(AbsSceneRouteService.class.getName());
        if (sceneRouteService != null) {
            // Here the callback is addressed by the stored key string instead of the host intent.
            // When no route service is found, the tasks are not delivered, but the page still
            // closes.
            sceneRouteService.callbackSuccess(mRouteCallbackKey, JSON.toJSONString(tasks));
        }
        SceneEventSender.closeBeforeActivity();
        mView.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
