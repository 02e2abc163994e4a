/*
 * Turns the scenes the user picked into scene actions and stores them on the scene being edited.
 * The scene id is set first through a(String), and getSceneList supplies the candidate scenes from
 * the shared SceneCacheHelper. saveTasks then builds one task per checked scene and hands the list
 * to the cache. Afterwards it posts the refresh events and closes the screen through the view. If
 * nothing was checked, it only shows a custom toast and stores nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseSmartPresenter extends BasePresenter {
    public IChooseSmartView view;
    public Context context;
    /**
     * Target scene for the saved tasks. It is null until a(String) runs, so a(String) has to be
     * called before saveTasks.
     */
    public String sceneId;

    public ChooseSmartPresenter(Context context, IChooseSmartView view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void a(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * An index of 0 returns every cached scene. Any other value returns the cache's scene
     * snapshot.
     */
    public List<SmartSceneBean> getSceneList(int index) {
        List<SmartSceneBean> list;
        if (index == 0) {
            list = SceneCacheHelper.getInstance().getAllScenes();
        } else {
            list = SceneCacheHelper.getInstance().getSceneSnapshot();
        }
        return list;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    /**
     * 保存联动任务
     */
    public void saveTasks(List<SmartSceneBean> checkedList, boolean isTouch, int index) {
        List<SceneTask> listTasks = new ArrayList<>();
        //如果没有选择项目那么就吐槽出来提示
        if (checkedList.size() == 0) {
            View contentView;
            contentView = LayoutInflater.from(context).inflate(R.layout.scene_view_toast, null);
            TextView tv = contentView.findViewById(R.id.tv_suc);
            // For an index other than 1 or 2, the toast keeps whatever text the layout gives
            // tv_suc.
            if (index == 2) {
                tv.setText(context.getString(R.string.ty_scene_please_select_touch_smart));
            } else if (index == 1) {
                tv.setText(context.getString(R.string.ty_scene_please_select_scene_smart));
            }
            Toast toast = new Toast(context);
            ToastNougat.hook(toast);
            // The toast is shown only when a WindowManager is available, but the method returns
            // early either way.
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                // The y offset is half the display height minus 120dp. For example, a 1920px
                // display at density 3 gives 960 - 360 = 600px below the top.
                toast.setGravity(Gravity.TOP, 0, display.getHeight() / 2 - DensityUtil.dip2px(context, 120));
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(contentView);
                toast.show();
            }
            return;
        }

        for (SmartSceneBean bean : checkedList) {
            SceneTask task = null;
            // Every task carries the same fixed one-entry data-point map {"-1": "-1"}. The entity
            // id and name then tie it to the chosen scene.
            Map<String, String> map = new HashMap<>();
            map.put("-1", "-1");
            task = TuyaHomeSdk.getSceneManagerInstance().createDpTask(bean.getId(), map);
            task.setExecutorProperty(null);
            task.setDevIcon(bean.getBackground());
            task.setEntityId(bean.getId());
            task.setEntityName(bean.getName());
            // A scene whose only condition has entity type 99, or that has no conditions, is fired
            // with "ruleTrigger". Any other scene gets "ruleEnable" or "ruleDisable" to match its
            // current enabled flag.
            if (null != bean.getConditions() && bean.getConditions().size() > 0) {

                // 如果选择了一个情景，判断该情景是否手动执行，true，则改为一键执行
                if (1 == bean.getConditions().size() && 99 == ((SceneCondition) bean.getConditions().get(0)).getEntityType()) {
                    task.setActionExecutor("ruleTrigger");
                } else {
                    task.setActionExecutor(bean.isEnabled() ? "ruleEnable" : "ruleDisable");
                }
            } else {
                task.setActionExecutor("ruleTrigger");
            }

            listTasks.add(task);
        }
        // All tasks go to the cache in one call, and only then are the index and default events
        // posted and the activity finished.
        SceneCacheHelper.getInstance().addTasks(sceneId, listTasks, index == 1 ? 2 : 3);
        SceneEvents.postIndexEvent(-1);
        SceneEvents.postDefaultEvent();
        view.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
