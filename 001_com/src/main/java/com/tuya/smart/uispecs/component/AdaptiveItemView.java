/*
 * Shows a title and subtitle row with an arrow in one of two inflated arrangements: a single-line
 * short set or a stacked long set. It picks one by comparing the measured text width with the
 * screen width left over. Every text or arrow change stores the new state and posts updateLayout.
 * updateLayout toggles visibility between the two sets, applies the arrow and color-circle flags,
 * and sets the row height. onLayout records the short arrangement's height so it can be restored
 * later. Color-circle mode replaces the subtitle with a tinted circle image.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

/**
 * 自适应文字长度的摁钮组件
 */
public class AdaptiveItemView extends RelativeLayout {
    private static final String TAG = "AdaptiveItemView:";
    private boolean viewInited = false;
    private boolean layoutInited = false;
    private TextView tv_short_title;
    private TextView tv_short_subtitle;
    private ImageView iv_short_arrow;

    private TextView tv_long_title;
    private TextView tv_long_subtitle;
    private ImageView iv_long_arrow;
    /**
     * Height of the row as last laid out in the short arrangement; it is reused when switching
     * back to short and is never taken below dp_56.
     */
    private int measuredHeight;
    /**
     * Applied after every visibility choice in updateLayout, so it overrides the arrow visibility
     * of both arrangements.
     */
    private boolean hideArrow = false;
    private ImageView mImg_circle;
    /**
     * When true, mImg_circle replaces the subtitle and extra width is reserved for it; only
     * getLength and updateLayout read it.
     */
    private boolean isColorImageMode;

    public AdaptiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setMinimumHeight((int) getResources().getDimension(R.dimen.dp_56));
        // An attribute missing from the XML yields -1, which leaves the text empty instead of
        // calling getString.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveItemView);
        int titleRes = ta.getResourceId(R.styleable.AdaptiveItemView_adapterTitle, -1);
        int subTitleRes = ta.getResourceId(R.styleable.AdaptiveItemView_adapterSubtitle, -1);

        title = titleRes != -1 ? context.getString(titleRes) : "";
        subtitle = subTitleRes != -1 ? context.getString(subTitleRes) : "";
        ta.recycle();

        // updateLayout runs here before any layout, so it picks an arrangement but cannot change
        // the height yet, since viewInited and layoutInited are both still false.
        initLayout();
        updateLayout();
        viewInited = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the short arrangement's height is recorded; in the long one the row wraps its
        // content, and that height must not replace the value restored later.
        if (tv_short_title.getVisibility() == VISIBLE) {
            measuredHeight = getMeasuredHeight();
        }
        layoutInited = true;
    }

    private Context context;

    /**
     * Leaves title and subtitle null and skips updateLayout, so the inflated views keep their
     * initial state until a setter runs.
     */
    public AdaptiveItemView(Context context) {
        super(context);
        this.context = context;
        initLayout();
        viewInited = true;
    }

    private String title;
    private String subtitle;

    Class<? extends ViewGroup.LayoutParams> layoutParams;

    public void setText(String title, String subtitle) {
        this.title = title == null ? "" : title;
        this.subtitle = subtitle == null ? "" : subtitle;
        // Posting defers the switch to the view's message queue, so it runs after the current call
        // returns and uses whatever texts are set by then.
        post(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        });
    }

    public void setText(int title, int subtitle) {
        setText(getResources().getString(title), getResources().getString(subtitle));
    }

    /**
     * Adds the painted widths of both texts, measured with the short views' paints, to a fixed
     * gap: dp_20 plus dp_8 in color mode, otherwise dp_5.
     */
    private float getLength() {
        float length = 0;

        if (title != null) {
            length += tv_short_title.getPaint().measureText(title);
        }
        if (subtitle != null) {
            length += tv_short_subtitle.getPaint().measureText(subtitle);
        }
        length += isColorImageMode ? getResources().getDimension(R.dimen.dp_20) + getResources().getDimension(R.dimen.dp_8)
                : getResources().getDimension(R.dimen.dp_5);
        return length;
    }

    private boolean willCover() {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        // Example at density 3 on a 1080 px screen with widthOffset 0: the room is 1080 - (48 +
        // 93) = 939. Texts of 700 and 200 px plus the 15 px gap give 915, which fits, so the short
        // arrangement is kept.
        return getLength() > width - widthOffset - (getResources().getDimension(R.dimen.dp_16) + getResources().getDimension(R.dimen.dp_31));
    }

    private void updateLayout() {
        if (willCover()) {
            tv_short_title.setVisibility(GONE);
            tv_short_subtitle.setVisibility(GONE);
            iv_short_arrow.setVisibility(GONE);

            tv_long_title.setVisibility(VISIBLE);
            tv_long_subtitle.setVisibility(isColorImageMode ? GONE : VISIBLE);
            mImg_circle.setVisibility(isColorImageMode ? VISIBLE : GONE);
            iv_long_arrow.setVisibility(VISIBLE);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, which lets the stacked texts decide the
            // height.
            changeLayoutParam(-2);
            tv_long_title.setText(title);
            // In color mode the long title's right margin leaves room for the circle and the
            // arrow.
            if (isColorImageMode){
                LayoutParams layoutParams = (LayoutParams) tv_long_title.getLayoutParams();
                layoutParams.rightMargin = (int) (getResources().getDimension(R.dimen.dp_20) +  getResources().getDimension(R.dimen.dp_31));
                tv_long_title.setLayoutParams(layoutParams);
            }
            tv_long_subtitle.setText(subtitle);
        } else {
            tv_short_title.setVisibility(VISIBLE);
            iv_short_arrow.setVisibility(VISIBLE);
            tv_short_subtitle.setVisibility(isColorImageMode ? GONE : VISIBLE);
            mImg_circle.setVisibility(isColorImageMode ? VISIBLE : GONE);
            tv_long_title.setVisibility(GONE);
            tv_long_subtitle.setVisibility(GONE);
            iv_long_arrow.setVisibility(GONE);

            // Clamps the restored height to the dp_56 minimum; this also covers the case where no
            // short layout has been recorded yet and measuredHeight is 0.
            if (measuredHeight < (int) getResources().getDimension(R.dimen.dp_56)) {
                measuredHeight = (int) getResources().getDimension(R.dimen.dp_56);
            }
            changeLayoutParam(measuredHeight);
            tv_short_title.setText(title);
            tv_short_subtitle.setText(subtitle);
        }
        if (hideArrow) {
            iv_short_arrow.setVisibility(GONE);
            iv_long_arrow.setVisibility(GONE);
        }
    }

    private void initLayout() {
        LayoutInflater.from(context).inflate(R.layout.uipsecs_layout_adaptive_itemview, this);

        tv_short_title = this.findViewById(R.id.tv_short_title);
        tv_short_subtitle = this.findViewById(R.id.tv_short_subtitle);
        iv_short_arrow = this.findViewById(R.id.iv_short_arrow);

        mImg_circle = this.findViewById(R.id.img_circle);

        tv_long_title = this.findViewById(R.id.tv_long_title);
        tv_long_subtitle = this.findViewById(R.id.tv_long_subtitle);
        iv_long_arrow = this.findViewById(R.id.iv_long_arrow);
    }


    /**
     * Subtracted from the screen width in willCover; a new value only matters at the next
     * updateLayout.
     */
    private float widthOffset;

    /** Width (px) the row gives to other views beside this one; the texts get that much less. */
    public void setWidthOffset(float widthOffset) {
        this.widthOffset = widthOffset;
    }

    /** The row keeps this height (px) whatever its texts. */
    public void setFixedHeight(int height) {
        setMinimumHeight(height);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void replaceArrow(int res) {
        iv_short_arrow.setImageResource(res);
        iv_long_arrow.setImageResource(res);
    }

    private void changeLayoutParam(int heightParams) {
        // Nothing changes before construction ends or before the first layout. After that, the
        // height field is written in place without calling setLayoutParams.
        if (viewInited && layoutInited) {
            getLayoutParams().height = heightParams;
        }
    }

    public void hideArrow() {
        hideArrow = true;
        post(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        });
    }

    public void showArrow() {
        hideArrow = false;
        post(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        });
    }

    public void isImgColorMode(boolean isColorImageMode) {
        // Only stores the flag; it takes effect at the next updateLayout, for example after
        // setText.
        this.isColorImageMode = isColorImageMode;
    }

    public void setImgColorFilter(int color) {
        mImg_circle.setColorFilter(color);
    }

    public void setTitle(String title) {
        // Keeps the current subtitle, or an empty one if there is none, and goes through setText
        // so the arrangement is chosen again.
        setText(title, subtitle != null ? subtitle : "");
    }

    public void setTitle(int title) {
        setText(getResources().getString(title), subtitle != null ? subtitle : "");
    }

    public void setSubtitle(String subtitle) {
        setText(title != null ? title : "", subtitle);
    }

    public void setSubtitle(int subtitle) {
        setText(title != null ? title : "", getResources().getString(subtitle));
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }
}
