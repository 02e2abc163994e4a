/*
 * Builds the row in code rather than from a layout: the title at the start, the arrow at the end
 * and the value text just before the arrow, all centred vertically. addRowView is shared with the
 * switch row for its start and end views. When XML attributes are given, the title, content and
 * background attributes of TuyaDefaultPanelItem are applied once every view exists.
 */
package com.tuya.smart.androiddefaultpanel.base.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tuya.smart.androiddefaultpanel.R;
import com.tuya.smart.panel.i18n.DefaultPanelItemView;

/**
 * A panel row showing a title on the left and a value with an arrow on the right; tapping it edits
 * the value.
 */
public class TuyaDefaultPanelItemButton extends DefaultPanelItemView {
    private final ImageView mArrow;

    public TuyaDefaultPanelItemButton(Context context) {
        this(context, null);
    }

    public TuyaDefaultPanelItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = addRowView(this, new AppCompatTextView(context), RelativeLayout.ALIGN_PARENT_START);

        mArrow = addRowView(this, new AppCompatImageView(context), RelativeLayout.ALIGN_PARENT_END);
        // The id must be set because the value text is placed START_OF this id.
        mArrow.setId(R.id.ivArrow);
        mArrow.setImageResource(R.mipmap.tuya_default_panel_ic_arrow_right);

        contentView = new AppCompatTextView(context);
        contentView.setGravity(Gravity.END);
        LayoutParams content = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        content.addRule(RelativeLayout.CENTER_VERTICAL);
        content.addRule(RelativeLayout.START_OF, R.id.ivArrow);
        addView(contentView, content);

        if (attrs != null) {
            // Read only after all views exist; the TypedArray is recycled once the three calls are
            // done.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TuyaDefaultPanelItem);
            bindTitleAttrs(a);
            bindContentAttrs(a);
            setBackgroundAttrs(a);
            a.recycle();
        }
    }

    /** Adds a view to a row, centred vertically, on the side the rule names; returns it. */
    static <T extends View> T addRowView(RelativeLayout row, T view, int side) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // side is a RelativeLayout rule that takes no anchor, such as ALIGN_PARENT_START or
        // ALIGN_PARENT_END.
        params.addRule(side);
        row.addView(view, params);
        return view;
    }

    public void setIsArrowVisible(int visibility) {
        // Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
        mArrow.setVisibility(visibility);
    }
}
