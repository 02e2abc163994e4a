/*
 * Drives the home, room and member screens end to end under Robolectric against the in-memory
 * cloud. Each test signs an account in, reaches a screen through the URL router, types into and
 * taps its views, then reads the outcome back through the home SDK. The helpers share one pattern:
 * fire an asynchronous SDK call or a click, drain the main looper with idle(), then read what the
 * callback wrote into a local holder. route() only captures the intent the router asked to start;
 * open() then builds that activity and lays it out at a fixed phone size, so RecyclerViews bind
 * rows before find(), findText() or row() search them.
 */
package com.tuya.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import com.tuya.smart.family.activity.JoinFamilyActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.RoomSettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.familymember.activity.AddMemberActivity;
import com.tuya.smart.familymember.activity.FamilyMemberActivity;
import com.tuya.smart.familymember.activity.LinkedAccountActivity;
import com.tuya.smart.familymember.activity.ScenePickActivity;
import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.home.sdk.cloud.CloudScenes;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs of homes, rooms and members, each from its route target on input typed into the
 * screens, against the in-memory cloud; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    /**
     * Role codes compared with MemberBean.getRole() and passed to addMember; openMember sends
     * ROLE_OWNER as the editing user's role, and inviteMember expects ROLE_ADMIN after the manager
     * role is picked.
     */
    private static final int ROLE_MEMBER = 0;
    private static final int ROLE_ADMIN = 1;
    private static final int ROLE_OWNER = 2;
    /**
     * Member status the tests expect once a member has just been given an account, whether invited
     * on add_member or linked later.
     */
    private static final int STATUS_PENDING = 1;

    /**
     * Resolves string resources for text lookups and holds the queue of activities started through
     * the router.
     */
    private Application app;
    /**
     * A bare activity, rebuilt for each test, used as the context UrlRouter starts screens from
     * and as both arguments of the home switcher.
     */
    private Activity host;
    /** Accounts of this test (the cloud stand-in outlives one test). */
    private String ann;
    private String bea;
    private String bob;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The nanoTime suffix gives each test new account addresses, so the first sign-in makes
        // fresh users with no homes; asserts such as "exactly one home" depend on that.
        long run = System.nanoTime();
        ann = "ann" + run + "@example.com";
        bea = "bea" + run + "@example.com";
        bob = "bob" + run + "@example.com";
        // Clears the family service's state before anyone signs in, so a current home left by an
        // earlier test is not reported.
        familyService().onLogout();
        // ann signs in last, so ann is the acting user unless a test signs someone else in.
        signIn(ann);
        // setup() takes the host through create, start and resume, so it can start the routed
        // screens.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Leaves no signed-in user behind for the next test's setUp.
        InMemoryCloud.get().logout();
    }

    // ---- helpers ----

    /** Signs the account in (the cloud makes it on first sign-in) and returns its user id. */
    private static String signIn(String account) {
        // Every account uses the same password, so signing an existing account back in later (as
        // the role tests do) succeeds; the first argument is passed as null.
        InMemoryCloud.get().login(null, account, "secret1");
        // Most callers ignore the returned uid and rely only on the account now being the current
        // user.
        return InMemoryCloud.get().getUser().getUid();
    }

    private static AbsFamilyService familyService() {
        return MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
    }

    private static void idle() {
        // Runs every task queued on the paused main looper; SDK callbacks and click handlers
        // posted there do not run until this is called, so each helper calls it before reading
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Routes to a target as the app does and returns the screen it asked for. */
    private Intent route(String target, Bundle extras) {
        // The target may carry a query string, as in familyAction?action=update_family_location,
        // which becomes part of the routed URL.
        UrlRouter.execute(host, "syteNo://" + target, extras);
        idle();
        // Pops the next intent from the application's started-activity queue; it is null when
        // nothing was started, and saveHomeLocation ignores it.
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Building with the routed intent means getIntent() in the screen carries the extras the
        // router put in.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        // Layout runs after setup() and idle() so lists have their data before rows are bound.
        layout(activity);
        return activity;
    }

    /** Lays the screen out at phone size, so lists make their rows. */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Without a measure and layout pass Robolectric views have zero size and a RecyclerView
        // binds no rows; EXACTLY 1080 by 1920 forces a fixed phone-sized window.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /**
     * Same pass for a view that is not an activity's decor, such as a dialog window or a list's
     * root view.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /**
     * Creates a home with latitude and longitude 0 and an empty place name; the varargs become the
     * room names, so a call with no rooms gives a home with none.
     */
    private static HomeBean createHome(String name, String... rooms) {
        // A one-element array lets the anonymous callback hand back its result, since it may only
        // capture effectively final locals.
        final HomeBean[] out = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, 0, 0, "", Arrays.asList(rooms), new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                out[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Throwing here fails the test when idle() runs the callback, instead of returning
                // a null home.
                throw new AssertionError(errorCode);
            }
        });
        idle();
        // Still null if no callback ran during idle().
        return out[0];
    }

    /**
     * Errors are swallowed, so a failed query reads the same as an account with no homes.
     */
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

    /**
     * Depth-first search that returns the first view of the type whose own visibility is VISIBLE,
     * or null when none matches.
     */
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
        // contentEquals compares the characters of the TextView's CharSequence, so styled or
        // spanned text still matches a plain string.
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

    /** The list row a view sits in. */
    private static View rowOf(View view) {
        // Walks up the parents until the next one is a RecyclerView; the view must sit inside a
        // RecyclerView, otherwise the walk runs past the top of the hierarchy.
        View v = view;
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View row(RecyclerView list, int position) {
        // Lays out the root again first, because a click or a data change may have left rows
        // unbound since the last pass.
        layout(list.getRootView());
        // Gives null for a position that is not bound on screen, hence the assertion naming the
        // position; lists with rows off screen need scrollToPosition first, as the role list does.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static Dialog latestDialog() {
        // ShadowDialog keeps the last dialog shown, which may be an older one still on record;
        // rules_roleRights compares its identity to show that no new dialog opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        layout(dialog.getWindow().getDecorView());
        return dialog;
    }

    /** Taps the button of the latest dialog that shows the given text. */
    private void tapDialogButton(int textRes) {
        // The button is found by its shown text resolved from the resource, so a resource from
        // another module with the same text works too.
        TextView button = findText(latestDialog().getWindow().getDecorView(), app.getString(textRes));
        assertNotNull("button " + app.getString(textRes), button);
        button.performClick();
        idle();
    }

    /**
     * As with homes(), a failed query yields an empty list.
     */
    private static List<MemberBean> members(long homeId) {
        final List<MemberBean> out = new ArrayList<>();
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> members) {
                out.addAll(members);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        idle();
        return out;
    }

    /**
     * First member whose nickname matches, or null; tests use null to prove a removal or a refused
     * add.
     */
    private static MemberBean member(long homeId, String name) {
        for (MemberBean m : members(homeId)) {
            if (name.equals(m.getNickName())) {
                return m;
            }
        }
        return null;
    }

    /**
     * The account may be null, which makes a member without an account, the case
     * linkAccountToMember starts from.
     */
    private static MemberBean addMember(long homeId, String name, String account, int role) {
        final MemberBean[] out = new MemberBean[1];
        TuyaHomeSdk.getMemberInstance().addMember(new MemberWrapperBean.Builder().setHomeId(homeId).setNickName(name)
                .setAccount(account).setRole(role).build(), new ITuyaDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean result) {
                out[0] = result;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                throw new AssertionError(errorCode);
            }
        });
        idle();
        return out[0];
    }

    /**
     * Fetches the code a second account types into the join screen; an error fails the test.
     */
    private static String invitationCode(long homeId) {
        final String[] out = new String[1];
        TuyaHomeSdk.getMemberInstance().getInvitationMessage(homeId, new ITuyaDataCallback<InviteMessageBean>() {
            @Override
            public void onSuccess(InviteMessageBean result) {
                out[0] = result.getInvitationCode();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                throw new AssertionError(errorCode);
            }
        });
        idle();
        return out[0];
    }

    /**
     * Reads the SDK's cached home, not a fresh query; it needs the home to exist, since
     * getHomeBean() is dereferenced directly.
     */
    private static RoomBean room(long homeId, String name) {
        for (RoomBean room : TuyaHomeSdk.newHomeInstance(homeId).getHomeBean().getRooms()) {
            if (name.equals(room.getName())) {
                return room;
            }
        }
        return null;
    }

    /** Taps the toolbar text button (save / confirm) of a screen. */
    private void tapToolbarText(Activity activity, int textRes) {
        // The toolbar id comes from the stencil library; its text buttons have no id used here, so
        // they are found by their shown text.
        Toolbar toolbar = activity.findViewById(com.syteno.stencil.R.id.toolbar_top_view);
        TextView button = findText(toolbar, app.getString(textRes));
        assertNotNull("toolbar " + app.getString(textRes), button);
        button.performClick();
        idle();
    }

    /** Opens the member screen the way the member list (RN) does: member_info with string ids. */
    private FamilyMemberActivity openMember(long homeId, long memberId, int editorRole) {
        // Ids and role travel as strings, matching the member list's route; linkAccountToMember
        // shows the link route carries memberId as a long.
        Bundle extras = new Bundle();
        extras.putString("homeId", String.valueOf(homeId));
        extras.putString("memberId", String.valueOf(memberId));
        extras.putString("role", String.valueOf(editorRole));
        Intent intent = route("member_info", extras);
        // Checks that the router picked the member screen before building it from the same intent.
        assertEquals(FamilyMemberActivity.class.getName(), intent.getComponent().getClassName());
        return open(FamilyMemberActivity.class, intent);
    }

    private static void clickMenu(Activity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(com.syteno.stencil.R.id.toolbar_top_view);
        // Fires the menu item as if selected, with no flags, which runs the screen's menu handler.
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    // ---- jobs ----

    /** add_family → type the home's name → save: the home is in the cloud with the ticked rooms. */
    @Test
    public void createHomeWithATickedRoom() {
        // An empty bundle is enough for this route, since the new home needs no id.
        Intent intent = route("add_family", new Bundle());
        assertEquals(AddFamilyActivity.class.getName(), intent.getComponent().getClassName());
        AddFamilyActivity screen = open(AddFamilyActivity.class, intent);

        EditText name = screen.findViewById(R.id.et_home_name);
        name.setText("Beach House");
        // tick the offered room "Kitchen"
        rowOf(findText(screen.findViewById(R.id.rv_room_list), "Kitchen")).findViewById(R.id.iv_check).performClick();
        // Saving is a toolbar menu item here, not a text button, so clickMenu is used rather than
        // tapToolbarText.
        clickMenu(screen, R.id.action_save);

        List<HomeBean> homes = homes();
        // A fresh account, so the saved home is the only one.
        assertEquals(1, homes.size());
        assertEquals("Beach House", homes.get(0).getName());
        // Only the ticked room is created; other rooms offered on the screen are left out.
        assertEquals(1, homes.get(0).getRooms().size());
        assertEquals("Kitchen", homes.get(0).getRooms().get(0).getName());
        // The screen finishes itself once the cloud has answered.
        assertTrue(screen.isFinishing());
    }

    /** family_manage lists the homes; the home switcher makes another home the current one. */
    @Test
    public void listAndSwitchHomes() {
        HomeBean first = createHome("Home One");
        HomeBean second = createHome("Home Two");
        // Makes the first home current, so picking the second in the switcher is a real change.
        familyService().shiftCurrentFamily(first.getHomeId(), first.getName());

        FamilyManageActivity manage = open(FamilyManageActivity.class, route("family_manage", new Bundle()));
        View list = manage.findViewById(R.id.srv_family_list);
        layout(manage);
        assertNotNull(findText(list, "Home One"));
        assertNotNull(findText(list, "Home Two"));
        // the toolbar's edit opens the edit mode (its title turns to save), and closes it again
        clickMenu(manage, R.id.action_edit);
        Toolbar toolbar = manage.findViewById(com.syteno.stencil.R.id.toolbar_top_view);
        // In edit mode the edit item's title reads the save string and the add-home entry is
        // hidden; the second click restores it.
        assertEquals(app.getString(R.string.save), toolbar.getMenu().findItem(R.id.action_edit).getTitle().toString());
        assertEquals(View.GONE, manage.findViewById(R.id.tv_add_family).getVisibility());
        clickMenu(manage, R.id.action_edit);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_add_family).getVisibility());

        AbsFamilyListService switcher = MicroContext.findServiceByInterface(AbsFamilyListService.class.getName());
        switcher.show(host, host);
        idle();
        // The switcher is a dialog from the family list module, so its list id comes from that
        // module's R.
        View rows = latestDialog().findViewById(com.tuya.familylist.R.id.rv_func);
        // Tapping the row of the second home makes it current, with both id and name updated.
        rowOf(findText(rows, "Home Two")).performClick();
        idle();
        assertEquals(second.getHomeId(), familyService().getCurrentHomeId());
        assertEquals("Home Two", familyService().getCurrentHomeName());
    }

    /** family_setting: rename the home, then (sole member) delete it. */
    @Test
    public void homeSettingsRenameAndDelete() {
        HomeBean home = createHome("Old Name");
        familyService().shiftCurrentFamily(home.getHomeId(), home.getName());
        FamilySettingActivity settings = open(FamilySettingActivity.class, route("family_setting", new Bundle()));

        // Row 0 holds the name entry; the last row holds the leave button.
        RecyclerView list = settings.findViewById(R.id.rcv_family_setting);
        // a name past 25 characters is refused as on creation
        row(list, 0).findViewById(R.id.rl_family_name).performClick();
        idle();
        // This name is 38 characters, over the 25 limit, so the cloud refuses it and the stored
        // name stays.
        find(latestDialog().getWindow().getDecorView(), EditText.class).setText("A home name far too long for the cloud");
        tapDialogButton(com.tuya.smart.uispecs.R.string.save);
        assertEquals("Old Name", TuyaHomeSdk.newHomeInstance(home.getHomeId()).getHomeBean().getName());
        // The rename dialog is opened again, because the refused save does not leave the first one
        // in use.
        row(list, 0).findViewById(R.id.rl_family_name).performClick();
        idle();
        EditText input = find(latestDialog().getWindow().getDecorView(), EditText.class);
        input.setText("New Name");
        tapDialogButton(com.tuya.smart.uispecs.R.string.save);
        assertEquals("New Name", TuyaHomeSdk.newHomeInstance(home.getHomeId()).getHomeBean().getName());

        // the only member leaving = deleting the home, after a confirmation
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // The last adapter position is the row with the leave button.
        row(list, adapter.getItemCount() - 1).findViewById(R.id.tv_leave_family).performClick();
        idle();
        tapDialogButton(com.tuya.smart.uispecs.R.string.ty_confirm);
        // A deleted home has no cached bean, and the account's home list is empty.
        assertNull(TuyaHomeSdk.newHomeInstance(home.getHomeId()).getHomeBean());
        assertTrue(homes().isEmpty());
        // The settings screen closes once its home is gone.
        assertTrue(settings.isFinishing());
    }

    /** The location picked on the map flows in (familyAction update_family_location) and is saved. */
    @Test
    public void saveHomeLocation() {
        HomeBean home = createHome("Flat");
        familyService().shiftCurrentFamily(home.getHomeId(), home.getName());
        Bundle extras = new Bundle();
        // homeId travels as a long and the coordinates as doubles, beside the home's name and
        // place name.
        extras.putLong("homeId", home.getHomeId());
        extras.putString("familyName", "Flat");
        extras.putDouble("lat", 48.1374);
        extras.putDouble("lng", 11.5755);
        extras.putString("address", "Marienplatz 1, Munich");
        // The routed intent is not needed; the test only reads the saved home.
        route("familyAction?action=update_family_location", extras);

        HomeBean saved = TuyaHomeSdk.newHomeInstance(home.getHomeId()).getHomeBean();
        // A delta of 1e-9 compares the doubles as stored, allowing only rounding.
        assertEquals(48.1374, saved.getLat(), 1e-9);
        assertEquals(11.5755, saved.getLon(), 1e-9);
        assertEquals("Marienplatz 1, Munich", saved.getGeoName());
    }

    /** room_manage lists the rooms; add a room by name; rename one room in its settings. */
    @Test
    public void manageRoomsAndEditOne() {
        // The home starts with one room, Kitchen.
        HomeBean home = createHome("Cottage", "Kitchen");
        familyService().shiftCurrentFamily(home.getHomeId(), home.getName());
        RoomManageActivity rooms = open(RoomManageActivity.class, route("room_manage", new Bundle()));
        RecyclerView list = rooms.findViewById(R.id.srv_room_list);
        layout(rooms);
        assertNotNull(findText(list, "Kitchen"));

        // add: the last row opens the name screen
        row(list, list.getAdapter().getItemCount() - 1).performClick();
        idle();
        // The screen was started from the room list activity, so its intent is read from that
        // activity's queue.
        Intent addIntent = shadowOf(rooms).getNextStartedActivity();
        assertEquals(UpdateNameActivity.class.getName(), addIntent.getComponent().getClassName());
        UpdateNameActivity name = open(UpdateNameActivity.class, addIntent);
        // The name screen must be in room mode: the room list shows no join-home text and the
        // field's hint differs from the home-name hint.
        assertNull(findText(list, app.getString(R.string.family_join)));
        assertNotEquals(app.getString(R.string.family_name_hint), String.valueOf(((EditText) name.findViewById(R.id.et_room_name)).getHint()));
        ((EditText) name.findViewById(R.id.et_room_name)).setText("Garage");
        tapToolbarText(name, R.string.save);
        // Saving the typed name adds a room with it to the home.
        assertNotNull(room(home.getHomeId(), "Garage"));

        // edit one room: its row opens the room settings, where the name is changed
        row(list, 1).performClick();
        idle();
        Intent editIntent = shadowOf(rooms).getNextStartedActivity();
        assertEquals(RoomSettingActivity.class.getName(), editIntent.getComponent().getClassName());
        RoomSettingActivity setting = open(RoomSettingActivity.class, editIntent);
        RecyclerView settingList = setting.findViewById(R.id.rcv_room_setting);
        row(settingList, 0).performClick();
        idle();
        EditText input = find(latestDialog().getWindow().getDecorView(), EditText.class);
        input.setText("Pantry");
        // This confirm text comes from the family module's resources, while the home screens use
        // the UI specs module's.
        tapDialogButton(R.string.ty_confirm);
        assertNotNull(room(home.getHomeId(), "Pantry"));
        // Renaming replaces the old name rather than adding a room.
        assertNull(room(home.getHomeId(), "Kitchen"));
    }

    /** family_manage → join a home → type the invitation code: the user is a member of that home. */
    @Test
    public void joinHomeByInvitationCode() {
        // bea makes the home and its code, then ann signs back in to join it.
        signIn(bea);
        HomeBean friends = createHome("Friends Home");
        String code = invitationCode(friends.getHomeId());
        signIn(ann);

        FamilyManageActivity manage = open(FamilyManageActivity.class, route("family_manage", new Bundle()));
        layout(manage);
        manage.findViewById(R.id.tv_join_family).performClick();
        idle();
        Intent joinIntent = shadowOf(manage).getNextStartedActivity();
        assertEquals(JoinFamilyActivity.class.getName(), joinIntent.getComponent().getClassName());
        JoinFamilyActivity join = open(JoinFamilyActivity.class, joinIntent);
        ((EditText) join.findViewById(R.id.edt_invite_code)).setText(code);
        join.findViewById(R.id.iv_invite_confirm).performClick();
        idle();

        List<HomeBean> homes = homes();
        // ann had no homes, so the joined one is the only one listed.
        assertEquals(1, homes.size());
        assertEquals("Friends Home", homes.get(0).getName());
        // The join screen reports this result code to its caller after a successful join.
        assertEquals(2002, shadowOf(join).getResultCode());
    }

    /** add_member → name, account and the administrator role → save: the member is invited. */
    @Test
    public void inviteMember() {
        HomeBean home = createHome("Main House");
        Bundle extras = new Bundle();
        extras.putLong("homeId", home.getHomeId());
        Intent intent = route("add_member", extras);
        assertEquals(AddMemberActivity.class.getName(), intent.getComponent().getClassName());
        AddMemberActivity add = open(AddMemberActivity.class, intent);

        ((EditText) add.findViewById(R.id.et_member_name)).setText("Bob");
        ((EditText) add.findViewById(R.id.et_account)).setText(bob);
        // the custom role shows the room and scene pickers; then the administrator role is chosen
        add.findViewById(R.id.tv_addfamily_setRole).performClick();
        idle();
        RecyclerView roleList = find(latestDialog().getWindow().getDecorView(), RecyclerView.class);
        // Row 2 may be off screen in the dialog, so it is scrolled into place before row() looks
        // for its holder.
        roleList.scrollToPosition(2);
        rowOf(findText(row(roleList, 2), app.getString(R.string.family_member_jurisdiction_custom))).performClick();
        idle();
        // Choosing the custom role shows the room picker.
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_pick_room).getVisibility());
        // The role dialog is opened again to switch to the manager role before saving.
        add.findViewById(R.id.tv_addfamily_setRole).performClick();
        idle();
        View roles = latestDialog().getWindow().getDecorView();
        rowOf(findText(roles, app.getString(R.string.ty_manager))).performClick();
        idle();
        tapToolbarText(add, R.string.save);

        // Looked up by the nickname typed on the screen; the local bob shadows the account field,
        // hence this.bob.
        MemberBean bob = member(home.getHomeId(), "Bob");
        assertNotNull(bob);
        assertEquals(this.bob, bob.getAccount());
        assertEquals(ROLE_ADMIN, bob.getRole());
        // The invited member keeps the pending status.
        assertEquals(STATUS_PENDING, bob.getMemberStatus());
    }

    /** Scenes of a custom member: the scene picker opens, and after the phone turns a tapped scene enables Confirm. */
    @Test
    public void scenePickAfterTurning() {
        HomeBean home = createHome("Main House");
        SceneBean movie = new SceneBean();
        movie.setName("Movie");
        movie.setActions(new ArrayList<>(Arrays.asList(new SceneTask())));
        // The scene is put straight into the cloud's scene store with one action, so the picker
        // has one scene to show.
        CloudScenes.INSTANCE.create(home.getHomeId(), movie);
        Bundle extras = new Bundle();
        extras.putLong("homeId", home.getHomeId());
        AddMemberActivity add = open(AddMemberActivity.class, route("add_member", extras));
        ((EditText) add.findViewById(R.id.et_account)).setText(bob);
        add.findViewById(R.id.tv_addfamily_setRole).performClick();
        idle();
        RecyclerView roleList = find(latestDialog().getWindow().getDecorView(), RecyclerView.class);
        roleList.scrollToPosition(2);
        rowOf(findText(row(roleList, 2), app.getString(R.string.family_member_jurisdiction_custom))).performClick();
        idle();
        // Opening the scene picker works only after the custom role is chosen, which is why the
        // role steps come first.
        add.findViewById(R.id.rl_pick_scene).performClick();
        idle();

        ActivityController<ScenePickActivity> picker =
                Robolectric.buildActivity(ScenePickActivity.class, shadowOf(add).getNextStartedActivity()).setup();
        idle();
        // recreate() destroys and rebuilds the activity as a configuration change such as turning
        // the phone does.
        picker.recreate();
        idle();
        layout(picker.get());
        // the cloud shows a member without saved scenes with every scene ticked, none of them picked:
        // the first tap unticks Movie, the second picks it
        View movieImage = ((View) findText(picker.get().getWindow().getDecorView(), "Movie").getParent()).findViewById(R.id.scene_bg);
        movieImage.performClick();
        movieImage.performClick();
        idle();
        Toolbar toolbar = picker.get().findViewById(com.syteno.stencil.R.id.toolbar_top_view);
        // A picked scene must enable the confirm text button even after the rebuild.
        assertTrue(findText(toolbar, app.getString(R.string.family_action_confirm)).isEnabled());
    }

    /** member_info shows the member; rename them, then remove them from the home. */
    @Test
    public void viewEditRemoveMember() {
        HomeBean home = createHome("Main House");
        // A member with no account, added directly through the SDK.
        MemberBean bob = addMember(home.getHomeId(), "Bob", null, ROLE_MEMBER);
        // ROLE_OWNER as the editing role allows the rename and remove actions below.
        FamilyMemberActivity screen = openMember(home.getHomeId(), bob.getMemberId(), ROLE_OWNER);
        RecyclerView list = screen.findViewById(R.id.rv_member_setting);
        View header = row(list, 0);
        // Row 0 is the header showing the member's name.
        assertEquals("Bob", ((TextView) header.findViewById(R.id.tv_member_name)).getText().toString());

        header.findViewById(R.id.rl_member_name).performClick();
        idle();
        find(latestDialog().getWindow().getDecorView(), EditText.class).setText("Bobby");
        tapDialogButton(R.string.ty_confirm);
        // The rename is saved in the cloud under the new nickname.
        assertNotNull(member(home.getHomeId(), "Bobby"));

        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // The last adapter position holds the remove button.
        row(list, adapter.getItemCount() - 1).findViewById(R.id.tv_remove_member).performClick();
        idle();
        tapDialogButton(R.string.ty_confirm);
        assertNull(member(home.getHomeId(), "Bobby"));
        // Only the home's creator is left, since the creator counts as a member.
        assertEquals(1, members(home.getHomeId()).size());
    }

    /** A member without an account → linked account → type the account → save: the member is linked. */
    @Test
    public void linkAccountToMember() {
        HomeBean home = createHome("Main House");
        MemberBean bob = addMember(home.getHomeId(), "Bob", null, ROLE_MEMBER);
        // the member list (RN) asks for the same screen by its own route
        Bundle rn = new Bundle();
        rn.putString("homeId", String.valueOf(home.getHomeId()));
        // memberId is put as a long here, and the check below reads it back as a long from the
        // routed intent.
        rn.putLong("memberId", bob.getMemberId());
        Intent rnIntent = route("tysh_family_link_member_rn", rn);
        assertEquals(LinkedAccountActivity.class.getName(), rnIntent.getComponent().getClassName());
        // The default 0 differs from any real member id, so a missing extra would fail.
        assertEquals(bob.getMemberId(), rnIntent.getLongExtra("memberId", 0));

        FamilyMemberActivity screen = openMember(home.getHomeId(), bob.getMemberId(), ROLE_OWNER);
        // The linked-account entry sits in the header row.
        row((RecyclerView) screen.findViewById(R.id.rv_member_setting), 0).findViewById(R.id.rl_linked_account).performClick();
        idle();
        Intent linkIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LinkedAccountActivity.class.getName(), linkIntent.getComponent().getClassName());
        LinkedAccountActivity link = open(LinkedAccountActivity.class, linkIntent);
        ((EditText) link.findViewById(R.id.et)).setText(this.bob);
        tapToolbarText(link, R.string.add);

        MemberBean linked = member(home.getHomeId(), "Bob");
        assertEquals(this.bob, linked.getAccount());
        // Linking an account leaves the member pending, as an invite does.
        assertEquals(STATUS_PENDING, linked.getMemberStatus());
    }

    // ---- rules ----

    /** Names: an empty home or room name is refused on the screen; a too long home name by the cloud. */
    @Test
    public void rules_emptyAndTooLongNames() {
        AddFamilyActivity add = open(AddFamilyActivity.class, route("add_family", new Bundle()));
        // Saving with an empty name shows the toast and creates nothing.
        clickMenu(add, R.id.action_save);
        assertEquals(app.getString(R.string.family_name_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(homes().isEmpty());

        ((EditText) add.findViewById(R.id.et_home_name)).setText("A home name far too long for the cloud");
        clickMenu(add, R.id.action_save);
        assertTrue(homes().isEmpty());
        // The screen stays open after the refusal, so the name can be fixed.
        assertFalse(add.isFinishing());

        // The home is made without rooms, so an empty room list proves the empty name was refused.
        HomeBean home = createHome("Cottage");
        familyService().shiftCurrentFamily(home.getHomeId(), home.getName());
        RoomManageActivity rooms = open(RoomManageActivity.class, route("room_manage", new Bundle()));
        RecyclerView list = rooms.findViewById(R.id.srv_room_list);
        row(list, list.getAdapter().getItemCount() - 1).performClick();
        idle();
        UpdateNameActivity name = open(UpdateNameActivity.class, shadowOf(rooms).getNextStartedActivity());
        // The room name is left empty before saving.
        tapToolbarText(name, R.string.save);
        assertEquals(app.getString(R.string.room_name_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(TuyaHomeSdk.newHomeInstance(home.getHomeId()).getHomeBean().getRooms().isEmpty());
    }

    /** Role rights: a common member cannot rename the home nor add members; only admins can. */
    @Test
    public void rules_roleRights() {
        // bea signs in once so her account exists before ann adds her by account; then ann signs
        // back in to own the home.
        signIn(bea);
        signIn(ann);
        HomeBean home = createHome("Main House");
        addMember(home.getHomeId(), "Bea", bea, ROLE_MEMBER);
        // bea acts now as a common member of ann's home.
        signIn(bea);
        familyService().shiftCurrentFamily(home.getHomeId(), home.getName());

        FamilySettingActivity settings = open(FamilySettingActivity.class, route("family_setting", new Bundle()));
        // Kept to check by identity that tapping the name entry opens no dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        row((RecyclerView) settings.findViewById(R.id.rcv_family_setting), 0).findViewById(R.id.rl_family_name).performClick();
        idle();
        // The same latest dialog proves no rename dialog was shown to a common member.
        assertTrue(before == ShadowDialog.getLatestDialog());

        Bundle extras = new Bundle();
        extras.putLong("homeId", home.getHomeId());
        AddMemberActivity add = open(AddMemberActivity.class, route("add_member", extras));
        ((EditText) add.findViewById(R.id.et_member_name)).setText("Carl");
        tapToolbarText(add, R.string.save);
        // Neither Carl is added nor the home name changed.
        assertNull(member(home.getHomeId(), "Carl"));
        assertEquals("Main House", TuyaHomeSdk.newHomeInstance(home.getHomeId()).getHomeBean().getName());
    }

    /** The owner cannot leave a home that has other members: leaving is refused and the home stays. */
    @Test
    public void rules_ownerCannotLeave() {
        signIn(bea);
        signIn(ann);
        HomeBean home = createHome("Main House");
        // With bea added the home has two members, the case where the owner may not leave.
        addMember(home.getHomeId(), "Bea", bea, ROLE_MEMBER);
        familyService().shiftCurrentFamily(home.getHomeId(), home.getName());

        FamilySettingActivity settings = open(FamilySettingActivity.class, route("family_setting", new Bundle()));
        RecyclerView list = settings.findViewById(R.id.rcv_family_setting);
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.tv_leave_family).performClick();
        idle();
        // Confirming the leave is still refused by the cloud.
        tapDialogButton(com.tuya.smart.uispecs.R.string.ty_confirm);

        assertEquals(2, members(home.getHomeId()).size());
        assertEquals(1, homes().size());
        // The screen stays open because the home was not left.
        assertFalse(settings.isFinishing());
    }

    /** Rules: a caller waiting for the current home is answered (no home) when the home list fails to load. */
    @Test
    public void rules_homeListErrorAnswersTheWaitingCaller() {
        createHome("Main House");
        // Clearing the service and logging out makes the next home list load fail, though a home
        // exists.
        familyService().onLogout();
        InMemoryCloud.get().logout();
        List<Long> answered = new ArrayList<>();
        // The callback records each home id it is given.
        familyService().requestCurrentFamilyInfo((homeId, homeName) -> answered.add(homeId));
        idle();
        // Comparing with a one-element list shows the caller was answered exactly once, with
        // NONE_FAMILY_ID.
        assertEquals(Arrays.asList(AbsFamilyService.NONE_FAMILY_ID), answered);
    }

    /** Invitation codes: an unknown code is refused with the cloud's message and joins nothing. */
    @Test
    public void rules_invitationCodeErrors() {
        // ann's fresh account has no homes, so any joined home would show up below.
        FamilyManageActivity manage = open(FamilyManageActivity.class, route("family_manage", new Bundle()));
        manage.findViewById(R.id.tv_join_family).performClick();
        idle();
        JoinFamilyActivity join = open(JoinFamilyActivity.class, shadowOf(manage).getNextStartedActivity());
        ((EditText) join.findViewById(R.id.edt_invite_code)).setText("ZZZZ9999");
        join.findViewById(R.id.iv_invite_confirm).performClick();
        idle();

        assertTrue(homes().isEmpty());
        // The dialog shows the cloud's error text as it stands.
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "The invitation code is invalid or does not exist"));
        // The join screen stays open so another code can be typed.
        assertFalse(join.isFinishing());
    }
}
