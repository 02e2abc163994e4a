/*
 * Drives the map-picking screen and the phone-location service under Robolectric against an
 * in-memory cloud. Each test starts signed in with a fresh account, both location permissions
 * granted, GPS enabled and one stored place record; the after-step clears that record and logs
 * out. openMap routes from a plain host activity and builds the screen it started, and pickAndSave
 * types a search, lays the window out so the result list has rows, clicks the first and presses
 * save. The tests then check where the picked place lands: on the home, in the activity result,
 * or, when permission is refused, in a settings intent.
 */
package com.tuya.smart.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.location.LocationService;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.location.util.TuyaLocationManager;
import com.tuya.smart.map.ui.GeneralMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Picking a place on the map (family_location_setting / map_location_setting → GeneralMapActivity)
 * and the phone's location through LocationService; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /**
     * Both fields are reassigned in setUp before every test, so nothing carries over between tests
     * through them.
     */
    private Application app;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // 131's location manager is one per process, made on the first application; each test has its own
        Field single = TuyaLocationManager.class.getDeclaredField("mLocationManager");
        // getDeclaredField plus setAccessible lets the reflective write go through whatever the
        // field's access modifier; passing null as the receiver works because the field is static.
        single.setAccessible(true);
        single.set(null, null);
        // The nanoTime suffix gives every test a distinct e-mail address, so no test signs in to
        // an account another test has used.
        InMemoryCloud.get().login("49", "map" + System.nanoTime() + "@example.com", "secret1");
        // Permissions and the GPS provider are on by default;
        // refusedLocationLeadsToThisAppsSettings denies the permissions again for its own case.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This single record under "map.place" is what the search "marien" has to find:
        // pickAndSave and the result test assert its address, coordinates and city, while "nowhere
        // street" is expected to match nothing.
        JSONObject place = new JSONObject();
        place.put("address", "Marienplatz 1, Munich");
        place.put("lat", 48.1374);
        place.put("lng", 11.5755);
        place.put("country", "Germany");
        place.put("province", "Bavaria");
        place.put("city", "Munich");
        InMemoryCloud.get().records("map.place").add(place);
        // A bare activity serves as the router's starting point, and its shadow records the
        // started intent that openMap reads back.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // setUp adds the place again each time, so clearing it here keeps the search from ever
        // returning duplicates.
        InMemoryCloud.get().records("map.place").clear();
        InMemoryCloud.get().logout();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times, draining the main looper and sleeping 20 ms between checks, about 4 s
     * of wall time at most, which gives work on other threads time to post its results. It never
     * fails by itself: if the condition stays false the final idle still runs and the caller's
     * assertions report the miss.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /**
     * The router call only queues the start; idling runs it, then the host's next started intent
     * must name GeneralMapActivity and is used to build and set up that screen, and a second idle
     * drains work posted during start-up.
     */
    private GeneralMapActivity openMap(String target, Bundle extras) {
        UrlRouter.execute(host, "syteNo://" + target, extras);
        idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GeneralMapActivity.class.getName(), intent.getComponent().getClassName());
        GeneralMapActivity map = Robolectric.buildActivity(GeneralMapActivity.class, intent).setup().get();
        idle();
        return map;
    }

    /**
     * Depth-first, pre-order search for the first TextView whose text equals the string, or null;
     * buttons match too, being TextViews.
     */
    static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types a search, picks the first place found and saves. */
    private static void pickAndSave(GeneralMapActivity map, String search) {
        ((EditText) map.findViewById(R.id.et_map_search)).setText(search);
        idle();
        RecyclerView list = map.findViewById(R.id.rv_map_address);
        View root = map.getWindow().getDecorView();
        // Measuring and laying out the whole window at a fixed 1080 by 1920 makes the RecyclerView
        // bind its rows; without it the list has no children and getChildAt(0) returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        idle();
        assertEquals("Marienplatz 1, Munich", ((TextView) map.findViewById(R.id.tv_map_address)).getText().toString());
        TextView save = text(root, map.getString(com.syteno.stencil.R.string.internal_toolbar_save));
        assertNotNull(save);
        assertTrue(save.isEnabled());
        save.performClick();
        idle();
    }

    /** A home's location is picked on the map and saved as the home's. */
    @Test
    public void pickHomeLocationOnMap() {
        // Zero coordinates and an empty geo name at creation let the later asserts show the values
        // came from the picked place.
        HomeBean home = InMemoryCloud.get().createHome("Flat", 0, 0, "", Collections.emptyList());
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName())
                .shiftCurrentFamily(home.getHomeId(), home.getName());
        Bundle extras = new Bundle();
        extras.putLong("homeId", home.getHomeId());
        extras.putString("familyName", "Flat");
        GeneralMapActivity map = openMap("family_location_setting", extras);

        pickAndSave(map, "marien");

        // Reading the home back through the SDK checks what was stored, not what the screen
        // showed.
        HomeBean saved = TuyaHomeSdk.newHomeInstance(home.getHomeId()).getHomeBean();
        assertEquals(48.1374, saved.getLat(), 1e-9);
        assertEquals(11.5755, saved.getLon(), 1e-9);
        assertEquals("Marienplatz 1, Munich", saved.getGeoName());
        assertTrue(map.isFinishing());
    }

    /** LocationService reports the fix the phone's location manager delivers. */
    @Test
    public void currentLocationFromLocationManager() throws Exception {
        LocationService service = MicroContext.findServiceByInterface(LocationService.class.getName());
        service.updateLocation();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The fix can only be delivered once the service has registered a GPS request, so the test
        // waits for one before simulating it.
        idleUntil(() -> !shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.405);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // Exact == works here because the same double literal is expected to arrive unchanged.
        idleUntil(() -> service.getLocation().getLat() == 52.52);

        LocationBean location = service.getLocation();
        assertEquals(52.52, location.getLat(), 1e-9);
        assertEquals(13.405, location.getLon(), 1e-9);
        assertEquals("DE", location.getCountryCode());
    }

    /** Location refused for good: the prompt's confirm opens this app's own settings page, where it can be granted. */
    @Test
    public void refusedLocationLeadsToThisAppsSettings() {
        // Undoes the grant from setUp for this test only.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GeneralMapActivity map = openMap("map_location_setting", new Bundle());
        // The screen asks for location when it opens; the test answers that same request code with
        // two denials, one per requested permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
        map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), map.getString(R.string.ty_confirm)).performClick();
        Intent settings = shadowOf(map).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // A "package:" URI with this app's name makes the settings page the one for this app
        // rather than the general list.
        assertEquals("package:" + map.getPackageName(), settings.getDataString());
    }

    /** A caller without a home gets the picked place back (result 10001); a search that finds nothing leaves save off. */
    @Test
    public void mapHandsThePickedPlaceBackToItsCaller() {
        // No homeId in the extras, so the screen has no home to save to and hands the place back
        // instead.
        GeneralMapActivity map = openMap("map_location_setting", new Bundle());
        ((EditText) map.findViewById(R.id.et_map_search)).setText("nowhere street");
        idle();
        // An empty result list is checked before asserting save is off, so the disabled state
        // follows from the empty search.
        assertEquals(0, ((RecyclerView) map.findViewById(R.id.rv_map_address)).getAdapter().getItemCount());
        assertFalse(text(map.getWindow().getDecorView(), map.getString(com.syteno.stencil.R.string.internal_toolbar_save)).isEnabled());

        pickAndSave(map, "marien");

        assertEquals(GeneralMapActivity.RESULT_LOCATION, shadowOf(map).getResultCode());
        Intent place = shadowOf(map).getResultIntent();
        assertEquals(48.1374, place.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(11.5755, place.getDoubleExtra("lng", 0), 1e-9);
        assertEquals("Munich", place.getStringExtra("city"));
        assertTrue(map.isFinishing());
    }
}
