package com.syteno.stencil.bean;


import com.tuya.smart.api.MicroContext;

/**
 * One menu row as a menu source builds it: what it shows (title, subtitle, icons, switch), what it does
 * (click "1" routes to the target) and its tag. MenuUtils turns lists of these into MenuBeans.
 */
public class IMenuBean extends MenuLook {
    private String subTitle;
    private String click;
    private String target;
    private String tag;
    private String needToken;
    private int subTitleColor = -1;

    public IMenuBean() {
    }

    /** A row with a title, click mode and target (no subtitle); the target also tags the row. */
    public IMenuBean(String title, String click, String target) {
        this(title, null, click, target);
    }

    /** A row with a title, subtitle, click mode and target; the target also tags the row. */
    public IMenuBean(String title, String subTitle, String click, String target) {
        setTitle(title);
        this.subTitle = subTitle;
        this.click = click;
        this.target = target;
        this.tag = target;
    }

    public IMenuBean(int titleResId, String subTitle, String click, String target) {
        this(MicroContext.getApplication().getString(titleResId), subTitle, click, target);
    }

    /** Whether a tap opens the row's target. */
    public boolean isClick() {
        return "1".equals(click);
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNeedToken() {
        return needToken;
    }

    public void setNeedToken(String needToken) {
        this.needToken = needToken;
    }

    /** The subtitle's colour, -1 for the list's own. */
    public int getSubTitleColor() {
        return subTitleColor;
    }
}
