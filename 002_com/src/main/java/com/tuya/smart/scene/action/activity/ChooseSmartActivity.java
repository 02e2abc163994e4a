/*
 * Template-based screen for picking smart scenes. It sets up the toolbar, the title and a "next"
 * button that forwards the tap to the loaded item's controller when it implements
 * IChooseSmartView. On an empty state it switches to the empty template and hides that button.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.mist.litho.base.TuyaMistLithoActivity;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IChooseSmartView;

public class ChooseSmartActivity extends TuyaMistLithoActivity {

    public TextView saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_choose_touch_smart);
        initSaveButton();
    }

    @Override
    public String getPageName() {
        return null;
    }

    public final void initSaveButton() {
        saveButton = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mMistItem once into a local variable, and the tap is ignored while no item
                // is loaded.
                MistComponentItem item = mMistItem;
                if (item != null) {
                    ItemController controller = item.getController();
                    // Controllers that do not implement IChooseSmartView leave the tap without
                    // effect.
                    if (controller instanceof IChooseSmartView) {
                        ((IChooseSmartView) controller).choose();
                    }
                }
            }
        });
        saveButton.setText(R.string.next);
        saveButton.setContentDescription(getApplicationContext().getString(R.string.auto_test_toolbar_menu));
    }
    @Override
    public void showEmptyTemplate() {
        // The empty template id is put on this activity's intent before loadTemplate is called.
        getIntent().putExtra("_template_id_", "scene_choose_smart_empty.mist");
        loadTemplate();
        // Hiding is posted to the UI thread so the caller's thread does not matter. The null check
        // covers a call before initSaveButton has run.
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
