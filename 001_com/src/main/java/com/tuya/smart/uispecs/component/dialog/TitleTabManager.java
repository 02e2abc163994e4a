/*
 * Builds a dialog header holding a PagerTab strip that is bound to a ViewPager supplied by the
 * caller. The colorful flag picks one of two layouts. Inflation and binding both happen in the
 * constructor. The typeface overload then restyles that same strip. The context is held weakly and
 * released by onDestroy.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.lang.ref.WeakReference;

public class TitleTabManager  implements ITitleManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private ViewPager mViewPager;
    private int tabSize;

    public TitleTabManager(Context mContext, ViewPager viewPager, int tabSize, boolean colorful) {
        this.activityWeakReference = new WeakReference<>(mContext);
        this.mViewPager = viewPager;
        this.tabSize = tabSize;
        LayoutInflater inflater = LayoutInflater.from(this.activityWeakReference.get());
        // Both layouts must contain a PagerTab with id pagertab, or the casts here and in the
        // typeface constructor fail.
        if (colorful) {
            this.mContentView = inflater.inflate(R.layout.uispecs_layout_family_dialog_title_pagertab_colorful, (ViewGroup)null);
        } else {
            this.mContentView = inflater.inflate(R.layout.uispecs_layout_family_dialog_title_pagertab, (ViewGroup)null);
        }

        this.initView();
    }

    /**
     * The tabs are drawn in the given typeface (the icon font of icon tabs).
     */
    public TitleTabManager(Context mContext, ViewPager viewPager, int tabSize, boolean colorful, Typeface typeface) {
        // Delegates first so the strip is inflated and bound before its typeface is set.
        this(mContext, viewPager, tabSize, colorful);
        ((PagerTab) this.mContentView.findViewById(R.id.pagertab)).setTypeface(typeface);
    }

    private void initView() {
        PagerTab pagerTab = (PagerTab)this.mContentView.findViewById(R.id.pagertab);
        // This class keeps a strong reference to the pager it binds.
        pagerTab.setViewPager(mViewPager);
    }

    public void onDestroy() {
        // The null check lets onDestroy run more than once.
        if (null != this.activityWeakReference) {
            this.activityWeakReference.clear();
            this.activityWeakReference = null;
        }

    }

    public View getContentView() {
        return this.mContentView;
    }

}
