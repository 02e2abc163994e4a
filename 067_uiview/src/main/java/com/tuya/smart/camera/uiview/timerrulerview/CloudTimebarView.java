/*
 * Draws a scrolling one-day time ruler with recorded clips, a centre cursor and an optional range
 * box, and turns touches into time changes. The view is one screen wider than the ruler and moves
 * itself on each draw so that currentTimeInMillisecond sits at screen centre. Drags and flings
 * move that time; pinches switch among three tick criteria that set the width and so
 * pixelsPerSecond. On release a Handler matches the time to a clip, then after one second restores
 * the old time or reports the clip. Flags set on that path hold off outside time updates until
 * setQueryNewVideoData and setCanQueryData are called.
 */
package com.tuya.smart.camera.uiview.timerrulerview;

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
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.timebarview.CalendarUtils;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.timebarview.TimebarTickCriterion;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * View x for a time t is pixelsPerSecond × (t − mostLeftTimeInMillisecond) / 1000 + screenWidth /
 * 2. The half-screen padding on each side lets the first and last second of the range reach the
 * centre cursor. The drawing methods and the selection hit tests all use this mapping, and
 * getSelectStartTime/getSelectEndTime use its inverse.
 */
public class CloudTimebarView extends View {
    private static final String TAG = "CloudTimebarView";

    /**
     * Set by setChangeOrientation. The next onLayout then takes the default layout once instead of
     * re-centring, and clears the flag.
     */
    private boolean isChangeOrientation;
    private boolean isLandscape;
    /**
     * Pixels per second of ruler time. measureWidth and onDraw recompute it as ruler width (view
     * width minus screenWidth) divided by wholeTimebarTotalSeconds; for example, a 4320-pixel
     * ruler over 86400 seconds gives 0.05.
     */
    private float pixelsPerSecond = 0;
    private OnBarMoveListener mOnBarMoveListener;
    /**
     * Screen width in pixels, refreshed in init, initData and measureWidth. It is both the padding
     * added to the layout width and the visible span used for the screen-edge times.
     */
    private int screenWidth;

    private int linesColor = Color.argb(30, 255, 255, 255);
    private int textColor = Color.rgb(153, 160, 180);
    /**
     * The record gradient in drawRecord runs from startRecordColor at the top of the view to
     * endRecordColor at the bottom.
     */
    private int startRecordColor = Color.argb(62, 79, 103, 238);
    private int endRecordColor = Color.argb(9, 77, 104, 255);

    private Paint timebarPaint = new Paint();

    private int mCenterRulerColor = Color.rgb(81, 106, 238);
    private int mCenterRulerWidth = DensityUtil.dip2px(1);

    private TextPaint keyTickTextPaint = new TextPaint();

    private static final int KEY_TICK_TEXT_SIZE_IN_SP = 9;
    private static final int BIG_TICK_HEIGHT_IN_DP = 8;
    private static final int SMALL_TICK_HALF_WIDTH_IN_DP = 1;

    private static final int BIG_TICK_HALF_WIDTH = 1;

    private static final int BIG_TICK_HEIGHT = DensityUtil.dip2px(BIG_TICK_HEIGHT_IN_DP);

    private static final float SMALL_TICK_HALF_WIDTH = 1.0f;
    private static final int KEY_TICK_TEXT_SIZE = DensityUtil.dip2px(KEY_TICK_TEXT_SIZE_IN_SP);

    /**
     * Set by onMeasure: 150 dp when the parent gives AT_MOST, otherwise the given height. The
     * centre cursor and the selection box are drawn down to it.
     */
    private int viewHeight;

    /**
     * Tick criteria keyed by unit-mode value. initTimebarTickCriterionMap rebuilds them whenever
     * spacePerUnit changes, and updateSize looks them up.
     */
    private Map<Integer, TimebarTickCriterion> timebarTickCriterionMap = new HashMap<>();

    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Epoch milliseconds under the centre cursor. Drag clamping, checkCurrentTimeInMillisecond and
     * queryResult pull it back into [mostLeftTimeInMillisecond, mostRightTimeInMillisecond]. It is
     * written both by touch handling and by callers through setCurrentTimeInMillisecond.
     */
    private long currentTimeInMillisecond;
    /**
     * Span of the ruler in whole seconds, used by every pixel/time conversion. It is recomputed in
     * init, initData and setRecordDataExistTimeClipsList.
     */
    private long wholeTimebarTotalSeconds;
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    private ValueAnimator mFlingAnim;
    /**
     * Cursor time at the moment a fling starts. Each animation frame offsets from this fixed base
     * rather than from the previous frame, so per-frame rounding does not add up.
     */
    private long flingStartTimeInMillSecond;

    private TimeZone timeZone;

    /**
     * Chooses 24-hour or 12-hour tick and bubble formats. It is read in init and refreshed
     * whenever the window becomes visible.
     */
    private boolean is24hour = true;

    /**
     * Runs the release flow as messages (ACTION_DOWN, ACTION_UP, ACTION_INVALIDATE, QUERY_DATA),
     * some delayed by one second. A new touch can therefore cancel a pending restore or query just
     * by removing them.
     */
    private Handler handler;

    /**
     * True while a QUERY_DATA message is pending. It blocks setCurrentTimeInMillisecond until
     * queryResult runs.
     */
    private boolean isWaiting;
    /**
     * Cleared by queryResult and set again only by setCanQueryData, so at most one clip query is
     * reported until the owner re-enables it.
     */
    private boolean canQueryData = true;

    public CloudTimebarView(Context context) {
        this(context, null);
    }

    public CloudTimebarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudTimebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        timeZone = TimeZone.getDefault();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // msg.what selects one step of the release flow; codes with no case here are
                // ignored.
                switch (msg.what) {
                    case ACTION_UP:
                        // Only a release that changed the time triggers a clip check. A tap
                        // without movement leaves the time as it is and reports no finish.
                        if (currentTimeInMillisecond != lastCurrentTimeInMillisecond) {
                            TimePieceBean timePieceBean = checkHasVideo();
                            // dragWaiting stays true until ACTION_INVALIDATE, QUERY_DATA or
                            // setQueryNewVideoData clears it. While it is set,
                            // setCurrentTimeInMillisecond ignores outside updates and a new touch
                            // down keeps lastCurrentTimeInMillisecond unchanged.
                            dragWaiting = true;
                            if (timePieceBean == null) {
                                if (handler.hasMessages(ACTION_INVALIDATE)) {
                                    handler.removeMessages(ACTION_INVALIDATE);
                                }
                                // No clip at or after the new time: one second later
                                // ACTION_INVALIDATE puts the cursor back to
                                // lastCurrentTimeInMillisecond. A touch within that second removes
                                // the message and keeps the dragged position.
                                handler.sendEmptyMessageDelayed(ACTION_INVALIDATE, 1000);
                                if (mOnBarMoveListener != null) {
                                    // -1 for start, end and current signals that no recorded clip
                                    // was found for the dragged time.
                                    mOnBarMoveListener.onBarMoveFinish(-1, -1, -1);
                                }
                            } else {
                                // With a clip and querying allowed, the clip travels in msg.obj to
                                // QUERY_DATA after one second; removing any earlier QUERY_DATA
                                // keeps only the latest release. If canQueryData is false nothing
                                // is scheduled, and dragWaiting stays set until
                                // setQueryNewVideoData clears it.
                                if (mOnBarMoveListener != null && canQueryData) {
                                    isWaiting = true;
                                    handler.removeMessages(QUERY_DATA);
                                    Message msg2 = new Message();
                                    msg2.obj = timePieceBean;
                                    msg2.what = QUERY_DATA;
                                    handler.sendMessageDelayed(msg2, 1000);
                                }
                            }
                        }
                        break;
                    case ACTION_INVALIDATE:
                        // Restores only if setQueryNewVideoData has not cleared dragWaiting in the
                        // meantime.
                        if (dragWaiting) {
                            currentTimeInMillisecond = lastCurrentTimeInMillisecond;
                        }
                        dragWaiting = false;
                        postInvalidate();
                        break;
                    case QUERY_DATA:
                        dragWaiting = false;
                        queryResult(msg);
                        break;
                    case ACTION_DOWN:
                        // A new touch cancels a pending restore, so the time the user is about to
                        // drag from is not snapped back mid-gesture.
                        if (handler.hasMessages(ACTION_INVALIDATE)) {
                            handler.removeMessages(ACTION_INVALIDATE);
                        }
                        if (mOnBarMoveListener != null) {
                            mOnBarMoveListener.onBarActionDown();
                        }
                        break;
                }
                return false;
            }
        });
        init(context, attrs, defStyleAttr);
    }

    /**
     * Overwritten in init by the smallRulerHeight attribute, whose fallback is 56 raw pixels
     * rather than this dp value. It sizes the minor ticks and the gap used to inset portrait key
     * ticks.
     */
    private int mMinRulerHeight = DensityUtil.dip2px(55.5f);
    private Paint mMaxDividRuler = new Paint();

    private Paint mCenterDividRuler = new Paint();

    /**
     * Text margins in the order left, top, right, bottom; init replaces all four from attributes
     * with a fallback of 0. Top plus bottom, together with BIG_TICK_HEIGHT, mark where the
     * portrait track area with records, cursor and selection box begins.
     */
    private int[] textMargin = {DensityUtil.dip2px(0), DensityUtil.dip2px(5), DensityUtil.dip2px(0), DensityUtil.dip2px(5)};

    /**
     * Must run after the attributes are read, because it copies the attribute colours into the
     * paints. Later setLinesColor and setSelectionBoxColor change the paints only.
     */
    private void initPaint() {
        mMaxDividRuler.setAntiAlias(true);
        mMaxDividRuler.setColor(linesColor);
        mMaxDividRuler.setStrokeWidth(1);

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
        selectCenterPaint.setStrokeWidth(2);

        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(bubbleColor);

        bubbleTextPaint.setAntiAlias(true);
        bubbleTextPaint.setTextSize(KEY_TICK_TEXT_SIZE);
        bubbleTextPaint.setColor(bubbleTextColor);

    }

    /**
     * Clips in ascending time order, which checkHasVideo and drawRecord rely on.
     * setRecordDataExistTimeClipsList copies into this list, so later changes to the caller's list
     * do not show here.
     */
    private List<TimePieceBean> recordDataExistTimeClipsList = new ArrayList<>();

    /**
     * Pixel distance between two key ticks. init sets it to one sixth of the screen width, so six
     * key intervals fill one screen at every zoom level.
     */
    private int spacePerUnit;
    private boolean showShortMark = true;

    /**
     * Reads styling attributes, sets the one-day range around now, builds the three tick criteria
     * and starts at Mode_3600. The order matters: the criteria's view lengths depend on
     * spacePerUnit and wholeTimebarTotalSeconds, which are computed just before.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CloudTimebarView);

        textMargin[0] = array.getDimensionPixelSize(R.styleable.CloudTimebarView_leftTextMargin, 0);
        textMargin[1] = array.getDimensionPixelSize(R.styleable.CloudTimebarView_topTextMargin, 0);
        textMargin[2] = array.getDimensionPixelSize(R.styleable.CloudTimebarView_rightTextMargin, 0);
        textMargin[3] = array.getDimensionPixelSize(R.styleable.CloudTimebarView_bottomTextMargin, 0);
        mMinRulerHeight = array.getDimensionPixelSize(R.styleable.CloudTimebarView_smallRulerHeight, 56);

        textColor = array.getColor(R.styleable.CloudTimebarView_timeScaleColor, Color.rgb(153, 160, 180));
        linesColor = array.getColor(R.styleable.CloudTimebarView_linesColor, Color.argb(30, 255, 255, 255));

        bubbleColor = array.getColor(R.styleable.CloudTimebarView_bubbleColor, Color.rgb(255, 255, 255));
        bubbleTextColor = array.getColor(R.styleable.CloudTimebarView_bubbleTextColor, Color.rgb(2, 2, 2));
        landscapeBgColor = array.getColor(R.styleable.CloudTimebarView_landscapeBgColor, Color.parseColor("#FF0F0F0F"));
        portraitBgColor = array.getColor(R.styleable.CloudTimebarView_portraitBgColor, Color.parseColor("#00000000"));

        array.recycle();

        initPaint();
        screenWidth = DensityUtil.getScreenResolution(getContext())[0];
        // Example: a 1080-pixel screen gives 180 pixels per key interval.
        spacePerUnit = screenWidth / 6;

        // Sets both bounds to the local day containing now, in the default time zone, and puts the
        // cursor at that day's start.
        updateEdgeTime(System.currentTimeMillis());

        wholeTimebarTotalSeconds = (mostRightTimeInMillisecond - mostLeftTimeInMillisecond) / 1000;

        // getWidth() is still 0 during construction, so this value is provisional; measureWidth
        // and onDraw replace it once the view has a size.
        pixelsPerSecond = (float) (getWidth() - screenWidth) / wholeTimebarTotalSeconds;

        is24hour = DateUtils.is24hoursModel(context);

        initTimebarTickCriterionMap();

        // A pinch only steps between tick criteria through scaleTimebarByFactor. The size of the
        // factor is ignored; only whether it is above or below 1 counts.
        scaleGestureDetector = new ScaleGestureDetector(getContext(),
                new ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        if (lastMoveState) {
                            if (handler.hasMessages(MOVEING)) {
                                handler.removeMessages(MOVEING);
                            }
                            handler.sendEmptyMessageDelayed(MOVEING, 10100);
                        }
                        scaleTimebarByFactor(detector.getScaleFactor(), false);
                        return true;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        // Makes the next onMeasure (with a scale listener set) report
                        // onBarScaleFinish and mark the selection box for rescaling.
                        justScaledByPressingButton = true;
                    }
                });

        setBackgroundColor(portraitBgColor);

        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        // currentTimebarTickCriterionIndex is still -1 here, so setUnitMode never short-circuits,
        // and the resize runs later through post.
        setUnitMode(TuyaTimelineUnitMode.Mode_3600);
    }

    /**
     * Set by every zoom (updateSize, pinch end) and consumed by onMeasure. While it is still set,
     * drawSelectArea also re-derives the edge pixels from the selected times.
     */
    private boolean justScaledByPressingButton = false;
    /**
     * Set by onMeasure after a zoom, so the next drawSelectArea rebuilds the edge pixels from
     * selectStartTime/selectEndTime at the new scale.
     */
    private boolean selectAreaNeedsRescale = false;
    private boolean isSelectTimeArea = false;
    /**
     * Hit radius for the selection edges and width of their drawn handles (12 dp). A touch within
     * this distance of an edge grabs that edge.
     */
    private int selectTimeStrokeWidth = DensityUtil.dip2px(12);
    private int selectTimeStrokeWidth2 = 4;
    private int selectAreaColor = Color.rgb(255, 196, 0);
    private int selectCenterColor = Color.rgb(51, 51, 51);
    private int bubbleColor = Color.rgb(255, 255, 255);
    private int bubbleTextColor = Color.rgb(2, 2, 2);
    private Paint selectAreaPaint = new Paint();
    private Paint selectCenterPaint = new Paint();
    private Paint bubblePaint = new Paint();
    private TextPaint bubbleTextPaint = new TextPaint();

    private int landscapeBgColor = Color.parseColor("#FF0F0F0F");
    private int portraitBgColor = Color.parseColor("#00000000");
    private int bubbleWidth = DensityUtil.dip2px(40);
    /**
     * Controls the drag bubble: showSelectTimeArea(true) turns it off, and a touch down outside
     * selection mode turns it back on.
     */
    private boolean showBubbleWhenDrag = true;
    /**
     * Time of the last accepted zoom step. scaleTimebarByFactor ignores calls within one second of
     * it, so a continuous pinch moves at most one level per second.
     */
    private long lastScaleTime = 0;

    /**
     * Moves at most one level per call. Above 1 zooms in (index 3 to Mode_600, index 2 to
     * Mode_60); below 1 zooms out (index 1 to Mode_600, index 2 to Mode_3600). A factor of exactly
     * 1, or any other index, does nothing. While selecting, index 3 cannot zoom in and index 2
     * cannot zoom out.
     */
    public void scaleTimebarByFactor(float scaleFactor, boolean scaleByClickButton) {
        long nowTime = System.currentTimeMillis();
        // Only accepted steps refresh lastScaleTime. Throttled calls, and steps refused in
        // selection mode, leave it unchanged.
        if (lastScaleTime != 0 && (nowTime - lastScaleTime < 1000)) {
            return;
        }
        if (scaleFactor > 1.0f) {
            if (currentTimebarTickCriterionIndex == 2) {
                lastScaleTime = nowTime;
                setUnitMode(TuyaTimelineUnitMode.Mode_60);
            } else if (currentTimebarTickCriterionIndex == 3) {
                if (isSelectTimeArea) {
                    return;
                }
                lastScaleTime = nowTime;
                setUnitMode(TuyaTimelineUnitMode.Mode_600);
            }
        } else if (scaleFactor < 1.0f) {
            if (currentTimebarTickCriterionIndex == 2) {
                if (isSelectTimeArea) {
                    return;
                }
                lastScaleTime = nowTime;
                setUnitMode(TuyaTimelineUnitMode.Mode_3600);
            } else if (currentTimebarTickCriterionIndex == 1) {
                lastScaleTime = nowTime;
                setUnitMode(TuyaTimelineUnitMode.Mode_600);
            }
        }
    }

    /**
     * Public way to redo the scale after the screen or the range changes. It neither rebuilds the
     * tick criteria nor resizes the view.
     */
    public synchronized void initData() {
        screenWidth = DensityUtil.getScreenResolution(getContext())[0];
        wholeTimebarTotalSeconds = (mostRightTimeInMillisecond - mostLeftTimeInMillisecond) / 1000;
        pixelsPerSecond = (float) (getWidth() - screenWidth) / wholeTimebarTotalSeconds;

    }

    /**
     * Ignores a mode that is already current. Otherwise it posts updateSize, so the resize runs on
     * the UI thread after the current call returns.
     */
    public void setUnitMode(TuyaTimelineUnitMode mode) {
        int value = mode.getValue();
        if (value == currentTimebarTickCriterionIndex) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                updateSize(value);
            }
        });
    }

    /**
     * Sets the index, gives the layout the criterion's view length as its width and flags
     * justScaledByPressingButton. The new width reaches measureWidth, which recomputes
     * pixelsPerSecond, and onMeasure then reports onBarScaleFinish.
     */
    private void updateSize(int scaleMode) {
        setCurrentTimebarTickCriterionIndex(scaleMode);
        int newWidth = timebarTickCriterionMap.get(scaleMode).getViewLength();
        justScaledByPressingButton = true;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = newWidth;
        setLayoutParams(params);
        timeBarTickModel = timebarTickCriterionMap.get(currentTimebarTickCriterionIndex);
    }

    private TimebarTickCriterion timeBarTickModel;
    private int currentTimebarTickCriterionIndex = -1;

    public void setCurrentTimebarTickCriterionIndex(int currentTimebarTickCriterionIndex) {
        this.currentTimebarTickCriterionIndex = currentTimebarTickCriterionIndex;
    }

    //时间轴上,两刻度之间的时间间隔,单位为秒
    //keyTickInSecond是大刻度相邻间秒数,minTickInSecond是小刻度相邻间秒数
    private void initTimebarTickCriterionMap() {
        // Each criterion has five minor intervals per key interval (60/12, 600/120, 3600/720) and
        // a view length of spacePerUnit per key interval. Example: with spacePerUnit 180 and a
        // span of 86399 seconds, the lengths are 259197 px for the 60-second key tick, 25919 px
        // for 600 and 4319 px for 3600.
        TimebarTickCriterion t2 = new TimebarTickCriterion();
        t2.setKeyTickInSecond(1 * 60);
        t2.setMinTickInSecond(12);
        t2.setDataPattern(is24hour ? "HH:mm" : "hh:mm");
        t2.setViewLength((int) ((float) spacePerUnit * wholeTimebarTotalSeconds / t2.getKeyTickInSecond()));
        timebarTickCriterionMap.put(TuyaTimelineUnitMode.Mode_60.getValue(), t2);

        TimebarTickCriterion t3 = new TimebarTickCriterion();
        t3.setKeyTickInSecond(10 * 60);
        t3.setMinTickInSecond(10 * 12);
        t3.setDataPattern(is24hour ? "HH:mm" : "hh:mm");
        t3.setViewLength((int) ((float) spacePerUnit * wholeTimebarTotalSeconds / t3.getKeyTickInSecond()));
        timebarTickCriterionMap.put(TuyaTimelineUnitMode.Mode_600.getValue(), t3);

        TimebarTickCriterion t5 = new TimebarTickCriterion();
        t5.setKeyTickInSecond(1 * 60 * 60);
        t5.setMinTickInSecond(1 * 60 * 12);
        t5.setDataPattern(is24hour ? "HH:mm" : "hh:mm");
        t5.setViewLength((int) ((float) spacePerUnit * wholeTimebarTotalSeconds / t5.getKeyTickInSecond()));
        timebarTickCriterionMap.put(TuyaTimelineUnitMode.Mode_3600.getValue(), t5);

    }

    private synchronized long getCurrentTimeInMillisecond() {
        return currentTimeInMillisecond;
    }

    private long mostLeftTimeInMillisecond;
    private long mostRightTimeInMillisecond;

    /**
     * Accepts an outside time only inside the range, and only when no gesture, pending restore,
     * pending or unfinished query, or selection is active. Otherwise the call is dropped, not
     * queued.
     */
    public synchronized void setCurrentTimeInMillisecond(long currentTimeInMillisecond) {
        if (currentTimeInMillisecond >= mostLeftTimeInMillisecond && currentTimeInMillisecond <= mostRightTimeInMillisecond) {
            if (mode == NONE && !dragWaiting && !isQueryNewVideoData && !isWaiting && !isSelectTimeArea) {
                this.currentTimeInMillisecond = currentTimeInMillisecond;
                postInvalidate();
            }
        }
    }

    /**
     * Zero is ignored. Any other value moves both bounds to the local day containing it and resets
     * the cursor to that day's start, without recomputing wholeTimebarTotalSeconds.
     */
    public synchronized void setCurrentTimeConfig(long currentTimeInMillisecond) {
        if (currentTimeInMillisecond == 0) {
            return;
        }
        updateEdgeTime(currentTimeInMillisecond);
        postInvalidate();
    }

    /**
     * Copies the clips and widens the range to fit them; null or empty input just clears the list.
     * The view width stays the same, so onDraw's pixelsPerSecond shrinks to fit a longer span.
     */
    public void setRecordDataExistTimeClipsList(List<TimePieceBean> recordDataExistTimeClipsList) {
        this.recordDataExistTimeClipsList.clear();
        if (recordDataExistTimeClipsList != null && recordDataExistTimeClipsList.size() > 0) {
            this.recordDataExistTimeClipsList.addAll(recordDataExistTimeClipsList);
            long startTimeInMillisecond = recordDataExistTimeClipsList.get(0).getStartTimeInMillisecond();
            // Example: with the left bound at midnight and a first clip at 23:30 the previous day,
            // the bound and the cursor move to 23:30. A first clip starting at or after the bound,
            // or 24 hours or more before it, leaves the bound as it is.
            if (startTimeInMillisecond > mostLeftTimeInMillisecond - 24 * 60 * 60 * 1000 && startTimeInMillisecond < mostLeftTimeInMillisecond) {
                mostLeftTimeInMillisecond = startTimeInMillisecond;
                currentTimeInMillisecond = mostLeftTimeInMillisecond;
            } else {
                L.i("TimebarView", " mostLeftTimeInMillisecond error:" + startTimeInMillisecond);
            }

            long endTimeInMillisecond = recordDataExistTimeClipsList.get(recordDataExistTimeClipsList.size() - 1).getEndTimeInMillisecond();
            if (endTimeInMillisecond > mostRightTimeInMillisecond) {
                mostRightTimeInMillisecond = endTimeInMillisecond;
            }
        }

        wholeTimebarTotalSeconds = (mostRightTimeInMillisecond - mostLeftTimeInMillisecond) / 1000;
        postInvalidate();
    }

    private boolean isQueryNewVideoData = false;

    /**
     * Runs from QUERY_DATA. It clamps the cursor into the chosen clip and then into the day range,
     * in whole seconds, and reports clip start, clip end and the new time in seconds. Example:
     * cursor 10:00:30 with clip 10:01:00–10:20:00 gives 10:01:00.
     */
    private synchronized void queryResult(Message msg) {
        isQueryNewVideoData = true;
        isWaiting = false;
        // After this, outside time updates wait for setQueryNewVideoData(false), and new queries
        // wait for setCanQueryData.
        canQueryData = false;
        TimePieceBean timePieceBean = (TimePieceBean) msg.obj;
        long currentTimeInSecond = currentTimeInMillisecond / 1000;

        if (currentTimeInSecond < timePieceBean.getStartTime()) {
            currentTimeInSecond = timePieceBean.getStartTime();
        } else if (currentTimeInSecond > timePieceBean.getEndTime()) {
            currentTimeInSecond = timePieceBean.getEndTime();
        }
        if (currentTimeInSecond < mostLeftTimeInMillisecond / 1000) {
            currentTimeInSecond = mostLeftTimeInMillisecond / 1000;
        }
        if (currentTimeInSecond > mostRightTimeInMillisecond / 1000) {
            currentTimeInSecond = mostRightTimeInMillisecond / 1000;
        }
        currentTimeInMillisecond = currentTimeInSecond * 1000;
        postInvalidate();
        mOnBarMoveListener.onBarMoveFinish(timePieceBean.getStartTime(), timePieceBean.getEndTime(), currentTimeInSecond);
    }

    /**
     * Clearing also drops dragWaiting, so a pending ACTION_INVALIDATE will no longer restore the
     * old time.
     */
    public synchronized void setQueryNewVideoData(boolean queryNewVideoData) {
        isQueryNewVideoData = queryNewVideoData;
        dragWaiting = false;
    }

    /**
     * Re-enables the QUERY_DATA path that queryResult turned off.
     */
    public void setCanQueryData() {
        canQueryData = true;
    }

    /**
     * Switches the background and marks the next layout as orientation-driven; it does not rebuild
     * the tick criteria or the width.
     */
    public void setChangeOrientation(boolean changeOrientation, int orientation) {
        isChangeOrientation = changeOrientation;
        isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        setBackgroundColor(isLandscape ? landscapeBgColor : portraitBgColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at 150 dp for AT_MOST specs; the width comes from measureWidth.
        // After a zoom, with a scale listener set, the first measure reports onBarScaleFinish with
        // the visible edge times and flags the selection box for rescaling.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            viewHeight = DensityUtil.dip2px(150);
        } else {
            viewHeight = heightSize;
        }
        setMeasuredDimension(measureWidth(widthMeasureSpec), viewHeight);
        if (justScaledByPressingButton && mOnBarScaledListener != null) {
            selectAreaNeedsRescale = true;
            justScaledByPressingButton = false;
            mOnBarScaledListener.onBarScaleFinish(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
        }
    }

    /**
     * When the parent places the view at left 0 with a change and no orientation switch is
     * pending, the view is shifted left by the cursor's offset so that time lands at screen
     * centre. Example: a cursor 6 hours after the left bound at 0.05 px/s shifts the view 1080 px
     * left. Otherwise the default layout runs and the orientation flag is cleared.
     */
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {

        if (!isChangeOrientation && (currentTimeInMillisecond != System.currentTimeMillis()) && left == 0 && changed) {
            layout((int) (0 - (currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000.0f * pixelsPerSecond), getTop(),
                    getWidth() - (int) ((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000.0f * pixelsPerSecond),
                    getTop() + getHeight());
        } else {
            isChangeOrientation = false;
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * For EXACTLY or AT_MOST specs the requested size is the ruler length: a full screen width is
     * added as padding, pixelsPerSecond becomes size divided by span, and onBarScaled is reported.
     * Example: 4320 px over 86400 s on a 1080-pixel screen gives width 5400 and 0.05 px/s.
     * UNSPECIFIED keeps the suggested minimum and leaves the scale alone.
     */
    private int measureWidth(int widthMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = getSuggestedMinimumWidth();
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            screenWidth = DensityUtil.getScreenResolution(getContext())[0];

            width = widthSize + screenWidth;

            pixelsPerSecond = (float) (widthSize) / (wholeTimebarTotalSeconds);
            if (mOnBarScaledListener != null) {
                mOnBarScaledListener.onBarScaled(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
            }
        }
        return width;
    }

    /**
     * Time at the screen's left edge, half a screen of seconds before the cursor. Example: 540 px
     * at 0.05 px/s is 10800 s, three hours either side.
     */
    private long getScreenLeftTimeInMillisecond() {
        return this.getCurrentTimeInMillisecond() - (long) (screenWidth * 1000f / 2 / pixelsPerSecond);
    }

    private long getScreenRightTimeInMillisecond() {
        return this.getCurrentTimeInMillisecond() + (long) (screenWidth * 1000f / 2 / pixelsPerSecond);
    }

    /**
     * Builds a new formatter per call, set to the view's timeZone, so labels follow setTimeZone.
     */
    private String getTimeStringFromLong(long value, String pattern) {
        SimpleDateFormat timeFormat = new SimpleDateFormat(pattern);
        timeFormat.setTimeZone(timeZone);
        return timeFormat.format(value);
    }

    /**
     * In 12-hour mode the am/pm string resource is chosen from the hour of day in the view's
     * timeZone: hours 12 to 23 are pm.
     */
    private String getBubbleTimeStringFromLong(long value) {
        String timeStringFromLong = getTimeStringFromLong(value, is24hour ? "HH:mm:ss" : "hh:mm:ss");
        if (is24hour) {
            return timeStringFromLong;
        } else {
            Date date = new Date(value);
            Calendar calendar = Calendar.getInstance(timeZone);
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int amPmRes = R.string.timer_am;
            if (hour > 11) {
                amPmRes = R.string.timer_pm;
            }
            String timeAmPm = getContext().getResources().getString(amPmRes);
            return String.format("%1$s %2$s", timeStringFromLong, timeAmPm);
        }
    }

    /**
     * Raw offset of timeZone in seconds, refreshed on every draw. Ticks are aligned to local time
     * by adding it before the modulo tests.
     */
    int zoneOffsetInSeconds;
    /**
     * UTC second of the first minor tick at or after the start of the draw window. onDraw finds
     * it, and drawTick and drawRecord use it as their base; it is -1 until the first draw.
     */
    long firstTickToSeeInSecondUTC = -1;

    /**
     * Computes the scale and the first tick, then draws baseline, ticks, clips, cursor, selection
     * box and drag bubble in that order, later ones on top. Finally it calls layout so the cursor
     * stays at screen centre. Nothing is drawn before a tick criterion exists.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        L.d("onDraw", "onDrawcurrentTime " + currentTimeInMillisecond);
        if (getTimeBarTickModel() == null) {
            return;
        }
        // Same scale that measureWidth sets, recomputed from the actual width so that a span
        // changed by setRecordDataExistTimeClipsList takes effect at once.
        pixelsPerSecond = (float) (getWidth() - screenWidth) / (wholeTimebarTotalSeconds);

        Calendar cal = Calendar.getInstance(timeZone);
        // ZONE_OFFSET is the raw offset of this view's timeZone, excluding DST_OFFSET.
        zoneOffsetInSeconds = cal.get(Calendar.ZONE_OFFSET) / 1000;
        // Draw window: half a screen of seconds on each side of the cursor, widened by one minor
        // tick so that a tick just off-screen is included.
        long forStartUTC = (long) (currentTimeInMillisecond / 1000f - (this.screenWidth / pixelsPerSecond / 2) - getTimeBarTickModel().getMinTickInSecond());
        long forEndUTC = (long) (currentTimeInMillisecond / 1000f + this.screenWidth / pixelsPerSecond / 2 + getTimeBarTickModel().getMinTickInSecond());

        long forStartLocalTimezone = forStartUTC + zoneOffsetInSeconds;
        long forEndLocalTimezone = forEndUTC + zoneOffsetInSeconds;

        // Walks at most one minor interval of seconds to the first local time divisible by the
        // minor tick, then converts back to UTC. Example: a 720-second minor tick with local
        // window start 08:05:00 gives a first tick at 08:12:00.
        for (long i = forStartLocalTimezone; i <= forEndLocalTimezone; i++) {
            if (i % getTimeBarTickModel().getMinTickInSecond() == 0) {
                firstTickToSeeInSecondUTC = i - zoneOffsetInSeconds;
                break;
            }
        }

        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mMaxDividRuler);
        drawTick(canvas);
        drawRecord(canvas);
        drawMiddleCursor(canvas);
        drawSelectArea(canvas);
        drawCurrTimeBubble(canvas);
        // Re-positioning on every draw keeps the cursor centred after drags, flings and outside
        // time changes. The drag code never moves the view itself; it only changes the time and
        // invalidates.
        layout((int) (0 - (currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000.0f * pixelsPerSecond), getTop(),
                getWidth() - (int) ((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000.0f * pixelsPerSecond),
                getTop() + getHeight());

    }

    /**
     * Visits minor-tick positions from 20 before to 10 after the on-screen count. Positions whose
     * local time divides the key interval get a tall line and a label; the rest get a short line
     * if showShortMark is set. Example: 1080 px at 0.05 px/s with 720-second minor ticks gives 32
     * per screen, so i runs from -20 to 42.
     */
    private void drawTick(Canvas canvas) {

        //同时可以容纳的刻度个数
        int totalTickToDrawInOneScreen = (int) (screenWidth / pixelsPerSecond / getTimeBarTickModel().getMinTickInSecond()) + 2;

        for (int i = -20; i <= totalTickToDrawInOneScreen + 10; i++) {
            //刻度所指示的时间纪念
            long drawTickTimeInSecondUTC = firstTickToSeeInSecondUTC + (i * getTimeBarTickModel().getMinTickInSecond());
            //刻度所指示的时间纪念(本地时区)
            long drawTickTimeInSecondLocalTimezone = drawTickTimeInSecondUTC + zoneOffsetInSeconds;
            // Uses a local-time modulo so key labels fall on local round times, not UTC ones.
            if (drawTickTimeInSecondLocalTimezone % getTimeBarTickModel().getKeyTickInSecond() == 0) {
                float startX = pixelsPerSecond *
                        (drawTickTimeInSecondUTC - mostLeftTimeInMillisecond / 1000) + (float) screenWidth / 2;
                RectF largeTickRect;
                // Portrait key ticks are inset at top and bottom by a quarter of the height left
                // after the label band and mMinRulerHeight.
                int distance = (getHeight() - BIG_TICK_HEIGHT - textMargin[1] - textMargin[3] - mMinRulerHeight) / 4;
                if (isLandscape) {
                    largeTickRect = new RectF(startX - 0.5f, 10,
                            startX + 0.5f, getHeight() - 10);
                } else {
                    largeTickRect = new RectF(startX - 0.5f, BIG_TICK_HEIGHT + textMargin[1] + textMargin[3] + distance, startX + 0.5f, getHeight() - distance);
                }
                canvas.drawRect(largeTickRect, mMaxDividRuler);

                String keytext = "";
                // The criterion's own pattern applies only at index 4 and above. Lower indexes use
                // is24hour as it is now, which may have been refreshed since the criteria were
                // built.
                if (currentTimebarTickCriterionIndex >= 4) {
                    keytext = getTimeStringFromLong(
                            drawTickTimeInSecondUTC * 1000, getTimeBarTickModel().getDataPattern());
                } else {
                    keytext = getTimeStringFromLong(
                            drawTickTimeInSecondUTC * 1000, is24hour ? "HH:mm" : "hh:mm");
                }

                float keyTextWidth = keyTickTextPaint.measureText(keytext);

                float keytextX = startX - keyTextWidth / 2;
                float keytextY;
                if (isLandscape) {
                    keytextY = getHeight() - textMargin[3];
                } else {
                    keytextY = BIG_TICK_HEIGHT + textMargin[1];
                }
                canvas.drawText(keytext, keytextX, keytextY, keyTickTextPaint);

            } else if (showShortMark && (drawTickTimeInSecondLocalTimezone % getTimeBarTickModel().getMinTickInSecond() == 0)) {
                // Minor ticks use the same time-to-x mapping as key ticks. In portrait they span
                // from 1.5 to 0.5 mMinRulerHeight above the bottom edge.
                float startX = pixelsPerSecond *
                        (drawTickTimeInSecondUTC - mostLeftTimeInMillisecond / 1000) + (float) screenWidth / 2;
                RectF smallTickRect5;
                if (isLandscape) {
                    // In landscape this is an empty rect, so only key ticks appear there.
                    smallTickRect5 = new RectF();
                } else {
                    smallTickRect5 = new RectF(startX - 0.5f,
                            getHeight() - mMinRulerHeight - mMinRulerHeight / 2,
                            startX + 0.5f, getHeight() - mMinRulerHeight / 2);
                }
                canvas.drawRect(smallTickRect5, mMaxDividRuler);
            }
        }
    }

    /**
     * Fills each clip with the vertical gradient, walking the list from the start until a clip
     * ends at or beyond the window end. That window starts 20 minor ticks before the first visible
     * tick and runs one screen plus 30 minor ticks. Exceptions are caught and printed, so a bad
     * list does not stop the rest of onDraw.
     */
    private void drawRecord(Canvas canvas) {

        long startDrawTimeInSeconds = firstTickToSeeInSecondUTC + (-20 * getTimeBarTickModel().getMinTickInSecond());

        if (recordDataExistTimeClipsList != null && recordDataExistTimeClipsList.size() > 0) {
            try {
                int thisDateFirstClipStartIndex = recordDataExistTimeClipsList.indexOf(recordDataExistTimeClipsList.get(0));
                long endDrawTimeInSeconds = (long) (startDrawTimeInSeconds + screenWidth / pixelsPerSecond + getTimeBarTickModel().getMinTickInSecond() * 30);
                LinearGradient backGradient = new LinearGradient(0, 0, 0, getHeight(),
                        new int[]{startRecordColor,
                                endRecordColor},
                        null, Shader.TileMode.CLAMP);
                timebarPaint.setShader(backGradient);
                timebarPaint.setStyle(Paint.Style.FILL);

                // 根据画面中数据不为空的段落
                for (int i = thisDateFirstClipStartIndex; i < recordDataExistTimeClipsList.size(); i++) {

                    float leftX = pixelsPerSecond * (recordDataExistTimeClipsList.get(i).getStartTimeInMillisecond() - mostLeftTimeInMillisecond) / 1000f + (float) screenWidth / 2;
                    float rightX = pixelsPerSecond * (recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond() - mostLeftTimeInMillisecond) / 1000f + (float) screenWidth / 2;
                    RectF rectF;
                    if (isLandscape) {
                        rectF = new RectF(leftX, 0, rightX, getHeight());
                    } else {
                        rectF = new RectF(leftX, BIG_TICK_HEIGHT + textMargin[1] + textMargin[3], rightX, getHeight());
                    }
                    canvas.drawRect(rectF, timebarPaint);

                    // Stops after drawing the first clip that reaches the window end; this relies
                    // on ascending order.
                    if (recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond() >= endDrawTimeInSeconds * 1000) {
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Uses the same offset as the view shift in onDraw, so the line sits at screen centre.
     */
    private void drawMiddleCursor(Canvas canvas) {
        int currentCursor = (int) ((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000.0f * pixelsPerSecond + (float) screenWidth / 2);
        if (isLandscape) {
            canvas.drawLine(currentCursor, 0, currentCursor, getHeight(), mCenterDividRuler);
        } else {
            canvas.drawLine(currentCursor, BIG_TICK_HEIGHT + textMargin[1] + textMargin[3], currentCursor, viewHeight, mCenterDividRuler);
        }
    }

    /**
     * Pixel x of the selection edges in view coordinates. -1 for both means not placed yet, and
     * drawSelectArea then places a box around the cursor.
     */
    private float selectTimeAreaDistanceLeft = -1;
    private float selectTimeAreaDistanceRight = -1;
    /**
     * Minimum and maximum selection length in seconds. Edge drags reset the minimum to 60 at index
     * 2 and to 10 otherwise, overriding setSelectTimeAreaRange.
     */
    private long selectTimeMin = 10;
    private long selectTimeMax = 10 * 60;
    /**
     * Half the default selection, in ms, so a new box spans five minutes.
     */
    private long defaultSelectTime = 150 * 1000;
    private float defaultSelectArea;

    /**
     * Sets the selection to five minutes around the cursor, or to the first or last five minutes
     * when the cursor is within 2.5 minutes of a bound, and marks the pixel edges as unplaced.
     * Example: cursor at 00:01 gives 00:00–00:05.
     */
    public void initSelectTimeArea() {
        selectTimeAreaDistanceLeft = -1;
        selectTimeAreaDistanceRight = -1;
        if (currentTimeInMillisecond - mostLeftTimeInMillisecond <= defaultSelectTime) {
            selectStartTime = mostLeftTimeInMillisecond;
            selectEndTime = mostLeftTimeInMillisecond + defaultSelectTime * 2;
        } else if (mostRightTimeInMillisecond - currentTimeInMillisecond <= defaultSelectTime) {
            selectEndTime = mostRightTimeInMillisecond;
            selectStartTime = mostRightTimeInMillisecond - defaultSelectTime * 2;
        } else {
            selectStartTime = currentTimeInMillisecond - defaultSelectTime;
            selectEndTime = currentTimeInMillisecond + defaultSelectTime;
        }
    }

    /**
     * Converts the right edge pixel back to epoch ms, using a pixelsPerSecond recomputed from the
     * current width; this is the inverse of the draw mapping. Example: an edge at screenWidth/2 +
     * 1080 at 0.05 px/s is 21600 s after the left bound.
     */
    public long getSelectEndTime() {
        float pixelsPerSecond = (float) (getWidth() - screenWidth) / (wholeTimebarTotalSeconds);
        long time = (long) ((selectTimeAreaDistanceRight - (float) screenWidth / 2) / pixelsPerSecond * 1000) + mostLeftTimeInMillisecond;
        return time;
    }

    /**
     * Same inverse for the left edge, using the stored pixelsPerSecond.
     */
    public long getSelectStartTime() {
        return mostLeftTimeInMillisecond + (long) ((selectTimeAreaDistanceLeft - (float) screenWidth / 2) / pixelsPerSecond * 1000);
    }

    /**
     * Edges are placed from the cursor on the first draw, re-derived from the selected times after
     * a zoom, and otherwise kept as the touch code set them. It then draws the two handles, the
     * top and bottom bars and a time bubble over the edge being held, and reports the range in
     * seconds.
     */
    private void drawSelectArea(Canvas canvas) {
        if (isSelectTimeArea) {

            // Pixel width of 2.5 minutes at the current scale, the pixel twin of
            // defaultSelectTime. Example: 0.3 px/s gives 45 px on each side.
            defaultSelectArea = pixelsPerSecond * 60 * 2.5f;
            if (selectTimeAreaDistanceLeft < 0 && selectTimeAreaDistanceRight < 0) {
                int currentCursor = (int) ((currentTimeInMillisecond / 1000 - mostLeftTimeInMillisecond / 1000) * pixelsPerSecond + (float) screenWidth / 2);
                if (currentCursor <= (float) screenWidth / 2 + defaultSelectArea) {
                    selectTimeAreaDistanceLeft = (float) screenWidth / 2;
                    selectTimeAreaDistanceRight = (float) screenWidth / 2 + defaultSelectArea * 2;
                } else if (currentCursor >= getWidth() - (float) screenWidth / 2 - defaultSelectArea) {
                    selectTimeAreaDistanceRight = getWidth() - (float) screenWidth / 2;
                    selectTimeAreaDistanceLeft = getWidth() - (float) screenWidth / 2 - defaultSelectArea * 2;
                } else {
                    selectTimeAreaDistanceLeft = currentCursor - defaultSelectArea;
                    selectTimeAreaDistanceRight = currentCursor + defaultSelectArea;
                }
            } else if (justScaledByPressingButton || selectAreaNeedsRescale) {
                // The flag is cleared first so the rescale happens once per zoom. The clamp below
                // keeps both edges inside the ruler padding.
                selectAreaNeedsRescale = false;
                selectTimeAreaDistanceLeft = (selectStartTime / 1000 -
                        mostLeftTimeInMillisecond / 1000) * pixelsPerSecond + (float) screenWidth / 2;
                selectTimeAreaDistanceRight = (selectEndTime / 1000 -
                        mostLeftTimeInMillisecond / 1000) * pixelsPerSecond + (float) screenWidth / 2;
                checkSelectTimeAreaDistanceRight();
            }
            L.e("drawSelectArea", "selectTimeAreaDistanceLeft ===" + selectTimeAreaDistanceLeft);

            // Top of the track area below the label band; in portrait the box, cursor and record
            // fills all start here.
            float startTop = BIG_TICK_HEIGHT + textMargin[1] + textMargin[3];

            // 画左边框
            canvas.drawRoundRect(new RectF(selectTimeAreaDistanceLeft - getHalfStrokeWidth(), startTop,
                            selectTimeAreaDistanceLeft + getHalfStrokeWidth(), viewHeight),
                    5, 5, selectAreaPaint);
            // 画左边框中间线条
            canvas.drawLine(
                    selectTimeAreaDistanceLeft - 3,
                    viewHeight - (viewHeight - startTop) / 2f - 10,
                    selectTimeAreaDistanceLeft - 3,
                    viewHeight - (viewHeight - startTop) / 2f + 10,
                    selectCenterPaint);
            canvas.drawLine(
                    selectTimeAreaDistanceLeft + 3,
                    viewHeight - (viewHeight - startTop) / 2f - 10,
                    selectTimeAreaDistanceLeft + 3,
                    viewHeight - (viewHeight - startTop) / 2f + 10,
                    selectCenterPaint);

            // 画右边框
            canvas.drawRoundRect(new RectF(selectTimeAreaDistanceRight - getHalfStrokeWidth(), startTop,
                            selectTimeAreaDistanceRight + getHalfStrokeWidth(), viewHeight),
                    5, 5, selectAreaPaint);
            // 画右边框中间线条
            canvas.drawLine(
                    selectTimeAreaDistanceRight + 3,
                    viewHeight - (viewHeight - startTop) / 2f - 10,
                    selectTimeAreaDistanceRight + 3,
                    viewHeight - (viewHeight - startTop) / 2f + 10,
                    selectCenterPaint);
            canvas.drawLine(
                    selectTimeAreaDistanceRight - 3,
                    viewHeight - (viewHeight - startTop) / 2f - 10,
                    selectTimeAreaDistanceRight - 3,
                    viewHeight - (viewHeight - startTop) / 2f + 10,
                    selectCenterPaint);

            // 画上边框线
            selectAreaPaint.setStrokeWidth(selectTimeStrokeWidth2);
            // The top and bottom bars use the thinner stroke and are inset by half of it so they
            // stay inside the handle height.
            canvas.drawLine(selectTimeAreaDistanceLeft,
                    startTop + selectTimeStrokeWidth2 / 2f,
                    selectTimeAreaDistanceRight,
                    startTop + selectTimeStrokeWidth2 / 2f,
                    selectAreaPaint);


            // 画下边框线
            canvas.drawLine(selectTimeAreaDistanceLeft,
                    viewHeight - selectTimeStrokeWidth2 / 2f,
                    selectTimeAreaDistanceRight,
                    viewHeight - selectTimeStrokeWidth2 / 2f,
                    selectAreaPaint);
            // Shows a bubble only while an edge is held (down or drag). The left bubble grows
            // rightward from the left edge and the right bubble leftward from the right edge, so
            // both stay over the box.
            if (mode == SELECT_LEFT_DRAG || mode == SELECT_LEFT_DOWN) {
                // 画左时间气泡
                String txt = getBubbleTimeStringFromLong(selectStartTime);
                float keyTextWidth = bubbleTextPaint.measureText(txt);
                bubbleWidth = (int) (keyTextWidth + getHalfStrokeWidth());
                canvas.drawRoundRect(
                        new RectF(selectTimeAreaDistanceLeft - getHalfStrokeWidth(),
                                0,
                                selectTimeAreaDistanceLeft - getHalfStrokeWidth() + bubbleWidth,
                                startTop - 10),
                        5, 5, bubblePaint);
                canvas.drawText(txt, selectTimeAreaDistanceLeft - selectTimeStrokeWidth / 4f, startTop - 20, bubbleTextPaint);
            } else if (mode == SELECT_RIGHT_DRAG || mode == SELECT_RIGHT_DOWN) {
                // 画右时间气泡
                String txt = getBubbleTimeStringFromLong(selectEndTime);
                float keyTextWidth = bubbleTextPaint.measureText(txt);
                bubbleWidth = (int) (keyTextWidth + getHalfStrokeWidth());
                canvas.drawRoundRect(
                        new RectF(selectTimeAreaDistanceRight + getHalfStrokeWidth() - bubbleWidth,
                                0,
                                selectTimeAreaDistanceRight + getHalfStrokeWidth(),
                                startTop - 10),
                        5, 5, bubblePaint);
                canvas.drawText(txt, selectTimeAreaDistanceRight + selectTimeStrokeWidth / 4f - keyTextWidth, startTop - 20, bubbleTextPaint);
            }

            // Reports on every draw while selecting, not only when the range changes.
            if (null != onSelectedTimeListener) {
                onSelectedTimeListener.onDragging(selectStartTime / 1000, selectEndTime / 1000);
            }
        }
    }

    /**
     * Shows the cursor time above the cursor during a plain drag. In landscape it is lifted by the
     * label-band height, since the tick labels sit at the bottom there.
     */
    private void drawCurrTimeBubble(Canvas canvas) {
        if (mode == DRAG && showBubbleWhenDrag) {
            float startTop = BIG_TICK_HEIGHT + textMargin[1] + textMargin[3];
            String txt = getBubbleTimeStringFromLong(currentTimeInMillisecond);
            float keyTextWidth = bubbleTextPaint.measureText(txt);
            bubbleWidth = (int) (keyTextWidth + getHalfStrokeWidth());
            int currentCursor = (int) ((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000.0f * pixelsPerSecond + (float) screenWidth / 2);
            float offset = isLandscape ? -startTop : 0;
            canvas.drawRoundRect(
                    new RectF(currentCursor - bubbleWidth / 2,
                            0 + offset,
                            currentCursor + bubbleWidth / 2,
                            startTop - 10 + offset),
                    5, 5, bubblePaint);
            canvas.drawText(txt, currentCursor - bubbleWidth / 2 + selectTimeStrokeWidth / 4, startTop - 20 + offset, bubbleTextPaint);
        }
    }

    /**
     * Gesture state set by touch handling and reset to NONE on release or cancel. Drawing and
     * setCurrentTimeInMillisecond read it.
     */
    private int mode = NONE;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private boolean dragWaiting = false;
    boolean lastMoveState;

    /**
     * Handler message codes. They reuse the numbers of the mode constants, so compare them only
     * with msg.what, never with mode.
     */
    private static final int MOVEING = 1; // 拖动消息
    private static final int ACTION_UP = 2; // 弹起消息
    private static final int ACTION_DOWN = 3;
    private static final int ACTION_INVALIDATE = 4;
    private static final int QUERY_DATA = 5;

    /**
     * Selection modes: a DOWN mode when an edge is hit on touch down, the matching DRAG once that
     * edge moves, and LONG_PRESS when the whole box is moved after holding inside it.
     */
    private static final int SELECT_LEFT_DRAG = 3; // 选左边日期拖拽
    private static final int SELECT_RIGHT_DRAG = 4; // 选右边日期拖拽
    private static final int LONG_PRESS = 5; // 拖拽中间日期
    private static final int SELECT_LEFT_DOWN = 6; // 左边日期按下
    private static final int SELECT_RIGHT_DOWN = 7; // 右边日期按下
    boolean isLongPressed = false;

    float downX = 0;
    float downY = 0;
    float curX = 0;
    float lastX;
    /**
     * Float.MAX_VALUE marks that no box move has been seen since touch down. The value tells the
     * direction of travel for auto-scroll.
     */
    float lastLongPressDx;
    long startTime = 0;
    private float lastSelectTimeAreaDistanceLeft;
    private float lastSelectTimeAreaDistanceRight;
    private long selectStartTime;
    private long selectEndTime;
    /**
     * Cursor time at gesture start. It is restored when a release lands on no clip, and it is the
     * base from which viewDidMove2Left/Right step.
     */
    long lastCurrentTimeInMillisecond = 0;

    /**
     * A pinch goes to the scale detector first and suppresses dragging while active. One finger
     * drags the ruler, an edge of the selection box, or after a long hold the whole box; release
     * either starts a fling animation or calls handleActionUp directly. Every event is consumed,
     * and unless it returns early it is added to the velocity tracker in raw screen x.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With touch disabled, events are consumed with no effect.
        if (isNotTouch) {
            return true;
        }

        //缩放手势检测
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        scaleGestureDetector.onTouchEvent(event);
        if (scaleGestureDetector.isInProgress()) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //如果手指再次点下cloudtimebar时，动画还没结束，结束动画
                if (mFlingAnim != null && mFlingAnim.isRunning()) {
                    // Cancelling ends the animation, whose end listener queues ACTION_UP; the
                    // removal just below discards it, so an interrupted fling does no clip check.
                    mFlingAnim.cancel();
                } else if (!dragWaiting) {
                    // Remembers the starting time unless an earlier release is still waiting, so a
                    // restore goes back to the time before the first drag.
                    lastCurrentTimeInMillisecond = currentTimeInMillisecond;
                }
                if (handler.hasMessages(ACTION_UP)) {    //如果action_up又还没响应完，则取消掉
                    handler.removeMessages(ACTION_UP);
                }
                if (handler.hasMessages(ACTION_DOWN)) {
                    handler.removeMessages(ACTION_DOWN);
                }
                if (handler.hasMessages((ACTION_INVALIDATE))) {
                    handler.removeMessages((ACTION_INVALIDATE));
                }
                if (handler.hasMessages(QUERY_DATA)) {
                    handler.removeMessages(QUERY_DATA);
                }
                // Queues onBarActionDown and the removal of any pending restore.
                handler.sendEmptyMessage(ACTION_DOWN);
                lastMoveState = moveFlag;
                closeMove();
                mode = DRAG;
                if (!isSelectTimeArea) {
                    showBubbleWhenDrag = true;
                }
                // Drag uses raw screen x because the view itself moves under the finger as it is
                // re-laid out.
                lastX = event.getRawX();
                lastLongPressDx = Float.MAX_VALUE;

                downX = event.getX();
                downY = event.getY();
                startTime = System.currentTimeMillis();
                lastSelectTimeAreaDistanceLeft = selectTimeAreaDistanceLeft;
                lastSelectTimeAreaDistanceRight = selectTimeAreaDistanceRight;
                isShakeFlag = false;
                // Within the hit radius of an edge: vibrate once and hold that edge, which also
                // shows its time bubble on the next draw.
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
                // During a pinch, moves are ignored until the next touch down.
                if (mode == ZOOM) {
                    break;
                }
                curX = event.getX();

                // The mode is re-decided on every move from the down position. A hold inside the
                // box becomes a box move once 800 ms pass without leaving the 10-pixel radius.
                if (isSelectTimeArea) {
                    if (!isLongPressed) {
                        isLongPressed = isLongPressed(
                                this.downX, this.downY, event.getX(), event.getY(),
                                startTime, System.currentTimeMillis(), 800);
                    }
                    if (this.downX > (lastSelectTimeAreaDistanceLeft + selectTimeStrokeWidth) && this.downX < (lastSelectTimeAreaDistanceRight - selectTimeStrokeWidth)) {
                        if (isLongPressed) {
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

                if (mode == DRAG) {
                    int dx = (int) (event.getRawX() - lastX);

                    // An event with no movement returns here and skips the velocity tracker.
                    if (dx == 0) {
                        return false;
                    }
                    int left = getLeft() + dx;
                    int right = left + getWidth();
                    // 限制不能超过左右边界
                    if (left >= 0) {
                        left = 0;
                        right = getWidth();
                    }
                    // Clamped at the right end, left becomes screenWidth − width, minus the ruler
                    // length, which maps to the right bound.
                    if (right < screenWidth) {
                        right = screenWidth;
                        left = right - getWidth();
                    }
                    // Only the time changes here; the invalidate lets onDraw move the view to
                    // match.
                    postInvalidate();
                    lastX = event.getRawX();
                    // 计算实际左右滑动时间 向左边滚动，左边数值越来越小，向右边滚动，左边数值越来大
                    int deltaX = 0 - left;
                    int timeBarLength = getWidth() - screenWidth;

                    // Converts offset to time, truncated to whole seconds. Example: left −1080 on
                    // a 4320 px ruler over 86400 s gives 21,600,000 ms, six hours after the left
                    // bound.
                    currentTimeInMillisecond = (mostLeftTimeInMillisecond + deltaX * wholeTimebarTotalSeconds * 1000 / timeBarLength) / 1000 * 1000;
                    L.d("*****onTouchEvent", "  currentTimeInMillisecond " + currentTimeInMillisecond);
                    if (mOnBarMoveListener != null && !isSelectTimeArea) {
                        mOnBarMoveListener.onBarMove(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
                    }
                } else {
                    if (currentTimebarTickCriterionIndex == 2) {
                        selectTimeMin = 60;
                    } else {
                        selectTimeMin = 10;
                    }
                    if (mode == SELECT_LEFT_DRAG) {
                        selectEndTime = getSelectEndTime();
                        //手指向右滑，要小于右边框
                        float currentInterval = (selectTimeAreaDistanceRight - curX) / pixelsPerSecond;
                        // The finger position is accepted only if the box length stays strictly
                        // between the limits. Example: at 0.3 px/s a 600-second maximum allows a
                        // box up to 180 px wide. Past a limit, the edge pixel stays and only the
                        // time is clamped.
                        if (selectTimeMin < currentInterval && currentInterval < selectTimeMax) {
                            selectTimeAreaDistanceLeft = curX;
                            if (selectTimeAreaDistanceLeft < (float) screenWidth / 2) {
                                selectTimeAreaDistanceLeft = (float) screenWidth / 2;
                            }
                            selectStartTime = getSelectStartTime();
                            // When the edge reaches the visible left or right border (view x
                            // −getLeft() or screenWidth − getLeft()), the cursor steps one minor
                            // tick so the next draw scrolls the ruler.
                            if (selectTimeAreaDistanceLeft - getHalfStrokeWidth() <= -getLeft()) {
                                viewDidMove2Left();
                            }
                            if (selectTimeAreaDistanceLeft + getHalfStrokeWidth() >= screenWidth - getLeft()) {
                                viewDidMove2Right();
                            }
                        } else if (currentInterval >= selectTimeMax) {
                            selectStartTime = getSelectEndTime() - selectTimeMax * 1000;
                        } else if (currentInterval <= selectTimeMin) {
                            selectStartTime = getSelectEndTime() - selectTimeMin * 1000;
                        }
                        // Pulls the cursor and the selection back into the day range after any
                        // step.
                        checkCurrentTimeInMillisecond();
                        checkSelectTime();
                        postInvalidate();
                        if (onSelectedTimeListener != null) {
                            onSelectedTimeListener.onDragging(selectStartTime / 1000, selectEndTime / 1000);
                        }
                    } else if (mode == SELECT_RIGHT_DRAG) {
                        selectStartTime = getSelectStartTime();
                        float currentInterval = (curX - selectTimeAreaDistanceLeft) / pixelsPerSecond;
                        if (selectTimeMin < currentInterval && currentInterval < selectTimeMax) {
                            selectTimeAreaDistanceRight = curX;
                            if (selectTimeAreaDistanceRight > getWidth() - (float) screenWidth / 2) {
                                selectTimeAreaDistanceRight = getWidth() - (float) screenWidth / 2;
                            }
                            selectEndTime = getSelectEndTime();
                            if (selectTimeAreaDistanceRight + getHalfStrokeWidth() >= screenWidth - getLeft()) {
                                viewDidMove2Right();
                            }
                            if (selectTimeAreaDistanceRight - getHalfStrokeWidth() <= -getLeft()) {
                                viewDidMove2Left();
                            }
                        } else if (currentInterval >= selectTimeMax) {
                            selectEndTime = getSelectStartTime() + selectTimeMax * 1000;
                        } else if (currentInterval <= selectTimeMin) {
                            selectEndTime = getSelectStartTime() + selectTimeMin * 1000;
                        }
                        checkCurrentTimeInMillisecond();
                        checkSelectTime();
                        postInvalidate();
                        if (onSelectedTimeListener != null) {
                            onSelectedTimeListener.onDragging(selectStartTime / 1000, selectEndTime / 1000);
                        }
                    } else if (mode == LONG_PRESS) {
                        // Both edges shift by the finger's offset from the down position, applied
                        // to the edges saved at down, so the box width is unchanged. The clamps
                        // below keep the box inside the ruler.
                        int dx = (int) (curX - downX);
                        // The first move only records the baseline, so auto-scroll waits until a
                        // direction is known.
                        if (Float.MAX_VALUE == lastLongPressDx) {
                            lastLongPressDx = dx;
                        }
                        selectTimeAreaDistanceLeft = lastSelectTimeAreaDistanceLeft + dx;
                        selectTimeAreaDistanceRight = lastSelectTimeAreaDistanceRight + dx;
                        if (selectTimeAreaDistanceLeft <= (float) screenWidth / 2) {
                            selectTimeAreaDistanceLeft = (float) screenWidth / 2;
                            selectTimeAreaDistanceRight = selectTimeAreaDistanceLeft + lastSelectTimeAreaDistanceRight - lastSelectTimeAreaDistanceLeft;
                        }
                        if (selectTimeAreaDistanceRight >= getWidth() - (float) screenWidth / 2) {
                            selectTimeAreaDistanceRight = getWidth() - (float) screenWidth / 2;
                            selectTimeAreaDistanceLeft = selectTimeAreaDistanceRight - lastSelectTimeAreaDistanceRight + lastSelectTimeAreaDistanceLeft;
                        }
                        selectStartTime = getSelectStartTime();
                        selectEndTime = getSelectEndTime();
                        // Auto-scrolls only in the direction of finger travel, and only when the
                        // box touches the screen border or the range bound.
                        if (lastLongPressDx > dx && viewShouldMove2Left()) {
                            viewDidMove2Left();
                        }
                        if (lastLongPressDx < dx && viewShouldMove2Right()) {
                            viewDidMove2Right();
                        }
                        lastLongPressDx = dx;
                        checkCurrentTimeInMillisecond();
                        postInvalidate();
                        if (onSelectedTimeListener != null) {
                            onSelectedTimeListener.onDragging(selectStartTime / 1000, selectEndTime / 1000);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel resets the gesture and selection baselines without any release handling,
                // so there is no clip check or fling.
                mode = NONE;
                initEventParams();
                isShakeFlag = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to ZOOM, which ignores moves for the rest of the
                // gesture.
                mode = ZOOM;
                if (null != onActionPointListener) {
                    onActionPointListener.onActionPointDown();
                }
                break;
            case MotionEvent.ACTION_UP:

                // If release comes before the queued ACTION_DOWN message runs, that message is
                // dropped and onBarActionDown is not reported.
                if (handler.hasMessages(ACTION_DOWN)) {
                    handler.removeMessages(ACTION_DOWN);
                }
                boolean inertiaFling = false;
                //惯性滑动

                if (mode == DRAG) {

                    // Re-derives the time from the laid-out position, with the same mapping as in
                    // ACTION_MOVE.
                    int deltaXUp = 0 - getLeft();
                    int timeBarLengthUp = getWidth() - screenWidth;
                    currentTimeInMillisecond = (mostLeftTimeInMillisecond + deltaXUp * wholeTimebarTotalSeconds * 1000 / timeBarLengthUp) / 1000 * 1000;
                    handler.removeMessages(ACTION_UP);
                    // Velocity is in pixels per second, capped at the system maximum. A fling
                    // starts only above the system minimum and when the cursor is not already at a
                    // bound.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    //已经到达边界时，不执行快速滑动
                    if (Math.abs(velocityX) > mMinimumVelocity && !checkCurrentTimeInMillisecond()) {
                        //如果动画正在执行
                        if (mFlingAnim != null && mFlingAnim.isRunning()) {
                            break;
                        }
                        flingStartTimeInMillSecond = currentTimeInMillisecond;
                        //惯性滑动

                        scroller.abortAnimation();
                        // The Scroller is used only to get the platform fling duration for this
                        // velocity; its position is never read.
                        scroller.fling(
                                0,
                                0,
                                velocityX,
                                0,
                                Integer.MIN_VALUE, Integer.MAX_VALUE,
                                0, 0);
                        int duration = scroller.getDuration();
                        // The animated offset goes from 0 to velocity/5 pixels with deceleration.
                        // Example: 3000 px/s gives 600 px, which at 0.05 px/s is 12000 s, 3 h 20
                        // min.
                        mFlingAnim = ValueAnimator.ofFloat(0.0f, velocityX / 5.0f)
                                .setDuration(duration);
                        mFlingAnim.setInterpolator(new DecelerateInterpolator());
                        mFlingAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float animatedValue = (float) animation.getAnimatedValue();
                                // A rightward fling (positive velocity) moves the time earlier,
                                // like dragging right. Seconds are truncated before scaling to ms,
                                // so the time moves in whole seconds; reaching a bound clamps and
                                // cancels.
                                currentTimeInMillisecond = flingStartTimeInMillSecond - (long) (animatedValue / pixelsPerSecond) * 1000;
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
                                // Runs on normal end and on cancel, so the clip check happens
                                // wherever the fling stops.
                                handleActionUp();
                            }
                        });
                        mFlingAnim.start();
                        inertiaFling = true;
                    }
                }

                //回收VelocityTracker对象
                if (mVelocityTracker != null) {
                    // Recycled here, so the closing addMovement2VelocityTracker call finds no
                    // tracker on release.
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                //非fling状态执行handleActionUp
                if (!inertiaFling) {
                    handleActionUp();
                }
                break;
        }
        addMovement2VelocityTracker(event);
        return true;
    }

    /**
     * Shifts the event to raw x before tracking, because the view moves during a drag and
     * view-local x would misstate finger speed. This changes the event's location, after all other
     * handling.
     */
    private void addMovement2VelocityTracker(MotionEvent event) {
        if (mVelocityTracker != null) {
            event.offsetLocation(event.getRawX() - event.getX(), 0);
            mVelocityTracker.addMovement(event);
        }
    }

    /**
     * In selection mode only the gesture state is reset and no clip check runs; otherwise the
     * Handler's ACTION_UP path starts.
     */
    private void handleActionUp() {
        if (isSelectTimeArea) {
            initEventParams();
        } else {
            handler.sendEmptyMessage(ACTION_UP);
            mode = NONE;
        }
        startTime = 0;
        isShakeFlag = false;
    }

    /**
     * Steps from lastCurrentTimeInMillisecond and stores the result, so repeated calls keep moving
     * one minor tick each. Example: a 120-second minor tick moves two minutes per move event.
     */
    private void viewDidMove2Left() {
        int dx = getTimeBarTickModel().getMinTickInSecond();
        currentTimeInMillisecond = lastCurrentTimeInMillisecond - dx * 1000;
        lastCurrentTimeInMillisecond = currentTimeInMillisecond;

    }

    private void viewDidMove2Right() {
        int dx = getTimeBarTickModel().getMinTickInSecond();
        currentTimeInMillisecond = lastCurrentTimeInMillisecond + dx * 1000;
        lastCurrentTimeInMillisecond = currentTimeInMillisecond;
    }

    private int getHalfStrokeWidth() {
        return selectTimeStrokeWidth / 2;
    }

    /**
     * True when the left edge is at or past the screen's left border, or the selection already
     * starts at the range's left bound.
     */
    private boolean viewShouldMove2Left() {
        return (selectTimeAreaDistanceLeft - getHalfStrokeWidth() <= -getLeft())
                || selectStartTime <= mostLeftTimeInMillisecond;
    }

    /**
     * True when the right edge is at or past the screen's right border, or the selection ends
     * within one second of the range's right bound.
     */
    private boolean viewShouldMove2Right() {
        return (selectTimeAreaDistanceRight + getHalfStrokeWidth() >= screenWidth - getLeft())
                || selectEndTime >= (mostRightTimeInMillisecond - 1000);
    }

    /**
     * 长按必须满足的条件：
     * 当前时间与初始点击时间之差 >= 长按时间阀值Delta
     * 当前点击的位置与初始点击的位置的差值的绝对值 <= 模糊半径Radius
     *
     * @param lastX     初始点击位置的X坐标
     * @param lastY     初始点击位置的Y坐标
     * @param thisX     当前点击位置的X坐标
     * @param thisY     当前点击位置的Y坐标
     * @param lastDownTime 初始点击位置的时间戳
     * @param thisEventTime 当前点击位置的时间戳，对应MotionEvent中eventTime
     * @param longPressTime 长按时间阀值
     * @return
     */
    boolean isLongPressed(float lastX, float lastY, float thisX, float thisY, long lastDownTime, long thisEventTime, long longPressTime) {
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        long intervalTime = thisEventTime - lastDownTime;
        // The radius is 10 raw pixels on each axis, so a square. The caller passes the wall-clock
        // time, not the event time.
        if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime) {
            return true;
        }
        return false;
    }

    /**
     * Stores the current edges as the new drag baseline and ends the gesture.
     */
    private void initEventParams() {
        lastSelectTimeAreaDistanceLeft = selectTimeAreaDistanceLeft;
        lastSelectTimeAreaDistanceRight = selectTimeAreaDistanceRight;
        startTime = 0;
        mode = NONE;
        curX = 0;
        downX = 0;
        isLongPressed = false;
        postInvalidate();
    }

    /**
     * Field initializers run after the View constructor, so getContext() is already available
     * here.
     */
    private Scroller scroller = new Scroller(getContext());

    public void setOnBarMoveListener(
            OnBarMoveListener onBarMoveListener) {
        this.mOnBarMoveListener = onBarMoveListener;
    }


    private OnBarScaledListener mOnBarScaledListener;

    public void setOnBarScaledListener(
            OnBarScaledListener onBarScaledListener) {
        this.mOnBarScaledListener = onBarScaledListener;
    }

    private OnActionPointListener onActionPointListener;

    public void setOnActionPointListener(OnActionPointListener onActionPointListener) {
        this.onActionPointListener = onActionPointListener;
    }

    /**
     * Rebuilds all criteria with the new spacing and posts a resize to the current level's new
     * length.
     */
    public void setSpacePerUnit(int spacePerUnit) {
        this.spacePerUnit = spacePerUnit;
        initTimebarTickCriterionMap();
        post(new Runnable() {
            @Override
            public void run() {
                updateSize(currentTimebarTickCriterionIndex);
            }
        });
    }

    /**
     * Changes only the paint; the linesColor field keeps its attribute value.
     */
    public void setLinesColor(int linesColor) {
        this.mMaxDividRuler.setColor(linesColor);
        postInvalidate();
    }

    /**
     * Re-bounds to the day containing the cursor time in the new zone and resets the cursor to
     * that day's start. wholeTimebarTotalSeconds is not recomputed here.
     */
    public void setTimeZone(TimeZone zone) {
        timeZone = zone;
        updateEdgeTime(currentTimeInMillisecond);
        postInvalidate();
    }

    /**
     * Both bounds come from CalendarUtils in timeZone. The right bound is getTodayEnd minus one
     * millisecond.
     */
    private void updateEdgeTime(long time) {
        mostLeftTimeInMillisecond = CalendarUtils.getTodayStart(time, timeZone);
        currentTimeInMillisecond = mostLeftTimeInMillisecond;
        mostRightTimeInMillisecond = CalendarUtils.getTodayEnd(time, timeZone) - 1;
    }

    public void setShowShortMark(boolean showShortMark) {
        this.showShortMark = showShortMark;
        postInvalidate();
    }

    public void setSelectionBoxColor(int color) {
        this.selectAreaPaint.setColor(color);
        postInvalidate();
    }

    private boolean moveFlag = false;

    public void closeMove() {
        moveFlag = false;
    }

    /**
     * Returns the clip to query for the cursor, or null after the last clip ends. A cursor before
     * the first clip gets the first clip, one inside a clip gets that clip, and one in a gap is
     * moved to the next clip's start. Example with clips 08:00–08:10 and 09:00–09:30: 08:05 gives
     * the first, 08:30 moves to 09:00 and gives the second, 10:00 gives null.
     */
    private TimePieceBean checkHasVideo() {
        TimePieceBean resultBean = null;
        if (recordDataExistTimeClipsList != null && recordDataExistTimeClipsList.size() > 0) {
            // The cursor is not moved in this case; queryResult later clamps it to the clip start.
            if (currentTimeInMillisecond < recordDataExistTimeClipsList.get(0).getStartTimeInMillisecond()) {
                resultBean = recordDataExistTimeClipsList.get(0);
            } else {
                int size = recordDataExistTimeClipsList.size();
                for (int i = 0; i < size; i++) {
                    if (i < size - 1) {
                        if (recordDataExistTimeClipsList.get(i).getStartTimeInMillisecond() <= currentTimeInMillisecond
                                && currentTimeInMillisecond <= recordDataExistTimeClipsList.get(i + 1).getStartTimeInMillisecond()) {
                            if (currentTimeInMillisecond <= recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond()) {
                                resultBean = recordDataExistTimeClipsList.get(i);
                                break;
                            } else {
                                //播放时间在两区域之间，没有超出最右边界
                                currentTimeInMillisecond = recordDataExistTimeClipsList.get(i + 1).getStartTimeInMillisecond();
                                resultBean = recordDataExistTimeClipsList.get(i + 1);
                                return resultBean;
                            }
                        }
                    } else {
                        if (currentTimeInMillisecond < recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond()) {
                            resultBean = recordDataExistTimeClipsList.get(i);
                            break;
                        }
                    }
                }
            }
        }
        return resultBean;
    }

    /**
     * Opening forces Mode_600 and hides the drag bubble; both opening and closing reset the
     * selection to five minutes around the cursor. While open, releases skip the clip check and
     * setCurrentTimeInMillisecond is ignored.
     */
    public void showSelectTimeArea(boolean open) {
        isSelectTimeArea = open;
        if (open) {
            setUnitMode(TuyaTimelineUnitMode.Mode_600);
            showBubbleWhenDrag = false;
        }
        initSelectTimeArea();
        postInvalidate();
    }

    /**
     * The maximum holds, but the minimum is overwritten on each edge drag.
     */
    public void setSelectTimeAreaRange(long _selectTimeMin, long _selectTimeMax) {
        selectTimeMin = _selectTimeMin;
        selectTimeMax = _selectTimeMax;
    }

    public boolean isSelectTimeArea() {
        return isSelectTimeArea;
    }

    public interface OnActionPointListener {
        void onActionPointDown();
    }

    /**
     * onBarMove gets screen-left, screen-right and cursor times in ms during a drag outside
     * selection mode. onBarMoveFinish gets clip start, clip end and cursor in seconds, or -1 for
     * all three. onBarActionDown fires through the Handler on touch down.
     */
    public interface OnBarMoveListener {
        void onBarMove(long leftTime, long rightTime, long currentTime);

        void onBarMoveFinish(long startTime, long endTime, long currentTime);

        void onBarActionDown();
    }

    /**
     * onBarScaled is called from every sized measure, and onBarScaleFinish once after a zoom; both
     * receive times in ms.
     */
    public interface OnBarScaledListener {
        void onOnBarScaledMode(int mode);

        void onBarScaled(long leftTime, long rightTime, long currentTime);

        void onBarScaleFinish(long leftTime, long rightTime, long currentTime);
    }

    /**
     * Receives the selection start and end in seconds.
     */
    public interface OnSelectedTimeListener {
        void onDragging(long startTime, long endTime);
    }

    public void setOnSelectedTimeListener(OnSelectedTimeListener onSelectedTimeListener) {
        this.onSelectedTimeListener = onSelectedTimeListener;
    }

    private OnSelectedTimeListener onSelectedTimeListener;

    /**
     * Vibrates for 100 ms at most once per gesture; isShakeFlag is cleared on down, release and
     * cancel.
     */
    private void shake() {
        if (isShakeFlag) {
            return;
        }
        Vibrator vibrator = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        isShakeFlag = true;
    }

    boolean isShakeFlag = false;

    /**
     * Refreshes 12/24-hour mode whenever the window becomes visible; the tick criteria keep the
     * patterns they were built with.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            is24hour = DateUtils.is24hoursModel(getContext());
        }
    }

    /**
     * Clamps the selection times into the range without touching the edge pixels.
     */
    private void checkSelectTime() {
        if (selectStartTime < mostLeftTimeInMillisecond) {
            selectStartTime = mostLeftTimeInMillisecond;
        }
        if (selectEndTime > mostRightTimeInMillisecond) {
            selectEndTime = mostRightTimeInMillisecond;
        }
    }

    /**
     * Returns true when it had to clamp or the cursor sits exactly on a bound; callers use this to
     * skip or stop a fling.
     */
    private boolean checkCurrentTimeInMillisecond() {
        if (currentTimeInMillisecond >= mostRightTimeInMillisecond) {
            currentTimeInMillisecond = mostRightTimeInMillisecond;
            return true;
        }
        if (currentTimeInMillisecond <= mostLeftTimeInMillisecond) {
            currentTimeInMillisecond = mostLeftTimeInMillisecond;
            return true;
        }
        return false;
    }

    /**
     * Keeps both edges on the ruler, between the left and right half-screen paddings.
     */
    private void checkSelectTimeAreaDistanceRight() {
        if (selectTimeAreaDistanceRight > getWidth() - (float) screenWidth / 2) {
            selectTimeAreaDistanceRight = getWidth() - (float) screenWidth / 2;
        }
        if (selectTimeAreaDistanceLeft < (float) screenWidth / 2) {
            selectTimeAreaDistanceLeft = (float) screenWidth / 2;
        }
    }

    private TimebarTickCriterion getTimeBarTickModel() {
        return timeBarTickModel;
    }

    /**
     * True makes onTouchEvent consume all events without acting on them.
     */
    public void setNotTouch(boolean notTouch) {
        this.isNotTouch = notTouch;
    }

    private boolean isNotTouch;

    /**
     * Stops a running fling and drops all pending Handler messages, so no delayed restore or query
     * runs after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mFlingAnim != null) {
            mFlingAnim.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
