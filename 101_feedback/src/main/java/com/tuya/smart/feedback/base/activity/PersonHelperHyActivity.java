/*
 * Minimal activity that defines nothing beyond the page name it reports.
 */
package com.tuya.smart.feedback.base.activity;

import com.syteno.stencil.base.activity.BaseActivity;

public class PersonHelperHyActivity extends BaseActivity {

    private static final String TAG = "PersonHelperHyActivity";


    @Override
    protected String getPageName() {
        return TAG;
    }
}
