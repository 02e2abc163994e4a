/*
 * Draws a one-day time ruler that scrolls by moving the whole view. The view is one screen wider
 * than the day's scale, and after each draw it calls layout() with a negative left edge so the
 * current time sits under the screen centre. onDraw finds the first visible tick in local time,
 * then drawTick, drawRecord and drawmiddleCursor draw labels, ticks, gradient-filled recording
 * clips and the centre line, all from the shared pixelsPerSecond and firstTickToSeeInSecondUTC. A
 * drag turns the view's offset into a time. On release the Handler checks the clip list: it either
 * reverts to the time at touch down or, a second later, clamps to the chosen clip and reports it
 * through onBarMoveFinish. Pinch or a caller steps the zoom level, which swaps the layout width
 * and so pixelsPerSecond on the next measure; setCurrentTimeInMillisecond is ignored while the
 * touch and query flags are set.
 */
package com.tuya.smart.timebarview;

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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间轴控件
 */
public class TimeBarView extends View {

    /**
     * 持有了 接受滚动时屏幕的最左,时间线的当前位置,屏幕的最右 三个值
     */
    private OnBarMoveListener mOnBarMoveListener;
    /**
     * Gets onBarScaled on every measure with an AT_MOST or EXACTLY width, and onBarScaleFinish
     * once after each level change.
     */
    private OnBarScaledListener mOnBarScaledListener;

    /**
     * Notified when a second finger touches down, which also switches mode to ZOOM.
     */
    private OnActionPointListener onActionPointListener;

    /**
     * 每秒有几个像素
     */
    private float pixelsPerSecond = 0f;

    /**
     * 一个屏幕的宽度.这里是刻度尺代表的宽度,不是view的宽度,这两个是不一样的
     */
    private int screenWidth;

    /**
     * 画刻度尺
     */
    private Paint mMaxDividRuler = new Paint();
    /**
     * Stroke width in pixels for the bottom baseline; ticks are filled 1 px rectangles, so it does
     * not set their width.
     */
    private int mMaxRulerWidth = 1;
    /**
     * Height unit for the small ticks: in portrait each small tick spans from height - 1.5 * value
     * to height - 0.5 * value. The smallRulerHeight attribute overrides this default.
     */
    private int mMinRulerHeight = DensityUtil.dip2px(55.5f);
    /**
     * Recomputed in drawTick before every use, so this starting value is never read.
     */
    private int distance = 20;//离大刻度间距
    /**
     * Shared by the baseline, the big ticks and the small ticks through mMaxDividRuler.
     */
    private int linesColor = Color.rgb(153, 160, 180);

    /*视屏区间叠加绘图*/
    private int textColor = Color.rgb(153, 160, 180);//刻度尺文字颜色
    /**
     * Top stop of the vertical clip gradient; with endRecordColor at the bottom, the alpha falls
     * from 62 to 9 down the view.
     */
    private int startRecordColor = Color.argb(62, 79, 103, 238);
    private int endRecordColor = Color.argb(9, 77, 104, 255);
    /**
     * Gets a fresh LinearGradient shader on every drawRecord call.
     */
    private Paint timebarPaint = new Paint();//画笔

    /**
     * 画“中间刻度尺”
     */
    private Paint mCenterDividRuler = new Paint();
    private int mCenterRulerColor = Color.rgb(81, 106, 238);
    /**
     * Width in pixels of the centre line, converted from 1 dp.
     */
    private int mCenterRulerWidth = DensityUtil.dip2px(1.0f);

    /**
     * 画“区间中的时间”
     */
    private TextPaint keyTickTextPaint = new TextPaint();//大刻度和时间文字的画笔
    /**
     * Order is left, top, right, bottom. init replaces all four with attribute values that default
     * to 0, and only top and bottom are read, as the label band height.
     */
    private int[] textMargin = {/*left*/DensityUtil.dip2px(0f),  /*top*/DensityUtil.dip2px(5f), /*right*/DensityUtil.dip2px(0f), /*bottom*/DensityUtil.dip2px(5f)};//文字距离上下线的间距
    /**
     * Used only when the parent gives an AT_MOST height spec.
     */
    private int viewHeightInDp = 150;//控件默认高度
    private static final int KEY_TICK_TEXT_SIZE_IN_SP = 9;//刻度文字大小
    private static final int BIG_TICK_HEIGHT_IN_DP = 8;//大刻度高度
    private static final int SMALL_TICK_HALF_WIDTH_IN_DP = 1;//小刻度半宽
    private static final int BIG_TICK_HALF_WIDTH = 1;//大刻度半宽
    /**
     * Height of the label band; together with the top and bottom text margins it sets where ticks,
     * clips and the cursor begin in portrait.
     */
    private static final int BIG_TICK_HEIGHT = DensityUtil.dip2px(8f);//大刻度高度
    private static final float SMALL_TICK_HALF_WIDTH = 1f;//小刻度半宽

    /**
     * Label text size in pixels, applied to keyTickTextPaint in initPaint.
     */
    private static final int KEY_TICK_TEXT_SIZE =DensityUtil.dip2px(9f);//刻度文字大小

    /**
     * 控件高度总是固定
     */
    private int viewHeight;

    /**
     * Gates drawmiddleCursor; nothing shown here sets it to false.
     */
    private boolean middleCursorVisible = true;


    /**
     * 通过索引,来代表本刻度尺了.具体变量参照 initTimebarTickCriterionMap 实例化
     */
    private Map<Integer, TimebarTickCriterion> timebarTickCriterionMap = new HashMap<>();
    /**
     * Key into timebarTickCriterionMap. Construction starts at 3, and setMode only accepts zoomMin
     * to zoomMax, so the level moves between 1 and 3.
     */
    private int currentTimebarTickCriterionIndex = 3;
    /**
     * drawRecord's early exit and checkHasVideo's neighbour comparisons depend on the clips being
     * in ascending start order.
     */
    private List<TimePieceBean> recordDataExistTimeClipsList = new ArrayList<>();
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Set by setChangeOrientation so the next onLayout takes the normal super branch once; that
     * branch clears it.
     */
    private boolean isChangeOrientation;

    /**
     * Switches the drawing geometry: full-height big ticks and clips, labels at the bottom, and
     * empty small-tick rectangles.
     */
    private boolean isLandscape;


    /**
     * 以下时间单位均为 13位毫秒
     */
    private long currentTimeInMillisecond;
    /**
     * Day bounds. Drops outside them are clamped, and setCurrentTimeInMillisecond rejects values
     * outside them.
     */
    private long mostLeftTimeInMillisecond;
    private long mostRightTimeInMillisecond;
    /**
     * Caches written each time the screen-edge getters run.
     */
    private long screenLeftTimeInMillisecond;
    private long screenRightTimeInMillisecond;


    /**
     * Set by setMode and by the end of a pinch; onMeasure consumes it to fire onBarScaleFinish
     * exactly once.
     */
    private boolean justScaledByPressingButton = false;//用来在缩放完毕后触发onBarScaleFinish事件

    /**
     * Callers pass false once they have handled onBarMoveFinish so that
     * setCurrentTimeInMillisecond is honoured again; it also ends any post-drop wait.
     */
    public void setQueryNewVideoData(boolean queryNewVideoData) {
        isQueryNewVideoData = queryNewVideoData;
        dragWaiting = false;
    }

    /**
     * Set true by queryResult and kept until the caller resets it, blocking external time updates
     * meanwhile.
     */
    private boolean isQueryNewVideoData = false;
    /**
     * True between a drop on a clip and its delayed QUERY_DATA being handled.
     */
    private boolean isWaiting;


    /**
     * Seconds from the day's start to the next day's start, normally 86400. It is the divisor for
     * pixelsPerSecond and for the offset-to-time conversion, and is set only in init.
     */
    private long wholeTimebarTotalSeconds;
    private Calendar calendar;
    /**
     * setMode rejects levels outside this range.
     */
    private int zoomMax = 3;
    private int zoomMin = 1;
    //视频拖拽系列
    private final static int MOVEING = 1;
    /**
     * Handler message codes; ACTION_UP and ACTION_DOWN are posted by onTouchEvent, and the other
     * two by the ACTION_UP handling.
     */
    private final static int ACTION_UP = 2;
    private final static int ACTION_DOWN = 3;
    private final static int ACTION_INVALIDATE = 4;
    private final static int QUERY_DATA = 5;


    private float lastX;

    /**
     * NONE, DRAG or ZOOM. Anything but NONE blocks external time updates and makes QUERY_DATA
     * wait.
     */
    private int mode = NONE;
    private final static int NONE = 0;
    private final static int DRAG = 1;
    private final static int ZOOM = 2;

    /**
     * True while a drop that hit no clip is being undone; blocks setCurrentTimeInMillisecond until
     * ACTION_INVALIDATE or setQueryNewVideoData clears it.
     */
    private boolean dragWaiting = false;
    /**
     * Time at touch down; ACTION_UP compares against it to skip unchanged positions and restores
     * it when the drop has no video.
     */
    private long lastcurrentTimeInMillisecond = 0;
    /**
     * Delay before a QUERY_DATA that met an active touch is tried again.
     */
    private static final int DELAY_TIME = 1000;
    /**
     * Built with the looper of the thread that constructs the view, so every case below runs on
     * that thread, one after another.
     */
    Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_UP:
                    // A tap or a pinch that left the time unchanged ends here with no callback.
                    if (currentTimeInMillisecond != lastcurrentTimeInMillisecond) {

                        // May move currentTimeInMillisecond forward to the start of the next clip
                        // when the drop lands in a gap.
                        TimePieceBean timePiece = checkHasVideo();
                        if (timePiece == null) {
                            // No clip at or after the drop, so the ruler snaps back; the next draw
                            // relays the view to the old time.
                            currentTimeInMillisecond = lastcurrentTimeInMillisecond;
                            dragWaiting = true;

                            if (handler.hasMessages(ACTION_INVALIDATE)) {
                                handler.removeMessages(ACTION_INVALIDATE);
                            }

                            // Clears dragWaiting and redraws after one second, unless a new touch
                            // down removes this message first.
                            handler.sendEmptyMessageDelayed(ACTION_INVALIDATE, 1000);
                            if (mOnBarMoveListener != null) {
                                // A current time of -1 tells the listener that the drop found no
                                // video.
                                mOnBarMoveListener.onBarMove(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), -1);
                            }

                        } else {

                            if (mOnBarMoveListener != null) {
                                isWaiting = true;
                                // Only the latest drop is reported: an earlier pending query is
                                // discarded before the new one is posted.
                                handler.removeMessages(QUERY_DATA);
                                Message message = new Message();
                                message.obj = timePiece;
                                message.what = QUERY_DATA;
                                handler.sendMessageDelayed(message, 1000);
                            }

                        }

                    }
                    break;
                case ACTION_DOWN:
                    // A new touch cancels the pending ACTION_INVALIDATE, so dragWaiting stays set
                    // until a later one or setQueryNewVideoData clears it.
                    if (handler.hasMessages(ACTION_INVALIDATE)) {
                        handler.removeMessages(ACTION_INVALIDATE);
                    }

                    if (mOnBarMoveListener != null) {
                        // Delivered through the handler rather than directly from onTouchEvent,
                        // and only if no later ACTION_UP cancelled it.
                        mOnBarMoveListener.onBarActionDown();
                    }
                    break;
                case ACTION_INVALIDATE:
                    // Lets setCurrentTimeInMillisecond take effect again.
                    dragWaiting = false;

                    invalidate();
                    break;

                case QUERY_DATA:
                    // A touch in progress holds the query until it ends; a later drop on a clip replaces it.
                    if (mode != NONE) {
                        // The handled message is recycled after dispatch, so a copy is posted
                        // instead of the same instance.
                        handler.sendMessageDelayed(Message.obtain(msg), DELAY_TIME);
                        break;
                    }
                    queryResult(msg);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Shares the object lock with setCurrentTimeInMillisecond, so an external update cannot
     * interleave with this correction.
     */
    private synchronized void queryResult(Message msg) {
        isQueryNewVideoData = true;
        isWaiting = false;
        TimePieceBean timePiece = (TimePieceBean) msg.obj;

        // Works in whole seconds, because the clip's getStartTime and getEndTime are compared
        // against currentTimeInMillisecond / 1000. Example: a drop at 10:05:30 with a clip from
        // 10:10 to 10:20 becomes 10:10:00; the day bounds are then applied on top.
        long time = currentTimeInMillisecond / 1000;
        if (time < timePiece.getStartTime()) {
            time = timePiece.getStartTime();
        } else if (time > timePiece.getEndTime()) {
            time = timePiece.getEndTime();
        }
        //边界控制
        if (time < mostLeftTimeInMillisecond / 1000) {
            time = mostLeftTimeInMillisecond / 1000;
        }
        if (time > mostRightTimeInMillisecond / 1000) {
            time = mostRightTimeInMillisecond / 1000;
        }

        //矫正
        currentTimeInMillisecond = time * 1000;
        invalidate();

        // No null check is needed on the QUERY_DATA path, because ACTION_UP posts QUERY_DATA only
        // when this listener was set.
        mOnBarMoveListener.onBarMoveFinish(timePiece.getStartTime(), timePiece.getEndTime(), time);
    }


    public TimeBarView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TimeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TimeBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * 传入视频区间.外面负责每天按几个区间
     *
     * @param recordDataExistTimeClipsList
     */
    public void setRecordDataExistTimeClipsList(List<TimePieceBean> recordDataExistTimeClipsList) {
        // Copies the elements into the view's own list. Nothing is redrawn here, so the clips
        // appear on the next draw.
        this.recordDataExistTimeClipsList.clear();
        this.recordDataExistTimeClipsList.addAll(recordDataExistTimeClipsList);
    }


    /**
     * 获取屏幕最左侧的时间,单位：毫秒
     *
     * @return
     */
    private long getScreenLeftTimeInMillisecond() {
        // Half a screen in seconds is screenWidth / 2 / pixelsPerSecond. Example: width 1080 at
        // level 3 gives pixelsPerSecond 0.06, so 9000 s, and left = current - 9,000,000 ms.
        screenLeftTimeInMillisecond = getCurrentTimeInMillisecond() - (long) (1000f * screenWidth / 2 / pixelsPerSecond);
        return screenLeftTimeInMillisecond;
    }

    /**
     * 获取屏幕最右侧的时间,单位：毫秒
     *
     * @return
     */
    private long getScreenRightTimeInMillisecond() {
        screenRightTimeInMillisecond = getCurrentTimeInMillisecond() + (long) (1000f * screenWidth / 2 / pixelsPerSecond);
        return screenRightTimeInMillisecond;
    }


    private void setCurrentTimebarTickCriterionIndex(int currentTimebarTickCalculationItemIndex) {
        this.currentTimebarTickCriterionIndex = currentTimebarTickCalculationItemIndex;
    }

   /**
     * 初始化画笔
     */
    private void initPaint() {
        //画刻度尺....画“小刻度和大刻度”
        mMaxDividRuler.setAntiAlias(true);
        mMaxDividRuler.setColor(linesColor);
        mMaxDividRuler.setStrokeWidth(mMaxRulerWidth);

        //画线...线，“中间刻度尺”
        mCenterDividRuler.setAntiAlias(true);
        mCenterDividRuler.setColor(mCenterRulerColor);
        mCenterDividRuler.setStrokeWidth(mCenterRulerWidth);

        keyTickTextPaint.setAntiAlias(true);
        // The text size is already in pixels, taken from the dp constant.
        keyTickTextPaint.setTextSize(KEY_TICK_TEXT_SIZE);
        keyTickTextPaint.setColor(textColor);

        //设置画笔,设置画笔样式
        timebarPaint.setAntiAlias(true);//抗锯齿
        timebarPaint.setStyle(Paint.Style.FILL);//填充
    }


    /**
     * Order matters: the map built below needs screenWidth and wholeTimebarTotalSeconds. The
     * pixelsPerSecond set here uses getWidth(), which is 0 during construction, so it holds no
     * meaningful value until measureWidth or onDraw recomputes it.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        initPaint();

        // With null attrs, as from the one-argument constructor, every lookup below returns its
        // default.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TimeBarView);

        textMargin[0] = typedArray.getDimensionPixelSize(R.styleable.TimeBarView_leftTextMargin, 0);
        textMargin[1] = typedArray.getDimensionPixelSize(R.styleable.TimeBarView_topTextMargin, 0);
        textMargin[2] = typedArray.getDimensionPixelSize(R.styleable.TimeBarView_rightTextMargin, 0);
        textMargin[3] = typedArray.getDimensionPixelSize(R.styleable.TimeBarView_bottomTextMargin, 0);
        //比例线 距离底部距离
        mMinRulerHeight = typedArray.getDimensionPixelSize(
                R.styleable.TimeBarView_smallRulerHeight, mMinRulerHeight);
        // Fallback is the 55.5 dp field default.
        typedArray.recycle();


        // 获取屏幕宽度
        screenWidth = DensityUtil.getScreenResolution(getContext())[0];

        // Midnight today in the default time zone becomes both the left bound and the starting
        // time.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        mostLeftTimeInMillisecond = calendar.getTimeInMillis();
        currentTimeInMillisecond = mostLeftTimeInMillisecond;


        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Adding a day to midnight gives the next midnight; Calendar rolls month and year as
        // needed.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        mostRightTimeInMillisecond = calendar.getTimeInMillis();
        //设置像素每秒
        wholeTimebarTotalSeconds = (mostRightTimeInMillisecond - mostLeftTimeInMillisecond) / 1000;
        pixelsPerSecond = (getWidth() - screenWidth) / (float) wholeTimebarTotalSeconds;


        //初始化刻度尺规则map
        initTimebarTickCriterionMap();

        //初始化刻度尺规则
        this.setCurrentTimebarTickCriterionIndex(3);


        //初始化缩放监听
        ScaleGestureDetector.OnScaleGestureListener myOnScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {

            // Returning true makes the next event's factor relative to this one. With the
            // one-second throttle in scaleTimebarByFactor, a pinch steps at most one level per
            // second.
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                //getScaleFactor返回缩放倍数，大于1为放大，小于1为缩小
                scaleTimebarByFactor(detector.getScaleFactor(), false);

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Makes the next onMeasure report onBarScaleFinish.
                justScaledByPressingButton = true;
            }
        };
        //初始化
        scaleGestureDetector = new ScaleGestureDetector(getContext(),
                myOnScaleGestureListener);

        // Transparent by default; setChangeOrientation switches to an opaque dark colour in
        // landscape.
        setBackgroundColor(Color.parseColor("#00000000"));
    }


    private long lastScaleTime;

    /**
     * 根据缩放的因子来缩放时间轴(用于手势和缩放按钮)
     *
     * @param scaleFactor 缩放因子大于1代表放大,小于1代表缩小
     */
    public void scaleTimebarByFactor(float scaleFactor, boolean itJustScaledByPressingButton) {


        // Calls within one second of the last level change are ignored, and lastScaleTime moves
        // only when a level actually changes.
        long currentTime = System.currentTimeMillis();
        if (lastScaleTime != 0 && currentTime - lastScaleTime < 1000) {
            return;
        }

        // Zooming in goes 3 to 2 to 1 and zooming out goes 1 to 2 to 3. A factor of exactly 1, or
        // a step past either end, does nothing.
        if (scaleFactor > 1) {
            if (currentTimebarTickCriterionIndex == 2) {//10分钟
                lastScaleTime = currentTime;
                setMode(1);
            } else if (currentTimebarTickCriterionIndex == 3) {//1小时
                lastScaleTime = currentTime;
                setMode(2);
            }

        } else if (scaleFactor < 1) {
            if (currentTimebarTickCriterionIndex == 2) {//10分钟
                lastScaleTime = currentTime;
                setMode(3);
            } else if (currentTimebarTickCriterionIndex == 1) {//1分钟
                lastScaleTime = currentTime;
                setMode(2);
            }
        }
    }

    /**
     * Requires attached layout params, since the width is written into getLayoutParams(). The new
     * width triggers a re-measure, where measureWidth adds a screen and recomputes
     * pixelsPerSecond, and onMeasure then fires onBarScaleFinish.
     */
    public void setMode(int mode) {
        if (mode < zoomMin || mode > zoomMax || mode == currentTimebarTickCriterionIndex)
            return;

        switch (mode) {
            case 0:
                this.setCurrentTimebarTickCriterionIndex(0);//分钟
                // Each case repeats the same steps: choose the level, take its precomputed width,
                // flag the finish callback, and apply the width.
                int viewWidth1 = timebarTickCriterionMap.get(0).getViewLength();
                justScaledByPressingButton = true;
                ViewGroup.LayoutParams layoutParams1 = getLayoutParams();
                layoutParams1.width = viewWidth1;
                setLayoutParams(layoutParams1);
                break;
            case 1:
                this.setCurrentTimebarTickCriterionIndex(1);//分钟
                int viewWidth11 = timebarTickCriterionMap.get(1).getViewLength();
                justScaledByPressingButton = true;
                ViewGroup.LayoutParams layoutParams11 = getLayoutParams();
                layoutParams11.width = viewWidth11;
                setLayoutParams(layoutParams11);
                break;
            case 2:
                this.setCurrentTimebarTickCriterionIndex(2);//10分钟
                int viewWidth2 = timebarTickCriterionMap.get(2).getViewLength();
                justScaledByPressingButton = true;
                ViewGroup.LayoutParams layoutParams2 = getLayoutParams();
                layoutParams2.width = viewWidth2;
                setLayoutParams(layoutParams2);
                break;
            case 3:
                this.setCurrentTimebarTickCriterionIndex(3);//小时
                int viewWidth3 = timebarTickCriterionMap.get(3).getViewLength();
                justScaledByPressingButton = true;
                ViewGroup.LayoutParams layoutParams3 = getLayoutParams();
                layoutParams3.width = viewWidth3;
                setLayoutParams(layoutParams3);
                break;
            case 4:
                this.setCurrentTimebarTickCriterionIndex(4);//天
                int viewWidth4 = timebarTickCriterionMap.get(4).getViewLength();
                justScaledByPressingButton = true;
                ViewGroup.LayoutParams layoutParams4 = getLayoutParams();
                layoutParams4.width = viewWidth4;
                setLayoutParams(layoutParams4);
                break;
        }
    }

    /**
     * 初始化各缩放级别的刻度规则,控件长度 = 屏幕宽度 * 总秒数 / 一屏代表的秒数
     */
    private void initTimebarTickCriterionMap() {

        //------------------------------------------0------------------------------------------------------
        TimebarTickCriterion timebarTickCriterion0 = new TimebarTickCriterion();// 1分钟1格
        // Level 0 shows 600 s per screen, with labels every 60 s and ticks every 6 s. Width =
        // screen width x day seconds / 600; for 1080 px and 86400 s that is 155,520 px.
        timebarTickCriterion0.setTotalSecondsInOneScreen(600);
        timebarTickCriterion0.setKeyTickInSecond(60);
        timebarTickCriterion0.setMinTickInSecond(6);
        timebarTickCriterion0.setDataPattern("HH:mm");
        int pixelsInOneScreen0 = (int) (((float) screenWidth * wholeTimebarTotalSeconds) / timebarTickCriterion0.getTotalSecondsInOneScreen());
        timebarTickCriterion0.setViewLength(pixelsInOneScreen0);


        timebarTickCriterionMap.put(0, timebarTickCriterion0);


        //------------------------------------------1------------------------------------------------------------
        TimebarTickCriterion timebarTickCriterion00 = new TimebarTickCriterion();// 1分钟1格
        // Level 1 shows 360 s per screen, with labels every minute and ticks every 12 s; at 1080
        // px the width is 259,200 px.
        timebarTickCriterion00.setTotalSecondsInOneScreen(360);
        timebarTickCriterion00.setKeyTickInSecond(60);
        timebarTickCriterion00.setMinTickInSecond(12);
        timebarTickCriterion00.setDataPattern("HH:mm");
        int pixelsInOneScreen00 = (int) (((float) screenWidth * wholeTimebarTotalSeconds) / timebarTickCriterion00.getTotalSecondsInOneScreen());
        timebarTickCriterion00.setViewLength(pixelsInOneScreen00);


        timebarTickCriterionMap.put(1, timebarTickCriterion00);

        //------------------------------------------2------------------------------------------------------------
        TimebarTickCriterion timebarTickCriterion1 = new TimebarTickCriterion();//10分钟1格
        // Level 2 shows one hour per screen, with labels every 10 minutes and ticks every 2
        // minutes; at 1080 px the width is 25,920 px.
        timebarTickCriterion1.setTotalSecondsInOneScreen(3600);
        timebarTickCriterion1.setKeyTickInSecond(600);
        timebarTickCriterion1.setMinTickInSecond(120);
        timebarTickCriterion1.setDataPattern("HH:mm");
        int pixelsInOneScreen1 = (int) (((float) screenWidth * wholeTimebarTotalSeconds) / timebarTickCriterion1.getTotalSecondsInOneScreen());
        timebarTickCriterion1.setViewLength(pixelsInOneScreen1);

        timebarTickCriterionMap.put(2, timebarTickCriterion1);

        //------------------------------------------3------------------------------------------------------------
        TimebarTickCriterion timebarTickCriterion11 = new TimebarTickCriterion();///1小时1格
        // Level 3, the starting level, shows 5 hours per screen, with labels hourly and ticks
        // every 12 minutes; at 1080 px the width is 5,184 px.
        timebarTickCriterion11.setTotalSecondsInOneScreen(18000);
        timebarTickCriterion11.setKeyTickInSecond(3600 * 1);
        timebarTickCriterion11.setMinTickInSecond(60 * 12);
        timebarTickCriterion11.setDataPattern("HH:mm");
        int pixelsInOneScreen11 = (int) (((float) screenWidth * wholeTimebarTotalSeconds) / timebarTickCriterion11.getTotalSecondsInOneScreen());
        timebarTickCriterion11.setViewLength(pixelsInOneScreen11);

        timebarTickCriterionMap.put(3, timebarTickCriterion11);

        //------------------------------------------4------------------------------------------------------------
        TimebarTickCriterion timebarTickCriterion2 = new TimebarTickCriterion(); ///天
        // Level 4 shows six days per screen, with daily date labels and ticks every 2 hours; at
        // 1080 px the width is 180 px.
        timebarTickCriterion2.setTotalSecondsInOneScreen(3600 * 24 * 6);
        timebarTickCriterion2.setKeyTickInSecond(86400);
        timebarTickCriterion2.setMinTickInSecond(3600 * 2);
        timebarTickCriterion2.setDataPattern("MM.dd");
        int pixelsInOneScreen2 = (int) (((float) screenWidth * wholeTimebarTotalSeconds) / timebarTickCriterion2.getTotalSecondsInOneScreen());
        timebarTickCriterion2.setViewLength(pixelsInOneScreen2);
        timebarTickCriterionMap.put(4, timebarTickCriterion2);


    }


    public long getCurrentTimeInMillisecond() {
        return currentTimeInMillisecond;
    }

    /**
     * 传入的是一个13位长的整型
     *
     * @param currentTimeInMillisecond
     */
    public synchronized void setCurrentTimeInMillisecond(long currentTimeInMillisecond) {

        // External updates outside the day are ignored, as are updates during a touch, a post-drop
        // wait, a pending query, or a query the caller has not yet cleared.
        if (currentTimeInMillisecond < mostLeftTimeInMillisecond) {
            return;
        } else if (currentTimeInMillisecond > mostRightTimeInMillisecond) {
            return;
        }
        if (mode != NONE) {
            return;

        } else if (dragWaiting) {
            return;
        } else if (isQueryNewVideoData) {
            return;
        } else if (isWaiting) {
            return;
        }


        this.currentTimeInMillisecond = currentTimeInMillisecond;
        // Only invalidates; onDraw then relays the view so the new time moves under the centre.
        invalidate();
    }

    /**
     * Moves the ruler to the day that CalendarUtils derives from the given time. The right bound
     * sits 1 ms before getTodayEnd, and the current time resets to the left bound.
     */
    public synchronized void setCurrentTimeConfig(long time) {

        mostLeftTimeInMillisecond = CalendarUtils.getTodayStart(time);
        currentTimeInMillisecond = mostLeftTimeInMillisecond;
        mostRightTimeInMillisecond = CalendarUtils.getTodayEnd(time) - 1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height falls back to 150 dp; EXACTLY and UNSPECIFIED take the spec size as
        // given.
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            viewHeight = DensityUtil.dip2px(viewHeightInDp);
        } else {
            viewHeight = heightSpecSize;
        }
        setMeasuredDimension(
                measureWidth(widthMeasureSpec), viewHeight);
        // Fires after setMeasuredDimension, so the screen-edge times use the pixelsPerSecond that
        // measureWidth just set.
        if (justScaledByPressingButton && mOnBarScaledListener != null) {
            justScaledByPressingButton = false;
            mOnBarScaledListener.onBarScaleFinish(getScreenLeftTimeInMillisecond(),
                    getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * The flag makes the next onLayout use the parent's placement once. Landscape also gets an
     * opaque background, and later draws use the landscape geometry.
     */
    public void setChangeOrientation(int Orientation) {
        isChangeOrientation = true;
        isLandscape = Orientation == Configuration.ORIENTATION_LANDSCAPE;

       if(isLandscape){
           setBackgroundColor(Color.parseColor("#FF0F0F0F"));

       }else{
           setBackgroundColor(Color.parseColor("#00000000"));
       }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // On the first layout at left 0, the view shifts left by the current time's offset.
        // Example: noon at 0.06 px/s gives 43200 x 0.06 = 2592, so left = -2592 and the noon pixel
        // at 540 + 2592 lands at screen x 540. The nested layout() call re-enters with a nonzero
        // left or unchanged bounds, which takes the else branch.
        if (!isChangeOrientation && (currentTimeInMillisecond != System.currentTimeMillis()) && left == 0 && changed) {
            //初始化时,把控件代表的当前时间移到屏幕中间
            int layLeft = (int) (0 - ((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000) * pixelsPerSecond);       //获取容器Left值,就是最左面
            int layRight = getWidth() - (int) (((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000) * pixelsPerSecond);  //获取容器的right值,就是最右面
            int layTop = getTop();
            int layBottom = layTop + getHeight();
            layout(layLeft, layTop, layRight, layBottom);
        } else {

            isChangeOrientation = false;
            super.onLayout(changed, left, top, right, bottom);
        }


    }


    /**
     * 测量宽度
     *
     * @param widthMeasureSpec 父控件传入的宽度测量规格
     * @return 最后的宽度,比时间轴宽度多出一个屏幕宽度
     */
    private int measureWidth(int widthMeasureSpec) {
        // For AT_MOST and EXACTLY, the spec width becomes the day's scale and one extra screen is
        // added: half a screen of padding at each end lets both day bounds reach the centre.
        // UNSPECIFIED keeps the suggested minimum and leaves pixelsPerSecond alone.
        int result;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        result = getSuggestedMinimumWidth();
        switch (widthSpecMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                screenWidth = DensityUtil.getScreenResolution(getContext())[0];
                //控件宽度多出一屏,使时间轴两端也能滚动到屏幕中间
                result = widthSpecSize + screenWidth;

                pixelsPerSecond = widthSpecSize / (float) wholeTimebarTotalSeconds;

                if (mOnBarScaledListener != null) {
                    mOnBarScaledListener.onBarScaled(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
                }
                break;
            default:
                break;
        }
        return result;
    }


    /**
     * Formats in the default time zone with the current level's pattern, building a new formatter
     * for every label drawn.
     */
    private String getTimeStringFromLong(long exampleTime) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timebarTickCriterionMap.get(currentTimebarTickCriterionIndex)
                .getDataPattern());

        return simpleDateFormat.format(exampleTime);
    }


    /**
     * Written by onDraw and read by drawTick and drawRecord in the same pass; -1 until the first
     * draw.
     */
    long firstTickToSeeInSecondUTC = -1;

    /**
     * Comes from Calendar.ZONE_OFFSET, the raw zone offset without the DST_OFFSET part; tick
     * alignment adds it so ticks fall on local-time multiples.
     */
    int zoneOffsetInSeconds;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw from the actual width minus the padding screen, so it follows
        // any level change.
        pixelsPerSecond = (getWidth() - screenWidth) / (float) wholeTimebarTotalSeconds;
        zoneOffsetInSeconds = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / 1000;
        //计算屏幕左侧时间在刻度尺上的位置
        long screenLeftTimeInSecond = (long) (currentTimeInMillisecond / 1000 - (screenWidth / pixelsPerSecond) / 2f - timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond());
        //计算屏幕右侧时间在刻度尺上的位置
        long screenRightTimeInSecond = (long) (currentTimeInMillisecond / 1000 + (screenWidth / pixelsPerSecond) / 2f + timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond());
        //计算第一个要绘制的刻度点的UTC秒,按本地时区对齐刻度
        for (long timeInSecond = screenLeftTimeInSecond + zoneOffsetInSeconds; timeInSecond <= screenRightTimeInSecond + zoneOffsetInSeconds; timeInSecond++) {
            // Steps second by second, at most one small-tick interval, to the first local-time
            // second divisible by the small tick. Example: at level 3 with UTC+8, the local second
            // must be a multiple of 720.
            if (timeInSecond % timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond() == 0) {
                firstTickToSeeInSecondUTC = timeInSecond - zoneOffsetInSeconds;
                break;
            }
        }
        //画大刻度尺底线
        canvas.drawLine(0, getHeight(),
                getWidth(), getHeight(), mMaxDividRuler);

        //画刻度
        drawTick(canvas);
        //画视屏区间
        drawRecord(canvas);
        //画中间的时间指示线
        drawmiddleCursor(canvas);

        // Same formula as onLayout. Because external time updates only invalidate, this per-draw
        // relayout is what keeps the current time centred.
        int layLeft = (int) (0 - ((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000) * pixelsPerSecond);       //获取容器Left值,就是最左面
        int layRight = getWidth() - (int) (((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000) * pixelsPerSecond);  //获取容器的right值,就是最右面
        int layTop = getTop();
        int layBottom = layTop + getHeight();
        layout(layLeft, layTop, layRight, layBottom);


    }

    /**
     * 画刻度线和刻度尺文字
     *
     * @param canvas
     */
    private void drawTick(Canvas canvas) {

        // Small ticks per screen plus 2; the loop also draws 20 ticks before and 10 after that
        // span. At level 3: 18000 / 720 + 2 = 27, so j runs from -20 to 37.
        int numScreen = (int) (((float) screenWidth / pixelsPerSecond) / timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond()) + 2;//一屏内小刻度的个数
        for (int j = (-20); j <= numScreen + 10; j++) {

            long firstTickToSeeAndKeyTickCheckingInSecondUTC = firstTickToSeeInSecondUTC + j * timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond();
            // Every candidate is firstTick plus a whole number of small ticks, so those on a
            // local-time label boundary get a big tick and label, and the rest go to the
            // small-tick branch.
            if ((firstTickToSeeAndKeyTickCheckingInSecondUTC + zoneOffsetInSeconds) % timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getKeyTickInSecond() == 0) {
                // Seconds since the day's start times pixels per second, shifted right by the half
                // screen of padding.
                float xPosition = (firstTickToSeeAndKeyTickCheckingInSecondUTC - (mostLeftTimeInMillisecond / 1000)) * pixelsPerSecond + screenWidth / 2f;//在控件中的位置
                // A quarter of the height left after the label band and the small-tick unit.
                // Example: height 300, band 24, margins 0, unit 166 gives (300 - 24 - 166) / 4 =
                // 27.
                distance = ((getHeight() - BIG_TICK_HEIGHT - textMargin[1] - textMargin[3]) - mMinRulerHeight) / 4;

                RectF bigTick;

                if (isLandscape) {
                    bigTick = new RectF(xPosition - 0.5f, 10,
                            xPosition + 0.5f, getHeight()-10);
                } else {
                    bigTick = new RectF(xPosition - 0.5f, distance + textMargin[1] + textMargin[3] + BIG_TICK_HEIGHT,
                            xPosition + 0.5f, getHeight() - distance);
                }
                canvas.drawRect(bigTick, mMaxDividRuler);
                // Converted back to milliseconds for SimpleDateFormat.
                String timeStringFromLong = getTimeStringFromLong(firstTickToSeeAndKeyTickCheckingInSecondUTC * 1000);
                float textVertialBaseLine;
                if (isLandscape) {
                    // Landscape puts labels at the bottom; portrait puts the baseline just under
                    // the top margin plus the label band.
                    textVertialBaseLine = getHeight() - textMargin[3];
                } else {
                    textVertialBaseLine = textMargin[1] + BIG_TICK_HEIGHT;
                }

                //文字以刻度线为中心
                float xText = xPosition - keyTickTextPaint.measureText(timeStringFromLong) / 2;

                canvas.drawText(timeStringFromLong, xText, textVertialBaseLine, keyTickTextPaint);

            } else if ((firstTickToSeeAndKeyTickCheckingInSecondUTC + zoneOffsetInSeconds) % timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond() == 0) {
                //画小刻度
                float xPosition = (firstTickToSeeAndKeyTickCheckingInSecondUTC - (mostLeftTimeInMillisecond / 1000)) * pixelsPerSecond + screenWidth / 2f;
                RectF smallTick;
                if (isLandscape) {
                    // An empty rectangle, so no small ticks are visible in landscape.
                    smallTick=new RectF();
                } else {
                    smallTick = new RectF(xPosition - 0.5f, getHeight() - mMinRulerHeight - mMinRulerHeight / 2,
                            xPosition + 0.5f, getHeight() - mMinRulerHeight / 2);
                }

                canvas.drawRect(smallTick, mMaxDividRuler);
            }
        }
    }


    /**
     * 画有录像的时间区间
     *
     * @param canvas
     */
    private void drawRecord(Canvas canvas) {
        // Starts 20 small ticks before the first visible tick, matching the first tick drawTick
        // tries.
        long leftTimeInSecond = firstTickToSeeInSecondUTC + (-20 * timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond());
        if (recordDataExistTimeClipsList != null && recordDataExistTimeClipsList.size() > 0) {
            try {
                int currentTimeClipIndex = recordDataExistTimeClipsList.indexOf(recordDataExistTimeClipsList.get(0));

                // The right limit spans one screen plus 30 small ticks from that start.
                long rightTimeInSecond = (long) (leftTimeInSecond + (screenWidth / pixelsPerSecond) + timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond() * 30);

                // Vertical gradient from the top to the bottom of the view, clamped, shared by
                // every clip.
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, this.getHeight(), new int[]{startRecordColor, endRecordColor}, null, Shader.TileMode.CLAMP);

                timebarPaint.setShader(linearGradient);
                timebarPaint.setStyle(Paint.Style.FILL);
                // Clips before the visible window are still drawn, just off screen; drawing stops
                // after the first clip that ends at or beyond the right limit.
                for (int i = currentTimeClipIndex; i < recordDataExistTimeClipsList.size(); i++) {

                    // Millisecond offsets from the day's start are scaled by pixelsPerSecond /
                    // 1000, then shifted by the half-screen padding.
                    float xPositionStartTime = screenWidth / 2f + pixelsPerSecond * (recordDataExistTimeClipsList.get(i).getStartTimeInMillisecond() - mostLeftTimeInMillisecond) / 1000f;
                    float xPositionEndTime = screenWidth / 2f + pixelsPerSecond * (recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond() - mostLeftTimeInMillisecond) / 1000f;
                    RectF record;
                    if (isLandscape) {
                        record = new RectF(xPositionStartTime, 0, xPositionEndTime, getHeight());

                    } else {
                        // In portrait, clips start below the label band.
                        record = new RectF(xPositionStartTime, BIG_TICK_HEIGHT + textMargin[1] + textMargin[3], xPositionEndTime, getHeight());
                    }

                    canvas.drawRect(record, timebarPaint);
                    //超出可见范围右侧后不再绘制
                    if (recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond() >= rightTimeInSecond * 1000) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 画控件中垂直于时间轴的,时间标识线
     *
     * @param canvas
     */
    private void drawmiddleCursor(Canvas canvas) {
        if (middleCursorVisible) {
            // Uses the same mapping as the ticks, so after the relayout at the end of onDraw this
            // x lands at the screen centre.
            int xPositionOfScreenCenter = (int) ((currentTimeInMillisecond / 1000 - mostLeftTimeInMillisecond / 1000) * pixelsPerSecond + (screenWidth / 2f));
            if (isLandscape) {
                canvas.drawLine((float) xPositionOfScreenCenter, 0, (float) xPositionOfScreenCenter, (float) getHeight(), mCenterDividRuler);

            } else {
                // In portrait the line runs from below the label band to the measured height.
                canvas.drawLine((float) xPositionOfScreenCenter, (float) (textMargin[1] + textMargin[3] + BIG_TICK_HEIGHT), (float) xPositionOfScreenCenter, (float) viewHeight, mCenterDividRuler);

            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The detector sees every event first; while a pinch is active nothing below runs.
        scaleGestureDetector.onTouchEvent(event);
        if (scaleGestureDetector.isInProgress()) {
            //正在用两个手指缩放,不处理触摸事件
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = ZOOM;
                if (onActionPointListener != null) {
                    onActionPointListener.onActionPointDown();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A new touch drops any unprocessed release or down message before posting its own
                // down.
                if (handler.hasMessages(ACTION_UP)) {
                    handler.removeMessages(ACTION_UP);
                }

                if (handler.hasMessages(ACTION_DOWN)) {
                    handler.removeMessages(ACTION_DOWN);
                }
                handler.sendEmptyMessage(ACTION_DOWN);


                lastcurrentTimeInMillisecond = currentTimeInMillisecond;
                mode = DRAG;
                // Raw screen coordinates are used because the view itself moves under the finger.
                lastX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                if (handler.hasMessages(ACTION_DOWN)) {
                    handler.removeMessages(ACTION_DOWN);
                }
                // Converts the view's shift into a time. Example: shift 2592 of a 5184 px day
                // gives 43,200,000 ms past the start, truncated to whole seconds.
                if (mode == DRAG) {
                    int left = getLeft();
                    int x = 0 - left;//控件左移的距离
                    int total = getWidth() - screenWidth;//全天时间轴占用的宽度
                    currentTimeInMillisecond = (mostLeftTimeInMillisecond + (x * wholeTimebarTotalSeconds * 1000) / total) / 1000 * 1000;//像素距离转换为时间,取整到秒

                    handler.removeMessages(ACTION_UP);
                }
                // Posted for pinch releases too; the handler returns early if the time is
                // unchanged.
                handler.sendEmptyMessage(ACTION_UP);
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    //滑动的x
                    int dx = (int) (event.getRawX() - lastX);
                    // lastX is not updated here, so sub-pixel movement accumulates until it
                    // reaches a whole pixel.
                    if (dx == 0) {
                        return false;
                    }
                    int left = getLeft() + dx;
                    int right = left + getWidth();


                    // Keeps the shift between 0 and width - screenWidth, so the time stays within
                    // the day. The left edge is not applied here; the time computed below is,
                    // through onDraw's relayout.
                    if (left >= 0) {
                        left = 0;
                        right = getWidth();
                    }

                    if (right < screenWidth) {
                        left = screenWidth - getWidth();
                    }

                    invalidate();
                    lastX = event.getRawX();

                    int x = 0 - left;//控件左移的距离,因为left<=0
                    int total = getWidth() - screenWidth;//全天时间轴占用的宽度
                    currentTimeInMillisecond = (mostLeftTimeInMillisecond + (x * wholeTimebarTotalSeconds * 1000) / total) / 1000 * 1000;//像素距离转换为时间,取整到秒
                    Log.d("*****onTouchEvent", "  currentTimeInMillisecond " + currentTimeInMillisecond);

                    // Reports the screen-edge times around the time under the centre on each pixel
                    // of drag.
                    if (mOnBarMoveListener != null) {
                        mOnBarMoveListener.onBarMove(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
                    }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture posts no ACTION_UP, so no drop check or query follows.
                mode = NONE;
                break;
        }
        return true;
    }

    public void setOnBarMoveListener(OnBarMoveListener onBarMoveListener) {
        mOnBarMoveListener = onBarMoveListener;
    }

    public void setOnBarScaledListener(OnBarScaledListener onBarScaledListener) {
        this.mOnBarScaledListener = onBarScaledListener;
    }

    public void setOnActionPointListener(OnActionPointListener onActionPointListener) {
        this.onActionPointListener = onActionPointListener;
    }

    /**
     * 时间轴拖动监听
     */
    public interface OnBarMoveListener {
        /**
         * currentTime is -1 when a drop found no clip.
         */
        void onBarMove(long startTime, long endTime, long currentTime);

        /**
         * startTime and endTime are the clip's getStartTime and getEndTime values, and currentTime
         * is the clamped time in seconds.
         */
        void onBarMoveFinish(long startTime, long endTime, long currentTime);

        /**
         * Delivered through the handler after a touch down.
         */
        void onBarActionDown();
    }

    public interface OnBarScaledListener {
        void onOnBarScaledMode(int mode);

        /**
         * Sent from measureWidth on every AT_MOST or EXACTLY width measure.
         */
        void onBarScaled(long startTime, long endTime, long currentTime);

        /**
         * Sent once from onMeasure after setMode or the end of a pinch.
         */
        void onBarScaleFinish(long startTime, long endTime, long currentTime);
    }

    public interface OnActionPointListener {

        /**
         * Called when a second finger touches down.
         */
        void onActionPointDown();
    }


    /**
     * Returns the clip for the current time or the next clip after it, or null when the list is
     * empty or the time is past the last clip's end. Drops in a gap move the current time to the
     * next clip's start. Example: clips 10:00-10:30 and 11:00-11:30 with a drop at 10:45 yield the
     * second clip at 11:00; a drop at 11:45 yields null.
     */
    private TimePieceBean checkHasVideo() {

        if (recordDataExistTimeClipsList == null || recordDataExistTimeClipsList.size() <= 0) {
            return null;

        } else if (currentTimeInMillisecond < recordDataExistTimeClipsList.get(0).getStartTimeInMillisecond()) {
            // The time is not moved here; queryResult later clamps it up to this clip's start.
            return recordDataExistTimeClipsList.get(0);

        } else {
            TimePieceBean timePieceBean = null;
            for (int i = 0, sum = recordDataExistTimeClipsList.size(); i < sum; i++) {
                if (i < sum - 1) {

                    if (recordDataExistTimeClipsList.get(i).getStartTimeInMillisecond() <= (currentTimeInMillisecond)
                            && (currentTimeInMillisecond) <= recordDataExistTimeClipsList.get(i + 1).getStartTimeInMillisecond()) {
                        if (currentTimeInMillisecond <= recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond()) {

                            return recordDataExistTimeClipsList.get(i);
                        } else {
                            // Writes the shared current time as a side effect, and ACTION_UP
                            // relies on that correction.
                            currentTimeInMillisecond = recordDataExistTimeClipsList.get(i + 1).getStartTimeInMillisecond();//强制矫正

                            return recordDataExistTimeClipsList.get(i + 1);
                        }

                    }
                } else {
                    // Only the end is checked here, because earlier iterations already handled
                    // times up to this clip's start.
                    if (currentTimeInMillisecond < recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond()) {
                        return recordDataExistTimeClipsList.get(i);
                    }
                }
            }
            return timePieceBean;

        }


    }

}
