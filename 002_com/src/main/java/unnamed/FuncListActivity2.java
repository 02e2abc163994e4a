/*
 * Shows a list of MenuBean entries that a subclass-supplied presenter loads, and sends taps on
 * usable entries back to that presenter. onCreate sets the layout, toolbar, title and list views
 * before it creates the presenter and asks it to load, so the adapter already exists when
 * showFuncMenus fills it. The presenter is also told when the activity is destroyed.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

public abstract class FuncListActivity2 extends BaseActivity implements IFuncListView {

    public ListView listView;

    public MenuAdapter adapter;

    public AbstractConditionPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is overridable, but initViews looks up R.id.lv_func_list, so any replacement
        // layout must still contain that list view.
        setContentView(getLayoutId());
        initToolbar();
        initTitle();
        initViews();
        presenter = createPresenter();
        presenter.loadConditions();
    }


    public int getLayoutId() {
        return R.layout.scene_activity_function_list;
    }

    /**
     * Called once in onCreate, after the views exist; the result is kept in presenter for loading,
     * item clicks and onDestroy.
     */
    public abstract AbstractConditionPresenter createPresenter();

    public void initViews() {
        listView = (ListView) findViewById(R.id.lv_func_list);
        ArrayList<MenuBean> list = new ArrayList<>();
        adapter = new MenuAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MenuBean item = adapter.getItem(position);
                // 未禁用的条目，或 tag 为 "12348" 的条目（忽略 disabled）才可打开
                if (item != null && (!item.isDisable() || TextUtils.equals(item.getTag(), "12348"))) {
                    presenter.openConditionPage(FuncListActivity2.this, item);
                }
            }
        });
    }

    /**
     * Final, so subclasses cannot change the title and home-as-up setup.
     */
    public final void initTitle() {
        setTitle(getString(R.string.ty_smart_scene_choose_func));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void showFuncMenus(ArrayList<MenuBean> list) {
        adapter.setMenuItems(list);
        // Without this notify, the ListView keeps drawing the old items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String msg) {
        View view = LayoutInflater.from(this).inflate(R.layout.scene_view_toast,null);
        TextView textView = (TextView) view.findViewById(R.id.tv_suc);
        textView.setText(msg);
        Toast toast = new Toast(getApplicationContext());
        ToastNougat.hook(toast);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // When no WindowManager is returned, the toast is never shown.
        if (wm != null) {
            int windowHeight = wm.getDefaultDisplay().getHeight();
            // NO_GRAVITY is 0, so this is TOP with a y offset of half the window height minus
            // 120dp; e.g. a 1920 px window at density 3 gives 960 - 360 = 600 px.
            toast.setGravity(Gravity.TOP | Gravity.NO_GRAVITY, 0, windowHeight / 2 - DensityUtil.dip2px(this, 120));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

}
