package com.tuya.smart.scene;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.LauncherActivity;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.BoolRule;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.cloud.CloudScenes;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.homepage.HomeCloud;
import com.tuya.smart.panel.PanelScreens;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the scene job tests do: a signed-in admin with a current home and a plug, routes as the app
 * sends them, screens opened from the intents they ask for, texts found and tapped, dialogs answered.
 */
final class SceneKit {

    private SceneKit() {
    }

    /** Signs a new account in, makes it a home with a hall and makes that the current home. */
    static HomeBean home() {
        InMemoryCloud cloud = InMemoryCloud.get();
        cloud.login(null, "scenes" + System.nanoTime() + "@example.com", "secret1");
        HomeBean home = cloud.createHome("Home", 0, 0, "", Arrays.asList("Hall"));
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(home.getHomeId(), home.getName());
        PanelScreens.idle();
        return home;
    }

    /** A switch (dp 1 "switch_1", dp 9 "countdown_1") joins the home; returns its id. */
    static String plug(HomeBean home, String name) {
        InMemoryCloud cloud = InMemoryCloud.get();
        return cloud.activate(cloud.newActivatorToken(home.getHomeId()), name, "plug").getDevId();
    }

    /** The device-action hook of a panel: the device's switch on, for the scene being edited. */
    static void switchOn(Activity editor, String devId) {
        Bundle task = new Bundle();
        task.putString("devId", devId);
        task.putString("executorProperty", "{\"1\":true}");
        task.putString("actionDisplayNew", "{\"switch_1\":[\"Switch\",\"ON\"]}");
        route(editor, "createRNSceneTask", task);
    }

    /** A scene saved as the app saves it: the plug on, with the given conditions (none: tap-to-run). */
    static SceneBean seed(HomeBean home, String plug, String name, SceneCondition... conditions) {
        SceneBean bean = new SceneBean();
        bean.setName(name);
        Map<String, Object> on = new HashMap<>();
        on.put("1", true);
        bean.setActions(new ArrayList<>(Collections.singletonList(TuyaHomeSdk.getSceneManagerInstance().createDpTask(plug, on))));
        bean.setConditions(new ArrayList<>(Arrays.asList(conditions)));
        return CloudScenes.INSTANCE.create(home.getHomeId(), bean);
    }

    static SceneCondition plugIsOn(String plug) {
        return SceneCondition.createDevCondition(TuyaHomeSdk.getDataInstance().getDeviceBean(plug), "1",
                BoolRule.newInstance("dp1", true));
    }

    /** The scenes tab of the tab shell, opened from the app's start (its list fills the app's scene cache). */
    static AppShellActivity scenesTab() {
        open(LauncherActivity.class, new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        AppShellActivity shell = next(AppShellActivity.class);
        HomeCloud.tap(HomeCloud.root(shell), "Scenes");
        settle();
        return shell;
    }

    /** Picks a device from the device list the last step asked for. */
    static void pickDevice(String name) {
        Activity devices = next(DeviceChooseActivity.class);
        settle();
        HomeCloud.tap(HomeCloud.root(devices), name);
    }

    /** What a panel hands to createAutoWithCondition: the device's switch on as the condition. */
    static Bundle whenOn(String devId) {
        Bundle extras = new Bundle();
        extras.putString("devId", devId);
        extras.putString("dpId", "1");
        extras.putString("dpValue", "true");
        extras.putString("entityType", "1");
        extras.putString("exprDisplay", "Switch:ON");
        return extras;
    }

    /** Lets work the screens hand to background threads (RxJava's io pool) come back to the main thread. */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            PanelScreens.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        PanelScreens.idle();
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Routes to a target from a screen as the app does and returns the screen it asked for. */
    static Intent route(Activity from, String target, Bundle extras) {
        UrlRouter.execute(from, "syteNo://" + target, extras);
        PanelScreens.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the last step asked for, opened and laid out. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was asked for", intent);
        return open(cls, intent);
    }

    /** Screens opened by this test, left by leaveAll. */
    private static final List<ActivityController<?>> shown = new ArrayList<>();

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shown.add(controller);
        PanelScreens.layout(controller.get().getWindow().getDecorView());
        return controller.get();
    }

    /**
     * Leaves the screens the test opened, the newest first, as the user does: they stop (a screen in
     * front says it is no longer) and are destroyed (their presenters leave the SDK's event bus).
     * Else they outlive the test in the app's statics and take the next tests' events.
     */
    static void leaveAll() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            shown.get(i).pause().stop().destroy();
        }
        shown.clear();
        PanelScreens.idle();
    }

    static TextView text(Activity screen, String text) {
        PanelScreens.layout(screen.getWindow().getDecorView());
        TextView view = PanelScreens.findText(screen.getWindow().getDecorView(), text);
        assertNotNull("screen shows " + text, view);
        return view;
    }

    static void tap(Activity screen, String text) {
        text(screen, text).performClick();
        PanelScreens.idle();
    }

    static void tap(View view) {
        view.performClick();
        PanelScreens.idle();
    }

    /** Taps the list row of the latest dialog that shows the text. */
    static void tapDialogRow(String text) {
        tapRow(PanelScreens.dialogText(text));
    }

    /** Taps the list row (a RecyclerView's or ListView's child) a view sits in. */
    static void tapRow(View view) {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView) && !(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        PanelScreens.idle();
    }

    static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Types into the input of the latest dialog and taps its button with the given text. */
    static void answerDialog(String input, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        PanelScreens.layout(dialog.getWindow().getDecorView());
        ((EditText) dialog.getWindow().getDecorView().findViewById(R.id.et_content)).setText(input);
        PanelScreens.tapDialogText(button);
    }

    /** The text of the latest toast, a plain one or one with its own view (an icon toast). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = firstText(toast.getView());
        return text == null ? null : text.getText().toString();
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<SceneBean> scenes(HomeBean home) {
        return CloudScenes.INSTANCE.list(home.getHomeId());
    }
}
