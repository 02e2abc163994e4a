/*
 * Robolectric tests of the template page and its expression engine. startEngine sets up MistCore
 * before each test. The page tests put a template in place, either by POSTing it to the dev-tools
 * service's local HTTP server or by writing it straight into the app's dev-templates directory.
 * They then start MistReactPageActivity through TemplateActivityUtils and poll the rendered views
 * with idleUntil and text. The last test calls ExpressionNode directly against an
 * ExpressionContext, with no page involved.
 */
package com.tuya.smart.mistbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.litho.mist.api.MistCore;
import com.tuya.smart.litho.mist.config.MistConfig;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.core.expression.ExpressionNode;
import com.tuya.smart.mistbase.devtools.service.DevToolsService;
import com.tuya.smart.mistbase.utils.TemplateActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Template pages: a template sent to the dev-tools server is rendered by MistReactPage, and a tap
 * updates its state; then the template engine's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MistJobsTest {

    /**
     * The state starts with count 0, the first text shows it through a ${} template, and a tap on
     * the second text sets count to count + 1. The JSON is built by joining strings, so a quote or
     * brace lost between the pieces breaks parsing.
     */
    static final String COUNTER = "{\"state\":{\"count\":0},\"layout\":{\"style\":{\"direction\":\"vertical\"},\"children\":["
            + "{\"type\":\"text\",\"style\":{\"text\":\"Count: ${state.count}\"}},"
            + "{\"type\":\"text\",\"style\":{\"text\":\"Add\"},\"on-tap\":{\"updateState\":{\"count\":\"${state.count + 1}\"}}}]}}";

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void startEngine() {
        // at the app's start 002's SceneBusinessSyncPipeLine sets the engine up the same way
        MistConfig config = new MistConfig();
        // create() runs before the config is passed to init; every test starts from an engine set
        // up this way.
        config.create();
        MistCore.getInstance().init(config, app());
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, sleeping 20 ms between tries, which gives background threads
        // about four seconds of real time to post their results while the main looper is drained
        // each round. On timeout it returns without failing, so callers assert afterwards. The
        // final idle runs any work posted after the condition turned true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<TextView> texts(View view, List<TextView> out) {
        // Collects every TextView under the view in depth-first child order; subclasses such as
        // buttons are taken as they are and not searched further.
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static TextView text(Activity activity, String text) {
        // Searches only under main_content and compares the whole text exactly; the first match in
        // depth-first order wins, and null means the text is not shown.
        for (TextView view : texts(activity.findViewById(R.id.main_content), new ArrayList<>())) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    private static String post(int port, String form) throws Exception {
        // Sends a form-encoded POST to /update on localhost and returns the response body as
        // UTF-8. getInputStream throws on an error status, so a refusal surfaces as an exception,
        // not as an answer.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/update").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The dev-tools server takes a template, MistReactPage renders it, a tap updates its state. */
    @Test
    public void templatePageFromDevTools() throws Exception {
        // the server's port is fixed (10002): runs on one machine take turns
        File lockFile = new File(System.getProperty("java.io.tmpdir"), "mist-devtools-10002.lock");
        // An exclusive lock on a file in the temp directory makes runs on the same machine take
        // turns, since each one starts a server on the same port; the lock is released when this
        // block ends, before the page part begins.
        try (RandomAccessFile raf = new RandomAccessFile(lockFile, "rw"); FileLock ignored = raf.getChannel().lock()) {
            ServiceController<DevToolsService> service = Robolectric.buildService(DevToolsService.class).create();
            String answer = null;
            // The server may not be listening yet when create() returns, so a refused connection
            // is retried every 50 ms up to 100 times, about five seconds; any other failure
            // propagates. If every try fails, answer stays null and the test fails on the next
            // line.
            for (int i = 0; i < 100 && answer == null; i++) {
                try {
                    answer = post(10002, "templateName=counter.mist&templateHtml=" + URLEncoder.encode(COUNTER, "UTF-8"));
                } catch (java.net.ConnectException notYet) {
                    Thread.sleep(50);
                }
            }
            // The server's JSON answer must report dynamicreleaseSuccess, and the raw answer
            // serves as the failure message.
            assertTrue(answer, JSON.parseObject(answer).getBooleanValue("dynamicreleaseSuccess"));
            service.destroy();
        }
        // The template must have been saved under its own name in the app's private dev-templates
        // directory.
        assertTrue(new File(app().getDir("tuya_dev_templates", Context.MODE_PRIVATE), "counter.mist").exists());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateActivityUtils.gotoActivity(MistReactPageActivity.class, from, "Counter", "counter.mist", new HashMap<>(), "", 0);
        // gotoActivity only starts an intent from the plain host activity; the shadow hands that
        // intent back so the page can be built from it, extras included.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MistReactPageActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(MistReactPageActivity.class, intent).setup().get();
        idleUntil(() -> text(page, "Count: 0") != null);
        assertNotNull(text(page, "Count: 0"));

        // The tap runs the on-tap updateState, which evaluates count + 1 against the current state
        // of 0, so the text must become Count: 1.
        text(page, "Add").performClick();
        idleUntil(() -> text(page, "Count: 1") != null);
        assertNotNull(text(page, "Count: 1"));
    }

    /** A tap that leaves the state as it is keeps the newest content on screen, not the first one. */
    @Test
    public void unchangedStateKeepsTheNewestContent() throws Exception {
        // Here the tap sets count to the constant 1, so the second tap leaves the state unchanged.
        String template = "{\"state\":{\"count\":0},\"layout\":{\"style\":{\"direction\":\"vertical\"},\"children\":["
                + "{\"type\":\"text\",\"style\":{\"text\":\"Count: ${state.count}\"}},"
                + "{\"type\":\"text\",\"style\":{\"text\":\"One\"},\"on-tap\":{\"updateState\":{\"count\":1}}}]}}";
        // where the dev-tools server of j122 stores the templates it takes
        Files.write(new File(app().getDir("tuya_dev_templates", Context.MODE_PRIVATE), "one.mist").toPath(),
                template.getBytes(StandardCharsets.UTF_8));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateActivityUtils.gotoActivity(MistReactPageActivity.class, from, "One", "one.mist", new HashMap<>(), "", 0);
        Activity page = Robolectric.buildActivity(MistReactPageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        idleUntil(() -> text(page, "Count: 0") != null);

        text(page, "One").performClick();
        idleUntil(() -> text(page, "Count: 1") != null);
        text(page, "One").performClick();
        // A single idle instead of idleUntil, because nothing is expected to change; the page must
        // keep Count: 1 and must not fall back to the first rendered Count: 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(text(page, "Count: 1"));
        assertNull(text(page, "Count: 0"));
    }

    /** An image filled with a colour drawable and no corner radius is laid out with the rest of the page. */
    @Test
    public void colourDrawableWithoutRadius() throws Exception {
        // An image whose only fill is a colour-drawable with no radius, followed by a text; Below
        // appearing shows the layout got past the image.
        String template = "{\"layout\":{\"style\":{\"direction\":\"vertical\"},\"children\":["
                + "{\"type\":\"image\",\"style\":{\"width\":40,\"height\":40,\"color-drawable\":{\"color\":\"#FF0000\"}}},"
                + "{\"type\":\"text\",\"style\":{\"text\":\"Below\"}}]}}";
        Files.write(new File(app().getDir("tuya_dev_templates", Context.MODE_PRIVATE), "fill.mist").toPath(),
                template.getBytes(StandardCharsets.UTF_8));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateActivityUtils.gotoActivity(MistReactPageActivity.class, from, "Fill", "fill.mist", new HashMap<>(), "", 0);
        Activity page = Robolectric.buildActivity(MistReactPageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        idleUntil(() -> text(page, "Below") != null);
        assertNotNull(text(page, "Below"));
    }

    private static Object eval(String expression, ExpressionContext context) {
        // Parses and computes in one step and returns the raw value, so the assertions also check
        // its type: a Boolean true, for example, not the string true.
        return ExpressionNode.parse(expression).compute(context).value;
    }

    /** Template expressions: members and indexes, arithmetic, comparison and logic, choice, text joins, missing values, bad syntax. */
    @Test
    public void templateExpressionRules() {
        Map<String, Object> state = new HashMap<>();
        state.put("count", 2);
        state.put("name", "Lamp");
        state.put("items", Arrays.asList("a", "b", "c"));
        ExpressionContext context = new ExpressionContext();
        // The map is pushed under the name state, so expressions reach it as state.x.
        context.pushVariableWithKey("state", state);

        // Each ${} part is evaluated and joined with the literal text around it: 2 + 1 gives
        // Count: 3.
        assertEquals("Count: 3", ExpressionNode.parseTemplateString("Count: ${state.count + 1}").compute(context).value);
        // Indexes count from zero, so items[1] is b, and length on a list gives its size, 3.
        assertEquals("b", eval("state.items[1]", context));
        assertEquals(true, eval("state.count > 1 && state.items.length == 3", context));
        // count * 2 == 4 is true, so its negation is false; count < 0 is also false, so the whole
        // expression is false.
        assertEquals(false, eval("!(state.count * 2 == 4) || state.count < 0", context));
        assertEquals("many", eval("state.count >= 2 ? 'many' : 'few'", context));
        assertEquals("Lamp!", eval("state.name + '!'", context));
        // A missing member gives null, and so does a member of that null, instead of an error.
        assertNull(eval("state.missing.deeper", context));
        try {
            // A trailing operator makes parse throw IllegalArgumentException; reaching fail()
            // would mean the expression was accepted.
            ExpressionNode.parse("state.count +");
            fail();
        } catch (IllegalArgumentException expected) {
            // a broken expression is refused when the template is read
        }
    }
}
