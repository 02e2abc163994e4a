/*
 * Builds a fixed-height settings row as a RelativeLayout that shows a title and either a read-only
 * content text or an editable content field. The three child views are public fields that start as
 * null and are never created here, so each setter first caches its value in a matching field and
 * then pushes it to whichever child exists. Getters read the live child when one exists and fall
 * back to the cached field otherwise. The bind*Attrs and setBackgroundAttrs methods copy styled
 * attributes from a caller-supplied TypedArray straight onto the children and the background.
 */
package com.tuya.smart.panel.i18n;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.tuya.smart.androiddefaultpanel.R;

/**
 * 默认面板 item
 */
public class DefaultPanelItemView extends RelativeLayout {
    /**
     * Children stay null until something outside this class assigns them, which is why every
     * setter and getter checks for null before touching a view.
     */
    public AppCompatTextView titleView = null;
    public AppCompatTextView contentView = null;
    public AppCompatEditText contentEdit = null;

    /**
     * Cached values that the getters return while the matching child is null; setters keep them in
     * step even when no view exists yet.
     */
    public String titleText = null;
    /**
     * A color resource id, not a resolved color; 0 means unset, and setTitleTextColor resolves it
     * through ContextCompat only when it is non-zero.
     */
    @ColorRes
    public int titleColor = 0;
    public String contentText = null;
    public String contentHint = null;
    /**
     * Unlike titleColor, this is an already resolved ARGB color int and is passed to setTextColor
     * unchanged.
     */
    public int contentColor = 0;
    /**
     * Only values above 0 install a length filter; 0 or a negative value is stored but leaves any
     * existing filters in place.
     */
    public int contentMaxLength = 0;
    public boolean contentEnable = true;
    @DrawableRes
    public int leftIconSrc = 0;
    public Drawable leftIconDrawable = null;
    @DrawableRes
    public int backgroundRes = 0;

    public DefaultPanelItemView(Context context) {
        super(context);
        init(context);
    }

    public DefaultPanelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DefaultPanelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Uses the same horizontal padding on both sides and no vertical padding, because
        // onMeasure fixes the height anyway.
        int dp16 = context.getResources().getDimensionPixelSize(R.dimen.tuya_default_panel_space_right_left);
        this.setPadding(dp16, 0, dp16, 0);
        // A default background that setBackgroundRes or setBackgroundAttrs can later replace.
        this.setBackgroundResource(R.drawable.tuya_default_panel_button_primary_bg);
        // Lets a focusable child such as the edit field take focus first; the row itself receives
        // focus only when no descendant wants it.
        this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    public String getTitleText() {
        return titleView != null ? titleView.getText().toString() : titleText;
    }

    public void setTitleText(String mTitleText) {
        this.titleText = mTitleText;
        if (this.titleView != null) {
            this.titleView.setText(mTitleText);
        }
    }

    public int getTitleTextColor() {
        return titleView != null ? titleView.getCurrentTextColor() : titleColor;
    }

    public void setTitleTextColor(int mTitleTextColor) {
        this.titleColor = mTitleTextColor;
        if (mTitleTextColor != 0 && this.titleView != null) {
            this.titleView.setTextColor(ContextCompat.getColor(getContext(), mTitleTextColor));
        }
    }

    public String getContentText() {
        // Checks the read-only view before the edit field, so if both exist the edit field's text
        // is never returned.
        return contentView != null ? contentView.getText().toString() : 
               (contentEdit != null ? contentEdit.getText().toString() : contentText);
    }

    public void setContentText(String mContentText) {
        this.contentText = mContentText;
        if (this.contentView != null) {
            this.contentView.setText(mContentText);
        }
        if (this.contentEdit != null) {
            this.contentEdit.setText(mContentText);
        }
    }

    public String getContentHint() {
        // Converts a hint only when it is not null, so an absent hint returns null rather than
        // throwing.
        return contentView != null ? (contentView.getHint() != null ? contentView.getHint().toString() : null) : 
               (contentEdit != null ? (contentEdit.getHint() != null ? contentEdit.getHint().toString() : null) : contentHint);
    }

    public void setContentHint(String mContentHint) {
        this.contentHint = mContentHint;
        if (this.contentView != null) {
            this.contentView.setHint(mContentHint);
        }
        if (this.contentEdit != null) {
            this.contentEdit.setHint(mContentHint);
        }
    }

    public int getContentColorInt() {
        return contentView != null ? contentView.getCurrentTextColor() : 
               (contentEdit != null ? contentEdit.getCurrentTextColor() : contentColor);
    }

    public void setContentColorInt(int mContentColorInt) {
        this.contentColor = mContentColorInt;
        if (this.contentView != null) {
            this.contentView.setTextColor(mContentColorInt);
        }
        if (this.contentEdit != null) {
            this.contentEdit.setTextColor(mContentColorInt);
        }
    }

    public int getContentMaxLength() {
        return contentMaxLength;
    }

    public void setContentMaxLength(int mContentMaxLength) {
        this.contentMaxLength = mContentMaxLength;
        if (mContentMaxLength > 0) {
            // One LengthFilter replaces the whole filter array; with 20, typing or setting a
            // 25-character string keeps only the first 20 characters.
            final InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(mContentMaxLength);
            if (this.contentView != null) {
                this.contentView.setFilters(FilterArray);
            }
            if (this.contentEdit != null) {
                this.contentEdit.setFilters(FilterArray);
            }
        }
    }

    public boolean isContentEnable() {
        return contentEnable;
    }

    public void setContentEnable(boolean mContentEnable) {
        this.contentEnable = mContentEnable;
        if (this.contentView != null) {
            this.contentView.setEnabled(mContentEnable);
        }
        if (this.contentEdit != null) {
            this.contentEdit.setEnabled(mContentEnable);
        }
    }

    public int getLeftIconSrc() {
        return leftIconSrc;
    }

    public void setLeftIconSrc(int mLeftIconSrc) {
        this.leftIconSrc = mLeftIconSrc;
        if (this.titleView != null) {
            // Puts the drawable at the start slot of the title; a resource id of 0 removes the
            // icon, and this call and setLeftIconDrawable overwrite each other.
            this.titleView.setCompoundDrawablesWithIntrinsicBounds(mLeftIconSrc, 0, 0, 0);
        }
    }

    public Drawable getLeftIconDrawable() {
        return leftIconDrawable;
    }

    public void setLeftIconDrawable(Drawable mLeftIconDrawable) {
        this.leftIconDrawable = mLeftIconDrawable;
        if (this.titleView != null) {
            this.titleView.setCompoundDrawablesWithIntrinsicBounds(mLeftIconDrawable, null, null, null);
        }
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int mBackgroundRes) {
        this.backgroundRes = mBackgroundRes;
        this.setBackgroundResource(mBackgroundRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the height the parent offers and measures to the dimension resource with
        // EXACTLY, so wrap_content or match_parent heights have no effect; the width spec passes
        // through unchanged.
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.tuya_default_panel_item_height);
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    public void bindTitleAttrs(TypedArray mTypedArray) {
        String title = mTypedArray.getString(R.styleable.TuyaDefaultPanelItem_itemTitle);
        // Falls back to the primary text color resource when the attribute is absent.
        @ColorRes
        int titleTextColor = mTypedArray.getResourceId(R.styleable.TuyaDefaultPanelItem_itemTitleColor, R.color.tuya_default_panel_color_primary_text);
        // Of the cached fields, only leftIconSrc is updated here; the title text and color go
        // straight to titleView, so they are lost if titleView is still null.
        leftIconSrc = mTypedArray.getResourceId(R.styleable.TuyaDefaultPanelItem_itemLeftIconSrc, 0);
        if (this.titleView != null) {
            this.titleView.setCompoundDrawablesWithIntrinsicBounds(leftIconSrc, 0, 0, 0);
            // Spacing between the left icon and the title text, applied even when there is no
            // icon.
            this.titleView.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(R.dimen.tuya_default_panel_item_left_icon_padding));
            this.titleView.setText(title);
            this.titleView.setTextColor(ContextCompat.getColor(getContext(), titleTextColor));
        }
    }

    public void bindContentAttrs(TypedArray mTypedArray) {
        // These locals shadow the fields of the same names, so contentText, contentHint and
        // contentMaxLength in the cache keep their earlier values after binding.
        String contentText = mTypedArray.getString(R.styleable.TuyaDefaultPanelItem_itemContent);
        String contentHint = mTypedArray.getString(R.styleable.TuyaDefaultPanelItem_itemContentHint);
        // The default 1 means end alignment; any other value aligns to the start.
        int contentGravity = mTypedArray.getInt(R.styleable.TuyaDefaultPanelItem_itemContentGravity, 1);
        // -1 marks an absent attribute, so no length filter is installed; unlike
        // setContentMaxLength, an explicit 0 would install a filter that blocks all text.
        int contentMaxLength = mTypedArray.getInteger(R.styleable.TuyaDefaultPanelItem_itemContentMaxLength, -1);
        // A size of -1 px means the attribute is absent and the view keeps its own text size.
        int contentTextSize = mTypedArray.getDimensionPixelSize(R.styleable.TuyaDefaultPanelItem_itemContentSize, -1);
        // The default 1 enables the content; any other value disables it.
        int contentEnable = mTypedArray.getInt(R.styleable.TuyaDefaultPanelItem_itemContentEnable, 1);

        if (this.contentView != null) {
            this.contentView.setText(contentText);
            this.contentView.setHint(contentHint);
            this.contentView.setGravity(1 == contentGravity ? Gravity.END : Gravity.START);
            if (contentMaxLength != -1) {
                final InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(contentMaxLength);
                this.contentView.setFilters(FilterArray);
            }
            if (contentTextSize != -1) {
                this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
            }
            this.contentView.setEnabled(1 == contentEnable);
        }
        if (this.contentEdit != null) {
            this.contentEdit.setText(contentText);
            // Only the edit field gets IME options and input type, which default to no IME action
            // and plain text.
            this.contentEdit.setImeOptions(mTypedArray.getInt(R.styleable.TuyaDefaultPanelItem_android_imeOptions, EditorInfo.IME_NULL));
            this.contentEdit.setInputType(mTypedArray.getInt(R.styleable.TuyaDefaultPanelItem_android_inputType, InputType.TYPE_CLASS_TEXT));
            this.contentEdit.setHint(contentHint);
            this.contentEdit.setGravity(1 == contentGravity ? Gravity.END : Gravity.START);
            if (contentMaxLength != -1) {
                final InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(contentMaxLength);
                this.contentEdit.setFilters(FilterArray);
            }
            if (contentTextSize != -1) {
                this.contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
            }
            this.contentEdit.setEnabled(1 == contentEnable);
        }
    }

    public void setBackgroundAttrs(TypedArray mTypedArray) {
        @DrawableRes
        int background = mTypedArray.getResourceId(R.styleable.TuyaDefaultPanelItem_itemBackground, -1);
        if (background != -1) {
            this.backgroundRes = background;
            this.setBackgroundResource(this.backgroundRes);
        }
    }
}
