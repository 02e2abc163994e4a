/*
 * Holds a style name plus page descriptions for the app's screens: a multi-page home entry and
 * single-page entries for scene, guide, login, registration, SMS login, phone binding, password
 * recovery and password change. It is a plain mutable holder where each field is set and read
 * through its own getter and setter, nothing is validated, and any field left unset stays null.
 * toString concatenates every field, so nested page objects appear through their own toString.
 */
package com.tuya.smart.mistbase.bean;

public class MistConfigBean {
private String styleName;
    /**
     * Only the home entry uses MultiPageBean, which can carry several sub-pages and background
     * resources; every other screen is a single PageBean.
     */
    private MultiPageBean home;
    private PageBean scene;
    private PageBean guide;
    private PageBean login;
    private PageBean register;
    private PageBean smsLogin;
    private PageBean phoneBind;
    private PageBean foundPassword;
    private PageBean changePassword;

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public MultiPageBean getHome() {
        return home;
    }

    public void setHome(MultiPageBean home) {
        this.home = home;
    }

    public PageBean getScene() {
        return scene;
    }

    public void setScene(PageBean scene) {
        this.scene = scene;
    }

    public PageBean getGuide() {
        return guide;
    }

    public void setGuide(PageBean guide) {
        this.guide = guide;
    }

    public PageBean getLogin() {
        return login;
    }

    public void setLogin(PageBean login) {
        this.login = login;
    }

    public PageBean getRegister() {
        return register;
    }

    public void setRegister(PageBean register) {
        this.register = register;
    }

    public PageBean getSmsLogin() {
        return smsLogin;
    }

    public void setSmsLogin(PageBean smsLogin) {
        this.smsLogin = smsLogin;
    }

    public PageBean getPhoneBind() {
        return phoneBind;
    }

    public void setPhoneBind(PageBean phoneBind) {
        this.phoneBind = phoneBind;
    }

    public PageBean getFoundPassword() {
        return foundPassword;
    }

    public void setFoundPassword(PageBean foundPassword) {
        this.foundPassword = foundPassword;
    }

    public PageBean getChangePassword() {
        return changePassword;
    }

    public void setChangePassword(PageBean changePassword) {
        this.changePassword = changePassword;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, so a partly filled config still prints without
        // error.
        return "MistConfigBean{" +
                "styleName='" + styleName + '\'' +
                ", home=" + home +
                ", scene=" + scene +
                ", guide=" + guide +
                ", login=" + login +
                ", register=" + register +
                ", smsLogin=" + smsLogin +
                ", phoneBind=" + phoneBind +
                ", foundPassword=" + foundPassword +
                ", changePassword=" + changePassword +
                '}';
    }
}
