package com.tuya.smart.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.feedback.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.activity.PhoneNumberChooseActivity;
import com.tuya.smart.personal.base.bean.GuideScoreBean;
import com.tuya.smart.personalcenter.api.PersonalService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.syteno.stencil.Screens.app;
import static com.syteno.stencil.Screens.extras;
import static com.syteno.stencil.Screens.idle;
import static com.syteno.stencil.Screens.layout;
import static com.syteno.stencil.Screens.open;
import static com.syteno.stencil.Screens.route;
import static com.syteno.stencil.Screens.signIn;
import static com.syteno.stencil.Screens.started;
import static com.syteno.stencil.Screens.tap;
import static com.syteno.stencil.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Personal settings jobs (160): personal info (nickname, avatar, phone number choice), the time
 * zone, the account menu from configList.json and deleting the account; then their rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    private final List<String> routeFailures = new ArrayList<>();

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    private static PersonalInfoActivity personalInfo() {
        PersonalInfoActivity info = open(PersonalInfoActivity.class, route("personal_info", null));
        layout(info.getWindow().getDecorView());
        return info;
    }

    private static void rename(PersonalInfoActivity info, String name) {
        tap(withText(info, app().getString(R.string.ty_add_share_nickname)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        layout(dialog.getWindow().getDecorView());
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(name);
        tap(withText(dialog.getWindow().getDecorView(), app().getString(R.string.save)));
        layout(info.getWindow().getDecorView());
    }

    private static <T extends View> View find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The titles of the personal-info rows, top to bottom (spacers and the avatar row have none). */
    private static List<String> rowTitles(PersonalInfoActivity info) {
        RecyclerView rows = info.findViewById(R.id.recycler_personal_info);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View title = rows.getChildAt(i).findViewById(R.id.menu_list_title);
            if (title != null) {
                out.add(((android.widget.TextView) title).getText().toString());
            }
        }
        return out;
    }

    /** The nickname typed in is saved in the cloud and shown; a picture from the album becomes the avatar. */
    @Test
    public void renameAndChangeTheAvatar() {
        User user = signIn("ann");
        PersonalInfoActivity info = personalInfo();

        rename(info, "Ann B");
        assertEquals("Ann B", InMemoryCloud.get().getUser().getNickName());
        assertNotNull(withText(info, "Ann B"));

        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(info.findViewById(R.id.iv_head_icon));
        Dialog choose = ShadowDialog.getLatestDialog();
        layout(choose.getWindow().getDecorView());
        tap(withText(choose.getWindow().getDecorView(), app().getString(R.string.my_profile_choose_pic_from_local)));
        Intent crop = started();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, cropped);
        idle();

        assertTrue(InMemoryCloud.get().getUser().getHeadPic().endsWith("temp" + user.getUid()));
    }

    /** The phone number list hands the tapped number back. */
    @Test
    public void chooseAPhoneNumber() {
        Intent intent = new Intent(app(), PhoneNumberChooseActivity.class)
                .putStringArrayListExtra(PhoneNumberChooseActivity.EXTRA_NUM_LIST, new ArrayList<>(Arrays.asList("13800000001", "13800000002")));
        PhoneNumberChooseActivity choose = open(PhoneNumberChooseActivity.class, intent);

        tap(withText(choose, "13800000002"));

        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("13800000002", shadowOf(choose).getResultIntent().getStringExtra(PhoneNumberChooseActivity.RESULT_NUMBER));
    }

    /** A time zone found by search is saved on the user. */
    @Test
    public void chooseTheTimeZone() {
        signIn("tz");
        ChooseTimeZoneActivity zones = open(ChooseTimeZoneActivity.class, route("personal_choose_timezone", null));

        EditText search = zones.findViewById(R.id.et_search);
        search.setText("Tokyo");
        layout(zones.getWindow().getDecorView());
        android.widget.ListView results = zones.findViewById(R.id.lv_search_result);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        idle();

        assertEquals("Asia/Tokyo", InMemoryCloud.get().getUser().getTimezoneId());
        assertTrue(zones.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(zones).getResultCode());
    }

    /** The account menu follows configList.json's "account" section; its security row routes on. */
    @Test
    public void accountMenuFromTheConfigAndAccountDeletion() {
        signIn("account");
        UrlRouter.registerRouteEventListener((code, builder) -> routeFailures.add(code + " " + builder.target));
        PersonalInfoActivity info = personalInfo();

        assertEquals(Arrays.asList(app().getString(R.string.ty_add_share_nickname), app().getString(R.string.account_security),
                app().getString(R.string.temperature_unit), app().getString(R.string.ty_personalcenter_time_zone)), rowTitles(info));
        tap(withText(info, app().getString(R.string.account_security)));
        assertTrue("no screen of the tree serves it: " + routeFailures, routeFailures.contains("3 account_and_safety"));

        // Deleting the account: log_off opens the cloud's log-off page in the web container.
        JSONObject domain = new JSONObject();
        domain.put("bizCode", "faq");
        domain.put("key", "logoff");
        domain.put("appDomain", "https://help.example/logoff");
        InMemoryCloud.get().records("app.domain").add(domain);
        Intent page = route("log_off", null);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://help.example/logoff", page.getStringExtra("Uri"));
    }

    /** Nickname rule: an empty nickname is refused by the cloud and shown as an error; the name stays. */
    @Test
    public void anEmptyNicknameIsRefused() {
        signIn("kept");
        PersonalInfoActivity info = personalInfo();
        rename(info, "Kept");

        rename(info, "");

        assertEquals("Kept", InMemoryCloud.get().getUser().getNickName());
        assertNotNull(withText(info, "Kept"));
        assertNotNull("the cloud's refusal is shown", withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                InMemoryCloud.ERR_PARAM));
    }

    /** The personal service switches push through the message service and opens the phone service page. */
    @Test
    public void personalServices() {
        signIn("services");
        PersonalService service = MicroContext.findServiceByInterface(PersonalService.class.getName());
        final List<Object> answers = new ArrayList<>();
        service.switchPushStatus(0, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                throw new AssertionError(response.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                answers.add(result);
            }
        });
        idle();
        service.getPushStatusAsync(new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse response, Integer result, String apiName) {
                throw new AssertionError(response.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse response, Integer result, String apiName) {
                answers.add(result);
            }
        });
        idle();
        assertEquals(Arrays.<Object>asList(true, 0), answers);
        assertFalse(service.getPushSettingStatus());
        assertFalse("no gesture password service in the tree", service.isSetGesturePassword());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        service.gotoPhoneService(host, "https://call.example/service");
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        android.net.Uri uri = android.net.Uri.parse(page.getStringExtra("Uri"));
        // the app's current home (none for this new user, unless an earlier test in this JVM left one in the service)
        long home = MicroContext.<com.tuya.smart.commonbiz.api.family.AbsFamilyService>findServiceByInterface(
                com.tuya.smart.commonbiz.api.family.AbsFamilyService.class.getName()).getCurrentHomeId();
        assertEquals(String.valueOf(home), uri.getQueryParameter("homeId"));
        assertEquals(java.util.Locale.getDefault().getLanguage(), uri.getQueryParameter("lang"));
    }

    /** The rating prompt comes after three days of use and 90 days after the last; unhappy leads to feedback. */
    @Test
    public void theRatingPromptLeadsToFeedback() {
        signIn("rating");
        long longAgo = System.currentTimeMillis() - 91L * 24 * 3600 * 1000;
        PreferencesGlobalUtil.set("guide_score_json", JSON.toJSONString(new GuideScoreBean(3, longAgo, longAgo)));
        PersonalService service = MicroContext.findServiceByInterface(PersonalService.class.getName());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        service.checkGuideScore(host);
        idle();
        AlertDialog satisfied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(satisfied.isShowing());
        satisfied.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Dialog feedback = ShadowDialog.getLatestDialog();
        layout(feedback.getWindow().getDecorView());
        tap(withText(feedback.getWindow().getDecorView(), app().getString(R.string.app_guide_feedback_ok)));
        assertEquals(ChooseFeedbackTypeActivity.class.getName(), started().getComponent().getClassName());

        // Just asked: not again until the next 90 days.
        service.checkGuideScore(host);
        idle();
        assertEquals(feedback, ShadowDialog.getLatestDialog());
    }
}
