// Stand-in for the LoopView wheel library (not on Maven Central): a wheel of text items. It draws the selected item
// in the centre between two divider lines and its neighbours above and below; a drag of one row height turns it by one
// item (round the ends unless looping is off) and tells the listener when the finger lifts.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int selected;
    private float textSize;
    private int centerTextColor = Color.BLACK;
    private int outerTextColor = Color.GRAY;
    private int dividerColor = Color.LTGRAY;
    private float downY;

    public LoopView(Context context) {
        super(context);
        textSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        selected = items.isEmpty() ? 0 : Math.min(selected, items.size() - 1);
        invalidate();
    }

    public void setListener(OnItemSelectedListener l) {
        listener = l;
    }

    public void setNotLoop() {
        loop = false;
    }

    /** Selects an item; an index outside the items is refused. */
    public void setCurrentPosition(int position) {
        if (position < 0 || position >= items.size()) {
            throw new IndexOutOfBoundsException("no item " + position);
        }
        selected = position;
        invalidate();
    }

    public void setInitPosition(int position) {
        if (position >= 0 && (items.isEmpty() || position < items.size())) {
            selected = position;
        }
    }

    public int getSelectedItem() {
        return selected;
    }

    public void setTextSize(float size) {
        if (size > 0) {
            textSize = size * getResources().getDisplayMetrics().scaledDensity;
            invalidate();
        }
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerTextColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    private float rowHeight() {
        return textSize * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float centre = getHeight() / 2f;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // This stub draws five rows flat at one text size, while LoopView draws its items on a
        // curved wheel that shrinks them toward the edges.
        for (int i = -2; i <= 2; i++) {
            int index = selected + i;
            if (loop) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            paint.setColor(i == 0 ? centerTextColor : outerTextColor);
            canvas.drawText(items.get(index), getWidth() / 2f, centre + i * row + textSize / 3, paint);
        }
        paint.setColor(dividerColor);
        canvas.drawLine(0, centre - row / 2, getWidth(), centre - row / 2, paint);
        canvas.drawLine(0, centre + row / 2, getWidth(), centre + row / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !items.isEmpty()) {
            // Here a lift snaps the selection at once by whole rows and calls the listener right
            // away, while LoopView scrolls the wheel with an animation and fling and reports the
            // item only once the scroll settles.
            int steps = Math.round((downY - event.getY()) / rowHeight());
            int index = selected + steps;
            index = loop ? ((index % items.size()) + items.size()) % items.size()
                    : Math.max(0, Math.min(items.size() - 1, index));
            selected = index;
            invalidate();
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
        return true;
    }
}
