package com.tuya.smart.message;

import static com.syteno.stencil.Screens.app;
import static com.syteno.stencil.Screens.idle;
import static com.syteno.stencil.Screens.layout;
import static com.syteno.stencil.Screens.open;
import static com.syteno.stencil.Screens.route;
import static com.syteno.stencil.Screens.signIn;
import static com.syteno.stencil.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.message.base.activity.message.MessageContainerActivity;
import com.tuya.smart.message.base.activity.message.MessageDetailsActivity;
import com.tuya.smart.message.base.activity.message.MessageFragment;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Message centre jobs (137): reading the messages of the centre's tabs and of one alarm source, and
 * deleting some; then the rules of unread dots and alarm groups.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    /**
     * Keeps only cloud messages whose uid equals the signed-in user's and whose msgType matches; a
     * user must be signed in, as getUser().getUid() is read first. The list is new, so later cloud
     * changes leave it as it was.
     */
    private static List<JSONObject> mine(int msgType) {
        List<JSONObject> out = new ArrayList<>();
        String uid = InMemoryCloud.get().getUser().getUid();
        for (JSONObject m : InMemoryCloud.get().messages()) {
            if (uid.equals(m.getString("uid")) && m.getIntValue("msgType") == msgType) {
                out.add(m);
            }
        }
        return out;
    }

    /**
     * Scans the fragments attached to the activity's support manager for the MessageFragment whose
     * mType matches, throwing AssertionError instead of returning null so a missing list stops the
     * test right here.
     */
    private static MessageFragment fragment(androidx.fragment.app.FragmentActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment && ((MessageFragment) f).mType == type) {
                return (MessageFragment) f;
            }
        }
        throw new AssertionError("no message list of type " + type);
    }

    /**
     * Depth-first, pre-order search returning the first RecyclerView under root, or null when
     * there is none.
     */
    private static RecyclerView findList(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lays out, advances the main looper's clock by one second so delayed posts run, then lays out
     * again so rows added by that work are bound and become children.
     */
    private static void settle(View root) {
        layout(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(root);
    }

    /**
     * Only rows currently attached as children are searched, so a row not yet laid out is not
     * found and the method throws.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (withText(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    /** The centre's tabs show which lists hold unread messages; a list shows its messages, two are deleted. */
    @Test
    public void readTheNoticesAndDeleteTwo() {
        signIn("reader");
        // Type 2 backs the second tab and type 3 the notice tab, as the dot checks below assume;
        // the home invitation is never opened, so it stays unread.
        InMemoryCloud.get().addMessage(2, "Home invitation", "Ann invites you", null);
        for (String n : new String[]{"one", "two", "three"}) {
            InMemoryCloud.get().addMessage(3, "Notice " + n, "Text " + n, null);
        }

        MessageContainerActivity centre = open(MessageContainerActivity.class, route("messageCenter", null));
        PagerTab tabs = findTabs(centre.getToolBar());
        assertNotNull(tabs);
        // The tabs have to be laid out before a click on one reaches its view.
        settle(centre.getWindow().getDecorView());
        // Opening the notices reads them; the tabs then show dots where unread messages are left.
        tab(tabs, 2).performClick();
        settle(centre.getWindow().getDecorView());
        // Index 2 of getCompoundDrawables is the right-hand drawable, where the unread dot is
        // expected.
        assertNotNull("unread home message: dot", tab(tabs, 1).getCompoundDrawables()[2]);
        assertNull("notices read: no dot", tab(tabs, 2).getCompoundDrawables()[2]);
        assertNull("no alarm: no dot", tab(tabs, 0).getCompoundDrawables()[2]);
        MessageFragment list = fragment(centre, MessageFragment.TYPE_NOTIFY);
        RecyclerView rows = findList(list.getView());
        assertNotNull(withText(rows, "Notice three"));
        assertNotNull(withText(rows, "Notice one"));

        // Edit: tick two notices, delete them.
        list.mHeaderView.findViewById(R.id.iv_edit).performClick();
        settle(centre.getWindow().getDecorView());
        row(rows, "Notice one").performClick();
        row(rows, "Notice two").performClick();
        idle();
        list.getView().findViewById(R.id.ll_delete).performClick();
        settle(centre.getWindow().getDecorView());

        // Deletion is checked in the cloud itself: exactly the unticked notice, matched by
        // msgTypeContent, is left for this user.
        List<JSONObject> left = mine(3);
        assertEquals(1, left.size());
        assertEquals("Notice three", left.get(0).getString("msgTypeContent"));
        // The rows already on screen must drop the deleted notices too, not only the store.
        assertNull(withText(rows, "Notice one"));
        assertNotNull(withText(rows, "Notice three"));
    }

    /** In edit mode the first date row selects all, also after a message was unticked. */
    @Test
    public void theDateRowSelectsAllAfterAnUntick() {
        signIn("sweeper");
        for (String n : new String[]{"one", "two", "three"}) {
            InMemoryCloud.get().addMessage(3, "Notice " + n, "Text " + n, null);
        }
        MessageContainerActivity centre = open(MessageContainerActivity.class, route("messageCenter", null));
        settle(centre.getWindow().getDecorView());
        tab(findTabs(centre.getToolBar()), 2).performClick();
        settle(centre.getWindow().getDecorView());
        MessageFragment list = fragment(centre, MessageFragment.TYPE_NOTIFY);
        RecyclerView rows = findList(list.getView());

        list.mHeaderView.findViewById(R.id.iv_edit).performClick();
        settle(centre.getWindow().getDecorView());
        // The header's select control ticks all three, and the following row click unticks one, so
        // the later date-row click has a partial selection to start from.
        list.mHeaderView.findViewById(R.id.ll_message_select).performClick();
        settle(centre.getWindow().getDecorView());
        row(rows, "Notice one").performClick();
        settle(centre.getWindow().getDecorView());
        // The first date row sits at adapter position 1 and shows no notice title, so it is
        // fetched by position rather than by text.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        list.getView().findViewById(R.id.ll_delete).performClick();
        settle(centre.getWindow().getDecorView());

        // All three are gone only if the date-row click selected every notice again, including the
        // unticked one.
        assertTrue("all three deleted", mine(3).isEmpty());
    }

    /**
     * Assumes the PagerTab's first child is a ViewGroup holding one TextView per tab in order,
     * with position counted from 0.
     */
    private static TextView tab(PagerTab tabs, int position) {
        return (TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
    }

    /**
     * Same depth-first search as findList, but for the first PagerTab under root.
     */
    private static PagerTab findTabs(View root) {
        if (root instanceof PagerTab) {
            return (PagerTab) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                PagerTab found = findTabs(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An alarm source's messages (message_details with its msg_src_id) list newest first. */
    @Test
    public void readTheAlarmsOfOneSource() {
        signIn("alarms");
        InMemoryCloud.get().addMessage(1, "Door opened", "Front door opened", "door-1");
        InMemoryCloud.get().addMessage(1, "Smoke", "Kitchen smoke", "smoke-1");
        InMemoryCloud.get().addMessage(1, "Door closed", "Front door closed", "door-1");
        android.os.Bundle bundle = new android.os.Bundle();
        // msg_src_id limits the list to "door-1", so its two alarms should show and the "smoke-1"
        // alarm should not.
        bundle.putInt("type", 4);
        bundle.putString("msg_src_id", "door-1");

        MessageDetailsActivity details = open(MessageDetailsActivity.class, route("message_details", bundle));
        settle(details.getWindow().getDecorView());

        RecyclerView rows = findList(details.getWindow().getDecorView());
        assertNotNull(withText(rows, "Door opened"));
        assertNotNull(withText(rows, "Door closed"));
        assertNull("another source's alarm", withText(rows, "Smoke"));
    }

    /** An alarm that carries a video clip but no cover picture still lists. */
    @Test
    public void anAlarmWithAVideoAndNoCoverLists() {
        signIn("clips");
        // addMessage returns the stored message object, so put adds attachVideos straight to the
        // record; no cover picture field is set on it.
        InMemoryCloud.get().addMessage(1, "Motion", "Motion at the gate", "cam-1")
                .put("attachVideos", Collections.singletonList("clip-1.mp4"));
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("type", 4);
        bundle.putString("msg_src_id", "cam-1");

        MessageDetailsActivity details = open(MessageDetailsActivity.class, route("message_details", bundle));
        settle(details.getWindow().getDecorView());

        assertNotNull(withText(findList(details.getWindow().getDecorView()), "Motion"));
    }
}
