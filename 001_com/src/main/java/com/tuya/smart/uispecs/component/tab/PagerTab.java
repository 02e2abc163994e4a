/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a horizontally scrolling
 * LinearLayout and keeps the highlighted tab in step with the pager. setViewPager registers a
 * page-change listener that calls select, then builds the tabs. notifyDataSetChanged throws all
 * tabs away and builds them again, so it has to run again after the adapter, typeface or page
 * count changes. select colours, underlines and marks every tab and redraws its dot from the
 * shared dots set, and page changes, showTabDot and hideTabDot all go through it. The colour and
 * indicator setters only store values, which show at the next select.
 */
package com.tuya.smart.uispecs.component.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashSet;
import java.util.Set;

/**
 * A strip of tabs, one per page of a view pager (its icon-font text when the adapter gives one,
 * else its title; above it the page's image when the adapter names a resource, "res:///<id>"). Tapping a tab shows its page and tells the tab click listener; the tab of the shown
 * page is highlighted (underlined when the strip has an indicator). A tab can show a red dot.
 */
public class PagerTab extends HorizontalScrollView {

    public interface OnItemTabClickListener {
        void onItemTabClick(int position);
    }

    private static final int DOT_COLOR = Color.RED;

    private final LinearLayout tabsContainer;
    /**
     * Positions whose tab shows a red dot. They are kept apart from the views, so the dots outlive
     * notifyDataSetChanged rebuilding the tabs, because select applies them again.
     */
    private final Set<Integer> dots = new HashSet<>();
    private ViewPager viewPager;
    private Typeface typeface;
    private int selectedColor = 0xFF1989FA;
    private int normalColor = Color.DKGRAY;
    private boolean hasIndicator;
    private int indicatorMode;
    private OnItemTabClickListener onItemTabClickListener;

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Clears the old tabs first; with no pager or no adapter the strip stays empty.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence text = adapter.getPageTitle(i);
            // Icon-font text from an ITabPagerAdapter takes the place of the title; a plain
            // PagerAdapter shows its title.
            if (adapter instanceof ITabPagerAdapter && ((ITabPagerAdapter) adapter).getPageImage(i) != null) {
                text = ((ITabPagerAdapter) adapter).getPageImage(i);
            }
            tab.setText(text);
            Uri image = adapter instanceof ITabPagerAdapter ? ((ITabPagerAdapter) adapter).getPageImageUri(i) : null;
            // Only a "res" Uri is used: its last path segment is parsed as a drawable resource id
            // and shown above the text. Other schemes are ignored.
            if (image != null && "res".equals(image.getScheme()) && image.getLastPathSegment() != null) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, Integer.parseInt(image.getLastPathSegment()), 0, 0);
            }
            if (typeface != null) {
                tab.setTypeface(typeface);
            }
            tab.setGravity(Gravity.CENTER);
            // 12 dp of horizontal padding turned into pixels, e.g. 36 px at density 3.0.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When this changes the page, the listener added in setViewPager highlights
                    // the tab; the item click listener is told afterwards.
                    viewPager.setCurrentItem(position);
                    if (onItemTabClickListener != null) {
                        onItemTabClickListener.onItemTabClick(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Highlights the pager's current page right after building, since no page-change event
        // arrives for a page that is already shown.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == position ? selectedColor : normalColor);
            // The selected tab is underlined only when an indicator is on and the mode is not 2.
            tab.getPaint().setUnderlineText(hasIndicator && indicatorMode != 2 && i == position);
            tab.setSelected(i == position);
            // Each pass applies every tab's dot again, so a dot that was added or removed shows
            // here.
            showDot(tab, dots.contains(i));
        }
    }

    private void showDot(TextView tab, boolean show) {
        GradientDrawable dot = null;
        if (show) {
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(DOT_COLOR);
            dot.setSize(size, size);
        }
        // Keeps the top drawable (index 1, the page image) and puts the dot on the right; the left
        // and bottom drawables are cleared.
        tab.setCompoundDrawablesWithIntrinsicBounds(null, tab.getCompoundDrawables()[1], dot, null);
    }

    public void showTabDot(int position) {
        dots.add(position);
        // Redraws with the current page so the dot appears without moving the highlight; without a
        // pager, page 0 is taken as selected.
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    public void hideTabDot(int position) {
        dots.remove(position);
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    /** Shows page position and highlights its tab. */
    public void onPageSelected(int position) {
        // Without a pager, only the tab highlight changes.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        select(position);
    }

    /** Makes the tabs again from the pager's adapter. */
    public void updateIndicator() {
        notifyDataSetChanged();
    }

    /** Whether the shown page's tab is underlined (mode 2 hides the mark). */
    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
    }

    public void setIndicatorMode(int indicatorMode) {
        this.indicatorMode = indicatorMode;
    }

    public void setSelectTextColor(int color) {
        selectedColor = color;
    }

    public void setUnSelectTextColor(int color) {
        normalColor = color;
    }

    public void setOnItemTabClickListener(OnItemTabClickListener listener) {
        onItemTabClickListener = listener;
    }
}
