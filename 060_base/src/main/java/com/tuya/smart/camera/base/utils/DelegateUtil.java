/*
 * Builds the item objects for the camera settings lists. Each generator creates a new item, copies
 * its arguments into it through setters or the item's constructor, and returns it; the class keeps
 * no state between calls. Overloads differ only in which extra fields they set, such as subtitle,
 * icon URL, arrow or selectable text. Fields that a generator does not take are left as the item
 * class initialises them. generateGridListItem is the only generator that reads outside state: it
 * takes the current theme id from CameraUIThemeUtils when it is called.
 */
package com.tuya.smart.camera.base.utils;

import com.tuya.smart.camera.uiview.adapter.item.ButtonItem;
import com.tuya.smart.camera.uiview.adapter.item.ButtonMessageItem;
import com.tuya.smart.camera.uiview.adapter.item.ButtonUpdateItem;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.CheckItem;
import com.tuya.smart.camera.uiview.adapter.item.ClickItem;
import com.tuya.smart.camera.uiview.adapter.item.GridListItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarSubItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarWithTitleItem;
import com.tuya.smart.camera.uiview.adapter.item.SwitchItem;
import com.tuya.smart.camera.uiview.adapter.item.SwitchWithSubItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.camera.uiview.adapter.item.TitleItem;
import com.tuya.smart.camera.uiview.adapter.item.UpdatingItem;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;

import java.util.ArrayList;

/**
 * item生成工具类
 */
public final class DelegateUtil {
    private DelegateUtil() {
    }

    /**
     * Stores progress exactly as given; nothing here clamps it to a range.
     */
    public static UpdatingItem generateUpdateItem(String id, String title, NormaItem.LOCATE locate, int progress) {
        UpdatingItem item = new UpdatingItem();
        item.setId(id);
        item.setTitle(title);
        item.setLocate(locate);
        item.setProgress(progress);
        return item;
    }

    /**
     * Takes the same arguments as the six-argument generateCheckClickItem but builds a
     * ButtonMessageItem, whose CHECK_STATUS is its own enum, so the two status types cannot be
     * swapped.
     */
    public static ButtonMessageItem generateButtonMessageItem(String id, String title, String subTitle, NormaItem.LOCATE locate, final ButtonMessageItem.CHECK_STATUS checkStatus, boolean isClickable) {
        ButtonMessageItem item = new ButtonMessageItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setLocate(locate);
        item.setCheckStatus(checkStatus);
        item.setClickable(isClickable);
        return item;
    }

    /**
     * Leaves the subtitle unset; the overload below takes one as well.
     */
    public static CheckItem generateCheckItem(String id, String title, NormaItem.LOCATE locate, boolean isChecked) {
        CheckItem item = new CheckItem();
        item.setId(id);
        item.setTitle(title);
        item.setLocate(locate);
        item.setChecked(isChecked);
        return item;
    }

    /**
     * 两级展示
     */
    public static CheckItem generateCheckItem(String id, String title, String subTitle, NormaItem.LOCATE locate, boolean isChecked) {
        CheckItem item = new CheckItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setLocate(locate);
        item.setChecked(isChecked);
        return item;
    }

    /**
     * Base form: sets status and clickability but leaves the arrow and selectable-text flags
     * unset; the two longer overloads add those one at a time.
     */
    public static CheckClickItem generateCheckClickItem(String id, String title, String subTitle, NormaItem.LOCATE locate, CheckClickItem.CHECK_STATUS checkStatus, boolean isClickable) {
        CheckClickItem item = new CheckClickItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setLocate(locate);
        item.setCheckStatus(checkStatus);
        item.setClickable(isClickable);
        return item;
    }

    /**
     * Sets no icon URL; the next overload is the same with iconUrl added.
     */
    public static ClickItem generateClickItem(String id, String title, String subTitle, NormaItem.LOCATE locate, boolean isClickable) {
        ClickItem item = new ClickItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setLocate(locate);
        item.setClickable(isClickable);
        return item;
    }

    public static ClickItem generateClickItem(String id, String title, String subTitle, String iconUrl, NormaItem.LOCATE locate, boolean isClickable) {
        ClickItem item = new ClickItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setLocate(locate);
        item.setIconUrl(iconUrl);
        item.setClickable(isClickable);
        return item;
    }

    /**
     * Same as the six-argument form plus the arrow flag.
     */
    public static CheckClickItem generateCheckClickItem(String id, String title, String subTitle, NormaItem.LOCATE locate, CheckClickItem.CHECK_STATUS checkStatus, boolean isClickable, boolean isShowArrow) {
        CheckClickItem item = new CheckClickItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setLocate(locate);
        item.setCheckStatus(checkStatus);
        item.setClickable(isClickable);
        item.setShowArrow(isShowArrow);
        return item;
    }

    /**
     * Adds textIsSelectable to the seven-argument form; every other field is set the same way.
     */
    public static CheckClickItem generateCheckClickItem(String id, String title, String subTitle, NormaItem.LOCATE locate, CheckClickItem.CHECK_STATUS checkStatus, boolean isClickable, boolean isShowArrow, boolean textIsSelectable) {
        CheckClickItem item = new CheckClickItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setLocate(locate);
        item.setTextIsSelectable(textIsSelectable);
        item.setCheckStatus(checkStatus);
        item.setClickable(isClickable);
        item.setShowArrow(isShowArrow);
        return item;
    }

    /**
     * All three values go straight to the ButtonUpdateItem constructor.
     */
    public static ButtonUpdateItem generateButtonUpdateItem(String id, String title, ButtonUpdateItem.ButtonColor buttonColor) {
        return new ButtonUpdateItem(id, title, buttonColor);
    }

    public static SwitchItem generateSwitchItem(String id, String title, NormaItem.LOCATE locate, boolean isOpen) {
        SwitchItem item = new SwitchItem();
        item.setId(id);
        item.setTitle(title);
        item.setLocate(locate);
        item.setOpen(isOpen);
        return item;
    }

    public static SwitchWithSubItem generateSwitchSubItem(String id, String title, String subTitle, NormaItem.LOCATE locate, boolean isOpen) {
        SwitchWithSubItem item = new SwitchWithSubItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setLocate(locate);
        item.setOpen(isOpen);
        return item;
    }

    /**
     * The id is passed to the constructor and set again through setId. The theme id is read once
     * here and stored as a value through setCurThemeId.
     */
    public static GridListItem generateGridListItem(String id, ArrayList<ThirdControlBean> mList) {
        GridListItem item = new GridListItem(id);
        item.setList(mList);
        item.setId(id);
        item.setCurThemeId(CameraUIThemeUtils.getCurrentThemeId());
        return item;
    }

    public static TitleItem generateTitleItem(String id, String title) {
        TitleItem item = new TitleItem();
        item.setId(id);
        item.setTitle(title);
        return item;
    }

    /**
     * Differs from generateTitleItem only by the setTheme(1) call, which the existing comment
     * marks as the main-title style.
     */
    public static TitleItem generateMainTitleItem(String id, String title) {
        TitleItem item = new TitleItem();
        item.setId(id);
        item.setTitle(title);
        // 主标题样式
        item.setTheme(1);
        return item;
    }

    public static ButtonItem generateButtonItem(String id, String title) {
        return new ButtonItem(id, title);
    }

    public static TextItem generateTextItem(String id, String title) {
        return new TextItem(id, title);
    }

    /**
     * The progress value goes straight to the constructor unchecked; the two seek bar generators
     * below do the same.
     */
    public static SeekBarItem generateSeekBarItem(String id, int progress) {
        return new SeekBarItem(id, progress);
    }

    public static SeekBarSubItem generateSeekBarSubItem(String id, int progress) {
        return new SeekBarSubItem(id, progress);
    }

    public static SeekBarWithTitleItem generateSeekBarWithTitleItem(String id, String title, int progress) {
        return new SeekBarWithTitleItem(id, title, progress);
    }
}
