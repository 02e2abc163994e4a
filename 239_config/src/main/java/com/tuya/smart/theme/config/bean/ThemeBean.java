/*
 * Groups the colour, font, alpha and corner sections of a theme. The no-argument constructor gives
 * every section an empty bean, so the getters return non-null until a setter or the four-argument
 * constructor passes null.
 */
package com.tuya.smart.theme.config.bean;

/**
 * The theme config as read from tyTheme/ui_theme_config.json: colours, fonts, text alphas and
 * corner styles.
 */
public class ThemeBean {
    /**
     * Empty beans rather than null, so a config missing a section still leaves an object whose
     * fields are unset.
     */
    private ColorBean colors = new ColorBean();
    private FontBean font = new FontBean();
    private ColorAlphaBean colorAlpha = new ColorAlphaBean();
    private CornerBean corner = new CornerBean();

    public ThemeBean() {
    }

    public ThemeBean(ColorBean colors, FontBean font, ColorAlphaBean colorAlpha, CornerBean corner) {
        this.colors = colors;
        this.font = font;
        this.colorAlpha = colorAlpha;
        this.corner = corner;
    }

    public ColorBean getColors() {
        return colors;
    }

    public void setColors(ColorBean colors) {
        this.colors = colors;
    }

    public FontBean getFont() {
        return font;
    }

    public void setFont(FontBean font) {
        this.font = font;
    }

    public ColorAlphaBean getColorAlpha() {
        return colorAlpha;
    }

    public void setColorAlpha(ColorAlphaBean colorAlpha) {
        this.colorAlpha = colorAlpha;
    }

    public CornerBean getCorner() {
        return corner;
    }

    public void setCorner(CornerBean corner) {
        this.corner = corner;
    }
}
