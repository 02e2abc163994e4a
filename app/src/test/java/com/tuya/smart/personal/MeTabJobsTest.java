package com.tuya.smart.personal;

import static com.syteno.stencil.Screens.app;
import static com.syteno.stencil.Screens.started;
import static com.syteno.stencil.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.homepage.HomeCloud;
import com.tuya.smart.message.base.activity.message.MessageContainerActivity;
import com.tuya.smart.personal.mist.PersonalCenterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 160's "Me" tab of the tab shell, from the app's start: PersonalTabGetter's tab opens
 * PersonalCenterFragment, whose menu comes from configList.json ("my").
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {

    @After
    public void tearDown() {
        PairingScreens.closeAll();
        InMemoryCloud.get().logout();
    }

    /** The tab shows the user, the rows of "my" and a dot for unread messages; its rows open their pages. */
    @Test
    public void meTabShowsTheUserAndItsMenu() {
        HomeCloud.seed("me" + System.nanoTime() + "@example.com");
        InMemoryCloud.get().updateUser(u -> {
            u.setNickName("Robin");
            return null;
        });
        InMemoryCloud.get().addMessage(3, "Notice", "Opening hours changed", null);
        AppShellActivity shell = HomeCloud.openShell(app());

        HomeCloud.tap(HomeCloud.root(shell), app().getString(com.tuya.smart.appshell.R.string.appshell_tab_profile));
        HomeCloud.settle();
        assertTrue(shell.getShellPage().getCurrentFragment() instanceof PersonalCenterFragment);
        View root = HomeCloud.root(shell);
        assertNotNull("the header shows the nickname", withText(root, "Robin"));
        for (int title : new int[]{R.string.family_manage, R.string.message_center, R.string.help_center,
                R.string.activity_title_setting}) {
            assertNotNull(app().getString(title), withText(root, app().getString(title)));
        }
        assertEquals("unread messages: the tab shows its dot", View.VISIBLE,
                PersonalTabGetter.tuyaTabItemView.get().getRedPointView().getVisibility());

        HomeCloud.tap(root, app().getString(R.string.message_center));
        assertEquals(MessageContainerActivity.class.getName(), started().getComponent().getClassName());
        HomeCloud.tap(root, app().getString(R.string.family_manage));
        assertEquals("com.tuya.smart.family.activity.FamilyManageActivity", started().getComponent().getClassName());
    }
}
