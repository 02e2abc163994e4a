/*
 * Holds the data for an image-choice dialog content: the image URIs on offer and the colour-filter
 * flag, on top of the data in AbsContentTypeViewBean.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

import com.facebook.drawee.view.SimpleDraweeView;

public class ContentTypeChooseImageBean extends AbsContentTypeViewBean{
    private String[] imageUris;
    private SimpleDraweeView draweeView;


    public String[] getImageUris() {
        return imageUris;
    }

    /**
     * Keeps the given array itself, so later changes by the caller show through.
     */
    public void setImageUris(String[] iconUris) {
        this.imageUris = iconUris;
    }

    /**
     * Whether the icons are tinted with the theme's icon colour.
     */
    private boolean needColorFilter;

    public boolean isNeedColorFilter() {
        return needColorFilter;
    }

    public void setNeedColorFilter(boolean needColorFilter) {
        this.needColorFilter = needColorFilter;
    }
}
