/*
 * Draws a grid of coloured points onto a stack of same-size bitmaps and shows that stack in a
 * zoomable image view. The stack has an outline layer, a point layer, and two icon overlays for
 * the pile and the marker. Grid coordinates become pixels by multiplying by 2*radius+space.
 * Setters for radius, space, point type, colours and limit are only read when drawing, so they
 * should be called before drawPoints. drawPoints repaints the layers, fills small enclosed holes,
 * sets the pan limits, installs the stack, applies a one-time zoom, then redraws both icons.
 */
package com.tuya.reactnativesweeper.view.pointMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.view.pointMap.ContoursResult;
import com.tuya.smart.panel.reactnative.view.pointMap.PathInfo;
import com.tuya.smart.panel.reactnative.view.pointMap.PointJniUtil;
import com.tuya.smart.rnplugin.tyrctpointmap.R;

import java.util.ArrayList;
import java.util.List;

public class TYRCTPointView extends RelativeLayout {

    private static final String TAG = TYRCTPointView.class.getSimpleName();
    private PinchImageView ivPoint;
    /**
     * 画图
     */
    private Paint paint = new Paint();
    /**
     * Paints the outline layer; setStrokeColor sets its colour and drawPoints sets its width.
     */
    private Paint stokePaint = new Paint();
    /**
     * Reassigned by drawPoints, drawPile and drawMarker; fillPoint relies on it still targeting
     * pointMap.
     */
    private Canvas canvas;
    private Canvas strokeCanvas;
    private Bitmap strokeMap;
    private Bitmap pointMap;
    private Bitmap pileMap;
    private Bitmap markerMap;
    /**
     * Bitmap size in pixels, truncated to int when the bitmaps are created.
     */
    private float bitmapWidth = 768;
    private float bitmapHeight = 768;

    private float scaleRatio = 1.0f;
    private int transX = 0;
    private int transY = 0;
    /**
     * Each grid cell spans 2*radius+space pixels; with radius 2 and space 1, grid x 10 maps to
     * pixel 50.
     */
    private float radius = 1.0f;
    private float space = 0.0f;

    private String pointType = "circle";
    private LayerDrawable la;
    private String strokeColor;
    private float strokeWidth = 0.0f;
    private Drawable bottom;
    private Drawable marker;
    /**
     * Set after the first zoom and never cleared in this class, so the zoom runs at most once per
     * view.
     */
    private boolean isScale = false;
    /**
     * A 1x1 placeholder lets drawMarker compute offsets before a real icon is supplied.
     */
    private Bitmap markerIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * With -1 and the default radius and space, the computed offset is negative, so nothing is
     * drawn.
     */
    private int markerX = -1;
    private int markerY = -1;
    private Drawable pile;
    private Bitmap pileIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private int pileX = -1;
    private int pileY = -1;
    private String pointColor;
    /**
     * Zero or less turns off hole filling; otherwise it is multiplied by getPixelNum to give the
     * area threshold.
     */
    private  int limitPointNum;

    public TYRCTPointView(Context context) {
        this(context, null);
    }

    public TYRCTPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the bitmaps at the default 768x768 size so the draw methods have targets before any
     * size is set.
     */
    public TYRCTPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rlIvPoint = LayoutInflater.from(getContext()).inflate(R.layout.panel_rl_point_map, this);
        ivPoint = (PinchImageView) rlIvPoint.findViewById(R.id.iv_point_map);
        setBitmap();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        L.d(TAG, "setRadius radius = " + radius);
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public void setPointType(String type) {
        this.pointType = type;
    }

    /**
     * Rebuilding discards anything already drawn; the new stack is shown only after drawPoints or
     * clearData installs it.
     */
    public void setWidth(float width) {
        bitmapWidth = width;
        setBitmap();
    }

    public void setHeight(float height) {
        bitmapHeight = height;
        setBitmap();
    }

    /**
     * Redraws at once using the current pile position.
     */
    public void setPileIcon(Bitmap pileIcon) {
        this.pileIcon = pileIcon;
        drawPile();
    }

    public void setPilePosition(int valueX, int valueY) {
        pileX = valueX;
        pileY = valueY;
        drawPile();
    }

    public void setMarkerIcon(Bitmap markerIcon) {
        this.markerIcon = markerIcon;
        drawMarker();
    }

    public void setMarkerPosition(int valueX, int valueY) {
        markerX = valueX;
        markerY = valueY;
        drawMarker();
    }

    /**
     * An empty colour leaves the paint unchanged, and outline drawing is then skipped because the
     * stored string is checked.
     */
    public void setStrokeColor(String color) {
        this.strokeColor = color;
        if (!TextUtils.isEmpty(color)) {
            stokePaint.setColor(Color.parseColor(color.trim()));
        }
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        L.d(TAG, "setStrokeWidth width=" + width);
    }

    public void setPointColor(String pointColor) {
        this.pointColor = pointColor;
    }

    public void setLimitPointNum(int pointNum) {
        this.limitPointNum = pointNum;
        L.i(TAG, "setLimitPointNum is called pointNum=" + pointNum);
    }
    public void setMaxScale(float maxScale) {
        ivPoint.setMaxScale(maxScale);
    }


    /**
     * Resets both icon positions to the hidden value and installs fresh blank layers.
     */
    public void clearData() {
        L.i(TAG, "clearData is called ");
        markerX = -1;
        markerY = -1;
        pileX = -1;
        pileY = -1;
        setBitmap();
        ivPoint.setImageDrawable(la);
    }

    /**
     * Layers are stacked bottom to top as outline, points, pile, marker, so the wider outline dots
     * show only around the point dots.
     */
    private void setBitmap() {
        strokeMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        pointMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        pileMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        markerMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);

        Drawable stoke = new BitmapDrawable(this.getContext().getResources(), strokeMap);

        bottom = new BitmapDrawable(this.getContext().getResources(), pointMap);
        pile = new BitmapDrawable(getContext().getResources(), pileMap);
        marker = new BitmapDrawable(getContext().getResources(), markerMap);
        final Drawable[] arrayDrawable = { stoke, bottom, pile, marker };

        la = new LayerDrawable(arrayDrawable);
    }


    /**
     * Values are stored even when scaleMap does not apply them; drawPoints retries the zoom later.
     */
    public void scale(float s, int x, int y) {
        scaleRatio = s;
        transX = x;
        transY = y;

        L.d(TAG, "scale data  is called x=" + x+" y="+y+" scale="+s);
        scaleMap();
    }

    /**
     * Centres the icon on its grid cell. For example, radius 2, space 1, pileX 10 and icon width
     * 20 give cx = 50 - 10 = 40. The icon is drawn only when both offsets are above zero. The
     * layer is cleared first, so it becomes empty when the icon is not drawn.
     */
    public void drawPile() {
        if (pileMap == null) {
            return;
        }
        canvas = new Canvas(pileMap);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        float cx = pileX * (2 * radius + space) - pileIcon.getWidth() / 2 ;
        float cy = pileY * (2 * radius + space) - pileIcon.getHeight() / 2 ;
        if (cx > 0 && cy > 0) {
            canvas.drawBitmap(pileIcon, cx, cy, null);
            pile.invalidateSelf();
        }
    }

    /**
     * Same placement and clearing rules as drawPile, applied to the marker layer.
     */
    public void drawMarker() {
        if (markerMap == null) {
            return;
        }
        canvas = new Canvas(markerMap);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        float cx = markerX * (2 * radius + space) - markerIcon.getWidth() / 2 ;
        float cy = markerY * (2 * radius + space) - markerIcon.getHeight() / 2 ;
        if (cx > 0 && cy > 0) {
            L.d(TAG, "drawMarker  cx=" + cx + " cy=" + cy);
            canvas.drawBitmap(markerIcon, cx, cy, null);
            marker.invalidateSelf();
        }

    }

    /**
     * The list must not be null. Each colour must be parseable by Color.parseColor or be
     * "transparent".
     */
    public void drawPoints(List<PointInfo> data) {
        if (pointMap == null || data.size() == 0) {

            return;
        }
        L.d(TAG, "drawPoints is called data=" + data.size());
        canvas = new Canvas(pointMap);
        // With this width and the cap from getStrokeCap, each drawPoint call makes a dot about
        // 2*radius wide.
        paint.setStrokeWidth(2 * radius + 0.1f);
        paint.setStrokeCap(getStrokeCap());

        strokeCanvas = new Canvas(strokeMap);
        if (strokeWidth > 0) {
            // Widens the outline dot by strokeWidth on each side; radius 2 and strokeWidth 1 give
            // 6.1.
            stokePaint.setStrokeWidth(2 * radius + 0.1f + 2 * strokeWidth);
            stokePaint.setStrokeCap(getStrokeCap());
        }

        // Seeds the bounding box with the first point; the loop then widens it.
        int pointLeft = data.get(0).getX();
        int pointRight = data.get(0).getX();
        int pointTop = data.get(0).getY();
        int pointBottom = data.get( 0).getY();

        // Clears both layers so points from the previous call disappear.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        strokeCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        for (PointInfo info : data) {
            if (pointLeft > info.getX()) {
                pointLeft = info.getX();
            }
            if (pointRight < info.getX()) {
                pointRight = info.getX();
            }
            if (pointTop > info.getY()) {
                pointTop = info.getY();
            }
            if (pointBottom < info.getY()) {
                pointBottom = info.getY();
            }

            float cx = info.getX() * (2 * radius + space);
            float cy = info.getY() * (2 * radius + space);

            if ("transparent".equals(info.getColor())) {
                paint.setColor(Color.TRANSPARENT);
            } else {
                paint.setColor(Color.parseColor(info.getColor().trim()));
            }

            canvas.drawPoint(cx, cy, paint);

            if (!TextUtils.isEmpty(strokeColor) && strokeWidth > 0) {
                strokeCanvas.drawPoint(cx, cy, stokePaint);
            }
        }

        // Shrinks the limit box by 20% of its extent on each side. For x from 0 to 100 that gives
        // 20 to 80 in grid units, which are then scaled to pixels.
        float scaleX = (pointRight - pointLeft) * 0.2f;
        float scaleY = (pointBottom - pointTop) * 0.2f;

        ivPoint.setLimitRectF((pointLeft + scaleX) * (2 * radius + space), (pointRight - scaleX)
                * (2 * radius + space), (pointTop + scaleY) * (2 * radius + space), (pointBottom - scaleY)
                * (2 * radius + space));


        // Must run while canvas and strokeCanvas still target the point and outline layers.
        fillPoint();


        // When the stack is already installed it is only invalidated; otherwise the background is
        // cleared and the stack is installed.
        if (ivPoint.getDrawable() == la) {
            ivPoint.invalidateDrawable(la);
        } else {
            ivPoint.setBackgroundColor(0);
            ivPoint.setImageDrawable(la);
        }

        // Placed after installation because scaleMap requires the view to be showing this stack.
        scaleMap();

        // The icon redraws reassign canvas, so they come after fillPoint.
        drawMarker();

        drawPile();
    }

    /**
     * Zooms only once, only after a positive translation is given, only while the stack is shown,
     * and only when radius is not 1. The translation is converted from grid units to pixels.
     */
    private void scaleMap() {
        if (transX > 0 && transY > 0 && !isScale && ivPoint.getDrawable() == la && radius != 1.0f) {
            L.i(TAG, "scale is  called transX=" + transX + " transY=" + transY + " scale=" + scaleRatio+"radius ="+radius);
            isScale = true;
            ivPoint.scaleByPoint(scaleRatio, transX * (2 * radius + space), transY * (2 * radius + space));
        }
    }


    /**
     * Runs contour detection on the point bitmap. A contour is kept when its hierarchy entry has
     * index 2 not equal to 1, index 3 not equal to -1, and an area below
     * getPixelNum()*limitPointNum. For example, radius 2 and limit 5 give a threshold of 115. Kept
     * contours are filled with pointColor, and also with the outline paint when outlining is
     * enabled.
     */
    private void fillPoint() {
        if (limitPointNum <= 0 || null == pointColor) {
            return;
        }
        paint.setColor(Color.parseColor(pointColor.trim()));
        // Both paints keep the FILL style after this method returns.
        paint.setStyle(Paint.Style.FILL);
        stokePaint.setStyle(Paint.Style.FILL);
        ArrayList<ArrayList<PathInfo>> filterContours = new ArrayList<>();
        ContoursResult result = PointJniUtil.find_contours(pointMap);
        ArrayList<ArrayList<Integer>>  hierarchysList = result.getHierarchysList();
        ArrayList<ArrayList<PathInfo>>  contoursList = result.getContoursList();
        float[] area = result.getAreas();
        // Selection runs only when more than one hierarchy entry is returned.
        if (hierarchysList.size() > 1) {
            int size = hierarchysList.size();
            for (int i = 0; i < size; i++) {
                ArrayList<Integer> hierarchys = hierarchysList.get(i);
                if (hierarchys.get(2) != 1
                        && hierarchys.get(3) != -1
                        && area[i] < getPixelNum() * limitPointNum) {
                    filterContours.add(contoursList.get(i));
                }
            }
        }
        if (filterContours.size() > 0) {
            L.d(TAG, "fillPoint size=" + filterContours.size());
            for (ArrayList<PathInfo> item : filterContours) {
                canvas.drawPath(getPath(item), paint);
                if (!TextUtils.isEmpty(strokeColor) && strokeWidth > 0) {
                    strokeCanvas.drawPath(getPath(item), stokePaint);
                }
            }
        }
    }
    private Paint.Cap getStrokeCap() {
        if (pointType.equals("circle")) {
           return Paint.Cap.ROUND;
        } else {
            return Paint.Cap.SQUARE;
        }

    }
    /**
     * Starts at the first point, draws a line to each following point, then closes back to the
     * first. An empty list gives an empty path, and a single point only sets the start.
     */
    private Path getPath(ArrayList<PathInfo> pathInfos) {
        Path path = new Path();

        for (int i = 0; i < pathInfos.size(); i++) {
            if (i == 0) {
                // 移动到初始点
                path.setLastPoint(
                        pathInfos.get(i).getX(),
                        pathInfos.get(i).getY()
                );
            } else if (i == (pathInfos.size() - 1)) {
                // 到最后一个点，首尾闭合；
                path.lineTo(
                        pathInfos.get(i).getX(),
                        pathInfos.get(i).getY()
                );
                path.lineTo(
                        pathInfos.get(0).getX(),
                        pathInfos.get(0).getY()
                );
            } else {
                // 从第一个点，开始相连；
                path.lineTo(
                        pathInfos.get(i).getX(),
                        pathInfos.get(i).getY()
                );
            }
        }

        return path;
    }


    /**
     * Maps radius ranges to fixed counts used in the area threshold; a radius above 4 gives 0,
     * which makes the threshold 0.
     */
    private int getPixelNum() {
        if (radius <= 1.0f) {
            return 7;
        } else if (radius > 1.0f && radius <= 2.0f) {
            return 23;
        } else if (radius > 2.0f && radius <= 3.0f) {
            return 47;
        } else if (radius > 3.0f && radius <= 4.0f) {
            return 79;
        } else {
            return 0;
        }
    }

}
