/*
 * Lays out a row or column of components as a LinearLayout whose orientation is fixed at
 * construction. Builders pass their container settings in through fill before build, and
 * createView reads them, mounts each child in list order or reversed, and turns each child's
 * widthPx, heightPx, flexGrow and margin into LinearLayout.LayoutParams, so sizing comes from
 * LinearLayout weights rather than flex layout.
 */
package com.facebook.litho;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaJustify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the Row and Column stand-ins: children in a LinearLayout of the given orientation, sized by
 * their width, height, margins and flex-grow.
 */
abstract class FlexLayout extends Component {
    final int orientation;
    List<Component> children = new ArrayList<>();
    boolean reverse;
    YogaAlign alignItems;
    YogaJustify justifyContent;

    FlexLayout(String name, int orientation) {
        super(name);
        this.orientation = orientation;
    }

    @Override
    protected View createView(ComponentContext c) {
        LinearLayout layout = new LinearLayout(c.getAndroidContext());
        layout.setOrientation(orientation);
        // justifyContent sets gravity on the main axis and alignItems on the cross axis, so a
        // horizontal layout with CENTER and FLEX_END gets CENTER_HORIZONTAL | BOTTOM. The null
        // check keeps align from switching on null.
        layout.setGravity(gravity(justifyContent, orientation == LinearLayout.HORIZONTAL)
                | gravity(alignItems == null ? null : align(alignItems), orientation != LinearLayout.HORIZONTAL));
        // Reversal works on a copy, so the stored children keep their order between mounts.
        List<Component> ordered = new ArrayList<>(children);
        if (reverse) {
            Collections.reverse(ordered);
        }
        for (Component child : ordered) {
            View view = child.mount(c);
            // A negative size becomes WRAP_CONTENT, zero or more is an exact pixel size, and
            // flexGrow is the weight. Margins are read in left, top, right, bottom order.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    child.widthPx >= 0 ? child.widthPx : LinearLayout.LayoutParams.WRAP_CONTENT,
                    child.heightPx >= 0 ? child.heightPx : LinearLayout.LayoutParams.WRAP_CONTENT,
                    child.flexGrow);
            params.setMargins(child.margin[0], child.margin[1], child.margin[2], child.margin[3]);
            layout.addView(view, params);
        }
        return layout;
    }

    static <T extends FlexLayout> T fill(T row, ContainerBuilder<?> builder) {
        row.children = new ArrayList<>(builder.children);
        row.reverse = builder.reverse;
        row.alignItems = builder.alignItems;
        row.justifyContent = builder.justifyContent;
        return row;
    }

    /**
     * Any alignment other than CENTER and FLEX_END, such as STRETCH, falls back to start.
     */
    private static YogaJustify align(YogaAlign align) {
        switch (align) {
            case CENTER:
                return YogaJustify.CENTER;
            case FLEX_END:
                return YogaJustify.FLEX_END;
            default:
                return YogaJustify.FLEX_START;
        }
    }

    private static int gravity(YogaJustify justify, boolean horizontal) {
        if (justify == YogaJustify.CENTER) {
            return horizontal ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL;
        }
        if (justify == YogaJustify.FLEX_END) {
            return horizontal ? Gravity.END : Gravity.BOTTOM;
        }
        return horizontal ? Gravity.START : Gravity.TOP;
    }
}
