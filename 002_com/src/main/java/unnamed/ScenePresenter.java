/*
 * Opens the pages that pick scene actions and forwards to each the scene id from the starting
 * activity's extra_scene_id extra. Most openers build an Intent and start it through
 * ActivityUtils. The two choose methods instead pass the actions and the scene id as a map to
 * MistLauncher along with a template name. The presenter registers on the SDK event bus when it is
 * built and unregisters in onDestroy. A ScenePageCloseRequest event arriving in between finishes
 * the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ScenePresenter extends BasePresenter implements ScenePageCloseEvent {

    public String sceneId;

    public Activity activity;

    public ScenePresenter(Context context) {
        // The context must be an Activity. sceneId is read once here and is null if the extra is
        // missing.
        activity = (Activity) context;
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        // After this the activity reference is gone, so no open method may be called once
        // onDestroy has run.
        activity = null;
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void openPushOperator() {
        Intent intent = new Intent(activity, PushOperatorActivity.class);
        // Passes on the caller's push and phone choice flags, each defaulting to false when
        // absent.
        intent.putExtra("isChoosePush", activity.getIntent().getBooleanExtra("isChoosePush", false));
        intent.putExtra("isChoosePhone", activity.getIntent().getBooleanExtra("isChoosePhone", false));
        intent.putExtra("extra_scene_id", sceneId);
        ActivityUtils.startActivity(activity, intent, 0,false);
    }

    public void openDelay() {
        Intent intent = new Intent(activity, DelayActivity.class);
        intent.putExtra("extra_scene_id", sceneId);
        ActivityUtils.startActivity(activity, intent, 0,false);
    }

    public void openDeviceChoose(int type,boolean isRNZigbee,boolean createSceneIsAllDevices) {
        Intent intent = new Intent(activity, DeviceChooseActivity.class);
        intent.putExtra("extra_scene_id", sceneId);
        // The gateway id and taskDevDp extras are copied from the incoming intent only in the
        // Zigbee flow.
        if (isRNZigbee) {
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", activity.getIntent().getStringExtra("gwId"));
            intent.putExtra("taskDevDp", (Serializable) activity.getIntent().getSerializableExtra("taskDevDp"));
        }
        // The extra is added only when true, so otherwise the receiving page finds it absent
        // rather than false.
        if (createSceneIsAllDevices){
            intent.putExtra("create_scene_is_all_devices",true);
        }
        intent.putExtra("type",type);
        ActivityUtils.startActivity(activity, intent, 0,false);
    }
    @Override
    public void onEvent(ScenePageCloseRequest event) {
        // Ignores the event's content and finishes the hosting activity for any close request
        // received.
        activity.finish();
    }

    /**
     * Both choose methods send the actions and scene id under the keys scenes and extra_scene_id.
     * They differ only in the target activity and the template file.
     */
    public void openChooseManual(List<SceneTask> actions) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("scenes", actions);
        args.put("extra_scene_id", sceneId);
        MistLauncher.launch(ChooseManualActivity.class, activity, "scene_choose_manual.mist", args, "family");
    }

    public void openChooseSmart(List<SceneTask> actions) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("scenes", actions);
        args.put("extra_scene_id", sceneId);
        MistLauncher.launch(ChooseSmartActivity.class, activity, "scene_choose_smart.mist", args, "family");
    }
}
