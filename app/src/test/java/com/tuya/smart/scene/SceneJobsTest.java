package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneKit.answerDialog;
import static com.tuya.smart.scene.SceneKit.host;
import static com.tuya.smart.scene.SceneKit.route;
import static com.tuya.smart.scene.SceneKit.scenes;
import static com.tuya.smart.scene.SceneKit.string;
import static com.tuya.smart.scene.SceneKit.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.panel.PanelScreens;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Scene jobs J64–J68 and J78–J82 from their route targets, on input given to the screens, saved in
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
        InMemoryCloud.get().logout();
    }

    /** The device-action hook of a panel: the plug on, for the scene being edited. */
    private void addPlugOnAction(Activity editor) {
        Bundle task = new Bundle();
        task.putString("devId", plug);
        task.putString("executorProperty", "{\"1\":true}");
        task.putString("actionDisplayNew", "{\"switch_1\":[\"Switch\",\"ON\"]}");
        route(editor, "createRNSceneTask", task);
    }

    // J65: createScene -> ManualAdd; a scene without a name or an action is refused, then saved.
    @Test
    public void createTapToRunScene() {
        ManualAddActivity add = PanelScreens.open(ManualAddActivity.class, route(host, "createScene", new Bundle()));
        tap(add, string(R.string.save));
        answerDialog("Movie night", string(R.string.save));
        tap(add, string(R.string.save));
        assertEquals(string(R.string.actions_not_empty), SceneKit.toast());
        assertTrue(scenes(home).isEmpty());

        addPlugOnAction(add);
        tap(add, string(R.string.save));

        assertEquals(1, scenes(home).size());
        SceneBean saved = scenes(home).get(0);
        assertEquals("Movie night", saved.getName());
        assertEquals(plug, saved.getActions().get(0).getEntityId());
        assertEquals(true, saved.getActions().get(0).getExecutorProperty().get("1"));
        assertTrue(add.isFinishing());
    }
}
