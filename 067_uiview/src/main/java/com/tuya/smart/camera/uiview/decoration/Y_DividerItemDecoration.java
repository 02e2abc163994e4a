/*
 * Asks the subclass for each item's Y_Divider by adapter position. getItemOffsets reserves each
 * shown line's width outside the item, and onDraw fills that reserved strip with the line's
 * colour, trimmed by its paddings. Both convert dp to pixels the same way, so a line and its room
 * stay the same size.
 */
package com.tuya.smart.camera.uiview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the lines each item's Y_Divider asks for, inside the room it makes around the item.
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    /** The lines of the item at this position, or null for none. */
    @Nullable
    public abstract Y_Divider getDivider(int position, int itemCount);

    private int px(Y_Divider.Line line) {
        // Widths round to the nearest pixel: 0.5 dp at density 3 gives 1.5 + 0.5, which becomes 2
        // px; a hidden line reserves no room.
        return line.show ? (int) (line.widthDp * density + 0.5f) : 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view that is being removed has no adapter position, so getDivider may receive
        // RecyclerView.NO_POSITION (-1).
        Y_Divider divider = getDivider(parent.getChildAdapterPosition(view), state.getItemCount());
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(px(divider.left), px(divider.top), px(divider.right), px(divider.bottom));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Y_Divider divider = getDivider(parent.getChildAdapterPosition(child), state.getItemCount());
            if (divider == null) {
                continue;
            }
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            // The left and right lines span the child's full height, and the top and bottom lines
            // span only its width, so the corner squares stay unpainted.
            draw(c, divider.left, l - px(divider.left), t, l, b, true);
            draw(c, divider.right, r, t, r + px(divider.right), b, true);
            draw(c, divider.top, l, t - px(divider.top), r, t, false);
            draw(c, divider.bottom, l, b, r, b + px(divider.bottom), false);
        }
    }

    private void draw(Canvas c, Y_Divider.Line line, int l, int t, int r, int b, boolean vertical) {
        if (!line.show) {
            return;
        }
        // Paddings are truncated, not rounded like the widths: 8 dp at density 2 is 16 px.
        int start = (int) (line.startPaddingDp * density);
        int end = (int) (line.endPaddingDp * density);
        paint.setColor(line.color);
        if (vertical) {
            // On a vertical line the paddings trim the top and bottom ends; on a horizontal line
            // they trim the left and right ends.
            c.drawRect(l, t + start, r, b - end, paint);
        } else {
            c.drawRect(l + start, t, r - end, b, paint);
        }
    }
}
