/*
 * Drives the APM bridge plugin the way a loaded page would and checks what lands in the local stat
 * store. openPage signs in a user, adds a white-list record naming localhost to the in-memory
 * cloud, opens a localhost page through the web route and fires the page-start callback. Each test
 * then calls plugin.apm methods through the page's JavaScript interface via apm(). It reads the
 * stored rows back with LSet.findAllLBean().
 */
package com.tuya.smart.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.jsbridge.core.WhiteListComponent;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.stat.db.LBean;
import com.tuya.smart.stat.db.LSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Collections;

/**
 * A web page reports statistics through the APM bridge plugin; the app's stat service keeps
 * them in the local SQLite stat store.
 */
@RunWith(RobolectricTestRunner.class)
public class StatJobsTest {

    /**
     * The container's web view, taken from the screen opened in openPage; apm() reaches the bridge
     * through it.
     */
    private TuyaWebview web;

    @Before
    public void openPage() {
        User user = new User();
        user.setUid("u-stat");
        Domain domain = new Domain();
        domain.setRegionCode("EU");
        user.setDomain(domain);
        TuyaHomeSdk.getUserInstance().saveUser(user);
        JSONObject whiteList = new JSONObject();
        whiteList.put("include", Collections.singletonList("localhost"));
        InMemoryCloud.get().records("client.url.conf").add(whiteList);
        // Cleared so the container reads the white list again and picks up the localhost record
        // added just above.
        WhiteListComponent.sIsUpdateWhiteList = false;

        Bundle extras = new Bundle();
        extras.putString("Uri", "https://localhost/shop.html");
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "syteNo://tuyaweb", extras);
        // The route only queues the start, so the looper runs before the started intent is taken
        // from the application's record.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        web = activity.findViewById(R.id.tuya_browser);
        ShadowWebView shadow = shadowOf(web);
        // The shadow web view only records the load, so the page-start callback the engine would
        // make is called by hand with the URL the container asked to load.
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
    }

    @After
    public void signOut() {
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    /**
     * Invokes the reflected call(String, String) on the interface registered as _dsbridge, naming
     * the method plugin.apm.<method>. It returns only the data object of the JSON answer, which
     * holds success and errorCode.
     */
    private JSONObject apm(String method, String args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return JSON.parseObject((String) call.invoke(bridge, "plugin.apm." + method, args)).getJSONObject("data");
    }

    @Test
    public void pageEventsGoToTheLocalStatStore() throws Exception {
        assertTrue(apm("event", "{\"data\":{\"event\":\"shop_open\",\"attributes\":{\"from\":\"banner\"}}}")
                .getBooleanValue("success"));
        assertTrue(apm("beginTrack", "{\"data\":{\"event\":\"shop_stay\",\"identifier\":\"s1\","
                + "\"attributes\":{\"page\":\"shop\"},\"infos\":{}}}").getBooleanValue("success"));

        LBean open = null;
        int stay = 0;
        // Keeps the last shop_open row and counts shop_stay rows; if no shop_open row was stored,
        // open stays null and the getLog() call below throws, failing the test.
        for (LBean bean : LSet.findAllLBean()) {
            if ("shop_open".equals(bean.getEventId())) {
                open = bean;
            } else if ("shop_stay".equals(bean.getEventId())) {
                stay++;
            }
        }
        assertEquals("banner", JSON.parseObject(open.getLog()).getJSONObject("attributes").getString("from"));
        // beginTrack with identifier s1 must have stored exactly one row.
        assertEquals(1, stay);
    }

    /** The plugin checks its arguments: a missing key is refused and nothing is stored. */
    @Test
    public void apmArgumentRules() throws Exception {
        // Counted first so the check at the end shows that neither refused call added a row.
        int before = LSet.findAllLBean().size();
        JSONObject noAttributes = apm("event", "{\"data\":{\"event\":\"broken\"}}");
        assertEquals(false, noAttributes.getBooleanValue("success"));
        assertEquals(1, noAttributes.getIntValue("errorCode"));
        // A data value that is a string instead of an object is refused with the same errorCode 1.
        assertEquals(1, apm("event", "{\"data\":\"text\"}").getIntValue("errorCode"));
        assertEquals(before, LSet.findAllLBean().size());
    }
}
