/*
 * Drives the shared widget kit under Robolectric the way a caller would. Each test builds a bare
 * AppCompatActivity host and opens or attaches a widget to it. It then feeds the widget clicks,
 * touches, keys or typed text, and checks what the widget reports through its listener or shows on
 * screen. Posted work only runs when the test drains the paused main looper, so idle() follows
 * each show, click or layout before anything is asserted. The search-list helper and the Place
 * entry are shared by two tests; the time and percent conversions need no host and are checked
 * with traced numbers.
 */
package com.tuya.smart.uispecs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.component.MultiScrollManager;
import com.tuya.smart.uispecs.component.SeekBar;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.searchview.ISearchBean;
import com.tuya.smart.uispecs.component.searchview.SearchStaticListSupportFragment;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil;
import com.tuya.smart.uispecs.component.simpleLineChart.SimpleLineChart;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.PercentUtils;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;

import com.tuya.smart.timebarview.CalendarUtils;
import com.tuya.smart.timebarview.TimeBarView;
import com.tuya.smart.timebarview.TimePieceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared widgets other parts open (dialogs, shortcut dialog, search list, time bar,
 * toast) on a short host screen,
 * taking typed input; then the rules they hold: time and percent conversions, chart scaling, seek
 * bar bounds and steps, search filtering.
 */
@RunWith(RobolectricTestRunner.class)
public class UiKitJobsTest {

    /**
     * Minimal search entry whose only filter name is its shown name, so filtering in these tests
     * matches on that name alone.
     */
    static class Place implements ISearchBean {
        final String name;

        Place(String name) {
            this.name = name;
        }

        @Override
        public String getShowName() {
            return name;
        }

        @Override
        public String[] getFilterName() {
            return new String[]{name};
        }
    }

    /**
     * Drains the tasks queued on the main looper. Robolectric holds posted work until then, so
     * dialogs, toasts and layout passes take effect only after this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Attaches a fresh search fragment to the host's content area and only then hands it the
     * entries. commitNow runs the transaction at once, so the fragment's view and its list exist
     * before setDatas and before callers reach them through getView().
     */
    private static SearchStaticListSupportFragment searchList(AppCompatActivity host, List<ISearchBean> beans) {
        SearchStaticListSupportFragment fragment = new SearchStaticListSupportFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setDatas(beans);
        return fragment;
    }

    /** An input dialog takes typed text, the search list filters and picks, a toast shows. */
    @Test
    public void sharedWidgetsOpenAndTakeInput() {
        // setup() takes the host through create, start and resume, so dialogs and fragments have a
        // live window to attach to.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // input dialog: type a name and confirm
        final List<String> saved = new ArrayList<>();
        // The listener only records what was confirmed; the test then expects exactly the typed
        // text once and a closed dialog.
        FamilyDialogUtils.showInputDialog(host, "Rename", "", "Name", "", "Save", "Cancel",
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String content) {
                        saved.add(content);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        idle();
        // The dialog is shown through posted work, so it is fetched only after idling.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_content)).setText("Kitchen lamp");
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(Arrays.asList("Kitchen lamp"), saved);
        assertFalse(dialog.isShowing());

        // search list: typed text filters, a tap picks the entry
        SearchStaticListSupportFragment search = searchList(host,
                Arrays.<ISearchBean>asList(new Place("Lamp"), new Place("Fan"), new Place("Lamp strip")));
        final List<String> picked = new ArrayList<>();
        search.setOnItemSelectListener(bean -> picked.add(bean.getShowName()));
        // Lower-case "lam" keeps "Lamp" and "Lamp strip" and drops "Fan", so the adapter holds two
        // rows with "Lamp strip" at position 1.
        search.updateFilterData("lam");
        ListView list = search.getView().findViewById(R.id.lv_search_static_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is built straight from the adapter, both to read its label and to serve as the
        // clicked view; performItemClick at position 1 is expected to reach the item select
        // listener with that entry.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Lamp strip", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(row, 1, 1);
        assertEquals(Arrays.asList("Lamp strip"), picked);

        // shortcut dialog: a switch page reports the new state when tapped
        final List<Object> changes = new ArrayList<>();
        // The switch starts off, and the map gives the label for each state. A tap is expected to
        // flip it to true, report "0=true" for the only page (position 0), and show the label
        // stored under true.
        ContentTypeSwitchBean switchBean = new ContentTypeSwitchBean();
        switchBean.setChooseStatus(false);
        Map<Boolean, String> labels = new HashMap<>();
        labels.put(true, "On");
        labels.put(false, "Off");
        switchBean.setSwitchStatus(labels);
        ContentViewPagerBean page = new ContentViewPagerBean();
        page.setTitle("Power");
        page.setContentType(ContentTypeEnum.TYPE_SWITCH);
        page.setContentTypeViewBean(switchBean);
        ShortcutDialogUtil.showBottomTabDialog(host, Arrays.asList(page), new FamilyDialogUtils.ConfirmReturnListener() {
            @Override
            public void onChange(int position, Object currentObject) {
                // Position and new value are joined as text so the single expected change compares
                // as one string.
                changes.add(position + "=" + currentObject);
            }

            @Override
            public void onStop(int position, Object currentObject) {
            }

            @Override
            public void onCancel(Map<Integer, Object> currentObjects) {
            }

            @Override
            public void onStartCount(int position, Object currentObject) {
            }
        });
        idle();
        Dialog shortcut = ShadowDialog.getLatestDialog();
        assertTrue(shortcut.isShowing());
        shortcut.findViewById(R.id.ll_switch).performClick();
        assertEquals(Arrays.<Object>asList("0=true"), changes);
        assertEquals("On", ((TextView) shortcut.findViewById(R.id.tv_status)).getText().toString());
        shortcut.dismiss();

        // time bar: a drag that ends in a gap between recordings lands on the next recording
        TimeBarView bar = new TimeBarView(host);
        long dayStart = CalendarUtils.getTodayStart(System.currentTimeMillis());
        // Times are whole seconds since the epoch, so dayStart (milliseconds) is divided by 1000
        // first. clipStart is 10:20 today, and the bar opens at the day's start.
        int clipStart = (int) (dayStart / 1000) + 10 * 3600 + 20 * 60;
        bar.setCurrentTimeConfig(dayStart);
        // A five-minute clip at 10:00–10:05 and a ten-minute clip at 10:20–10:30 leave a gap from
        // 10:05 to 10:20.
        bar.setRecordDataExistTimeClipsList(Arrays.asList(
                new TimePieceBean((int) (dayStart / 1000) + 10 * 3600, (int) (dayStart / 1000) + 10 * 3600 + 300),
                new TimePieceBean(clipStart, clipStart + 600)));
        // Each finished drag appends its start time and its current time, so one report adds two
        // entries.
        final List<Long> finished = new ArrayList<>();
        bar.setOnBarMoveListener(new TimeBarView.OnBarMoveListener() {
            @Override
            public void onBarMove(long screenLeftTime, long screenRightTime, long currentTime) {
            }

            @Override
            public void onBarMoveFinish(long startTime, long endTime, long currentTime) {
                finished.add(startTime);
                finished.add(currentTime);
            }

            @Override
            public void onBarActionDown() {
            }
        });
        // 8640 px for the day: 10 s a pixel; 10:10 is 3660 px to the left
        host.setContentView(bar, new android.view.ViewGroup.LayoutParams(8640, 100));
        idle();
        // Dragging from x=5000 to x=1340 moves 3660 px, which at 10 s a pixel is 36600 s, or 10 h
        // 10 min. That drops the bar at 10:10, inside the gap, and the test expects it to land on
        // the next clip's start, 10:20.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5000, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 1340, 10, 0));
        // One draw pass runs between the move and the release, as a bar on screen would get during
        // a drag.
        bar.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 1340, 10, 0));
        idle();
        // a touch held past the query delay holds the drop's result until it ends
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 1340, 10, 0));
        // A new press at the drop point is held through two seconds of looper time, and no report
        // may arrive while the finger is down. Once it lifts and the delay passes, exactly one
        // report is expected, with both times at 10:20.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(finished.isEmpty());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 1340, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(Arrays.asList((long) clipStart, (long) clipStart), finished);

        // toast with an icon
        TYToast.showIcon(host, "Saved", ToastIcon.ATTENTION);
        // The toast is posted, so it is looked up after idling; its text is read from the custom
        // view's tv_tip.
        idle();
        assertNotNull(ShadowToast.getLatestToast());
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tip);
        assertEquals("Saved", tip.getText().toString());
    }

    /** Conversions: seconds to h:m:s and back, 12/24-hour times, value/percent on a range. */
    @Test
    public void timeAndPercentConversions() {
        // 3665 s is 1 h (3600) + 1 min (60) + 5 s, and hmsToS is expected to reverse it exactly.
        assertArrayEquals(new int[]{1, 1, 5}, TimeTransferUtils.sToHms(3665));
        assertEquals(3665, TimeTransferUtils.hmsToS(new int[]{1, 1, 5}));
        // twelevTo24 with flag 1 is expected to add twelve hours to 01:05, and with flag 0 to map
        // 12:30 to 00:30. twentyfourTo12OnlyTime drops the leading zero and shows hour 0 as 12,
        // for both 00:00 and 00:30.
        assertEquals("13:05", TimeTransferUtils.twelevTo24(1, "01:05"));
        assertEquals("00:30", TimeTransferUtils.twelevTo24(0, "12:30"));
        assertEquals("1:05", TimeTransferUtils.twentyfourTo12OnlyTime("13:05"));
        assertEquals("12:00", TimeTransferUtils.twentyfourTo12OnlyTime("00:00"));
        assertEquals("12:30", TimeTransferUtils.twentyfourTo12OnlyTime("00:30"));

        // On the range 10..1000, 505 is (505 - 10) / (1000 - 10) = 495 / 990, exactly half way: 50
        // percent, or the point 0.5. Going back, 100 and 0 percent map to the range ends, 1000 and
        // 10.
        assertEquals(50, PercentUtils.valueToPercent(505, 10, 1000));
        assertEquals(1000, PercentUtils.percentToValue(100, 10, 1000));
        assertEquals(10, PercentUtils.percentToValue(0, 10, 1000));
        assertEquals(0.5f, PercentUtils.valueToPoint(505, 10, 1000), 0.001f);
    }

    /** Chart scaling: the top of the Y range sits one grid step below the top edge. */
    @Test
    public void chartScalesPointsToTheAxis() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SimpleLineChart chart = new SimpleLineChart(host);
        // A max of 100 over 4 steps gives steps of 25. The expected positions below place 100 one
        // step under the top, so the axis runs to 125.
        chart.setYAxisMax(100);
        chart.setYAxisNum(4);
        chart.setXItem(new String[]{"Mon", "Tue", "Wed"});
        chart.setPoints(new String[]{"0", "50", "100"});
        float density = host.getResources().getDisplayMetrics().density;
        int height = 300;
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, height);

        final List<Float> dots = new ArrayList<>();
        // Records the y of every other circle, starting with the first. Each point is expected to
        // be drawn as two circles, outer first, so this keeps one y per point.
        Canvas recording = new Canvas(Bitmap.createBitmap(400, height, Bitmap.Config.ARGB_8888)) {
            private boolean outer = true;

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (outer) {
                    dots.add(cy);
                }
                outer = !outer;
            }
        };
        chart.draw(recording);

        // The plot height is the view height less 40 dp, rounded to whole pixels. On a 0..125
        // axis, 0 sits at plot, 50 at plot * (1 - 50/125) = plot * 3/5, and 100 at plot * (1 -
        // 100/125) = plot / 5.
        int plot = height - (int) (40 * density + 0.5f);
        // 0 sits on the axis, 100 one fifth down from the top (max 100 over 4 steps shows to 125)
        assertEquals(3, dots.size());
        assertEquals(plot, dots.get(0), 1);
        assertEquals(plot * 3 / 5f, dots.get(1), 1);
        assertEquals(plot / 5f, dots.get(2), 1);
    }

    /** A pager's page the user scrolled starts at its top when shown again (the third of four pages). */
    @Test
    public void pagerPageStartsAtItsTopWhenShownAgain() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<View> pages = new ArrayList<>();
        // Four pages give page 2 a neighbour on each side, so the pager can leave it and come
        // back.
        for (int i = 0; i < 4; i++) {
            pages.add(new View(host));
        }
        ViewPager pager = new ViewPager(host);
        // The adapter hands back the same View for a position every time, so a scroll offset set
        // on it would survive removal and re-adding. The zero offset expected at the end is
        // therefore not a side effect of getting a fresh view.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        new MultiScrollManager(pager);
        host.setContentView(pager, new ViewGroup.LayoutParams(400, 300));
        idle();
        pager.setCurrentItem(1, false);
        idle();
        pager.setCurrentItem(2, false);
        idle();
        // Page 2 is scrolled while it is current, then the pager moves to page 3 and back with no
        // animation.
        pages.get(2).scrollTo(0, 100);

        pager.setCurrentItem(3, false);
        idle();
        pager.setCurrentItem(2, false);
        idle();
        assertEquals(0, pages.get(2).getScrollY());
    }

    /** Seek bar bounds and steps, and its floater text; search filtering rules. */
    @Test
    public void seekBarBoundsAndSearchFiltering() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SeekBar seekBar = new SeekBar(host);
        final List<Integer> reported = new ArrayList<>();
        final List<Boolean> byUser = new ArrayList<>();
        // The range is 10..1000 on a step grid of 5 counted from 10 (10, 15, ..., 1000). Scale 1
        // shows one decimal place, so 255 reads as 25.5.
        seekBar.setMax(1000);
        seekBar.setMin(10);
        seekBar.setStep(5);
        seekBar.setScale(1);
        seekBar.setUnit("℃");
        seekBar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                reported.add(progress);
                byUser.add(fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Out-of-range values clamp to the ends and are reported, so 1000 and 10 are the first two
        // reports, each with fromUser false.
        seekBar.setProgress(2000);
        assertEquals(1000, seekBar.getProgress());
        seekBar.setProgress(-4);
        assertEquals(10, seekBar.getProgress());
        // off the step grid counted from min snaps to the nearest step
        seekBar.setProgress(257);
        // 257 is 247 above the min, or 49.4 steps, which snaps to 49 steps: 10 + 245 = 255.
        assertEquals(255, seekBar.getProgress());
        assertEquals("25.5℃", seekBar.getFloaterText());
        // With ℉ as the target unit, 25.5 ℃ is 25.5 * 9/5 + 32 = 77.9. In percent mode, 255 is 245
        // / 990 ≈ 24.7% of the range, shown as 25%. These display settings report nothing, as the
        // list then holds only the three setProgress values.
        seekBar.setTargetUnit("℉");
        assertEquals("77.9℉", seekBar.getFloaterText());
        seekBar.setProgressType(SeekBar.PROGRESS_TYPE_PERCENT);
        assertEquals("25%", seekBar.getFloaterText());
        assertEquals(Arrays.asList(1000, 10, 255), reported);
        // a key press that lands off the grid reports the snapped value as the user's
        seekBar.setKeyProgressIncrement(7);
        // Right with an increment of 7 moves 255 to 262, which is 252 above the min, or 50.4
        // steps. It snaps to 260 and is reported with fromUser true.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(Arrays.asList(1000, 10, 255, 260), reported);
        assertEquals(Arrays.asList(false, false, false, true), byUser);

        // search: case-insensitive containment; empty text shows nothing
        SearchStaticListSupportFragment search = searchList(host,
                Arrays.<ISearchBean>asList(new Place("Lamp"), new Place("Fan")));
        ListView list = search.getView().findViewById(R.id.lv_search_static_list);
        // Upper-case "AN" still matches "Fan", so matching ignores case and tests containment.
        // Empty text then clears the list rather than showing every entry.
        search.updateFilterData("AN");
        assertEquals(1, list.getAdapter().getCount());
        search.updateFilterData("");
        assertEquals(0, list.getAdapter().getCount());
    }
}
