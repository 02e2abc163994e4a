/*
 * Draws a hue ring only after showColorWheel has been called. The ring is sized from the smaller
 * side of the view, with a thumb at the current hue and a disc in the middle. Touches convert the
 * finger's angle from the centre into a hue through setHue, redrawing as they go. The listener
 * hears the full-saturation colour once, when the finger lifts.
 */
package com.tuya.smart.uispecs.component.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hue wheel: a ring of all hues (0 degrees at the right, growing clockwise), a thumb on the selected hue and a
 * centre disc. Touching the ring selects the hue under the finger and reports its full-colour RGB.
 */
public class ColorPicker extends View {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * onDraw draws nothing until showColorWheel sets this.
     */
    private boolean showWheel;
    private float hue;
    private int centerCircleColor;
    private OnColorSelectedListener listener;

    public ColorPicker(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    public void showColorWheel() {
        showWheel = true;
        invalidate();
    }

    /** The selected hue in degrees (kept in 0..360). */
    public void setHue(float hue) {
        // Wraps any angle into 0 to 360. For example, -90 becomes 270 and 725 becomes 5.
        this.hue = ((hue % 360) + 360) % 360;
        invalidate();
    }

    public float getHue() {
        return hue;
    }

    /** The selected hue at full saturation and value. */
    public int getColor() {
        return Color.HSVToColor(new float[]{hue, 1f, 1f});
    }

    public void setCenterCircleColor(int color) {
        centerCircleColor = color;
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showWheel || radius() <= 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius(), ring = r / 4;
        // Thirteen stops at 0, 30 and so on up to 360. The last stop (i=12) gives hue 0 again, so
        // the sweep closes without a seam at 0 degrees.
        int[] colors = new int[13];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{i * 30 % 360, 1f, 1f});
        }
        // SweepGradient starts at the right and turns clockwise on screen, the same way atan2
        // measures angles with y pointing down. The thumb therefore lands on its own hue.
        ringPaint.setShader(new SweepGradient(cx, cy, colors, null));
        ringPaint.setStrokeWidth(ring);
        // The stroke is centred at r - ring/2, so the band spans r - ring to r. With r = 100, the
        // ring is 25 wide and runs from 75 to 100.
        canvas.drawCircle(cx, cy, r - ring / 2, ringPaint);
        paint.setColor(centerCircleColor);
        // The disc radius is r - 1.5 ring (62.5 for r = 100), leaving a half-ring gap inside the
        // ring.
        canvas.drawCircle(cx, cy, r - ring * 1.5f, paint);
        double a = Math.toRadians(hue);
        paint.setColor(Color.WHITE);
        // The thumb sits on the ring's centreline, and its diameter equals the ring width.
        canvas.drawCircle(cx + (float) Math.cos(a) * (r - ring / 2), cy + (float) Math.sin(a) * (r - ring / 2), ring / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        double d = Math.hypot(dx, dy);
        // Only a touch-down is tested. It must start between half the radius and the radius. Once
        // accepted, later moves anywhere keep updating the hue.
        if (event.getAction() == MotionEvent.ACTION_DOWN && (d > radius() || d < radius() / 2)) {
            return false;
        }
        // atan2 gives -180 to 180. setHue wraps the result, so a point straight up (-90) becomes
        // 270.
        setHue((float) Math.toDegrees(Math.atan2(dy, dx)));
        // Dragging only moves the thumb. The colour is reported once, when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(getColor());
        }
        return true;
    }
}
