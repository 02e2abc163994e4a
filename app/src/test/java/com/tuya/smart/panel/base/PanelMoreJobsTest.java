package com.tuya.smart.panel.base;

import static com.tuya.smart.panel.PanelScreens.idle;
import static com.tuya.smart.panel.PanelScreens.layout;
import static com.tuya.smart.panel.PanelScreens.open;
import static com.tuya.smart.panel.PanelScreens.tapDialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * J40-J43, J46, J149: the device and group "more" menus and the screens they open (device information,
 * network check, name, icon and room, groups, sharing), from the route targets the panels call.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelMoreJobsTest {
    private Application app;
    private Activity panel;
    private PanelCloud cloud;
    private DeviceBean plug;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cloud = new PanelCloud();
        plug = cloud.add("Desk plug", "plug");
        panel = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    /** J40: the device's "more" menu lists what an administrator may do; removing the device takes it out of the home. */
    @Test
    public void j40_moreMenuRemovesTheDevice() {
        DevPanelMoreActivity more = (DevPanelMoreActivity) route("panel_more", moreExtras(plug));
        RecyclerView list = more.findViewById(R.id.rv_recycler_device_info);
        for (int text : new int[]{R.string.ty_equipment_information, R.string.menu_title_share, R.string.cancel_connect}) {
            assertNotNull(app.getString(text), row(list, app.getString(text)));
        }
        row(list, app.getString(R.string.cancel_connect)).performClick();
        tapDialogText(app.getString(R.string.ty_remove_binding));
        tapDialogText(app.getString(com.tuya.smart.uispecs.R.string.ty_confirm));
        assertNull(cloud.cloud.device(plug.getDevId()));
        assertTrue(cloud.cloud.homeDevices(cloud.home.getHomeId()).isEmpty());
        assertTrue(more.isFinishing());
    }

    /** J41: device information (id, IP, MAC; the id is copied) and the network check of a device not on this phone's network. */
    @Test
    public void j41_deviceInformationAndNetworkCheck() throws Exception {
        JSONObject net = new JSONObject();
        net.put("ip", "192.168.1.23");
        net.put("mac", "a4:c1:38:00:11:22");
        cloud.cloud.records("device.net:" + plug.getDevId()).add(net);
        Bundle extras = new Bundle();
        extras.putString("intent_devid", plug.getDevId());
        Activity info = route("device_info", extras);
        RecyclerView list = info.findViewById(R.id.rv_recycler_dev_info);
        assertEquals("192.168.1.23", subTitle(row(list, app.getString(R.string.ty_ip_addr) + "："), R.id.tv_list_sub_title));
        assertEquals("a4:c1:38:00:11:22", subTitle(row(list, app.getString(R.string.ty_mac_addr) + "："), R.id.tv_list_sub_title));
        row(list, app.getString(R.string.virtual_dev_id) + "：").findViewById(R.id.tv_list_operation).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(plug.getDevId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        extras = new Bundle();
        extras.putString("devId", plug.getDevId());
        Activity check = route("dev_network_check", extras);
        long end = System.currentTimeMillis() + 20000;
        while (check.findViewById(R.id.rl_check_result).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle();
        }
        layout(check.getWindow().getDecorView());
        assertEquals(View.VISIBLE, check.findViewById(R.id.rl_check_result).getVisibility());
        assertEquals(app.getString(R.string.ty_dndr_bad), ((TextView) check.findViewById(R.id.tv_net_state)).getText().toString());
    }

    /** J42: name, icon and room of a device; an empty or too long name is refused. */
    @Test
    public void j42_nameIconAndRoom() {
        JSONObject icons = new JSONObject();
        icons.put("tag", "Plugs");
        icons.put("urlList", Arrays.asList("https://images.example.com/plug-white.png", "https://images.example.com/plug-black.png"));
        cloud.cloud.records("product.images:" + plug.getProductId()).add(icons);
        plug.setIconUrl("https://images.example.com/plug.png");
        Bundle extras = new Bundle();
        extras.putString("intent_devid", plug.getDevId());
        extras.putString("extra_panel_name", plug.getName());
        Activity info = route("dev_base_info", extras);
        RecyclerView list = info.findViewById(R.id.rv_recycler_dev_info);

        rename(list, "");
        assertEquals(app.getString(R.string.device_name_is_null), ShadowToast.getTextOfLatestToast());
        rename(list, "A plug name far too long for the cloud");
        assertEquals("Desk plug", cloud.cloud.device(plug.getDevId()).getName());
        rename(list, "Bedside lamp");
        assertEquals("Bedside lamp", cloud.cloud.device(plug.getDevId()).getName());

        // the icon: the product's default icons are offered
        row(list, app.getString(R.string.ty_activator_dev_img)).performClick();
        idle();
        tapDialogText(app.getString(R.string.ty_device_select_icon));
        Activity chooser = started();
        RecyclerView grid = chooser.findViewById(R.id.rv_recycler_icon);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertNotNull(row(grid, "Plugs"));

        // the room
        row(list, app.getString(R.string.ty_activator_dev_position)).performClick();
        Activity rooms = started();
        row(rooms.findViewById(R.id.rv_recycler_rooms), "Bedroom").performClick();
        tapText(rooms, app.getString(com.syteno.stencil.R.string.internal_toolbar_save));
        assertEquals("Bedroom", cloud.cloud.deviceRoom(plug.getDevId()).getName());
    }

    /** J43: a standard group of two devices of one product, made from the device's menu; a Zigbee controller's group. */
    @Test
    public void j43_groups() {
        cloud.cloud.product("plug").setSupportGroup(true);
        cloud.cloud.product("plug").setSupportSGroup(true);
        DeviceBean second = cloud.add("Floor plug", "plug");
        DevPanelMoreActivity more = (DevPanelMoreActivity) route("panel_more", moreExtras(plug));
        row(more.findViewById(R.id.rv_recycler_device_info), app.getString(R.string.group_create)).performClick();
        Activity pick = started();
        ListView devices = pick.findViewById(R.id.lv_group_device_list);
        layout(pick.getWindow().getDecorView());
        assertEquals(2, devices.getAdapter().getCount());
        devices.performItemClick(null, 1, 1);
        tapText(pick, app.getString(com.syteno.stencil.R.string.internal_toolbar_save));
        dialogEdit().setText("Plugs");
        tapDialogText(app.getString(R.string.save));
        List<GroupBean> groups = cloud.cloud.home(cloud.home.getHomeId()).getGroupList();
        assertEquals(1, groups.size());
        assertEquals("Plugs", groups.get(0).getName());
        assertEquals(new HashSet<>(Arrays.asList(plug.getDevId(), second.getDevId())), new HashSet<>(groups.get(0).getDevIds()));

        // a Zigbee scene controller groups the bulbs of its gateway
        DeviceBean gateway = cloud.add("Gateway", "gateway");
        DeviceBean controller = cloud.add("Switch", "controller");
        DeviceBean bulb = cloud.add("Bulb", "bulb");
        for (DeviceBean d : new DeviceBean[]{controller, bulb}) {
            d.setMeshId(gateway.getDevId());
            d.setCategory("dj");
        }
        Bundle extras = new Bundle();
        extras.putString("devId", controller.getDevId());
        extras.putString("localId", "8001");
        extras.putString("categoryCode", "dj");
        Activity zigbee = route("zigbee_pair", extras);
        ListView candidates = zigbee.findViewById(R.id.lv_group_device_list);
        layout(zigbee.getWindow().getDecorView());
        assertEquals(1, candidates.getAdapter().getCount());
        candidates.performItemClick(null, 0, 0);
        tapText(zigbee, app.getString(R.string.done));
        assertEquals(new HashSet<>(Arrays.asList(bulb.getDevId(), controller.getDevId())),
                cloud.cloud.gatewayGroup(gateway.getDevId(), "8001"));
        assertEquals(Collections.singletonList(bulb.getDevId()), cloud.cloud.groupRelations(controller.getDevId()));
    }

    /** Taps the name row (a second tap is taken only a moment later) and saves the name in its dialog. */
    private void rename(RecyclerView list, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(list, app.getString(R.string.ty_activator_dev_name)).performClick();
        idle();
        dialogEdit().setText(name);
        tapDialogText(app.getString(R.string.save));
    }

    private static EditText dialogEdit() {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(root);
        EditText edit = find(root, EditText.class);
        assertNotNull("the dialog asks for a name", edit);
        return edit;
    }

    /** Taps the visible text of the screen (a toolbar button, a row). */
    private static void tapText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        View view = findText(root, text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String subTitle(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Bundle moreExtras(DeviceBean device) {
        Bundle extras = new Bundle();
        extras.putString("extra_panel_dev_id", device.getDevId());
        extras.putString("extra_panel_name", device.getName());
        return extras;
    }

    private Activity route(String target, Bundle extras) {
        UrlRouter.execute(UrlRouter.makeBuilder(panel, target, extras));
        idle();
        return started();
    }

    private Activity started() {
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("a screen opens", intent);
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row of the list that shows the text. */
    private static View row(View listView, String text) {
        RecyclerView list = (RecyclerView) listView;
        layout(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        return findText(view, text) != null;
    }
}
