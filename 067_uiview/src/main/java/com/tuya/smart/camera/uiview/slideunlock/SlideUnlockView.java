/*
 * Implements a slide-to-unlock control: it inflates a layout holding a track, a shadow strip, a
 * draggable thumb container and a tip text, then applies drawables, colors and text taken from XML
 * attributes. Dragging the thumb container translates it, widens the shadow up to the thumb's
 * trailing edge and fades the tip text, all in proportion to the distance dragged. Releasing at
 * the far end detaches the touch listener and fades out the thumb background; after 300 ms it
 * swaps in the unlock icon and calls OnSwipeUnlockListener. A short release or any other action
 * animates everything back to the locked state. reset restores that state and reattaches the
 * listener.
 */
package com.tuya.smart.camera.uiview.slideunlock;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tuya.smart.camera.uiview.R;

public class SlideUnlockView extends ConstraintLayout {
    @DrawableRes
    private int mBackGroundRes;
    @DrawableRes
    private int mThumbBackGroundRes;
    @DrawableRes
    private int mThumbLockRes;
    @DrawableRes
    private int mThumbUnlockRes;
    /**
     * Fill for the shadow strip; it is applied on the first progress update, and the strip stays
     * transparent until then.
     */
    @ColorInt
    private int mShadowColor;
    private String mTipString;
    @ColorInt
    private int mTipColor;

    private View rootView;
    private ImageView ivShadow;
    private ImageView ivThumbBg;
    private ImageView ivThumb;
    private ConstraintLayout clThumb;
    private TextView tvTip;

    private OnSwipeUnlockListener onSwipeUnlockListener;
    private OnThumbTouchListener onThumbTouchListener;

    public void setOnSwipeUnlockListener(OnSwipeUnlockListener onSwipeUnlockListener) {
        this.onSwipeUnlockListener = onSwipeUnlockListener;
    }

    public SlideUnlockView(Context context) {
        this(context, null);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this view, so rootView is the control itself and
        // the background set on it in initView is its own.
        rootView = LayoutInflater.from(context).inflate(R.layout.suv_view_slide_unlock, this, true);
        ivShadow = rootView.findViewById(R.id.iv_shadow);
        ivThumbBg = rootView.findViewById(R.id.iv_thumb_bg);
        ivThumb = rootView.findViewById(R.id.iv_thumb);
        clThumb = rootView.findViewById(R.id.cl_thumb);
        tvTip = rootView.findViewById(R.id.tv_tip);
        // Attributes must be resolved before initView, which applies them.
        resolveAttributes(context, attrs);
        initView();
    }

    void resolveAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideUnlockView);
        mBackGroundRes = typedArray.getResourceId(R.styleable.SlideUnlockView_suv_bg, R.drawable.suv_unlock_bg);
        mShadowColor = typedArray.getColor(R.styleable.SlideUnlockView_suv_shadowColor, Color.parseColor("#FFFFFF"));
        mThumbBackGroundRes = typedArray.getResourceId(R.styleable.SlideUnlockView_suv_thumbBg, R.drawable.suv_unlock_thumb_bg);
        mThumbLockRes = typedArray.getResourceId(R.styleable.SlideUnlockView_suv_thumbLock, R.drawable.camera_slide_lock);
        mThumbUnlockRes = typedArray.getResourceId(R.styleable.SlideUnlockView_suv_thumbUnlock, R.drawable.camera_slide_unlock);
        // An absent or empty tip text falls back to the string resource.
        mTipString = typedArray.getString(R.styleable.SlideUnlockView_suv_tipText);
        if (TextUtils.isEmpty(mTipString)) {
            mTipString = getContext().getString(R.string.ipc_remote_unlock_hint);
        }
        mTipColor = typedArray.getColor(R.styleable.SlideUnlockView_suv_tipTextColor, Color.parseColor("#CCFFFFFF"));
        typedArray.recycle();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        rootView.setBackgroundResource(mBackGroundRes);
        ivThumbBg.setBackgroundResource(mThumbBackGroundRes);
        ivThumb.setBackgroundResource(mThumbLockRes);
        ivShadow.setBackground(createShadowBackground());
        onThumbTouchListener = new OnThumbTouchListener();
        clThumb.setOnTouchListener(onThumbTouchListener);
        tvTip.setText(mTipString);
        tvTip.setTextColor(mTipColor);
    }

    private Drawable createShadowBackground() {
        // A corner radius of half the layout-param height gives the strip a pill shape. The height
        // is read before measuring, so it comes straight from the layout.
        float radius = ivShadow.getLayoutParams().height >> 1;
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        // A color of 0 is fully transparent, so the shadow is invisible until
        // whenSlidingProgressChanged sets mShadowColor.
        drawable.getPaint().setColor(0);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    /**
     * 获取当前滑块移动的距离
     *
     * @return delta 距离
     */
    private float getThumbPosition() {
        // getX is left + translationX, so this is the thumb's current translation.
        return clThumb.getX() - clThumb.getLeft();
    }

    private float getThumbMaxPosition() {
        // Leaves the same gap on the right as on the left. With a width of 300, a thumb of 60 and
        // a left of 10, the maximum travel is 220.
        return getWidth() - clThumb.getWidth() - clThumb.getLeft() * 2;
    }

    /**
     * 获取滑动的百分比
     *
     * @param delta 滑块移动的距离
     * @return 百分比
     */
    float getOffsetPercentage(float delta) {
        // The distance over the maximum travel, capped at 1; a delta of 110 with a maximum of 220
        // gives 0.5.
        double percent = Math.abs(delta) / getThumbMaxPosition();
        return (float) (percent > 1 ? 1 : percent);
    }

    private void whenSlidingProgressChanged(float percent) {
        // mutate keeps the color and bounds changes from reaching other drawables that share this
        // state.
        ShapeDrawable backgound = (ShapeDrawable) ivShadow.getBackground().mutate();
        backgound.getPaint().setColor(mShadowColor);
        Rect rect = backgound.copyBounds();
        // The strip always covers the thumb and grows with progress: with a shadow width of 280, a
        // thumb of 60 and a percent of 0.5, right = 60 + 110 = 170.
        rect.right = clThumb.getWidth() + (int) (percent * (ivShadow.getWidth() - clThumb.getWidth()));
        backgound.setBounds(rect);
        backgound.invalidateSelf();
        // The tip is fully faded by the halfway point; at 0.25 its alpha is 0.5.
        tvTip.setAlpha(1 - percent * 2);
    }

    /**
     * ThumbView触摸监听器
     */
    private class OnThumbTouchListener implements OnTouchListener {
        /**
         * The raw screen x at touch down. The drag distance is measured from it, so travel is
         * relative to where the finger landed.
         */
        private float downRawX = 0;
        /**
         * Set only by a move that reaches the end. Every non-up event clears it first, so only the
         * last move before the release decides completion.
         */
        private boolean isCompleted = false;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            // 抬起时只要不拖到最后就还原
            if (event.getAction() != MotionEvent.ACTION_UP) {
                isCompleted = false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops a parent, such as a scrolling container, from taking over the
                    // horizontal drag.
                    requestDisallowInterceptTouchEvent(true);
                    downRawX = event.getRawX();
                    result = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float delta = event.getRawX() - downRawX;
                    // Clamps travel to [0, max], marking completion when the finger goes past the
                    // far end.
                    if (delta < 0) {
                        delta = 0;
                    }
                    if (delta > getThumbMaxPosition()) {
                        delta = getThumbMaxPosition();
                        isCompleted = true; // 拖到最后视为完成
                    }
                    clThumb.setTranslationX(delta);
                    whenSlidingProgressChanged(getOffsetPercentage(delta));
                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                    requestDisallowInterceptTouchEvent(false);
                    // The raw release distance becomes the start value of the shadow's return
                    // animation.
                    float delta3 = Math.max(0, event.getRawX() - downRawX);
                    if (isCompleted) {
                        // Removing the listener blocks further drags until reset reattaches it.
                        clThumb.setOnTouchListener(null);
                        ivThumbBg.animate().alpha(0).setDuration(300).start();
                        // The delay matches the 300 ms fade, so the icon swap and the callback
                        // come after the thumb background has disappeared.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivThumb.setBackgroundResource(mThumbUnlockRes);
                                if (onSwipeUnlockListener != null) {
                                    onSwipeUnlockListener.onSwipeUnlock();
                                }
                            }
                        }, 300);
                    } else {
                        restoreState(delta3);
                    }
                    result = true;
                    break;
                // Covers cancel and any other action: the thumb is restored, and false is
                // returned.
                default:
                    requestDisallowInterceptTouchEvent(false);
                    float delta2 = Math.max(0, event.getRawX() - downRawX);
                    restoreState(delta2);
                    break;
            }
            return result;
        }

        /**
         * 恢复初始状态
         *
         * @param deltaX x坐标偏移量
         */
        private void restoreState(float deltaX) {
            // Over 200 ms, the thumb animates from its current translation back to 0. In parallel,
            // a value animator from deltaX to 0 recomputes the shadow and tip on each frame, the
            // thumb background fades back in, and the lock icon returns.
            isCompleted = false;
            ObjectAnimator.ofFloat(clThumb, "translationX", getThumbPosition(), 0).setDuration(200).start();
            ValueAnimator animation = ValueAnimator.ofFloat(deltaX, 0).setDuration(200);
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float delta = (float) animation.getAnimatedValue();
                    whenSlidingProgressChanged(getOffsetPercentage(delta));
                }
            });
            animation.start();
            ivThumbBg.animate().alpha(1).setDuration(200).start();
            ivThumb.setBackgroundResource(mThumbLockRes);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void reset() {
        if (null != onThumbTouchListener) {
            // Restores from the thumb's current translation and reattaches the listener that a
            // completed swipe removed.
            onThumbTouchListener.restoreState(getThumbPosition());
            clThumb.setOnTouchListener(onThumbTouchListener);
        }
    }

    /**
     * Called once per completed swipe, 300 ms after release.
     */
    public interface OnSwipeUnlockListener {
        void onSwipeUnlock();
    }
}
