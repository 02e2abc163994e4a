/*
 * Draws a horizontally scrollable timeline for one day: a ruler of key and minor ticks with time
 * labels, the recorded clips as shaded bands, a cursor for the current time, and an optional
 * time-range selection box with draggable handles and time bubbles. The view is made wider than
 * the screen (the zoom level's length plus one screen width). On each draw it moves itself with
 * layout() so the current time sits at the horizontal centre of the screen. A time t is drawn at x
 * = (t - mostLeftTimeInMillisecond) / 1000 * pixelsPerSecond + screenWidth / 2. Touch gestures
 * drag, fling, pinch between three zoom levels (updateSize changes the layout width) or edit the
 * selection. A Handler debounces the end of a drag: it finds the clip under the cursor, waits one
 * second, then reports that clip through OnBarMoveListener or restores the previous time.
 */
package com.tuya.smart.android.camera.timeline;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;

import com.tuya.smart.camera.timeline.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stateful custom View whose fields are shared by the draw pass, the touch handler, the Handler
 * callback and the public setters; a few accessors are synchronized, but most fields are read and
 * written without locking.
 */
class TimelineViewImpl extends View {

    private static final String TAG = "TuyaTimelineView";

    private static final int KEY_TICK_TEXT_SIZE_IN_SP = 9;

    private static final int BIG_TICK_HEIGHT_IN_DP = 8;
    private static final int SMALL_TICK_HALF_WIDTH_IN_DP = 1;
    private static final int BIG_TICK_HALF_WIDTH = 1;
    private static final int BIG_TICK_HEIGHT =
            TimelineUtil.dip2px(BIG_TICK_HEIGHT_IN_DP);
    private static final float SMALL_TICK_HALF_WIDTH =
            SMALL_TICK_HALF_WIDTH_IN_DP;
    /**
     * The text size is computed with the same dp-to-pixel helper as the tick height, so the SP
     * value is scaled as dp, not by the font scale setting.
     */
    private static final int KEY_TICK_TEXT_SIZE =
            TimelineUtil.dip2px(KEY_TICK_TEXT_SIZE_IN_SP);

    /**
     * Message codes for the internal Handler; the callback below acts on ACTION_UP, ACTION_DOWN,
     * ACTION_INVALIDATE and QUERY_DATA.
     */
    private static final int MOVEING = 1;
    private static final int ACTION_UP = 2;
    private static final int ACTION_DOWN = 3;
    private static final int ACTION_INVALIDATE = 4;
    private static final int QUERY_DATA = 5;

    /**
     * Gesture states held in mode; NONE also lets setCurrentTimeInMillisecond accept external
     * updates.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int SELECT_LEFT_DRAG = 3;
    private static final int SELECT_RIGHT_DRAG = 4;
    private static final int LONG_PRESS = 5;
    private static final int SELECT_LEFT_DOWN = 6;
    private static final int SELECT_RIGHT_DOWN = 7;

    /**
     * Horizontal scale in pixels per second of the day, recomputed as (view width - screenWidth) /
     * wholeTimebarTotalSeconds in measureWidth, onDraw, init and initData, so it changes whenever
     * the zoom changes the layout width.
     */
    private float pixelsPerSecond = 0;

    private OnBarScaledListener mOnBarScaledListener;
    /**
     * Screen width in pixels; half of it is left blank before the first second and after the last
     * so that either end of the day can reach the screen centre.
     */
    private int screenWidth;

    private Paint mMaxDividRuler = new Paint();
    private boolean isLandscape;

    private int viewHeight;
    /**
     * Tick settings per zoom level, keyed by TimelineUnitMode values and rebuilt by
     * initTickCriterionMap; updateSize reads from it without a null check, so a unit missing from
     * the map fails there.
     */
    private Map<Integer, TimelineTickBean> tickCriterionMap = new HashMap<>();
    /**
     * Starts at -1 so the first setUnitMode call never matches it and always schedules updateSize.
     */
    private int currentTickCriterionIndex = -1;

    /**
     * Stays null until the first posted updateSize runs; onDraw returns before drawing anything
     * while it is null.
     */
    private TimelineTickBean timeBarTickModel;

    private ScaleGestureDetector scaleGestureDetector;


    /**
     * Set by updateSize and at the end of a pinch; onMeasure consumes it to report
     * onBarScaleFinish, and drawSelectArea also uses it to re-place the selection box at the new
     * scale.
     */
    private boolean justScaledByPressingButton = false;
    /**
     * Set in onMeasure after a zoom so the next drawSelectArea converts the stored selection times
     * back into pixel positions for the new scale.
     */
    private boolean selectAreaNeedsRemap = false;
    /**
     * Length of the displayed range in whole seconds, the divisor behind pixelsPerSecond and the
     * time/pixel conversions; recomputed whenever the day edges are set or widened by clip data.
     */
    private long wholeTimebarTotalSeconds;

    /**
     * Pixels given to one key tick; the length of each zoom level is spacePerUnit times the number
     * of key ticks in the day.
     */
    private int spacePerUnit;
    private TimeZone timeZone = TimeZone.getDefault();

    /**
     * Used only to compute a fling duration for the velocity measured on ACTION_UP; the movement
     * itself is driven by mFlingAnim.
     */
    private Scroller scroller = new Scroller(getContext());

    /**
     * Handler(Callback) binds to the Looper of the thread that builds the view; all messages are
     * posted from the touch code, so their callbacks run in order after the event that sent them.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {

                // Sent when a drag or fling ends; decides whether the new cursor position lands on
                // recorded video.
                case ACTION_UP:
                    //停止后queryResult显示
                    if (currentTimeInMillisecond != lastCurrentTimeInMillisecond) {
                        // checkHasVideo may also move currentTimeInMillisecond forward to the
                        // start of the next clip when the cursor is in a gap.
                        final TimeBean timeBean = checkHasVideo();
                        // Holds off external time updates and makes the next ACTION_DOWN keep the
                        // old lastCurrentTimeInMillisecond until the lookup is settled.
                        dragWaiting = true;
                        if (timeBean == null) {
                            //没有视频，去掉waiting
                            handler.removeMessages(ACTION_INVALIDATE);
                            // Because dragWaiting is still true, this ACTION_INVALIDATE message
                            // will put the cursor back at lastCurrentTimeInMillisecond one second
                            // later; a new touch removes it first.
                            handler.sendEmptyMessageDelayed(ACTION_INVALIDATE, 1 * 1000L);
                            if (mOnBarMoveListener != null) {
                                mOnBarMoveListener.onBarMoveFinish(-1, -1, -1);
                            }
                            return false;
                        }
                        // The query is debounced by one second; a touch within that second removes
                        // QUERY_DATA and clears isWaiting, so only a position that stays still is
                        // reported.
                        if (mOnBarMoveListener != null && canQueryData) {
                            isWaiting = true;
                            handler.removeMessages(QUERY_DATA);
                            Message msg = new Message();
                            msg.what = QUERY_DATA;
                            msg.obj = timeBean;
                            handler.sendMessageDelayed(msg, 1 * 1000L);
                        }
                    }
                    break;

                // A new touch cancels a pending restore so the cursor is not snapped back under
                // the finger.
                case ACTION_DOWN:
                    handler.removeMessages(ACTION_INVALIDATE);
                    if (mOnBarMoveListener != null) {
                        mOnBarMoveListener.onBarActionDown();
                    }
                    break;

                case ACTION_INVALIDATE:
                    // Only after a drag that found no video: the time the gesture started from is
                    // restored.
                    if (dragWaiting) {
                        currentTimeInMillisecond = lastCurrentTimeInMillisecond;
                    }
                    dragWaiting = false;
                    TimelineViewImpl.this.postInvalidate();
                    break;

                // The delayed query for the clip found on ACTION_UP; msg.obj carries that
                // TimeBean.
                case QUERY_DATA:
                    dragWaiting = false;
                    queryResult(message);
                    break;

                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Cleared by queryResult and set again only by setCanQueryData, so after one report no further
     * query is scheduled until the caller re-enables it.
     */
    private boolean canQueryData = true;

    /**
     * Defaults from resources, replaced by setTimeAmPmString; used only when the clock is in
     * 12-hour mode.
     */
    private String timeAmString = TimelineViewImpl.this.getContext().getString(R.string.timer_am);
    private String timePmString = TimelineViewImpl.this.getContext().getString(R.string.timer_pm);

    /**
     * Obtained on the first touch event and recycled on ACTION_UP; it is kept alive when a second
     * fling is refused while one is still running.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Scaled fling limits from ViewConfiguration, read in init; the minimum decides whether a
     * release starts a fling.
     */
    private int mMaximumVelocity;
    private int mMinimumVelocity;

    /**
     * Animates the fling distance; its end listener runs handleActionUp, and cancel() on a new
     * ACTION_DOWN also reaches that listener.
     */
    private ValueAnimator mFlingAnim;
    /**
     * Cursor time at the start of the fling; each animation frame offsets from this value rather
     * than from the previous frame.
     */
    private long flingStartTimeInMillSecond;


    /**
     * When false, minor ticks between key ticks are skipped.
     */
    private boolean showShortMark = true;

    private boolean showTimeText = true;


    /**
     * 是否显示底部水平分割线
     */
    private boolean showBottomLine = true;


    /**
     * Vertical gradient for clip bands, created lazily from the height at the first draw unless
     * setContentShader supplies one.
     */
    private Shader contentShader;


    /**
     * Chooses HH versus hh patterns and the AM/PM suffix; refreshed from the system setting when
     * the window becomes visible.
     */
    private boolean is24hour = true;


    /**
     * Width of a selection handle and also the touch radius around each edge that grabs a handle.
     */
    private int selectTimeStrokeWidth = TimelineUtil.dip2px(12f);
    /**
     * Thickness in pixels of the top and bottom borders joining the two handles.
     */
    private int selectTimeStrokeWidth2 = 4;


    /**
     * Limits shake() to one vibration per gesture; reset on ACTION_DOWN, on release and on cancel.
     */
    boolean isShakeFlag = false;


    /**
     * Cleared by closeMove on every ACTION_DOWN after being copied to lastMoveState, which onScale
     * reads.
     */
    private boolean moveFlag = false;

    TimelineViewImpl(Context context) {
        this(context, null);
    }

    TimelineViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    TimelineViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the XML attributes and builds paints, tick settings and the scale detector; runs
        // after all field initializers, which themselves use getContext().
        init(context, attrs, defStyleAttr);
    }



    private void setCurrentTickCriterionIndex(int unit) {
        // Only stores the index; updateSize is the caller that also swaps the tick model and
        // layout width.
        currentTickCriterionIndex = unit;
    }



    //初始化画笔
    private void initPaint() {
        // Reads the colour fields, so it must run after init has loaded them from the XML
        // attributes.
        mMaxDividRuler.setAntiAlias(true);
        mMaxDividRuler.setColor(linesColor);
        mMaxDividRuler.setStrokeWidth(1f);


        mCenterDividRuler.setAntiAlias(true);
        mCenterDividRuler.setColor(mCenterRulerColor);
        mCenterDividRuler.setStrokeWidth(mCenterRulerWidth);

        keyTickTextPaint.setAntiAlias(true);
        keyTickTextPaint.setTextSize(KEY_TICK_TEXT_SIZE);
        keyTickTextPaint.setColor(textColor);

        timebarPaint.setAntiAlias(true);
        timebarPaint.setStyle(Paint.Style.FILL);

        selectAreaPaint.setAntiAlias(true);
        selectAreaPaint.setColor(selectAreaColor);

        selectCenterPaint.setAntiAlias(true);
        selectCenterPaint.setColor(selectCenterColor);
        selectCenterPaint.setStrokeWidth(2f);

        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(bubbleColor);


        bubbleTextPaint.setAntiAlias(true);
        bubbleTextPaint.setTextSize(KEY_TICK_TEXT_SIZE);
        bubbleTextPaint.setColor(bubbleTextColor);

    }


    /**
     * Paint for the centre cursor line; its width comes from mCenterRulerWidth.
     */
    private Paint mCenterDividRuler = new Paint();


    /**
     * Used for the portrait geometry of ticks; init overwrites it with the smallRulerHeight
     * attribute, 56 px if absent.
     */
    private int mMinRulerHeight = TimelineUtil.dip2px(55.5f);


    /**
     * 默认的刻度尺颜色
     */
    private int linesColor = Color.argb((int) (255 * .12), 255, 255, 255);

    private int textColor = Color.rgb(153, 160, 180);
    private int mCenterRulerColor = Color.rgb(81, 106, 238);
    private int mCenterRulerWidth = TimelineUtil.dip2px(1f);
    /**
     * Filled paint for clip bands; drawRecord sets its shader before each use.
     */
    private Paint timebarPaint = new Paint();
    private Paint selectAreaPaint = new Paint();
    private Paint selectCenterPaint = new Paint();
    private Paint bubblePaint = new Paint();

    private TextPaint keyTickTextPaint = new TextPaint();


    /**
     * 选种选择时间范围时选中框的颜色
     */
    private int selectAreaColor = Color.rgb(255, 196, 0);


    /**
     * 选取框框中的竖线颜色
     */
    private int selectCenterColor = Color.rgb(51, 51, 51);


    private int bubbleColor = Color.rgb(255, 255, 255);
    /**
     * Text paint for the time shown in bubbles, same size as the tick labels.
     */
    private TextPaint bubbleTextPaint = new TextPaint();


    private int bubbleTextColor = Color.rgb(2, 2, 2);

    /**
     * 横屏下的背景色
     */
    private int landscapeBgColor = Color.parseColor("#FF0F0F0F");
    /**
     * 竖屏下的背景色
     */
    private int portraitBgColor = Color.parseColor("#00000000");


    /**
     * Recomputed from the measured text width each time a bubble is drawn.
     */
    private int bubbleWidth = TimelineUtil.dip2px(40f);
    /**
     * 拖动时时间气泡是否显示
     */
    private boolean bubbleVisibleWhenDrag = true;
    /**
     * Caller's switch for all bubbles, while bubbleVisibleWhenDrag only toggles the cursor bubble
     * and is turned off in selection mode.
     */
    private boolean showBubbleWhenDrag = true;
    /**
     * Time of the last accepted zoom step; scaleTimebarByFactor ignores pinches within one second
     * of it.
     */
    private long lastScaleTime;


    /**
     * Margins as left, top, right, bottom; only the top (index 1) and bottom (index 3) entries are
     * used, both overwritten from XML attributes in init.
     */
    private int textMargin[] = {TimelineUtil.dip2px(0), TimelineUtil.dip2px(5), TimelineUtil.dip2px(0), TimelineUtil.dip2px(5)};


    /**
     * Last raw screen X during a drag; raw coordinates are used because the view moves under the
     * finger.
     */
    float lastX;
    /**
     * Float.MAX_VALUE marks that no long-press move has been seen yet in this gesture.
     */
    float lastLongPressDx;
    private int mode = NONE;
    /**
     * Value of moveFlag captured at ACTION_DOWN, before closeMove clears it.
     */
    boolean lastMoveState;
    /**
     * View-local press position, compared against the selection edges, which are in the same
     * coordinates.
     */
    float downX = 0;
    float downY = 0;
    float curX = 0;
    /**
     * Press time in wall-clock milliseconds, the reference for the 800 ms long-press test.
     */
    long startTime = 0L;
    boolean mIsLongPressed = false;
    /**
     * Cursor time captured at ACTION_DOWN; restored when a drag finds no video, and used as the
     * base for each step of selection auto-scrolling.
     */
    long lastCurrentTimeInMillisecond = 0;


    /**
     * 是否开启选择时间范围功能
     */
    private boolean isSelectTimeArea = false;
    /**
     * Edge positions captured at ACTION_DOWN; a long-press move adds the finger offset to these
     * rather than to the current positions.
     */
    private float lastSelectTimeAreaDistanceLeft;
    private float lastSelectTimeAreaDistanceRight;
    /**
     * Selection bounds in epoch milliseconds; they are reported divided by 1000 through
     * onDragging.
     */
    private long selectStartTime;
    private long selectEndTime;
    /**
     * Set by setChangeOrientation so the next onLayout goes through normal layout once instead of
     * shifting the view.
     */
    private boolean isChangeOrientation;


    /**
     * Description: action point 相关监听回调.
     *
     */
    public interface OnActionPointListener {
        void onActionPointDown();
    }


    public void setCanQueryData() {
        // Re-allows queries after queryResult cleared the flag; until then ACTION_UP finds clips
        // but schedules no report.
        this.canQueryData = true;
    }


    public void setUnitMode(final TimelineUnitMode unitMode) {
        // Skipped only when the requested level is already current at call time; the actual change
        // is posted, so it runs after pending layout work.
        final int value = unitMode.getValue();
        if (value == currentTickCriterionIndex) {
            return;
        }
        TimelineViewImpl.this.post(new Runnable() {
            @Override
            public void run() {
                updateSize(value);
            }
        });
    }

    /**
     * 设置当前的时间轴
     *
     * @param currentTimeInMillisecond 当前的时间
     */
    public synchronized void setCurrentTimeInMillisecond(long currentTimeInMillisecond) {
        // External updates are dropped outside the day range and while the user gestures, a lookup
        // is pending or selection mode is on, so playback progress cannot fight the user's drag.
        if (currentTimeInMillisecond < mostLeftTimeInMillisecond || currentTimeInMillisecond > mostRightTimeInMillisecond || mode != NONE || dragWaiting || isQueryNewVideoData || isWaiting || isSelectTimeArea) {
            return;
        }
        this.currentTimeInMillisecond = currentTimeInMillisecond;
        postInvalidate();
    }

    public synchronized void setCurrentTimeConfig(long currentTimeInMillisecond) {
        // Zero is treated as no time; otherwise the day containing the given time becomes the
        // range and, through updateEdgeTime, the cursor moves to that day's start.
        if (currentTimeInMillisecond == 0) {
            return;
        }
        updateEdgeTime(currentTimeInMillisecond);
        postInvalidate();
    }

    //获得屏幕左侧的轴的时间
    private long getScreenLeftTimeInMillisecond() {
        // Half the screen converted to milliseconds at the current scale; for example 1080 px at
        // 0.3 px/s gives 1080 * 1000 / 2 / 0.3 = 1,800,000 ms, so the left edge is 30 minutes
        // before the cursor.
        return getCurrentTimeInMillisecond() - (long) (screenWidth * 1000f / 2f / pixelsPerSecond);
    }

    //获得屏幕右侧的轴的时间
    private long getScreenRightTimeInMillisecond() {
        return getCurrentTimeInMillisecond() + (long) (screenWidth * 1000f / 2f / pixelsPerSecond);
    }


    public void setRecordDataExistTimeClipsList(List<TimeBean> recordDataExistTimeClipsList) {
        // Copies the clips; the first element is treated as the earliest start and the last as the
        // latest end, so the list is expected in time order.
        this.recordDataExistTimeClipsList.clear();
        if (recordDataExistTimeClipsList != null && recordDataExistTimeClipsList.size() > 0) {
            this.recordDataExistTimeClipsList.addAll(recordDataExistTimeClipsList);

            //在一天内的话设置最左侧时间
            if (recordDataExistTimeClipsList.get(0).getStartTimeInMillisecond() > mostLeftTimeInMillisecond - 1000L * 60 * 60 * 24 && recordDataExistTimeClipsList.get(0).getStartTimeInMillisecond() < mostLeftTimeInMillisecond) {
                mostLeftTimeInMillisecond = recordDataExistTimeClipsList.get(0).getStartTimeInMillisecond();
                currentTimeInMillisecond = mostLeftTimeInMillisecond;
            } else {
                Log.i("TimebarView", " mostLeftTimeInMillisecond error:" + recordDataExistTimeClipsList.get(0).getStartTimeInMillisecond());
            }

            // The right edge only grows when the last clip ends beyond it.
            if (recordDataExistTimeClipsList.get(recordDataExistTimeClipsList.size() - 1).getEndTimeInMillisecond() > mostRightTimeInMillisecond) {
                mostRightTimeInMillisecond = recordDataExistTimeClipsList.get(recordDataExistTimeClipsList.size() - 1).getEndTimeInMillisecond();
            }

        }
        // Recomputed even for an empty list so the scale matches the edges; the tick lengths in
        // tickCriterionMap are not rebuilt here.
        wholeTimebarTotalSeconds = (mostRightTimeInMillisecond - mostLeftTimeInMillisecond) / 1000;
        postInvalidate();
    }

    public synchronized void setQueryNewVideoData(boolean queryNewVideoData) {
        // Called by the owner to end the pending-query state, which otherwise keeps
        // setCurrentTimeInMillisecond from accepting updates.
        isQueryNewVideoData = queryNewVideoData;
        dragWaiting = false;
    }


    public void setChangeOrientation(boolean changeOrientation, int orientation) {
        // The flag makes the next onLayout skip its self-shift once; the background follows the
        // orientation colours.
        isChangeOrientation = changeOrientation;
        isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
        int bgColor;
        if (isLandscape) {
            bgColor = landscapeBgColor;
        } else {
            bgColor = portraitBgColor;
        }
        setBackgroundColor(bgColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST (wrap_content) the height is a fixed 150 dp; otherwise the given size is
        // used.
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            viewHeight = TimelineUtil.dip2px(150f);
        } else {
            viewHeight = heightSpecSize;
        }
        setMeasuredDimension(measureWidth(widthMeasureSpec), viewHeight);
        // A zoom set this flag; the listener hears onBarScaleFinish with the new visible range,
        // and the selection box is marked for re-mapping. Without a listener the flag stays set.
        if (justScaledByPressingButton) {
            if (mOnBarScaledListener != null) {
                justScaledByPressingButton = false;
                selectAreaNeedsRemap = true;
                mOnBarScaledListener.onBarScaleFinish(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // On a changed layout at left 0, the view is immediately laid out again shifted left by
        // the cursor's distance from the day start, which puts the cursor at screen centre before
        // the first draw does it.
        if (!isChangeOrientation && !(currentTimeInMillisecond == System.currentTimeMillis()) && left == 0 && changed) {
            layout((int) (left - (currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000f * pixelsPerSecond), getTop(), getWidth() - (int) ((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000f * pixelsPerSecond), getTop() + getHeight());
            return;
        }
        // Any other layout clears the orientation flag and falls through to normal layout.
        isChangeOrientation = false;
        super.onLayout(changed, left, top, right, bottom);
    }

    //TimelineView的宽度是(载入一天视频需要的长度+屏幕的长度)
    private int measureWidth(int widthMeasureSpec) {
        // For EXACTLY or AT_MOST the given size (the zoom level's length set by updateSize) plus
        // one screen width becomes the width; e.g. 4320 + 1080 = 5400 px, and over 86400 s that is
        // 4320 / 86400 = 0.05 px/s.
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int defaultWidth = 0;
        defaultWidth = getSuggestedMinimumWidth();

        if (specModeWidth == MeasureSpec.AT_MOST || specModeWidth == MeasureSpec.EXACTLY) {
            //fill the screen with half blank on the left and right
            screenWidth = TimelineUtil.getScreenResolution(getContext())[0];
            defaultWidth = specSizeWidth + screenWidth;
            pixelsPerSecond = (float) specSizeWidth / wholeTimebarTotalSeconds;


            if (mOnBarScaledListener != null) {
                // Reports the visible range at the new scale while measuring; under UNSPECIFIED
                // neither the scale nor the listener is touched.
                mOnBarScaledListener.onBarScaled(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
            }
        }
        return defaultWidth;
    }

    public void setTimeAmPmString(String timeAmString, String timePmString) {
        // Replaces the suffixes that getBubbleTimeStringFromLong appends in 12-hour mode.
        this.timeAmString = timeAmString;
        this.timePmString = timePmString;
    }

    private String getTimeStringFromLong(long timeInMillisecond, String pattern) {
        // A new formatter per call, set to the view's time zone so labels match the zone used for
        // tick alignment.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(timeZone);
        return sdf.format(timeInMillisecond);
    }

    private String getBubbleTimeStringFromLong(long timeInMillisecond) {
        // In 12-hour mode the hour comes from hh and the suffix from HOUR_OF_DAY, e.g. 13:05:09
        // becomes "01:05:09" followed by the PM string.
        String pattern;
        if (this.is24hour) {
            pattern = "HH:mm:ss";
        } else {
            pattern = "hh:mm:ss";
        }
        String time = getTimeStringFromLong(timeInMillisecond, pattern);

        if (!this.is24hour) {
            Date d = new Date(timeInMillisecond);
            Calendar calendar = Calendar.getInstance(timeZone);
            calendar.setTime(d);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            String ampm;
            // HOUR_OF_DAY 12 to 23 is afternoon; 0 to 11 takes the AM string.
            if (hour > 11) {
                ampm = this.timePmString;
            } else {
                ampm = this.timeAmString;
            }
            return String.format("%1$s %2$s", time, ampm);
        }
        return time;
    }

    //画tick线
    private void drawTick(Canvas canvas) {
        // Number of minor ticks that fit across the screen, plus two; the loop draws 20 extra
        // before the first visible tick and 10 after, so ticks stay drawn while the view slides
        // between redraws.
        int tickNum = (int) ((screenWidth / pixelsPerSecond/ getTimeBarTickModel().getMinTickInSecond())) + 2;
        for (int i = -20; i <= tickNum + 10; i++) {
            float startX_bigTick = 0.0f;
            float startX_smallTick = 0.0f;
            // Tick times step from the first visible minor tick found in onDraw, which lies on a
            // local boundary of the minor tick length.
            long tempTimeInSecondUTC = firstTickToSeeInSecondUTC + i * getTimeBarTickModel().getMinTickInSecond();
            long localSecond = tempTimeInSecondUTC + zoneOffsetInSeconds;
            // A minor tick whose local time is a multiple of the key interval becomes a key tick
            // with a label; e.g. at the hourly level, every fifth 12-minute tick.
            if ((localSecond) % getTimeBarTickModel().getKeyTickInSecond() == 0) {
                // Same mapping as the cursor: seconds from the day start times the scale, plus the
                // half-screen blank.
                startX_bigTick = (tempTimeInSecondUTC - (mostLeftTimeInMillisecond / 1000)) * pixelsPerSecond + screenWidth / 2f;
                //画竖线
                RectF smallRect;
                // A quarter of the height left below the label band and the minor-tick area; it
                // insets the key tick line at both ends in portrait.
                int smallTickHeight = (getHeight() - BIG_TICK_HEIGHT - textMargin[1] - textMargin[3] - mMinRulerHeight) / 4;
                if (isLandscape) {
                    // In landscape the key line spans the whole height except 10 px at each end;
                    // labels move to the bottom.
                    smallRect = new RectF(startX_bigTick - 0.5f, 10, startX_bigTick + 0.5f, getHeight() - 10);
                } else {
                    smallRect = new RectF(startX_bigTick - 0.5f, BIG_TICK_HEIGHT + textMargin[1] + textMargin[3] + smallTickHeight, startX_bigTick + 0.5f, getHeight() - smallTickHeight);
                }
                canvas.drawRect(smallRect, mMaxDividRuler);
                if (showTimeText) {
                    long tempTime = tempTimeInSecondUTC * 1000L;
                    String pattern;
                    // With the three levels built by initTickCriterionMap, the label uses HH:mm or
                    // hh:mm from the current 24-hour setting rather than the stored pattern.
                    if (currentTickCriterionIndex < 4) {
                        if (is24hour) {
                            pattern = "HH:mm";
                        } else {
                            pattern = "hh:mm";
                        }
                    } else {
                        pattern = getTimeBarTickModel().getDataPattern();
                    }
                    //画文字
                    String s = getTimeStringFromLong(tempTime, pattern);
                    // Centres the label horizontally on its tick.
                    float startX_text = startX_bigTick - keyTickTextPaint.measureText(s) / 2;
                    float startY_text;
                    if (isLandscape) {
                        // The Y passed to drawText is the text baseline: near the bottom in
                        // landscape, below the top margin in portrait.
                        startY_text = getHeight() - textMargin[3];
                    } else {
                        startY_text = BIG_TICK_HEIGHT + textMargin[1];
                    }
                    canvas.drawText(s, startX_text, startY_text, keyTickTextPaint);
                }
            } else if ((showShortMark) && localSecond % getTimeBarTickModel().getMinTickInSecond() == 0) {
                startX_smallTick = (tempTimeInSecondUTC - (mostLeftTimeInMillisecond / 1000)) * pixelsPerSecond + screenWidth / 2f;
                //画竖线
                RectF smallRect;
                if (isLandscape) {
                    // An empty rectangle, so in landscape minor ticks draw nothing.
                    smallRect = new RectF();
                } else {
                    // In portrait a minor tick is mMinRulerHeight tall, ending half that height
                    // above the bottom edge.
                    smallRect = new RectF(startX_smallTick - 0.5f, getHeight() - mMinRulerHeight - mMinRulerHeight / 2, startX_smallTick + 0.5f, getHeight() - mMinRulerHeight / 2);
                }

                canvas.drawRect(smallRect, mMaxDividRuler);
            }
        }
    }

    private void drawRecord(Canvas canvas) {
        // Same first tick as drawTick, 20 minor ticks before the first visible one.
        long startValueInSeconds = firstTickToSeeInSecondUTC + -20 * getTimeBarTickModel().getMinTickInSecond();
        if (recordDataExistTimeClipsList != null && recordDataExistTimeClipsList.size() > 0) {
            try {
                // indexOf of the first element returns 0, so drawing always begins with the first
                // clip.
                int currentIndex = recordDataExistTimeClipsList.indexOf(recordDataExistTimeClipsList.get(0));
                // The last second worth drawing: the start plus one screen of seconds plus 30
                // minor ticks, which covers the extra ticks drawTick also draws.
                long endValueInSeconds = (long) (startValueInSeconds + screenWidth / pixelsPerSecond + 30 * getTimeBarTickModel().getMinTickInSecond());

                if (contentShader == null) {
                    // Default gradient from a stronger blue tint at the top to a faint one at the
                    // bottom, stretched over the height at the time it is created.
                    int[] colors = new int[]{Color.argb(62, 79, 103, 238), Color.argb(9, 77, 104, 255)};
                    contentShader = new LinearGradient(0, 0, 0, getHeight(), colors, null, Shader.TileMode.CLAMP);
                }
                timebarPaint.setShader(contentShader);
                timebarPaint.setStyle(Paint.Style.FILL);

                for (int i = currentIndex; i < recordDataExistTimeClipsList.size(); i++) {
                    // Clip ends are converted from milliseconds with the same mapping as ticks and
                    // cursor.
                    float startX = (recordDataExistTimeClipsList.get(i).getStartTimeInMillisecond() - mostLeftTimeInMillisecond) * pixelsPerSecond / 1000f + screenWidth / 2f;
                    float stopX = (recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond() - mostLeftTimeInMillisecond) * pixelsPerSecond / 1000f + screenWidth / 2f;
                    RectF rectF;
                    if (isLandscape) {
                        rectF = new RectF(startX, 0, stopX, getHeight());
                    } else {
                        // In portrait the band starts below the label area, at the same top used
                        // for the cursor and selection box.
                        rectF = new RectF(startX, BIG_TICK_HEIGHT + textMargin[1] + textMargin[3], stopX, getHeight());

                    }
                    canvas.drawRect(rectF, timebarPaint);


                    // Clips are walked in list order and drawing stops after the first one that
                    // ends past the drawn range, relying on the list being sorted.
                    if (recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond() >= endValueInSeconds * 1000L) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void drawMiddleCursor(Canvas canvas) {

        // The cursor's X in view coordinates; after onDraw shifts the view this is the screen
        // centre.
        int startX = (int) (screenWidth / 2f + ((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000f) * pixelsPerSecond);
        if (isLandscape) {
            canvas.drawLine(startX, 0, startX, getHeight(), mCenterDividRuler);
        } else {
            canvas.drawLine(startX, BIG_TICK_HEIGHT + textMargin[1] + textMargin[3], startX, viewHeight, mCenterDividRuler);
        }


    }

    /**
     * 默认选中框对应的时间长度
     */
    private long defaultSelectTime = 150 * 1000L;
    /**
     * Pixel width of defaultSelectTime at the current scale; recomputed at each draw.
     */
    private float defaultSelectArea;

    /**
     * 选中框左右两边距离时间线起点的像素位置
     */
    private float selectTimeAreaDistanceLeft = -1f;
    /**
     * -1 on both edges means the box has not been placed; drawSelectArea then places it around the
     * cursor.
     */
    private float selectTimeAreaDistanceRight = -1f;
    /**
     * Limits in seconds for the box length while a handle is dragged; a drag overwrites the
     * minimum with 60 at index 2 and 10 otherwise.
     */
    private long selectTimeMin = 5 * 2L;
    private long selectTimeMax = 10 * 60L;

    private void initSelectTimeArea() {
        // Sets the starting box times: 150 s on each side of the cursor, or a 300 s box pinned to
        // the day start or end when the cursor is within 150 s of it; e.g. 100 s after the start
        // gives start = day start, end = day start + 300 s.
        selectTimeAreaDistanceLeft = -1f;
        selectTimeAreaDistanceRight = -1f;
        if ((currentTimeInMillisecond - mostLeftTimeInMillisecond) <= defaultSelectTime) {
            selectStartTime = mostLeftTimeInMillisecond;
            selectEndTime = mostLeftTimeInMillisecond + defaultSelectTime * 2;
        } else if ((mostRightTimeInMillisecond - currentTimeInMillisecond) <= defaultSelectTime) {
            selectEndTime = mostRightTimeInMillisecond;
            selectStartTime = mostRightTimeInMillisecond - defaultSelectTime * 2;
        } else {
            selectStartTime = currentTimeInMillisecond - defaultSelectTime;
            selectEndTime = currentTimeInMillisecond + defaultSelectTime;
        }
    }

    private long getSelectEndTime() {
        // Converts the right edge's pixel X back to time: (x - screenWidth / 2) / scale seconds
        // from the day start; the scale here is the same width-based value onDraw computes.
        float v = (getWidth() - screenWidth) / (float) wholeTimebarTotalSeconds;
        return mostLeftTimeInMillisecond + (long) ((selectTimeAreaDistanceRight - screenWidth / 2f) / v * 1000f);
    }

    private long getSelectStartTime() {

        // Same conversion for the left edge, using the stored pixelsPerSecond; e.g. 300 px right
        // of the half-screen blank at 0.3 px/s is 1000 s after the day start.
        return mostLeftTimeInMillisecond + (long) ((selectTimeAreaDistanceLeft - screenWidth / 2f) / pixelsPerSecond * 1000f);
    }

    private void drawSelectArea(Canvas canvas) {
        if (isSelectTimeArea) {
            // 150 seconds in pixels; at 0.3 px/s that is 45 px, so a fresh box is 90 px wide.
            defaultSelectArea = pixelsPerSecond * 60 * 2.5f;
            // First draw after selection mode is turned on: the box is placed in pixels around the
            // cursor, or pinned to the day edge in the same way initSelectTimeArea pins the times.
            if (selectTimeAreaDistanceLeft < 0 && selectTimeAreaDistanceRight < 0) {

                // Cursor X using whole seconds, so the box edges land on second boundaries.
                float startX = (int) (((currentTimeInMillisecond / 1000) - (mostLeftTimeInMillisecond / 1000)) * pixelsPerSecond + screenWidth / 2f);
                if (startX <= screenWidth / 2f + defaultSelectArea) {
                    selectTimeAreaDistanceLeft = screenWidth / 2f;
                    selectTimeAreaDistanceRight = screenWidth / 2f + defaultSelectArea * 2;
                } else if (startX >= getWidth() - screenWidth / 2f - defaultSelectArea) {
                    selectTimeAreaDistanceRight = getWidth() - screenWidth / 2f;
                    selectTimeAreaDistanceLeft = getWidth() - screenWidth / 2f - defaultSelectArea * 2;
                } else {
                    selectTimeAreaDistanceLeft = startX - defaultSelectArea;
                    selectTimeAreaDistanceRight = startX + defaultSelectArea;
                }

            } else {
                // After a zoom the old pixel positions are meaningless, so the stored times are
                // mapped to the new scale and then clamped to the day.
                if (justScaledByPressingButton || selectAreaNeedsRemap) {
                    selectAreaNeedsRemap = false;
                    selectTimeAreaDistanceLeft = (selectStartTime / 1000 - mostLeftTimeInMillisecond / 1000) * pixelsPerSecond + screenWidth / 2f;
                    selectTimeAreaDistanceRight = (selectEndTime / 1000 - mostLeftTimeInMillisecond / 1000) * pixelsPerSecond + screenWidth / 2f;
                    checkSelectTimeAreaDistanceRight();
                }
            }
            Log.e("drawSelectArea", "selectTimeAreaDistanceLeft ===" + selectTimeAreaDistanceLeft);
            float top = BIG_TICK_HEIGHT + textMargin[1] + textMargin[3];
            // Each handle is a rounded bar selectTimeStrokeWidth wide centred on the edge, running
            // from below the label band to the bottom.
            canvas.drawRoundRect(new RectF(selectTimeAreaDistanceLeft - getHalfStrokeWidth(), top, selectTimeAreaDistanceLeft + getHalfStrokeWidth(), viewHeight), 5, 5, selectAreaPaint);
            canvas.drawLine(selectTimeAreaDistanceLeft - 3, viewHeight - (viewHeight - top) / 2 - 10, selectTimeAreaDistanceLeft - 3, viewHeight - (viewHeight - top) / 2 + 10, selectCenterPaint);
            canvas.drawLine(selectTimeAreaDistanceLeft + 3, viewHeight - (viewHeight - top) / 2 - 10, selectTimeAreaDistanceLeft + 3, viewHeight - (viewHeight - top) / 2 + 10, selectCenterPaint);

            canvas.drawRoundRect(new RectF(selectTimeAreaDistanceRight - getHalfStrokeWidth(), top, selectTimeAreaDistanceRight + getHalfStrokeWidth(), viewHeight), 5, 5, selectAreaPaint);
            canvas.drawLine(selectTimeAreaDistanceRight + 3, viewHeight - (viewHeight - top) / 2 - 10, selectTimeAreaDistanceRight + 3, viewHeight - (viewHeight - top) / 2 + 10, selectCenterPaint);
            canvas.drawLine(selectTimeAreaDistanceRight - 3, viewHeight - (viewHeight - top) / 2 - 10, selectTimeAreaDistanceRight - 3, viewHeight - (viewHeight - top) / 2 + 10, selectCenterPaint);


            // Stroke width only affects the border lines; the handle rectangles are filled.
            selectAreaPaint.setStrokeWidth(selectTimeStrokeWidth2);
            // Top and bottom borders joining the handles, inset by half their thickness so they
            // stay inside the box area.
            canvas.drawLine(selectTimeAreaDistanceLeft, top + selectTimeStrokeWidth2 / 2f, selectTimeAreaDistanceRight, top + selectTimeStrokeWidth2 / 2f, selectAreaPaint);
            canvas.drawLine(selectTimeAreaDistanceLeft, viewHeight - selectTimeStrokeWidth2 / 2f, selectTimeAreaDistanceRight, viewHeight - selectTimeStrokeWidth2 / 2f, selectAreaPaint);
            if (showBubbleWhenDrag) {

                float y = BIG_TICK_HEIGHT + textMargin[1];
                // Only the handle being pressed or dragged gets a bubble; the left one shows the
                // start time starting at its handle.
                if (mode == SELECT_LEFT_DRAG || mode == SELECT_LEFT_DOWN) {
                    String leftTime = getBubbleTimeStringFromLong(selectStartTime);
                    bubbleWidth = (int) (bubbleTextPaint.measureText(leftTime) + getHalfStrokeWidth());

                    RectF rectBg1 = new RectF(selectTimeAreaDistanceLeft - getHalfStrokeWidth(), 0, selectTimeAreaDistanceLeft - getHalfStrokeWidth() + bubbleWidth, y - 10);
                    canvas.drawRoundRect(rectBg1, 5, 5, bubblePaint);
                    canvas.drawText(leftTime, selectTimeAreaDistanceLeft - selectTimeStrokeWidth / 4f, y - 20, bubbleTextPaint);
                } else if (mode == SELECT_RIGHT_DRAG || mode == SELECT_RIGHT_DOWN) {
                    String rightTime = getBubbleTimeStringFromLong(selectEndTime);
                    float len = bubbleTextPaint.measureText(rightTime);

                    bubbleWidth = (int) (len + getHalfStrokeWidth());
                    // The right bubble ends at the right handle's outer edge, so the end time
                    // grows leftwards from it.
                    RectF rectBg2 = new RectF(selectTimeAreaDistanceRight + getHalfStrokeWidth() - bubbleWidth, 0, selectTimeAreaDistanceRight + getHalfStrokeWidth(), y - 10);
                    canvas.drawRoundRect(rectBg2, 5, 5, bubblePaint);
                    canvas.drawText(rightTime, selectTimeAreaDistanceRight + selectTimeStrokeWidth / 4f - len, y - 20, bubbleTextPaint);
                }


            }
            // Reports the bounds in seconds on every draw while selection is on, not only during
            // drags.
            if (onSelectedTimeListener != null) {
                onSelectedTimeListener.onDragging(selectStartTime / 1000, selectEndTime / 1000);
            }
        }

    }

    private void drawCurrTimeBubble(Canvas canvas) {
        // Shown only during a plain drag, centred over the cursor; the drawn text starts a quarter
        // handle-width inside the bubble.
        if (mode == DRAG && bubbleVisibleWhenDrag) {
            float y = BIG_TICK_HEIGHT + textMargin[1];

            String bubbleTime = getBubbleTimeStringFromLong(currentTimeInMillisecond);
            bubbleWidth = (int) (bubbleTextPaint.measureText(bubbleTime) + getHalfStrokeWidth());

            int startX = (int) (screenWidth / 2f + ((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000f) * pixelsPerSecond);
            int dy = 0;
            if (isLandscape) {
                // In landscape the bubble is lifted by the label band's height, above the top of
                // the view.
                dy = -(int) y;
            }
            RectF rectBg1 = new RectF(startX - bubbleWidth / 2, dy + 0, startX + bubbleWidth / 2, y - 10 + dy);
            canvas.drawRoundRect(rectBg1, 5, 5, bubblePaint);
            canvas.drawText(bubbleTime, startX - bubbleWidth / 2 + selectTimeStrokeWidth / 4, y - 20 + dy, bubbleTextPaint);
        }
    }

    private void addMovement2VelocityTracker(MotionEvent event) {
        if (mVelocityTracker != null) {
            // Shifts the event into screen coordinates because the view relayouts itself during a
            // drag; view-local X would mix finger and view motion and distort the velocity. Runs
            // after the event has been handled.
            event.offsetLocation(event.getRawX() - event.getX(), 0);
            mVelocityTracker.addMovement(event);
        }
    }

    private void handleActionUp() {
        // In selection mode the release only stores the box edges and resets gesture state;
        // otherwise the debounced video lookup is started.
        if (isSelectTimeArea) {
            initEventParams();
        } else {
            handler.sendEmptyMessage(ACTION_UP);
            mode = NONE;
        }
        startTime = 0L;
        isShakeFlag = false;
    }

    private void viewDidMove2Left() {
        // Steps the cursor one minor tick earlier from the last stepped time, so repeated calls
        // while the selection presses the screen edge keep scrolling.
        currentTimeInMillisecond = lastCurrentTimeInMillisecond - getTimeBarTickModel().getMinTickInSecond() * 1000;
        lastCurrentTimeInMillisecond = currentTimeInMillisecond;
    }

    private void viewDidMove2Right() {
        currentTimeInMillisecond = lastCurrentTimeInMillisecond + getTimeBarTickModel().getMinTickInSecond() * 1000;
        lastCurrentTimeInMillisecond = currentTimeInMillisecond;
    }

    private int getHalfStrokeWidth() {
        // Integer half of the handle width, used as the handle's reach beyond its edge.
        return selectTimeStrokeWidth / 2;

    }

    private boolean viewShouldMove2Left() {
        // True when the left handle reaches the visible left border (view X -getLeft() is the
        // screen's left edge) or the start time is at or before the day start.
        return selectTimeAreaDistanceLeft - getHalfStrokeWidth() <= -getLeft() || selectStartTime <= mostLeftTimeInMillisecond;
    }

    private boolean viewShouldMove2Right() {
        // Mirror of the left test; the end counts as at the day edge from one second before it.
        return selectTimeAreaDistanceRight + getHalfStrokeWidth() >= screenWidth - getLeft() || selectEndTime >= mostRightTimeInMillisecond - 1000L;
    }

    private void initEventParams() {
        // Stores the current edges as the next gesture's starting point and redraws so the bubble
        // disappears.
        lastSelectTimeAreaDistanceLeft = selectTimeAreaDistanceLeft;
        lastSelectTimeAreaDistanceRight = selectTimeAreaDistanceRight;
        startTime = 0L;
        mode = NONE;
        curX = 0;
        downX = 0;
        mIsLongPressed = false;

        postInvalidate();
    }

    private synchronized long getCurrentTimeInMillisecond() {
        return currentTimeInMillisecond;
    }


    private boolean checkCurrentTimeInMillisecond() {
        // Clamps the cursor into the day range and returns true when it was at or beyond either
        // edge; ACTION_UP uses that to skip a fling at an edge.
        if (currentTimeInMillisecond >= mostRightTimeInMillisecond) {
            currentTimeInMillisecond = mostRightTimeInMillisecond;
            return true;
        } else if (currentTimeInMillisecond <= mostLeftTimeInMillisecond) {
            currentTimeInMillisecond = mostLeftTimeInMillisecond;
            return true;
        }
        return false;
    }


    private void checkSelectTimeAreaDistanceRight() {
        // Clamps both selection edges into the drawable day range between the two half-screen
        // blanks.
        if (selectTimeAreaDistanceRight > getWidth() - screenWidth / 2f) {
            selectTimeAreaDistanceRight = getWidth() - screenWidth / 2f;
        }
        if (selectTimeAreaDistanceLeft < screenWidth / 2f) {
            selectTimeAreaDistanceLeft = screenWidth / 2f;
        }
    }

    private TimeBean checkHasVideo() {
        // Finds the clip to play for the cursor: before the first clip returns the first clip;
        // between clip i and clip i+1 returns clip i, or clip i+1 if the cursor is past clip i's
        // end, moving the cursor to that clip's start.
        TimeBean timeBean = null;
        if (recordDataExistTimeClipsList != null && recordDataExistTimeClipsList.size() > 0) {
            if (currentTimeInMillisecond < recordDataExistTimeClipsList.get(0).getStartTimeInMillisecond()) {
                timeBean = recordDataExistTimeClipsList.get(0);
            } else {
                int recordDataSize = recordDataExistTimeClipsList.size();
                for (int i = 0; i < recordDataSize; i++) {
                    if (i < recordDataSize - 1) {
                        // E.g. clips 10:00–10:20 and 11:00–11:30 with the cursor at 10:40: the
                        // first pair matches, 10:40 is after 10:20, so the cursor jumps to 11:00.
                        if (recordDataExistTimeClipsList.get(i).getStartTimeInMillisecond() <= currentTimeInMillisecond && currentTimeInMillisecond <= recordDataExistTimeClipsList.get(i + 1).getStartTimeInMillisecond()) {
                            if (currentTimeInMillisecond > recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond()) {
                                currentTimeInMillisecond = recordDataExistTimeClipsList.get(i + 1).getStartTimeInMillisecond();
                                timeBean = recordDataExistTimeClipsList.get(i + 1);
                            } else {
                                timeBean = recordDataExistTimeClipsList.get(i);
                            }
                            break;
                        }
                    } else {
                        // After the last clip's start only a time before its end matches; past the
                        // end, or with no clips, the result is null.
                        if (currentTimeInMillisecond < recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond()) {
                            timeBean = recordDataExistTimeClipsList.get(i);
                            break;
                        }
                    }
                }
            }
        }
        return timeBean;
    }

    private void shake() {
        // At most one 100 ms vibration per gesture.
        if (isShakeFlag) {
            return;
        }
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        isShakeFlag = true;
    }

    private void checkSelectTime() {
        // Keeps the reported selection inside the day even when a length limit pushed a bound past
        // an edge.
        if (selectStartTime < mostLeftTimeInMillisecond) {
            selectStartTime = mostLeftTimeInMillisecond;
        }
        if (selectEndTime > mostRightTimeInMillisecond) {
            selectEndTime = mostRightTimeInMillisecond;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each frame recomputes the scale and the first visible minor tick, draws ruler, clips,
        // cursor, selection and bubble, then moves the view so the cursor is at the screen centre.
        super.onDraw(canvas);
        Log.d("onDraw", "onDrawcurrentTime " + currentTimeInMillisecond);
        if (getTimeBarTickModel() == null) {
            return;
        }
        // Uses the real width after layout, which replaces the provisional value init computed
        // while the width was still 0.
        pixelsPerSecond = (getWidth() - screenWidth) / (float) wholeTimebarTotalSeconds;

        //获得屏幕当前显示的第一个时间刻度,往左修一个精度
        Calendar cal = Calendar.getInstance(timeZone);
        // A second is a tick when the UTC second plus this offset is a multiple of the tick
        // length, so ticks fall on local clock boundaries. The offset is the raw ZONE_OFFSET of
        // the displayed zone, without DST_OFFSET.
        zoneOffsetInSeconds = cal.get(Calendar.ZONE_OFFSET) / 1000;
        // One minor tick before the screen's left edge; the loop scans forward second by second to
        // the first local multiple of the minor tick. E.g. with 720 s ticks and a local second of
        // 36005, the loop stops at 36720.
        long startValueInSeconds = (long) (currentTimeInMillisecond / 1000f - (screenWidth / pixelsPerSecond) / 2f - getTimeBarTickModel().getMinTickInSecond());
        long endValueInSeconds = (long) (currentTimeInMillisecond / 1000f + (screenWidth / pixelsPerSecond) / 2f + getTimeBarTickModel().getMinTickInSecond());
        long tempValueInSeconds = startValueInSeconds + zoneOffsetInSeconds;
        long tempEndValueInsSeconds = endValueInSeconds + zoneOffsetInSeconds;
        for (; tempValueInSeconds <= tempEndValueInsSeconds; tempValueInSeconds++) {
            if (tempValueInSeconds % getTimeBarTickModel().getMinTickInSecond() == 0) {
                firstTickToSeeInSecondUTC = tempValueInSeconds - zoneOffsetInSeconds;
                break;
            }
        }


        // A line along the very bottom edge in the ruler paint.
        if (showBottomLine) {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mMaxDividRuler);
        }
        drawTick(canvas);
        drawRecord(canvas);
        drawMiddleCursor(canvas);
        drawSelectArea(canvas);
        if (showBubbleWhenDrag) {
            drawCurrTimeBubble(canvas);
        }
        // Moves the view left by the cursor's offset from the day start so the cursor's X is at
        // the screen centre; e.g. 21600 s at 0.05 px/s gives left = -1080, and the cursor at 1080
        // + 540 = 1620 lands at screen X 540.
        layout((int) (0 - (currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000f * pixelsPerSecond), getTop(), getWidth() - (int) ((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000f * pixelsPerSecond), getTop() + getHeight());

    }

    /**
     * 是否不允许手势操作
     */
    private boolean isNotTouch;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed while touch is disabled, so nothing behind the view reacts.
        if (isNotTouch) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // The scale detector sees every event; while a pinch is in progress the drag logic below
        // is bypassed.
        scaleGestureDetector.onTouchEvent(event);
        if (scaleGestureDetector.isInProgress()) return true;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Cancelling a running fling fires its end listener, which posts ACTION_UP; that
                // message is removed just below, so the interrupted fling does not report.
                if (mFlingAnim != null && mFlingAnim.isRunning()) {
                    mFlingAnim.cancel();
                } else {
                    // While a lookup is pending, the earlier snapshot is kept so a restore can
                    // still return to it.
                    if (!dragWaiting) {
                        lastCurrentTimeInMillisecond = currentTimeInMillisecond;
                    }
                }
                if (handler.hasMessages(ACTION_UP)) {
                    handler.removeMessages(ACTION_UP);
                }

                if (handler.hasMessages(ACTION_DOWN)) {
                    handler.removeMessages(ACTION_DOWN);
                }
                if (handler.hasMessages(ACTION_INVALIDATE)) {
                    handler.removeMessages(ACTION_INVALIDATE);
                }
                // A pending query is dropped and the waiting state cleared, so external updates
                // are accepted again.
                if (handler.hasMessages(QUERY_DATA)) {
                    handler.removeMessages(QUERY_DATA);
                    isWaiting = false;
                }
                // Tells the listener a touch began and cancels any pending restore through the
                // handler.
                handler.sendEmptyMessage(ACTION_DOWN);
                lastMoveState = moveFlag;
                closeMove();
                mode = DRAG;
                if (!isSelectTimeArea) {
                    bubbleVisibleWhenDrag = true;
                }
                lastX = event.getRawX();
                lastLongPressDx = Float.MAX_VALUE;

                downX = event.getX();
                downY = event.getY();
                startTime = System.currentTimeMillis();
                lastSelectTimeAreaDistanceLeft = selectTimeAreaDistanceLeft;
                lastSelectTimeAreaDistanceRight = selectTimeAreaDistanceRight;
                isShakeFlag = false;

                // A press within one handle width of either edge arms that handle, vibrates and
                // redraws to show its bubble.
                if (Math.abs(downX - lastSelectTimeAreaDistanceLeft) <= selectTimeStrokeWidth) {
                    shake();
                    mode = SELECT_LEFT_DOWN;
                    postInvalidate();
                } else if (Math.abs(downX - lastSelectTimeAreaDistanceRight) <= selectTimeStrokeWidth) {
                    shake();
                    mode = SELECT_RIGHT_DOWN;
                    postInvalidate();
                }


                break;
            case MotionEvent.ACTION_MOVE:

                // Once a second finger went down, single-finger moves are ignored until the
                // gesture ends.
                if (mode == ZOOM) {
                    break;
                }
                curX = event.getX();

                if (isSelectTimeArea) {
                    if (!mIsLongPressed) {
                        // Long press means under 10 px of movement after 800 ms; once true it
                        // stays true for the gesture.
                        mIsLongPressed = isLongPressed(downX, downY, event.getX(), event.getY(), startTime, System.currentTimeMillis(), 800L);
                    }
                    // Inside the box, clear of both handles: a long press moves the whole box,
                    // otherwise the timeline drags.
                    if (downX > lastSelectTimeAreaDistanceLeft + selectTimeStrokeWidth && downX < lastSelectTimeAreaDistanceRight - selectTimeStrokeWidth) {
                        if (mIsLongPressed) {
                            mode = LONG_PRESS;
                            shake();
                        } else {
                            mode = DRAG;
                        }
                    } else if (Math.abs(downX - lastSelectTimeAreaDistanceLeft) <= selectTimeStrokeWidth) {
                        mode = SELECT_LEFT_DRAG;
                    } else if (Math.abs(downX - lastSelectTimeAreaDistanceRight) <= selectTimeStrokeWidth) {
                        mode = SELECT_RIGHT_DRAG;
                    } else {
                        mode = DRAG;
                    }
                } else {
                    mode = DRAG;
                }

                // Moves by the raw finger delta; the view's new left edge is computed, not
                // applied, and onDraw does the actual relayout.
                if (mode == DRAG) {
                    int dx = (int) (event.getRawX() - lastX);
                    // Returning early also skips adding this event to the velocity tracker.
                    if (dx == 0) return false;
                    int left = getLeft() + dx;
                    int right = left + getWidth();
                    // Keeps the view covering the screen: left never above 0 and the right edge
                    // never left of the screen width.
                    if (left >= 0) {
                        left = 0;
                        right = getWidth();
                    }
                    if (right < screenWidth) {
                        left = screenWidth - getWidth();
                    }
                    postInvalidate();
                    lastX = event.getRawX();
                    // Left offset converted to time and floored to a whole second; e.g. -left 1080
                    // with 4320 px for 86400 s gives 1080 * 86,400,000 / 4320 = 21,600,000 ms
                    // after the day start.
                    currentTimeInMillisecond = (mostLeftTimeInMillisecond + (0 - left) * wholeTimebarTotalSeconds * 1000L / (getWidth() - screenWidth)) / 1000L * 1000L;
                    Log.d("*****onTouchEvent", "  currentTimeInMillisecond " + currentTimeInMillisecond);
                    // Drag progress is reported only outside selection mode.
                    if (mOnBarMoveListener != null && !isSelectTimeArea) {
                        mOnBarMoveListener.onBarMove(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
                    }
                } else if (mode == LONG_PRESS) {
                    // Finer minimum length at index 2 (60 s) than at other indices (10 s); this
                    // overrides setSelectTimeAreaRange.
                    if (currentTickCriterionIndex == 2) {
                        selectTimeMin = 60;
                    } else {
                        selectTimeMin = 10;
                    }
                    // Signed offset from the press point; both edges move by it, e.g. edges 600
                    // and 690 with +40 become 640 and 730.
                    int absXLen = (int) (curX - downX);
                    if (Float.MAX_VALUE == lastLongPressDx) {
                        lastLongPressDx = absXLen;
                    }
                    selectTimeAreaDistanceLeft = lastSelectTimeAreaDistanceLeft + absXLen;
                    selectTimeAreaDistanceRight = lastSelectTimeAreaDistanceRight + absXLen;

                    // At either day edge the box is pinned there and keeps its original width.
                    if (selectTimeAreaDistanceLeft <= screenWidth / 2f) {
                        selectTimeAreaDistanceLeft = screenWidth / 2f;
                        selectTimeAreaDistanceRight = selectTimeAreaDistanceLeft
                                + lastSelectTimeAreaDistanceRight
                                - lastSelectTimeAreaDistanceLeft;
                    }
                    if (selectTimeAreaDistanceRight >= getWidth() - screenWidth / 2f) {
                        selectTimeAreaDistanceRight = getWidth() - screenWidth / 2f;
                        selectTimeAreaDistanceLeft = selectTimeAreaDistanceRight
                                - lastSelectTimeAreaDistanceRight
                                + lastSelectTimeAreaDistanceLeft;
                    }
                    selectStartTime = getSelectStartTime();
                    selectEndTime = getSelectEndTime();
                    // Comparing with the previous offset gives the direction; the timeline scrolls
                    // one minor tick only if the box is at the screen or day edge on that side.
                    if (lastLongPressDx > absXLen) {
                        if (viewShouldMove2Left()) {
                            viewDidMove2Left();
                        }
                    }
                    if (lastLongPressDx < absXLen) {
                        if (viewShouldMove2Right()) {
                            viewDidMove2Right();
                        }
                    }
                    lastLongPressDx = absXLen;
                    checkCurrentTimeInMillisecond();
                    postInvalidate();

                    if (onSelectedTimeListener != null) {
                        onSelectedTimeListener.onDragging(selectStartTime / 1000, selectEndTime / 1000);
                    }

                } else if (mode == SELECT_LEFT_DRAG) {
                    if (currentTickCriterionIndex == 2) {
                        selectTimeMin = 60;
                    } else {
                        selectTimeMin = 10;
                    }

                    selectEndTime = getSelectEndTime();
                    // Length the box would have with the left edge at the finger; e.g. right edge
                    // 900, finger 870 at 0.3 px/s is 100 s, inside 10–600 so accepted.
                    float second = (selectTimeAreaDistanceRight - curX) / pixelsPerSecond;
                    if (selectTimeMin < second && second < selectTimeMax) {
                        selectTimeAreaDistanceLeft = curX;
                        if (selectTimeAreaDistanceLeft < screenWidth / 2f) {
                            selectTimeAreaDistanceLeft = screenWidth / 2f;
                        }
                        selectStartTime = getSelectStartTime();
                        // While the left handle touches a screen border, the timeline scrolls one
                        // minor tick per move in that direction.
                        if (selectTimeAreaDistanceLeft - getHalfStrokeWidth() <= -getLeft()) {
                            viewDidMove2Left();
                        }
                        if (selectTimeAreaDistanceLeft + getHalfStrokeWidth() >= screenWidth - getLeft()) {
                            viewDidMove2Right();
                        }
                    } else if (second >= selectTimeMax) {
                        selectStartTime = getSelectEndTime() - selectTimeMax * 1000L;
                    } else if (second <= selectTimeMin) {
                        selectStartTime = getSelectEndTime() - selectTimeMin * 1000L;
                    }
                    checkCurrentTimeInMillisecond();
                    checkSelectTime();

                    postInvalidate();
                    if (onSelectedTimeListener != null) {
                        onSelectedTimeListener.onDragging(selectStartTime / 1000, selectEndTime / 1000);
                    }

                } else if (mode == SELECT_RIGHT_DRAG) {
                    if (currentTickCriterionIndex == 2) {
                        selectTimeMin = 60;
                    } else {
                        selectTimeMin = 10;
                    }
                    selectStartTime = getSelectStartTime();
                    // Mirror of the left handle: the new length is the finger minus the left edge,
                    // and out-of-range drags pin only the end time.
                    float second = (curX - selectTimeAreaDistanceLeft) / pixelsPerSecond;
                    if (selectTimeMin < second && second < selectTimeMax) {
                        selectTimeAreaDistanceRight = curX;
                        if (selectTimeAreaDistanceRight > getWidth() - screenWidth / 2f) {
                            selectTimeAreaDistanceRight = getWidth() - screenWidth / 2f;
                        }
                        selectEndTime = getSelectEndTime();
                        if (selectTimeAreaDistanceRight + getHalfStrokeWidth() >= screenWidth - getLeft()) {
                            viewDidMove2Right();
                        }
                        if (selectTimeAreaDistanceRight - getHalfStrokeWidth() <= -getLeft()) {
                            viewDidMove2Left();
                        }
                    } else if (second >= selectTimeMax) {
                        selectEndTime = getSelectStartTime() + selectTimeMax * 1000L;
                    } else if (second <= selectTimeMin) {
                        selectEndTime = getSelectStartTime() + selectTimeMin * 1000L;
                    }
                    checkCurrentTimeInMillisecond();
                    checkSelectTime();
                    postInvalidate();

                    if (onSelectedTimeListener != null) {
                        onSelectedTimeListener.onDragging(selectStartTime / 1000, selectEndTime / 1000);
                    }
                }


                break;
            case MotionEvent.ACTION_UP:

                if (handler.hasMessages(ACTION_DOWN)) {
                    handler.removeMessages(ACTION_DOWN);
                }

                final boolean isStartFling;
                if (mode == DRAG) {
                    // The final position comes from where the view was last laid out, floored to a
                    // whole second.
                    int left = -getLeft();
                    int right = getWidth() - screenWidth;
                    currentTimeInMillisecond = (mostLeftTimeInMillisecond + left * wholeTimebarTotalSeconds * 1000L / right);

                    currentTimeInMillisecond = currentTimeInMillisecond / 1000 * 1000;
                    handler.removeMessages(ACTION_UP);
                    // Velocity in pixels per second, capped at the system maximum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int initialVelocity = (int) mVelocityTracker.getXVelocity();

                    // No fling below the minimum speed or when the cursor already hit a day edge;
                    // in those cases the release is handled at once.
                    if ((Math.abs(initialVelocity) > mMinimumVelocity) && !checkCurrentTimeInMillisecond()) {
                        if (mFlingAnim != null && mFlingAnim.isRunning()) {
                            // 惯性滑动仍在进行，保留速度追踪器，不结束本次手势
                            break;
                        }
                        isStartFling = true;
                        flingStartTimeInMillSecond = currentTimeInMillisecond;
                        scroller.abortAnimation();
                        // Scroller only supplies a duration that matches the platform's fling
                        // physics for this speed.
                        scroller.fling(0, 0, initialVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                        int duration = scroller.getDuration();
                        // The fling covers one fifth of the velocity in pixels; e.g. 2000 px/s
                        // gives 400 px.
                        mFlingAnim = ValueAnimator.ofFloat(0, initialVelocity / 5f).setDuration(duration);
                        mFlingAnim.setInterpolator(new DecelerateInterpolator());
                        mFlingAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float xVelocity = (float) animation.getAnimatedValue();
                                // Positive velocity means the finger moved right, so time goes
                                // back; pixels are converted to whole seconds, e.g. 400 px at 0.3
                                // px/s is 1333 s earlier.
                                currentTimeInMillisecond = flingStartTimeInMillSecond - (long) (xVelocity / pixelsPerSecond) * 1000L;
                                // Stops the fling at a day edge; cancelling still triggers the end
                                // listener.
                                if (checkCurrentTimeInMillisecond()) {
                                    mFlingAnim.cancel();
                                }
                                postInvalidate();
                            }
                        });
                        mFlingAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The lookup starts only when the fling ends, so the debounce
                                // measures from the final position.
                                handleActionUp();
                            }
                        });
                        mFlingAnim.start();
                    } else {
                        isStartFling = false;
                    }

                } else {
                    isStartFling = false;

                }


                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                // Without a fling the release is handled now; with one, the animation's end
                // listener does it.
                if (!isStartFling) {
                    handleActionUp();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to zoom so moves stop dragging until the gesture ends.
                mode = ZOOM;
                if (mOnActionPointListener != null) {
                    mOnActionPointListener.onActionPointDown();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Resets all gesture state without starting a lookup.
                mode = NONE;
                initEventParams();
                isShakeFlag = false;
                break;

        }
        // Runs after the switch; on ACTION_UP the tracker was already recycled, so nothing is
        // added.
        addMovement2VelocityTracker(event);
        return true;
    }


    /**
     * 判断是否长按
     *
     * @param mDownX             按下的第一个点的x坐标
     * @param mDownY             按下的第一个点的y坐标
     * @param mMoveX             当前事件的x坐标
     * @param mMoveY             当前事件的y坐标
     * @param mOldEventDownTime  按下的时间点，单位毫秒
     * @param mCurrentEventTime  当前时间点，单位毫秒
     * @param longPressThreshold 长按判定时长，单位毫秒
     * @return 是否长按
     */
    boolean isLongPressed(float mDownX, float mDownY, float mMoveX, float mMoveY, long mOldEventDownTime, long mCurrentEventTime, long longPressThreshold) {
        // Both axes must stay within 10 px of the press point; e.g. a 6 px wobble held for 900 ms
        // against an 800 ms threshold counts.
        final float REGION = 10F;
        final float mOffsetX = Math.abs(mMoveX - mDownX);                        //x轴移动的距离
        final float mOffsetY = Math.abs(mMoveY - mDownY);                        //y轴移动的距离
        if (mOffsetX <= REGION && mOffsetY <= REGION                    //判断是否移动了，超出移动的阀值
                && (mCurrentEventTime - mOldEventDownTime) >= longPressThreshold) {     //判断是否长按，按下时长范围
            return true;
        }
        return false;
    }


    public void setOnBarMoveListener(OnBarMoveListener barMoveListener) {
        this.mOnBarMoveListener = barMoveListener;
    }

    public void setOnBarScaledListener(
            OnBarScaledListener barScaledListener) {
        this.mOnBarScaledListener = barScaledListener;
    }

    public void setOnActionPointListener(OnActionPointListener actionPointListener) {
        this.mOnActionPointListener = actionPointListener;
    }

    private OnBarMoveListener mOnBarMoveListener;
    private OnActionPointListener mOnActionPointListener;

    private synchronized void queryResult(Message message) {
        // Marks a query as running and blocks further ones until setCanQueryData and
        // setQueryNewVideoData(false) are called.
        isQueryNewVideoData = true;
        isWaiting = false;
        canQueryData = false;
        TimeBean timeBean = (TimeBean) message.obj;
        long currentTimeInSecond = currentTimeInMillisecond / 1000;
        // The clip's getStartTime and getEndTime are compared against a count of seconds here; the
        // cursor is clamped into the clip and then into the day.
        if (currentTimeInSecond < timeBean.getStartTime()) {
            currentTimeInSecond = timeBean.getStartTime();
        } else if (currentTimeInSecond > timeBean.getEndTime()) {
            currentTimeInSecond = timeBean.getEndTime();
        }
        if (currentTimeInSecond < mostLeftTimeInMillisecond / 1000L) {
            currentTimeInSecond = mostLeftTimeInMillisecond / 1000L;
        }
        if (currentTimeInSecond > mostRightTimeInMillisecond / 1000L) {
            currentTimeInSecond = mostRightTimeInMillisecond / 1000L;
        }
        currentTimeInMillisecond = currentTimeInSecond * 1000L;
        postInvalidate();
        // The listener gets the clip bounds and the settled cursor in seconds; this path is
        // reached only when the listener was non-null at ACTION_UP.
        mOnBarMoveListener.onBarMoveFinish(timeBean.getStartTime(), timeBean.getEndTime(), currentTimeInSecond);
    }

    /**
     * True between ACTION_UP scheduling a query and that query running or being cancelled by a new
     * touch.
     */
    private boolean isWaiting;

    /**
     * 是否正在查询选中时间段的视频
     */
    private boolean isQueryNewVideoData = false;
    public void closeMove() {
        // Also runs on every ACTION_DOWN.
        this.moveFlag = false;
    }

    /**
     * 是否开启选择时间范围功能
     * @param isSelectTimeArea
     */
    public void showSelectTimeArea(boolean isSelectTimeArea) {
        // Turning selection on switches to the 10-minute level and hides the cursor bubble; in
        // both directions the box times are reset around the cursor and its pixel positions are
        // cleared.
        this.isSelectTimeArea = isSelectTimeArea;
        if (this.isSelectTimeArea) {
            setUnitMode(TimelineUnitMode.Mode_600);
            bubbleVisibleWhenDrag = false;
        }
        initSelectTimeArea();
        postInvalidate();
    }

    public void setSelectTimeAreaRange(long selectTimeMin, long selectTimeMax) {
        // Values in seconds; a handle or long-press drag replaces the minimum with 60 or 10
        // depending on the zoom level.
        this.selectTimeMin = selectTimeMin;
        this.selectTimeMax = selectTimeMax;
    }

    public boolean isSelectionEnabled() {
        return isSelectTimeArea;
    }
    private OnSelectedTimeListener onSelectedTimeListener;

    public void setOnSelectedTimeListener(
            OnSelectedTimeListener onSelectedTimeListener) {
        this.onSelectedTimeListener = onSelectedTimeListener;
    }

    public void setSpacePerUnit(int spacePerUnit) {
        // Rebuilds all level lengths for the new spacing and reapplies the current level after
        // pending work, so the width changes.
        this.spacePerUnit = spacePerUnit;
        initTickCriterionMap();
        this.post(new Runnable() {
            @Override
            public void run() {
                updateSize(currentTickCriterionIndex);
            }
        });
    }

    public void setContentShader(Shader contentShader) {
        // Replaces the lazily created default gradient.
        this.contentShader = contentShader;
        this.postInvalidate();
    }

    /**
     * 设置刻度尺的颜色
     */
    public void setLinesColor(int linesColor) {
        // Changes only the paint; the linesColor field keeps its earlier value.
        mMaxDividRuler.setColor(linesColor);
        this.postInvalidate();
    }

    public void setTimeZone(TimeZone timeZone) {
        // The day edges move to the day of the current time in the new zone and the cursor goes to
        // that day's start.
        this.timeZone = timeZone;
        updateEdgeTime(currentTimeInMillisecond);
        postInvalidate();
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
        postInvalidate();
    }

    public void setShowBubbleWhenDrag(boolean showBubbleWhenDrag) {
        // Not followed by a redraw; it shows on the next draw.
        this.showBubbleWhenDrag = showBubbleWhenDrag;
    }

    public void setShowShortMark(boolean showShortMark) {
        this.showShortMark = showShortMark;
        postInvalidate();
    }

    public void setShowTimeText(boolean showTimeText) {
        this.showTimeText = showTimeText;
        postInvalidate();
    }





    public void setSelectionBoxColor(int selectAreaColor) {
        this.selectAreaPaint.setColor(selectAreaColor);
        postInvalidate();
    }

    public void setSelectCenterColor(int selectCenterColor) {
        this.selectCenterPaint.setColor(selectCenterColor);
        postInvalidate();
    }

    public void setNotTouch(boolean isNotTouch) {
        // Takes effect on the next event; an ongoing gesture is not cancelled.
        this.isNotTouch = isNotTouch;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the XML attributes first, because initPaint reads the colours they set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TuyaTimelineView);
        textMargin[1] = typedArray.getDimensionPixelSize(R.styleable.TuyaTimelineView_topTextMargin, 0);
        textMargin[3] = typedArray.getDimensionPixelSize(R.styleable.TuyaTimelineView_bottomTextMargin, 0);
        mMinRulerHeight = typedArray.getDimensionPixelSize(R.styleable.TuyaTimelineView_smallRulerHeight, 56);
        textColor = typedArray.getColor(R.styleable.TuyaTimelineView_timeScaleColor, Color.rgb(153, 160, 180));
        linesColor = typedArray.getColor(R.styleable.TuyaTimelineView_linesColor, Color.argb((int) (255 * .12), 255, 255, 255));
        bubbleColor = typedArray.getColor(R.styleable.TuyaTimelineView_bubbleColor, Color.rgb(255, 255, 255));
        bubbleTextColor = typedArray.getColor(R.styleable.TuyaTimelineView_bubbleTextColor, Color.rgb(2, 2, 2));
        landscapeBgColor = typedArray.getColor(R.styleable.TuyaTimelineView_landscapeBgColor, Color.parseColor("#FF0F0F0F"));
        portraitBgColor = typedArray.getColor(R.styleable.TuyaTimelineView_portraitBgColor, Color.parseColor("#00000000"));

        typedArray.recycle();
        initPaint();

        // Derives the default spacing from the screen: six key ticks per screen width.
        screenWidth = TimelineUtil.getScreenResolution(getContext())[0];
        spacePerUnit = screenWidth / 6;
        // The range starts as today in the current zone, with the cursor at its start.
        updateEdgeTime(System.currentTimeMillis());

        wholeTimebarTotalSeconds = (mostRightTimeInMillisecond - mostLeftTimeInMillisecond) / 1000;
        // getWidth() is still 0 here, so this is provisional until measure and draw.
        pixelsPerSecond = (getWidth() - screenWidth) / (float) wholeTimebarTotalSeconds;
        is24hour = TimelineUtil.is24hoursModel(context);
        initTickCriterionMap();
        ScaleGestureDetector.OnScaleGestureListener onScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Posts MOVEING with a delay only when a move flag was set at the last press; the
                // callback has no case for that code.
                if (lastMoveState) {
                    if (handler.hasMessages(MOVEING)) {
                        handler.removeMessages(MOVEING);
                    }
                    handler.sendEmptyMessageDelayed(MOVEING, 10100L);
                }
                // Any factor above 1 zooms in one level and below 1 zooms out, throttled in
                // scaleTimebarByFactor.
                scaleTimebarByFactor(detector.getScaleFactor(), false);
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Sends the next onMeasure through the scale-finished report and the selection
                // re-map.
                justScaledByPressingButton = true;
            }
        };
        scaleGestureDetector = new ScaleGestureDetector(getContext(),
                onScaleGestureListener);
        setBackgroundColor(portraitBgColor);
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        // Posted via setUnitMode, so the first draw that has a tick model is at the hourly level.
        setUnitMode(TimelineUnitMode.Mode_3600);
        initData();
    }

    private void scaleTimebarByFactor(float scaleFactor, boolean isButton) {
        // Steps at most one level per second however many scale events a pinch produces.
        long currentTime = System.currentTimeMillis();
        if (lastScaleTime != 0 && currentTime - lastScaleTime < 1000) {
            return;
        }

        // Zooming in from index 2 goes to Mode_60 and from index 3 to Mode_600; zooming out goes
        // from 1 to Mode_600 and from 2 to Mode_3600; other indices do nothing.
        if (scaleFactor > 1) {
            switch (currentTickCriterionIndex) {
                case 2:
                    this.lastScaleTime = currentTime;
                    setUnitMode(TimelineUnitMode.Mode_60);
                    break;
                case 3:
                    // In selection mode index 3 cannot zoom in and index 2 cannot zoom out.
                    if (isSelectTimeArea) {
                        return;
                    }
                    this.lastScaleTime = currentTime;
                    setUnitMode(TimelineUnitMode.Mode_600);
                    break;
            }

        } else if (scaleFactor < 1) {
            switch (currentTickCriterionIndex) {
                case 1:
                    this.lastScaleTime = currentTime;
                    setUnitMode(TimelineUnitMode.Mode_600);
                    break;
                case 2:
                    if (isSelectTimeArea) {
                        return;
                    }
                    this.lastScaleTime = currentTime;
                    setUnitMode(TimelineUnitMode.Mode_3600);
                    break;
            }
        }
    }


    private synchronized void initData() {
        // Refreshes screen width and range length; the scale is again provisional when the width
        // is not yet known.
        screenWidth = TimelineUtil.getScreenResolution(getContext())[0];
        wholeTimebarTotalSeconds = (mostRightTimeInMillisecond - mostLeftTimeInMillisecond) / 1000;
        pixelsPerSecond = (getWidth() - screenWidth) / (float) wholeTimebarTotalSeconds;
    }

    private void updateSize(int unit) {
        // Switches the tick model and sets the layout width to the level's length; measureWidth
        // then adds a screen width and recomputes the scale.
        setCurrentTickCriterionIndex(unit);
        TimelineTickBean personalTimelineTickBean = tickCriterionMap.get(unit);
        int personalBarTotalSeconds = personalTimelineTickBean.getViewLength();

        // Makes the following onMeasure report onBarScaleFinish and re-map the selection box.
        justScaledByPressingButton = true;

        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            // RelativeLayout params are replaced with new ones holding only width and height, so
            // rules and margins of the old params are not carried over.
            lp = new RelativeLayout.LayoutParams(lp.width, lp.height);
        }
        lp.width = personalBarTotalSeconds;
        setLayoutParams(lp);

        timeBarTickModel = tickCriterionMap.get(unit);
    }

    private void initTickCriterionMap() {
        // Builds the three zoom levels: key ticks every 1, 10 and 60 minutes with minor ticks
        // every 12 seconds, 2 minutes and 12 minutes, five minor steps per key tick.
        TimelineTickBean key1min = new TimelineTickBean();
        key1min.setKeyTickInSecond(60);
        key1min.setMinTickInSecond(60 / 5);
        String pattern1min;
        if (is24hour) {
            pattern1min = "HH:mm";
        } else {
            pattern1min = "hh:mm";
        }
        key1min.setDataPattern(pattern1min);
        // Each level's length is spacePerUnit per key tick; e.g. 180 px over 86399 s at the hourly
        // level gives 180 * 86399 / 3600 = 4319 px, which is about 0.05 px/s.
        key1min.setViewLength(
                (int) ((float) spacePerUnit * wholeTimebarTotalSeconds / key1min.getKeyTickInSecond()));
        tickCriterionMap.put(TimelineUnitMode.Mode_60.getValue(), key1min);

        TimelineTickBean key10min = new TimelineTickBean();
        key10min.setKeyTickInSecond(10 * 60);
        key10min.setMinTickInSecond(2 * 60);
        String pattern10min;
        if (is24hour) {
            pattern10min = "HH:mm";
        } else {
            pattern10min = "hh:mm";
        }
        key10min.setDataPattern(pattern10min);
        key10min.setViewLength(
                (int) ((float) spacePerUnit * wholeTimebarTotalSeconds / key10min.getKeyTickInSecond()));
        tickCriterionMap.put(TimelineUnitMode.Mode_600.getValue(), key10min);


        TimelineTickBean key1hour = new TimelineTickBean();
        key1hour.setKeyTickInSecond(60 * 60);
        key1hour.setMinTickInSecond(12 * 60);
        String pattern1hour;
        if (is24hour) {
            pattern1hour = "HH:mm";
        } else {
            pattern1hour = "hh:mm";
        }
        key1hour.setDataPattern(pattern1hour);
        key1hour.setViewLength(
                (int) ((float) spacePerUnit * wholeTimebarTotalSeconds / key1hour.getKeyTickInSecond()));
        tickCriterionMap.put(TimelineUnitMode.Mode_3600.getValue(), key1hour);
    }

    private TimelineTickBean getTimeBarTickModel() {
        return timeBarTickModel;
    }

    /**
     * 更新该天的第一时间和最后一时间
     */
    private void updateEdgeTime(long currentTimeInMillisecond) {
        // Sets the range to the start and end of the day containing the given time in the view's
        // zone, moving the cursor to the start; the end is one millisecond before the day end the
        // helper returns.
        mostLeftTimeInMillisecond = TimelineUtil.getTodayStart(currentTimeInMillisecond, timeZone);
        this.currentTimeInMillisecond = mostLeftTimeInMillisecond;
        mostRightTimeInMillisecond = TimelineUtil.getTodayEnd(currentTimeInMillisecond, timeZone) - 1L;
    }

    /**
     * Clips drawn as bands and searched by checkHasVideo; both treat it as sorted by start time.
     */
    private List<TimeBean> recordDataExistTimeClipsList = new ArrayList<TimeBean>();


    //  第一个被看到的精细刻度线的UTC second
    long firstTickToSeeInSecondUTC = -1L;

    //右边边缘的总时间
    private long mostRightTimeInMillisecond;
    //左边边缘的总时间
    private long mostLeftTimeInMillisecond;

    /**
     * 精确到毫秒
     */
    private long currentTimeInMillisecond;
    /**
     * True from the end of a drag until the lookup is reported or the restore runs; it blocks
     * external time updates and keeps the ACTION_DOWN snapshot.
     */
    private boolean dragWaiting = false;
    /**
     * Raw zone offset in seconds, set on each draw and used by drawTick to align ticks and labels
     * to local time.
     */
    int zoneOffsetInSeconds;

    /**
     * Re-reads the 24-hour setting whenever the window becomes visible, since the user may have
     * changed it; the patterns stored in tickCriterionMap are not rebuilt.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            is24hour = TimelineUtil.is24hoursModel(this.getContext());
        }
    }

    /**
     * Drops every pending message so no delayed restore or query runs after the view is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
