/*
 * Carries the rows of a list-style dialog content: each ListItemBean holds an image Uri, a title,
 * a free tag object and a disabled flag, all plain fields with getters and setters.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog content of image-and-title rows; the chosen row becomes the current object.
 */
public class ContentTypeListItem extends AbsContentTypeViewBean {

    /**
     * Starts as an empty list; setListItemBeans replaces it with the caller's own list object.
     */
    private List<ListItemBean> listItemBeans = new ArrayList<>();

    public List<ListItemBean> getListItemBeans() {
        return listItemBeans;
    }

    public void setListItemBeans(List<ListItemBean> listItemBeans) {
        this.listItemBeans = listItemBeans;
    }

    public static class ListItemBean {
        private Uri image;
        private String title;
        /**
         * Any object the caller attaches to the row.
         */
        private Object tag;
        /**
         * False unless set.
         */
        private boolean disabled;

        public Uri getImage() {
            return image;
        }

        public void setImage(Uri image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }
    }
}
