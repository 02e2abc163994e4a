/*
 * Robolectric tests drive the help and feedback screens from start to finish against the in-memory
 * cloud. Each test signs in, opens activities, clicks views and then checks toasts, list row
 * counts and started intents. Two helpers are shared: write types a message and sends it, and rows
 * counts a list's adapter items after layout. The cloud instance from InMemoryCloud.get() is
 * shared by every test, so tearDown logs it out and closes any open screens. The help test removes
 * the region record it adds.
 */
package com.tuya.smart.feedback;

import static com.syteno.stencil.Screens.app;
import static com.syteno.stencil.Screens.idle;
import static com.syteno.stencil.Screens.layout;
import static com.syteno.stencil.Screens.next;
import static com.syteno.stencil.Screens.open;
import static com.syteno.stencil.Screens.route;
import static com.syteno.stencil.Screens.signIn;
import static com.syteno.stencil.Screens.started;
import static com.syteno.stencil.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.feedback.api.FeedbackService;
import com.tuya.smart.feedback.base.activity.AddFeedbackActivity;
import com.tuya.smart.feedback.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.feedback.base.activity.FeedbackActivity;
import com.tuya.smart.feedback.base.activity.FeedbackListActivity;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.homepage.HomeCloud;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Help and feedback jobs (101): the help centre page, the feedback conversations, writing
 * feedback of a chosen type, the unread replies and the feedback kept on the phone; then the rules
 * they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    @After
    public void tearDown() {
        // Closes screens left open by the test and logs the shared cloud out, so the next test
        // begins signed out.
        PairingScreens.closeAll();
        InMemoryCloud.get().logout();
    }

    /**
     * The same fixed id is used to seed cloud feedback and as the hdId extra when opening screens,
     * so seeded messages and opened conversations match.
     */
    private static String hdIdOfApp() {
        return "app";
    }

    /**
     * Sets the message, taps send, then idles so queued callbacks and toasts have run before the
     * caller asserts.
     */
    private static void write(Activity add, String text) {
        ((EditText) add.findViewById(R.id.message)).setText(text);
        add.findViewById(R.id.tv_send).performClick();
        idle();
    }

    /**
     * Lays out the whole window before reading the adapter count. The count can include rows that
     * are not messages: the conversation check subtracts two from it.
     */
    private static int rows(ListView list) {
        layout(list.getRootView());
        return list.getAdapter().getCount();
    }

    /** Me → Help Center opens the region's own help page (not the cloud's default) in the web container. */
    @Test
    public void helpCenterOpensTheHelpPage() {
        // The record under "app.domain" with bizCode help_center and key main_page supplies the
        // URL that the Help Center tap must open instead of the cloud's default.
        JSONObject region = new JSONObject().fluentPut("bizCode", "help_center").fluentPut("key", "main_page")
                .fluentPut("appDomain", "https://help.example/region/index.html");
        InMemoryCloud.get().records("app.domain").add(region);
        // nanoTime gives a distinct account name on each run.
        HomeCloud.seed("help" + System.nanoTime() + "@example.com");
        AppShellActivity shell = HomeCloud.openShell(app());
        // Switches to the profile tab and settles so the Help Center entry exists before it is
        // tapped.
        HomeCloud.tap(HomeCloud.root(shell), app().getString(com.tuya.smart.appshell.R.string.appshell_tab_profile));
        HomeCloud.settle();

        HomeCloud.tap(HomeCloud.root(shell), app().getString(com.tuya.smart.personal.R.string.help_center));

        // The started intent must target WebViewActivity and carry the region's appDomain as its
        // "Uri" extra.
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://help.example/region/index.html", page.getStringExtra("Uri"));
        InMemoryCloud.get().records("app.domain").remove(region);
    }

    /** Feedback of a chosen type is stored in the cloud, then listed in its conversation. */
    @Test
    public void writeFeedbackOfAChosenTypeThenReadTheConversation() {
        // A fresh user has no conversations, so the feedback list starts with zero rows.
        signIn("writer");
        FeedbackActivity feedback = open(FeedbackActivity.class, route("helpAndFeedBack", null));
        assertEquals(0, rows(feedback.mListView));

        feedback.findViewById(R.id.btn_add_feedback).performClick();
        ChooseFeedbackTypeActivity types = next(ChooseFeedbackTypeActivity.class);
        ListView typeList = types.mListView;
        // At least two types are required so that position 1, the second type, exists to be
        // clicked.
        assertTrue(rows(typeList) >= 2);
        typeList.performItemClick(null, 1, 1);
        AddFeedbackActivity add = next(AddFeedbackActivity.class);

        write(add, "The app starts slowly");

        // A successful send shows the success toast and moves on to the conversation screen.
        assertEquals(app().getString(R.string.feedback_success_result), ShadowToast.getTextOfLatestToast());
        FeedbackListActivity conversation = next(FeedbackListActivity.class);
        // Three adapter rows mean one message plus the two extra rows.
        assertEquals(1, rows(conversation.mListView) - 2);
        assertNotNull(withText(conversation, "The app starts slowly"));

        // The feedback page lists the conversation; tapping it opens it again.
        FeedbackActivity again = open(FeedbackActivity.class, new Intent(app(), FeedbackActivity.class));
        // Reopened from a plain intent, the feedback page lists the single conversation at
        // position 0, and tapping it opens that conversation again.
        assertEquals(1, rows(again.mListView));
        again.mListView.performItemClick(null, 0, 0);
        FeedbackListActivity reopened = next(FeedbackListActivity.class);
        assertNotNull(withText(reopened, "The app starts slowly"));
    }

    /** A reply counts as unread until its conversation is read; the help page opens from the service. */
    @Test
    public void unreadRepliesAndTheWebHelpPage() {
        signIn("reader");
        FeedbackService service = MicroContext.findServiceByInterface(FeedbackService.class.getName());
        // Seeds a message for the app's hdId, then sets type 1 and unread true on the returned
        // record. The conversation then shows it with the reply label.
        JSONObject reply = InMemoryCloud.get().addFeedback("We are on it", "", hdIdOfApp(), 0);
        reply.put("type", 1);
        reply.put("unread", true);

        assertTrue(unread(service));
        Intent intent = new Intent(app(), FeedbackListActivity.class).putExtra("hdId", hdIdOfApp()).putExtra("hdType", 0);
        FeedbackListActivity conversation = open(FeedbackListActivity.class, intent);
        assertNotNull(withText(conversation, app().getString(R.string.feedback_reply)));
        // Opening the conversation is what clears the unread state the service reports.
        assertFalse(unread(service));

        service.jumpToWebHelpPage(app());
        assertEquals(WebViewActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Uses a one-element array as the holder because the anonymous listener can only capture
     * effectively final locals. A failure turns the error code into an AssertionError. If neither
     * callback has run after idle, unboxing the null entry throws a NullPointerException.
     */
    private static boolean unread(FeedbackService service) {
        final Boolean[] out = new Boolean[1];
        service.feedbackUnRead(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                throw new AssertionError(response.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                out[0] = result;
            }
        });
        idle();
        return out[0];
    }

    /** Feedback input rules: empty and too long messages are refused on the phone; nothing is sent. */
    @Test
    public void emptyOrTooLongFeedbackIsRefused() {
        signIn("refused");
        Intent intent = new Intent(app(), AddFeedbackActivity.class).putExtra("hdId", hdIdOfApp()).putExtra("hdType", 0);
        AddFeedbackActivity add = open(AddFeedbackActivity.class, intent);

        // An empty message is refused with the is-null toast.
        write(add, "");
        assertEquals(app().getString(R.string.feaadback_is_null), ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        // Builds 301 characters, one over the 300 limit.
        for (int i = 0; i < 301; i++) {
            longText.append('x');
        }
        write(add, longText.toString());
        assertEquals(app().getString(R.string.feedback_out_of_range), ShadowToast.getTextOfLatestToast());
        // The counter shows the length over the limit, for example "301/300", and the screen stays
        // open.
        assertEquals("301/300", ((TextView) add.findViewById(R.id.tv_input_tip)).getText().toString());
        assertFalse(add.isFinishing());

        // Exactly 300 characters are accepted and sent; the list it came from reloads.
        write(add, longText.substring(1));
        assertTrue(add.isFinishing());
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra("feedback_qa_data", false));
    }

    /** The conversation's messages are kept on the phone (FeedbackDb table) and shown before the fetch. */
    @Test
    public void keptMessagesShowBeforeTheCloudAnswers() {
        signIn("kept");
        InMemoryCloud.get().addFeedback("first", "", hdIdOfApp(), 0);
        Intent intent = new Intent(app(), FeedbackListActivity.class).putExtra("hdId", hdIdOfApp()).putExtra("hdType", 0);
        // The first open fetches the message and keeps it on the phone.
        open(FeedbackListActivity.class, intent);

        // Signed out, the fetch fails, but the kept message still shows.
        InMemoryCloud.get().logout();
        FeedbackListActivity offline = open(FeedbackListActivity.class, intent);
        assertNotNull(withText(offline, "first"));
    }
}
