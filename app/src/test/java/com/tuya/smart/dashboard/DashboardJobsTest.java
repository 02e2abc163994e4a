/*
 * Seeds a home with a place and a matching weather record in the in-memory cloud, opens the app
 * shell and checks the dashboard's weather and indoor text. Clicking the dashboard starts the
 * details screen, whose temperature row opens a unit dialog. Choosing ℉ converts the shown values
 * and stores the unit on the user. A temperature_update route then refreshes the shell's dashboard
 * as well. tearDown closes every screen and logs out of the cloud.
 */
package com.tuya.smart.dashboard;

import static com.tuya.smart.homepage.HomeCloud.idle;
import static com.tuya.smart.homepage.HomeCloud.layout;
import static com.tuya.smart.homepage.HomeCloud.root;
import static com.tuya.smart.homepage.HomeCloud.settle;
import static com.tuya.smart.homepage.HomeCloud.tap;
import static com.tuya.smart.login.base.LoginJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.dashboard.activity.DeviceDetailsActivity;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.homepage.HomeCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home dashboard: the weather at the home's place and the home's indoor values (from the
 * devices in the in-memory cloud), the details screen, and the temperature unit switch.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PairingScreens.closeAll();
        InMemoryCloud.get().logout();
    }

    /** A home at a place the cloud has weather for. */
    private static HomeCloud homeWithWeather() {
        // Makes a unique account per call through nanoTime. The weather record carries the same
        // longitude and latitude given to the home.
        HomeCloud home = HomeCloud.seed("dash" + System.nanoTime() + "@example.com");
        InMemoryCloud.get().updateHome(home.homeId, "Sunny Home", 120.1, 30.2, "Hangzhou");
        JSONObject weather = new JSONObject();
        weather.put("lon", 120.1);
        weather.put("lat", 30.2);
        weather.put("condition", "Light rain");
        weather.put("iconUrl", "https://weather.example.org/rain.png");
        weather.put("inIconUrl", "https://weather.example.org/rain-in.png");
        InMemoryCloud.get().records("weather").add(weather);
        return home;
    }

    /** The dashboard shows the weather and indoor values; the details screen switches the unit; temperature_update refreshes the dashboard. */
    @Test
    public void dashboardWeatherIndoorValuesAndTemperatureUnit() {
        homeWithWeather();
        AppShellActivity shell = HomeCloud.openShell(app);
        settle();
        View root = root(shell);
        assertNotNull(withText(root, "Light rain"));
        // 21.5 is the indoor temperature taken from the seeded devices. On the dashboard the label
        // joins room and device name with no space, while the details screen puts a space between
        // them.
        assertNotNull(withText(root, "21.5"));
        assertNotNull(withText(root, "Living roomClimate sensor"));

        root.findViewById(com.tuya.smart.dashboard.view.classic.R.id.fl_dashboard).performClick();
        idle();
        // The dashboard starts the details screen through the application, so the intent is read
        // from the app's shadow and the activity is built by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceDetailsActivity.class.getName(), intent.getComponent().getClassName());
        DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class, intent).setup().get();
        settle();
        View list = root(details);
        assertNotNull(withText(list, "Light rain"));
        assertNotNull(withText(list, "Living room Climate sensor"));
        assertNotNull(withText(list, "21.5"));

        View row = withText(list, "21.5");
        // Climbs from the value text to the clickable unit row, which is recognized by its id.
        while (row.getId() != R.id.ll_value_unit) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle();
        Dialog units = ShadowDialog.getLatestDialog();
        // The dialog's views are laid out first so the tap helper can find ℉ by its text.
        layout(units.getWindow().getDecorView());
        tap(units.getWindow().getDecorView(), "℉");
        settle();
        list = root(details);
        // 21.5 °C becomes 21.5 × 9 / 5 + 32 = 70.7 °F, and the Celsius figure no longer appears.
        assertNotNull(withText(list, "70.7"));
        assertNull(withText(list, "21.5"));
        // After ℉ is chosen, the user's stored temperature unit in the cloud reads 2.
        assertEquals(2, InMemoryCloud.get().getUser().getTempUnit());

        // The route asks the dashboard to reload, after which the shell shows the converted value
        // with the ℉ sign.
        UrlRouter.execute(new UrlBuilder(shell, "DashboardAction").putString("action", "temperature_update"));
        settle();
        assertNotNull(withText(root(shell), "70.7"));
        assertNotNull(withText(root(shell), "℉"));
    }
}
