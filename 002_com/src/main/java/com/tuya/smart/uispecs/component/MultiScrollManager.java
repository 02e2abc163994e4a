package com.tuya.smart.uispecs.component;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the scrolling lists of a pager's pages apart: each page starts at its top when it is shown.
 */
public class MultiScrollManager {
    private final ViewPager viewPager;

    public MultiScrollManager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private boolean selected;

            @Override
            public void onPageSelected(int position) {
                selected = true;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A page's child index is not its position. Once the pager rests on the selected
                // page (its left edge at the scroll position), every other page goes back to its
                // top, so each page is at its top when it is shown again.
                if (!selected || positionOffsetPixels != 0) {
                    return;
                }
                selected = false;
                ViewPager pager = MultiScrollManager.this.viewPager;
                for (int i = 0; i < pager.getChildCount(); i++) {
                    android.view.View page = pager.getChildAt(i);
                    if (((ViewPager.LayoutParams) page.getLayoutParams()).isDecor
                            || page.getLeft() == pager.getScrollX() + pager.getPaddingLeft()) {
                        continue;
                    }
                    if (page instanceof RecyclerView) {
                        ((RecyclerView) page).scrollToPosition(0);
                    } else {
                        page.scrollTo(0, 0);
                    }
                }
            }
        });
    }
}
