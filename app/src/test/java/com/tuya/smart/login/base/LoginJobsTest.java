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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.LauncherActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.login_country.activity.DataAreaSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login and account jobs (132/134), each from the route the app itself uses.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T next(Class<T> cls) {
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The landing page offers log-in, register (after the privacy agreement) and (pack config) the guest entry. */
    @Test
    public void landingPageLeadsToLogin() {
        UrlRouter.execute(app, "syteNo://login_registerstyle1");
        GuideActivity guide = next(GuideActivity.class);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.tv_try_it_now).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_register).getVisibility());

        // Registering asks for the privacy agreement first; agreeing opens the register screen.
        guide.findViewById(R.id.btn_register).performClick();
        idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        assertNotNull(privacy.findViewById(R.id.tv_privacy_link));
        assertNull(shadowOf(app).peekNextStartedActivity());
        withText(privacy.getWindow().getDecorView(), app.getString(R.string.ty_agree)).performClick();
        next(RegisterActivity.class);

        guide.findViewById(R.id.btn_login).performClick();
        next(LoginActivity.class);
    }

    /**
     * Signs the account in as its user does from the app's start (the cloud makes an account it does not know):
     * the launcher's login guide → Log in → e-mail and password. The screen the sign-in opens is the next started.
     */
    public static void logIn(String account, String password) {
        InMemoryCloud.get().logout();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        GuideActivity guide = com.tuya.smart.deviceconfig.PairingScreens.next(GuideActivity.class);
        guide.findViewById(R.id.btn_login).performClick();
        LoginActivity login = com.tuya.smart.deviceconfig.PairingScreens.next(LoginActivity.class);
        type(login, R.id.edt_username, account);
        type(login, R.id.edt_password, password);
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(account, TuyaHomeSdk.getUserInstance().getUser().getUsername());
    }

    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An account registered in the cloud logs in with its e-mail and password. */
    @Test
    public void logInWithAccountAndPassword() {
        InMemoryCloud.get().register("1", "ann@example.com", "secret123", "Ann");
        // The landing page opens the login screen with a plain intent (GuideActivity.gotoLogin).
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();

        type(login, R.id.edt_username, "ann@example.com");
        type(login, R.id.edt_password, "secret123");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        idle();

        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals("ann@example.com", TuyaHomeSdk.getUserInstance().getUser().getUsername());
    }

    /** The input rules of the login form: account and password must both be usable. */
    @Test
    public void loginFormRules() {
        Intent intent = new Intent(app, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        View button = login.findViewById(R.id.btn_login);

        // Empty or malformed account, or no password: the button stays off.
        type(login, R.id.edt_username, "");
        type(login, R.id.edt_password, "x");
        assertFalse(button.isEnabled());
        type(login, R.id.edt_username, "not an account");
        assertFalse(button.isEnabled());
        type(login, R.id.edt_username, "bob@example.com");
        type(login, R.id.edt_password, "");
        assertFalse(button.isEnabled());
        type(login, R.id.edt_password, "pw");
        assertTrue(button.isEnabled());

        // Phone numbers are digits only; a code is complete at six digits.
        assertTrue(CheckUtils.isPhone("13800138000"));
        assertFalse(CheckUtils.isPhone("bob@example.com"));
        final int[] complete = {0};
        VerificationCodeView code = new VerificationCodeView(login);
        code.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                complete[0]++;
            }

            @Override
            public void deleteContent() {
            }
        });
        ((EditText) code.getChildAt(0)).setText("12345");
        assertEquals(0, complete[0]);
        ((EditText) code.getChildAt(0)).setText("123456");
        assertEquals(1, complete[0]);
        assertEquals(code.getEtNumber(), code.getInputContent().length());
    }

    /** The country list (country_list) filters by typed text and hands back the dialling code. */
    @Test
    public void chooseCountry() {
        Activity host = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        UrlRouter.execute(host, "syteNo://country_list", new Bundle(), 1);
        CountryListActivity list = next(CountryListActivity.class);
        idle();
        RecyclerView rows = list.findViewById(R.id.rcv_country);
        assertTrue(rows.getAdapter().getItemCount() > 1);

        type(list, R.id.et_country_search, "Germ");
        idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(0).performClick();

        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("49", shadowOf(list).getResultIntent().getStringExtra("PHONE_CODE"));
    }

    /** The data-region page lists the country's regions with the default one first. */
    @Test
    public void chooseDataRegion() {
        Bundle extras = new Bundle();
        extras.putString("countryCode", "86");
        extras.putBoolean("isPersonalSwitch", false);
        Activity host = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        UrlRouter.execute(host, "syteNo://area_select", extras, 2);
        DataAreaSelectActivity area = next(DataAreaSelectActivity.class);
        idle();
        RecyclerView rows = area.findViewById(R.id.rcv_data_area);
        assertNotNull(rows.getAdapter());
        int count = rows.getAdapter().getItemCount();
        assertTrue(count > 0);

        // Picking another region asks for the agreement, then to confirm, then hands the region back.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(count - 1).performClick();
        idle();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ty_agree)).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        withText(confirm.getWindow().getDecorView(), app.getString(R.string.login_dialog_notmatch_sure)).performClick();
        idle();
        assertEquals(DataAreaSelectActivity.RESULT_DATA_AREA_SELECTED, shadowOf(area).getResultCode());
        assertNotNull(shadowOf(area).getResultIntent().getSerializableExtra("server"));
    }
}
