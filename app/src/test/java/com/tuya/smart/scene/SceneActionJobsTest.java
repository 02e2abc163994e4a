package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneKit.answerDialog;
import static com.tuya.smart.scene.SceneKit.next;
import static com.tuya.smart.scene.SceneKit.route;
import static com.tuya.smart.scene.SceneKit.scenes;
import static com.tuya.smart.scene.SceneKit.string;
import static com.tuya.smart.scene.SceneKit.tap;
import static com.tuya.smart.scene.SceneKit.tapDialogRow;
import static com.tuya.smart.scene.SceneKit.tapRow;
import static com.tuya.smart.scene.SceneKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.panel.PanelScreens;
import com.tuya.smart.homepage.HomeCloud;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.uispecs.component.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The action jobs from a new scene's add-action dialog (createScene -> ManualAdd, or an
 * automation's), saved with the scene and read back from the in-memory cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneActionJobsTest {

    private HomeBean home;
    private String plug;
    private ManualAddActivity add;

    @Before
    public void setUp() {
        home = SceneKit.home();
        plug = SceneKit.plug(home, "Desk plug");
        add = SceneKit.open(ManualAddActivity.class, route(SceneKit.host(), "createScene", new Bundle()));
    }

    @After
    public void tearDown() {
        SceneKit.leaveAll();
    }

    /** Picks a kind of action from the editor's add-action dialog. */
    private void addAction(int kind) {
        tap(add.findViewById(R.id.rl_add_action));
        tapDialogRow(string(kind));
    }

    /** Gives the scene the plug-on action (a panel's hook), names it and saves it. */
    private SceneBean saveWithPlugOn(Activity editor, String name) {
        SceneKit.switchOn(editor, plug);
        tap(editor, string(R.string.save));
        answerDialog(name, string(R.string.save));
        assertEquals(1, scenes(home).size());
        return scenes(home).get(0);
    }

    // A delay of 1 h 15 min 30 s before the plug goes on (hours kept as minutes).
    @Test
    public void delayAction() {
        addAction(R.string.scene_delay);
        DelayActivity delay = next(DelayActivity.class);
        ((NumberPicker) delay.findViewById(R.id.np_hour)).setValue(1);
        ((NumberPicker) delay.findViewById(R.id.np_minute)).setValue(15);
        ((NumberPicker) delay.findViewById(R.id.np_second)).setValue(30);
        tap(delay, string(R.string.next));

        SceneTask saved = saveWithPlugOn(add, "Later on").getActions().get(0);
        assertEquals("delay", saved.getActionExecutor());
        assertEquals("75", saved.getExecutorProperty().get("minutes"));
        assertEquals("30", saved.getExecutorProperty().get("seconds"));
    }

    // A device function: the plug (from the device list), its switch, off.
    @Test
    public void deviceFunctionAction() {
        addAction(R.string.scene_execute_device);
        SceneKit.pickDevice("Desk plug");
        ActionCreateListActivity functions = next(ActionCreateListActivity.class);
        tapRow(text(functions, "Switch"));
        PanelScreens.dialogText("OFF");
        HomeCloud.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OFF");
        PanelScreens.tapDialogText(string(R.string.save));
        tap(functions, string(R.string.next));

        tap(add, string(R.string.save));
        answerDialog("Plug off", string(R.string.save));
        SceneTask saved = scenes(home).get(0).getActions().get(0);
        assertEquals(plug, saved.getEntityId());
        assertEquals(false, saved.getExecutorProperty().get("1"));
    }

    // An automation that tells the phone by a push when the plug goes on.
    @Test
    public void notifyByPushAction() {
        SmartAddActivity smart = SceneKit.open(SmartAddActivity.class, route(SceneKit.host(), "createAutoWithCondition", SceneKit.whenOn(plug)));
        tap(smart.findViewById(R.id.rl_add_action));
        tapDialogRow(string(R.string.scene_send_message));
        PushOperatorActivity ways = next(PushOperatorActivity.class);
        SceneKit.settle();
        HomeCloud.tap(HomeCloud.root(ways), string(R.string.scene_push_message_phone));
        tap(ways, string(R.string.next));

        tap(smart, string(R.string.save));
        PanelScreens.tapDialogText(string(R.string.ty_disable));
        SceneTask saved = scenes(home).get(0).getActions().get(0);
        assertEquals("appPushTrigger", saved.getActionExecutor());
    }

    /** A template page's rows come from a background task: waits until the screen shows the text. */
    private static void waitFor(Activity screen, String text) {
        for (int i = 0; i < 100 && PanelScreens.findText(screen.getWindow().getDecorView(), text) == null; i++) {
            SceneKit.settle();
            PanelScreens.layout(screen.getWindow().getDecorView());
        }
    }

    // An automation runs a tap-to-run scene: its action chooser lists the home's tap-to-run
    // scenes (read by the scenes tab), not its automations; the one ticked becomes its action.
    // Tapping that action opens the chooser with it ticked; another is chosen instead and saved.
    @Test
    public void runSceneAction() {
        SceneKit.seed(home, plug, "Lights on");
        SceneBean allOff = SceneKit.seed(home, plug, "All off");
        SceneKit.seed(home, plug, "Follow the plug", SceneKit.plugIsOn(plug));
        SmartAddActivity smart = SceneKit.open(SmartAddActivity.class, route(SceneKit.scenesTab(), "createAutoWithCondition", SceneKit.whenOn(plug)));
        tap(smart.findViewById(R.id.rl_add_action));
        tapDialogRow(string(R.string.scene_execute_smart));
        tap(next(ActionChooseActivity.class).findViewById(R.id.ll_execute_secene));
        ChooseManualActivity manual = next(ChooseManualActivity.class);
        waitFor(manual, "Lights on");
        assertNull(PanelScreens.findText(manual.getWindow().getDecorView(), "Follow the plug"));
        tap(manual, "Lights on");
        waitFor(manual, "\u2713");
        tap(manual, string(R.string.next));

        tap((View) text(smart, "Lights on").getParent());
        manual = next(ChooseManualActivity.class);
        waitFor(manual, "\u2713");
        text(manual, "\u2713");
        tap(manual, "Lights on");
        tap(manual, "All off");
        tap(manual, string(R.string.next));
        tap(smart, string(R.string.save));
        PanelScreens.tapDialogText(string(R.string.ty_disable));
        List<SceneTask> saved = scenes(home).get(3).getActions();
        assertEquals(1, saved.size());
        assertEquals("ruleTrigger", saved.get(0).getActionExecutor());
        assertEquals(allOff.getId(), saved.get(0).getEntityId());
    }

    /** The scenes tab read, the scene's automation chooser (its add-action dialog's "automation" row), showing the text. */
    private ChooseSmartActivity automationChooser(String shows) {
        SceneKit.scenesTab();
        addAction(R.string.scene_execute_smart);
        tap(next(ActionChooseActivity.class).findViewById(R.id.ll_touch_smart));
        ChooseSmartActivity automations = next(ChooseSmartActivity.class);
        waitFor(automations, shows);
        return automations;
    }

    // A tap-to-run scene switches an automation off: its chooser lists the automations, the
    // one ticked is set to disabled in the dialog and saved as the action.
    @Test
    public void toggleAutomationAction() {
        SceneBean follow = SceneKit.seed(home, plug, "Follow the plug", SceneKit.plugIsOn(plug));
        ChooseSmartActivity automations = automationChooser("Follow the plug");
        tap(automations, "Follow the plug");
        PanelScreens.tapDialogText(string(R.string.ty_disable));
        waitFor(automations, "\u2713 off");
        tap(automations, string(R.string.next));

        tap(add, string(R.string.save));
        answerDialog("Plug rule off", string(R.string.save));
        SceneTask saved = scenes(home).get(1).getActions().get(0);
        assertEquals("ruleDisable", saved.getActionExecutor());
        assertEquals(follow.getId(), saved.getEntityId());
    }

    // With no automation in the home the chooser says so and offers no next step.
    @Test
    public void noAutomationToToggle() {
        SceneKit.seed(home, plug, "Lights on");
        ChooseSmartActivity automations = automationChooser("No automations");
        text(automations, "No automations");
        assertNull(PanelScreens.findText(automations.getWindow().getDecorView(), string(R.string.next)));
    }
}
