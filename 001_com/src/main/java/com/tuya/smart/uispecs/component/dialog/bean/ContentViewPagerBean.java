/*
 * Configuration for one page of a swiping dialog: shared fields such as a title, a footer flag and
 * an icon given as Spanned text or a Uri, plus a content type tag and the AbsContentTypeViewBean
 * that carries that page's own state. It wraps a content bean rather than extending one. All
 * accessors store and return the given references without copying or checks.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

import android.net.Uri;
import android.text.Spanned;

/**
 * 滑动到一页的实体配置bean
 */

public class ContentViewPagerBean {
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public Spanned getIconFont() {
        return iconFont;
    }

    public void setIconFont(Spanned iconFont) {
        this.iconFont = iconFont;
    }

    public AbsContentTypeViewBean getContentTypeViewBean() {
        return contentTypeViewBean;
    }

    public void setContentTypeViewBean(AbsContentTypeViewBean contentTypeViewBean) {
        this.contentTypeViewBean = contentTypeViewBean;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public void setIconUri(Uri iconUri) {
        this.iconUri = iconUri;
    }

    public ContentTypeEnum getContentType() {
        return contentType;
    }

    public void setContentType(ContentTypeEnum contentType) {
        this.contentType = contentType;
    }

    //公共数据
    private ContentTypeEnum contentType;
    private String title;
    private boolean showFooter;
    private Spanned iconFont;
    private Uri iconUri;
    /**
     * Nothing here ties this bean's subclass to contentType; the two are set independently, so
     * callers must keep them consistent.
     */
    private AbsContentTypeViewBean contentTypeViewBean;

}
