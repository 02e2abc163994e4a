/*
 * Names each kind of dialog content, such as pickers, countdowns, light colour controls, single
 * choice, switch, palette, and icon or picture choice.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

public enum ContentTypeEnum {

    TYPE_NUMBERPICKER,
    TYPE_FOMMATER_NUMBERPICKER,
    TYPE_COUNT_DOWN,
    TYPE_COUNT_DOWN_HM,

    TYPE_LIGHT_COLOR_OLD,
    TYPE_LIGHT_COLOR_NEW,
    TYPE_LIGHT_WHITE_BAT,
    TYPE_LIGHT_WHITE_B,

    TYPE_SEEKBAR,

    TYPE_SINGLECHOOSE,

    TYPE_SWITCH,
    TYPE_PALETTE,

    TYPE_CHOOSE_ICON(),
    TYPE_CHOOSE_PIC(),
    TYPE_LIST_ITEM;

}
