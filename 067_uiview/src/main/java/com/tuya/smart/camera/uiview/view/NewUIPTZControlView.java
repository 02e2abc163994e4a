/*
 * Draws a round four-way direction pad and turns presses on it into listener callbacks. onDraw
 * stretches the background bitmap over the whole view and, while a sector is pressed, lays that
 * sector's highlight bitmap over it. onTouchEvent maps an ACTION_DOWN point to a sector through
 * whichSector and isSelect and stores it in selectId. It then calls the matching listener method
 * unless that axis is switched off, and redraws. ACTION_UP or ACTION_CANCEL clears selectId and
 * calls onTouchEventUp, and touches are ignored until the first draw has cached bgBitmap and a
 * listener is set.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.utils.DensityUtil;

public class NewUIPTZControlView extends View implements GestureDetector.OnGestureListener {
    /**
     * Four sectors of 90 degrees each cover the full circle tested in whichSector.
     */
    private static final int CHILD_SIZE = 4;
    private static final float CHILD_ANGLE = 90f;
    private static final int DRAWBLE_COUNT = 4;
    private static final int DRAWBLE_INDEX_2 = 2;
    private static final int DRAWBLE_INDEX_3 = 3;
    private static final int OFSV = 30;//中心不响应区域的半径(dp)
    private static final int HALF_FULL_ANGLE = 180;
    private static final int FULL_ANGLE = 360;
    private static final int FAULT_RESULT = -2;
    private static final int HALF_NUM = 2;
    /**
     * 315 degrees, so sector 0 starts 45 degrees above the right-hand axis and each sector is
     * centred on its arrow; whichSector reduces it into [0, 360) before use.
     */
    private float offsetAngle = 360-CHILD_ANGLE/2;
    /**
     * -1 means nothing pressed; after ACTION_DOWN it holds whichSector's result, which may also be
     * -1 or -2, and only 0 to 3 draw a highlight.
     */
    private int selectId = -1;

    private Paint mBgPaint;
    private Paint mRoundPaint;

    /**
     * Fully transparent, so only the bitmaps drawn in onDraw show.
     */
    private int bgColor = Color.parseColor("#00000000");

    /**
     * Per-direction bitmaps indexed by the RIGHT, BOTTOM, LEFT and TOP constants; onDrawArc draws
     * the drawables3 entry of the pressed sector over the background.
     */
    private BitmapDrawable[] drawables = new BitmapDrawable[DRAWBLE_COUNT];
    private BitmapDrawable[] drawables2 = new BitmapDrawable[DRAWBLE_COUNT];
    private BitmapDrawable[] drawables3 = new BitmapDrawable[DRAWBLE_COUNT];
    private BitmapDrawable bgDrawable;
    private Bitmap bgBitmap;

    /**
     * Direction ids equal the sector numbers from whichSector, counted clockwise from the right
     * because screen y grows downward: 0 right, 1 bottom, 2 left, 3 top.
     */
    public static final int LEFT = 2;
    public static final int TOP = 3;
    public static final int RIGHT = 0;
    public static final int BOTTOM = 1;

    public NewUIPTZControlView(Context context) {
        this(context,null);
    }

    public NewUIPTZControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewUIPTZControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each attribute that is set must resolve to a bitmap drawable, or its cast below throws
        // ClassCastException.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PTZControlView);

        drawables[RIGHT] = (BitmapDrawable) array.getDrawable(R.styleable.PTZControlView_rightDrawable1);
        drawables[BOTTOM] = (BitmapDrawable) array.getDrawable(R.styleable.PTZControlView_bottomDrawable1);
        drawables[LEFT] = (BitmapDrawable) array.getDrawable(R.styleable.PTZControlView_leftDrawable1);
        drawables[TOP] = (BitmapDrawable) array.getDrawable(R.styleable.PTZControlView_topDrawable1);

        drawables2[RIGHT] = (BitmapDrawable) array.getDrawable(R.styleable.PTZControlView_rightDrawable2);
        drawables2[BOTTOM] = (BitmapDrawable) array.getDrawable(R.styleable.PTZControlView_bottomDrawable2);
        drawables2[LEFT] = (BitmapDrawable) array.getDrawable(R.styleable.PTZControlView_leftDrawable2);
        drawables2[TOP] = (BitmapDrawable) array.getDrawable(R.styleable.PTZControlView_topDrawable2);

        drawables3[RIGHT] = (BitmapDrawable) array.getDrawable(R.styleable.PTZControlView_rightDrawable3);
        drawables3[BOTTOM] = (BitmapDrawable) array.getDrawable(R.styleable.PTZControlView_bottomDrawable3);
        drawables3[LEFT] = (BitmapDrawable) array.getDrawable(R.styleable.PTZControlView_leftDrawable3);
        drawables3[TOP] = (BitmapDrawable) array.getDrawable(R.styleable.PTZControlView_topDrawable3);

        bgDrawable = (BitmapDrawable) array.getDrawable(R.styleable.PTZControlView_bgDrawable);
        array.recycle();

        init(context);
    }

    private void init(Context context) {
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);

        mRoundPaint = new Paint();
        mRoundPaint.setAntiAlias(true);

        setBackgroundColor(bgColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawBg(canvas);
        onDrawArc(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is ignored and the view is made square from the height: wrap_content
        // (AT_MOST) gives 160dp per side, any other mode uses the height spec's size, so an exact
        // 200dp height yields a 200 by 200dp view.
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int finalValue = measureHeightSize;
        if (measureHeightMode == MeasureSpec.AT_MOST) {
            finalValue = DensityUtil.dip2px(160);
        }
        setMeasuredDimension(finalValue,finalValue);
    }

    /**
     * 判定所点击的扇形区域，从右侧起顺时针方向顺次为0~3
     *
     * @return 扇形区域所在，-1为所点位区域异常，-2为超出范围或位于中心区域
     */
    private int whichSector(double x, double y, double R) {
        // x and y arrive already relative to the view centre, so this is the distance from it.
        double mod = Math.sqrt(x * x + y * y);
        // Both this dead-zone check and the radius check below return -2, which matches no
        // direction, so onTouchEvent fires no callback but still redraws.
        if (Math.abs(mod) < DensityUtil.dip2px(OFSV)) {
            return FAULT_RESULT;
        }
        // Whole degrees, clockwise from the right: a touch straight above the centre gives atan2
        // of -90 degrees, which becomes 270 and lands in sector 3, TOP.
        double arg = Math.round(Math.atan2(y, x) / Math.PI * HALF_FULL_ANGLE);
        arg = arg < 0 ? arg + FULL_ANGLE : arg;
        // Java's % keeps the dividend's sign, so a negative offset is shifted into [0, 360); 315
        // stays 315.
        double offsetAngle = this.offsetAngle % FULL_ANGLE < 0 ? FULL_ANGLE + this.offsetAngle % FULL_ANGLE : this.offsetAngle % FULL_ANGLE;

        if (mod > R) {
            return FAULT_RESULT;
        }

        // With offset 315 the ranges are (315, 405), (405, 495), (495, 585) and (585, 675). Since
        // arg lies in [0, 360), sector 0 matches arg above 315 or arg + 360 below 405, and sectors
        // 1 to 3 match only through arg + 360; for example arg 100 gives 460, sector 1, BOTTOM.
        for (int i = 0; i < CHILD_SIZE; i++) {
            if (isSelect(arg, i, offsetAngle) || isSelect(arg + FULL_ANGLE, i, offsetAngle)) {
                return i;
            }
        }

        // Reached only when the rounded angle is exactly 45, 135, 225 or 315, because isSelect
        // uses strict bounds.
        return -1;
    }

    /**
     * When set, a press on the left/right (or top/bottom) sector returns before its listener call
     * and before invalidate; the later ACTION_UP still reports onTouchEventUp.
     */
    private boolean notSupportLR;
    private boolean notSupportUD;

    public void setNotSupportLR(boolean notSupportLR) {
        this.notSupportLR = notSupportLR;
    }

    public void setNotSupportUD(boolean notSupportUD) {
        this.notSupportUD = notSupportUD;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // bgBitmap is assigned only in onDrawBg, so touches before the first draw are consumed but
        // ignored, as are all touches while no listener is set.
        if (bgBitmap == null) return true;
        if (null == mOnPTZTouchLisenter) return true;


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Centre is the middle of the view and the radius half its height, matching the
                // square from onMeasure. Example: in a 480px view a touch at (240, 40) gives x 0,
                // y -200, within R 240, so TOP and onUp.
                selectId = whichSector(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f, getHeight() / 2f);
                if (selectId == LEFT) {
                    if (notSupportLR) return true;
                    mOnPTZTouchLisenter.onLeft();
                } else if (selectId == RIGHT) {
                    if (notSupportLR) return true;
                    mOnPTZTouchLisenter.onRight();
                } else if (selectId == TOP) {
                    if (notSupportUD) return true;
                    mOnPTZTouchLisenter.onUp();
                } else if (selectId == BOTTOM) {
                    if (notSupportUD) return true;
                    mOnPTZTouchLisenter.onDown();
                }
                // Redraws so onDrawArc shows the new selection; -1 and -2 draw no overlay.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectId = -1;
                mOnPTZTouchLisenter.onTouchEventUp();
                invalidate();
                break;
        }
        // Returning true for every action keeps this view as the gesture target, so it receives
        // the ACTION_UP that clears the selection.
        return true;
    }

    /**
     * @param arg     被点选中的角度
     * @param i       当前方向
     * @param offsetF 偏移角
     * @return 根据偏移角判断所点角度是否在第i个扇形内，i∈[0,3]
     */
    private boolean isSelect(double arg, int i, double offsetF) {
        // Strict bounds leave exact boundary angles in no sector; whichSector already passes
        // offsetF in [0, 360), so the % leaves it unchanged.
        return arg > i * CHILD_ANGLE + offsetF % FULL_ANGLE && arg < (i + 1) * CHILD_ANGLE + offsetF % FULL_ANGLE;
    }

    private Rect recSrc = new Rect();
    private Rect recDest = new Rect();

    private void onDrawBg(Canvas canvas) {
        // Caches bgBitmap for onTouchEvent and stretches it over the full view; bgDrawable must be
        // set, since it is dereferenced on every draw.
        bgBitmap = bgDrawable.getBitmap();
        recSrc.set(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
        recDest.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bgBitmap, recSrc, recDest, mBgPaint);
    }

    private Rect recArcSrc = new Rect();
    private Rect recArcDest = new Rect();

    private void onDrawArc(Canvas canvas) {

        // Indexes 2, 3, 0 and 1 equal LEFT, TOP, RIGHT and BOTTOM. The pressed overlay is
        // stretched to the full view like the background, so each overlay image holds its
        // highlight at its own place within the pad.
        if (selectId == LEFT) {
            Bitmap bitmap = drawables3[2].getBitmap();
            recArcSrc.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            recArcDest.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, recArcSrc, recArcDest, mRoundPaint);
        } else
            mRoundPaint.reset();

        if (selectId == TOP) {
            Bitmap bitmap = drawables3[3].getBitmap();
            recArcSrc.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            recArcDest.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, recArcSrc, recArcDest, mRoundPaint);
        } else
            mRoundPaint.reset();

        if (selectId == RIGHT) {
            Bitmap bitmap = drawables3[0].getBitmap();
            recArcSrc.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            recArcDest.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, recArcSrc, recArcDest, mRoundPaint);
        } else
            mRoundPaint.reset();

        if (selectId == BOTTOM) {
            Bitmap bitmap = drawables3[1].getBitmap();
            recArcSrc.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            recArcDest.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, recArcSrc, recArcDest, mRoundPaint);
        } else
            mRoundPaint.reset();
    }


    private OnPTZTouchLisenter mOnPTZTouchLisenter;

    public void setOnPTZTouchLisenter(OnPTZTouchLisenter mOnPTZTouchLisenter) {
        this.mOnPTZTouchLisenter = mOnPTZTouchLisenter;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Clears the highlight like ACTION_UP, but without calling onTouchEventUp.
        selectId = -1;
        invalidate();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    /**
     * Direction methods are called on ACTION_DOWN in an enabled sector. onTouchEventUp comes on
     * every ACTION_UP or ACTION_CANCEL, even after a press in the dead zone or on a disabled axis,
     * so it can arrive without a direction call before it.
     */
    public interface OnPTZTouchLisenter {

        void onLeft();

        void onRight();

        void onUp();

        void onDown();

        void onTouchEventUp();
    }


}
