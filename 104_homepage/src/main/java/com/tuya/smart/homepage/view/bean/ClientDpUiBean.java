/*
 * Holds the display state of one data point shown under a home item card, and derives its colors
 * from that state. isEnable combines the online flag with HomeItemUIBean's switch status
 * constants, and the icon, name and status colors each branch on its result. A single static Theme
 * instance is shared by every bean and supplies the icon palette and the color resources. Equality
 * and hashing both go through toString, so two beans are equal when their printed fields,
 * including the derived icon color, match.
 */
package com.tuya.smart.homepage.view.bean;

import android.text.Html;
import android.text.Spanned;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.homepage.common.R;
import com.tuya.smart.theme.TyTheme;

public class ClientDpUiBean {
    String parentId;
    String id;
    String title;
    String iconFontContent;
    String status;
    int index; //color index
    boolean isOnline;
    /**
     * Compared against HomeItemUIBean.SWITCH_STATUS_* values in isEnable.
     */
    int switchStatus;
    String displayStatus;
    private boolean isShowAllInfo = false;
    private boolean isBoolDp = false;
    /**
     * Shared by all instances; getTheme returns this same object, so there is no per-bean palette.
     */
    private static final Theme sTheme = new Theme();

    /**
     * Builds a new bean field by field through the setters; the String fields point to the same
     * strings, which cannot change.
     */
    public ClientDpUiBean getCopy() {
        ClientDpUiBean copyBean = new ClientDpUiBean();
        copyBean.setParentId(getParentId());
        copyBean.setId(getId());
        copyBean.setTitle(getTitle());
        copyBean.setIconFontContent(getIconFontContent());
        copyBean.setStatus(getStatus());
        copyBean.setOnline(isOnline());
        copyBean.setIndex(getIndex());
        copyBean.setSwitchStatus(getSwitchStatus());
        copyBean.setShowAllInfo(isShowAllInfo());
        copyBean.setDisplayStatus(getDisplayStatus());
        return copyBean;
    }

    /**
     * Overwrites this bean's fields in place from another bean, so existing references to this
     * object see the new values; a null argument throws NullPointerException.
     */
    public void updateByBean(ClientDpUiBean clientDpUiBean) {
        setParentId(clientDpUiBean.getParentId());
        setId(clientDpUiBean.getId());
        setTitle(clientDpUiBean.getTitle());
        setIconFontContent(clientDpUiBean.getIconFontContent());
        setStatus(clientDpUiBean.getStatus());
        setOnline(clientDpUiBean.isOnline());
        setIndex(clientDpUiBean.getIndex());
        setSwitchStatus(clientDpUiBean.getSwitchStatus());
        setShowAllInfo(clientDpUiBean.isShowAllInfo());
        setDisplayStatus(clientDpUiBean.getDisplayStatus());
    }

    public boolean isBoolDp() {
        return isBoolDp;
    }

    public void setBoolDp(boolean boolDp) {
        isBoolDp = boolDp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconFontContent() {
        return iconFontContent;
    }

    /**
     * Parses the stored icon font content as HTML, so character entities in it become the
     * characters they encode.
     */
    public Spanned getIconFontContentCode() {
        return Html.fromHtml(getIconFontContent());
    }

    public Theme getTheme() {
        return sTheme;
    }

    public void setIconFontContent(String iconFontContent) {
        this.iconFontContent = iconFontContent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public boolean isShowAllInfo() {
        return isShowAllInfo;
    }

    public void setShowAllInfo(boolean showAllInfo) {
        isShowAllInfo = showAllInfo;
    }

    /**
     * Enabled only when online and the switch is on (1) or absent (0); off (2) and outline (-1)
     * count as disabled, as does any offline bean.
     */
    public boolean isEnable() {
        return isOnline() && (getSwitchStatus() == HomeItemUIBean.SWITCH_STATUS_ON || getSwitchStatus() == HomeItemUIBean.SWITCH_STATUS_NONE);
    }

    /**
     * Picks a palette entry by wrapping the index over the four colors: index 6 gives 6 % 4 = 2,
     * so an enabled bean gets "#ffFFAE89" and a disabled one "#4cFFAE89". A negative index skips
     * the palette and yields opaque black.
     */
    public String getIconColor() {
        String color;
        if (getIndex() >= 0) {
            int colorIndex = getIndex() % sTheme.getIconColorCount();
            if (isEnable()) {
                color = sTheme.getIconColor(colorIndex);
            } else {
                color = sTheme.getIconUnableColor(colorIndex);
            }
        } else {
            color = "#FF000000";
        }
        return color;
    }

    @ColorInt
    public int getNameColor() {
        // Resolves the color resource through the application context on every call; when
        // disabled, the same base color goes through TyTheme's disableColor instead of using a
        // separate resource.
        int normalColor = ContextCompat.getColor(MicroContext.getApplication(),sTheme.mTitleNormalColor);
        if (isEnable()) {
            return normalColor;
        } else {
            return TyTheme.INSTANCE.disableColor(normalColor);
        }
    }

    @ColorInt
    public int getStatusColor() {
        // Same enable logic as getNameColor, using the status color resource instead.
        int normalColor = ContextCompat.getColor(MicroContext.getApplication(),sTheme.mStatusNormalColor);
        if (isEnable()) {
            return normalColor;
        } else {
            return TyTheme.INSTANCE.disableColor(normalColor);
        }
    }

    @Override
    public String toString() {
        // The derived icon color is part of the output, so changing online or switch status
        // changes equals and hashCode; isShowAllInfo and isBoolDp are not printed and do not
        // affect them.
        return "HomeItemDeviceUiBean{" +
                "parentId='" + parentId + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", iconFontContent='" + iconFontContent + '\'' +
                ", status='" + status + '\'' +
                ", isOnline=" + isOnline +
                ", switchStatus=" + switchStatus +
                ", index=" + index +
                ", iconColor=" + getIconColor() +
                ", displayStatus=" + getDisplayStatus() +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Compares printed forms, so any object, even of another type, whose toString yields the
        // same text counts as equal.
        return toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        // Built from the same string as equals, keeping the two consistent; the hash changes when
        // any printed field changes, so a bean used as a HashSet entry or map key must not be
        // mutated.
        return toString().hashCode();
    }

    private static class Theme {

        /**
         * Paired by position with ICON_UNABLE_COLOR; both arrays must keep the same length because
         * getIconColorCount measures only this one.
         */
        private static final String[] ICON_WHITE_COLOR = {"#ff60CEFF", "#ff44DB5E", "#ffFFAE89", "#ffFFD666"};
        /**
         * Same RGB as the enabled palette at each position, with a lower alpha prefix so disabled
         * icons appear faded.
         */
        private static final String[] ICON_UNABLE_COLOR = {"#4c60CEFF", "#4c44DB5E", "#4cFFAE89", "#4cFFD666"};
        @ColorRes
        private int mTitleNormalColor = R.color.ty_theme_color_b3_n2;
        @ColorRes
        private int mStatusNormalColor = R.color.ty_theme_color_b3_n3;

        private String getIconColor(int index) {
            // No bounds check here; callers must pass an index already reduced modulo
            // getIconColorCount.
            return ICON_WHITE_COLOR[index];
        }

        private String getIconUnableColor(int index) {
            return ICON_UNABLE_COLOR[index];
        }

        private int getIconColorCount() {
            return ICON_WHITE_COLOR.length;
        }

    }

}
