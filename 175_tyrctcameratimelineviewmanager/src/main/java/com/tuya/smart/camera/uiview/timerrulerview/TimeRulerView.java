/*
 * Keeps one current time in milliseconds and the local midnight of its day, and xOf maps any time
 * to an x position around the view's centre; both drawing and dragging rely on it. Touch moves
 * change the current time directly and redraw. On release, settle reads the sorted pieces, whose
 * bounds are in seconds, and may jump through setCurrentTimeMillis, which also resets the day. The
 * day, time, piece and colour setters only store a value and invalidate.
 */
package com.tuya.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tuya.smart.timebarview.TimePieceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A horizontal time ruler of one day: the time under the centre line is the current time, the recorded
 * pieces are drawn as areas, and dragging moves the time (to the left is later). When let go, the ruler
 * rests on a recorded piece: inside one it stays, in a gap or before the first it moves on to the next
 * piece's start, after the last it goes back to the last piece's end.
 */
public class TimeRulerView extends View {
    /** Ten minutes of the ruler take 60 dp. */
    private static final float DP_PER_TEN_MINUTES = 60f;
    /**
     * 600,000 ms. With the dp scale this sets the ruler's speed: at density 2, ten minutes take
     * 120 px, so one pixel is five seconds.
     */
    private static final long TEN_MINUTES = 10 * 60 * 1000L;
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pxPerTenMinutes;
    private final int touchSlop;
    /**
     * Kept sorted by start time by setmTimerPieces; settle depends on that order to find the
     * first, last and next piece.
     */
    private final List<TimePieceBean> pieces = new ArrayList<>();
    private OnRulerMoveListener listener;

    private int backColor = Color.WHITE;
    private int maxRulerColor = Color.GRAY;
    private int minRulerColor = Color.LTGRAY;
    private int centerRulerColor = Color.BLUE;
    private int textColor = Color.DKGRAY;
    private int areaColor = 0x664A90E2;

    /**
     * Local midnight of the shown day; drags are clamped to the range from dayStart to dayStart +
     * DAY - 1.
     */
    private long dayStart;
    private long currentTimeMillis;
    private float downX;
    private float lastX;
    private boolean dragging;

    public TimeRulerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        pxPerTenMinutes = DP_PER_TEN_MINUTES * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(10 * density);
        setCurrentTimeMillis(System.currentTimeMillis());
    }

    public void setOnRuleMoveListener(OnRulerMoveListener listener) {
        this.listener = listener;
    }

    /** The day the ruler shows, as its digits "yyyyMMdd" (e.g. "20240315" or "2024-03-15"); the time stays on that day. */
    public void setCurrentSelectDay(String day) {
        // Non-digits are stripped first, so separators don't matter; a string of any other length
        // leaves the view unchanged.
        String digits = day == null ? "" : day.replaceAll("[^0-9]", "");
        if (digits.length() != 8) {
            return;
        }
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so the Calendar lands on local midnight. The month is
        // zero-based, hence the minus one: "20240315" gives set(2024, 2, 15).
        c.clear();
        c.set(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)) - 1,
                Integer.parseInt(digits.substring(6)));
        dayStart = c.getTimeInMillis();
        // The time is clamped, not moved along with its clock time: a time on an earlier day
        // becomes the new day's midnight, and a later one becomes its last millisecond.
        currentTimeMillis = Math.max(dayStart, Math.min(dayStart + DAY - 1, currentTimeMillis));
        invalidate();
    }

    /** Moves the ruler to the time (and to its day). */
    public void setCurrentTimeMillis(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        dayStart = c.getTimeInMillis();
        currentTimeMillis = timeMillis;
        invalidate();
    }

    /** The recorded pieces, sorted by start. */
    public void setmTimerPieces(List<TimePieceBean> timerPieces) {
        pieces.clear();
        // The list is copied, so later changes to the caller's list don't reach the view.
        pieces.addAll(timerPieces);
        Collections.sort(pieces, (a, b) -> Integer.compare(a.getStartTime(), b.getStartTime()));
        invalidate();
    }

    public void setRulerBackgroundColor(int color) {
        backColor = color;
        invalidate();
    }

    public void setMaxRulerColor(int color) {
        maxRulerColor = color;
        invalidate();
    }

    public void setMinRulerColor(int color) {
        minRulerColor = color;
        invalidate();
    }

    public void setCenterRulerColor(int color) {
        centerRulerColor = color;
        invalidate();
    }

    public void setRulerTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setAreaRulerColor(int color) {
        areaColor = color;
        invalidate();
    }

    private float xOf(long timeMillis) {
        // Takes the offset from the current time and scales it to pixels. With width 1080 and 120
        // px per ten minutes, a time five minutes after the current one lands at 540 + 300,000 ×
        // 120 / 600,000 = 600.
        return getWidth() / 2f + (timeMillis - currentTimeMillis) * pxPerTenMinutes / TEN_MINUTES;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        canvas.drawColor(backColor);
        paint.setColor(areaColor);
        for (TimePieceBean piece : pieces) {
            // Pieces hold seconds, so their bounds are multiplied by 1000 before they are mapped.
            canvas.drawRect(xOf(piece.getStartTime() * 1000L), 0, xOf(piece.getEndTime() * 1000L), h, paint);
        }
        // first is the time at the left edge. Rounding it down to a multiple of ten minutes starts
        // the ticks at or just left of that edge, and the max keeps them inside the day.
        long first = currentTimeMillis - Math.round(getWidth() / 2f * TEN_MINUTES / pxPerTenMinutes);
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (long t = Math.max(dayStart, first - first % TEN_MINUTES); t <= dayStart + DAY && xOf(t) <= getWidth(); t += TEN_MINUTES) {
            // Every sixth tick from dayStart is a full hour; it is drawn longer (a third of the
            // height instead of a fifth) and gets a label.
            boolean hour = (t - dayStart) % (6 * TEN_MINUTES) == 0;
            paint.setColor(hour ? maxRulerColor : minRulerColor);
            canvas.drawLine(xOf(t), 0, xOf(t), hour ? h / 3f : h / 5f, paint);
            if (hour) {
                paint.setColor(textColor);
                canvas.drawText(hourFormat.format(new Date(t)), xOf(t) + 4, h / 2f, paint);
            }
        }
        paint.setColor(centerRulerColor);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // downX stays fixed for the whole gesture and measures total travel against the
                // touch slop, while lastX follows each move to give the step size.
                downX = lastX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive step, meaning a later time: 120 px to
                // the left at 120 px per ten minutes is 600,000 ms.
                long moved = Math.round((double) (lastX - event.getX()) * TEN_MINUTES / pxPerTenMinutes);
                lastX = event.getX();
                currentTimeMillis = Math.max(dayStart, Math.min(dayStart + DAY - 1, currentTimeMillis + moved));
                dragging = true;
                invalidate();
                if (listener != null) {
                    listener.onDragRuler(Math.abs(event.getX() - downX) < touchSlop, currentTimeMillis);
                    listener.onRulerMoving(currentTimeMillis);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onActionUp();
                }
                if (dragging) {
                    dragging = false;
                    settle();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Rests the ruler on a recorded piece after a drag (see the class comment) and reports it. */
    private void settle() {
        // With no pieces or no listener, the ruler stays where the drag left it.
        if (pieces.isEmpty() || listener == null) {
            return;
        }
        long seconds = currentTimeMillis / 1000;
        TimePieceBean last = pieces.get(pieces.size() - 1);
        // Past the last piece's end, the ruler jumps back to that end and reports only
        // onMoveExceedEndTime, not onRulerMoveFinish.
        if (seconds > last.getEndTime()) {
            setCurrentTimeMillis(last.getEndTime() * 1000L);
            listener.onMoveExceedEndTime();
            return;
        }
        // Before the first piece, onMoveExceedStartTime is reported, and the loop below still
        // moves the ruler to the first piece's start and reports it.
        if (seconds < pieces.get(0).getStartTime()) {
            listener.onMoveExceedStartTime();
        }
        for (TimePieceBean piece : pieces) {
            // Since the pieces are sorted, the first piece ending at or after the time either
            // contains it or is the next one after a gap; only in the gap case does the time move.
            if (seconds <= piece.getEndTime()) {
                if (seconds < piece.getStartTime()) {
                    setCurrentTimeMillis(piece.getStartTime() * 1000L);
                }
                listener.onRulerMoveFinish(currentTimeMillis, piece);
                return;
            }
        }
    }
}
