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
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.ExperienceExitActivity;
import com.tuya.smart.login.base.activity.ExperienceInformActivity;
import com.tuya.smart.login.base.activity.QRCodeAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Account jobs of a signed-in user: guest mode exit (J17) and the QR-code login screen (J15).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Activity from, String url, Class<T> cls) {
        UrlRouter.execute(from, url, new Bundle(), 3);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** J17: "continue" on the guest-mode page signs in a guest; leaving guest mode signs it out. */
    @Test
    public void enterAndLeaveGuestMode() {
        ExperienceInformActivity inform = Robolectric.buildActivity(ExperienceInformActivity.class,
                new Intent(app, ExperienceInformActivity.class)).setup().get();
        inform.findViewById(R.id.btn_experience_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ExperienceExitActivity exit = open(home, "syteNo://login_exit_experience", ExperienceExitActivity.class);

        exit.findViewById(R.id.btn_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    /** J15: the scan result opens the approval screen, which names the screen asking; approving signs that screen in as this user. */
    @Test
    public void approveQrLogin() {
        InMemoryCloud.get().register("1", "jo@example.com", "jopass12", "Jo");
        String token = InMemoryCloud.get().newQrToken("Web panel");
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        QRCodeAuthActivity auth = open(scanner, "syteNo://login_qrlogin?token=" + token, QRCodeAuthActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        String info = ((TextView) auth.findViewById(R.id.tv_app_info)).getText().toString();
        assertEquals("Log in on Web panel?", info);

        auth.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TuyaHomeSdk.getUserInstance().getUser().getUid(), InMemoryCloud.get().qrTokenUser(token));
        assertTrue(auth.isFinishing());
    }
}
