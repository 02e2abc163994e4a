/*
 * A light-grey RelativeLayout built in code that shows an error image centred in the view with a
 * grey caption directly below it. All three constructors run the same init, so the view looks the
 * same whether it is inflated from XML or created directly.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.jsbridge.R;

public class WebErrorView extends RelativeLayout {

    /**
     * A fixed id is needed so the caption's BELOW rule can refer to the image. It must not collide
     * with a sibling's id in this layout.
     */
    public static final int img_ids = 0x12344321;//id

    public WebErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebErrorView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        RelativeLayout.LayoutParams params;
        TextView txt;

        this.setBackgroundColor(0xfff5f5f5);
        ImageView imgView = new ImageView(context);
        imgView.setId(img_ids);

        float scale = context.getResources().getDisplayMetrics().density;
        // The image box is 80 dp converted to pixels, for example 160 px square at density 2.0.
        int iconSize = (int) (80 * scale);
        imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.ty_hb_error));
        // CENTER_INSIDE scales the drawable down to fit the square box without cropping, and never
        // scales it up.
        imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        params = new RelativeLayout.LayoutParams(iconSize, iconSize);
        params.addRule(CENTER_IN_PARENT);
        addView(imgView, params);

        txt = new TextView(context);
        txt.setText("加载失败");
        txt.setTextColor(Color.GRAY);
        RelativeLayout.LayoutParams lpTxt = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTxt.addRule(CENTER_HORIZONTAL);
        // The caption is placed under the image and centred horizontally. Because the image is
        // centred in the parent, the pair sits slightly below the middle.
        lpTxt.addRule(BELOW, imgView.getId());

        addView(txt, lpTxt);

    }

}
