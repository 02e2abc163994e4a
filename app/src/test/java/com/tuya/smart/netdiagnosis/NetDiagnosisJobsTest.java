package com.tuya.smart.netdiagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tuya.netdiagnosis.NetDiagnosisConfig;
import com.tuya.netdiagnosis.ui.NetDiagnosisActivity;
import com.tuya.smart.api.router.UrlRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J135: the network diagnosis screen, opened by its route and by the "netdiagnosis_action"
 * action the network-error guides use.
 */
@RunWith(RobolectricTestRunner.class)
public class NetDiagnosisJobsTest {

    @Test
    public void diagnosisScreenListsTheCloudHosts() {
        Application app = RuntimeEnvironment.getApplication();
        UrlRouter.execute(app, "syteNo://netdiagnosis_home");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(NetDiagnosisActivity.class.getName(), intent.getComponent().getClassName());
        NetDiagnosisActivity screen = Robolectric.buildActivity(NetDiagnosisActivity.class, intent).setup().get();
        String shown = ((android.widget.TextView) screen.findViewById(R.id.tv_diagnosis_result)).getText().toString();
        assertEquals(NetDiagnosisConfig.getUrls().length, shown.isEmpty() ? 0 : shown.split("\n").length);

        UrlRouter.execute(app, "syteNo://netdiagnosis_action?action=gotoNetDiagnosis");
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = shadowOf(app).getNextStartedActivity();
        assertNotNull(again);
        assertEquals(NetDiagnosisActivity.class.getName(), again.getComponent().getClassName());
    }
}
