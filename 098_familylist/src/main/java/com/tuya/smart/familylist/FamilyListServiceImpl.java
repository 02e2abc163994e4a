/*
 * Shows the family list through one cached HomeFuncManager per host activity. show rebuilds the
 * manager when the activity differs, releasing the old one first, and onDestroy releases it and
 * clears the field.
 */
package com.tuya.smart.familylist;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.familylist.api.AbsFamilyListService;

public class FamilyListServiceImpl extends AbsFamilyListService {

    private HomeFuncManager mHomeFuncManager;

    @Override
    public void onDestroy() {
        if (mHomeFuncManager != null){
            mHomeFuncManager.onDestroy();
            mHomeFuncManager = null;
        }
    }

    @Override
    public void show(Context context, Activity activity) {
        if (mHomeFuncManager == null || mHomeFuncManager.attachedActivityChanged(activity)) {
            onDestroy();
            mHomeFuncManager = new HomeFuncManager(context, activity);
        }
        mHomeFuncManager.show();
    }
}
