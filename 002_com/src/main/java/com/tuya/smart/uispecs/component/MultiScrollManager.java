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
            @Override
            public void onPageSelected(int position) {
                // A page's child index is not its position: the selected page is the one laid out
                // where the pager comes to rest for that position.
                ViewPager pager = MultiScrollManager.this.viewPager;
                int left = pager.getPaddingLeft() + position * (pager.getWidth() - pager.getPaddingLeft()
                        - pager.getPaddingRight() + pager.getPageMargin());
                for (int i = 0; i < pager.getChildCount(); i++) {
                    android.view.View page = pager.getChildAt(i);
                    if (((ViewPager.LayoutParams) page.getLayoutParams()).isDecor || page.getLeft() != left) {
                        continue;
                    }
                    // a list page does not scroll to an absolute offset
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
