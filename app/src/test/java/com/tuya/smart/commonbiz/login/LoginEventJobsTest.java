/*
 * Exercises the login event service obtained from the service registry. Callbacks registered on it
 * hear onLogin and onLogout. reLogin logs the user out of the SDK, clears a stored preference and
 * the room cache, shows a session-expired toast only when asked to, and runs the logout callbacks
 * after the user is gone. The heard list keeps what the callbacks received, in order, so a whole
 * sequence can be compared as one string.
 */
package com.tuya.smart.commonbiz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.sdk.home.cache.TuyaRoomCache;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.syteno.stencil.CloudData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The login event service other modules use to hear about login and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginEventJobsTest {

    /**
     * The list is a per-instance field, so each test starts with an empty record.
     */
    private final List<String> heard = new ArrayList<>();

    private AbsLoginEventService service() {
        // Registers a callback that writes to this test's list, then returns the service that the
        // test drives.
        AbsLoginEventService service = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        service.registerLoginEventCallbacks(new AbsLoginEventService.LoginEventCallback() {
            @Override
            public void onLogin() {
                heard.add("login");
            }

            @Override
            public void onLogout() {
                // Records the SDK login flag at the moment of the callback; this is how the test
                // proves the user was already removed when logout callbacks run.
                heard.add("logout:" + TuyaHomeSdk.getUserInstance().isLogin());
            }
        });
        return service;
    }

    @Test
    public void loginThenSessionExpiredRelogin() {
        Application app = RuntimeEnvironment.getApplication();
        AbsLoginEventService service = service();
        CloudData.signIn("user@example.com");

        service.onLogin();
        assertEquals("[login]", heard.toString());

        // Seeds state that reLogin must clear: a preference flag set to true and a cached room
        // with id 42.
        PreferencesGlobalUtil.set("add_device_has_tip", true);
        RoomBean room = new RoomBean();
        room.setRoomId(42L);
        TuyaRoomCache.getInstance().putRoom(42L, room);
        // true asks for the session-expired toast. The looper is then idled so the posted logout
        // steps finish before the assertions.
        service.reLogin(app, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Your session has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
        // Callbacks run last and see the user already removed.
        assertEquals("[login, logout:false]", heard.toString());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertFalse(PreferencesGlobalUtil.getBoolean("add_device_has_tip"));
        // The home SDK was released with the session: the home plug-in's caches are empty.
        assertEquals(null, TuyaRoomCache.getInstance().getRoom(42L));
    }

    @Test
    public void unregisteredCallbackHearsNothingAndSilentRelogin() {
        Application app = RuntimeEnvironment.getApplication();
        AbsLoginEventService service = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        final List<String> other = new ArrayList<>();
        AbsLoginEventService.LoginEventCallback cb = new AbsLoginEventService.LoginEventCallback() {
            @Override
            public void onLogin() {
                other.add("login");
            }

            @Override
            public void onLogout() {
                other.add("logout");
            }
        };
        service.registerLoginEventCallbacks(cb);
        // Registering and then unregistering the same callback instance must leave it unheard by
        // the relogin below.
        service.unregisterLoginEventCallbacks(cb);
        CloudData.signIn("user@example.com");

        // false performs the same logout without a toast, so the latest toast stays null.
        service.reLogin(app, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(other.isEmpty());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }
}
