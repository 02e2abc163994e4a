/*
 * Draws a red selection box over the view and lets the user resize it from its corners or drag it
 * as a whole, keeping it inside the view's bounds. On ACTION_DOWN, checkMode picks either a corner
 * to drag or NONE. Each ACTION_MOVE then goes to drag, which moves that corner with a 300-pixel
 * minimum size, or to move, which shifts the box without changing its size. Both edit the shared
 * rect, which onDraw renders. On ACTION_UP the final rect is reported to the callback.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.utils.DensityUtil;

public class ScreenNapShotView extends View {
    private static final String TAG = "ScreenNapShotView";

    /**
     * The mode field holds only NONE or one of the four DRAG values, chosen on ACTION_DOWN; NONE
     * means the touch was not near a corner, so moves translate the whole box.
     */
    private static final int NONE = 0;
    /**
     * 拖动四个角mode
     */
    private static final int DRAG_LEFT_TOP = 1;
    private static final int DRAG_LEFT_BOTTOM= 2;
    private static final int DRAG_RIGHT_TOP = 3;
    private static final int DRAG_RIGHT_BOTTOM = 4;

    /**
     * 移动整个框mode
     */
    private static final int MOVE_H = 21;  //横向移动
    private static final int MOVE_V = 22;   //竖向移动
    private static final int MOVE_VH = 23;  //横竖同时移动
    private static final int MOVE_EDGE = 24; //到达边乘

    private IScreenNapShotCallback mCallback;
    private Paint mStrokPaint,mStorkPaint2;
    private Paint mPaint;
    private int mode = NONE;

    private int mleft;
    private int mTop;
    private int mRight;
    private int mBottom;

    /**
     * Used both as the stroke width of the paints and as the inset in onDraw.
     */
    private int mStrokeWidth = 4;
    /**
     * The selection in view pixel coordinates: it is what callers set, what touches edit, and what
     * the callback reports; drawRect is recomputed from it on each draw.
     */
    private Rect rect = new Rect(0,0,0,0);
    private Rect drawRect = new Rect(0,0,0,0);
    private float mDownX;
    private float mDownY;
    private float mCurrentX;
    private float mCurrentY;
    /**
     * Touch radius for corner hits, set in onSizeChanged; until then it is 0, so only an exact
     * corner hit counts.
     */
    private float near = 0;
    /**
     * Length in pixels of each arm of the corner brackets.
     */
    private int screenRate = 30;
    private int mWidth;
    private int mHeight;

    public ScreenNapShotView(Context context) {
        super(context);
        initPaint();
    }

    public ScreenNapShotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ScreenNapShotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        mStrokPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokPaint.setStyle(Paint.Style.STROKE);
        mStrokPaint.setStrokeWidth(mStrokeWidth);
        mStrokPaint.setColor(Color.RED);

        mStorkPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStorkPaint2.setStyle(Paint.Style.FILL);
        mStorkPaint2.setStrokeWidth(mStrokeWidth);
        mStorkPaint2.setColor(Color.RED);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setARGB(30, 246, 6, 6);
    }
    
    /**
     * Replaces the selection as given, with no clamping to the view and no minimum size.
     */
    public void setRect(int left,int top,int right,int bottom){
        mleft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;

        rect.left = mleft;
        rect.top = mTop;
        rect.right = mRight;
        rect.bottom = mBottom;
        invalidate();
    }
    
    public void setCallback(IScreenNapShotCallback callback){
        mCallback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the stroke width keeps the outline, and the brackets half a stroke outside
        // it, within rect.
        drawRect.set(rect.left+mStrokeWidth,rect.top+mStrokeWidth,rect.right-mStrokeWidth,rect.bottom-mStrokeWidth);
        // Fill with the translucent red first, then the outline, then a two-armed bracket at each
        // corner, shifted half a stroke outward so it sits flush against the outline.
        canvas.drawRect(drawRect, mPaint);
        canvas.drawRect(drawRect, mStrokPaint);

        //left_top
        canvas.drawLine(drawRect.left,drawRect.top-mStrokeWidth/2f,drawRect.left+screenRate,drawRect.top-mStrokeWidth/2f,mStorkPaint2);
        canvas.drawLine(drawRect.left-mStrokeWidth/2f,drawRect.top,drawRect.left-mStrokeWidth/2f,drawRect.top+screenRate,mStorkPaint2);

        //right top
        canvas.drawLine(drawRect.right-screenRate,drawRect.top-mStrokeWidth/2f,drawRect.right,drawRect.top-mStrokeWidth/2f,mStorkPaint2);
        canvas.drawLine(drawRect.right+mStrokeWidth/2f,drawRect.top,drawRect.right+mStrokeWidth/2f,drawRect.top+screenRate,mStorkPaint2);

        //left bottom
        canvas.drawLine(drawRect.left,drawRect.bottom+mStrokeWidth/2f,drawRect.left+screenRate,drawRect.bottom+mStrokeWidth/2f,mStorkPaint2);
        canvas.drawLine(drawRect.left-mStrokeWidth/2f,drawRect.bottom-screenRate,drawRect.left-mStrokeWidth/2f,drawRect.bottom,mStorkPaint2);

        //right bottom
        canvas.drawLine(drawRect.right-screenRate,drawRect.bottom+mStrokeWidth/2f,drawRect.right,drawRect.bottom+mStrokeWidth/2f,mStorkPaint2);
        canvas.drawLine(drawRect.right+mStrokeWidth/2f,drawRect.bottom-screenRate,drawRect.right+mStrokeWidth/2f,drawRect.bottom,mStorkPaint2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Passes the ratios of 1920 by 1080 to the view size, e.g. a 960-pixel width gives 2.0.
        DensityUtil.setScaleX(1920f/mWidth);
        DensityUtil.setScaleY(1080f/mHeight);
        // A 900x540 view gives a corner touch radius of 60.
        near = Math.min(w, h) / 9.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These are set before the switch because checkMode and drag read them, not the event.
        mCurrentX = (int)event.getX();
        mCurrentY = (int)event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mode = checkMode(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A touch away from the corners moves the whole box; a touch on a corner resizes
                // it.
                if (mode == NONE) {
                    move();
                } else {
                    drag();
                }
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (null != mCallback){
                    // Reported on every release, even when the gesture changed nothing.
                    mCallback.onActionUp(rect.left,rect.top,rect.right,rect.bottom);
                }
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view after DOWN.
        return true;
    }

    private void drag() {
        // The finger is first clamped into the view, so a corner can't leave it.
        float _X = roundLength(mCurrentX, mWidth);
        float _Y = roundLength(mCurrentY, mHeight);
        mCurrentX = _X;
        mCurrentY = _Y;

        switch (mode) {
            case DRAG_LEFT_TOP:
                // If either side would drop below 300 pixels, the whole update is dropped,
                // including the axis that was valid. For example, with right at 800, x=550 leaves
                // 250, so nothing moves.
                if (rect.right - mCurrentX < 300.0f) return;
                if (rect.bottom - mCurrentY < 300.0f) return;
                rect.set((int) mCurrentX, (int) mCurrentY, rect.right, rect.bottom);
                break;
            case DRAG_LEFT_BOTTOM:
                if (rect.right - mCurrentX < 300.0f) return;
                if (mCurrentY - rect.top < 300.0f) return;
                rect.set((int) mCurrentX, rect.top, rect.right, (int) mCurrentY);
                break;
            case DRAG_RIGHT_TOP:
                if (mCurrentX - rect.left < 300.0f) return;
                if (rect.bottom - mCurrentY < 300.0f) return;
                rect.set(rect.left, (int) mCurrentY, (int) mCurrentX, rect.bottom);
                break;
            case DRAG_RIGHT_BOTTOM:
                if (mCurrentX - rect.left < 300.0f) return;
                if (mCurrentY - rect.top < 300.0f)return;
                rect.set(rect.left, rect.top, (int) mCurrentX, (int) mCurrentY);
                break;
        }
    }

    private void move() {
        int moveMode = moveMode();
        // The offset since the last accepted move event, because mDownX/mDownY are advanced after
        // each one.
        float xOffset = mCurrentX - mDownX;
        float yOffset = mCurrentY - mDownY;
        float rectKX = roundLength(rect.left + xOffset, mWidth);
        float rectKR = roundLength(rect.right + xOffset, mWidth);
        float rectKT = roundLength(rect.top + yOffset, mHeight);
        float rectKB = roundLength(rect.bottom + yOffset, mHeight);

        switch (moveMode) {
            case MOVE_H:
                // Clamping at an edge shrinks the box. For example, in a 1000-wide view, left 600
                // and right 950 shifted by 100 give 700..1000, a width of 300 instead of 350, so
                // the move is refused and the box stops short of the edge.
                if (!distortionInMove(rect, rectKX, rect.top, rectKR, rect.bottom)) {
                    rect.set((int) rectKX, rect.top, (int) rectKR, rect.bottom);
                }
                // Advanced even when the move was refused, so the refused offset is not applied
                // later.
                mDownX = mCurrentX;
                mDownY = mCurrentY;
                break;
            case MOVE_V:
                if (!distortionInMove(rect, rect.left, (int) rectKT, rect.right, (int) rectKB)) {
                    rect.set(rect.left, (int) rectKT, rect.right, (int) rectKB);
                }
                mDownX = mCurrentX;
                mDownY = mCurrentY;
                break;
            case MOVE_VH:
                // When an edge lands on 0 or the view size, that axis keeps its old position, so
                // the other axis can still move along a wall.
                if (rectKX == 0 || rectKR == mWidth) {
                    rectKX = rect.left;
                    rectKR = rect.right;
                }
                if (rectKT == 0 || rectKB == mHeight) {
                    rectKT = rect.top;
                    rectKB = rect.bottom;
                }
                if (!distortionInMove(rect, rectKX, (int) rectKT, rectKR, (int) rectKB)) {
                    rect.set((int) rectKX, (int) rectKT, (int) rectKR, (int) rectKB);
                }
                mDownX = mCurrentX;
                mDownY = mCurrentY;
                break;
        }
    }

    /**
     * True when the candidate edges give a different width or height than rect. The small
     * tolerance covers the float edges.
     */
    private boolean distortionInMove(Rect rect, float left, int top, float right, int bottom) {
        return Math.abs(right - left - (rect.right - rect.left)) > 0.001 ||
                Math.abs(bottom - top - (rect.bottom - rect.top)) > 0.001;
    }



    /**
     * Clamps a coordinate into 0..maxLength.
     */
    private float roundLength(float _length, float maxLength) {
        if (_length < 0) return 0;
        if (_length > maxLength) return maxLength;
        return _length;
    }

    /**
     * Checks are in order: out of bounds, finger outside the box, or box filling the view all give
     * MOVE_EDGE. On MOVE_EDGE mDownX/mDownY are not advanced, so the next accepted move applies
     * the whole offset since the last one.
     */
    private int moveMode() {
        int resultMode;
        if (touchEdge()) {
            resultMode = MOVE_EDGE;
        } else if (!rect.contains((int) mCurrentX, (int) mCurrentY)) {
            resultMode = MOVE_EDGE;
        } else if (rect.right - rect.left == mWidth && rect.bottom - rect.top == mHeight) {
            resultMode = MOVE_EDGE;
        } else if (rect.right - rect.left == mWidth && (rect.bottom - rect.top) != mHeight) {
            resultMode = MOVE_V;
        } else if ((rect.right - rect.left) != mWidth && rect.bottom - rect.top == mHeight) {
            resultMode = MOVE_H;
        } else {
            resultMode = MOVE_VH;
        }

        return resultMode;
    }

    /**
     * True when rect extends past any side of the view, as a setRect call can make it.
     */
    private boolean touchEdge() {
        return rect.left < 0 || rect.right > mWidth || rect.top < 0 || rect.bottom > mHeight;
    }

    /**
     * Tests corners in the order left-top, left-bottom, right-top, right-bottom, so when a small
     * box puts several within reach, the first one wins.
     */
    private int checkMode(MotionEvent event) {
        boolean nearLT = near(mCurrentX, mCurrentY, rect.left, rect.top);
        if (nearLT) {
            return DRAG_LEFT_TOP;
        }

        boolean nearLB = near(mCurrentX, mCurrentY, rect.left, rect.bottom);
        if (nearLB) {
            return DRAG_LEFT_BOTTOM;
        }

        boolean nearRT = near(mCurrentX, mCurrentY, rect.right, rect.top);
        if (nearRT) {
            return DRAG_RIGHT_TOP;
        }

        boolean nearRB = near(mCurrentX, mCurrentY, rect.right, rect.bottom);
        if (nearRB) {
            return DRAG_RIGHT_BOTTOM;
        }
        return NONE;
    }

    /**
     * Euclidean distance between the two points, compared against the radius in near.
     */
    private boolean near(float x1, float y1, int x2, int y2) {
        float legX = Math.abs(x1 - x2);
        float legY = Math.abs(y1 - y2);
        if (Math.pow((legX * legX + legY * legY), 0.5) <= near) return true;
        return false;
    }

    /**
     * Receives the box edges in view pixels after each release.
     */
    public interface IScreenNapShotCallback{
        void onActionUp(int left,int top,int right,int bottom);
    }
}
