package com.tuya.smart.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.tuya.android.dynamic_resource_api.AbsTuyaResourceService;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.drawable.builder.DrawableBuilder;
import com.tuya.smart.theme.config.ThemeConfig;
import com.tuya.smart.theme.config.type.ThemeType;
import com.tuya.smart.theme.core.TyThemeTool;
import com.tuya.smart.theme.dynamic.resource.api.AbsThemeDynamicResourceService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app theme is loaded at launch (ThemeSyncPipeLine in the application pipeline) and the
 * dynamic resource service answers themed colours from the theme config; then the colour and
 * corner rules of the theme config.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeJobsTest {

    private static final int DYNAMIC_COLOR = com.tuya.smart.uispecs.R.color.ty_theme_color_b4_n3;

    @After
    public void tearDown() {
        TyTheme.INSTANCE.setDebug(false);
        ThemeConfig.INSTANCE.loadTheme(null);
    }

    private static String json(String b4) {
        return "{\"colors\":{\"b1\":\"#F8F8F8\",\"b4\":\"" + b4 + "\",\"m1\":\"#1989FA\"},"
                + "\"corner\":{\"buttonCornerType\":\"straight\"}}";
    }

    /** Launch copies the bundled theme config and loads it; the resource service themes colours. */
    @Test
    public void loadsThemeAtLaunchAndAnswersThemedColours() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the pipeline wrote the bundled config where the theme reads it, and loaded it
        File config = new File(TyThemeTool.INSTANCE.getThemeConfigPath(app));
        assertTrue(config.exists());
        String asset;
        try (InputStream in = app.getAssets().open("tyTheme/ui_theme_config.json")) {
            asset = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertEquals(asset, new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
        assertEquals("#FF5A28", ThemeConfig.INSTANCE.getThemeBean().getColors().getM1());

        // a new config through the dynamic resource service changes the theme colours
        AbsThemeDynamicResourceService themeService =
                MicroContext.findServiceByInterface(AbsThemeDynamicResourceService.class.getName());
        themeService.loadThemeConfig(json("#000000"));
        assertEquals(Color.parseColor("#1989FA"), TyTheme.INSTANCE.getM1());

        AbsTuyaResourceService resources =
                MicroContext.findServiceByInterface(AbsTuyaResourceService.class.getName());
        // outside theme debugging the packaged resources stand
        assertEquals(0, resources.getColor(DYNAMIC_COLOR));
        TyTheme.INSTANCE.setDebug(true);
        // n3 text on a dark b4 card is white at half alpha, on a light one black at half alpha
        int onDark = resources.getColor(DYNAMIC_COLOR);
        assertEquals(0xFFFFFF, onDark & 0xFFFFFF);
        assertEquals(0x80, Color.alpha(onDark));
        themeService.loadThemeConfig(json("#FFFFFF"));
        int onLight = resources.getColor(DYNAMIC_COLOR);
        assertEquals(0x000000, onLight & 0xFFFFFF);
        assertEquals(0x80, Color.alpha(onLight));
    }

    /** Theme config rules: defaults for unset colours, derived colours, corners, empty config. */
    @Test
    public void themeConfigRules() {
        ThemeConfig config = ThemeConfig.INSTANCE;
        config.loadTheme("{\"colors\":{\"b1\":\"#000000\",\"m1\":\"\"},\"corner\":{\"buttonCornerType\":\"STRAIGHT\"}}");
        // an unset main colour takes its default; M5 follows M1
        assertEquals(Color.parseColor("#FF5A28"), config.getThemeColor(ThemeType.M1));
        assertEquals(Color.parseColor("#FF5A28"), config.getThemeColor(ThemeType.M5));
        assertEquals(Color.parseColor("#00CC99"), config.getThemeColor(ThemeType.M3));
        // _1 is the colour at 20% alpha
        assertEquals(0x33, Color.alpha(config.getThemeColor(ThemeType.M1_1)));
        // unset cards on a dark app background are a 10% white overlay, not white
        int b2 = config.getThemeColor(ThemeType.B2);
        assertTrue(b2 != Color.WHITE && Color.red(b2) == Color.green(b2) && Color.red(b2) > 0);
        // straight corners are 4 for buttons whatever the case; cards keep their angle radius
        assertEquals(4, config.getDimen(ThemeType.C1));
        assertEquals(16, config.getDimen(ThemeType.C3_1));
        // a bad config keeps the theme that was loaded; an empty one falls back to the light theme
        try {
            config.loadTheme("{not json");
        } catch (RuntimeException expected) {
            // fastjson rejects it
        }
        assertEquals(4, config.getDimen(ThemeType.C1));
        config.loadTheme("");
        assertEquals(32, config.getDimen(ThemeType.C1));
        assertEquals(Color.parseColor("#F8F8F8"), config.getThemeColor(ThemeType.B1));
    }

    /** A radial gradient whose radius is a fraction ("50%") spans that part of the shape it fills. */
    @Test
    public void radialGradientRadiusAsFractionOfTheShape() {
        GradientDrawable shape = (GradientDrawable) new DrawableBuilder().gradient(true)
                .gradientType(GradientDrawable.RADIAL_GRADIENT).gradientRadiusInFraction(0.5f).build();
        shape.setBounds(0, 0, 200, 100);
        assertEquals(50f, shape.getGradientRadius(), 0.01f);
    }
}
