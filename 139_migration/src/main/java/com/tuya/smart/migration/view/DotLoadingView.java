/*
 * Draws three dots in a row around the view's centre, and rotates their opacity to show that a
 * wait is in progress. While the view is attached, a single-thread scheduler calls increaseTimes
 * every 800 ms, starting after 500 ms. Each call bumps playTimes and posts a redraw, and onDraw
 * uses playTimes modulo 3 to pick the faint, half and full dot. Detaching cancels the task and
 * shuts down the executor, and the next attach creates a new one. The runnable holds the view only
 * through a weak reference.
 */
package com.tuya.smart.migration.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.theme.TyTheme;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DotLoadingView extends View {

    private Paint paint20;
    private Paint paint50;
    private Paint paint100;
    private float radius;
    private float dotDistance;
    private int mViewCenterX;
    private int mViewCenterY;

    private ScheduledExecutorService scheduleService = Executors.newSingleThreadScheduledExecutor();
    ScheduledFuture scheduleGetScanLists;

    private int playTimes = 0;
    private Runnable runnable = new DotLoadingRunnable(this);

    public DotLoadingView(Context context) {
        super(context);
        init();
    }

    public DotLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The alphas 51, 127 and 255 are about 20%, 50% and 100% of full opacity.
        paint20 = getPaintWithAlpha(51);
        paint50 = getPaintWithAlpha(127);
        paint100 = getPaintWithAlpha(255);
        // dip2px returns an int, so the division by 2 is an integer division. At density 2, dip2px
        // gives 14, the radius is 7 px and dotDistance is 21 px centre to centre, which leaves a 7
        // px gap.
        radius = dip2px(getContext(), 7f) / 2;
        dotDistance = dip2px(getContext(), 7f) + radius;
    }

    private Paint getPaintWithAlpha(int alpha) {
        Paint p = new Paint();
        p.setColor(Color.parseColor("#3899FD"));
        // The theme colour replaces the colour set just before it; alpha is applied afterwards
        // because setColor also overwrites the alpha.
        p.setColor(TyTheme.INSTANCE.getM4());
        p.setAntiAlias(true);
        p.setAlpha(alpha);
        return p;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The centre is recomputed on every layout; dots drawn before the first layout are centred
        // at 0,0.
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        mViewCenterX = viewWidth / 2;
        mViewCenterY = viewHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Trace: playTimes 0 gives i50 = 2 and i20 = 1, so dot 0 is full. playTimes 1 gives i50 =
        // 0 and i20 = 2, so dot 1 is full. The full dot therefore steps left to right.
        int i50 = (playTimes + 2) % 3;
        int i20 = (playTimes + 1) % 3;
        for (int i = 0; i < 3; i++) {
            Paint paint = i == i20 ? paint20 : (i == i50 ? paint50 : paint100);
            if (i == 0) {
                canvas.drawCircle(mViewCenterX - dotDistance, mViewCenterY, radius, paint);
            } else if (i == 1) {
                canvas.drawCircle(mViewCenterX, mViewCenterY, radius, paint);
            } else {
                canvas.drawCircle(mViewCenterX + dotDistance, mViewCenterY, radius, paint);
            }
        }
    }

    public void increaseTimes() {
        // This runs on the scheduler thread, so it uses postInvalidate, which may be called off
        // the UI thread.
        playTimes++;
        postInvalidate();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 7 dp at density
        // 1.5 gives 10.5 + 0.5, which is 11.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A previous detach shut the executor down, and a shut-down executor rejects new tasks, so
        // a fresh one is created.
        if (scheduleService.isShutdown()) {
            scheduleService = Executors.newSingleThreadScheduledExecutor();
        }
        // First tick after 500 ms, then one every 800 ms, until the view is detached.
        scheduleGetScanLists = scheduleService.scheduleAtFixedRate(runnable, 500, 800, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scheduleGetScanLists != null) {
            // cancel(true) also interrupts a tick that is already running.
            scheduleGetScanLists.cancel(true);
        }
        if (scheduleService != null) {
            scheduleService.shutdown();
        }
    }

    /**
     * Static and weakly referencing the view, so the scheduler thread does not keep a detached
     * view alive.
     */
    public static class DotLoadingRunnable implements Runnable {
        private WeakReference<DotLoadingView> viewWeakReference;

        public DotLoadingRunnable(DotLoadingView view) {
            viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            DotLoadingView view = viewWeakReference.get();
            if (view != null) {
                view.increaseTimes();
            }
        }
    }
}
