package com.tuya.smart.camera.uiview.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;

/**
 * The live view's row of tab buttons (sound, snapshot, talk, record, full screen), laid out as its
 * children; a button is reached by its id. The talk button (camera_iv_speaker) takes the long-press
 * listeners of push-to-talk, and the sound button (camera_iv_mute) is held while the sound changes.
 */
public class TabViewLayout extends LinearLayout {

    public TabViewLayout(Context context) {
        super(context);
    }

    public TabViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    /** Shows the image on the button and names it for accessibility (empty keeps the name). */
    public void setImage(int id, int imageRes, String description) {
        View view = findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(imageRes);
        }
        setViewDescription(id, description);
    }

    public void setViewDescription(int id, String description) {
        View view = findViewById(id);
        if (null != view && null != description && description.length() > 0) {
            view.setContentDescription(description);
        }
    }

    /** While the sound changes, its button is disabled and dimmed. */
    public void showMuteLoading(boolean loading) {
        View mute = findViewById(R.id.camera_iv_mute);
        if (null != mute) {
            mute.setEnabled(!loading);
            mute.setAlpha(loading ? 0.5f : 1f);
        }
    }

    /** Push-to-talk: the talk button's long press and touch listeners (null clears them). */
    public void setLongClickLisener(OnLongClickListener longClickListener, OnTouchListener touchListener) {
        View speaker = findViewById(R.id.camera_iv_speaker);
        if (null != speaker) {
            speaker.setOnLongClickListener(longClickListener);
            speaker.setOnTouchListener(touchListener);
        }
    }
}
