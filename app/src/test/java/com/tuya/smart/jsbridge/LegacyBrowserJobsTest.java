/*
 * Opens the legacy hybrid browser activity under Robolectric and checks what it does for a host
 * that is on or off the cloud's domain white list. signIn saves a user and a client.conf record
 * whose white list holds localhost. Each test then builds the activity from an intent with the
 * page address in the "Uri" extra, idles the main looper and works through the TuyaWebview's
 * shadow. The JS APIs are reached through bridge, which calls the web view's "_dsbridge" interface
 * as a page's script would, after onPageStarted has been fired by hand. localhost gets the token
 * header and its API calls answer code 0, while other.net loads bare and its call answers -1.
 */
package com.tuya.smart.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.message.base.activity.message.MessageContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/**
 * The legacy hybrid browser (the base of app web screens): loads the page with the web token
 * for hosts on the cloud's domain white list and answers its JS APIs (nav, appInfo).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyBrowserJobsTest {

    @Before
    public void signIn() {
        // The saved user's uid, u-legacy, is the one the expected web token is issued for in the
        // first test.
        User user = new User();
        user.setUid("u-legacy");
        Domain domain = new Domain();
        domain.setRegionCode("AY");
        user.setDomain(domain);
        user.setPhoneCode("86");
        TuyaHomeSdk.getUserInstance().saveUser(user);
        // The white list is a JSON array stored as a string value, which is why its quotes are
        // escaped; localhost is the only host on it.
        InMemoryCloud.get().records("client.conf").add(JSON.parseObject("{\"domainWhiteList\": \"[\\\"localhost\\\"]\"}"));
    }

    @After
    public void signOut() {
        // Removing the user keeps the next test from starting signed in.
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    /**
     * Calls the named API with its JSON arguments through the object the browser registered as
     * "_dsbridge", as the page's script would, and returns the JSON text of its answer.
     */
    private static String bridge(TuyaWebview web, String method, String args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, args);
    }

    @Test
    public void legacyBrowserLoadsPageAndAnswersJsApis() throws Exception {
        // Uri is the page to load, and Title is the toolbar's first title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldBaseHyBridBrowserActivity.class)
                .putExtra("Uri", "https://localhost/legacy.html")
                .putExtra("Title", "Legacy");
        OldBaseHyBridBrowserActivity activity = Robolectric.buildActivity(OldBaseHyBridBrowserActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TuyaWebview web = activity.findViewById(R.id.tuya_browser);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://localhost/legacy.html", shadow.getLastLoadedUrl());
        // The token header must equal what WebJobsTest.issuedToken gives for this user.
        assertEquals(WebJobsTest.issuedToken("u-legacy"), shadow.getLastAdditionalHttpHeaders().get("tuya-token"));
        assertEquals("Legacy", activity.getToolBar().getTitle().toString());

        // the engine starts the page: the white-listed host gets the legacy JS APIs
        shadow.getWebViewClient().onPageStarted(web, "https://localhost/legacy.html", null);
        // _dscbstub names the page's callback, cb1; code 0 is the immediate reply, and the title
        // change and the callback follow only once the looper idles.
        JSONObject answer = JSON.parseObject(bridge(web, "nav.title", "{\"data\":{\"title\":\"Orders\"},\"_dscbstub\":\"cb1\"}"));
        assertEquals(0, answer.getIntValue("code"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Orders", activity.getToolBar().getTitle().toString());
        // The callback is evaluated as cb1 called with a null first argument.
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("cb1(null)"));

        // The answer's data is itself a JSON string, so it is parsed a second time.
        JSONObject info = JSON.parseObject(JSON.parseObject(bridge(web, "appInfo.getAppInfo", "{}")).getString("data"));
        assertEquals("Android", info.getString("os"));
    }

    /** The page's router link opens its target as written: route targets keep their capitals. */
    @Test
    public void pageRouterLinkOpensItsTarget() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldBaseHyBridBrowserActivity.class)
                .putExtra("Uri", "https://localhost/legacy.html");
        OldBaseHyBridBrowserActivity activity = Robolectric.buildActivity(OldBaseHyBridBrowserActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TuyaWebview web = activity.findViewById(R.id.tuya_browser);
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://localhost/legacy.html", null);
        // The router text is passed as written, capitals included, and the activity it starts must
        // be the message container.
        bridge(web, "nav.gotoRouter", "{\"data\":{\"router\":\"syteNo://messageCenter\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageContainerActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** A host off the domain white list loads bare: no token and no JS APIs. */
    @Test
    public void hostOffTheWhiteListGetsNoTokenNorApis() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldBaseHyBridBrowserActivity.class)
                .putExtra("Uri", "https://other.net/legacy.html");
        OldBaseHyBridBrowserActivity activity = Robolectric.buildActivity(OldBaseHyBridBrowserActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TuyaWebview web = activity.findViewById(R.id.tuya_browser);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://other.net/legacy.html", shadow.getLastLoadedUrl());
        // There are no extra headers at all, so no token is sent for a host off the list.
        assertNull(shadow.getLastAdditionalHttpHeaders());
        shadow.getWebViewClient().onPageStarted(web, "https://other.net/legacy.html", null);
        // Even after onPageStarted, the API answers code -1 for this host.
        assertEquals(-1, JSON.parseObject(bridge(web, "nav.title", "{\"data\":{\"title\":\"x\"}}")).getIntValue("code"));
    }
}
