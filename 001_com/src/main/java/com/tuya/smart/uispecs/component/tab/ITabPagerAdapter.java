package com.tuya.smart.uispecs.component.tab;

import android.net.Uri;
import android.text.Spanned;

/**
 * A pager adapter whose pages may carry an icon for the tab strip (icon-font text or an image address)
 * besides their title.
 */
public interface ITabPagerAdapter {
    Spanned getPageImage(int position);

    Uri getPageImageUri(int position);
}
