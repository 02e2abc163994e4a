/*
 * Wraps an inflated toolbar layout in a RelativeLayout and lets callers reach its children by id.
 * Callers use it to enable or dim controls, change visibility, swap the mute button for a loading
 * spinner, and slide the whole bar vertically through MatrixTranslateUtils. Every constructor
 * calls init, so mToobarView is set before any other method can read it.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.utils.MatrixTranslateUtils;

public class CameraFullToolBar extends RelativeLayout {
    /**
     * Root of the inflated layout. It is inflated with a null parent, so the XML root's own layout
     * attributes are dropped and addView gives it default params.
     */
    private View mToobarView;

    public CameraFullToolBar(Context context) {
        super(context);
        init(context);
    }

    public CameraFullToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraFullToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mToobarView = inflater.inflate(R.layout.toobar_newui_layout, null);
        addView(mToobarView);
    }

    /**
     * Returns null if viewId is not in the toolbar. childViewVisibility uses the lookup directly,
     * so a missing id throws NullPointerException there.
     */
    public View getChildView(int viewId) {
        return mToobarView.findViewById(viewId);
    }


    public void otherControllerEnableState(boolean isEnable) {
        controlMuteState(isEnable);
        controlClarityState(isEnable);
    }


    /**
     * A disabled control drops to half alpha: false gives setEnabled(false) and alpha 0.5f, and
     * true restores alpha 1.
     */
    public void controlMuteState(boolean isUsble){
        mToobarView.findViewById(R.id.camera_full_mute).setEnabled(isUsble);
        mToobarView.findViewById(R.id.camera_full_mute).setAlpha(isUsble?1:0.5f);
    }
    public  void controlClarityState(boolean isUsble){
        mToobarView.findViewById(R.id.camera_full_clarity).setEnabled(isUsble);
        mToobarView.findViewById(R.id.camera_full_clarity).setAlpha(isUsble?1:0.5f);
    }

    public void childViewVisibility(int viewId, int visibility) {
        mToobarView.findViewById(viewId).setVisibility(visibility);
    }

    /**
     * Brings the bar into view by animating TranslationY from -46 to 0. Visibility is set at the
     * start of the animation so the bar is shown while it moves.
     */
    public void translateOut() {
        MatrixTranslateUtils matrixTranslateUtils = new MatrixTranslateUtils();
        matrixTranslateUtils.translateOut(this, new MatrixTranslateUtils.TranslateCallback() {
            @Override
            public void onAnimationStart() {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd() {

            }
        }, "TranslationY", -46, 0);
    }


    /**
     * Runs the opposite path through the same helper, from 0 to -46. GONE is set only at the end,
     * so the bar stays drawn while it slides away.
     */
    public void translateIn() {
        MatrixTranslateUtils matrixTranslateUtils = new MatrixTranslateUtils();
        matrixTranslateUtils.translateOut(this, new MatrixTranslateUtils.TranslateCallback() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                setVisibility(GONE);
            }
        }, "TranslationY", 0, -46);
    }


    /**
     * The mute button and progressBar always get opposite visibility.
     */
    public void showMuteLoading(boolean isShow) {
        mToobarView.findViewById(R.id.camera_full_mute).setVisibility(isShow ? GONE : VISIBLE);
        mToobarView.findViewById(R.id.progressBar).setVisibility(isShow ? VISIBLE : GONE);
    }
}
