package com.syteno.stencil.bean;

/**
 * A menu row as the screens show it, made from an IMenuBean (kept as its data): texts, icons, the uri a
 * tap opens, the switch state (switchMode: 1 on, 2 off; 16 added when the switch can't be changed),
 * the divider under it, the statistics event of a tap and its red dot; in the scene lists also its icon
 * address or resource, a key, and whether it is chosen or disabled.
 */
public class MenuBean extends MenuLook {
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 2;
    public static final int SWITCH_DISABLED = 16;

    private IMenuBean data;
    private String tag;
    private CharSequence subTitle;
    private String uri;
    private BorderBean borderBean;
    private String eventName;
    private boolean needShowRedDot;
    private String iconUrl;
    private int iconRes;
    private String key;
    private boolean choose;
    private boolean disable;

    /** A row that only divides (no data behind it). */
    public boolean isDivider() {
        return data == null && getTitle() == null;
    }

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public BorderBean getBorderBean() {
        return borderBean;
    }

    public void setBorderBean(BorderBean borderBean) {
        this.borderBean = borderBean;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
