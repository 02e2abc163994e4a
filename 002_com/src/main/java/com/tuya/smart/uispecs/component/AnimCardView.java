/*
 * A card that shrinks while pressed. Touches are scaled only while the card is clickable, and
 * every touch still goes to CardView's own handling.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.cardview.widget.CardView;

/**
 * A card that shrinks a little while it is pressed.
 */
public class AnimCardView extends CardView {

    public AnimCardView(Context context) {
        this(context, null);
    }

    public AnimCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable()) {
            int action = event.getActionMasked();
            // Down shrinks the card to 96%, and up or cancel restores it to 100%. Move events
            // change nothing, so the card stays small while the finger slides.
            float scale = action == MotionEvent.ACTION_DOWN ? 0.96f : 1f;
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setScaleX(scale);
                setScaleY(scale);
            }
        }
        return super.onTouchEvent(event);
    }
}
