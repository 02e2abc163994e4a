/*
 * Draws a two-colour horizontal bar. The left part in color1 covers a progress fraction of the
 * width, the rest is color2, and the outer corners are rounded by 20 px. Colours and the starting
 * progress come from the CloudDiskProgressView styleable attributes, with black, white and 0 as
 * defaults. onLayout caches the size, and each onDraw rebuilds both rectangles and paths from the
 * current progress.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;

public class ProgressView extends View {
    private Context mContext;

    private Paint mPaint1;

    private RectF mrectf1 = new RectF(0, 0, 0, 0);

    private Path path1 = new Path();

    private RectF mrectf2 = new RectF(0, 0, 0, 0);

    private Paint mPaint2;

    private Path path2 = new Path();

    private int color1Id;
    private int color2Id;

    private float progress;

    /**
     * Set in onLayout; they stay 0 until the first layout, so an earlier draw yields empty shapes.
     */
    private float sizeWidth, sizeHeight;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CloudDiskProgressView);

        // Only resource ids are read here; initPaint turns them into colours once, so later colour
        // changes need new paints.
        color1Id = ta.getResourceId(R.styleable.CloudDiskProgressView_color1, android.R.color.black);
        color2Id = ta.getResourceId(R.styleable.CloudDiskProgressView_color2, android.R.color.white);
        // progress is a fraction of the width, from 0 to 1. setProgress takes it unclamped.
        progress = ta.getFloat(R.styleable.CloudDiskProgressView_progress, 0f);

        ta.recycle();

        initPaint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Stored before super.onLayout, so the size is ready for the draw that follows layout.
        sizeWidth = right - left;
        sizeHeight = bottom - top;

        super.onLayout(changed, left, top, right, bottom);
    }

    private void initPaint() {

        mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint1.setColor(mContext.getResources().getColor(color1Id));

        mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint2.setColor(mContext.getResources().getColor(color2Id));
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Runs on every onDraw, so changing progress or size needs only invalidate().
     */
    public void calculateDrawRectF() {
        mrectf1.left = 0;
        mrectf1.top = 0;
        // Example: width 200, no padding, progress 0.25 gives a color1 rect from 0 to 50 and a
        // color2 rect from 50 to 200.
        mrectf1.right = getPaddingLeft() + progress * sizeWidth;
        mrectf1.bottom = sizeHeight + getPaddingTop();

        mrectf2.left = mrectf1.right;
        mrectf2.top = 0;
        mrectf2.right = sizeWidth;
        mrectf2.bottom = sizeHeight + getPaddingTop();

        float[] floatpath1;
        float[] floatpath2;
        // Each radii array holds x/y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. At exactly 1 or 0 one shape spans the bar with every corner rounded
        // and the other has zero width. In between, color1 rounds only its left corners and color2
        // only its right ones, so the seam between them stays square.
        if(progress==1) {
            floatpath1 =  new float[]{20, 20, 20, 20, 20, 20, 20, 20};
            floatpath2 = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        }else if(progress==0) {
            floatpath1 = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
            floatpath2 = new float[]{20, 20, 20, 20, 20, 20, 20, 20};
        }else{
            floatpath1 = new float[]{20, 20, 0, 0, 0, 0, 20, 20};
            floatpath2 = new float[]{0, 0, 20, 20, 20, 20, 0, 0};
        }
        // Drop the shapes of the previous draw before adding the current ones
        path1.reset();
        path2.reset();
        path1.addRoundRect(mrectf1, floatpath1, Path.Direction.CCW);
        
        path2.addRoundRect(mrectf2, floatpath2, Path.Direction.CCW);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        calculateDrawRectF();

        // The two paths meet at mrectf1.right and don't overlap, so draw order doesn't affect the
        // result.
        canvas.drawPath(path1, mPaint1);
        canvas.drawPath(path2, mPaint2);
    }
}
