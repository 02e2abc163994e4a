/*
 * Hosts the tab shell in an activity. onCreate inflates the root layout, builds the shell page
 * into the fl_main container from the default config, and then starts the tab launcher pipeline.
 * Each lifecycle callback and each new intent is passed on to the page after the superclass call.
 * Back presses go first to the current fragment when it is a BackPressObserver.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.base.BaseFrameworkActivity;
import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.api.tab.BackPressObserver;
import com.tuya.smart.appshell.R;

public class AppShellActivity extends BaseFrameworkActivity {
    private static final String TAG = "AppShellActivity";
    /**
     * Null until init runs. Every forwarding callback checks it, so nothing is forwarded before
     * the page exists.
     */
    protected AppShellPage mShellPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appshell_activity_root);
        // This must follow setContentView, because the multi-tab page looks up its container by id
        // in the inflated layout.
        init();
        PipeLineManager.startTabLauncherPipeLine();
    }

    public AppShellPage getShellPage() {
        return mShellPage;
    }

    protected void init() {
        mShellPage = AppShellPage.getAppshellPage(this, R.id.fl_main);
        // This replaces the value the multi-tab constructor read from TabStyleManager, so nav-bar
        // clicks in this activity pass no animation.
        mShellPage.setShowTabAnimation(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mShellPage != null) {
            mShellPage.onPause();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mShellPage != null) {
            mShellPage.onStop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mShellPage != null) {
            mShellPage.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mShellPage != null) {
            mShellPage.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mShellPage != null) {
            mShellPage.onRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShellPage != null) {
            mShellPage.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (mShellPage != null) {
            if (mShellPage.getCurrentFragment() instanceof BackPressObserver) {
                // A true return means the fragment consumed the press and the activity stays.
                // Otherwise default back handling runs.
                if (((BackPressObserver) mShellPage.getCurrentFragment()).onBackPressed())
                    return;
            }
        }
        super.onBackPressed();
    }
}
