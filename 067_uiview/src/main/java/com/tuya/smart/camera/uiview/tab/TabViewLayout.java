package com.tuya.smart.camera.uiview.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;

/**
 * The live view's row of buttons: mute, snapshot, talk, record and full screen.
 */
public class TabViewLayout extends LinearLayout {

    private static final int[] BUTTONS = {R.id.camera_iv_mute, R.id.camera_iv_snapshot, R.id.camera_iv_speaker,
            R.id.camera_iv_record, R.id.camera_iv_fullscreen};

    public TabViewLayout(Context context) {
        this(context, null);
    }

    public TabViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_layout_tab_view, this, true);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    /** Shows the image on the button and names it for accessibility. */
    public void setImage(int id, int drawableRes, String description) {
        ImageView view = findViewById(id);
        view.setImageResource(drawableRes);
        view.setContentDescription(description);
    }

    public void isEnabledButton(boolean enable) {
        for (int id : BUTTONS) {
            findViewById(id).setEnabled(enable);
        }
    }

    /** A long press on the talk button, and its touches (to tell when the press ends). */
    public void setLongClickLisener(View.OnLongClickListener longClickListener, View.OnTouchListener touchListener) {
        View speaker = findViewById(R.id.camera_iv_speaker);
        speaker.setOnLongClickListener(longClickListener);
        speaker.setOnTouchListener(touchListener);
    }
}
