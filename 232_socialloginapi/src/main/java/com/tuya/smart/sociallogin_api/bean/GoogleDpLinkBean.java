/*
 * Data bean delivered by ITuyaGoogleFlipDpLink.onSuccess, holding bind state, a skill name,
 * deep-link support and a link URL.
 */
package com.tuya.smart.sociallogin_api.bean;

public class GoogleDpLinkBean {
    /**
     * Defaults to false, like supportDeepLink, until its setter is called.
     */
    private boolean isBind;
    private String skillName;
    private boolean supportDeepLink;
    /**
     * Null until setLinkUrl is called; nothing here ties it to supportDeepLink.
     */
    private String linkUrl;

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public void setSupportDeepLink(boolean supportDeepLink) {
        this.supportDeepLink = supportDeepLink;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
