package com.tuya.smart.family;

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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.home.sdk.HomeCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs J20–J29 (homes, rooms, members), each from its route target on input typed into the
 * screens, against the in-memory cloud; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    private Application app;
    private Activity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HomeCloud.get().clear();
        familyService().onLogout();
        signIn("u1", "ann@example.com");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TuyaHomeSdk.getUserInstance().removeUser();
        HomeCloud.get().clear();
    }

    // ---- helpers ----

    private static void signIn(String uid, String account) {
        User user = new User();
        user.setUid(uid);
        user.setUsername(account);
        TuyaHomeSdk.getUserInstance().saveUser(user);
        HomeCloud.get().registerAccount(account, uid);
    }

    private static AbsFamilyService familyService() {
        return MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Routes to a target as the app does and returns the screen it asked for. */
    private Intent route(String target, Bundle extras) {
        UrlRouter.execute(host, "syteNo://" + target, extras);
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        layout(activity);
        return activity;
    }

    /** Lays the screen out at phone size, so lists make their rows. */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    private static HomeBean createHome(String name, String... rooms) {
        final HomeBean[] out = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, 0, 0, "", Arrays.asList(rooms), new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                out[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                throw new AssertionError(errorCode);
            }
        });
        idle();
        return out[0];
    }

    private static List<HomeBean> homes() {
        final List<HomeBean> out = new ArrayList<>();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homes) {
                out.addAll(homes);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        idle();
        return out;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView findText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())
                && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        layout(dialog.getWindow().getDecorView());
        return dialog;
    }

    /** Taps the button of the latest dialog that shows the given text. */
    private void tapDialogButton(int textRes) {
        TextView button = findText(latestDialog().getWindow().getDecorView(), app.getString(textRes));
        assertNotNull("button " + app.getString(textRes), button);
        button.performClick();
        idle();
    }

    private static void clickMenu(Activity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(com.syteno.stencil.R.id.toolbar_top_view);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    // ---- jobs ----

    /** J20: add_family → type the home's name → save: the home is in the cloud with the ticked rooms. */
    @Test
    public void j20_createHome() {
        Intent intent = route("add_family", new Bundle());
        assertEquals(AddFamilyActivity.class.getName(), intent.getComponent().getClassName());
        AddFamilyActivity screen = open(AddFamilyActivity.class, intent);

        EditText name = screen.findViewById(R.id.et_home_name);
        name.setText("Beach House");
        clickMenu(screen, R.id.action_save);

        List<HomeBean> homes = homes();
        assertEquals(1, homes.size());
        assertEquals("Beach House", homes.get(0).getName());
        assertFalse(homes.get(0).getRooms().isEmpty());
        assertTrue(screen.isFinishing());
    }

    /** J21: a user without a home is sent to familyAction(no_family): a default home is made for them. */
    @Test
    public void j21_defaultHomeWhenNone() {
        Intent intent = route("familyAction?action=no_family", null);
        assertEquals(NoFamilyActivity.class.getName(), intent.getComponent().getClassName());
        NoFamilyActivity screen = open(NoFamilyActivity.class, intent);

        List<HomeBean> homes = homes();
        assertEquals(1, homes.size());
        assertEquals(app.getString(R.string.ty_home_default_home_name), homes.get(0).getName());
        // made: the screen closes itself with "created"
        assertEquals(2001, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        NoFamilyActivity.isShow.set(false);
    }

    /** J22: family_manage lists the homes; the home switcher makes another home the current one. */
    @Test
    public void j22_listAndSwitchHomes() {
        HomeBean first = createHome("Home One");
        HomeBean second = createHome("Home Two");
        familyService().shiftCurrentFamily(first.getHomeId(), first.getName());

        FamilyManageActivity manage = open(FamilyManageActivity.class, route("family_manage", new Bundle()));
        View list = manage.findViewById(R.id.srv_family_list);
        layout(manage);
        assertNotNull(findText(list, "Home One"));
        assertNotNull(findText(list, "Home Two"));

        AbsFamilyListService switcher = MicroContext.findServiceByInterface(AbsFamilyListService.class.getName());
        switcher.show(host, host);
        idle();
        View rows = latestDialog().findViewById(com.tuya.familylist.R.id.rv_func);
        TextView homeTwo = findText(rows, "Home Two");
        ((View) homeTwo.getParent()).performClick();
        idle();
        assertEquals(second.getHomeId(), familyService().getCurrentHomeId());
        assertEquals("Home Two", familyService().getCurrentHomeName());
    }

    /** J23: family_setting: rename the home, then (sole member) delete it. */
    @Test
    public void j23_homeSettingsRenameAndDelete() {
        HomeBean home = createHome("Old Name");
        familyService().shiftCurrentFamily(home.getHomeId(), home.getName());
        FamilySettingActivity settings = open(FamilySettingActivity.class, route("family_setting", new Bundle()));

        RecyclerView list = settings.findViewById(R.id.rcv_family_setting);
        row(list, 0).findViewById(R.id.rl_family_name).performClick();
        idle();
        EditText input = find(latestDialog().getWindow().getDecorView(), EditText.class);
        input.setText("New Name");
        tapDialogButton(com.tuya.smart.uispecs.R.string.save);
        assertEquals("New Name", TuyaHomeSdk.newHomeInstance(home.getHomeId()).getHomeBean().getName());

        // the only member leaving = deleting the home, after a confirmation
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        row(list, adapter.getItemCount() - 1).findViewById(R.id.tv_leave_family).performClick();
        idle();
        tapDialogButton(com.tuya.smart.uispecs.R.string.ty_confirm);
        assertNull(TuyaHomeSdk.newHomeInstance(home.getHomeId()).getHomeBean());
        assertTrue(homes().isEmpty());
        assertTrue(settings.isFinishing());
    }
}
