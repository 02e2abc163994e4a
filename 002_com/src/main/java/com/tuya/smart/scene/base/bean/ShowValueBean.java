/*
 * Describes how a scene value is entered and shown. Two flag fields, input type and input style,
 * are added together by getValueType, and every is… check and getFormatter test bits of that sum.
 * getFormatter builds a new UIFormatter on each call to turn a raw integer string into display
 * text, and the common formatter reads this bean's scale and unit at format time.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.uispecs.component.iview.UIFormatter;

import com.tuya.smart.scene.base.utils.TimeTransferUtils;

public class ShowValueBean {

    /**
     * Type flags take the low four bits and style flags the next two, so one type and one style
     * fit in a single value without overlapping.
     */
    public static final int INPUT_TYPE_COUNT_DOWN = 0x01;
    public static final int INPUT_TYPE_COUNT_DOWN_1 = 0x02;
    public static final int INPUT_TYPE_PERCENT = 0x04;
    public static final int INPUT_TYPE_PERCENT_1 = 0x08;

    public static final int INPUT_STYLE_BRIGHT = 0x10;
    public static final int INPUT_STYLE_TEMP = 0x20;

    public int intputType;
    public int inputStyle;
    public int maxValue;
    public int minValue;
    public String unit;
    public int scale;
    public int step;
    public int currentValue;
    public int valueType;
    /** The value is a weather reading (temperature, humidity...) of the home's city. */
    public boolean weather;

    public void setWeather(boolean weather) {
        this.weather = weather;
    }

    public int getIntputType() {
        return intputType;
    }

    public void setIntputType(int intputType) {
        this.intputType = intputType;
    }

    public int getInputStyle() {
        return inputStyle;
    }

    public void setInputStyle(int inputStyle) {
        this.inputStyle = inputStyle;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getValueType() {
        // Adds the two fields instead of OR-ing them, which matches OR only while they hold
        // distinct bits, e.g. type 0x04 plus style 0x10 gives 0x14. Each call also rewrites the
        // valueType field, so that field is stale until this getter runs.
        valueType = getIntputType() + getInputStyle();
        return valueType;
    }

    /**
     * Checks the type bits in a fixed order and the first set bit wins, so 0x03 yields a
     * CountDownUIFormatter. Style bits are ignored here, so a style-only value such as 0x10 falls
     * through to CommonUIFormatter.
     */
    public UIFormatter getFormatter() {
        if ((getValueType() & INPUT_TYPE_COUNT_DOWN) > 0) {
            return new CountDownUIFormatter();
        } else if ((getValueType() & INPUT_TYPE_COUNT_DOWN_1) > 0) {
            return new CountDown1UIFormatter();
        } else if ((getValueType() & INPUT_TYPE_PERCENT) > 0) {
            return new PercentUIFormatter();
        } else if ((getValueType() & INPUT_TYPE_PERCENT_1) > 0) {
            return new Percent1UIFormatter();
        } else {
            return new CommonUIFormatter();
        }
    }

    public boolean isCommon() {
        boolean result = getValueType() == 0;
        return result;
    }

    public boolean isInputStyleBright() {
        boolean result = (getValueType() & INPUT_STYLE_BRIGHT) > 0;
        return result;
    }

    public boolean isInputStyleTemp() {
        boolean result = (getValueType() & INPUT_STYLE_TEMP) > 0;
        return result;
    }

    public boolean isCountDown() {
        boolean result = (getValueType() & INPUT_TYPE_COUNT_DOWN) > 0;
        return result;
    }

    public boolean isCountDown1() {
        boolean result = (getValueType() & INPUT_TYPE_COUNT_DOWN_1) > 0;
        return result;
    }

    public boolean isPersent() {
        boolean result = (getValueType() & INPUT_TYPE_PERCENT) > 0;
        return result;
    }

    public boolean isPersent1() {
        boolean result = (getValueType() & INPUT_TYPE_PERCENT_1) > 0;
        return result;
    }

    /**
     * Only the percent types and the plain case pass; a brightness or temperature style, or either
     * countdown type, hides the display.
     */
    public boolean isShowDisplay() {
        return !isInputStyleBright() && !isInputStyleTemp() && !isCountDown() && !isCountDown1();
    }

    /**
     * Non-static, so it needs an enclosing ShowValueBean and reads that bean's scale and unit each
     * time it formats.
     */
    public class CommonUIFormatter implements UIFormatter {
        @Override
        public String format(String data) {
            double p = Math.pow(10, ShowValueBean.this.scale);
            // With scale 0, p equals 1 and the unit is appended to the data without parsing.
            // Otherwise the data is parsed as an int, divided by 10^scale and printed with scale
            // decimals in the default locale, e.g. scale 1, "235" and "°C" give "23.5°C". In that
            // branch non-integer data throws NumberFormatException.
            if (p == 1) {
                return data + ShowValueBean.this.unit;
            } else {
                return String.format("%."+ShowValueBean.this.scale+"f", (Integer.parseInt(data) / p)) + ShowValueBean.this.unit;
            }
        }

    }

    /**
     * Parses the data as whole seconds and lets TimeTransferUtils word it, using the application
     * from MicroContext; CountDownUIFormatter does the same. Non-integer data throws
     * NumberFormatException.
     */
    public static class CountDown1UIFormatter implements UIFormatter {
        @Override
        public String format(String data) {
            int value = Integer.parseInt(data);
            return TimeTransferUtils.secondToShowText(MicroContext.getApplication(), value);
        }
    }

    public static class CountDownUIFormatter implements UIFormatter {
        @Override
        public String format(String data) {
            int value = Integer.parseInt(data);
            return TimeTransferUtils.secondToShowText(MicroContext.getApplication(), value);
        }
    }

    /**
     * Appends a percent sign to the data unchanged, with no parsing or scaling, as
     * Percent1UIFormatter does too.
     */
    public static class PercentUIFormatter implements UIFormatter {
        @Override
        public String format(String data) {
            return data + "%";
        }
    }

    public static class Percent1UIFormatter implements UIFormatter {
        @Override
        public String format(String data) {
            return data + "%";
        }
    }
}
