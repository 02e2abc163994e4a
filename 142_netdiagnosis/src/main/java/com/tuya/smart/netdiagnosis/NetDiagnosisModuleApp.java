/*
 * Module entry point that, on construction, turns the network layer's MQTT hosts and API host into
 * diagnosis targets and sets the diagnosis screen's look and email option. route then handles
 * string targets: a mapped name opens its activity with the caller's extras, and the action target
 * dispatches on the bundle's action string to one shared service instance.
 */
package com.tuya.smart.netdiagnosis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.tuya.netdiagnosis.NetDiagnosisConfig;
import com.tuya.netdiagnosis.model.DomainPort;
import com.tuya.netdiagnosis.ui.NetDiagnosisActivity;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.module.ModuleApp;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetDiagnosisModuleApp extends ModuleApp {

    /**
     * Maps route target names to activity classes; it is filled once in the static block and only
     * read afterwards.
     */
    private static final HashMap<String, Class<? extends Activity>> activityMap = new HashMap<>();
    private NetDiagnosisServiceImpl service = new NetDiagnosisServiceImpl();

    static {
        activityMap.put("netdiagnosis_home", NetDiagnosisActivity.class);
    }

    public NetDiagnosisModuleApp() {

        List<DomainPort> urls = new ArrayList<>();
        // getMqttUrl is called again on each pass. Null entries are skipped, but i still numbers
        // the label, so labels can have gaps, e.g. MQTT Domain0 and MQTT Domain2.
        for (int i = 0; i < TuyaSmartNetWork.getMqttUrl().length; i++) {
            if (TuyaSmartNetWork.getMqttUrl()[i] != null) {
                urls.add(new DomainPort(TuyaSmartNetWork.getMqttUrl()[i], "MQTT Domain" + i, 8883, false, true, true));
            }
        }
        if (TuyaSmartNetWork.getServiceHostUrl() != null) {
            try {
                // Only the host part of the service URL is kept, so a value with a scheme and path
                // becomes just its host name, paired with port 80.
                urls.add(new DomainPort(new URL(TuyaSmartNetWork.getServiceHostUrl()).getHost(), "API Domain", 80, true, true, true));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // If the string cannot be parsed as a URL, the raw string is used as the host
                // instead.
                urls.add(new DomainPort(TuyaSmartNetWork.getServiceHostUrl(), "API Domain", 80, true, true, true));
            }
        }

        // The array is sized to the list, so toArray fills it in place.
        DomainPort[] array = new DomainPort[urls.size()];
        NetDiagnosisConfig.setUrls(urls.toArray(array));
        NetDiagnosisConfig.setLightStatusBar(false);
        NetDiagnosisConfig.setSystemBarColor(Color.parseColor("#303030"));
        // Email sending is enabled only when the running app's package name equals this exact
        // value.
        NetDiagnosisConfig.setSupportSendEmail("com.tuya.smart".equals(MicroContext.getApplication().getPackageName()));
    }


    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (activityMap.containsKey(target)) {
            Class<? extends Activity> activityClass = activityMap.get(target);
            if (activityClass != null) {
                Intent intent = new Intent(context, activityClass);
                // Starting an activity from a non-activity context needs the new-task flag.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                intent.putExtras(bundle);
                if (context instanceof Activity) {
                    // A result is requested only for a positive request code; zero or a negative
                    // code starts the activity normally.
                    if (requestCode > 0) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    context.startActivity(intent);
                }
            }
        } else if ("netdiagnosis_action".equals(target)) {
            invokeAction(context, bundle);
        }
    }

    private void invokeAction(Context context, Bundle bundle) {
        // A missing action defaults to an empty string, which matches no case, so nothing happens.
        String action = bundle.getString("action", "");
        switch (action) {
            case "gotoNetDiagnosis":
                service.gotoNetDiagnosis(context);
                break;
            case "showNetDiagnosisDialog":
                service.showNetDiagnosisDialog(context);
                break;
        }
    }

}
