/*
 * Turns touches into a sequence of highlighted nodes and draws the connecting lines onto an
 * offscreen bitmap. A press or move over a node's rectangle appends that node to the pattern and
 * joins it to the previous node with a committed segment, while a trailing line follows the
 * finger. Lifting the finger reports the built string and the segment count through
 * GestureCallBack. setError recolours the pattern as an error and schedules clearScreen one second
 * later; until then new gestures are ignored. The node list comes from ContentView through
 * setPoints and must be set before any touch or clear.
 */
package com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.model.Point;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.R;

import java.util.ArrayList;
import java.util.List;

/**
 * draw point , lineList and linked line
 * <p>
 * 此处绘制图案锁的主要类，通过handler实现延时绘制，提供回调复原点时等操作。
 *
 */
public class Drawl extends View {

    private Paint paint;
    private int mov_x;
    private int mov_y;
    private static final int STROKE_WIDTH = 8;
    public static final int LINE_ALMOST_POINT = 2;
    private List<Point> mPoints;
    private static final int MESSAGE_DELAYED = 1000;
    private static final int CLEAR_SCREEN = 1001;
    /**
     * True from setError until the delayed CLEAR_SCREEN message runs; while it is set, ACTION_UP
     * reports nothing.
     */
    private boolean mIsTimeDelayed;
    /**
     * While true, presses and moves are ignored, so the error display is not drawn over.
     */
    private boolean mErrorMode;
    /**
     * Tracks whether a finger is down, so that clearScreen leaves error mode only after the finger
     * is lifted.
     */
    private boolean mIsTouched;
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * Committed segments between consecutive nodes; each move wipes the bitmap and redraws these
     * before adding the trailing line.
     */
    private List<Pair<Point, Point>> lineList;
    private Point currentPoint;
    private static final String TAG = "Drawl";
    private static final int EXTRA_DIVIDE = 6;
    private StringBuilder passWordSb;
    private GestureCallBack callBack;

    public Drawl(Context context) {
        super(context);
        paint = new Paint(Paint.DITHER_FLAG);

        int picWidth = DensityUtil.getScreenDispalyWidth(context);
        picWidth -= picWidth / EXTRA_DIVIDE;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setColor(getResources().getColor(R.color.gesture_password_normal_line));
        paint.setAntiAlias(true);
        lineList = new ArrayList<>();
        passWordSb = new StringBuilder();
    }

    public void setPoints(List<Point> points) {
        this.mPoints = points;
    }

    public void setGestureCallBack(GestureCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            // Created on first draw, square at the measured width; touches and clears draw into
            // this bitmap through the field canvas, and onDraw only copies it to the screen.
            bitmap = Bitmap.createBitmap(this.getMeasuredWidth(), this.getMeasuredWidth(), Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas();
            this.canvas.setBitmap(bitmap);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouched = true;
                // A press made after an error but before its delayed clear keeps error mode and is
                // ignored below; once the clear has run, any leftover error mode is dropped.
                if (!mIsTimeDelayed) {
                    mErrorMode = false;
                }

                if (mErrorMode) {
                    return true;
                }
                mov_x = (int) event.getX();
                mov_y = (int) event.getY();
                currentPoint = getPointAt(mov_x, mov_y);
                if (null != currentPoint) {
                    currentPoint.setHighLighted(true);
                    passWordSb.append(currentPoint.getNum());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mErrorMode) {
                    return true;
                }
                // Wiping first removes the previous trailing line, so only one line ever follows
                // the finger.
                clearScreenAndDrawList();
                Point pointAt = getPointAt((int) event.getX(), (int) event.getY());
                if (currentPoint == null && pointAt == null) {
                    return true;
                }
                // A gesture that began between nodes starts at the first node the finger enters.
                if (currentPoint == null) {
                    currentPoint = pointAt;
                    currentPoint.setHighLighted(true);
                    passWordSb.append(currentPoint.getNum());
                }
                // Only a node not yet highlighted extends the pattern, so each node appears at
                // most once in the string; passing over a used node just draws the trailing line.
                if (pointAt != null && !currentPoint.equals(pointAt) && !pointAt.isHighLighted()) {
                    canvas.drawLine(currentPoint.getCenterX(), currentPoint.getCenterY(), pointAt.getCenterX(), pointAt.getCenterY(), paint);
                    pointAt.setHighLighted(true);
                    Pair<Point, Point> pair = new Pair<>(currentPoint, pointAt);
                    lineList.add(pair);
                    currentPoint = pointAt;
                    passWordSb.append(currentPoint.getNum());
                } else {
                    canvas.drawLine(currentPoint.getCenterX(), currentPoint.getCenterY(), event.getX(), event.getY(), paint);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                mIsTouched = false;
                if (mIsTimeDelayed) {
                    break;
                } else {
                    // Error mode without a pending delay means the clear ran while the finger was
                    // down; this lift ends that gesture without a report.
                    if (mErrorMode) {
                        mErrorMode = false;
                        break;
                    }
                    //report the drawn password when the finger is lifted
                    this.callBack.setPassWordAndLineListSize(passWordSb.toString(), lineList.size());
                    passWordSb = new StringBuilder();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsTouched = false;
                passWordSb = new StringBuilder();
                // The cancelled gesture's nodes and lines are freed for the next one; an error
                // display is cleared by its own delayed message.
                if (!mErrorMode) {
                    clearScreen();
                }
                break;
        }
        return true;
    }

    /**
     * Performs the delayed clear that ends the error display and lets input through again.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAR_SCREEN:
                    clearScreen();
                    mIsTimeDelayed = false;
                    break;
            }
        }
    };

    /**
     * 设置为错误模式
     */
    public void setError() {
        this.mErrorMode = true;
        clearScreenAndDrawList();
        // Marks the last node even when there are no segments, so a single-node pattern also shows
        // as an error.
        if (null != this.currentPoint) {
            this.currentPoint.setHighLightedError();
        }
        // Redraws every segment in the error colour and marks both of its ends, then empties
        // lineList; the red lines stay on the bitmap until the delayed clearScreen wipes it.
        ErrorScreenAndDrawList();
        this.mIsTimeDelayed = true;
        invalidate();
        // MESSAGE_DELAYED is in milliseconds, so the error stays visible for one second.
        this.mHandler.sendEmptyMessageDelayed(CLEAR_SCREEN, MESSAGE_DELAYED);

    }

    /**
     * 清屏并复原所有节点
     */
    public void clearScreen() {
        // mPoints must already be set here, because every node is unhighlighted below.
        lineList.clear();
        clearScreenAndDrawList();
        //调用clearscreen清屏时，就要从出错模式中跳出来，否则无法进行手势操作
        for (Point p : mPoints) {
            p.setHighLighted(false);
        }
        if (!mIsTouched) {//当复原的时候，并且手指已经离开手机，才能真正的离开错误模式。
            this.mErrorMode = false;
        }
        invalidate();
    }

    private void ErrorScreenAndDrawList() {
        // The paint switches to the error colour only for this loop and is restored afterwards, so
        // later lines use the normal colour.
        paint.setColor(getResources().getColor(R.color.gesture_password_error_line));
        for (Pair<Point, Point> pair : lineList) {
            canvas.drawLine(pair.first.getCenterX(), pair.first.getCenterY(), pair.second.getCenterX(), pair.second.getCenterY(), paint);
            //两个点都设置为红色
            pair.first.setHighLightedError();
            pair.second.setHighLightedError();
        }
        lineList.clear();
        paint.setColor(getResources().getColor(R.color.gesture_password_normal_line));
    }

    private Point getPointAt(int x, int y) {
        /**
         * 根据手指触摸位置，获取所在的节点
         */
        for (Point point : mPoints) {
            int leftX = point.getLeftX();
            int rightX = point.getRightX();
            // The bounds include the left and top edges but not the right and bottom. With
            // cellSize 300 and inset 50, x 350 hits column 1, while x 349 or x 550 falls in a gap
            // and yields null.
            if (x >= leftX && x < rightX) {
                int topY = point.getTopY();
                int bottomY = point.getBottomY();
                if (y >= topY && y < bottomY) {
                    return point;
                }
            }
        }
        return null;
    }

    /**
     * 清空画布并重绘已连接的线
     */
    private void clearScreenAndDrawList() {
        //清屏
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        //并绘制所有的线
        for (Pair<Point, Point> pair : lineList) {
            canvas.drawLine(pair.first.getCenterX(), pair.first.getCenterY(), pair.second.getCenterX(), pair.second.getCenterY(), paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulling the bitmap makes onDraw build a fresh one if the view is attached again;
        // removing CLEAR_SCREEN stops a pending clear from running after detach.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
        if (mHandler != null)
            mHandler.removeMessages(CLEAR_SCREEN);
        super.onDetachedFromWindow();
    }

    public interface GestureCallBack {
        void setPassWordAndLineListSize(String passWord, int listSize);
    }
}
