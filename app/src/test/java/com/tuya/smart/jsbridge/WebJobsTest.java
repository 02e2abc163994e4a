/*
 * Opens pages in the web container through the web route and plays the parts of the browser engine
 * and the page: the container's WebViewClient callbacks and calls into the _dsbridge JavaScript
 * interface. signIn saves a user and a white-list record before each test, with localhost included
 * and blocked.example.org banned. open() routes to the container and builds the started screen,
 * and bridge() returns the raw JSON answer. Tests that call the bridge fire onPageStarted first
 * and idle the main looper before reading UI changes. Web tokens are checked against the records
 * the in-memory cloud keeps under web.token.
 */
package com.tuya.smart.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.jsbridge.base.webview.WebViewFragment;
import com.tuya.smart.jsbridge.core.WhiteListComponent;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.login.base.LoginJobsTest;
import com.tuya.smart.wrapper.api.TuyaWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * Web container jobs from the app's start: a page opened through the `tuyaweb` route, the
 * JS bridge components answering calls a page makes through the bridge; and the URL white list and
 * bridge argument rules they rest on. The web engine's part (page start) is played by calling the
 * container's own WebViewClient, as the engine does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * Hosted on localhost, which the white list added in signIn includes, so this page gets the
     * bridge and the token.
     */
    private static final String PAGE = "https://localhost/help/index.html";

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs everything queued on the main looper; tests call it before reading results that may
     * have been posted, such as route starts, UI updates and async bridge callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void signIn() {
        User user = new User();
        user.setUid("u-web");
        Domain domain = new Domain();
        domain.setRegionCode("EU");
        user.setDomain(domain);
        user.setPhoneCode("49");
        TuyaHomeSdk.getUserInstance().saveUser(user);
        JSONObject whiteList = new JSONObject();
        whiteList.put("include", Collections.singletonList("localhost"));
        // The banned entry is a regular expression for a host; urlWhiteListRules opens a page on
        // that host to see the error screen.
        whiteList.put("banned", Collections.singletonList("blocked\\.example\\.org"));
        InMemoryCloud.get().records("client.url.conf").add(whiteList);
        // the container asks the cloud for the white list once per process
        WhiteListComponent.sIsUpdateWhiteList = false;
    }

    @After
    public void signOut() {
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    /** Opens a page through the route as the app does and returns the started screen. */
    private Activity open(String url, String title) {
        Bundle extras = new Bundle();
        extras.putString("Uri", url);
        extras.putString("Title", title);
        UrlRouter.execute(app(), "syteNo://tuyaweb", extras);
        idle();
        // The intent is consumed from the started-activity queue, so a later
        // getNextStartedActivity sees only newer starts.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the exact started intent so its Uri and Title extras reach the screen; the
        // idle after it lets work posted during setup finish.
        Activity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String bridge(TuyaWebview web, String method, String args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // Returns the whole answer string, so callers can read both the envelope code (0 accepted,
        // -1 refused by the bridge itself) and the component's data object.
        return (String) call.invoke(bridge, method, args);
    }

    /** `tuyaweb` opens the container; the page loads with the web token the cloud issued. */
    @Test
    public void opensWebPageWithToken() {
        Activity activity = open(PAGE, "Help");
        TuyaWebview web = activity.findViewById(R.id.tuya_browser);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(PAGE));
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        // Checked before the equality so the test cannot pass with no token issued and no header
        // sent, where both sides would be null.
        assertNotNull(issuedToken("u-web"));
        assertEquals(issuedToken("u-web"), headers.get("tuya-token"));
        assertTrue(headers.containsKey("tuya-extra-info"));

        // the engine starts the page: the toolbar shows the title given to the route
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        idle();
        TextView title = activity.findViewById(R.id.hy_toolbar_title);
        assertEquals("Help", title.getText().toString());
    }

    /** The web token is fetched when a user logs in and dropped when they log out. */
    @Test
    public void webTokenFollowsLogin() {
        android.content.SharedPreferences store = app().getSharedPreferences("h5_container", android.content.Context.MODE_PRIVATE);
        // A fresh address on each call avoids clashing with an account already registered in the
        // cloud.
        LoginJobsTest.logIn("web" + System.nanoTime() + "@example.com", "webpass1");
        // The stored token must be the last one the cloud issued to the signed-in uid.
        assertEquals(issuedToken(TuyaHomeSdk.getUserInstance().getUser().getUid()), store.getString("web_token_key", null));
        TuyaWrapper.onLogout(app());
        // Idled so any logout work posted to the main looper has run before the store is read
        // again.
        idle();
        assertNull(store.getString("web_token_key", null));
    }

    /** The page calls bridge components; sync answers come back, async ones through its callback. */
    @Test
    public void bridgeComponentsAnswerPageCalls() throws Exception {
        Activity activity = open(PAGE, "Help");
        TuyaWebview web = activity.findViewById(R.id.tuya_browser);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        idle();

        // A sync call: code 0 is the bridge envelope, and success inside data is the component's
        // own result; the toolbar is read only after idling.
        JSONObject answer = JSON.parseObject(bridge(web, "plugin.nav.setTitle", "{\"data\":\"Order status\"}"));
        assertEquals(0, answer.getIntValue("code"));
        assertTrue(answer.getJSONObject("data").getBooleanValue("success"));
        idle();
        assertEquals("Order status", ((TextView) activity.findViewById(R.id.hy_toolbar_title)).getText().toString());

        answer = JSON.parseObject(bridge(web, "plugin.clipboard.write", "{\"data\":\"ABC-123\"}"));
        assertTrue(answer.getJSONObject("data").getBooleanValue("success"));
        // The read answer nests the clipboard text under data.data, so this round trip shows write
        // and read share one clipboard.
        answer = JSON.parseObject(bridge(web, "plugin.clipboard.read", "{\"data\":null}"));
        assertEquals("ABC-123", answer.getJSONObject("data").getString("data"));

        // Passing _dscbstub makes this an async call. The sync answer only confirms dispatch, and
        // the result arrives later as JavaScript that calls dscb7 with it and then deletes
        // window.dscb7, read here from the last evaluated script.
        answer = JSON.parseObject(bridge(web, "plugin.user.logout", "{\"data\":{},\"_dscbstub\":\"dscb7\"}"));
        assertEquals(0, answer.getIntValue("code"));
        idle();
        assertNull(TuyaHomeSdk.getUserInstance().getUser());
        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("dscb7({\"success\":true"));
        assertTrue(js, js.endsWith("delete window.dscb7"));
    }

    /** Bridge argument parsing: unknown names, missing or wrong arguments, broken JSON. */
    @Test
    public void bridgeArgumentRules() throws Exception {
        Activity activity = open(PAGE, "Help");
        TuyaWebview web = activity.findViewById(R.id.tuya_browser);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        idle();

        // These three fail before any component runs: an unknown plugin, an unknown method and
        // args that are not valid JSON all give envelope code -1.
        assertEquals(-1, JSON.parseObject(bridge(web, "plugin.nope.setTitle", "{\"data\":\"x\"}")).getIntValue("code"));
        assertEquals(-1, JSON.parseObject(bridge(web, "plugin.nav.noSuchMethod", "{\"data\":\"x\"}")).getIntValue("code"));
        assertEquals(-1, JSON.parseObject(bridge(web, "plugin.nav.setTitle", "{data:")).getIntValue("code"));

        // Here the component is reached but rejects its argument: an empty title and a missing
        // data key both come back inside data with errorCode 1.
        JSONObject empty = JSON.parseObject(bridge(web, "plugin.nav.setTitle", "{\"data\":\"\"}")).getJSONObject("data");
        assertFalse(empty.getBooleanValue("success"));
        assertEquals(1, empty.getIntValue("errorCode"));
        JSONObject missing = JSON.parseObject(bridge(web, "plugin.nav.setHidden", "{}")).getJSONObject("data");
        assertEquals(1, missing.getIntValue("errorCode"));
        // setHidden with true hides the whole top toolbar view, which is GONE once the looper has
        // run.
        JSONObject hidden = JSON.parseObject(bridge(web, "plugin.nav.setHidden", "{\"data\":true}")).getJSONObject("data");
        assertTrue(hidden.getBooleanValue("success"));
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.hy_toolbar_top_view).getVisibility());
    }

    /** URL white list: banned hosts get the error page, unlisted hosts load bare without the bridge. */
    @Test
    public void urlWhiteListRules() throws Exception {
        WhiteListData data = new WhiteListData();
        data.include = Arrays.asList("localhost", ".*\\.example\\.org");
        data.exclude = Collections.singletonList("ads\\.example\\.org");
        data.banned = Collections.singletonList("blocked\\.example\\.org");
        // match takes bare hosts and returns a pair: first is false for a banned host, and second
        // tells whether the host is listed. ads.example.org matches the include pattern for any
        // example.org subdomain, but its exclude entry wins, so second is false; shop.example.org
        // stays listed.
        assertEquals(Boolean.FALSE, UrlMatchUtils.match(data, "blocked.example.org").first);
        assertEquals(Boolean.FALSE, UrlMatchUtils.match(data, "ads.example.org").second);
        assertEquals(Boolean.TRUE, UrlMatchUtils.match(data, "shop.example.org").second);
        assertEquals(Boolean.FALSE, UrlMatchUtils.match(data, "other.net").second);

        // This banned host comes from the record added in signIn: the container loads no URL and
        // shows its error view instead.
        Activity banned = open("https://blocked.example.org/x.html", "X");
        TuyaWebview bannedWeb = banned.findViewById(R.id.tuya_browser);
        assertNull(shadowOf(bannedWeb).getLastLoadedUrl());
        assertEquals(View.VISIBLE, banned.findViewById(R.id.viewError).getVisibility());

        Activity other = open("https://other.net/page.html", "Other");
        TuyaWebview web = other.findViewById(R.id.tuya_browser);
        ShadowWebView shadow = shadowOf(web);
        // An unlisted page still loads, but without the _ty_themeColor parameter, without the
        // token header and without bridge access; the header map may be null, hence the guarded
        // check.
        assertTrue(shadow.getLastLoadedUrl().startsWith("https://other.net/page.html"));
        assertFalse(shadow.getLastLoadedUrl().contains("_ty_themeColor"));
        assertFalse(shadow.getLastAdditionalHttpHeaders() != null
                && shadow.getLastAdditionalHttpHeaders().containsKey("tuya-token"));
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        assertEquals(-1, JSON.parseObject(bridge(web, "plugin.nav.setTitle", "{\"data\":\"x\"}")).getIntValue("code"));
    }

    /** A bridged page that goes on to an unlisted host takes the bridge with it. */
    @Test
    public void bridgeLeavesWithTheListedPage() throws Exception {
        Activity activity = open(PAGE, "Help");
        TuyaWebview web = activity.findViewById(R.id.tuya_browser);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        idle();
        assertEquals(0, JSON.parseObject(bridge(web, "plugin.nav.setTitle", "{\"data\":\"x\"}")).getIntValue("code"));
        // A second page start on an unlisted host takes the bridge away: the same call that
        // answered 0 now gets -1.
        shadow.getWebViewClient().onPageStarted(web, "https://other.net/page.html", null);
        assertEquals(-1, JSON.parseObject(bridge(web, "plugin.nav.setTitle", "{\"data\":\"x\"}")).getIntValue("code"));
    }

    /** A link to an app route opens the screen from a listed page; from an unlisted page it opens nothing. */
    @Test
    public void appRouteLinksOnlyFromListedPages() {
        Activity listed = open(PAGE, "Help");
        TuyaWebview web = listed.findViewById(R.id.tuya_browser);
        // shouldOverrideUrlLoading returns true for the app-route link from both pages, so the
        // container takes the link either way; what differs is whether a screen is started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "syteNo://feedback_list"));
        idle();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(com.tuya.smart.feedback.base.activity.FeedbackListActivity.class.getName(), opened.getComponent().getClassName());

        // open() consumes the container's own intent, so the null check below sees only what the
        // link itself would have started.
        Activity other = open("https://other.net/page.html", "Other");
        TuyaWebview otherWeb = other.findViewById(R.id.tuya_browser);
        assertTrue(shadowOf(otherWeb).getWebViewClient().shouldOverrideUrlLoading(otherWeb, "syteNo://feedback_list"));
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** A page recreated (say, on rotation) shows its one web view, not a second on top. */
    @Test
    public void recreatedPageKeepsOneWebView() {
        Activity first = open(PAGE, "Help");
        // recreate() needs a controller, so a second container is built from the first one's
        // intent.
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, first.getIntent()).setup();
        page.recreate();
        idle();
        int fragments = 0;
        // Counts only WebViewFragment instances, so a duplicate left over from before recreation
        // would show as 2.
        for (androidx.fragment.app.Fragment f : page.get().getSupportFragmentManager().getFragments()) {
            fragments += f instanceof WebViewFragment ? 1 : 0;
        }
        assertEquals(1, fragments);
        assertTrue(page.get().getWebViewFragment().isAdded());
    }

    /** A page showing a popup and then recreated (say, on rotation) opens again without the popup, not a crash. */
    @Test
    public void recreatedPageWithPopupReopens() throws Exception {
        Activity first = open(PAGE, "Help");
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, first.getIntent()).setup();
        idle();
        TuyaWebview web = page.get().findViewById(R.id.tuya_browser);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        idle();
        JSONObject created = JSON.parseObject(bridge(web, "plugin.popup.create", "{\"data\":{\"url\":\"https://localhost/help/popup.html\"}}"));
        // The popup id sits under the answer's data and then the component's data; it is also the
        // tag of the popup fragment.
        String popupId = created.getJSONObject("data").getJSONObject("data").getString("popupId");
        bridge(web, "plugin.popup.show", "{\"data\":{\"popupId\":\"" + popupId + "\"},\"_dscbstub\":\"dscb1\"}");
        idle();
        // The popup fragment is looked up in the platform fragment manager, not the support one
        // that holds the web view fragment.
        assertNotNull(page.get().getFragmentManager().findFragmentByTag(popupId));

        page.recreate();
        idle();
        assertTrue(page.get().getWebViewFragment().isAdded());
        assertNull(page.get().getFragmentManager().findFragmentByTag(popupId));
        // The latest dialog is the popup's; after recreation it is not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The last web token the cloud issued to the user. */
    static String issuedToken(String uid) {
        // Overwritten on each match, so the last record for the uid wins; null when the cloud
        // issued none.
        String token = null;
        for (JSONObject t : InMemoryCloud.get().records("web.token")) {
            if (uid.equals(t.getString("uid"))) {
                token = t.getString("token");
            }
        }
        return token;
    }
}
