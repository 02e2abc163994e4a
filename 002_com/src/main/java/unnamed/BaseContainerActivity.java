/*
 * A base screen that sets a fixed layout and then wires the toolbar in order. The toolbar is
 * looked up in that layout, and the back button is added only once the toolbar is found.
 */
package unnamed;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tuya.smart.scene.R;
import com.syteno.stencil.base.activity.BaseActivity;

public abstract class BaseContainerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout is set first so that initContainer can find fl_container in it.
        setContentView(R.layout.scene_activity_logs);
        hideTitleBarLine();
        initToolbar();
        // Must follow initToolbar: setDisplayHomeAsUpEnabled returns without doing anything while
        // the toolbar field is null.
        initHomeButton();
        initContainer();
    }

    public final void initContainer() {
        FrameLayout container = findViewById(R.id.fl_container);
    }

    public final void initHomeButton() {
        setDisplayHomeAsUpEnabled();
    }

}
