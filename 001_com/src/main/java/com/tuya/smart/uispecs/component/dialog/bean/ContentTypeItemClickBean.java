/*
 * Holds image URIs and titles for a content page; both setters copy the array they get, so passing
 * null throws NullPointerException.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

import android.net.Uri;

/**
 * ViewPager 的每一个子页面类型
 */

public class ContentTypeItemClickBean extends AbsContentTypeViewBean {

    /**
     * Returns the stored array itself, so changes made by the caller reach this bean.
     */
    public Uri[] getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri[] imageUri) {
        this.imageUri = imageUri.clone();
    }


    public String[] getTitles() {
        return titles.clone();
    }

    public void setTitles(String[] titles) {
        this.titles = titles.clone();
    }

    private Uri[] imageUri;
    private String[] titles;

}
