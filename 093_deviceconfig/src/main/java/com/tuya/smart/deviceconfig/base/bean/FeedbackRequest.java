/*
 * Wraps the feedback body in the nested JsonInputBean, which only stores what callers set; the
 * outer class has no fields of its own. Each field comes back from its getter exactly as it was
 * set, with no checks, defaults beyond Java's own, or derived values.
 */
package com.tuya.smart.deviceconfig.base.bean;

import java.util.List;

/**
 * A pairing-failure feedback request.
 */
public class FeedbackRequest {

    /**
     * The feedback itself as the cloud takes it: device, category ids, text, contact, when it happened and
     * the attached images.
     */
    public static class JsonInputBean {
        private String hdId;
        /**
         * An int, so it is 0 when never set.
         */
        private int hdType;
        /**
         * The list is stored as given, not copied, so later changes the caller makes to it show
         * through the getter.
         */
        private List<Integer> fbCategoryIds;
        private String content;
        private String contact;
        /**
         * Stored as a bare long; this class states no unit, so setter and reader must agree on
         * one.
         */
        private long occurTime;
        /**
         * All attached images are held in one string; nothing here says how several are joined.
         */
        private String images;

        public String getHdId() {
            return hdId;
        }

        public void setHdId(String hdId) {
            this.hdId = hdId;
        }

        public int getHdType() {
            return hdType;
        }

        public void setHdType(int hdType) {
            this.hdType = hdType;
        }

        public List<Integer> getFbCategoryIds() {
            return fbCategoryIds;
        }

        public void setFbCategoryIds(List<Integer> fbCategoryIds) {
            this.fbCategoryIds = fbCategoryIds;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public long getOccurTime() {
            return occurTime;
        }

        public void setOccurTime(long occurTime) {
            this.occurTime = occurTime;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }
    }
}
