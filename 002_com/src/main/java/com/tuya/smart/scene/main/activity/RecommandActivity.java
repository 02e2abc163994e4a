/*
 * Displays one recommended scene and lets the user add it as a scene or dismiss the
 * recommendation. onCreate sets the layout, binds views and adapters, attaches click handlers, and
 * creates the presenter last. The presenter fills the screen by calling back into the
 * IRecommandView methods (showSceneInfo, showConditionsAndTasks and the limit dialogs). User
 * actions flow the other way: the add button, the dismiss row and product clicks in either list
 * all go to the presenter. The current home's admin flag, read from the home SDK, controls both
 * whether the dismiss row is shown and whether adding is allowed.
 */
package com.tuya.smart.scene.main.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.main.adapter.RecommandTaskAdapter;
import com.tuya.smart.scene.main.view.IRecommandView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.SceneDisplayUtil;
import unnamed.RecommendScenePresenter;
import unnamed.SceneConditionAdapter2;

public class RecommandActivity extends BaseActivity implements IRecommandView {

    private CollapsingToolbarLayout collapsingToolbar;
    private SimpleDraweeView bgImage;
    private TextView titleText;
    private TextView subtitleText;
    private TextView gradeText;
    private TextView addButton;
    private TextView conditionTitle;
    private RecyclerView conditionList;
    private TextView taskTitle;
    private RecyclerView taskList;
    private ImageView arrowImage;
    private LinearLayout uninterestLayout;
    private Toolbar toolbar;
    /**
     * The five rating stars, lit in order by showSceneInfo.
     */
    private ImageView star1, star2, star3, star4, star5;
    private View coverView;
    private SceneConditionAdapter2 conditionAdapter;
    private RecommandTaskAdapter taskAdapter;
    private List<ImageView> starViews;
    private RecommendScenePresenter presenter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Views must exist before bindListeners attaches handlers to them. The presenter is
        // created only after every view and adapter it may draw into is ready.
        setContentView(R.layout.scene_activity_recommand);
        initViews();
        bindListeners();
        initPresenter();

    }

    private void initPresenter() {
        presenter = new RecommendScenePresenter(this, this);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.action_bar_layout);
        setSupportActionBar(toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Both title colors are transparent, so the collapsing toolbar never shows its own title
        // text; the scene name appears in titleText instead.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.transparent));

        bgImage = (SimpleDraweeView) findViewById(R.id.sdv_bg);
        titleText = (TextView) findViewById(R.id.tv_title);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        star1 = (ImageView) findViewById(R.id.star_1);
        star2 = (ImageView) findViewById(R.id.star_2);
        star3 = (ImageView) findViewById(R.id.star_3);
        star4 = (ImageView) findViewById(R.id.star_4);
        star5 = (ImageView) findViewById(R.id.star_5);
        addButton = (TextView) findViewById(R.id.tv_add);
        conditionTitle = (TextView) findViewById(R.id.tv_condition);
        conditionList = (RecyclerView) findViewById(R.id.rv_condition);
        taskTitle = (TextView) findViewById(R.id.tv_task);
        taskList = (RecyclerView) findViewById(R.id.rv_task);
        arrowImage = (ImageView) findViewById(R.id.iv_arrow);
        uninterestLayout = (LinearLayout) findViewById(R.id.ll_uninterest);
        LinearLayout hackLayout = (LinearLayout) findViewById(R.id.ll_top);
        coverView = findViewById(R.id.view_cover);

        // The list keeps star1 through star5 in order, so index i is the (i+1)-th star;
        // showSceneInfo relies on this order.
        starViews = new ArrayList<>();
        starViews.add(star1);
        starViews.add(star2);
        starViews.add(star3);
        starViews.add(star4);
        starViews.add(star5);

        conditionAdapter = new SceneConditionAdapter2(this);
        conditionList.setLayoutManager(new LinearLayoutManager(this));
        conditionList.setAdapter(conditionAdapter);
        // The condition list reuses the task adapter's spacing decoration with the same 20 dp gap;
        // dip2px converts it to pixels for the screen density.
        conditionList.addItemDecoration(new RecommandTaskAdapter.SpaceItemDecoration(RecommandActivity.this, DensityUtil.dip2px(RecommandActivity.this, 20)));

        taskAdapter = new RecommandTaskAdapter(this);
        taskList.setLayoutManager(new LinearLayoutManager(this));
        taskList.setAdapter(taskAdapter);
        taskList.addItemDecoration(new RecommandTaskAdapter.SpaceItemDecoration(RecommandActivity.this, DensityUtil.dip2px(RecommandActivity.this, 20)));

        // Only registers a layout listener here; the label widths are read later, after the views
        // have been measured.
        adjustLabelWidths();

        // A non-admin member cannot dismiss recommendations, so the row is hidden for them. When
        // the home bean is null, the row stays visible.
        HomeBean home = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeBean();
        if (home != null && !home.isAdmin()) {
            uninterestLayout.setVisibility(View.GONE);
        } else {
            uninterestLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the condition and task labels the same width so the two sections line up. After the
     * first layout pass, both labels take the wider measured width. For example, labels of 80 px
     * and 120 px both become 120 px.
     */
    private void adjustLabelWidths() {
        conditionTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // A GONE task label measures 0, so the condition label then keeps its own width.
                int maxWidth = Math.max(conditionTitle.getWidth(), taskTitle.getWidth());
                conditionTitle.setWidth(maxWidth);
                taskTitle.setWidth(maxWidth);
                // 移除监听器，避免重复调用
                conditionTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showSceneInfo(String sceneName, String desc, int level, String color, String imgUrl) {

        addButton.setTextColor(Color.parseColor(color));
        collapsingToolbar.setContentScrimColor(Color.parseColor(color));
        if (!TextUtils.isEmpty(imgUrl)) {
            Uri uri = Uri.parse(imgUrl);
            bgImage.setImageURI(uri);
        }
        coverView.setBackgroundColor(Color.parseColor(color));
        titleText.setText(sceneName);
        subtitleText.setText(desc);
        // The pattern ".0" always prints one decimal place and drops a zero integer part. A level
        // of 4 shows "4.0"; a level of 0 shows ".0".
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        gradeText.setText(decimalFormat.format(Float.valueOf(level)));
        // Lights stars 1 through level. level must be between 0 and 5, because starViews holds
        // exactly five entries.
        for (int i = 0; i < level; i++) {
            starViews.get(i).setImageResource(R.drawable.scene_star_choose);
        }
    }

    @Override
    public void showConditionsAndTasks(List<SceneCondition> conditons, List<SceneTask> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            taskTitle.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
            taskList.setVisibility(View.GONE);
        } else {
            taskTitle.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            taskList.setVisibility(View.VISIBLE);
            taskAdapter.setTasks(tasks);
        }

        if (conditons == null || conditons.isEmpty()) {
            conditionTitle.setVisibility(View.INVISIBLE);
            arrowImage.setVisibility(View.GONE);
            conditionList.setVisibility(View.GONE);
        } else {
            conditionTitle.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(taskList.getVisibility());
            conditionList.setVisibility(View.VISIBLE);
            conditionAdapter.setConditions(conditons);
        }
    }

    @Override
    public void showConfirmDialog(String title, String content) {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, title, content, new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        });
    }

    @Override
    public String getPageName() {
        return "RecommandActivity";
    }


    @Override
    public void initSystemBarColor() {
        CommonUtil.setTranslucentStatus(this, true);
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.back(this, 4);
    }

    @Override
    public void showTouchLimitDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this, "", getString(R.string.ty_scene_touch_max_count_limit), getString(R.string.ty_smart_scene_pop_know), "", false, new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object o) {
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                return false;
                            }
                        }

        );
    }

    @Override
    public void showAutoLimitDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this, "", getString(R.string.ty_scene_auto_max_count_limit), getString(R.string.ty_smart_scene_pop_know), "", false, new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object o) {
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                return false;
                            }
                        }

        );
    }

    /**
     * Runs before initPresenter. The handlers read the presenter field when they are clicked, not
     * when they are created, so they see the presenter once it exists.
     */
    private void bindListeners() {
        toolbar.setNavigationIcon(R.drawable.scene_white_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Admin status is read again at click time. A non-admin gets an explanation
                // dialog, and no scene is added.
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeBean();
                if (homeBean != null && !homeBean.isAdmin()) {
                    FamilyDialogUtils.showConfirmDialog(RecommandActivity.this, getString(R.string.ty_member_not_operate), getString(R.string.ty_contact_manager), getString(R.string.got_it), null);
                } else {
                    // Adding is refused with a toast while the condition adapter reports a missing
                    // device or the task adapter reports its fallback icon.
                    if (conditionAdapter.hasMissingDevice() || taskAdapter.isFallbackIcon()) {
                        ToastUtil.shortToast(getApplicationContext(), R.string.scene_need_add_all_devices);
                    } else {
                        presenter.addScene();
                    }
                }

            }
        });
        uninterestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.removeRecommend();
            }
        });
        // Both lists send product clicks to the same presenter.dispatchAction. The condition
        // adapter accepts the task adapter's listener type.
        conditionAdapter.setRecommandListener(new RecommandTaskAdapter.RecommandListener() {
            @Override
            public void onProductClick(String productId) {
                presenter.dispatchAction(productId);
            }
        });
        taskAdapter.setListener(new RecommandTaskAdapter.RecommandListener() {
            @Override
            public void onProductClick(String productId) {
                presenter.dispatchAction(productId);
            }
        });
    }

}
