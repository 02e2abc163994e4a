package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneKit.answerDialog;
import static com.tuya.smart.scene.SceneKit.host;
import static com.tuya.smart.scene.SceneKit.route;
import static com.tuya.smart.scene.SceneKit.scenes;
import static com.tuya.smart.scene.SceneKit.string;
import static com.tuya.smart.scene.SceneKit.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.GeoType;
import com.tuya.smart.home.sdk.cloud.CloudScenes;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.panel.PanelScreens;
import com.tuya.smart.homepage.HomeCloud;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.business.api.ITuyaSceneBusinessService;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SceneZigbeeValidateActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.logs.activity.ExecptionDetailActivity;
import com.tuya.smart.scene.precondition.activity.EffectivePeriodActivity;
import com.tuya.smart.scene.logs.activity.SceneLogsActivity;
import com.tuya.smart.scene.main.activity.DevManualAndSmartActivity;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The scene jobs from their route targets, on input given to the screens, saved in
 * and read back from the in-memory cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    private HomeBean home;
    private String plug;
    private Activity host;

    @Before
    public void setUp() {
        home = SceneKit.home();
        plug = SceneKit.plug(home, "Desk plug");
        host = host();
    }

    @After
    public void tearDown() {
        SceneKit.leaveAll();
    }

    private SceneBean seed(String name, SceneCondition... conditions) {
        return SceneKit.seed(home, plug, name, conditions);
    }

    private SceneCondition plugIsOn() {
        return SceneKit.plugIsOn(plug);
    }

    /** Renames the scene on its editor (the name row's dialog) and saves it. */
    private void renameAndSave(Activity editor, String name) {
        tap(editor.findViewById(R.id.rl_scene_name));
        answerDialog(name, string(R.string.save));
        tap(editor, string(R.string.save));
    }

    // createScene -> ManualAdd; a scene without a name or an action is refused, then saved.
    @Test
    public void createTapToRunScene() {
        ManualAddActivity add = SceneKit.open(ManualAddActivity.class, route(host, "createScene", new Bundle()));
        tap(add, string(R.string.save));
        answerDialog("Movie night", string(R.string.save));
        tap(add, string(R.string.save));
        assertEquals(string(R.string.actions_not_empty), SceneKit.toast());
        assertTrue(scenes(home).isEmpty());

        SceneKit.switchOn(add, plug);
        tap(add, string(R.string.save));

        assertEquals(1, scenes(home).size());
        SceneBean saved = scenes(home).get(0);
        assertEquals("Movie night", saved.getName());
        assertEquals(plug, saved.getActions().get(0).getEntityId());
        assertEquals(true, saved.getActions().get(0).getExecutorProperty().get("1"));
        assertTrue(add.isFinishing());
    }

    // createScene routed from a context that is no screen (the application, a service): the editor opens in a new task.
    @Test
    public void createSceneFromApplication() {
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "syteNo://createScene", new Bundle());
        PanelScreens.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ManualAddActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // editScene -> ManualEdit (the scene's detail is loaded first); the new name is saved.
    @Test
    public void editTapToRunScene() {
        SceneBean scene = seed("Lights on");
        Bundle extras = new Bundle();
        extras.putString("sceneId", scene.getId());
        ManualEditActivity edit = SceneKit.open(ManualEditActivity.class, route(host, "editScene", extras));
        assertEquals("Lights on", ((TextView) edit.findViewById(R.id.tv_scene_name)).getText().toString());

        renameAndSave(edit, "All lights on");

        assertEquals("All lights on", scenes(home).get(0).getName());
        assertEquals(scene.getId(), scenes(home).get(0).getId());
        assertEquals(1, scenes(home).get(0).getActions().size());
    }

    // createAutoWithCondition -> SmartAdd with the condition it was given (the name follows
    // it); an action is added, the automation saved and, as asked after saving, left disabled.
    @Test
    public void createAutomation() {
        SmartAddActivity add = SceneKit.open(SmartAddActivity.class, route(host, "createAutoWithCondition", SceneKit.whenOn(plug)));
        SceneKit.switchOn(add, plug);
        tap(add, string(R.string.save));
        PanelScreens.tapDialogText(string(R.string.ty_disable));

        assertEquals(1, scenes(home).size());
        SceneBean saved = scenes(home).get(0);
        assertTrue(saved.getName(), saved.getName().contains("Desk plug"));
        assertEquals(plug, saved.getConditions().get(0).getEntityId());
        assertEquals("1", saved.getConditions().get(0).getEntitySubIds());
        assertEquals(plug, saved.getActions().get(0).getEntityId());
        assertFalse(saved.isEnabled());
    }

    // The automation's effective period keeps to weekdays (Saturday and Sunday unticked).
    @Test
    public void effectivePeriod() {
        SmartAddActivity add = SceneKit.open(SmartAddActivity.class, route(host, "createAutoWithCondition", SceneKit.whenOn(plug)));
        SceneKit.switchOn(add, plug);
        tap(add.findViewById(R.id.effective_period));
        EffectivePeriodActivity period = SceneKit.next(EffectivePeriodActivity.class);
        tap(period.findViewById(R.id.fl_add_period_repeat));
        Intent ask = shadowOf(period).peekNextStartedActivityForResult().intent;
        ConditionTimerOptionActivity days = SceneKit.next(ConditionTimerOptionActivity.class);
        SceneKit.tapRow(SceneKit.text(days, string(R.string.saturday)));
        SceneKit.tapRow(SceneKit.text(days, string(R.string.sunday)));
        days.onBackPressed();
        shadowOf(period).receiveResult(ask, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        tap(period, string(R.string.next));
        tap(add, string(R.string.save));
        PanelScreens.tapDialogText(string(R.string.ty_disable));

        assertEquals("0111110", scenes(home).get(0).getPreConditions().get(0).getExpr().getLoops());
    }

    // The app hands the scene business its location and its map's pick, latitude first as the service declares: a
    // home without a place takes the city of the app's location, the map's pick becomes the period's city.
    @Test
    public void effectivePeriodCityFromTheAppsLocationAndMap() {
        ITuyaSceneBusinessService business = MicroContext.findServiceByInterface(ITuyaSceneBusinessService.class.getName());
        try {
            business.setAppLocation(40.71, -74.01);
            business.setMapActivity(Activity.class);
            SmartAddActivity add = SceneKit.open(SmartAddActivity.class, route(host, "createAutoWithCondition", SceneKit.whenOn(plug)));
            SceneKit.switchOn(add, plug);
            tap(add.findViewById(R.id.effective_period));
            EffectivePeriodActivity period = SceneKit.next(EffectivePeriodActivity.class);
            SceneKit.settle();
            assertEquals("New York", ((TextView) period.findViewById(R.id.tv_city_name)).getText().toString());

            tap(period.findViewById(R.id.fl_location));
            assertEquals(Activity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            business.saveMapData(51.51, -0.13, "Baker Street", "221B Baker Street");
            SceneKit.settle();
            assertEquals("Baker Street", ((TextView) period.findViewById(R.id.tv_city_name)).getText().toString());
            tap(period, string(R.string.next));
            tap(add, string(R.string.save));
            PanelScreens.tapDialogText(string(R.string.ty_disable));
            assertEquals("6", scenes(home).get(0).getPreConditions().get(0).getExpr().getCityId());
        } finally {
            com.tuya.smart.scene.ext.SceneBusinessManager.getInstance().setSceneLocationProvider(null);
            com.tuya.smart.scene.ext.SceneBusinessManager.getInstance().setSceneMapProvider(null);
        }
    }

    // A device action that sets a temperature kept in Fahrenheit and a brightness: on the
    // editor (the app in Celsius) the brightness reads as it was set, not as a converted temperature.
    @Test
    public void temperatureAndBrightnessActionOnTheEditor() {
        Map<String, Object> dps = new LinkedHashMap<>();
        dps.put("2", 77);
        dps.put("3", 50);
        SceneTask task = TuyaHomeSdk.getSceneManagerInstance().createDpTask(plug, dps);
        Map<String, Object> extra = new HashMap<>();
        extra.put("originTempUnit", "fahrenheit");
        extra.put("dpScale", 0);
        task.setExtraProperty(extra);
        Map<String, List<String>> display = new LinkedHashMap<>();
        display.put("2", Arrays.asList("Temperature", "77\u2109"));
        display.put("3", Arrays.asList("Brightness", "50%"));
        task.setActionDisplayNew(display);
        SceneBean bean = new SceneBean();
        bean.setName("Warm and dim");
        bean.setActions(new ArrayList<>(Arrays.asList(task)));
        SceneBean scene = CloudScenes.INSTANCE.create(home.getHomeId(), bean);
        Bundle extras = new Bundle();
        extras.putString("sceneId", scene.getId());
        ManualEditActivity edit = SceneKit.open(ManualEditActivity.class, route(host, "editScene", extras));

        SceneKit.text(edit, "Brightness:50%");
    }

    // editScene of an automation -> SmartEdit; the new name is saved, its condition kept.
    @Test
    public void editAutomation() {
        SceneBean scene = seed("Follow the plug", plugIsOn());
        Bundle extras = new Bundle();
        extras.putString("sceneId", scene.getId());
        SmartEditActivity edit = SceneKit.open(SmartEditActivity.class, route(host, "editScene", extras));

        renameAndSave(edit, "Follow the desk plug");

        SceneBean saved = scenes(home).get(0);
        assertEquals("Follow the desk plug", saved.getName());
        assertEquals(1, saved.getConditions().size());
        assertEquals(plug, saved.getConditions().get(0).getEntityId());
    }

    /** Taps the link a text holds (the logs mark failed runs and actions with one). */
    private static void tapLink(TextView view) {
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[0].onClick(view);
        SceneKit.settle();
    }

    // scene_log_list -> SceneLogs: a run that reached the plug and one that could not (the
    // plug offline); the failed run's actions, and the failure details of the plug's action.
    @Test
    public void sceneLogs() {
        SceneBean scene = seed("Lights on");
        TuyaHomeSdk.newSceneInstance(scene.getId()).executeScene(null);
        InMemoryCloud.get().device(plug).setIsOnline(false);
        TuyaHomeSdk.newSceneInstance(scene.getId()).executeScene(null);
        Bundle extras = new Bundle();
        extras.putLong("homeId", home.getHomeId());
        SceneLogsActivity logs = SceneKit.open(SceneLogsActivity.class, route(host, "scene_log_list", extras));
        SceneKit.settle();
        SceneKit.text(logs, string(R.string.scene_log_exec_success));

        tapLink(SceneKit.text(logs, string(R.string.scene_log_exec_failure)));
        Dialog actions = ShadowDialog.getLatestDialog();
        PanelScreens.layout(actions.getWindow().getDecorView());
        PanelScreens.dialogText("Desk plug");
        tapLink(PanelScreens.dialogText(InMemoryCloud.message("DEVICE_OFFLINE")));

        ExecptionDetailActivity details = SceneKit.next(ExecptionDetailActivity.class);
        SceneKit.text(details, "Desk plug");
        SceneKit.text(details, InMemoryCloud.message("DEVICE_OFFLINE"));
    }

    // A scene made from a Zigbee device's panel (createScene with its devId) is validated on
    // its gateway after saving: the device that answered is added, the offline one is not; the
    // scene is saved once the result is acknowledged.
    @Test
    public void zigbeeValidation() {
        String lamp = SceneKit.plug(home, "Hall lamp");
        for (String id : new String[]{plug, lamp}) {
            InMemoryCloud.get().device(id).setZigBeeSubDev(true);
            InMemoryCloud.get().device(id).setMeshId("gateway1");
        }
        InMemoryCloud.get().device(lamp).setIsOnline(false);
        Bundle extras = new Bundle();
        extras.putString("devId", plug);
        ManualAddActivity add = SceneKit.open(ManualAddActivity.class, route(host, "createScene", extras));
        SceneKit.switchOn(add, plug);
        Bundle lampOn = new Bundle();
        lampOn.putString("devId", lamp);
        lampOn.putString("executorProperty", "{\"1\":true}");
        route(add, "createRNSceneTask", lampOn);
        tap(add, string(R.string.save));
        answerDialog("Zigbee lights", string(R.string.save));
        assertTrue(scenes(home).isEmpty());

        SceneZigbeeValidateActivity result = SceneKit.next(SceneZigbeeValidateActivity.class);
        SceneKit.text(result, string(R.string.scene_added));
        SceneKit.text(result, string(R.string.scene_device_add_success));
        SceneKit.text(result, string(R.string.scene_device_time_out));
        tap(result, string(R.string.got_it));

        assertEquals("Zigbee lights", scenes(home).get(0).getName());
    }

    // The scene business service (for other modules) edits a scene through the edit service;
    // a panel's task hook changes the action being edited (taskPosition) and the change is saved;
    // adding a scene opens SmartAdd.
    @Test
    public void sceneServicesAndPanelHooks() {
        SceneBean scene = seed("Lights on");
        ITuyaSceneBusinessService business = MicroContext.findServiceByInterface(ITuyaSceneBusinessService.class.getName());
        business.editScene(host, home.getHomeId(), scene, 1);
        ManualEditActivity edit = SceneKit.next(ManualEditActivity.class);

        Bundle off = new Bundle();
        off.putInt("taskPosition", 0);
        off.putString("executorProperty", "{\"1\":false}");
        route(edit, "createRNSceneTask", off);
        tap(edit, string(R.string.save));
        assertEquals(false, scenes(home).get(0).getActions().get(0).getExecutorProperty().get("1"));

        business.addScene(host, home.getHomeId(), 2);
        assertEquals(SmartAddActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    // The scenes tab lists the home's scenes; tapping a tap-to-run scene runs it (its action
    // reaches the plug, the run is shown), tapping an automation switches it off; the sort screen
    // (no empty text over its full list) deletes a scene and saves the order.
    @Test
    public void scenesTab() {
        seed("Lights on");
        seed("All off");
        seed("Follow the plug", plugIsOn());
        AppShellActivity shell = SceneKit.scenesTab();

        HomeCloud.tap(HomeCloud.root(shell), "Lights on");
        assertEquals(true, InMemoryCloud.get().device(plug).getDps().get("1"));
        assertEquals(MatrixSceneExecuteActivity.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
        HomeCloud.tap(HomeCloud.root(shell), "Follow the plug");
        assertFalse(CloudScenes.INSTANCE.list(home.getHomeId()).get(2).isEnabled());

        HomeCloud.tap(HomeCloud.root(shell), string(R.string.scene_list_sort));
        PanelScreens.tapDialogText(string(R.string.scene_ui_one_click_excute));
        SceneSortActivity sort = SceneKit.next(SceneSortActivity.class);
        SceneKit.text(sort, "Lights on");
        assertNull(PanelScreens.findText(sort.getWindow().getDecorView(), string(R.string.ty_no_manual)));
        tap(((View) SceneKit.text(sort, "All off").getParent()).findViewById(R.id.iv_remove));
        PanelScreens.tapDialogText(string(R.string.ty_confirm));
        tap(sort, string(R.string.finish));

        List<String> names = new ArrayList<>();
        for (SceneBean s : scenes(home)) {
            names.add(s.getName());
        }
        assertEquals(Arrays.asList("Lights on", "Follow the plug"), names);
    }

    // On the sort screen a scene dragged by its handle below the next one is saved in its new place.
    @Test
    public void sortScenesByDragging() {
        seed("Lights on");
        seed("All off");
        AppShellActivity shell = SceneKit.scenesTab();
        HomeCloud.tap(HomeCloud.root(shell), string(R.string.scene_list_sort));
        PanelScreens.tapDialogText(string(R.string.scene_ui_one_click_excute));
        SceneSortActivity sort = SceneKit.next(SceneSortActivity.class);
        View row = (View) SceneKit.text(sort, "Lights on").getParent();
        View list = sort.findViewById(R.id.recycler_view);
        int[] at = new int[2];
        int[] listAt = new int[2];
        row.findViewById(R.id.sort_btn).getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        float x = at[0] - listAt[0] + 5;
        float y = at[1] - listAt[1] + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, y + step * row.getHeight() * 0.4f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.6f, 0));
        SceneKit.settle();
        tap(sort, string(R.string.finish));

        List<String> names = new ArrayList<>();
        for (SceneBean s : scenes(home)) {
            names.add(s.getName());
        }
        assertEquals(Arrays.asList("All off", "Lights on"), names);
    }

    // A recommended scene from the Scenes tab is added to the home's scenes through its page
    // and the editor (a device paired after the tab opened brings its own when the tab is entered
    // again); running a scene shows each action's outcome (the plug done, the offline lamp not).
    @Test
    public void recommendedSceneAndWatchingARun() {
        String lamp = SceneKit.plug(home, "Hall lamp");
        SceneBean scene = seed("Lights on");
        Map<String, Object> on = new HashMap<>();
        on.put("1", true);
        scene.getActions().add(TuyaHomeSdk.getSceneManagerInstance().createDpTask(lamp, on));
        TuyaHomeSdk.newSceneInstance(scene.getId()).modifyScene(scene, null);
        InMemoryCloud.get().device(lamp).setIsOnline(false);
        AppShellActivity shell = SceneKit.scenesTab();
        SceneKit.plug(home, "Porch light");
        ArrayList<View> homeTab = new ArrayList<>();
        HomeCloud.root(shell).findViewsWithText(homeTab, string(R.string.auto_test_tab_home), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(homeTab.get(0));
        HomeCloud.tap(HomeCloud.root(shell), string(R.string.appshell_tab_scene));
        SceneKit.settle();
        SceneKit.text(shell, "Porch light off");

        HomeCloud.tap(HomeCloud.root(shell), "Lights on");
        MatrixSceneExecuteActivity run = SceneKit.open(MatrixSceneExecuteActivity.class, shadowOf(shell).getNextStartedActivity());
        HomeCloud.settle();
        SceneKit.text(run, "Desk plug");
        SceneKit.text(run, "Hall lamp");
        SceneKit.text(run, string(R.string.ty_smart_scene_feedback_offline));

        HomeCloud.tap(HomeCloud.root(shell), "Desk plug off");
        RecommandActivity recommended = SceneKit.open(RecommandActivity.class, shadowOf(shell).getNextStartedActivity());
        tap(recommended, string(R.string.scene_recommend_add_to_smart));
        ManualEditActivity edit = SceneKit.next(ManualEditActivity.class);
        tap(edit, string(R.string.scene_recommend_add_to_smart));

        SceneBean added = scenes(home).get(1);
        assertEquals("Desk plug off", added.getName());
        assertEquals(false, added.getActions().get(0).getExecutorProperty().get("1"));
    }

    // On an account of the home region an automation with a geofence is dimmed on the scenes tab
    // and a touch on its card leaves it as it was; a touch on another automation switches it off.
    @Test
    public void geofencedAutomationOnTheScenesTab() {
        InMemoryCloud.get().getUser().setPhoneCode("86");
        seed("Leaving home", TuyaHomeSdk.getSceneManagerInstance().createGeoFenceCondition(30.2, 120.1, 200, "Home", GeoType.EXIT));
        seed("Follow the plug", plugIsOn());
        AppShellActivity shell = SceneKit.scenesTab();

        touchCard(SceneKit.text(shell, "Leaving home"));
        touchCard(SceneKit.text(shell, "Follow the plug"));

        assertTrue(scenes(home).get(0).isEnabled());
        assertFalse(scenes(home).get(1).isEnabled());
    }

    /** A finger put down on the card a text sits in and lifted again. */
    private static void touchCard(View text) {
        View card = text;
        while (card.getId() != R.id.itemLay) {
            card = (View) card.getParent();
        }
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        SceneKit.settle();
    }

    // A recommended scene that sends the user a text message, opened as the Scenes tab opens one,
    // names that action on its page.
    @Test
    public void recommendedSceneWithATextMessage() {
        Map<String, Object> none = new HashMap<>();
        none.put("-1", "-1");
        SceneTask sms = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", none);
        sms.setActionExecutor("smsSend");
        SmartSceneBean scene = new SmartSceneBean();
        scene.setId("recommended-sms");
        scene.setName("Text me");
        scene.setActions(new ArrayList<>(Arrays.asList(sms)));
        Intent intent = new Intent(host, RecommandActivity.class).putExtra("recommand_data", scene).putExtra("recommand_type", 0);
        RecommandActivity recommended = SceneKit.open(RecommandActivity.class, intent);
        SceneKit.text(recommended, string(R.string.scene_note_notice));
    }

    // devManualAndSmart lists the scenes that use the plug (after the Scenes tab loaded them);
    // tapping the tap-to-run scene there runs it.
    @Test
    public void scenesOfADevice() {
        seed("Lights on");
        seed("Follow the plug", plugIsOn());
        SceneKit.plug(home, "Hall lamp");
        AppShellActivity shell = SceneKit.scenesTab();
        Bundle extras = new Bundle();
        extras.putString("devId", plug);
        DevManualAndSmartActivity list = SceneKit.open(DevManualAndSmartActivity.class, route(shell, "devManualAndSmart", extras));
        SceneKit.settle();
        SceneKit.text(list, "Follow the plug");

        HomeCloud.tap(HomeCloud.root(list), "Lights on");
        assertEquals(true, InMemoryCloud.get().device(plug).getDps().get("1"));
    }
}
