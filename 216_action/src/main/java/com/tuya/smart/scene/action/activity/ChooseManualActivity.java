/*
 * Template-rendered screen for picking a manual scene, launched with the scene_choose_manual.mist
 * template. A Next button in the toolbar forwards the choice to the current template item's
 * controller when that controller implements IChooseSmartView. showEmpty swaps in an empty-state
 * template and hides Next.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.mist.litho.base.TuyaMistLithoActivity;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IChooseSmartView;

public class ChooseManualActivity extends TuyaMistLithoActivity {

    private TextView mNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_choose_exe_secene);
        initMenu();
    }

    @Override
    public void showEmpty() {
        getIntent().putExtra("_template_id_", "scene_choose_manual_empty.mist");
        loadTemplate();
        // The visibility change is posted through runOnUiThread, and the null check covers
        // showEmpty running before initMenu has assigned mNext.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(null != mNext){
                    mNext.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected String getPageName() {
        return "";
    }


    private void initMenu() {
        mNext = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a template item exists, or with a controller that is not an
                // IChooseSmartView, do nothing.
                if (mMistItem == null) return;

                ItemController controller = mMistItem.getController();
                if (controller instanceof IChooseSmartView) {
                    IChooseSmartView ctrl = (IChooseSmartView) controller;
                    ctrl.choose();
                }
            }
        });
        mNext.setText(R.string.next);
        mNext.setContentDescription(getApplicationContext().getString(R.string.auto_test_toolbar_menu));
    }
}
