/*
 * Pages a list of picture URLs for a ViewPager, one page per URL. Each page is a zoomable Fresco
 * view, created when the pager asks for it and removed from the container when the pager releases
 * it.
 */
package com.tuya.smart.video.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.video.weiget.draweeview.DoubleTapGestureListener;
import com.tuya.smart.video.weiget.draweeview.ZoomableDraweeViewSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图预览的分页，每页一张可缩放的图片
 */
public class PicsAdapter extends PagerAdapter {

    private List<String> mUrls = new ArrayList<>();

    public void setData(List<String> urls) {
        // Null becomes an empty list, so getCount reads 0 instead of failing; any other list is
        // kept as passed.
        mUrls = urls == null ? new ArrayList<String>() : urls;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object that instantiateItem returns is the view itself, so an identity check is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ZoomableDraweeViewSupport view = new ZoomableDraweeViewSupport(container.getContext());
        // Lets the enclosing pager keep intercepting swipes even while a picture is zoomed, so
        // paging still works.
        view.setAllowTouchInterceptionWhileZoomed(true);
        view.setIsLongpressEnabled(false);
        view.setTapListener(new DoubleTapGestureListener(view));
        view.setController(Fresco.newDraweeControllerBuilder().setUri(mUrls.get(position)).build());
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
