package com.tuya.smart.uispecs.component;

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
                android.view.View page = MultiScrollManager.this.viewPager.getChildAt(position);
                if (page != null) {
                    page.scrollTo(0, 0);
                }
            }
        });
    }
}
