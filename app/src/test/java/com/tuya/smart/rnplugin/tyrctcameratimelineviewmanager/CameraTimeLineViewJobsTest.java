package com.tuya.smart.rnplugin.tyrctcameratimelineviewmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.camera.uiview.timerrulerview.TimeRulerView;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.rnplugin.RnTestHost;
import com.tuya.smart.rnplugin.ShadowArguments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The time-line view (175, TYRCTCameraTimeLineView) as an RN camera panel uses it: the panel sets the day, the
 * recorded pieces and the current time as props, the user drags the ruler, and the panel hears the time the ruler
 * rests on (the RN host's part is RnTestHost).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class CameraTimeLineViewJobsTest {
    RnTestHost host;
    TYRCTCameraTimeLineViewManager manager;
    TimeRulerView ruler;
    float tenMinutes;
    /** 10:00 on 2024-03-15, in seconds. */
    long t0;

    @Before
    public void setUp() {
        host = new RnTestHost(RuntimeEnvironment.getApplication());
        manager = new TYRCTCameraTimeLineViewManager();
        ruler = manager.createView(host.themedContext(), null);
        ruler.setId(7);
        ruler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        ruler.layout(0, 0, 1080, 120);
        tenMinutes = 60 * ruler.getResources().getDisplayMetrics().density;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, 15, 10, 0);
        t0 = c.getTimeInMillis() / 1000;
    }

    @After
    public void tearDown() {
        manager.onHostDestroy();
    }

    static ReadableMap piece(long start, long end) {
        return JavaOnlyMap.of("startTime", (int) start, "endTime", (int) end);
    }

    /** The props as the RN host sets them on the view. */
    void setProps(Object... keysAndValues) {
        manager.updateProperties(ruler, new ReactStylesDiffMap(JavaOnlyMap.of(keysAndValues)));
    }

    /** A finger drag on the ruler by dx pixels (negative: towards later times). */
    void drag(float dx) {
        long now = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 60, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 540 + dx / 2, 60, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 540 + dx, 60, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 540 + dx, 60, 0));
    }

    /** The events the view sent to its JS component ("topChange"), newest last. */
    List<ReadableMap> changes() {
        List<ReadableMap> out = new ArrayList<>();
        for (Object[] call : host.jsCalls) {
            if ("receiveEvent".equals(call[1]) && Integer.valueOf(7).equals(call[2]) && "topChange".equals(call[3])) {
                out.add((ReadableMap) call[4]);
            }
        }
        return out;
    }

    ReadableMap lastSeek() {
        List<ReadableMap> all = changes();
        ReadableMap last = all.get(all.size() - 1);
        assertEquals(1, last.getInt("isSeek"));
        return last;
    }

    @Test
    public void timeLineShowsRecordedPiecesAndReportsTheScrolledTime() {
        assertEquals("TYRCTCameraTimeLineView", manager.getName());
        setProps("playbackDay", "20240315", "currentTime", String.valueOf(t0),
                "timePieceList", JavaOnlyArray.of(piece(t0 - 600, t0 + 600), piece(t0 + 3000, t0 + 6000)),
                "backColor", "#000000", "timePiecesSourceColor", "#334A90E2", "middleLineColor", "not a colour");

        // 35 minutes later falls between the pieces: the ruler goes on to the next piece's start
        drag(-3.5f * tenMinutes);
        List<ReadableMap> changes = changes();
        assertEquals("dragStart", changes.get(0).getString("key"));
        ReadableMap seek = lastSeek();
        assertEquals(String.valueOf(t0 + 3000), seek.getString("selectTime"));
        assertEquals(String.valueOf(t0 + 3000), seek.getString("startTime"));
        assertEquals(String.valueOf(t0 + 6000), seek.getString("stopTime"));
        assertEquals(0, seek.getInt("isEmpty"));
        boolean dragMoves = false;
        for (Object[] call : host.jsCalls) {
            dragMoves |= "emit".equals(call[1]) && "timeLineChange".equals(call[2])
                    && "dragMove".equals(((ReadableMap) call[3]).getString("key"));
        }
        assertTrue(dragMoves);

        // ten minutes on inside the piece: the ruler stays where it is let go
        drag(-tenMinutes);
        assertEquals(String.valueOf(t0 + 3600), lastSeek().getString("selectTime"));
    }

    @Test
    public void theRulerRestsOnRecordedPiecesAndFollowsThePlayer() {
        setProps("currentTime", String.valueOf(t0), "timePieceList", JavaOnlyArray.of(piece(t0 - 600, t0 + 600)));
        // before the first piece: on to its start
        drag(3 * tenMinutes);
        assertEquals(String.valueOf(t0 - 600), lastSeek().getString("selectTime"));
        // after the last piece: back to its end, and no seek is reported
        int before = changes().size();
        drag(-6 * tenMinutes);
        assertEquals(before + 1, changes().size());
        assertEquals("dragStart", changes().get(before).getString("key"));
        drag(tenMinutes);
        assertEquals(String.valueOf(t0), lastSeek().getString("selectTime"));

        // the cloud player reports where it plays (seconds): the ruler follows, empty props keep what is set
        CameraNotifyModel playing = new CameraNotifyModel("dev");
        playing.setAction(CameraNotifyModel.ACTION.CLOUD_VIDEO);
        playing.setSubAction(CameraNotifyModel.SUB_ACTION.VIDEO_INFO);
        playing.setObj(t0 - 300);
        TuyaSmartSdk.getEventBus().post(playing);
        shadowOf(Looper.getMainLooper()).idle();
        setProps("currentTime", "", "timePieceList", new JavaOnlyArray());
        drag(-tenMinutes);
        assertEquals(String.valueOf(t0 + 300), lastSeek().getString("selectTime"));
    }
}
