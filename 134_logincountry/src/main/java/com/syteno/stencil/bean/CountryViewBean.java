package com.syteno.stencil.bean;

import com.tuya.smart.uispecs.component.contact.ContactItemInterface;

/**
 * A country as a row of an indexed list: key (abbreviation), shown name, dialling code and the
 * spelling the index letter comes from.
 */
public class CountryViewBean implements ContactItemInterface {

    private final String key;
    private final String name;
    private final String number;
    private final String pinyin;

    public CountryViewBean(String key, String name, String number, String pinyin) {
        this.key = key;
        this.name = name;
        this.number = number;
        this.pinyin = pinyin;
    }

    @Override
    public String getItemForIndex() {
        return pinyin == null || pinyin.isEmpty() ? name : pinyin;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getKey() {
        return key;
    }
}
