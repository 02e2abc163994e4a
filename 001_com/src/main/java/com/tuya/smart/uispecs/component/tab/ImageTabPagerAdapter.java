package com.tuya.smart.uispecs.component.tab;

import android.net.Uri;
import android.text.Spanned;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose pages may carry an icon (icon-font text or an image address) for the tab
 * strip besides their title.
 */
public abstract class ImageTabPagerAdapter extends PagerAdapter implements ITabPagerAdapter {

    @Override
    public Spanned getPageImage(int position) {
        return null;
    }

    @Override
    public Uri getPageImageUri(int position) {
        return null;
    }
}
