/*
 * Walks the guest-mode and QR-login screens by routing from a bare activity, clicking the real
 * buttons and checking the sign-in state the SDK reports. open() routes a URL, runs the main
 * looper, asserts which screen was started and builds it from that intent. Each screen is thus
 * reached the way the app reaches it. Guest mode is entered from the landing page's dialog and
 * left from the exit screen. QR login uses a token created in the in-memory cloud and checks which
 * user the cloud bound to it.
 */
package com.tuya.smart.login.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.ExperienceExitActivity;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.login.base.activity.QRCodeAuthActivity;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account jobs: guest mode from the landing page and its exit and the QR-code login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Activity from, String url, Class<T> cls) {
        // Request code 3 makes this a start for result; the idle lets the route's start run before
        // the started-activity queue is read.
        UrlRouter.execute(from, url, new Bundle(), 3);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** "Try it now" on the landing page asks first; its "Continue" signs in a guest; leaving guest mode signs it out. */
    @Test
    public void enterAndLeaveGuestMode() {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        GuideActivity guide = open(start, "syteNo://login_registerstyle1", GuideActivity.class);
        guide.findViewById(R.id.tv_try_it_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a dialog; its decor view is searched for the subtitle text and the
        // continue button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(LoginJobsTest.withText(dialog, app.getString(R.string.login_anonymous_subtitle)));
        LoadingButton proceed = dialog.findViewById(R.id.btn_experience_continue);
        assertEquals(app.getString(R.string.ty_login_btn_continue), proceed.getTextView().getText().toString());
        proceed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        // Cleared so the next open() reads the exit screen's start, not a screen the guest sign-in
        // may have started.
        shadowOf(app).clearNextStartedActivities();
        ExperienceExitActivity exit = open(start, "syteNo://login_exit_experience", ExperienceExitActivity.class);

        exit.findViewById(R.id.btn_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    /** The scan result opens the approval screen, which names the screen asking; approving signs that screen in as this user. */
    @Test
    public void approveQrLogin() {
        // The check after approval compares the token's user with the current SDK user, so it
        // relies on this leaving Jo signed in.
        InMemoryCloud.get().register("1", "jo@example.com", "jopass12", "Jo");
        // The name given here is what the approval screen shows in its prompt.
        String token = InMemoryCloud.get().newQrToken("Web panel");
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        QRCodeAuthActivity auth = open(scanner, "syteNo://login_qrlogin?token=" + token, QRCodeAuthActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        String info = ((TextView) auth.findViewById(R.id.tv_app_info)).getText().toString();
        assertEquals("Log in on Web panel?", info);

        auth.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Approval binds the token to the approving uid in the cloud and closes the screen.
        assertEquals(TuyaHomeSdk.getUserInstance().getUser().getUid(), InMemoryCloud.get().qrTokenUser(token));
        assertTrue(auth.isFinishing());
    }
}
