/*
 * Drives the React Native plug-in modules and view managers one job at a time, each reached
 * through an RnHost started for a business type ("panel" or "camera") and an intent carrying a
 * device id. Native answers come back in two ways: through Answers callbacks that record the
 * arguments of every invocation, or as events that the host reads by name from its recorded JS
 * calls. Devices, homes, groups, scenes and stored files come from InMemoryCloud and CloudData.
 * Tests whose modules read the current home first call homeOfBecomesCurrent. Work posted to the
 * main loop is drained with idle, and await waits for answers that plug-ins send from other
 * threads.
 */
package com.tuya.smart.rnplugin;

import static com.tuya.smart.rnplugin.RnHost.await;
import static com.tuya.smart.rnplugin.RnHost.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.react.bridge.Callback;
import com.facebook.soloader.SoLoader;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.imagepipeline.okhttp3.DecryptImageRequest;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.gallery.GalleryPickerAct;
import com.tuya.smart.gallery.TestMediaStore;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.BoolRule;
import com.tuya.smart.home.sdk.cloud.CloudBleManager;
import com.tuya.smart.home.sdk.cloud.CloudScenes;
import com.tuya.smart.home.sdk.cloud.CloudMqttChannel;
import com.tuya.smart.home.sdk.cloud.CloudStorage;
import com.tuya.smart.home.sdk.cloud.CloudTransfer;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.syteno.stencil.CloudData;
import com.tuya.smart.rnplugin.exceptionsmanager.ExceptionsManager;
import com.tuya.smart.rnplugin.frescomodule.FrescoModule;
import com.tuya.smart.rnplugin.tyrctblemanager.TYRCTBLEManager;
import com.tuya.smart.rnplugin.tyrctbluetoothutilmanager.TYRCTBluetoothUtilManager;
import com.tuya.smart.rnplugin.tyrctcountryselectmanager.TYRCTCountrySelectManager;
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.TYRCTEncryptImageDownloadManager;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.TYRCTImageEncryptUploadManager;
import com.tuya.smart.rnplugin.tyrctmultiimagepickermanager.TYRCTMultiImagePickerManager;
import com.tuya.smart.rnplugin.tyrcthomedevmanager.TYRCTHomeDevManager;
import com.tuya.smart.rnplugin.tyrctlasermanager.TYRCTLaserManager;
import com.tuya.smart.rnplugin.tyrctmqttmanager.TYRCTMqttManager;
import com.syteno.stencil.component.media.MusicPlayService;
import com.tuya.smart.rnplugin.tyrctmusicmanager.TYRCTMusicManager;
import com.tuya.smart.rnplugin.tyrctnavmanager.TYRCTNavManager;
import com.tuya.smart.rnplugin.tyrctnewtopbar.R;
import com.tuya.smart.rnplugin.tyrctpaneldevicemanager.TYRCTPanelDeviceManager;
import com.tuya.smart.rnplugin.tyrctpanelmanager.TYRCTPanelManager;
import com.tuya.smart.rnplugin.tyrctpublicmanager.TYRCTPublicManager;
import com.tuya.smart.rnplugin.tyrctscenepanelmanager.impl.TYRCTScenePanelManager;
import com.tuya.smart.rnplugin.tyrctsharemanager.TYRCTShareManager;
import com.tuya.smart.rnplugin.tyrctstandardgroupmanager.TYRCTStandardGroupManager;
import com.tuya.smart.rnplugin.tyrctzigbeeeventmanager.TYRCTZigbeeEventManager;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.panel.base.event.GroupDataChangeEventModel;
import com.tuya.smart.panel.base.event.ZigbeeConfigData;
import com.tuya.smart.rnplugin.tyrctspeakermanager.TYRCTSpeakerManager;
import com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.TVSWebAuthActivity;
import com.tuya.smart.rnplugin.tyrcttransfermanager.TYRCTTransferManager;
import com.tuya.smart.rnplugin.tyrctusermanager.TYRCTUserManager;
import com.tuya.smart.rnplugin.tyrctvisionmanager.TYRCTVisionManager;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.colorpicker.ColorPicker;
import com.tencent.ai.tvs.web.TVSWebView;
import com.weigan.loopview.LoopView;

import net.jpountz.lz4.LZ4Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The RN plug-in jobs, each through the plug-in packages the app lists for its panels, as the RN host
 * (RnHost does its part) loads and calls them, on devices and data of the in-memory cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class RnPluginJobsTest {

    /** The arguments of a JS callback's calls. */
    static final class Answers implements Callback {
        /**
         * One entry per invocation, so calls.size() counts how often the callback ran, and a
         * callback that was never invoked leaves the list empty.
         */
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }

        /**
         * Reads only the first invocation's first argument; tests that need later calls, or the
         * number of calls, read calls directly.
         */
        Object first() {
            // Yields null both when the callback never ran and when its first call carried no
            // arguments, so a null first() does not tell these two cases apart.
            return calls.isEmpty() || calls.get(0).length == 0 ? null : calls.get(0)[0];
        }
    }

    /**
     * The host reads its device from the "devId" extra; group panels add "extra_group_id" to this
     * same intent.
     */
    static Intent panel(String devId) {
        return new Intent().putExtra("devId", devId);
    }

    /**
     * The panel reads when its device's data points last changed, and takes its device's raw data; a group's
     * panel sends data points by code and hears of its devices' and its Zigbee set-up's changes.
     */
    @Test
    public void deviceData() throws Exception {
        // addPlug returns the new plug's device id, which homeOfBecomesCurrent later uses to find
        // the home that holds it.
        String devId = CloudData.addPlug();
        RnHost host = RnHost.start("panel", panel(devId));
        // Taken before the publish, so the change time the panel reports for dp "1" must be at or
        // after it.
        long before = System.currentTimeMillis();
        // The test expects null from a publish that went through; any other value fails here,
        // before any module is called.
        assertNull(InMemoryCloud.get().publishDps(devId, "{\"1\":true}"));

        Answers times = new Answers();
        // Only dp "1" has been published, so the answer map holds a time for "1" and no key at all
        // for "9".
        host.<TYRCTPanelDeviceManager>module("TYRCTPanelDeviceManager").getDpsTimeWithDevId(devId, JavaOnlyArray.of("1", "9"), times);
        JavaOnlyMap map = (JavaOnlyMap) times.first();
        assertTrue(map.getDouble("1") >= before);
        assertFalse(map.hasKey("9"));

        // raw data of the panel's device over the transfer channel, as hex; other devices' data is not the panel's
        TYRCTTransferManager transfer = host.module("TYRCTTransferManager");
        // startConnect is called twice; the single transferData event per matching send asserted
        // below shows that the repeated connect adds no second delivery.
        transfer.startConnect();
        transfer.startConnect();
        transfer.subscribeDevice();
        idle();
        assertTrue(host.last("transferState").map().getBoolean("state"));
        // Another device is subscribed and sent a byte, so that a panel receiving foreign data
        // would push the count above one.
        CloudTransfer.INSTANCE.subscribeDevice("other");
        CloudTransfer.INSTANCE.send("other", new byte[]{9});
        // Bytes 1, 2 and 0xAB reach JS as "0102ab": two lowercase hex digits per byte, with 0xAB's
        // sign bit causing no extra digits.
        CloudTransfer.INSTANCE.send(devId, new byte[]{1, 2, (byte) 0xAB});
        idle();
        assertEquals(1, host.events("transferData").size());
        assertEquals("0102ab", host.last("transferData").map().getString("data"));
        // After stopConnect a further send to the panel's own device produces no event, so the
        // count stays at one.
        transfer.stopConnect();
        CloudTransfer.INSTANCE.send(devId, new byte[]{3});
        idle();
        assertEquals(1, host.events("transferData").size());

        // a device's messages of the protocol the panel listens to
        TYRCTMqttManager mqtt = host.module("TYRCTMqttManager");
        // The panel listens for protocol 5 only: the protocol 6 push is dropped, and the protocol
        // 5 push arrives with its level of 3.
        mqtt.receiverMqttData(5);
        CloudMqttChannel.INSTANCE.push(6, JSONObject.parseObject("{\"data\":{\"level\":1}}"));
        CloudMqttChannel.INSTANCE.push(5, JSONObject.parseObject("{\"data\":{\"level\":3}}"));
        idle();
        assertEquals(1, host.events("receiveMqttData").size());
        assertEquals(3, host.last("receiveMqttData").map().getMap("data").getInt("level"));

        // the current home's devices of a category
        long home = homeOfBecomesCurrent(devId);
        Answers devices = new Answers();
        TYRCTHomeDevManager homeDevices = host.module("TYRCTHomeDevManager");
        // Category "kg" lists exactly the one plug, marked as not shared, while category "dj"
        // below lists nothing in the same home.
        homeDevices.getDevListWithShared("kg", devices, new Answers());
        JavaOnlyArray switches = (JavaOnlyArray) devices.first();
        assertEquals(1, switches.size());
        assertEquals(devId, switches.getMap(0).getString("devId"));
        assertFalse(switches.getMap(0).getBoolean("isShare"));
        Answers lights = new Answers();
        homeDevices.getDevListWithShared("dj", lights, new Answers());
        assertEquals(0, ((JavaOnlyArray) lights.first()).size());

        // a group's panel: commands by data-point code to the group; a change of its devices goes to JS as the added ones
        InMemoryCloud cloud = InMemoryCloud.get();
        // The group starts with the plug alone, so the device counts and the later change event
        // are measured against one member.
        long groupId = cloud.createGroup(home, "Plugs", "plug", java.util.Arrays.asList(devId)).getId();
        // Same device intent plus the group id extra, so this host's group modules act on the
        // group rather than the single device.
        RnHost group = RnHost.start("panel", panel(devId).putExtra("extra_group_id", groupId));
        TYRCTStandardGroupManager standard = group.module("TYRCTStandardGroupManager");
        Answers switches1 = new Answers();
        // One device of the group has a "switch_1" data point, so the count is 1.
        standard.getDeviceNumWithDpCode("switch_1", switches1);
        assertEquals(1, switches1.first());
        Answers sent = new Answers();
        Answers refused = new Answers();
        // The "switch_1" command succeeds and the "brightness" one fails: one call each on sent
        // and refused. The plug's dp "1" then reads false, the value sent under "switch_1".
        standard.publishDpCodes(JavaOnlyMap.of("command", JavaOnlyMap.of("switch_1", false)), sent, refused);
        standard.publishDpCodes(JavaOnlyMap.of("command", JavaOnlyMap.of("brightness", 5)), sent, refused);
        idle();
        assertEquals(1, sent.calls.size());
        assertEquals(1, refused.calls.size());
        assertEquals(false, cloud.device(devId).getDps().get("1"));
        // The group's device list is fetched before subscribing to changes, then the group gains
        // the lamp and a change event is posted.
        standard.getGroupDeviceList(new Answers());
        standard.subscribeGroupDataChange();
        String lamp = cloud.activate(cloud.newActivatorToken(home), "Lamp plug", "plug").getDevId();
        cloud.setGroupDevices(groupId, java.util.Arrays.asList(devId, lamp));
        TuyaSmartSdk.getEventBus().post(new GroupDataChangeEventModel());
        // The first device in onDevicesAdd is the lamp, the member that was not in the group
        // before the change.
        assertEquals(lamp, ((JavaOnlyArray) group.last("onDevicesAdd").data).getMap(0).getString("devId"));
        TYRCTZigbeeEventManager zigbee = group.module("TYRCTZigbeeEventManager");
        // Subscribe, post, unsubscribe, post: only the first post may reach JS, so exactly one
        // zigbeeConfigDataChange event is counted.
        zigbee.subscribeZigbeeConfigData();
        TuyaSmartSdk.getEventBus().post(new ZigbeeConfigData());
        zigbee.unsubscribeZigbeeConfigData();
        TuyaSmartSdk.getEventBus().post(new ZigbeeConfigData());
        assertEquals(1, group.events("zigbeeConfigDataChange").size());

        // the panel's screen is gone while its JS still asks for data points: nothing answers, nothing throws
        host.context.onHostDestroy();
        // The same Answers serves as both success and failure callback, so any answer at all would
        // show; after onHostDestroy the request must stay silent.
        Answers late = new Answers();
        host.<TYRCTPanelManager>module("TYRCTPanelManager").getDpsWithDevId(devId, JavaOnlyArray.of(1), late, late);
        assertTrue(late.calls.isEmpty());
    }

    /** A panel asks for another device's data points: that device reports them (its own panel hears), the panel's device does not. */
    @Test
    public void dataPointsOfAnotherDevice() throws Exception {
        String devId = CloudData.addPlug();
        InMemoryCloud cloud = InMemoryCloud.get();
        // A second plug is activated in the same home, which also becomes the current home.
        String other = cloud.activate(cloud.newActivatorToken(homeOfBecomesCurrent(devId)), "Hall plug", "plug").getDevId();
        RnHost host = RnHost.start("panel", panel(devId));
        RnHost otherPanel = RnHost.start("panel", panel(other));
        // The other device's own panel asks first, which produces its first dpDataChange event.
        otherPanel.<TYRCTPanelManager>module("TYRCTPanelManager").getDpsWithDevId(other, JavaOnlyArray.of(1), new Answers(), new Answers());
        idle();
        assertEquals(1, otherPanel.events("dpDataChange").size());
        Answers asked = new Answers();
        // This panel asks for the other device's dps: the call reports TY_SUCCESS, the other panel
        // receives a second dpDataChange, and this panel receives none, because the data belongs
        // to the device that reported it.
        host.<TYRCTPanelManager>module("TYRCTPanelManager").getDpsWithDevId(other, JavaOnlyArray.of(1), asked, asked);
        idle();
        assertEquals("TY_SUCCESS", ((JavaOnlyMap) asked.first()).getString("result"));
        assertEquals(2, otherPanel.events("dpDataChange").size());
        assertTrue(host.events("dpDataChange").isEmpty());
    }

    /** BLE from a panel, with no radio: the device is never online over BLE; the link is asked for. */
    @Test
    public void bleFromPanels() throws Exception {
        String devId = CloudData.addPlug();
        RnHost host = RnHost.start("panel", panel(devId));
        List<String> log = new ArrayList<>();
        // Captures the BLE business log, whose last entry after startConnectBleDevice must name
        // the scan-and-link request together with the device id as a JSON array.
        TuyaHomeSdk.getBleManager().registerBusinessLog((key, msg) -> log.add(msg));

        TYRCTBLEManager ble = host.module("TYRCTBLEManager");
        ble.subscribeBleConnectStatus(devId);
        // Subscribing registers a connect-status listener for the device, and unsubscribing
        // removes it again.
        assertTrue(CloudBleManager.INSTANCE.isConnectStatusRegistered(devId));
        ble.startConnectBleDevice(devId);
        assertEquals("scan and link [\"" + devId + "\"]", log.get(log.size() - 1));
        Answers online = new Answers();
        ble.getBLEOnlineState(devId, online);
        // With no radio the online state is false.
        assertEquals(false, online.first());
        ble.unsubscribeBleConnectStatus(devId);
        assertFalse(CloudBleManager.INSTANCE.isConnectStatusRegistered(devId));
        // No connect-status change reached JS during any of these calls.
        assertTrue(host.events("bleConnectStatusChange").isEmpty());

        Answers state = new Answers();
        // getBluetoothState does not answer in this environment, so its callback is expected to
        // record nothing.
        host.<TYRCTBluetoothUtilManager>module("TYRCTBluetoothUtilManager").getBluetoothState(state);
        assertTrue(state.calls.isEmpty());
    }

    /**
     * A photo of the phone goes to a device's album encrypted (the album signs a slot with the key), and
     * comes back from the album decrypted into the phone's pictures.
     */
    @Test
    public void encryptedImages() throws Exception {
        String devId = CloudData.addPlug();
        // 3000 random bytes from a fixed seed, so the round trip can be checked byte for byte
        // against the original photo.
        byte[] photo = new byte[3000];
        new Random(7).nextBytes(photo);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "holiday.jpg");
        Files.write(file.toPath(), photo);
        // The uploader takes a media store uri, not a file path, so the photo is registered there
        // first.
        String uri = photoInMediaStore(file);
        // The "camera" business type loads the plug-ins that own the encrypted upload, the
        // download and the encrypted image view.
        RnHost host = RnHost.start("camera", panel(devId));

        Answers task = new Answers();
        host.<TYRCTImageEncryptUploadManager>module("TYRCTImageEncryptUploadManager")
                .batchUploadToDevice(devId, JavaOnlyArray.of(uri), task);
        // batchUploadToDevice answers at once with a task id, and the progress events that follow
        // carry that same id as batchTaskId.
        assertNotNull(task.first());
        // The upload runs off the main loop, so the test waits for the progress event that reports
        // complete.
        await(() -> host.last("batchUploadProgress") != null && host.last("batchUploadProgress").map().getBoolean("complete"));
        JavaOnlyMap done = host.last("batchUploadProgress").map();
        assertEquals(task.first(), done.getString("batchTaskId"));
        assertEquals(1, done.getInt("uploaded"));
        // The first progress event already holds the file's url, which must point under
        // CloudStorage.HOST at /photo/ followed by the device id.
        String url = host.events("batchUploadProgress").get(0).map().getString("encryptFileId");
        assertTrue(url.startsWith("https://" + CloudStorage.HOST + "/photo/" + devId + "/"));
        // The album's first record for this device holds cloudKey, the key of the stored bytes,
        // and localKey, the key passed back for decryption.
        JSONObject entry = InMemoryCloud.get().records("photo:" + devId).get(0);
        byte[] stored = CloudStorage.get(entry.getString("cloudKey"));
        // The stored bytes differ in length from the photo, so the album does not hold the photo
        // as it was.
        assertNotEquals(photo.length, stored.length);

        Answers saved = new Answers();
        Answers failed = new Answers();
        host.<TYRCTEncryptImageDownloadManager>module("TYRCTEncryptImageDownloadManager")
                .saveToAlbum(url, entry.getString("localKey"), saved, failed);
        // saveToAlbum asks for a permission through PanelActivity.requestPermissions; granting it
        // lets the save go on.
        host.activity.answerPermission(true);
        // Waits for either callback, so a failure ends the wait quickly and then fails the success
        // check below.
        await(() -> !saved.calls.isEmpty() || !failed.calls.isEmpty());
        assertTrue(((JavaOnlyMap) saved.first()).getBoolean("success"));
        File[] pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "EncryptImage").listFiles();
        assertEquals(1, pictures.length);
        // The only file in Pictures/EncryptImage equals the original photo, so decryption with
        // localKey undid the upload's encryption.
        assertArrayEquals(photo, Files.readAllBytes(pictures[0].toPath()));

        DecryptImageView image = host.view("TYRCTEncryptImageManager");
        host.props("TYRCTEncryptImageManager", image, "encryptPath", url, "encryptKey", entry.getString("localKey"));
        // getControllerBuilder is not public, so reflection reads the builder and the
        // DecryptImageRequest that the props built.
        Method builder = SimpleDraweeView.class.getDeclaredMethod("getControllerBuilder");
        builder.setAccessible(true);
        DecryptImageRequest request = (DecryptImageRequest)
                ((AbstractDraweeControllerBuilder<?, ?, ?, ?>) builder.invoke(image)).getImageRequest();
        assertEquals(url, request.getSourceUri().toString());
        // The request's key is the localKey string's bytes, and its source is the album url.
        assertArrayEquals(entry.getString("localKey").getBytes(), request.getKey());
    }

    /** A vision map: the panel sets its state, draws a rectangle of a kind, and reads the map's areas. */
    @Test
    public void robotCleanerMaps() throws Exception {
        RnHost host = RnHost.start("camera", panel("robot"));
        TYRCTVisionManager vision = host.module("TYRCTVisionManager");
        Answers state = new Answers();
        // The state callback echoes the state it was given, 3, which getVisionMapPoints later
        // reports as the map's type.
        vision.setVisionMapState(3, state);
        assertEquals(3, state.first());
        // One rectangle of type 2 is added; refreshStateView and idle let it take effect before
        // the map is read.
        vision.addVisionMapRectWithType(2);
        vision.refreshStateView();
        idle();

        Answers points = new Answers();
        vision.getVisionMapPoints(points);
        JavaOnlyMap map = (JavaOnlyMap) points.first();
        assertEquals(3, map.getInt("type"));
        assertEquals(1, map.getArray("data").size());
        assertEquals(2, map.getArray("data").getMap(0).getInt("type"));
        // The one area carries 8 point values.
        assertEquals(8, map.getArray("data").getMap(0).getArray("points").size());

        // a laser map arrives LZ4-compressed: its cells come back as hex, then as a picture of the given size
        TYRCTLaserManager laser = RnHost.start("panel", panel("robot")).module("TYRCTLaserManager");
        byte[] cells = {1, 1, 2, 2, 1, 2};
        Answers hex = new Answers();
        // The six cells are LZ4-compressed with the fast compressor and Base64-encoded, as the
        // manager expects its input.
        laser.laserDecompressLZ4(android.util.Base64.encodeToString(
                LZ4Factory.safeInstance().fastCompressor().compress(cells), android.util.Base64.DEFAULT), 64, hex, new Answers());
        // Each decompressed cell comes back as two hex digits, so six cells make a 12-character
        // string.
        assertEquals("010102020102", hex.first());
        Answers png = new Answers();
        // The hex from the previous answer is turned into a Base64 PNG with a colour per cell
        // value.
        laser.laserBitmapToImageBase64(3, 2, (String) hex.first(), 2, "{\"01\":\"#FF0000\",\"02\":\"#0000FF\"}", 2, "up", png, new Answers());
        byte[] picture = android.util.Base64.decode((String) png.first(), android.util.Base64.DEFAULT);
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        // With inJustDecodeBounds the decoder reads only the image's size, without allocating its
        // pixels.
        size.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.length, size);
        // The picture is 6 by 4 pixels, twice the grid of 3 by 2 cells in each direction.
        assertEquals(6, size.outWidth);
        assertEquals(4, size.outHeight);
    }

    /** Control views from their managers: props set their state; what the user does goes to JS. */
    @Test
    public void controlViews() throws Exception {
        RnHost host = RnHost.start("panel", panel("dev"));

        SwitchButton power = host.view("TYRCTSwitch");
        // A prop change sets the switch without sending anything to JS; only the user's toggle
        // produces a topChange.
        host.props("TYRCTSwitch", power, "value", true);
        assertTrue(power.isChecked());
        assertTrue(host.events("topChange").isEmpty());
        power.toggle();
        assertFalse(host.last("topChange").map().getBoolean("value"));
        // viewTag matches the id that host.view gave the switch, so a view event can be traced
        // back to the view that sent it.
        assertEquals(power.getId(), host.last("topChange").viewTag);

        NumberPicker minutes = host.view("TYRCTNumberPicker");
        // Three displayed values give a highest index of 2, and "value" 1 selects the second
        // entry, "10".
        host.props("TYRCTNumberPicker", minutes, "values",
                JavaOnlyMap.of("displayedValues", JavaOnlyArray.of("5", "10", "15"), "value", 1));
        assertEquals(2, minutes.getMaxValue());
        assertEquals(1, minutes.getValue());

        LoopView mode = host.view("TYRCTPicker");
        host.props("TYRCTPicker", mode, "items", JavaOnlyArray.of("Auto", "Cool", "Heat"), "selectedIndex", 2);
        // The selectedIndex prop picks the third item, "Heat".
        assertEquals(2, mode.getSelectedItem());

        ColorPicker hue = host.view("TYRCTHueCircleView");
        host.props("TYRCTHueCircleView", hue, "hue", 0.5);
        // A hue of 0.5 is read as a fraction of the circle: 0.5 × 360 = 180 degrees.
        assertEquals(180f, hue.getHue(), 0.01);

        View chart = host.view("TYRCTLineChartView");
        // Ten points with an x-axis width of 60 each, and index 3 as the point to scroll to.
        host.props("TYRCTLineChartView", chart, "yAxisHeight", 200.0, "yAxisMax", 100.0, "yAxisNum", 4, "xAxisWidth", 60.0,
                "xAxisTitleArray", JavaOnlyArray.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"),
                "pointArray", JavaOnlyArray.of("20", "40", "60", "80", "100", "80", "60", "40", "20", "0"), "index", 3);
        RnHost.layout(chart, 320, 240);
        // The chart is 10 × 60 = 600 wide, wider than the 320 of its host view, which is why it
        // sits in a scroll view.
        assertEquals(600, chart.findViewById(com.tuya.smart.rnplugin.tyrctlinechartview.R.id.simpleLineChart).getMeasuredWidth());
        // Index 3 scrolls the view by three x-axis widths: 3 × 60 = 180.
        assertEquals(60 * 3, chart.findViewById(com.tuya.smart.rnplugin.tyrctlinechartview.R.id.scrollView).getScrollX());

        View marker = host.view("TYRCTChartMarker");
        // The marker's offset map is applied as its translation, so x 10 and y -5 give
        // translations of 10 and -5.
        host.props("TYRCTChartMarker", marker, "offset", JavaOnlyMap.of("x", 10.0, "y", -5.0));
        assertEquals(10f, marker.getTranslationX(), 0);
        assertEquals(-5f, marker.getTranslationY(), 0);

        View bar = host.view("TYRCTNewTopBar");
        // With rightText set the right button shows; clicking the left button sends topChange with
        // clickedAction "leftBtn".
        host.props("TYRCTNewTopBar", bar, "isLeftBack", true, "centerText", "Kitchen light", "rightText", "Edit");
        assertEquals("Kitchen light", ((TextView) bar.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.right_text_button).getVisibility());
        bar.findViewById(R.id.left_button).performClick();
        assertEquals("leftBtn", host.last("topChange").map().getString("clickedAction"));

        // the device top bar: titled with the panel's device name
        String devId = CloudData.addPlug();
        // A panel on a real cloud device, whose top bar takes its title from the device's name,
        // "Desk plug".
        RnHost device = RnHost.start("panel", panel(devId));
        androidx.appcompat.widget.Toolbar top = device.view("TYRCTTopBar");
        assertEquals("Desk plug", top.getTitle().toString());
        // A "title" prop replaces the device name shown in the bar.
        device.props("TYRCTTopBar", top, "title", "Desk");
        assertEquals("Desk", top.getTitle().toString());
    }

    /**
     * Panel utilities: the country list and the gallery answer the panel through their own screens; the
     * user's kind; a JS crash closes the panel with a tip.
     */
    @Test
    public void panelUtilities() throws Exception {
        // "dev" is not a device of the cloud; the utility modules used here are expected to work
        // without one.
        RnHost host = RnHost.start("panel", panel("dev"));

        Answers country = new Answers();
        // show opens CountryListActivity for a result, and opened checks its class and builds it
        // from that intent.
        host.<TYRCTCountrySelectManager>module("TYRCTCountrySelectManager").show(country);
        idle();
        CountryListActivity list = host.opened(CountryListActivity.class);
        idle();
        ((TextView) list.findViewById(com.tuya.smart.login.R.id.et_country_search)).setText("Germ");
        idle();
        RecyclerView rows = list.findViewById(com.tuya.smart.login.R.id.rcv_country);
        // A RecyclerView creates its row views only once it is measured and laid out, so row 0
        // exists only after these calls.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(0).performClick();
        // resultOf hands the finished list's result back to the panel screen, and the module
        // answers with the chosen country's code and name.
        host.resultOf(list);
        assertEquals("49", ((JavaOnlyMap) country.first()).getString("code"));
        assertEquals("Germany", ((JavaOnlyMap) country.first()).getString("name"));

        // Fresco is set up only once in the process; SoLoader is put in test mode before Fresco is
        // initialised.
        if (!Fresco.hasBeenInitialized()) {
            SoLoader.setInTestMode();
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        // The app-level read permission is granted, while the picker still asks through the panel
        // screen, answered further down.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File pick = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.jpg");
        Files.write(pick.toPath(), new byte[]{1, 2, 3});
        // In a fresh media store this row is the first, so it gets id 1, the id the picked path
        // below ends with.
        photoInMediaStore(pick);
        Answers picked = new Answers();
        host.<TYRCTMultiImagePickerManager>module("TYRCTMultiImagePickerManager")
                .launchImageLibrary(JavaOnlyMap.of("imageCount", 2, "isShowImage", true), picked);
        host.activity.answerPermission(true);
        GalleryPickerAct gallery = host.opened(GalleryPickerAct.class);
        android.view.ViewGroup container = gallery.findViewById(com.tuya.smart.gallery.R.id.gallery_container);
        // The gallery fills its container asynchronously, so the wait lasts until the grid exists
        // and has at least one item.
        await(() -> container.getChildCount() > 0 && ((RecyclerView) container.getChildAt(0)).getAdapter() != null
                && ((RecyclerView) container.getChildAt(0)).getAdapter().getItemCount() > 0);
        RecyclerView grid = (RecyclerView) container.getChildAt(0);
        // Laying the grid out creates the view holder for position 0, which holds the check box
        // that is clicked.
        RnHost.layout(grid, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(com.tuya.smart.gallery.R.id.img_check).performClick();
        gallery.findViewById(com.tuya.smart.gallery.R.id.pick_confirm_btn).performClick();
        host.resultOf(gallery);
        await(() -> !picked.calls.isEmpty());
        JavaOnlyMap answer = (JavaOnlyMap) picked.first();
        assertTrue(answer.getBoolean("success"));
        // The picked image's path is the media store uri of row 1.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", answer.getArray("result").getMap(0).getString("path"));

        Answers user = new Answers();
        host.<TYRCTUserManager>module("TYRCTUserManager").getUserInfo(user, new Answers());
        // The current user is expected to be a regular user, not a temporary one.
        assertFalse(((JavaOnlyMap) user.first()).getBoolean("temporaryUser"));

        Uri image = Uri.parse("https://example.com/lamp.png");
        // A 4×4 bitmap goes into Fresco's memory cache under the same key the pipeline derives for
        // the uri, so isInBitmapMemoryCache finds it.
        Fresco.getImagePipeline().getBitmapMemoryCache().cache(
                DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(ImageRequest.fromUri(image), null),
                CloseableReference.of(new CloseableStaticBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                        b -> { }, ImmutableQualityInfo.FULL_QUALITY, 0)));
        assertTrue(Fresco.getImagePipeline().isInBitmapMemoryCache(image));
        // clearSensitiveData has to evict it from the memory cache.
        host.<FrescoModule>module("FrescoModule").clearSensitiveData();
        assertFalse(Fresco.getImagePipeline().isInBitmapMemoryCache(image));

        // the phone's battery as the system last told it; broadcasts between panels of one id
        TYRCTPublicManager phone = host.module("TYRCTPublicManager");
        // The sticky battery broadcast gives level 20 of scale 50, which the module must report as
        // 20 / 50 × 100 = 40 percent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // The first answer is dropped and the loop drained; only the second call's answer is
        // checked.
        phone.battery(new Answers());
        idle();
        Answers battery = new Answers();
        phone.battery(battery);
        assertEquals(40, battery.first());
        Answers charging = new Answers();
        phone.deviceIsCharging(charging);
        assertEquals(true, charging.first());
        TYRCTNavManager nav = host.module("TYRCTNavManager");
        // Only "lights" is registered, so the "fans" message is not delivered, and exactly one
        // receiveBroadcast event with on true arrives.
        nav.broadcastReceiverRegister("lights");
        nav.broadcastMessage("fans", JavaOnlyMap.of("on", false));
        nav.broadcastMessage("lights", JavaOnlyMap.of("on", true));
        assertEquals(1, host.events("receiveBroadcast").size());
        assertTrue(host.last("receiveBroadcast").map().getBoolean("on"));

        // share by e-mail through the phone's mail app; the app's answer settles the panel's promise
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        // A mail app is registered for SENDTO with the mailto scheme, so the share intent resolves
        // to an activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        TYRCTShareManager share = host.module("TYRCTShareManager");
        // The module's constants list two share types, "email" and "more".
        assertEquals(java.util.Arrays.asList("email", "more"), share.getConstants().get("type"));
        Answers shared = new Answers();
        // The promise resolves through shared, and the share starts the mail app for a result.
        share.share("email", JavaOnlyMap.of("title", "Lamp", "message", "Look", "recipients", JavaOnlyArray.of("a@example.com")),
                new PromiseImpl(shared, new Answers()));
        Intent mail = shadowOf(host.activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{"a@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // A RESULT_OK from the mail app resolves the promise with "success".
        shadowOf(host.activity).receiveResult(mail, android.app.Activity.RESULT_OK, null);
        assertEquals("success", shared.first());

        // A fatal JS error, given with a single stack frame, must show the crash tip as a toast
        // and finish the panel screen.
        host.<ExceptionsManager>module("ExceptionsManager").reportFatalException("TypeError: power is undefined",
                JavaOnlyArray.of(JavaOnlyMap.of("methodName", "render", "file", "http://localhost/12.js", "lineNumber", 3)), 1);
        idle();
        assertEquals(host.activity.getString(com.tuya.smart.rnplugin.exceptionsmanager.R.string.ty_device_crash_tips),
                ShadowToast.getTextOfLatestToast());
        assertTrue(host.activity.isFinishing());
    }

    /**
     * The scene panel API lists the current home's tap-to-run scenes and automations (all, and the device's),
     * turns an automation off, and reads the device's scene runs.
     */
    @Test
    public void scenePanel() throws Exception {
        String devId = CloudData.addPlug();
        long home = homeOfBecomesCurrent(devId);
        // The action of the first scene sets dp "1" of the plug to true.
        Map<String, Object> on = new HashMap<>();
        on.put("1", true);
        SceneBean scene = new SceneBean();
        scene.setName("Evening");
        scene.setActions(new ArrayList<>(Collections.singletonList(TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, on))));
        // Created with actions only, "Evening" is listed as a tap-to-run scene. The same bean,
        // renamed and given a device condition, is then created as the automation "At dusk".
        SceneBean evening = CloudScenes.INSTANCE.create(home, scene);
        scene.setName("At dusk");
        scene.setConditions(new ArrayList<>(Collections.singletonList(SceneCondition.createDevCondition(
                TuyaHomeSdk.getDataInstance().getDeviceBean(devId), "1", BoolRule.newInstance("dp1", false)))));
        SceneBean dusk = CloudScenes.INSTANCE.create(home, scene);
        RnHost host = RnHost.start("panel", panel(devId));
        TYRCTScenePanelManager scenes = host.module("TYRCTScenePanelManager");

        Answers all = new Answers();
        scenes.getAllSceneAndAuto(all, new Answers());
        idle();
        JavaOnlyMap lists = (JavaOnlyMap) all.first();
        assertEquals("Evening", lists.getArray("scenes").getMap(0).getString("name"));
        // The tap-to-run scene reports enabled false and the automation reports true.
        assertFalse(lists.getArray("scenes").getMap(0).getBoolean("enabled"));
        assertEquals("At dusk", lists.getArray("autos").getMap(0).getString("name"));
        assertTrue(lists.getArray("autos").getMap(0).getBoolean("enabled"));

        Answers disabled = new Answers();
        // Turning the automation off answers once; the device's own listing then shows it
        // disabled, next to the one scene.
        scenes.enableScene(dusk.getId(), false, disabled, new Answers());
        idle();
        assertEquals(1, disabled.calls.size());
        Answers mine = new Answers();
        scenes.getSceneAndAuto(devId, mine, new Answers());
        idle();
        assertFalse(((JavaOnlyMap) mine.first()).getArray("autos").getMap(0).getBoolean("enabled"));
        assertEquals(1, ((JavaOnlyMap) mine.first()).getArray("scenes").size());

        // the scene runs (the Scenes tab runs it): the run is in the device's log
        TuyaHomeSdk.newSceneInstance(evening.getId()).executeScene(null);
        Answers runs = new Answers();
        // Time bounds 0 and Long.MAX_VALUE, as doubles, cover any run time; an empty lastId asks
        // for the first page of up to 10 entries.
        scenes.getDeviceLog(JavaOnlyMap.of("devId", devId, "startTime", 0.0, "endTime", (double) Long.MAX_VALUE, "size", 10,
                "lastId", "", "lastRecordTime", 0.0), runs, new Answers());
        idle();
        com.alibaba.fastjson.JSONArray log = com.alibaba.fastjson.JSON.parseArray((String) runs.first());
        assertEquals(1, log.size());
        assertEquals("Evening", log.getJSONObject(0).getString("ruleName"));
        Answers otherDevice = new Answers();
        scenes.getDeviceLog(JavaOnlyMap.of("devId", "other", "startTime", 0.0, "endTime", (double) Long.MAX_VALUE, "size", 10,
                "lastId", "", "lastRecordTime", 0.0), otherDevice, new Answers());
        idle();
        // A device with no runs answers with an empty string, not with an empty JSON array.
        assertEquals("", otherDevice.first());
    }

    /** The home the device is in becomes the current home (the family service's); returns its id. */
    static long homeOfBecomesCurrent(String devId) {
        // The first home of the cloud whose devices include devId; get() throws
        // NoSuchElementException when no home holds it.
        long home = InMemoryCloud.get().homeList().stream().filter(h -> h.getDeviceList().stream()
                .anyMatch(d -> devId.equals(d.getDevId()))).findFirst().get().getHomeId();
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // The family name passed is "Home" whatever the home is called, so only the home id is
        // relied on.
        family.shiftCurrentFamily(home, "Home");
        return home;
    }

    /**
     * The music mode turns what the microphone hears into light colours for JS; a speaker's QQ Music account
     * is joined through the voice service's page (signing in binds the speaker; the page reports the authorisation).
     */
    @Test
    public void musicAndSmartSpeaker() throws Exception {
        RnHost host = RnHost.start("panel", panel("dev"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every read fills the whole buffer with a sine wave of amplitude 16000, within the range
        // of a short, so the microphone always hears sound.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // i / size runs from 0 to just under 1, so the buffer holds 8 whole periods of
                    // the wave.
                    data[offset + i] = (short) (16000 * Math.sin(2 * Math.PI * 8 * i / size));
                }
                return size;
            }
        });
        TYRCTMusicManager music = host.module("TYRCTMusicManager");

        // the phone's songs go to JS; the one chosen plays (the system binds the music service)
        String song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "morning.mp3").getPath();
        // The media store provider is registered here, so the audio row below can be inserted and
        // listed.
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
        row.put("title", "Morning");
        row.put("artist", "The Band");
        row.put("_data", song);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        // ShadowMediaPlayer needs media info for the song's path before it can play it: 180000 ms
        // long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(180000, 0));
        MusicPlayService player = Robolectric.buildService(MusicPlayService.class).create().get();
        // Binding to MusicPlayService hands back this player's binder, so the test can check
        // player.isPlaying() after each call.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicPlayService.class), player.onBind(null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Answers songs = new Answers();
        music.getMusicList(songs, new Answers());
        idle();
        JavaOnlyMap first = ((JavaOnlyMap) songs.first()).getArray("data").getMap(0);
        assertEquals("Morning", first.getString("name"));
        assertEquals("The Band", first.getString("author"));
        Answers played = new Answers();
        music.playMusic(JavaOnlyMap.of("itemIndex", 1), played, new Answers());
        assertEquals("TY_SUCCESS", ((JavaOnlyMap) played.first()).getString("result"));
        assertTrue(player.isPlaying());
        music.pauseMusic(new Answers(), new Answers());
        assertFalse(player.isPlaying());

        Answers started = new Answers();
        music.startVoice(started, new Answers());
        assertEquals("TY_SUCCESS", ((JavaOnlyMap) started.first()).getString("result"));
        // The recording runs off the main loop, so the test waits for the first audioRgbChange,
        // whose colour must not be black.
        await(() -> host.last("audioRgbChange") != null);
        JavaOnlyMap light = host.last("audioRgbChange").map();
        assertTrue(light.getInt("R") + light.getInt("G") + light.getInt("B") > 0);
        Answers stopped = new Answers();
        music.stopVoice(stopped, new Answers());
        assertEquals("TY_SUCCESS", ((JavaOnlyMap) stopped.first()).getString("result"));
        // Clearing the source keeps the sine source out of later tests.
        ShadowAudioRecord.clearSource();

        TYRCTSpeakerManager speaker = host.module("TYRCTSpeakerManager");
        Answers bound = new Answers();
        Answers failed = new Answers();
        // doQQMusicLogin opens TVSWebAuthActivity for a speaker that is not bound yet, and leaves
        // both callbacks silent until the page reports.
        speaker.doQQMusicLogin("speaker-1", bound, failed);
        idle();
        Intent opened = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(TVSWebAuthActivity.class.getName(), opened.getComponent().getClassName());
        TVSWebAuthActivity page = Robolectric.buildActivity(TVSWebAuthActivity.class, opened).setup().get();
        TVSWebView web = page.findViewById(com.tuya.smart.rnplugin.tyrctspeakermanager.R.id.tvsWebView);
        // The page loads an authorisation url that ends with the speaker's id as its dsn.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/cpauth/qq_music?dsn=speaker-1"));
        assertTrue(bound.calls.isEmpty());
        // The page's proxy data with action cpAuthResult and code "0" binds the speaker and
        // answers bindSuccess, leaving the failure callback untouched.
        web.getController().getBusinessEventListener().onReceiveProxyData(new org.json.JSONObject(
                "{\"action\":\"cpAuthResult\",\"data\":{\"cp\":\"qqmusic\",\"code\":\"0\"}}"));
        assertEquals("bindSuccess", ((JavaOnlyMap) bound.first()).getString("action"));
        assertTrue(failed.calls.isEmpty());

        // the speaker is bound now: a second login answers at once
        Answers again = new Answers();
        // No page opens this time: the answer arrives before any loop is run.
        speaker.doQQMusicLogin("speaker-1", again, new Answers());
        assertEquals("bindSuccess", ((JavaOnlyMap) again.first()).getString("action"));
    }

    /** An image of the phone's media store: the row the gallery and the album uploads read (id 1 when it is the first). */
    static String photoInMediaStore(File file) {
        // The test media store provider is registered before the insert.
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        row.put("mime_type", "image/jpeg");
        row.put("_size", file.length());
        row.put("bucket_id", "camera");
        row.put("bucket_display_name", "Camera");
        row.put("width", 640);
        row.put("height", 480);
        row.put("datetaken", 100);
        // The row's columns (mime type, size, bucket, dimensions, date taken and the file path in
        // "_data") are the ones the gallery and the album uploads read.
        row.put("_data", file.getPath());
        // Returns the inserted row's uri as a string, the form the upload module takes.
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row).toString();
    }
}
