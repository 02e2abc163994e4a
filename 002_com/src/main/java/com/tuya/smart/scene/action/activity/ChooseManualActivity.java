/*
 * Template-based screen for picking manual scenes. It sets up the toolbar, the title and a
 * right-hand "next" button, whose tap is handed to the loaded item's controller when that
 * controller implements IChooseSmartView. When the base class calls showEmptyTemplate, the
 * empty-state template is loaded and the button is hidden.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.mist.litho.base.TuyaMistLithoActivity;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IChooseSmartView;

/**
 * 选择手动动作
 */

public class ChooseManualActivity extends TuyaMistLithoActivity {

    public TextView saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_choose_exe_secene);
        initSaveButton();
    }

    @Override
    public String getPageName() {
        return "";
    }

    public final void initSaveButton() {
        saveButton = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other controller type makes the tap do nothing.
                ItemController controller = mMistItem.getController();
                if (controller instanceof IChooseSmartView) {
                    ((IChooseSmartView) controller).choose();
                }
            }
        });
        saveButton.setText(R.string.next);
        saveButton.setContentDescription(getApplicationContext().getString(R.string.auto_test_toolbar_menu));
    }

    @Override
    public void showEmptyTemplate() {
        // The template id is written into this activity's own intent right before loadTemplate is
        // called.
        getIntent().putExtra("_template_id_", "scene_choose_manual_empty.mist");
        loadTemplate();
        // runOnUiThread lets this run from any thread. The null check covers a call that comes
        // before initSaveButton has assigned the button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (saveButton != null) {
                    saveButton.setVisibility(View.GONE);
                }
            }
        });
    }
}
