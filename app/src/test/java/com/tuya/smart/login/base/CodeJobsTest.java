/*
 * Runs the login module's code-based flows screen by screen. Each test types into the real fields
 * and clicks the real buttons, and next() follows each started screen by asserting its class and
 * building it from the started intent. Codes are read from SentCodes by the address or number they
 * went to, and typeCode enters the whole code at once. Outcomes are checked against the SDK's
 * current user or by logging in to the in-memory cloud, where a null result means the password was
 * accepted. Each controller built by next() is kept in opened so closeScreens can destroy it after
 * the test.
 */
package com.tuya.smart.login.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.home.sdk.cloud.SentCodes;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.BindPhoneVerificationCodeActivity;
import com.tuya.smart.login.base.activity.SmsLoginPhoneBindActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.activity.UserInfoCompleteActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.login_country.activity.CountryListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs that rest on a verification code the cloud sends (132): the test reads the code the cloud
 * stand-in recorded, as the user would read the SMS or e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by next(); screens built directly with Robolectric.buildActivity are not torn
     * down by closeScreens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The code screens count down on a timer thread until they are destroyed. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // pause, stop and destroy in that order walk each screen back from the resumed state
            // setup() left it in.
            controller.pause().stop().destroy();
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T next(Class<T> cls) {
        // Idles first so a start posted by the previous click has happened; intents are taken one
        // at a time, so screens must be followed in the order they were started.
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void typeCode(Activity a, String code) {
        // Puts the full code into the first child EditText of the code view; the tests press no
        // button after it, relying on the code screen to act on the completed input.
        VerificationCodeView view = a.findViewById(R.id.verification_code);
        ((EditText) view.getChildAt(0)).setText(code);
    }

    /** "log in with a code" on the login screen: e-mail, code from the cloud, signed in. */
    @Test
    public void logInWithEmailCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText("cara@example.com");
        login.findViewById(R.id.tv_sms_login).performClick();

        AccountInputActivity account = next(AccountInputActivity.class);
        ((EditText) account.findViewById(R.id.edt_account)).setText("cara@example.com");
        account.findViewById(R.id.btn_complate).performClick();

        VerificationCodeInputActivity codeScreen = next(VerificationCodeInputActivity.class);
        // Read once the code screen is up, since the code is sent on the way to it.
        String code = SentCodes.lastCodeFor("cara@example.com");
        assertNotNull("no code sent", code);
        typeCode(codeScreen, code);
        idle();

        // Signed in with no further click: entering the whole code finishes the login once the
        // looper runs.
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals("cara@example.com", TuyaHomeSdk.getUserInstance().getUser().getUsername());
    }

    /** change_password for the signed-in user: code sent to the e-mail, then the new password. */
    @Test
    public void changePasswordByCode() {
        // the cloud keeps the SDK's hash of a password
        InMemoryCloud.get().register("1", "dan@example.com", MD5Util.md5AsBase64("oldpass12"), "Dan");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 4; for the signed-in Dan the route goes straight to the code screen, and
        // the code goes to his e-mail.
        UrlRouter.execute(settings, "syteNo://change_password", new Bundle(), 4);
        VerificationCodeInputActivity codeScreen = next(VerificationCodeInputActivity.class);
        // Idled after the screen is up so the send it triggers has run before SentCodes is read.
        idle();
        String code = SentCodes.lastCodeFor("dan@example.com");
        assertNotNull("no code sent", code);
        typeCode(codeScreen, code);

        PasswordInputActivity password = next(PasswordInputActivity.class);
        ((EditText) password.findViewById(R.id.edt_password)).setText("newpass34");
        password.findViewById(R.id.btn_complate).performClick();
        idle();

        // login returns an error code for a refused password and null for an accepted one, so the
        // old hash now fails and the new one works.
        assertEquals(InMemoryCloud.ERR_PASSWORD, InMemoryCloud.get().login("1", "dan@example.com", MD5Util.md5AsBase64("oldpass12")));
        assertNull(InMemoryCloud.get().login("1", "dan@example.com", MD5Util.md5AsBase64("newpass34")));
    }

    /** "forgot password" on the login screen: the account, the code sent to it, a new password. */
    @Test
    public void forgotPassword() {
        InMemoryCloud.get().register("1", "ivy@example.com", MD5Util.md5AsBase64("lostpass1"), "Ivy");
        // Signed out so the login screen runs the forgotten-password flow with no session.
        InMemoryCloud.get().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText("ivy@example.com");
        login.findViewById(R.id.tv_forget_password).performClick();

        AccountInputActivity account = next(AccountInputActivity.class);
        ((EditText) account.findViewById(R.id.edt_account)).setText("ivy@example.com");
        account.findViewById(R.id.btn_complate).performClick();
        VerificationCodeInputActivity codeScreen = next(VerificationCodeInputActivity.class);
        typeCode(codeScreen, SentCodes.lastCodeFor("ivy@example.com"));
        PasswordInputActivity password = next(PasswordInputActivity.class);
        ((EditText) password.findViewById(R.id.edt_password)).setText("foundpass2");
        password.findViewById(R.id.btn_complate).performClick();
        idle();

        assertNull(InMemoryCloud.get().login("1", "ivy@example.com", MD5Util.md5AsBase64("foundpass2")));
    }

    /** Register by e-mail: the address (privacy agreed), the code from the cloud, then a password. */
    @Test
    public void registerByEmail() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent(app, RegisterActivity.class)).setup().get();
        ((EditText) register.findViewById(R.id.edt_account)).setText("eve@example.com");
        register.findViewById(R.id.ll_tgl_agree).performClick();
        // Agreeing to the privacy terms enables the register button; the assert makes that
        // precondition visible.
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
        register.findViewById(R.id.btn_register).performClick();

        VerificationCodeInputActivity codeScreen = next(VerificationCodeInputActivity.class);
        typeCode(codeScreen, SentCodes.lastCodeFor("eve@example.com"));
        PasswordInputActivity password = next(PasswordInputActivity.class);
        ((EditText) password.findViewById(R.id.edt_password)).setText("evepass56");
        password.findViewById(R.id.btn_complate).performClick();
        idle();

        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals("eve@example.com", TuyaHomeSdk.getUserInstance().getUser().getUsername());
        // Both the SDK session and the cloud record must reflect the new account: the cloud
        // accepts the hash of the chosen password.
        assertNull(InMemoryCloud.get().login("1", "eve@example.com", MD5Util.md5AsBase64("evepass56")));
    }

    /** Register rule: a typed phone number stops enabling register once a country without phone sign-up is chosen. */
    @Test
    public void countryWithoutPhoneSignUpDisablesPhoneRegister() {
        // Starts with code 86, where a typed phone number plus agreement enables register.
        Intent intent = new Intent(app, RegisterActivity.class).putExtra("countryCode", "86").putExtra("countryName", "China");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.edt_account)).setText("13800138000");
        register.findViewById(R.id.ll_tgl_agree).performClick();
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());

        register.findViewById(R.id.rl_country_code).performClick();
        CountryListActivity list = next(CountryListActivity.class);
        idle();
        ((EditText) list.findViewById(R.id.et_country_search)).setText("Germ");
        idle();
        RecyclerView rows = list.findViewById(R.id.rcv_country);
        // A RecyclerView creates row views only when laid out, so it is measured and laid out by
        // hand before the first filtered row is clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(0).performClick();
        // Robolectric passes no result between separately built screens, so the list's result code
        // and intent are delivered to the register screen for the request it started.
        shadowOf(register).receiveResult(shadowOf(register).getNextStartedActivityForResult().intent,
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        // Choosing the filtered row sets code 49, and the same typed number no longer enables
        // register.
        assertEquals("49", register.getCountryCode());
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
    }

    /** A guest completes the account from complete_user_information: privacy, e-mail, code, password. */
    @Test
    public void completeTemporaryAccount() {
        // The guest's uid is compared at the end: completing the account must keep that uid rather
        // than create a new user.
        User guest = InMemoryCloud.get().registerGuest("1", "Guest");
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(me, "syteNo://complete_user_information", new Bundle(), 5);
        UserInfoCompleteActivity complete = next(UserInfoCompleteActivity.class);
        complete.findViewById(R.id.btn_complete_info).performClick();
        idle();
        // Completing the info first asks for privacy consent in a dialog; clicking the agree text
        // leads on to the register screen.
        Dialog privacy = ShadowDialog.getLatestDialog();
        LoginJobsTest.withText(privacy.getWindow().getDecorView(), app.getString(R.string.ty_agree)).performClick();

        RegisterActivity register = next(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.edt_account)).setText("finn@example.com");
        register.findViewById(R.id.ll_tgl_agree).performClick();
        register.findViewById(R.id.btn_register).performClick();
        VerificationCodeInputActivity codeScreen = next(VerificationCodeInputActivity.class);
        typeCode(codeScreen, SentCodes.lastCodeFor("finn@example.com"));
        PasswordInputActivity password = next(PasswordInputActivity.class);
        ((EditText) password.findViewById(R.id.edt_password)).setText("finnpass78");
        password.findViewById(R.id.btn_complate).performClick();
        idle();

        User user = TuyaHomeSdk.getUserInstance().getUser();
        assertEquals(guest.getUid(), user.getUid());
        assertEquals("finn@example.com", user.getUsername());
    }

    /** bind_cellphonestyle1 for a signed-in e-mail account: the phone number, then the code sent to it. */
    @Test
    public void bindPhoneNumber() {
        InMemoryCloud.get().register("1", "gina@example.com", MD5Util.md5AsBase64("ginapass9"), "Gina");
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 6; the number is typed on the bind screen without a country code.
        UrlRouter.execute(me, "syteNo://bind_cellphonestyle1", new Bundle(), 6);
        SmsLoginPhoneBindActivity bind = next(SmsLoginPhoneBindActivity.class);
        ((EditText) bind.findViewById(R.id.edt_account)).setText("5550100");
        bind.findViewById(R.id.btn_complate).performClick();

        BindPhoneVerificationCodeActivity codeScreen = next(BindPhoneVerificationCodeActivity.class);
        // The code is recorded under the bare number as typed.
        String code = SentCodes.lastCodeFor("5550100");
        assertNotNull("no code sent", code);
        typeCode(codeScreen, code);
        idle();

        User user = TuyaHomeSdk.getUserInstance().getUser();
        assertEquals("gina@example.com", user.getEmail());
        // The e-mail is unchanged and the stored mobile ends with the typed number; only the
        // ending is checked because the stored value may carry a prefix.
        assertTrue(user.getMobile(), user.getMobile().endsWith("5550100"));
    }

    /** Error paths: a wrong code does not sign in, a wrong password neither; both show a message. */
    @Test
    public void wrongCodeOrPasswordIsRefused() {
        InMemoryCloud.get().register("1", "hal@example.com", MD5Util.md5AsBase64("halpass11"), "Hal");
        InMemoryCloud.get().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText("hal@example.com");
        ((EditText) login.findViewById(R.id.edt_password)).setText("not-his");
        // A wrong password leaves no session and puts its message in tv_error_msg.
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals("Incorrect account or password", ((TextView) login.findViewById(R.id.tv_error_msg)).getText().toString());

        login.findViewById(R.id.tv_sms_login).performClick();
        AccountInputActivity account = next(AccountInputActivity.class);
        ((EditText) account.findViewById(R.id.edt_account)).setText("hal@example.com");
        account.findViewById(R.id.btn_complate).performClick();
        VerificationCodeInputActivity codeScreen = next(VerificationCodeInputActivity.class);
        String sent = SentCodes.lastCodeFor("hal@example.com");
        // Picks a code that differs from the one sent: if 123456 was sent, 000000 is typed, and
        // only a sent 000000 leads to 111111.
        typeCode(codeScreen, "000000".equals(sent) ? "111111" : "000000");
        idle();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        TextView message = codeScreen.findViewById(R.id.tv_error_msg);
        assertEquals("Incorrect verification code", message.getText().toString());
        // after the shake the input is cleared for retyping; the message stays until the user types again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("", ((VerificationCodeView) codeScreen.findViewById(R.id.verification_code)).getInputContent());
        assertEquals("Incorrect verification code", message.getText().toString());
        // Typing again, here the correct code, clears the message.
        typeCode(codeScreen, sent);
        assertEquals("", message.getText().toString());
    }
}
