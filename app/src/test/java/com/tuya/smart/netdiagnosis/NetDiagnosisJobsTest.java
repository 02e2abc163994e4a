package com.tuya.smart.netdiagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.syteno.stencil.LauncherActivity;
import com.tuya.netdiagnosis.ui.NetDiagnosisActivity;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.homepage.HomeCloud;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the app's start, the home page's network tip (the phone offline) opens the diagnosis,
 * as the "netdiagnosis_home" route and the "netdiagnosis_action" action the network-error guides use
 * do; it lists the SDK's MQTT and API hosts (this machine's) and, on Start, reports each check of each.
 */
@RunWith(RobolectricTestRunner.class)
public class NetDiagnosisJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Leaves the screens as the user does (the home page stops taking the next tests' events). */
    @After
    public void tearDown() {
        PairingScreens.closeAll();
        InMemoryCloud.get().logout();
    }

    @Test
    public void diagnosisChecksTheAppsHosts() throws Exception {
        HomeCloud.seed("net" + System.nanoTime() + "@example.com");
        PairingScreens.open(LauncherActivity.class, new Intent(app, LauncherActivity.class));
        AppShellActivity shell = PairingScreens.next(AppShellActivity.class);
        TuyaSdk.getEventBus().post(new NetWorkStatusEventModel(false));
        HomeCloud.idle();
        HomeCloud.tap(HomeCloud.root(shell), shell.getString(com.tuya.smart.homepage.R.string.ty_no_net_info));
        NetDiagnosisActivity screen = PairingScreens.next(NetDiagnosisActivity.class);
        TextView result = screen.findViewById(R.id.tv_diagnosis_result);
        assertEquals("MQTT Domain0: localhost:8883\nAPI Domain: localhost:80\n", result.getText().toString());

        screen.findViewById(R.id.btn_diagnosis_start).performClick();
        assertEquals(screen.getString(R.string.netdiagnosis_running), result.getText().toString());
        for (int i = 0; i < 400 && !screen.findViewById(R.id.btn_diagnosis_start).isEnabled(); i++) {
            Thread.sleep(50);
            HomeCloud.idle();
        }
        String outcome = "(ok \\d+ ms|failed \\(\\w+\\))";
        String address = "DNS: [0-9a-f.:%\\w]+(, [0-9a-f.:%\\w]+)*";
        String report = result.getText().toString();
        assertTrue(report, report.matches("MQTT Domain0 \\(localhost\\)\n  " + address + "\n  TCP 8883: " + outcome + "\n"
                + "API Domain \\(localhost\\)\n  " + address + "\n  TCP 80: " + outcome + "\n  HTTP: (HTTP \\d+|failed \\(\\w+\\))\n"));

        UrlRouter.execute(shell, "syteNo://netdiagnosis_home");
        PairingScreens.next(NetDiagnosisActivity.class);
        UrlRouter.execute(shell, "syteNo://netdiagnosis_action?action=gotoNetDiagnosis");
        PairingScreens.next(NetDiagnosisActivity.class);
    }
}
