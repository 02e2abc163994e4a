/*
 * Row of dot views that marks the current page. createIndicators rebuilds the whole row with one
 * dot per page, drawing the selected dot red and the rest gray, and stores the page count.
 * updateIndicators then redraws using that stored count, so createIndicators must first run with a
 * positive size.
 */
package com.tuya.smart.panel.base.view.horizontalPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tuya.smart.panel.R;

public class CircleIndicator extends LinearLayout {

    private int indicatorCount;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateIndicators(int index) {
        createIndicators(this.indicatorCount, index);
    }

    public void createIndicators(int size, int index) {
        removeAllViews();

        // A size of 0 or less leaves the row empty but keeps the old count. An index outside
        // 0..size-1 turns every dot gray; for example, size 3 with index 1 gives gray, red, gray.
        if (size <= 0)
            return;

        this.indicatorCount = size;

        for (int i = 0; i < size; i++) {
            if (index == i) {
                addIndicator(R.drawable.panel_indicator_shape_red);
            } else {
                addIndicator(R.drawable.panel_indicator_shape_gray);
            }

        }
    }


    private void addIndicator(int resource) {

        View view = new View(getContext());
        view.setBackgroundResource(resource);
        // Each dot is 45 by 10 pixels with 10-pixel side margins, so it takes up 65 pixels of row
        // width.
        addView(view, 45, 10);

        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        lp.gravity = Gravity.CENTER;

        view.setLayoutParams(lp);
    }
}
