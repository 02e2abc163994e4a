package com.tuya.smart.androiddefaultpanel.base.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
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
        titleView = new AppCompatTextView(context);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.addRule(RelativeLayout.CENTER_VERTICAL);
        title.addRule(RelativeLayout.ALIGN_PARENT_START);
        addView(titleView, title);

        mArrow = new AppCompatImageView(context);
        mArrow.setId(R.id.ivArrow);
        mArrow.setImageResource(R.mipmap.tuya_default_panel_ic_arrow_right);
        LayoutParams arrow = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrow.addRule(RelativeLayout.CENTER_VERTICAL);
        arrow.addRule(RelativeLayout.ALIGN_PARENT_END);
        addView(mArrow, arrow);

        contentView = new AppCompatTextView(context);
        contentView.setGravity(Gravity.END);
        LayoutParams content = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        content.addRule(RelativeLayout.CENTER_VERTICAL);
        content.addRule(RelativeLayout.START_OF, R.id.ivArrow);
        addView(contentView, content);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TuyaDefaultPanelItem);
            bindTitleAttrs(a);
            bindContentAttrs(a);
            setBackgroundAttrs(a);
            a.recycle();
        }
    }

    public void setIsArrowVisible(int visibility) {
        mArrow.setVisibility(visibility);
    }
}
