/*
 * Lays out a 3 by 3 grid of node images in a square whose side is the given width, and builds a
 * matching list of touch rectangles that it hands to the Drawl line layer. The images and points
 * are created once, on the first layout, from the cell size found in the preceding measure; later
 * layouts only reposition the images. Error and clear requests go straight to the Drawl.
 */
package com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.R;
import com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.model.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * This ContentView is a gesture password lock
 */

public class ContentView extends ViewGroup {

    private static final int ROW_COUNT = 3;
    private static final int MAX_CHILD_COUNT = ROW_COUNT * ROW_COUNT;
    private static final int EXTRA_DIVIDE = 6;
    private static final int ITEM_WIDTH_DIVIDE = ROW_COUNT;

    private static final int BASE_NUM = 6;

    /**
     * Created lazily by getDrawl, which must run before setGestureCallBack, setInputError,
     * clearScreen or onLayout, since those use the field directly.
     */
    private Drawl drawl;
    private int cellSize;
    /**
     * This same list object is what Drawl reads for hit testing and resets when clearing.
     */
    private List<Point> mPoints = new ArrayList<>();

    public Drawl getDrawl() {
        if (null == this.drawl) {
            this.drawl = new Drawl(getContext());
        }
        return this.drawl;
    }

    public ContentView(Context context) {
        super(context);
    }

    public void setGestureCallBack(Drawl.GestureCallBack callBack) {
        this.drawl.setGestureCallBack(callBack);
    }

    private void addChildes() {
        for (int i = 0; i < MAX_CHILD_COUNT; i++) {
            ImageView image = new ImageView(getContext());
            image.setBackgroundResource(R.drawable.personal_gesture_node_normal);
            addView(image);
            int row = i / ITEM_WIDTH_DIVIDE;//row
            int col = i % ITEM_WIDTH_DIVIDE;//col
            // Each hit rectangle is its cell inset by a sixth of the cell on every side. Example:
            // width 900 gives cellSize 300 and inset 50, so node 4 (row 1, col 1) spans 350 to 550
            // on both axes.
            int leftX = col * cellSize + (cellSize / BASE_NUM);
            int topY = row * cellSize + (cellSize / BASE_NUM);
            int rightX = (col * cellSize + cellSize) - (cellSize / BASE_NUM);
            int bottomY = (row * cellSize + cellSize) - (cellSize / BASE_NUM);
            Point p = new Point(leftX, rightX, topY, bottomY, image, i);
            mPoints.add(p);
        }
    }

    public void setInputError() {
        this.drawl.setError();
    }

    public void clearScreen() {
        this.drawl.clearScreen();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //add ImageViews
        if (null == this.mPoints || this.mPoints.isEmpty()) {
            addChildes();
        }
        //set the point value to Drawl View
        this.drawl.setPoints(this.mPoints);
        for (int i = 0; i < getChildCount(); i++) {
            int row = (i / ITEM_WIDTH_DIVIDE);
            int col = (i % ITEM_WIDTH_DIVIDE);
            View view = getChildAt(i);
            // Uses the same sixth-of-a-cell inset as the hit rectangles, so each image covers
            // exactly its node's touch area while cellSize is unchanged.
            view.layout(
                    col * cellSize + (cellSize / EXTRA_DIVIDE),
                    row * cellSize + (cellSize / EXTRA_DIVIDE),
                    (col * cellSize + cellSize) - (cellSize / EXTRA_DIVIDE),
                    (row * cellSize + cellSize) - (cellSize / EXTRA_DIVIDE)
            );
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.measure(widthMeasureSpec, widthMeasureSpec);
        }
        final int width = MeasureSpec.getSize(widthMeasureSpec);

        //the cell size is a third of the measured width
        cellSize = this.getMeasuredWidth() / ITEM_WIDTH_DIVIDE;

        if (null != this.drawl) {
            this.drawl.measure(widthMeasureSpec, widthMeasureSpec);
        }
        // Height is forced to the width so the rows have the same cell size as the columns.
        setMeasuredDimension(width, width);
    }
}
