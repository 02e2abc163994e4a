/*
 * Text label next to a waiting icon whose frame animation comes from the ImageView's drawable. The
 * animation starts when text is set or the icon is shown. It stops when the icon is hidden or the
 * view is detached from its window.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.camera.uiview.R;

public class CameraWaitingTextView extends RelativeLayout {

    private TextView waitingTxt;
    private ImageView waitingIv;
    private AnimationDrawable animationDrawable;

    public CameraWaitingTextView(Context context) {
        this(context,null);
    }

    public CameraWaitingTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CameraWaitingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.camera_textview_waiting,this,true);
        waitingTxt = findViewById(R.id.waiting_tv);
        waitingIv = findViewById(R.id.waiting_iv);
        // The cast requires the icon's drawable in the layout to be an AnimationDrawable,
        // otherwise construction throws ClassCastException.
        animationDrawable = (AnimationDrawable) waitingIv.getDrawable();
    }

    /**
     * Starts the animation even if the icon is currently GONE.
     */
    public void setWaitingTxt(int stringId) {
        this.waitingTxt.setText(stringId);
        animationDrawable.start();
    }

    public void setWaitingIvVisibility(boolean isVisibility){
        // Showing the icon starts the animation. Hiding stops the animation only if it is running,
        // then sets the icon to GONE.
        if(isVisibility){
            waitingIv.setVisibility(VISIBLE);
            if(null != animationDrawable){
                animationDrawable.start();
            }
        }else {
            if(null != animationDrawable && animationDrawable.isRunning()){
                animationDrawable.stop();
            }
            waitingIv.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(null != animationDrawable && animationDrawable.isRunning()){
            animationDrawable.stop();
        }
    }
}
