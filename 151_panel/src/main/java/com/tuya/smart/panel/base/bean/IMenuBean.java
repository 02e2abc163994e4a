package com.tuya.smart.panel.base.bean;

/**
 * One row of a panel menu as the menu sources build it: title, subtitle, click mode ("1" opens the
 * target, the id of the row's action), sort order, tag and an optional value (a url, a switch
 * state, a height or a RemoveEnum, by tag).
 */
public class IMenuBean {

    public enum MenuTypeEnum {
        NORMAL, SUBHEADING
    }

    private String title;
    private String subTitle;
    private String click;
    private String target;
    private float order;
    private String tag;
    private Object data;
    private int switchMode;
    private MenuTypeEnum menuTypeEnum = MenuTypeEnum.NORMAL;

    /** A read-only information row. */
    public IMenuBean(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = "0";
    }

    public IMenuBean(String title, String click, String target, float order, String tag) {
        this(title, null, click, target, order, tag, null);
    }

    public IMenuBean(String title, String click, String target, float order, String tag, Object data) {
        this(title, null, click, target, order, tag, data);
    }

    public IMenuBean(String title, String subTitle, String click, String target, float order, String tag) {
        this(title, subTitle, click, target, order, tag, null);
    }

    public IMenuBean(String title, String subTitle, String click, String target, float order, String tag, Object data) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.target = target;
        this.order = order;
        this.tag = tag;
        this.data = data;
    }

    public boolean isClick() {
        return "1".equals(click);
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTarget() {
        return target;
    }

    public float getOrder() {
        return order;
    }

    public String getTag() {
        return tag;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public MenuTypeEnum getMenuTypeEnum() {
        return menuTypeEnum;
    }

    public void setMenuTypeEnum(MenuTypeEnum menuTypeEnum) {
        this.menuTypeEnum = menuTypeEnum;
    }
}
