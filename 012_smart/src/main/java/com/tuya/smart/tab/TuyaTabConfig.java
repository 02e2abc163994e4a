/*
 * Keeps the tab bar settings for the whole process in one lazily created instance: the config file
 * name, title and icon colors, title and icon resource maps, the animation flag and the icon
 * style. Callers set values through the init and set methods before reading them, and only
 * creation of the instance is synchronized. Icons come first from the injected drawables map and
 * then from drawable resources looked up by name for the four built-in tabs. The nav bar and the
 * tab item UI come from an AbsTabStyleService found through MicroContext when one is registered,
 * and otherwise from built-in defaults.
 */
package com.tuya.smart.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.UiThread;
import androidx.core.util.Pair;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.tab.bar.AbsTabStyleService;
import com.tuya.smart.api.tab.bar.INavBar;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.appshell.narbar.FamilyNavBar;
import com.tuya.smart.tab.widget.IconTabItemView;
import com.tuya.smart.tab.widget.MixedTabItemView;

import java.util.Map;

public class TuyaTabConfig {

    /**
     * The field is volatile so that the double-checked lock in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile TuyaTabConfig sTabConfig;

    /**
     * 项目内部标签，首页（设备）
     */
    public static final String HOME = "home";
    /**
     * 项目内部标签，场景
     */
    public static final String SCENE = "scene";
    /**
     * 项目内部标签，发现商城
     */
    public static final String MALL = "mall";
    /**
     * 项目内部标签，我
     */
    public static final String PROFILE = "profile";

    /**
     * Tab icon 内部 resId 名字
     * <p>
     * 首页 - 非选中
     */
    private static final String HOME_NORMAL = "tabconfig_ty_nav_home_normal";
    /**
     * 首页 - 选中
     */
    private static final String HOME_SELECTED = "tabconfig_ty_nav_home_selected";
    /**
     * 场景 - 非选中
     */
    private static final String SCENE_NORMAL = "tabconfig_ty_nav_scene_normal";
    /**
     * 场景 - 选中
     */
    private static final String SCENE_SELECTED = "tabconfig_ty_nav_scene_selected";
    /**
     * 发现 - 非选中
     */
    private static final String MALL_NORMAL = "tabconfig_ty_nav_mall_normal";
    /**
     * 发现 - 选中
     */
    private static final String MALL_SELECTED = "tabconfig_ty_nav_mall_selected";
    /**
     * 个人中心 - 非选中
     */
    private static final String PROFILE_NORMAL = "tabconfig_ty_nav_profile_normal";
    /**
     * 个人中心 - 选中
     */
    private static final String PROFILE_SELECTED = "tabconfig_ty_nav_profile_selected";

    private String tabConfigName;
    private int titleNormalColor;
    private int titleSelectedColor;

    private int iconNormalColor;
    private int iconSelectedColor;

    private String tabStyle;

    /**
     * Maps a nav name such as HOME to a string resource id, and stays null until initTitle is
     * called.
     */
    private Map<String, Integer> titleResIdMap;
    /**
     * For each nav name, first is the selected icon resource id and second is the normal one,
     * which is the order getCustomDrawable passes them to TabUtils.
     */
    private Map<String, Pair<Integer, Integer>> drawablesMap;

    /**
     * 是否展示Tab切换动画
     */
    private boolean showTabSwitchAnimation = false;

    private TuyaTabConfig() {
        // This name is used until setTabConfigFile replaces it.
        tabConfigName = "tab_config.json";
    }

    public static TuyaTabConfig getInstance() {
        if (sTabConfig == null) {
            synchronized (TuyaTabConfig.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                if (sTabConfig == null) {
                    sTabConfig = new TuyaTabConfig();
                }
            }
        }
        return sTabConfig;
    }

    public void setTabConfigFile(String tabConfigFile) {
        this.tabConfigName = tabConfigFile;
    }

    public String getTabConfigFile() {
        return tabConfigName;
    }

    public void initTitle(Map<String, Integer> titleResIdMap) {
        this.titleResIdMap = titleResIdMap;
    }

    public void initTitleColor(int normalColor, int selectedColor) {
        this.titleNormalColor = normalColor;
        this.titleSelectedColor = selectedColor;
    }

    public ColorStateList getTitleColor(Context context) {
        int[][] colorStates = new int[2][1];
        // A negated attribute matches when state_selected is absent, so row 0 covers unselected
        // tabs. Until initTitleColor runs, both colors are 0, which is transparent.
        colorStates[0] = new int[]{-android.R.attr.state_selected};
        colorStates[1] = new int[]{android.R.attr.state_selected};

        int[] colors = new int[2];
        colors[0] = titleNormalColor;
        colors[1] = titleSelectedColor;

        ColorStateList colorStateList = new ColorStateList(colorStates, colors);
        return colorStateList;
    }

    public String getTitle(Context context, String navName) {
        // A missing map or a missing key logs a warning and returns "", so a title is never null.
        // For example, with a map holding only HOME, getTitle(ctx, "mall") returns "".
        if (titleResIdMap != null && titleResIdMap.get(navName) != null) {
            return context.getString(titleResIdMap.get(navName));
        } else {
            LogUtil.w("TabConfig", "no default title found: " + navName);
            return "";
        }
    }

    public void initDrawable(Map<String, Pair<Integer, Integer>> drawablesMap) {
        this.drawablesMap = drawablesMap;
    }

    public void initDrawableColor(int normalColor, int selectedColor) {
        this.iconNormalColor = normalColor;
        this.iconSelectedColor = selectedColor;
    }

    public int getIconNormalColor() {
        return iconNormalColor;
    }

    public int getIconSelectedColor() {
        return iconSelectedColor;
    }

    public Drawable getCustomDrawable(Context context, String navName) {
        if (drawablesMap != null) {
            Pair<Integer, Integer> resId = drawablesMap.get(navName);
            // The map entry is used only when both ids are present; otherwise lookup falls through
            // to the built-in resource names.
            if (resId != null && resId.first != null && resId.second != null) {
                return TabUtils.makeTabDrawable(context, resId.second, resId.first);
            }
        }

        int selected = 0;
        int normal = 0;

        // A null navName makes this String switch throw NullPointerException. An unknown name
        // matches no case and leaves both ids at 0.
        switch (navName) {
            case HOME: {
                normal = getResId(context, "drawable", HOME_NORMAL);
                selected = getResId(context, "drawable", HOME_SELECTED);

                break;
            }
            case SCENE: {
                normal = getResId(context, "drawable", SCENE_NORMAL);
                selected = getResId(context, "drawable", SCENE_SELECTED);
                break;
            }
            case MALL: {
                normal = getResId(context, "drawable", MALL_NORMAL);
                selected = getResId(context, "drawable", MALL_SELECTED);
                break;
            }
            case PROFILE: {
                normal = getResId(context, "drawable", PROFILE_NORMAL);
                selected = getResId(context, "drawable", PROFILE_SELECTED);
                break;
            }
        }

        // getIdentifier returns 0 for a missing resource, so if either icon of the pair is absent
        // the method returns null and callers must handle it.
        if (normal == 0 || selected == 0) {
            LogUtil.d("TabConfig", "no cuntom drawable found: " + navName);
            return null;
        }

        return TabUtils.makeTabDrawable(context, normal, selected);
    }


    /**
     * Defaults to false until setShowTabSwitchAnimation is called.
     */
    public boolean isShowTabSwitchAnimation() {
        return showTabSwitchAnimation;
    }

    public void setShowTabSwitchAnimation(boolean showTabSwitchAnimation) {
        this.showTabSwitchAnimation = showTabSwitchAnimation;
    }

    private static int getResId(Context context, String resType, String resName) {
        int resId = 0;
        try {
            // Looks up the resource by name in the app's own package. Any exception is logged and
            // the method still returns 0, which callers treat as not found.
            resId = context.getResources().getIdentifier(resName, resType, context.getPackageName());
        } catch (Exception e) {
            LogUtil.e("TuyaTabConfig", "getResId error", e);
        }
        return resId;
    }

    @UiThread
    public INavBar getNavBar() {
        INavBar navBar = null;
        // The service is found by the interface's class name, and the result is cast to
        // AbsTabStyleService.
        AbsTabStyleService tabStyleService = (AbsTabStyleService) MicroContext
                .findServiceByInterface(AbsTabStyleService.class.getName());
        if (tabStyleService != null) {
            navBar = tabStyleService.getNavBar();
        }
        // Falls back to FamilyNavBar when no service is registered or the service returns no nav
        // bar, so the result is never null.
        if (navBar == null) {
            navBar = new FamilyNavBar();
        }
        return navBar;
    }

    public void setIconTabStyle(String tabStyle) {
        this.tabStyle = tabStyle;
    }

    /**
     * 构建Tab项的Ui
     */
    public ITabItemUi makeTabItem(Context context) {
        // The order of precedence is the service's own item UI, then the service's style name,
        // then the style given to setIconTabStyle.
        AbsTabStyleService tabStyleService = (AbsTabStyleService) MicroContext
                .findServiceByInterface(AbsTabStyleService.class.getName());
        if (tabStyleService != null) {
            ITabItemUi tabItemUi = tabStyleService.getTabItemUi(context);
            if (tabItemUi != null) {
                //使用自定义的Ui构建器
                LogUtil.d("TabConfig","get custom tabItemUi: " + tabItemUi);
                return tabItemUi;
            }
            //使用服务提供的样式
            tabStyle = tabStyleService.getTabStyle();
            LogUtil.d("TabConfig","get custom style: " + tabStyle);
        }

        ITabItemUi tabItemUi;
        // Only the exact value "icon_style" chooses IconTabItemView; null or any other value gives
        // MixedTabItemView.
        if ("icon_style".equals(tabStyle)) {
            tabItemUi = new IconTabItemView(context);
        } else {

            tabItemUi = new MixedTabItemView(context);
        }
        return tabItemUi;
    }
}
