/*
 * Screen that lists functions to choose from; a subclass supplies the presenter, which fills the
 * list through showFuncMenus and handles item taps and the toolbar button. onCreate builds the
 * list first, then the presenter, then the toolbar, and only then calls submit. Entries whose tag
 * is among the presenter's selected ids are dimmed by the adapter and ignore taps.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Function choose Activity.
 */
public abstract class FuncListActivity extends BaseActivity implements IFuncListView {


    public ListView listView;
    public MenuAdapter adapter;
    public FunctionListPresenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_function_list);
        initToolbar();
        initListView();
        // Must come before setupToolbar, which asks the presenter for task mode, and before
        // submit.
        presenter = createPresenter();
        setupToolbar();
        presenter.submit();


    }

    public abstract FunctionListPresenter createPresenter() ;

    public void initListView() {
        listView = findViewById(R.id.lv_func_list);
        ArrayList<MenuBean> menuBeans = new ArrayList<>();
        // The adapter keeps this same list and refills it in place.
        adapter = new MenuAdapter(this, menuBeans);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> list = presenter.getSelectedIds();
                MenuBean item = adapter.getItem(position);
                // A null selected-id list blocks no item.
                if (list == null || !list.contains(item.getTag())) {

                    presenter.handleMenuClick(item);
                }
            }
        });


    }


    @Override
    public void showFuncMenus(ArrayList<MenuBean> list) {
        adapter.setMenuItems(list);
        // addDisabledTags appends, so repeated calls also keep the ids added earlier.
        adapter.addDisabledTags(presenter.getSelectedIds());
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base teardown.
        presenter.onDestroy();
    }


    public final void setupToolbar() {
        setTitle(getString(R.string.ty_smart_scene_choose_func));
        setDisplayHomeAsUpEnabled();
        // In task mode no save button is shown; otherwise the button reads "next" and calls
        // refresh.
        if (!presenter.isTaskMode()) {
           TextView rightButton = setDisplayRightRedSave(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.refresh();
                }
            });

           rightButton.setText(getString(R.string.next));
           rightButton.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        }
    }
}
