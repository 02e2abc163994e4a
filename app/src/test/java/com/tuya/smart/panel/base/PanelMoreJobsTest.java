package com.tuya.smart.panel.base;

import static com.tuya.smart.panel.PanelScreens.findText;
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
import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.centralcontrol.TuyaLightDevice;
import com.tuya.smart.centralcontrol.TuyaSwitchDevice;
import com.tuya.smart.panel.PanelScreens;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.panel.base.event.SceneAutoEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.centralcontrol.api.bean.LightDataPoint;
import com.tuya.smart.sdk.centralcontrol.api.constants.LightMode;
import com.tuya.smart.sdk.centralcontrol.api.constants.LightType;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.cloud.CloudOta;
import com.tuya.smart.home.sdk.cloud.CloudStorage;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The device and group "more" menus and the screens they open (device information,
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
        PairingScreens.endPairing();
    }

    /**
     * From the start: a plug paired from the home page, its web panel's "more": the menu lists what an administrator
     * may do, sharing among it; the firmware row shows that the cloud offers 1.2.0, which its page names; removing the
     * device takes it out of the home.
     */
    @Test
    public void moreMenuRemovesTheDevice() throws Exception {
        HomeBean myHome = PairingScreens.startPairing();
        Activity start = PairingScreens.home();
        PairingScreens.pairPlugs(start, "Fan plug");
        DeviceBean fan = cloud.cloud.homeDevices(myHome.getHomeId()).get(0);
        JSONObject firmware = new JSONObject();
        firmware.put("type", 0);
        firmware.put("typeDesc", "Wi-Fi module");
        firmware.put("currentVersion", "1.0.0");
        firmware.put("version", "1.2.0");
        firmware.put("upgradeType", 0);
        cloud.cloud.records("firmware:" + fan.getDevId()).add(firmware);
        DevPanelMoreActivity more = PairingScreens.more(PairingScreens.open(SmartDeviceActivity.class,
                PairingScreens.started(SmartDeviceActivity.class)));
        RecyclerView list = more.findViewById(R.id.rv_recycler_device_info);
        awaitWholeMenu(list);
        for (String text : new String[]{app.getString(R.string.ty_equipment_information), "Share device",
                app.getString(R.string.cancel_connect), app.getString(R.string.check_firmware_update)}) {
            assertNotNull(text, row(list, text));
        }
        // the menu's firmware check comes back from the cloud a moment later (a check asked again when the list is
        // redrawn, as work on other threads may do, answers in its own round trip)
        PairingScreens.laterUntil(() -> row(list, app.getString(R.string.check_firmware_update))
                .findViewById(R.id.iv_red_dot).getVisibility() == View.VISIBLE);
        View firmwareRow = row(list, app.getString(R.string.check_firmware_update));
        assertEquals(View.VISIBLE, firmwareRow.findViewById(R.id.iv_red_dot).getVisibility());
        assertEquals(View.GONE, firmwareRow.findViewById(R.id.menu_list_sub_title).getVisibility());
        firmwareRow.performClick();
        Activity ota = PairingScreens.open(OTAUpdateActivity.class, PairingScreens.started(OTAUpdateActivity.class));
        PairingScreens.later(1);
        assertTrue(PairingScreens.texts(ota).toString(), PairingScreens.texts(ota).stream().anyMatch(t -> t.contains("1.2.0")));
        ota.finish();

        row(list, app.getString(R.string.cancel_connect)).performClick();
        tapDialogText(app.getString(R.string.ty_remove_binding));
        tapDialogText(app.getString(com.tuya.smart.uispecs.R.string.ty_confirm));
        assertNull(cloud.cloud.device(fan.getDevId()));
        assertTrue(cloud.cloud.homeDevices(myHome.getHomeId()).isEmpty());
        assertTrue(more.isFinishing());
    }

    /** Device information (id, IP, MAC; the id is copied) and the network check of a device not on this phone's network. */
    @Test
    public void deviceInformationAndNetworkCheck() throws Exception {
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

    /** The network check of a device no longer in the home (removed meanwhile) still ends with a result. */
    @Test
    public void networkCheckOfARemovedDeviceEnds() {
        Bundle extras = new Bundle();
        extras.putString("devId", "removed-device");
        Activity check = route("dev_network_check", extras);
        until(() -> check.findViewById(R.id.rl_check_result).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, check.findViewById(R.id.rl_check_result).getVisibility());
    }

    /**
     * From the start: a plug paired from the home page, its menu's header opens its edit page: its name (an empty
     * or too long one is refused), its icon (chosen from the product's icons, then from the album: its own uploaded
     * picture, shown on the edit page, the menu's header and the home card) and its room.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the chosen icon is decoded (as in the app's run, StartApp)
    public void nameIconAndRoom() throws Exception {
        HomeBean myHome = PairingScreens.startPairing();
        Activity start = PairingScreens.home();
        PairingScreens.pairPlugs(start, "Desk plug");
        DeviceBean desk = cloud.cloud.homeDevices(myHome.getHomeId()).get(0);
        String productIcon = desk.getIconUrl();
        DevPanelMoreActivity more = PairingScreens.more(PairingScreens.open(SmartDeviceActivity.class,
                PairingScreens.started(SmartDeviceActivity.class)));
        row(more.findViewById(R.id.rv_recycler_device_info), "Desk plug").performClick();
        Activity info = started();
        RecyclerView list = info.findViewById(R.id.rv_recycler_dev_info);

        rename(list, "");
        assertEquals(app.getString(R.string.device_name_is_null), ShadowToast.getTextOfLatestToast());
        rename(list, "A plug name far too long for the cloud");
        assertEquals("Desk plug", cloud.cloud.device(desk.getDevId()).getName());
        rename(list, "Bedside lamp");
        assertEquals("Bedside lamp", cloud.cloud.device(desk.getDevId()).getName());

        // the icon: the product's icons (its disc in three shades) are offered; the one chosen is uploaded as the
        // plug's own, and shows on the edit page
        row(list, app.getString(R.string.ty_activator_dev_img)).performClick();
        idle();
        tapDialogText(app.getString(R.string.ty_device_select_icon));
        Activity chooser = started();
        RecyclerView grid = chooser.findViewById(R.id.rv_recycler_icon);
        assertNotNull(row(grid, "Smart Plug"));
        layout(grid);
        List<View> icons = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View icon = grid.getChildAt(i).findViewById(R.id.sd_panel_choose_icon);
            if (icon != null && icon.getHeight() > 1) {
                icons.add(icon);
            }
        }
        assertEquals(3, icons.size());
        icons.get(1).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        until(() -> !productIcon.equals(cloud.cloud.device(desk.getDevId()).getIconUrl()));
        String chosen = cloud.cloud.device(desk.getDevId()).getIconUrl();
        assertTrue(chosen, chosen.startsWith("https://" + CloudStorage.HOST + "/"));
        showsImage(info.getWindow().getDecorView(), R.id.sd_panel_base_info_dev_img, chosen);

        // a picture from the album (the phone's gallery hands over an image) becomes its icon the same way
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(list, app.getString(R.string.ty_activator_dev_img)).performClick();
        idle();
        tapDialogText(app.getString(R.string.my_profile_choose_pic_from_local));
        Activity crop = started();
        java.io.File picture = java.io.File.createTempFile("album", ".png");
        picture.deleteOnExit();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        PairingScreens.handBack(crop, info);
        until(() -> !chosen.equals(cloud.cloud.device(desk.getDevId()).getIconUrl()));
        String album = cloud.cloud.device(desk.getDevId()).getIconUrl();
        assertTrue(album, album.startsWith("https://" + CloudStorage.HOST + "/"));
        showsImage(info.getWindow().getDecorView(), R.id.sd_panel_base_info_dev_img, album);

        // the room
        row(list, app.getString(R.string.ty_activator_dev_position)).performClick();
        Activity rooms = started();
        row(rooms.findViewById(R.id.rv_recycler_rooms), "Bedroom").performClick();
        tapText(rooms, app.getString(com.syteno.stencil.R.string.internal_toolbar_save));
        assertEquals("Bedroom", cloud.cloud.deviceRoom(desk.getDevId()).getName());

        // back on the menu, its header, and on the home page, the plug's card show the new icon
        info.finish();
        PairingScreens.handBack(info, more);
        showsImage(row(more.findViewById(R.id.rv_recycler_device_info), "Bedside lamp"), R.id.panel_device_img_sv, album);
        PairingScreens.later(2); // the home page redraws its list at most every 1.5 s
        showsImage(PairingScreens.find(start.getWindow().getDecorView(), "Bedside lamp"), com.tuya.smart.homepage.R.id.iv_home_item_icon, album);
    }

    /** The image view (of the id) nearest the view shows the picture at the url (its controller names the url). */
    private static void showsImage(View view, int id, String url) {
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        com.facebook.drawee.view.SimpleDraweeView image = view.findViewById(id);
        until(() -> {
            layout(image.getRootView());
            return image.getHierarchy().hasImage() && String.valueOf(image.getController()).contains(url);
        });
        assertTrue(String.valueOf(image.getController()), image.getHierarchy().hasImage()
                && String.valueOf(image.getController()).contains(url));
    }

    /** A standard group of two devices of one product, made from the device's menu; a Zigbee controller's group. */
    @Test
    public void standardAndZigbeeGroups() {
        cloud.cloud.product("plug").setSupportGroup(true);
        cloud.cloud.product("plug").setSupportSGroup(true);
        DeviceBean second = cloud.add("Floor plug", "plug");
        DevPanelMoreActivity more = (DevPanelMoreActivity) route("panel_more", moreExtras(plug));
        awaitWholeMenu(more.findViewById(R.id.rv_recycler_device_info));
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

    /** The panels' helper calls through "panelAction": scene and member events, the "more" page. */
    @Test
    public void panelActions() {
        Heard heard = new Heard();
        TuyaSdk.getEventBus().register(heard);
        try {
            Bundle extras = action("createScene");
            extras.putBoolean("suc", true);
            UrlRouter.execute(UrlRouter.makeBuilder(panel, "panelAction", extras));
            extras = action("linkMember");
            extras.putString("memberId", "42");
            UrlRouter.execute(UrlRouter.makeBuilder(panel, "panelAction", extras));
            extras = action("autoEvent");
            extras.putString("sceneId", "s1");
            extras.putInt("autoType", 2);
            UrlRouter.execute(UrlRouter.makeBuilder(panel, "panelAction", extras));
            UrlRouter.execute(UrlRouter.makeBuilder(panel, "panelAction", action("noSuchAction")));
            idle();
            assertTrue(heard.scene.status);
            assertEquals("42", heard.member.getData().getString("memberId"));
            assertEquals("s1", heard.auto.getSceneId());
            assertEquals(2, heard.auto.getType());
            assertEquals(3, heard.count);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            TuyaSdk.getEventBus().unregister(heard);
        }
        Bundle extras = moreExtras(plug);
        extras.putString("action", "gotoPanelMore");
        DevPanelMoreActivity more = (DevPanelMoreActivity) route("panelAction", extras);
        assertNotNull(row(more.findViewById(R.id.rv_recycler_device_info), app.getString(R.string.ty_equipment_information)));
    }

    /** A light's and a power strip's data points by their standard codes (024's parsers over the cloud's schema). */
    @Test
    public void lightAndSwitchDataPoints() {
        cloud.cloud.defineProduct("light", "Light", "dj", Arrays.asList(
                new String[]{"20", "switch_led", "Switch", "bool", "rw"},
                new String[]{"21", "work_mode", "Mode", "enum", "rw", "{\"range\":[\"white\",\"colour\",\"scene\"]}"},
                new String[]{"22", "bright_value_v2", "Brightness", "value", "rw", "{\"min\":10,\"max\":1000,\"scale\":0,\"step\":1}"},
                new String[]{"23", "temp_value_v2", "Warmth", "value", "rw", "{\"min\":0,\"max\":1000,\"scale\":0,\"step\":1}"}));
        JSONObject standard = new JSONObject();
        standard.put("functionSchemaList", Arrays.asList(function("switch_led", 20), function("work_mode", 21),
                function("bright_value_v2", 22), function("temp_value_v2", 23)));
        standard.put("statusSchemaList", Collections.emptyList());
        cloud.cloud.records("standard.config:light").add(standard);
        DeviceBean lamp = cloud.add("Lamp", "light");
        TuyaLightDevice light = new TuyaLightDevice(lamp.getDevId());
        assertTrue(light.isStandard());
        assertEquals(LightType.TYPE_CW, light.lightType());
        Done done = new Done();
        light.colorTemperature(150, done);
        assertEquals(Collections.singletonList("Illegal status value."), done.results);
        done = new Done();
        light.powerSwitch(true, done);
        light.brightness(50, done);
        light.colorTemperature(100, done);
        idle();
        assertEquals(Arrays.asList("ok", "ok", "ok"), done.results);
        assertEquals(true, cloud.cloud.device(lamp.getDevId()).getDps().get("20"));
        assertEquals(500, cloud.cloud.device(lamp.getDevId()).getDps().get("22"));
        assertEquals(1000, cloud.cloud.device(lamp.getDevId()).getDps().get("23"));
        LightDataPoint point = light.getLightDataPoint();
        assertTrue(point.powerSwitch);
        assertEquals(LightMode.MODE_WHITE, point.workMode);
        assertEquals(50, point.brightness);
        assertEquals(100, point.colorTemperature);

        cloud.cloud.defineProduct("strip", "Power strip", "cz", Arrays.asList(
                new String[]{"1", "switch_1", "Socket", "bool", "rw"},
                new String[]{"7", "switch_usb1", "USB", "bool", "rw"},
                new String[]{"9", "countdown_1", "Countdown", "value", "rw", "{\"min\":0,\"max\":86400,\"scale\":0,\"step\":1}"}));
        DeviceBean strip = cloud.add("Strip", "strip");
        TuyaSwitchDevice switches = new TuyaSwitchDevice(strip.getDevId());
        assertEquals("{switch_1=false, switch_usb1=false}", switches.getSwitches().toString());
        done = new Done();
        switches.controlSwitch("switch_usb1", true, done);
        switches.controlSwitch("switch_fan", true, done);
        idle();
        assertEquals("ok", done.results.get(0));
        assertEquals(2, done.results.size());
        assertTrue(!"ok".equals(done.results.get(1)));
        assertEquals("{switch_1=false, switch_usb1=true}", switches.getSwitches().toString());
    }

    /**
     * Sharing from the menu: the cloud says the device may be shared and the share editor is asked for (its
     * screen is in no folder); a device shared with the user can only be removed from the user's home.
     */
    @Test
    public void shareFromTheMenu() {
        List<String> asked = new ArrayList<>();
        UrlRouter.registerRouteEventListener((code, builder) -> {
            if (code == RouteEventListener.ERR_NO_TARGET_FOUND) {
                asked.add(builder.target + " " + builder.params.getString("intent_devid") + " "
                        + builder.params.getInt("device_share_type"));
            }
        });
        try {
            DevPanelMoreActivity more = (DevPanelMoreActivity) route("panel_more", moreExtras(plug));
            row(more.findViewById(R.id.rv_recycler_device_info), app.getString(R.string.menu_title_share)).performClick();
            idle();
            assertEquals(Collections.singletonList("dev_share_edit " + plug.getDevId() + " 1"), asked);
        } finally {
            UrlRouter.registerRouteEventListener(null);
        }

        DeviceBean gift = cloud.add("Gift lamp", "plug");
        gift.setIsShare(true);
        JSONObject from = new JSONObject();
        from.put("name", "Ann");
        from.put("mobile", "555-0101");
        from.put("shareName", "Ann's lamp");
        cloud.cloud.records("share.from:" + gift.getDevId()).add(from);
        DevPanelMoreActivity more = (DevPanelMoreActivity) route("panel_more", moreExtras(gift));
        RecyclerView list = more.findViewById(R.id.rv_recycler_device_info);
        assertNull(row(list, app.getString(R.string.menu_title_share)));
        assertNull(row(list, app.getString(R.string.cancel_connect)));
        row(list, app.getString(R.string.ty_share_delete)).performClick();
        idle();
        PanelScreens.dialogText(app.getString(R.string.device_confirm_removeshare));
        tapDialogText(app.getString(com.tuya.smart.uispecs.R.string.ty_confirm));
        assertNull(cloud.cloud.device(gift.getDevId()));
        assertNotNull(cloud.cloud.device(plug.getDevId()));
        assertTrue(more.isFinishing());
    }

    // ---------------------------------------------------------------- rules and error paths the jobs rest on

    /** A group's "more" menu: only the administrator may dismiss the group; the cloud then forgets it. */
    @Test
    public void groupMenuDismissesTheGroup() {
        DeviceBean second = cloud.add("Floor plug", "plug");
        GroupBean group = cloud.cloud.createGroup(cloud.home.getHomeId(), "Plugs", "plug",
                Arrays.asList(plug.getDevId(), second.getDevId()));
        Bundle extras = new Bundle();
        // a group panel names the group's id as its device id too
        extras.putString("extra_panel_dev_id", String.valueOf(group.getId()));
        extras.putLong("extra_panel_group_id", group.getId());
        extras.putString("extra_panel_name", "Plugs");
        Activity more = route("panelMore", extras);
        assertEquals("GroupPanelMoreActivity", more.getClass().getSimpleName());
        RecyclerView list = more.findViewById(R.id.rv_recycler_device_info);
        assertNull(row(list, app.getString(R.string.cancel_connect)));
        row(list, app.getString(R.string.group_dismiss)).performClick();
        idle();
        PanelScreens.dialogText(app.getString(R.string.group_dismiss_dialog_title));
        tapDialogText(app.getString(com.tuya.smart.uispecs.R.string.ty_confirm));
        assertEquals(app.getString(R.string.group_dismiss_success), ShadowToast.getTextOfLatestToast());
        assertNull(cloud.cloud.group(group.getId()));
        assertNotNull(cloud.cloud.device(plug.getDevId()));
        assertTrue(more.isFinishing());
    }

    /** A removal the cloud refuses (the device went meanwhile) is reported and the menu stays open. */
    @Test
    public void removalRefusedByTheCloudIsReported() {
        DevPanelMoreActivity more = (DevPanelMoreActivity) route("panel_more", moreExtras(plug));
        awaitWholeMenu(more.findViewById(R.id.rv_recycler_device_info));
        cloud.cloud.removeDevice(plug.getDevId());
        row(more.findViewById(R.id.rv_recycler_device_info), app.getString(R.string.cancel_connect)).performClick();
        tapDialogText(app.getString(R.string.ty_remove_binding));
        tapDialogText(app.getString(com.tuya.smart.uispecs.R.string.ty_confirm));
        PanelScreens.dialogText(app.getString(R.string.fail) + " " + InMemoryCloud.ERR_NOT_FOUND);
        assertTrue(!more.isFinishing());
    }

    /** An infrared gateway's menu shows or hides its remote controls in the device list (074's display settings). */
    @Test
    public void infraredGatewayShowsItsRemoteControls() throws InterruptedException {
        plug.setInfraredWifi(true);
        AbsDeviceService devices = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        boolean before = devices.getInfraredSubDevShownManager().getInfraredSubDevDisplaySettings(cloud.home.getHomeId(), plug.getDevId());
        DevPanelMoreActivity more = (DevPanelMoreActivity) route("panel_more", moreExtras(plug));
        RecyclerView list = more.findViewById(R.id.rv_recycler_device_info);
        awaitWholeMenu(list);
        View row = row(list, app.getString(R.string.ty_device_detail_display_remote_control));
        assertTrue(shows(row, app.getString(before ? R.string.ty_device_detail_open : R.string.ty_device_detail_close)));
        row.performClick();
        idle();
        tapDialogText(app.getString(com.tuya.smart.uispecs.R.string.ty_confirm));
        assertEquals(!before, devices.getInfraredSubDevShownManager().getInfraredSubDevDisplaySettings(cloud.home.getHomeId(), plug.getDevId()));
        String now = app.getString(before ? R.string.ty_device_detail_close : R.string.ty_device_detail_open);
        // the menu is read again on a background thread: it shows the new setting once that read is in
        com.tuya.smart.rnplugin.RnHost.await(() -> shows(row(list, app.getString(R.string.ty_device_detail_display_remote_control)), now));
    }

    /** The data point parsers refuse what the product cannot do, values out of range, and unknown devices. */
    @Test
    public void dataPointRules() {
        cloud.cloud.defineProduct("dimmer", "Dimmer", "dj", Arrays.asList(
                new String[]{"20", "switch_led", "Switch", "bool", "rw"},
                new String[]{"22", "bright_value", "Brightness", "value", "rw", "{\"min\":25,\"max\":255,\"scale\":0,\"step\":1}"}));
        JSONObject standard = new JSONObject();
        standard.put("functionSchemaList", Arrays.asList(function("switch_led", 20), function("bright_value", 22)));
        standard.put("statusSchemaList", Collections.emptyList());
        cloud.cloud.records("standard.config:dimmer").add(standard);
        TuyaLightDevice dimmer = new TuyaLightDevice(cloud.add("Dimmer", "dimmer").getDevId());
        assertEquals(LightType.TYPE_C, dimmer.lightType());
        Done done = new Done();
        dimmer.colorTemperature(50, done);
        dimmer.colorHSV(0, 50, 50, done);
        dimmer.brightness(100, done);
        dimmer.brightness(1, done);
        idle();
        assertEquals(Arrays.asList("This device not support such function.", "This device not support such function.", "ok", "ok"), done.results);
        // 1 % is the product's lowest value (25), read back as 1 %
        assertEquals(25, cloud.cloud.homeDevices(cloud.home.getHomeId()).get(1).getDps().get("22"));
        assertEquals(1, dimmer.getLightDataPoint().brightness);

        assertNull(com.tuya.smart.sdk.centralcontrol.parser.util.ParserFactory.Companion.createParserEntity("no_such_alg"));
        TuyaSwitchDevice unknown = new TuyaSwitchDevice("no-such-device");
        assertTrue(unknown.getSwitches().isEmpty());
        assertTrue(!unknown.isStandard());
        done = new Done();
        unknown.controlSwitch("switch_1", true, done);
        assertEquals(Collections.singletonList("can not get standard product config."), done.results);
    }

    private static Bundle action(String action) {
        Bundle extras = new Bundle();
        extras.putString("action", action);
        return extras;
    }

    private static JSONObject function(String code, int dpId) {
        JSONObject f = new JSONObject();
        f.put("standardCode", code);
        f.put("relationDpIdMaps", Collections.singletonMap(code, dpId));
        return f;
    }

    /** Hears the panels' events on the SDK's event bus. */
    public static class Heard {
        ScenEvent scene;
        GeneralEventModel member;
        SceneAutoEventModel auto;
        int count;

        public void onEvent(ScenEvent event) {
            scene = event;
            count++;
        }

        public void onEvent(GeneralEventModel event) {
            member = event;
            count++;
        }

        public void onEvent(SceneAutoEventModel event) {
            auto = event;
            count++;
        }
    }

    /** The answers of device calls in order ("ok" or the error message). */
    private static class Done implements IResultCallback {
        final List<String> results = new ArrayList<>();

        @Override
        public void onError(String code, String error) {
            results.add(error);
        }

        @Override
        public void onSuccess() {
            results.add("ok");
        }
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

    /**
     * Lets the device menu load whole: its offline reminder is read on a background thread and shows last, and each
     * time the menu is shown it asks for a firmware check, which answers a round trip later.
     */
    private void awaitWholeMenu(View list) {
        until(() -> row(list, app.getString(R.string.ty_activator_dev_off_line_warn)) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CloudOta.ROUND_TRIP_MS));
    }

    /** Lets the screens run until the condition holds (5 s at most). */
    private static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle();
        }
    }

    /**
     * The row of the list that shows the text (the list is scrolled to it when it is below the screen). The list's
     * change animations are ended first: rows that a reload replaced are gone.
     */
    private static View row(View listView, String text) {
        RecyclerView list = (RecyclerView) listView;
        list.setItemAnimator(null);
        layout(list.getRootView());
        View found = visibleRow(list, text);
        for (int i = 0; found == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list.getRootView());
            found = visibleRow(list, text);
        }
        return found;
    }

    private static View visibleRow(RecyclerView list, String text) {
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
