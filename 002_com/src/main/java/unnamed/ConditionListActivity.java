/*
 * Abstract activity for a list screen that uses the scene_activity_condition_list layout. After
 * the parent's onCreate it shows the home-as-up button, sets the fixed scene_weather_change title
 * and runs initViews, which only calls the parent's version.
 */
package unnamed;

import android.os.Bundle;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IConditionListView;

public abstract class ConditionListActivity extends FuncListActivity2 implements IConditionListView {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.scene_activity_condition_list;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void setupToolbar() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.scene_weather_change);
    }
}
