/*
 * Runs the RN plug-ins' views and modules inside an RnHost under Robolectric and checks the rules
 * they keep. Each test starts its own host, sets props as JS would, and drives views with
 * synthetic touches from touch and draw. It then reads what reached JS through host.last and
 * host.events. The album tests first seed the cloud through albumFile with an encrypted upload,
 * which the download test reads back. Permission prompts and opened screens are answered through
 * host.activity and host.resultOf.
 */
package com.tuya.smart.rnplugin;

import static com.tuya.smart.rnplugin.RnHost.await;
import static com.tuya.smart.rnplugin.RnHost.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.gallery.GalleryPickerAct;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.syteno.stencil.CloudData;
import com.tuya.smart.rnplugin.RnPluginJobsTest.Answers;
import com.tuya.smart.rnplugin.tyrctcountryselectmanager.TYRCTCountrySelectManager;
import com.tuya.smart.rnplugin.tyrctcurvechartview.curveLineChart.CurveLineChart;
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.TYRCTEncryptImageDownloadManager;
import com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.R;
import com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.view.Drawl;
import com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.view.GesturePasswordView;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.TYRCTImageEncryptUploadManager;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image.UploadImageBusiness;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils;
import com.tuya.smart.rnplugin.tyrctmultiimagepickermanager.TYRCTMultiImagePickerManager;
import com.tuya.smart.rnplugin.tyrctslider.TYRCTSeekBar;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.uispecs.component.colorpicker.ColorPicker;
import com.weigan.loopview.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The rules the RN plug-in jobs rest on: control views' values and events, the album's paths, cancelled screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class RnPluginRulesTest {

    /**
     * Builds one event whose down time and event time are both the current uptime, with no meta
     * state. It is recycled right after dispatch, so a view must not keep the event object.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A slider's steps: the last step is the maximum itself; what the user slides goes to JS, the end of it too. */
    @Test
    public void sliderSteps() throws Exception {
        RnHost host = RnHost.start("panel", RnPluginJobsTest.panel("dev"));
        TYRCTSeekBar slider = host.view("TYRCTSlider");
        // minimumValue 0, maximumValue 10, step 3: the reachable values are 0, 3, 6, 9 and 10.
        // That is five positions, so the SeekBar runs 0..4 and the value 6 sits at progress 2.
        host.props("TYRCTSlider", slider, "minimumValue", 0.0, "maximumValue", 10.0, "step", 3.0, "value", 6.0);
        SeekBar bar = slider.findViewById(com.tuya.smart.rnplugin.tyrctslider.R.id.seekbar);
        assertEquals(4, bar.getMax());
        assertEquals(2, bar.getProgress());
        // Positions map back as position times step until the last one; position 4 would be 12 on
        // the plain grid but is clamped to the maximum 10.
        assertEquals(6.0, slider.toRealProgress(2), 0);
        assertEquals(10.0, slider.toRealProgress(4), 0);
        // 9 is exactly step 3, so progress 3; only the final step is shorter than the others.
        host.props("TYRCTSlider", slider, "value", 9.0);
        assertEquals(3, bar.getProgress());

        // A 1000 px wide layout gives the bar a real width, so a touch position maps to a
        // progress.
        RnHost.layout(slider, 1000, 100);
        // x 995 of 1000 lands at the far end, position 4, which is reported as value 10, not 12.
        touch(bar, MotionEvent.ACTION_DOWN, 995, 50);
        touch(bar, MotionEvent.ACTION_UP, 995, 50);
        // Touches made by the user carry fromUser true; value changes set from props are the other
        // case.
        JavaOnlyMap change = host.last("topChange").map();
        assertTrue(change.getBoolean("fromUser"));
        assertEquals(10.0, change.getDouble("value"), 0);
        assertEquals(10.0, host.last("topSlidingComplete").map().getDouble("value"), 0);
    }

    /** The gesture lock: too short or not the password is shown wrong (and cleared later); each drawing goes to JS. */
    @Test
    public void gestureLock() throws Exception {
        RnHost host = RnHost.start("panel", RnPluginJobsTest.panel("dev"));
        GesturePasswordView lock = host.view("TYRCTGestureLockViewManager");
        // Password 0124 with at least four nodes: a shorter drawing fails on length before it is
        // compared.
        host.props("TYRCTGestureLockViewManager", lock, "password", "0124", "minDrawableCount", 4);
        // Nine nodes in a 3 by 3 grid; at 900 by 900 each cell is 300 px, so node n's centre is
        // (150 + n%3*300, 150 + n/3*300).
        RnHost.layout(lock, 900, 900);
        // One draw pass is done before any touch, so the node children have their positions.
        lock.draw(new Canvas(Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888)));
        Drawl drawl = lock.getContent().getDrawl();
        ViewGroup nodes = lock.getContent();

        // Three nodes are fewer than minDrawableCount 4. JS still gets the drawn string "012", and
        // the touched nodes turn to the wrong background.
        draw(drawl, 0, 1, 2);
        assertEquals("012", host.last("onGestureEnd").map().getString("password"));
        assertEquals(R.drawable.personal_gesture_node_wrong, background(nodes.getChildAt(1)));
        // The wrong marking is cleared by delayed main-thread work, so the clock is moved one
        // second ahead to run it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.personal_gesture_node_normal, background(nodes.getChildAt(1)));

        // Node 5 is column 2, row 1, at (750, 450). 0125 has the right length but differs from
        // 0124, so node 5 is shown wrong.
        draw(drawl, 0, 1, 2, 5);
        assertEquals("0125", host.last("onGestureEnd").map().getString("password"));
        assertEquals(R.drawable.personal_gesture_node_wrong, background(nodes.getChildAt(5)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // a parent takes the touch mid-gesture: the next drawing starts afresh
        touch(drawl, MotionEvent.ACTION_DOWN, 150, 150);
        // The move from (150, 150) to (450, 150) passes from node 0 to node 1 before the cancel
        // arrives.
        touch(drawl, MotionEvent.ACTION_MOVE, 450, 150);
        touch(drawl, MotionEvent.ACTION_CANCEL, 450, 150);
        // another lock's password is its own
        host.props("TYRCTGestureLockViewManager", host.view("TYRCTGestureLockViewManager"), "password", "8765");
        // The cancelled gesture and the other lock's password must not leak in: 0124 matches this
        // lock's own password.
        draw(drawl, 0, 1, 2, 4);
        assertEquals("0124", host.last("onGestureEnd").map().getString("password"));
        // A match leaves node 4 normal, with no wrong marking.
        assertEquals(R.drawable.personal_gesture_node_normal, background(nodes.getChildAt(4)));
        // Three drawings ended with an up event; the cancelled one adds no onGestureEnd.
        assertEquals(3, host.events("onGestureEnd").size());
    }

    /**
     * Draws through the given node indices: a down on the first node, a move onto every node
     * including the first, then an up on the last.
     */
    private static void draw(Drawl drawl, int... nodes) {
        touch(drawl, MotionEvent.ACTION_DOWN, 150 + nodes[0] % 3 * 300, 150 + nodes[0] / 3 * 300);
        for (int n : nodes) {
            touch(drawl, MotionEvent.ACTION_MOVE, 150 + n % 3 * 300, 150 + n / 3 * 300);
        }
        touch(drawl, MotionEvent.ACTION_UP, 150 + nodes[nodes.length - 1] % 3 * 300, 150 + nodes[nodes.length - 1] / 3 * 300);
        // Lets posted main-thread work run, so the end event has been sent before the caller
        // asserts.
        idle();
    }

    /**
     * The resource id the node's background drawable was inflated from, via Robolectric's drawable
     * shadow.
     */
    private static int background(View node) {
        return shadowOf(node.getBackground()).getCreatedFromResId();
    }

    /** The temperature chart writes each value in its area's colour; where fever begins follows the unit. */
    @Test
    public void temperatureChartColours() throws Exception {
        RnHost host = RnHost.start("panel", RnPluginJobsTest.panel("dev"));
        View view = host.view("TYRCTCurveChartView");
        // In Celsius: normal green, low fever yellow, high fever red, and anything outside those
        // bands grey.
        host.props("TYRCTCurveChartView", view, "normalPointTextColor", "#00FF00", "lowFeverPointTextColor", "#FFFF00",
                "highFeverPointTextColor", "#FF0000", "otherPointTextColor", "#888888", "isCentigrade", true);
        CurveLineChart chart = view.findViewById(com.tuya.smart.rnplugin.tyrctcurvechartview.R.id.curveLineChart);
        assertEquals(Color.GREEN, chart.pointTextColor(36.5));
        assertEquals(Color.YELLOW, chart.pointTextColor(37.5));
        assertEquals(Color.RED, chart.pointTextColor(39.0));
        // 43.0 °C falls in no fever band, so it takes otherPointTextColor.
        assertEquals(Color.parseColor("#888888"), chart.pointTextColor(43.0));

        // Turning isCentigrade off moves the band limits to Fahrenheit. Two x titles at xAxisWidth
        // 50 are expected to make the chart 100 px wide.
        host.props("TYRCTCurveChartView", view, "isCentigrade", false, "yAxisHeight", 200.0, "xAxisWidth", 50.0,
                "xAxisTitleArray", JavaOnlyArray.of("8:00", "12:00"), "pointArray", JavaOnlyArray.of("98.6", "100.0"));
        RnHost.layout(view, 320, 200);
        view.draw(new Canvas(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(100, chart.getMeasuredWidth());
        assertEquals(Color.GREEN, chart.pointTextColor(98.6));
        assertEquals(Color.YELLOW, chart.pointTextColor(100.0));
        // 37.5 is a fever in Celsius but far below any Fahrenheit band, so here it is grey.
        assertEquals(Color.parseColor("#888888"), chart.pointTextColor(37.5));
    }

    /** A colour prop JS resets (null) leaves the chart as it was, and it still draws. */
    @Test
    public void temperatureChartColourReset() throws Exception {
        RnHost host = RnHost.start("panel", RnPluginJobsTest.panel("dev"));
        View view = host.view("TYRCTCurveChartView");
        host.props("TYRCTCurveChartView", view, "yTextColor", "#FF0000", "normalPointTextColor", "#00FF00", "isCentigrade", true,
                "yAxisHeight", 200.0);
        // Null is what JS sends when it removes a prop; the earlier green must survive it.
        host.props("TYRCTCurveChartView", view, "yTextColor", null, "normalPointTextColor", null);
        CurveLineChart chart = view.findViewById(com.tuya.smart.rnplugin.tyrctcurvechartview.R.id.curveLineChart);
        RnHost.layout(view, 320, 200);
        view.draw(new Canvas(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888)));
        // The draw above must not fail on the null text colour, and the point colour stays green.
        assertEquals(Color.GREEN, chart.pointTextColor(36.5));
    }

    /** Pickers, the hue circle and the top bar tell JS what the user chose; a picker without values is left alone. */
    @Test
    public void userChoicesGoToJs() throws Exception {
        RnHost host = RnHost.start("panel", RnPluginJobsTest.panel("dev"));
        NumberPicker number = host.view("TYRCTNumberPicker");
        // A values map with only a value and no displayedValues leaves the picker's labels unset.
        host.props("TYRCTNumberPicker", number, "values", JavaOnlyMap.of("value", 3));
        assertNull(number.getDisplayedValues());
        // Two displayed values make the range 0..1, so the maximum becomes 1.
        host.props("TYRCTNumberPicker", number, "values", JavaOnlyMap.of("displayedValues", JavaOnlyArray.of("a", "b")));
        assertEquals(1, number.getMaxValue());

        LoopView wheel = host.view("TYRCTPicker");
        // loop false keeps the wheel from wrapping past the last item, so a long fling stops at
        // index 2, High.
        host.props("TYRCTPicker", wheel, "items", JavaOnlyArray.of("Low", "Mid", "High"), "loop", false, "textSize", 10.0);
        // A down at y 100 and an up at y -100 drag upward, towards later items.
        touch(wheel, MotionEvent.ACTION_DOWN, 10, 100);
        touch(wheel, MotionEvent.ACTION_UP, 10, -100);
        assertEquals(2, host.last("topChange").map().getInt("newIndex"));

        ColorPicker hue = host.view("TYRCTHueCircleView");
        // The circle starts at hue 0, so the reported colour comes only from the touch.
        host.props("TYRCTHueCircleView", hue, "hue", 0.0);
        RnHost.layout(hue, 200, 200);
        // (100, 195) in a 200 px square is the bottom edge of the circle straight below its
        // centre.
        touch(hue, MotionEvent.ACTION_DOWN, 100, 195);
        touch(hue, MotionEvent.ACTION_UP, 100, 195);
        JavaOnlyMap color = host.last("topChange").map();
        // The test expects that point to be reported as hue -0.25 with R about 128 and G 255,
        // within the given tolerances.
        assertEquals(-0.25, color.getDouble("hue"), 0.01);
        assertEquals(128, color.getInt("R"), 1);
        assertEquals(255, color.getInt("G"));

        View bar = host.view("TYRCTNewTopBar");
        // An empty rightImage hides the image view instead of showing an empty one.
        host.props("TYRCTNewTopBar", bar, "rightImage", "");
        assertEquals(View.GONE, bar.findViewById(com.tuya.smart.rnplugin.tyrctnewtopbar.R.id.right_image).getVisibility());
        host.props("TYRCTNewTopBar", bar, "rightText", "Edit");
        // With rightText set, clicking the right button is reported as clickedAction rightBtn.
        bar.findViewById(com.tuya.smart.rnplugin.tyrctnewtopbar.R.id.right_button).performClick();
        assertEquals("rightBtn", host.last("topChange").map().getString("clickedAction"));
        // The event is addressed to the bar's own view tag, its id.
        assertEquals(bar.getId(), host.last("topChange").viewTag);
    }

    /** An encrypted file put into a device's album for the test, as an upload does: returns its url. */
    static String albumFile(String devId, byte[] content, String[] key) throws Exception {
        // One-element array so the anonymous listener can hand the sign back to this method.
        StorageSign[] sign = new StorageSign[1];
        new UploadImageBusiness().getImageStoragePath(devId, "clip.mp4", "mp4", content.length,
                new Business.ResultListener<StorageSign>() {
                    @Override
                    public void onFailure(BusinessResponse r, StorageSign s, String api) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse r, StorageSign s, String api) {
                        sign[0] = s;
                    }
                });
        // getImageStoragePath answers asynchronously; failure is ignored, so a refused request
        // makes this wait time out.
        await(() -> sign[0] != null);
        // The sign carries the device's localKey among its headers; it goes back to the caller
        // through key[0] for the later download.
        key[0] = (String) sign[0].getHeaders().get("localKey");
        File plain = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain");
        Files.write(plain.toPath(), content);
        // The content is encrypted with that key into a sibling ".enc" file before upload.
        File encrypted = EncryptUtils.encryptFile(key[0], plain, plain.getPath() + ".enc");
        // PUTs the encrypted bytes to the signed url with the SDK's OkHttp client; the response is
        // only closed, not checked.
        TuyaSmartNetWork.getOkHttpClient().newCall(new Request.Builder().url(sign[0].getUrl())
                .put(RequestBody.create(MediaType.parse("video/mp4"), encrypted)).build()).execute().close();
        return sign[0].getUrl();
    }

    /**
     * Album downloads: a video is decrypted once and then read from the phone; a missing file fails with a message;
     * refused storage access only shows how to allow it.
     */
    @Test
    public void albumDownloads() throws Exception {
        String devId = CloudData.addPlug();
        byte[] video = new byte[5000];
        // A fixed seed gives the same 5000 bytes on every run.
        new Random(3).nextBytes(video);
        String[] key = new String[1];
        // key is an out-parameter: albumFile fills key[0] with the localKey the download needs.
        String url = albumFile(devId, video, key);
        RnHost host = RnHost.start("camera", RnPluginJobsTest.panel(devId));
        TYRCTEncryptImageDownloadManager album = host.module("TYRCTEncryptImageDownloadManager");

        Answers task = new Answers();
        // "77" is the video's id. Together with devId it names the saved file, as the path check
        // below shows.
        album.startVideoDownload(url, key[0], "77", devId, task);
        // The download waits for the storage permission; granting it lets the job go on.
        host.activity.answerPermission(true);
        await(() -> host.last("videoDownloadProgress") != null);
        JavaOnlyMap done = host.last("videoDownloadProgress").map();
        assertEquals(0, done.getInt("code"));
        assertEquals(task.first(), done.getString("batchTaskId"));
        File file = new File(done.getMap("success").getString("videoUri"));
        // The file lands in the public Movies directory as EncryptVideo/video-<id><devId>.mp4, and
        // its bytes equal the original plain content.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "EncryptVideo/video-77" + devId + ".mp4"), file);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));

        // The same id 77 with a url that does not exist. Success is read with no wait, so the copy
        // already on the phone must be used and the url never fetched.
        album.startVideoDownload(url + "-gone", key[0], "77", devId, new Answers());
        host.activity.answerPermission(true);
        assertEquals(2, host.events("videoDownloadProgress").size());
        assertEquals(0, host.last("videoDownloadProgress").map().getInt("code"));

        // A new id 78 has no local copy, so the bad url is fetched and fails.
        album.startVideoDownload(url + "-gone", key[0], "78", devId, new Answers());
        host.activity.answerPermission(true);
        await(() -> host.events("videoDownloadProgress").size() == 3);
        JavaOnlyMap failed = host.last("videoDownloadProgress").map();
        assertEquals(2, failed.getInt("code"));
        // The failure's code is 2, and the error message is the fixed text JS receives.
        assertEquals("视频下载-onResponse", failed.getMap("error").getString("errorMessage"));

        Answers saved = new Answers();
        // saveToAlbum takes the url, key and two callbacks; only the first, which would receive
        // success, is checked.
        album.saveToAlbum(url, key[0], saved, new Answers());
        // Refusing storage access ends the job with a dialog whose message is pps_open_storage
        // filled in with the launcher app's name.
        host.activity.answerPermission(false);
        idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(CommonUtil.formatString(host.activity.getString(com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.R.string.pps_open_storage),
                MicroContext.getLauncherApplicationAgent().getAppName()), message.getText().toString());
        // After a refusal the success callback is never called.
        assertTrue(saved.calls.isEmpty());
    }

    /** Album uploads: what the cloud refuses comes back as the batch's failed image; a request without a device gets no answer. */
    @Test
    public void albumUploadRefusals() throws Exception {
        CloudData.signIn("owner@example.com");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cat.jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        String uri = RnPluginJobsTest.photoInMediaStore(file);
        RnHost host = RnHost.start("camera", RnPluginJobsTest.panel("dev"));
        TYRCTImageEncryptUploadManager upload = host.module("TYRCTImageEncryptUploadManager");

        Answers none = new Answers();
        // An empty device id stops the request before any work; the callback is never called.
        upload.batchUploadToDevice("", JavaOnlyArray.of(uri), none);
        assertTrue(none.calls.isEmpty());

        Answers task = new Answers();
        // Uploading goes ahead; the cloud's refusal arrives as progress events, the last with
        // complete true.
        upload.batchUploadToDevice("no-such-device", JavaOnlyArray.of(uri), task);
        // Events are read until one reports complete, since earlier ones may carry partial counts.
        await(() -> host.last("batchUploadProgress") != null && host.last("batchUploadProgress").map().getBoolean("complete"));
        JavaOnlyMap done = host.last("batchUploadProgress").map();
        assertEquals(0, done.getInt("uploaded"));
        assertEquals(1, done.getInt("failed"));
        // The failed image is named by its file path, not by the media-store uri that was passed
        // in.
        assertEquals(file.getPath(), done.getArray("failedImages").getMap(0).getString("imagePath"));
        assertEquals("no such device", done.getArray("failedImages").getMap(0).getString("error"));
        // The first progress event carries the cloud's own error code for the missing device.
        assertEquals("NOT_FOUND", host.events("batchUploadProgress").get(0).map().getMap("error").getString("code"));
    }

    /** Screens the panel opened and the user left without choosing answer the panel with nothing chosen. */
    @Test
    public void screensLeftWithoutChoosing() throws Exception {
        RnHost host = RnHost.start("panel", RnPluginJobsTest.panel("dev"));
        Answers country = new Answers();
        host.<TYRCTCountrySelectManager>module("TYRCTCountrySelectManager").show(country);
        idle();
        // show opens the country list; finishing it with no result stands for the user backing
        // out.
        CountryListActivity list = host.opened(CountryListActivity.class);
        list.finish();
        // Delivers the list's result to the module the way the host activity would.
        host.resultOf(list);
        assertEquals(1, country.calls.size());
        // The callback is called exactly once with no arguments, the answer for nothing chosen.
        assertEquals(0, country.calls.get(0).length);

        Answers picked = new Answers();
        // The image library first asks for storage access. Granting it opens the gallery, which is
        // then left without a choice.
        host.<TYRCTMultiImagePickerManager>module("TYRCTMultiImagePickerManager").launchImageLibrary(new JavaOnlyMap(), picked);
        host.activity.answerPermission(true);
        GalleryPickerAct gallery = host.opened(GalleryPickerAct.class);
        gallery.finish();
        host.resultOf(gallery);
        await(() -> !picked.calls.isEmpty());
        // Backing out of the gallery answers success false; the wait is needed because this answer
        // is not given at once.
        assertFalse(((JavaOnlyMap) picked.first()).getBoolean("success"));
        // the gallery's result is not the country list's
        assertEquals(1, country.calls.size());

        Answers refused = new Answers();
        // A refused permission answers success false right away, without opening the gallery.
        host.<TYRCTMultiImagePickerManager>module("TYRCTMultiImagePickerManager").launchImageLibrary(new JavaOnlyMap(), refused);
        host.activity.answerPermission(false);
        assertFalse(((JavaOnlyMap) refused.first()).getBoolean("success"));
    }
}
