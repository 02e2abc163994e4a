/*
 * Shows a full-screen timeout prompt with a tip text, a try-again button and an optional
 * manual-add button. Each button passes its click to a listener and then closes the popup. The
 * static show methods check that the Activity is alive, build the popup and anchor it to the
 * bottom centre of the Activity's decor view. The three-argument form passes no manual listener.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;

public class TimeoutPopupWindow extends PopupWindow {
    private OnClickTimeoutListener mListener;
    private OnClickAddManaulListener addManaulListener;

    public TimeoutPopupWindow(final Context context, String tips, OnClickTimeoutListener onClickTimeoutListener, OnClickAddManaulListener onClickAddManaulListener) {
        super(context);
        this.mListener = onClickTimeoutListener;
        this.addManaulListener = onClickAddManaulListener;

        View mRootView = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow, null);
        setContentView(mRootView);

        // -1 is MATCH_PARENT, so both the root view and the popup fill the screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);

        mRootView.setLayoutParams(params);
        setWidth(-1);
        setHeight(-1);
        // Focusable so the popup, not the Activity beneath it, receives key input such as the back
        // key.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.style_timoeut_pop_animation);

        TextView tipView = (TextView) mRootView.findViewById(R.id.tv_timeout_tips);
        tipView.setText(tips);


        TextView btnManual = (TextView) mRootView.findViewById(R.id.btn_manual);

        final TextView btnTryAgain = (TextView) mRootView.findViewById(R.id.btn_try_again);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup closes only when a try-again listener exists. With a null listener a
                // click does nothing and the popup stays open.
                if (mListener != null) {
                    mListener.onClickTryAgain();
                    dismiss();
                }
            }
        });

        // The manual button appears only when a manual listener was given and the current
        // level-third bean offers more than one link mode. For example, a single link mode hides
        // the button even when a listener was given. The try-again button's background and text
        // colour switch to match whichever layout results.
        if (addManaulListener != null && ConfigConstant.getLevelThirdBean() != null &&
                ConfigConstant.getLevelThirdBean().getLinkModes() != null && ConfigConstant.getLevelThirdBean().getLinkModes().size() > 1) {
            btnManual.setVisibility(View.VISIBLE);
            btnTryAgain.setBackgroundResource(R.drawable.background_btn_try_again);
            btnTryAgain.setTextColor(context.getResources().getColor(R.color.config_FF5A28));
        } else {
            btnManual.setVisibility(View.GONE);
            btnTryAgain.setBackgroundResource(R.drawable.background_btn_manual);
            btnTryAgain.setTextColor(Color.WHITE);

        }
        btnManual.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same rule as try again: with no listener there is no callback and no dismissal.
                if (addManaulListener != null) {
                    addManaulListener.onClickAddManual();
                    dismiss();
                }
            }
        });
    }


    public static void show(Activity context, String tips, OnClickTimeoutListener onClickTimeoutListener) {
        show(context, tips, onClickTimeoutListener, null);

    }

    public static void show(Activity context, String tips, OnClickTimeoutListener onClickTimeoutListener, OnClickAddManaulListener onClickAddManaulListener) {
        // A null or finishing Activity gets no popup, since its window cannot host one.
        if (context == null) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }
        TimeoutPopupWindow view = new TimeoutPopupWindow(context, tips, onClickTimeoutListener, onClickAddManaulListener);
        view.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public interface OnClickAddManaulListener {
        void onClickAddManual();
    }

    public interface OnClickTimeoutListener {
        void onClickTryAgain();
    }
}
