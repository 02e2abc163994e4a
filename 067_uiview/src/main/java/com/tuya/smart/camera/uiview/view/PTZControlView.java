/*
 * Draws a four-way direction pad and reports presses on it to a listener. The pad is a background
 * bitmap at its natural size, centred horizontally at the top of the view, with a title in its
 * middle, four arrow bitmaps and a highlight for the pressed sector. onDraw must run onDrawBg
 * first because it sets bgBitmap and bgLeft, which onDrawArc, drawRoundCArrow and onTouchEvent all
 * position against. onTouchEvent measures touches from the centre of that bitmap and maps them to
 * a sector through whichSector and isSelect. It keeps the result in selectId for drawing, calls
 * the listener, and clears selectId on ACTION_UP or ACTION_CANCEL.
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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.utils.DensityUtil;

public class PTZControlView extends View implements GestureDetector.OnGestureListener {

    /**
     * Equal the sector numbers returned by whichSector, counted clockwise from the right with
     * screen y growing downward.
     */
    public static final int LEFT = 2;
    public static final int TOP = 3;
    public static final int RIGHT = 0;
    public static final int BOTTOM = 1;
    private static final int CHILD_SIZE = 4;
    /**
     * With offsetAngle -45, the four 90-degree sectors cover the full circle, each centred on its
     * arrow: 0 is (315, 405), 1 is (45, 135), 2 is (135, 225), 3 is (225, 315).
     */
    private static final float CHILD_ANGLE = 90f;
    private static final int DRAWBLE_COUNT = 4;
    private static final int DRAWBLE_INDEX_2 = 2;
    private static final int DRAWBLE_INDEX_3 = 3;
    /**
     * TEXT_SIZE is the title size, OFSV the arrow inset from the background edge and OFSV_Y an
     * extra lift for the bottom arrow, all in dp and converted to pixels in init.
     */
    private static final int TEXT_SIZE = 12;
    private static final int OFSV = 20;
    private static final int OFSV_X = 8;
    private static final int OFSV_Y = 8;
    private static final int HALF_FULL_ANGLE = 180;
    private static final int FULL_ANGLE = 360;
    private static final int FAULT_RESULT = -2;
    private static final int HALF_NUM = 2;
    /**
     * -45 degrees; whichSector normalises it to 315 before testing sectors.
     */
    private float offsetAngle = -CHILD_ANGLE / HALF_NUM;
    /**
     * -1 means nothing pressed; after ACTION_DOWN it holds whichSector's result, and only 0 to 3
     * draw a highlight or a pressed arrow.
     */
    private int selectId = -1;

    private Paint mBgPaint;
    private TextPaint mTextPaint;
    private Paint mArrowPaint;
    private Paint mRoundPaint;

    /**
     * drawables holds the idle arrows, drawables2 the pressed arrows and drawables3 the sector
     * highlights, each indexed by RIGHT, BOTTOM, LEFT and TOP.
     */
    private BitmapDrawable[] drawables = new BitmapDrawable[DRAWBLE_COUNT];
    private BitmapDrawable[] drawables2 = new BitmapDrawable[DRAWBLE_COUNT];
    private BitmapDrawable[] drawables3 = new BitmapDrawable[DRAWBLE_COUNT];
    private BitmapDrawable bgDrawable;
    private Bitmap bgBitmap;
    /**
     * Pixel values of OFSV_Y and OFSV, set in init.
     */
    private int offsetYValue;
    private int offsetValue;
    /**
     * Where onDrawBg placed the background; drawRoundCArrow insets the arrows from these.
     */
    private float bgLeft;
    private float bgTop;
    /**
     * Read from ptzTitle; onDrawBg calls title.length(), so the attribute must be set.
     */
    private String title;

    public PTZControlView(Context context) {
        this(context, null);
    }

    public PTZControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTZControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

        title = array.getString(R.styleable.PTZControlView_ptzTitle);
        array.recycle();

        init(context);
    }

    private void init(Context context) {
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        // CENTER alignment makes the x passed to drawText the horizontal middle of the title.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(DensityUtil.dip2px(TEXT_SIZE));

        mArrowPaint = new Paint();
        mArrowPaint.setAntiAlias(true);

        mRoundPaint = new Paint();
        mRoundPaint.setAntiAlias(true);

        offsetValue = DensityUtil.dip2px(OFSV);
        offsetYValue = DensityUtil.dip2px(OFSV_Y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawBg(canvas);
        onDrawArc(canvas);
        drawRoundCArrow(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default View measuring is kept, so the size comes from the layout parameters alone; the
        // bitmaps are not measured, and drawing assumes the view is at least as large as the
        // background.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 判定所点击的扇形区域，从右侧起顺时针方向顺次为0~3
     *
     * @return 扇形区域所在，-1为所点位区域异常，-2为超出范围
     */
    private int whichSector(double x, double y, double R) {
        // There is no centre dead zone here: a touch exactly at the centre has atan2 0 and falls
        // in sector 0, RIGHT.
        double mod = Math.sqrt(x * x + y * y);
        // Degrees clockwise from the right, in [0, 360). Examples: arg 0 gives 0, arg 180 gives 2
        // and arg 270 gives 3. Sector 0 spans 315 to 405, so the arg + 360 test covers angles
        // below 45. Only exact sector bounds return -1.
        double arg = Math.round(Math.atan2(y, x) / Math.PI * HALF_FULL_ANGLE);
        arg = arg < 0 ? arg + FULL_ANGLE : arg;
        // Java's % keeps the dividend's sign: -45 % 360 is -45, so the true branch gives 360 - 45
        // = 315.
        double offsetAngle = this.offsetAngle % FULL_ANGLE < 0 ? FULL_ANGLE + this.offsetAngle % FULL_ANGLE : this.offsetAngle % FULL_ANGLE;

        if (mod > R) {
            return FAULT_RESULT;
        }

        for (int i = 0; i < CHILD_SIZE; i++) {
            if (isSelect(arg, i, offsetAngle) || isSelect(arg + FULL_ANGLE, i, offsetAngle)) {
                return i;
            }
        }

        return -1;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // bgBitmap is assigned only in onDrawBg, so touches before the first draw are consumed but
        // ignored, as are all touches while no listener is set.
        if (bgBitmap == null) return true;
        if (null == mOnPTZTouchLisenter) return true;


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Centre is the view's horizontal middle and the background's vertical middle,
                // with half its height as radius. Example: a 200px tall background in a 300px wide
                // view; a touch at (150, 30) gives x 0, y -70, within R 100, arg 270, so TOP and
                // onUp.
                selectId = whichSector(event.getX() - getWidth() / 2f, event.getY() - bgBitmap.getHeight() / 2f, bgBitmap.getHeight() / 2f);
                if (selectId == LEFT) {
                    mOnPTZTouchLisenter.onLeft();
                } else if (selectId == RIGHT) {
                    mOnPTZTouchLisenter.onRight();
                } else if (selectId == TOP) {
                    mOnPTZTouchLisenter.onUp();
                } else if (selectId == BOTTOM) {
                    mOnPTZTouchLisenter.onDown();
                }
                // Redraws so the highlight and pressed arrow follow selectId; -1 or -2 draws none.
                invalidate();
                break;
            // ACTION_UP and ACTION_CANCEL clear the selection and report onTouchEventUp. Every
            // other action leaves selectId as it was set on down.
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
        // Strict bounds leave exact boundary angles such as 45 in no sector, which is why
        // whichSector can return -1.
        return arg > i * CHILD_ANGLE + offsetF % FULL_ANGLE && arg < (i + 1) * CHILD_ANGLE + offsetF % FULL_ANGLE;
    }


    private void onDrawBg(Canvas canvas) {
        bgBitmap = bgDrawable.getBitmap();
        // Drawn at natural size and centred horizontally; a view narrower than the bitmap gives a
        // negative bgLeft and clips both sides.
        bgLeft = getWidth() / 2f - bgBitmap.getWidth() / 2f;
        // The background is drawn at the top of the view's own canvas.
        bgTop = 0;
        canvas.drawBitmap(bgBitmap, bgLeft, bgTop, mBgPaint);
        Rect rect = new Rect();
        mTextPaint.getTextBounds(title,0,title.length(),rect);
        // The y argument is the text baseline, so the title sits just above the background's
        // vertical middle.
        canvas.drawText(title, getMeasuredWidth()/2f, bgTop + bgBitmap.getHeight()/2f, mTextPaint);
    }

    private void onDrawArc(Canvas canvas) {

        // Overlays keep their natural size and touch the pad centre (getWidth()/2,
        // bgBitmap.getHeight()/2): LEFT ends at the centre x, RIGHT starts there, TOP ends at the
        // centre y and BOTTOM starts there, each centred on the other axis. Example: a 100px wide
        // LEFT overlay in a 300px view spans x 50 to 150.
        if (selectId == LEFT) {
            Bitmap bitmap = drawables3[2].getBitmap();
            canvas.drawBitmap(bitmap, getWidth() / 2f - bitmap.getWidth(), bgBitmap.getHeight() / 2f - bitmap.getHeight() / 2f, mRoundPaint);
        } else
            mRoundPaint.reset();

        if (selectId == TOP) {
            Bitmap bitmap = drawables3[3].getBitmap();
            canvas.drawBitmap(bitmap, getWidth() / 2f - bitmap.getWidth() / 2f, bgBitmap.getHeight() / 2f - bitmap.getHeight(), mRoundPaint);
        } else
            mRoundPaint.reset();

        if (selectId == RIGHT) {
            Bitmap bitmap = drawables3[0].getBitmap();
            canvas.drawBitmap(bitmap, getWidth() / 2f, bgBitmap.getHeight() / 2f - bitmap.getHeight() / 2f, mRoundPaint);
        } else
            mRoundPaint.reset();

        if (selectId == BOTTOM) {
            Bitmap bitmap = drawables3[1].getBitmap();
            canvas.drawBitmap(bitmap, getWidth() / 2f - bitmap.getWidth() / 2f, bgBitmap.getHeight() / 2f, mRoundPaint);
        } else
            mRoundPaint.reset();
    }

    /**
     * Every frame draws all four arrows, the pressed image from drawables2 for the selected sector
     * and the idle one from drawables otherwise; it runs after onDrawArc, so the arrows stay on
     * top of the highlight.
     */
    private void drawRoundCArrow(Canvas canvas) {

        if (selectId == LEFT) {
            Bitmap bitmap = drawables2[2].getBitmap();
            // The left arrow's left edge sits offsetValue inside the background's left edge.
            canvas.drawBitmap(bitmap, bgLeft + offsetValue, bgBitmap.getHeight() / 2f - bitmap.getHeight() / 2f, mArrowPaint);
        } else {
            Bitmap bitmap = drawables[2].getBitmap();
            canvas.drawBitmap(bitmap, bgLeft + offsetValue, bgBitmap.getHeight() / 2f - bitmap.getHeight() / 2f, mArrowPaint);
        }

        if (selectId == TOP) {
            Bitmap bitmap = drawables2[3].getBitmap();
            // The top arrow's top edge sits offsetValue below the background's top.
            canvas.drawBitmap(bitmap, getWidth() / 2f - bitmap.getWidth() / 2f, bgTop + offsetValue, mArrowPaint);
        } else {
            Bitmap bitmap = drawables[3].getBitmap();
            canvas.drawBitmap(bitmap, getWidth() / 2f - bitmap.getWidth() / 2f, bgTop + offsetValue, mArrowPaint);
        }

        if (selectId == RIGHT) {
            Bitmap bitmap = drawables2[0].getBitmap();
            // getWidth()/2 plus half the background width is the background's right edge. Example:
            // bgLeft 50, background 200 wide, offsetValue 40px: edge 250, so the arrow ends at
            // 210.
            canvas.drawBitmap(bitmap, getWidth() / 2f + bgBitmap.getWidth() / 2f - offsetValue - bitmap.getWidth(), bgBitmap.getHeight() / 2f - bitmap.getHeight() / 2f, mArrowPaint);
        } else {
            Bitmap bitmap = drawables[0].getBitmap();
            canvas.drawBitmap(bitmap, getWidth() / 2f + bgBitmap.getWidth() / 2f - offsetValue - bitmap.getWidth(), bgBitmap.getHeight() / 2f - bitmap.getHeight() / 2f, mArrowPaint);
        }

        if (selectId == BOTTOM) {
            Bitmap bitmap = drawables2[1].getBitmap();
            // The bottom arrow ends offsetValue plus offsetYValue above the background's bottom,
            // measured from y 0 rather than from bgTop.
            canvas.drawBitmap(bitmap, getWidth() / 2f - bitmap.getWidth() / 2f, bgBitmap.getHeight() - bitmap.getHeight() - offsetValue - offsetYValue, mArrowPaint);
        } else {
            Bitmap bitmap = drawables[1].getBitmap();
            canvas.drawBitmap(bitmap, getWidth() / 2f - bitmap.getWidth() / 2f, bgBitmap.getHeight() - bitmap.getHeight() - offsetValue - offsetYValue, mArrowPaint);
        }
    }

    private OnPTZTouchLisenter mOnPTZTouchLisenter;

    public void setmOnPTZTouchLisenter(OnPTZTouchLisenter mOnPTZTouchLisenter) {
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
     * Directional callbacks fire on ACTION_DOWN inside a sector. onTouchEventUp fires only on
     * ACTION_UP or ACTION_CANCEL.
     */
    public interface OnPTZTouchLisenter {
        void onLeft();
        void onRight();
        void onUp();
        void onDown();
        void onTouchEventUp();
    }

}
