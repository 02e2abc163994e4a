/*
 * Drives each kind of automation condition through the editor's screens under Robolectric, then
 * saves the automation and checks the condition read back from the in-memory cloud. setUp gives
 * every test a home with a plug and a fresh automation editor opened by the "createSmartScene"
 * route. Most tests follow the same order: addCondition opens the editor's add-condition dialog,
 * the chosen screen is reached with next(...) and confirmed with its next button, and
 * saveWithAction adds the plug-on action and returns the one saved scene. The drawer test instead
 * builds a ClickableSlidingDrawer directly and measures it.
 */
package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneKit.next;
import static com.tuya.smart.scene.SceneKit.route;
import static com.tuya.smart.scene.SceneKit.scenes;
import static com.tuya.smart.scene.SceneKit.string;
import static com.tuya.smart.scene.SceneKit.tap;
import static com.tuya.smart.scene.SceneKit.tapDialogRow;
import static com.tuya.smart.scene.SceneKit.tapRow;
import static com.tuya.smart.scene.SceneKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.homepage.HomeCloud;
import com.tuya.smart.scene.base.widget.ClickableSlidingDrawer;
import com.tuya.smart.scene.condition.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.DevConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.FaceDetectActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.uispecs.component.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The condition jobs from a new automation (createSmartScene -> SmartAdd -> add condition),
 * saved with the automation and read back from the in-memory cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneConditionJobsTest {

    private HomeBean home;
    private String plug;
    /**
     * The editor shared by addCondition and saveWithAction; faceCondition replaces it after
     * seeding its camera, so both helpers must read this field rather than a copy.
     */
    private SmartAddActivity add;

    @Before
    public void setUp() {
        home = SceneKit.home();
        plug = SceneKit.plug(home, "Desk plug");
        // The empty Bundle gives the route no preset condition, so the editor starts without one
        // and each test adds exactly one.
        add = SceneKit.open(SmartAddActivity.class, route(SceneKit.host(), "createSmartScene", new Bundle()));
    }

    @After
    public void tearDown() {
        SceneKit.leaveAll();
    }

    /** Picks a kind of condition from the editor's add-condition dialog. */
    private void addCondition(int kind) {
        // The add-condition row opens a dialog whose rows are matched by their localized text, so
        // kind must be a string resource naming a dialog row.
        tap(add.findViewById(R.id.rl_add_condition));
        tapDialogRow(string(kind));
    }

    /** Gives the automation an action (a panel's hook: the plug on) and saves it (named after its condition). */
    private SceneBean saveWithAction() {
        SceneKit.switchOn(add, plug);
        // No name is asked for here; the saved automation's name comes from its condition.
        tap(add, string(R.string.save));
        // Asserting exactly one scene makes index 0 the automation just saved.
        assertEquals(1, scenes(home).size());
        return scenes(home).get(0);
    }

    // A schedule: 07:30 on Mondays and Fridays.
    @Test
    public void scheduleCondition() {
        addCondition(R.string.timer);
        ConditionTimerActivity timer = next(ConditionTimerActivity.class);
        NumberPicker meridiem = timer.findViewById(R.id.np_meridiem);
        // The assertion below expects "07:30", so index 0 on the meridiem picker together with
        // hour 7 has to give the morning time.
        meridiem.setValue(0);
        ((NumberPicker) timer.findViewById(R.id.np_hour)).setValue(7);
        ((NumberPicker) timer.findViewById(R.id.np_minute)).setValue(30);

        tap(timer.findViewById(R.id.rl_add_alarm_repeat));
        // The started-for-result intent is peeked before next() moves on to the days screen,
        // because receiveResult below needs that same intent to match the request.
        Intent ask = shadowOf(timer).peekNextStartedActivityForResult().intent;
        ConditionTimerOptionActivity days = next(ConditionTimerOptionActivity.class);
        tapRow(text(days, string(R.string.monday)));
        tapRow(text(days, string(R.string.friday)));
        // Back on the days screen sets its result; Robolectric does not hand it to the timer by
        // itself, so the next line delivers it.
        days.onBackPressed();
        shadowOf(timer).receiveResult(ask, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        tap(timer, string(R.string.next));

        SceneCondition condition = saveWithAction().getConditions().get(0);
        assertEquals(6, condition.getEntityType());
        String expr = JSON.toJSONString(condition.getExpr());
        assertTrue(expr, expr.contains("\"time\":\"07:30\""));
        // Days are stored as seven flags starting on Sunday: Monday and Friday ticked gives
        // positions 1 and 5 set, "0100010".
        assertTrue(expr, expr.contains("\"loops\":\"0100010\""));
    }

    // The weather at a city: more than a temperature in the city picked from the list; a
    // change of location (from the Scenes tab's Add) offers arriving and leaving (the map behind
    // them needs a maps key the app does not have).
    @Test
    public void weatherAndLocationConditions() {
        addCondition(R.string.scene_weather_change);
        ConditionCreateListActivity kinds = next(ConditionCreateListActivity.class);
        tapRow(text(kinds, "Temperature"));
        ConditionValueOperatorActivity value = next(ConditionValueOperatorActivity.class);
        tap(value.findViewById(R.id.aiv_location));
        PlaceChooseActivity cities = next(PlaceChooseActivity.class);
        // The city picked here is what the saved condition later reports as its entity name.
        tapRow(text(cities, "New York"));
        tap(value, "More than");
        tap(value, string(R.string.next));

        SceneCondition condition = saveWithAction().getConditions().get(0);
        assertEquals(3, condition.getEntityType());
        assertEquals("4", condition.getEntityId());
        assertEquals("New York", condition.getEntityName());
        String expr = JSON.toJSONString(condition.getExpr());
        // The "More than" choice is saved as a ">" comparison in the condition's expression.
        assertTrue(expr, expr.contains(">"));

        // The location part starts from a second route, the Scenes tab's Add button, and only
        // checks that arriving and leaving are offered; nothing from it is saved.
        HomeCloud.tap(HomeCloud.root(SceneKit.scenesTab()), string(R.string.scene_list_add));
        HomeCloud.tap(HomeCloud.root(next(SmartCreateActivity.class)), string(R.string.scene_position_change));
        GeofenceSelectActivity location = next(GeofenceSelectActivity.class);
        text(location, string(R.string.ty_geofence_arrive_desc));
        text(location, string(R.string.ty_geofence_leave_desc));
    }

    // The plug's state: when its switch is on.
    @Test
    public void deviceStateCondition() {
        addCondition(R.string.scene_device_status_change);
        SceneKit.pickDevice("Desk plug");
        DevConditionCreateListActivity functions = next(DevConditionCreateListActivity.class);
        tapRow(text(functions, "Switch"));
        ConditionOperateListActivity states = next(ConditionOperateListActivity.class);
        tapRow(text(states, "ON"));
        tap(states, string(R.string.next));

        SceneCondition condition = saveWithAction().getConditions().get(0);
        assertEquals(1, condition.getEntityType());
        assertEquals(plug, condition.getEntityId());
        String expr = JSON.toJSONString(condition.getExpr());
        // The switch's "ON" state is stored as the boolean true in the expression.
        assertTrue(expr, expr.contains("true"));
    }

    // The new automation screen's template drawer (its handle first): closed, it keeps only the
    // strip it was given; opened, it shows all of it; closed again, only the strip.
    @Test
    public void templateDrawerClosesToItsStrip() {
        Activity host = SceneKit.host();
        ClickableSlidingDrawer drawer = new ClickableSlidingDrawer(host);
        // The first child is the drawer's handle (61 px), the second its content (400 px).
        drawer.addView(new View(host), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 61));
        drawer.addView(new View(host), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        // The closed height equals the handle's height, so closed only the handle strip is
        // measured.
        drawer.setClosedPostionHeight(61);
        assertEquals(61, height(drawer));

        drawer.toggle();
        // Opened, the drawer measures handle plus content: 61 + 400 = 461.
        assertEquals(461, height(drawer));
        drawer.toggle();
        assertEquals(61, height(drawer));
    }

    private static int height(View view) {
        // Width is fixed at 400 while height is left unspecified, so the measured height is the
        // drawer's own wanted height rather than a limit set by a parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    // A face the home's camera knows: when it sees Anna.
    @Test
    public void faceCondition() {
        InMemoryCloud cloud = InMemoryCloud.get();
        // A camera is paired through a new activator token for the home; the category "sp" is set
        // so the face condition accepts it when it is picked by name below.
        String camera = cloud.activate(cloud.newActivatorToken(home.getHomeId()), "Door camera", null).getDevId();
        cloud.device(camera).setCategory("sp");
        JSONObject anna = new JSONObject();
        anna.put("id", 7);
        anna.put("name", "Anna");
        anna.put("type", "PERSON");
        anna.put("path", "");
        // The face record is stored under a key made from the home id, so the face screen of this
        // home lists Anna.
        cloud.records("facePersons:" + home.getHomeId()).add(anna);
        // The editor is opened again after the camera and face record exist, replacing the one
        // from setUp.
        add = SceneKit.open(SmartAddActivity.class, route(SceneKit.host(), "createSmartScene", new Bundle()));
        addCondition(R.string.scene_recognize_face);
        SceneKit.pickDevice("Door camera");
        FaceDetectActivity faces = next(FaceDetectActivity.class);
        // Background work is run before the tap so Anna's row is on the screen.
        SceneKit.settle();
        HomeCloud.tap(HomeCloud.root(faces), "Anna");
        tap(faces, string(R.string.next));

        SceneCondition condition = saveWithAction().getConditions().get(0);
        assertEquals(9, condition.getEntityType());
        assertEquals(camera, condition.getEntityId());
        String expr = JSON.toJSONString(condition.getExpr());
        // The expression is expected to hold 7, the id given to Anna's record above.
        assertTrue(expr, expr.contains("7"));
    }
}
