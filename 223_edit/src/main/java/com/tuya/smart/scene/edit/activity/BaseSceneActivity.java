/*
 * Drives the shared scene-editing screen for manual (tap-to-run) and automated scenes, in both add
 * and edit modes. The mode comes from getType(), which subclasses override; it picks the title,
 * which sections are visible, whether saved scene data is preloaded and which analytics events
 * fire. The activity works as the view for a BaseScenePresenter. User actions go to the presenter,
 * and the presenter calls back through the ISceneEditView methods to refresh the condition list,
 * the task list, the name, the style and the dialogs. The conditions and actions being edited live
 * in the scene bean held by SceneDataModelManager, which both this class and the presenter read
 * and change. onCreate must run initPresenter before the listeners and adapters, because they all
 * use mPresenter.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.scene.condition.adapter.SceneConditionAdapter;
import com.tuya.smart.scene.edit.R;
import com.tuya.smart.scene.edit.adapter.SceneDeviceTaskAdapter;
import com.tuya.smart.scene.edit.presenter.BaseScenePresenter;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.scene.util.ConditionUtil;
import com.tuya.smart.scene.util.PermissionUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.IconView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.OnListItemClickListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.FamilyToastUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CountryUtils;
import com.syteno.stencil.utils.RecyclerViewUtils;
import com.syteno.stencil.utils.UmengHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class BaseSceneActivity extends BaseActivity implements ISceneEditView {

    /**
     * Request code for the permission screen opened when a geofence condition is added without
     * location permission; onActivityResult then adds condition type 10.
     */
    private final static int REQUEST_CODE_OPEN_ADD_GEO_CONDITION_ACTIVITY = 16;
    /**
     * Request code for the permission screen opened when an existing geofence condition is tapped;
     * onActivityResult then edits the condition saved in mEditGeoCondition.
     */
    private final static int REQUEST_CODE_OPEN_EDIT_GEO_CONDITION_ACTIVITY = 17;

    /**
     * Page modes returned by getType(). Both edit modes preload the stored scene in onCreate, and
     * only the edit modes count as edit pages in isEditPage().
     */
    protected static final int MANUAL_ADD = 0;
    protected static final int MANUAL_EDIT = 1;
    protected static final int SMART_ADD = 2;
    protected static final int SMART_EDIT = 3;

    //condition layout
    protected IconView mAddCondition;
    protected TextView mConditionTip;
    protected View mConditionLine;
    protected SwipeMenuRecyclerView mConditionList;
    protected RelativeLayout mEffectivePeriod;
    protected TextView mTvEffectivePeriodSetting;
    //task layout
    protected IconView mAddAction;
    protected TextView mActionTip;
    protected View mActionLine;
    protected SwipeMenuRecyclerView mActionList;
    //show home
    private RelativeLayout mShowHome;
    protected SwitchButton mShowHomeSwitch;

    /**
     * Set by the subclass in initPresenter(), and set to null in onDestroy, so callbacks that
     * arrive after destruction would find no presenter.
     */
    protected BaseScenePresenter mPresenter;
    private SceneConditionAdapter mConditionAdapter;
    protected SceneDeviceTaskAdapter mActionAdapter;
    /**
     * Style state shared by the style dialog, displaySceneImage and the presenter getters.
     * mColorString is kept with a leading '#' for Color.parseColor, and getCoverColor strips it.
     */
    private String mBgUrl;
    private String mIconUrl;
    private String mColorString;
    private TextView mTvDelete;
    private RelativeLayout mRlTask;
    private RelativeLayout mRlCondition;
    private TextView mTv_condition_selector;
    private RelativeLayout mRl_add_condition;
    private RelativeLayout mRl_add_action;
    private TextView mTv_update_tips;
    private StatService statService;


    private ScrollView mScrollview;
    private View mLoadFailedLayer;
    private TextView mTvReloadBtn;
    private TextView mRightRedSave;
    private TextView mTv_scene_name;
    private RelativeLayout mRl_scene_name;
    private SimpleDraweeView mIv_bg_url;
    private ImageView mIv_style_color_bg;
    private SimpleDraweeView mIv_style_icon;
    private RelativeLayout mRl_scene_recover_style;

    /**
     * Used by displaySceneImage only when the scene has no color and the palette from
     * SceneDataModelManager is empty.
     */
    private static final String DEFAULT_COLOR = "#63A993";

    private View mAllConditionView;
    private TextView mTv_add_action_tip;
    private TextView mTv_local_scene_tips;
    private TextView mTv_smart_local;
    private View mManual_scene_title;
    private CustomDialog mCustomDialog;
    /**
     * Geofence condition and its list position, saved while the permission screen is open so
     * onActivityResult can resume the edit.
     */
    private SceneCondition mEditGeoCondition;
    private int mEditGeoConditionPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the presenter is created before the views exist, and the adapters
        // must be attached before mPresenter.initView(), because that call can push condition and
        // task lists into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_base_scene);
        setSystemBarColor(R.color.ty_theme_color_b1);
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        initToolbar();
        hideTitleBarLine();
        initPresenter();
        initMenu();
        findView();
        initView();
        initListener();
        initConditionAdapter();
        initActionAdapter();
        mPresenter.initView();
        // Edit modes hide the content until the stored scene has loaded. Add modes show the editor
        // at once.
        if (getType() == MANUAL_EDIT || getType() == SMART_EDIT) {
            preloadSceneData();
        } else {
            showMainContent();
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // When the activity is rebuilt from saved state, it closes itself if the location
        // permission check fails.
        if (!PermissionUtil.checkGeoLocationPermission(this)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission screen reports its result in the "location_permission_granted" extra. A
        // missing intent or a false flag leaves the scene unchanged.
        if (requestCode == REQUEST_CODE_OPEN_ADD_GEO_CONDITION_ACTIVITY && data != null) {
            boolean locationPermissionGranted = data.getBooleanExtra("location_permission_granted", false);
            if (locationPermissionGranted) {
                mPresenter.addSceneCondition(10);
            }
        } else if (requestCode == REQUEST_CODE_OPEN_EDIT_GEO_CONDITION_ACTIVITY && data != null) {
            boolean locationPermissionGranted = data.getBooleanExtra("location_permission_granted", false);
            if (locationPermissionGranted) {
                mPresenter.editCondition(mEditGeoCondition, mEditGeoConditionPosition);
            }
        }
    }

    private void setSystemBarColor(int colorResId) {
        // The bar is tinted with the theme color, and the last flag asks for dark bar icons when
        // the color is light. onDestroy resets the bar to a different theme color.
        int bgColor = ContextCompat.getColor(this, colorResId);
        boolean bDark = TyTheme.INSTANCE.isDarkColor(bgColor);
        CommonUtil.initSystemBarColor(this, bgColor, false, !bDark);
    }

    /**
     * Hides the editor and the save button while loading. The presenter later answers with
     * preloadSceneDataSuccess or preloadSceneDataFailed.
     */
    private void preloadSceneData() {
        showLoadingInPage();
        mPresenter.preloadSceneData();
    }

    @Override
    public void preloadSceneDataSuccess() {
        hideLoadingInPage();
        showMainContent();
        // initView is called again here, because the call in onCreate ran before the stored scene
        // data existed.
        mPresenter.initView();
    }

    @Override
    public void preloadSceneDataFailed(String errMsg) {
        hideLoadingInPage();
        // Shows the failure layer, whose reload button calls preloadSceneData again.
        showLoadFailedLayer();
    }

    private void showLoadingInPage() {
        mLoadFailedLayer.setVisibility(View.GONE);
        mScrollview.setVisibility(View.GONE);
        mRightRedSave.setVisibility(View.GONE);
        ProgressUtils.showLoadViewInPage(this);
    }

    private void hideLoadingInPage() {
        ProgressUtils.hideLoadingViewInPage();
    }


    private void showLoadFailedLayer() {
        mLoadFailedLayer.setVisibility(View.VISIBLE);
        mScrollview.setVisibility(View.GONE);
        mRightRedSave.setVisibility(View.GONE);
    }

    private void showMainContent() {
        mLoadFailedLayer.setVisibility(View.GONE);
        mScrollview.setVisibility(View.VISIBLE);
        // The toolbar save button stays hidden when the presenter reports a smart-create flow;
        // showBottomSave provides a separate bottom button for that case.
        mRightRedSave.setVisibility(mPresenter.isSmartCreate() ? View.GONE : View.VISIBLE);
    }

    protected abstract void initPresenter();


    /**
     * Guards against saving twice. The first save click sets it, and it is cleared again by
     * showEditNameDialog, the Zigbee validate dialogs, showNumLimitView and the presenter through
     * setHasClickOnce, each of which leaves the user a way to save again.
     */
    private boolean hasClickOnce = false;

    /**
     * Turns the left toolbar item into a plain "cancel" text with no icon, which runs the same
     * confirm-on-exit path as the back key.
     */
    protected void initMenu() {
        TextView textView = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textView.setContentDescription(getResources().getString(R.string.auto_test_scene_cancel));
        textView.setText(getResources().getString(R.string.cancel));
        textView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        textView.setCompoundDrawables(null, null, null, null);

        mRightRedSave = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first click reaches saveScene until hasClickOnce is cleared. The
                // analytics event below fires on every click, whether or not the save ran.
                if (!hasClickOnce) {
                    hasClickOnce = true;
                    mPresenter.saveScene();
                }
                UmengHelper.event(getApplicationContext(), "ty_event_scene_save");
            }
        });
        mRightRedSave.setVisibility(View.GONE);
        mRightRedSave.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        // Makes the toolbar and its parent fully transparent (color 0x0), so the page background
        // shows through.
        mToolBar.setBackgroundColor(0x0);
        ((ViewGroup) mToolBar.getParent()).setBackgroundColor(0x0);
    }

    @Override
    public void isRecommend(boolean recommend) {
        // Only a true value changes anything: the save button then reads as an add-to-smart action
        // and delete is hidden. A false value leaves both as they were.
        if (recommend) {
            mRightRedSave.setText(R.string.scene_recommend_add_to_smart);
            mTvDelete.setVisibility(View.GONE);
        }
    }

    private void findView() {

        mTvReloadBtn = findViewById(R.id.tv_reload_btn);
        mTv_scene_name = (TextView) findViewById(R.id.tv_scene_name);
        mRl_scene_name = findViewById(R.id.rl_scene_name);
        mTv_condition_selector = findViewById(R.id.tv_condition_selector);
        mAddCondition = (IconView) findViewById(R.id.add_condition);
        mRl_add_condition = (RelativeLayout) findViewById(R.id.rl_add_condition);
        mAllConditionView = findViewById(R.id.smart_scene_title);
        mConditionTip = (TextView) findViewById(R.id.condition_tip);
        mConditionLine = findViewById(R.id.condition_line);
        mConditionList = findViewById(R.id.condition_list);
        mAddAction = (IconView) findViewById(R.id.add_action);
        mRl_add_action = (RelativeLayout) findViewById(R.id.rl_add_action);
        mActionTip = (TextView) findViewById(R.id.action_tip);
        mActionLine = findViewById(R.id.action_line);
        mActionList = findViewById(R.id.action_list);
        mTv_update_tips = (TextView) findViewById(R.id.tv_update_tips);
        mTv_add_action_tip = (TextView) findViewById(R.id.tv_add_action_tip);
        mShowHome = findViewById(R.id.show_home);
        mShowHomeSwitch = findViewById(R.id.show_home_switch);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mRlCondition = findViewById(R.id.rl_condition);
        mRlTask = findViewById(R.id.rl_task);
        mEffectivePeriod = findViewById(R.id.effective_period);
        mTvEffectivePeriodSetting = (TextView) findViewById(R.id.tv_effective_period_setting);
        // The arrow goes in the third slot, the right-hand compound drawable, and is tinted with
        // the theme's N6 color.
        Drawable[] drawables = { null, null, ContextCompat.getDrawable(this, R.drawable.arrow_more), null};
        TextViewDrawableShader.setDrawable(mTvEffectivePeriodSetting,drawables, ColorStateList.valueOf(TyTheme.INSTANCE.B3().getN6()));
        mLoadFailedLayer = findViewById(R.id.ll_load_failed_layer);
        mScrollview = findViewById(R.id.scrollview);
        mScrollview.smoothScrollTo(0, 0);
        // The listener only logs touch coordinates. Returning false leaves the event to the
        // ScrollView, so scrolling still works.
        mScrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                L.i("SCROLL",motionEvent.getX() + ":" + motionEvent.getY());
                return false;
            }
        });
        mRl_scene_recover_style = findViewById(R.id.rl_scene_recover_style);
        mIv_bg_url = (SimpleDraweeView) findViewById(R.id.iv_bg_url);
        mIv_style_color_bg = (ImageView) findViewById(R.id.iv_style_color_bg);
        mIv_style_icon = (SimpleDraweeView) findViewById(R.id.iv_style_icon);
        mTv_local_scene_tips = (TextView) findViewById(R.id.tv_local_scene_tips);
        mTv_smart_local = (TextView) findViewById(R.id.tv_smart_local);
        mManual_scene_title = findViewById(R.id.manual_scene_title);
        // The same info icon array is given to both local-scene tip labels, each tinted with the
        // theme's N3 color.
        Drawable[] drawables2 = { null, null, ContextCompat.getDrawable(this, R.drawable.scene_description), null};
        TextViewDrawableShader.setDrawable(mTv_smart_local,drawables2, ColorStateList.valueOf(TyTheme.INSTANCE.B3().getN3()));
        TextViewDrawableShader.setDrawable(mTv_local_scene_tips,drawables2, ColorStateList.valueOf(TyTheme.INSTANCE.B3().getN3()));
    }

    protected void initView() {
        // getType() returns MANUAL_ADD unless a subclass overrides it, so a base-class page always
        // takes the first branch. Unknown values leave the layout untouched.
        switch (getType()) {
            case MANUAL_ADD:
                setTitle(R.string.ty_smart_setting);
                showManualAdd();
                break;
            case MANUAL_EDIT:
                setTitle(R.string.edit);
                showManualEdit();
                break;
            case SMART_ADD:
                setTitle(R.string.ty_smart_setting);
                showSmartAdd();
                break;
            case SMART_EDIT:
                setTitle(R.string.edit);
                showSmartEdit();
                break;
            default:
                break;
        }
    }

    private void initListener() {
        mTvReloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preloadSceneData();
            }
        });

        mRl_scene_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != statService) {
                    statService.event("4GJIWBWQiQNzDIhEIamlx");
                }
                // The input dialog starts empty while the name label still shows the "please enter
                // a name" placeholder; otherwise it starts with the current name.
                FamilyDialogUtils.showInputNotEmptyDialog(BaseSceneActivity.this, getString(R.string.ty_update_name), "", getString(R.string.ty_input_name)
                        , TextUtils.equals(mTv_scene_name.getText().toString(), getString(R.string.scene_please_enter_name)) ? "" : mTv_scene_name.getText().toString(), new FamilyDialogUtils.SaveListener() {
                            @Override
                            public boolean onConfirm(String s) {
                                // An empty name opens an alert and returns false, so the label
                                // keeps its old value. A non-empty name only updates the label
                                // here; saving happens later.
                                if (TextUtils.isEmpty(s)) {
                                    FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this, getString(R.string.scene_name_not_empty),
                                            "", new FamilyDialogUtils.ConfirmListener() {
                                                @Override
                                                public void onConfirmClick() {
                                                }
                                            });
                                    return false;
                                }
                                mTv_scene_name.setText(s);
                                return true;
                            }

                            @Override
                            public void onCancel() {
                            }

                        });
            }
        });


        mShowHomeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != statService) {
                    statService.event("48Q0dcOvjmHKXZLizsqcY");
                }
                // The switch has already toggled when onClick runs, so isChecked() gives the new
                // state that is passed to the presenter.
                boolean top = mShowHomeSwitch.isChecked();
                mPresenter.setStickTop(top);
            }
        });
        mTv_condition_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyDialogUtils.showBottomChooseDialog(BaseSceneActivity.this, new String[]{getString(R.string.scene_condition_type_and), getString(R.string.scene_condition_type_or)}, new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int i) {
                        // Choice 0 is AND and choice 1 is OR. AND is refused with a warning when
                        // ConditionUtil finds conditions in the current scene that cannot all be
                        // met together; the match type is then left as it was.
                        if (i == 0) {
                            boolean conflict = ConditionUtil.existConflictConditionWhenAndMode(SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions());
                            if (conflict) {
                                showWarnToast(getString(R.string.ty_scene_not_support_and_multi_condition));
                            } else {
                                if (null != statService) {
                                    statService.event("4MZhFBLuaGyQcpnWFBSwP");
                                }
                                // 2 = all conditions must match
                                mPresenter.setConditionType(2);
                            }
                        } else if (i == 1) {
                            if (null != statService) {
                                statService.event("4se0csIYqDvL1DxvgL3VI");
                            }
                            // 1 = any condition matches
                            mPresenter.setConditionType(1);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }

                });
            }
        });

        mRl_scene_recover_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds up to three tabs for the style picker: color (only when the palette is
                // not empty), icon (only for manual scenes with icons available) and background
                // image (only when backgrounds exist).
                List<ContentViewPagerBean> contentViewPagerBeanList = new ArrayList<>();
                ContentViewPagerBean contentViewPagerBeanColor = new ContentViewPagerBean();
                contentViewPagerBeanColor.setContentType(ContentTypeEnum.TYPE_PALETTE);
                contentViewPagerBeanColor.setTitle(getString(R.string.scene_color));
                contentViewPagerBeanColor.setIconUri(Uri.parse("res:///" + R.drawable.scene_style_color));
                ContentTypePaletteBean contentTypePaletteBean = new ContentTypePaletteBean();
                List<String> colors = SceneDataModelManager.getInstance().getSceneColors();
                if (null != colors && !colors.isEmpty()) {
                    String[] realColors = new String[colors.size()];
                    for (int i = 0; i < colors.size(); i++) {
                        // Palette entries are stored without '#', so each one gets the prefix
                        // here; for example "63A993" becomes "#63A993".
                        realColors[i] = "#" + colors.get(i);
                    }
                    contentTypePaletteBean.setColors(realColors);
                    contentViewPagerBeanColor.setContentTypeViewBean(contentTypePaletteBean);
                    // With no color chosen yet, a random palette entry is preselected. The icon
                    // tab does the same below, while the background tab preselects nothing when no
                    // background is set.
                    if (!TextUtils.isEmpty(mColorString)) {
                        contentTypePaletteBean.setCurrentObject(mColorString);
                    } else {
                        Random random = new Random();
                        contentTypePaletteBean.setCurrentObject("#" + colors.get(random.nextInt(colors.size())));
                    }
                    contentViewPagerBeanList.add(contentViewPagerBeanColor);
                }


                if (mPresenter.isMaunalCondition()) {
                    ContentViewPagerBean contentViewPagerBeanIcon = new ContentViewPagerBean();
                    contentViewPagerBeanIcon.setContentType(ContentTypeEnum.TYPE_CHOOSE_ICON);
                    contentViewPagerBeanIcon.setTitle(getString(R.string.scene_icon));
                    contentViewPagerBeanIcon.setIconUri(Uri.parse("res:///" + R.drawable.scene_style_icon));
                    ContentTypeChooseImageBean contentTypeChooseImageBeanIcon = new ContentTypeChooseImageBean();
                    List<String> icons = SceneDataModelManager.getInstance().getSceneIcons();
                    if (null != icons && !icons.isEmpty()) {
                        String[] realIcons = new String[icons.size()];
                        icons.toArray(realIcons);
                        contentTypeChooseImageBeanIcon.setImageUris(realIcons);
                        contentViewPagerBeanIcon.setContentTypeViewBean(contentTypeChooseImageBeanIcon);
                        if (!TextUtils.isEmpty(mIconUrl)) {
                            contentTypeChooseImageBeanIcon.setCurrentObject(mIconUrl);
                        } else {
                            Random random = new Random();
                            contentTypeChooseImageBeanIcon.setCurrentObject(icons.get(random.nextInt(icons.size())));
                        }
                        contentViewPagerBeanList.add(contentViewPagerBeanIcon);
                    }
                }

                ContentViewPagerBean contentViewPagerBeanPic = new ContentViewPagerBean();
                contentViewPagerBeanPic.setContentType(ContentTypeEnum.TYPE_CHOOSE_PIC);
                contentViewPagerBeanPic.setTitle(getString(R.string.scene_image));
                contentViewPagerBeanPic.setIconUri(Uri.parse("res:///" + R.drawable.scene_style_image));
                ContentTypeChooseImageBean contentTypeChooseImageBeanPic = new ContentTypeChooseImageBean();
                List<String> bgs = SceneDataModelManager.getInstance().getSceneBgs();
                if (null != bgs && !bgs.isEmpty()) {
                    String[] realBgs = new String[bgs.size()];
                    bgs.toArray(realBgs);
                    contentTypeChooseImageBeanPic.setImageUris(realBgs);
                    contentViewPagerBeanPic.setContentTypeViewBean(contentTypeChooseImageBeanPic);
                    if (!TextUtils.isEmpty(mBgUrl)) {
                        contentTypeChooseImageBeanPic.setCurrentObject(mBgUrl);
                    }
                    contentViewPagerBeanList.add(contentViewPagerBeanPic);
                }

                if (!contentViewPagerBeanList.isEmpty()) {
                    FamilyDialogUtils.showBottomColorfulTabDialog(BaseSceneActivity.this, contentViewPagerBeanList, new FamilyDialogUtils.SimpleChooseReturnListener() {
                        @Override
                        public void onChange(Map<Integer, String> map) {
                            // The result map is keyed by tab index. Two entries are read as color
                            // then background, and three as color, icon, background. Any other
                            // size changes no field, but showStyle still redraws.
                            if (map.size() == 2) {
                                mColorString = map.get(0);
                                mBgUrl = map.get(1);
                            } else if (map.size() == 3) {
                                mColorString = map.get(0);
                                mIconUrl = map.get(1);
                                mBgUrl = map.get(2);
                            }
                            showStyle();
                        }
                    });
                } else {
                    // Reached when none of the three tabs could be built.
                    ToastUtil.shortToast(getApplicationContext(), "background is empty");
                }

            }
        });

        mRl_add_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddConditionDialog();
            }
        });
        mConditionTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddConditionDialog();
            }
        });

        mRl_add_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zigbee-only homes go straight to the presenter's Zigbee device flow. A home
                // bound to a WiFi panel adds a device task ("dpIssue") directly. Only other homes
                // see the task-type dialog.
                if (mPresenter.isOnlyZigbee()) {
                    mPresenter.gotoZigbeeDeivce();
                } else {
                    if (mPresenter.isBoundForWiFiPanel()) {
                        mPresenter.addSceneTask("dpIssue");
                    } else {
                        showAddTaskDialog();
                    }
                }
            }
        });

        // The empty-list hint runs the same three-way choice as the add-action row.
        mActionTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter.isOnlyZigbee()) {
                    mPresenter.gotoZigbeeDeivce();
                } else {
                    if (mPresenter.isBoundForWiFiPanel()) {
                        mPresenter.addSceneTask("dpIssue");
                    } else {
                        showAddTaskDialog();
                    }
                }
            }
        });

        // The click goes through ViewUtil.preventRepeatedClick, so fast repeated taps do not stack
        // delete dialogs.
        ViewUtil.preventRepeatedClick(mTvDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "%s" in the confirm message is replaced with the scene name in quotes, for
                // example "Night" gives "Night" wrapped in quote marks.
                FamilyDialogUtils.showDeleteConfirmDialog(BaseSceneActivity.this, getString(R.string.ty_sure_delete_scene)
                        .replace("%s", "\"" + getSceneName() + "\""), getString(R.string.ty_delete_scene_tips), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                // The analytics event depends on the page mode. An add page fires
                                // no event but still deletes.
                                if (getType() == SMART_EDIT) {
                                    if (null != statService) {
                                        statService.event("4jqvdOq4Eqj6blCQBhEa6");
                                    }
                                } else if (getType() == MANUAL_EDIT) {
                                    if (null != statService) {
                                        statService.event("428GW0VwesvXd2VIf0BAv");
                                    }
                                }
                                mPresenter.delete();
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
            }
        });

        mEffectivePeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.chooseEffectivePeriod();
            }
        });

    }

    /**
     * Redraws the three style layers from the fields. An empty background hides its view, but an
     * empty icon keeps whatever image is shown, and a color that Color.parseColor rejects is
     * logged without changing the tint.
     */
    protected void showStyle() {
        if (!TextUtils.isEmpty(mBgUrl)) {
            mIv_bg_url.setVisibility(View.VISIBLE);
            mIv_bg_url.setImageURI(mBgUrl);
        } else {
            mIv_bg_url.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mIconUrl)) {
            mIv_style_icon.setImageURI(mIconUrl);
            mIv_style_icon.setColorFilter(Color.WHITE);
        }
        if (!TextUtils.isEmpty(mColorString)) {
            try {
                L.d("BaseSceneActivity", " Color string:" + mColorString);
                mIv_style_color_bg.setColorFilter(Color.parseColor(mColorString));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Called by the presenter when a save needs a name. Confirming a non-empty name stores it and
     * calls saveScene at once, setting hasClickOnce first so the toolbar button cannot start a
     * second save.
     */
    @Override
    public void showEditNameDialog(boolean isManual) {
        hasClickOnce = false;
        FamilyDialogUtils.showInputNotEmptyDialog(BaseSceneActivity.this, getString(R.string.ty_update_name), "", getString(R.string.ty_input_name)
                , TextUtils.equals(mTv_scene_name.getText().toString(), getString(R.string.scene_please_enter_name)) ? "" : mTv_scene_name.getText().toString(), new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String s) {
                        if (TextUtils.isEmpty(s)) {
                            FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this, getString(R.string.scene_name_not_empty),
                                    "", new FamilyDialogUtils.ConfirmListener() {
                                        @Override
                                        public void onConfirmClick() {
                                        }
                                    });
                            return false;
                        }
                        mTv_scene_name.setText(s);
                        hasClickOnce = true;
                        mPresenter.saveScene();
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Both lists share mSwipeMenuCreator, which gives each row one delete item in the right swipe
     * menu. Conditions have their own click listener, which also leaves manual mode.
     */
    private void initConditionAdapter() {
        mConditionAdapter = new SceneConditionAdapter(this);
        mConditionList.setSwipeMenuItemClickListener(mMenuItemConditionClickListener);
        mConditionList.setSwipeMenuCreator(mSwipeMenuCreator);
        mConditionList.setAdapter(mConditionAdapter);
        mConditionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerViewUtils.initRecycler(mConditionList);
        mConditionAdapter.setClickListener(new SceneConditionAdapter.OnSceneConditionItemClickListener() {
            @Override
            public void onItemClick(SceneCondition bean, int position) {
                // Conditions that depend on a removed device only warn. Geofence conditions need
                // location permission before editing; without it the condition and position are
                // stored and the permission screen opens with request code 17.
                if (bean.isDevDelMark()) {
                    showWarnToast(getString(R.string.ty_scene_device_remove_tip));
                } else if (bean.getEntityType() == 10) {
                    // geofence condition needs location permission
                    if (PermissionUtil.checkGeoLocationPermission(BaseSceneActivity.this)) {
                        mPresenter.editCondition(bean, position);
                    } else {
                        mEditGeoCondition = bean;
                        mEditGeoConditionPosition = position;
                        Bundle bundle = new Bundle();
                        UrlRouter.execute(UrlRouter.makeBuilder(BaseSceneActivity.this, "request_permission_activity", bundle, REQUEST_CODE_OPEN_EDIT_GEO_CONDITION_ACTIVITY));
                    }
                } else {
                    mPresenter.editCondition(bean, position);
                }
            }
        });
    }

    private void initActionAdapter() {
        // Long-press dragging is enabled only for actions, so the order of tasks can change while
        // the order of conditions cannot.
        mActionList.setLongPressDragEnabled(true);
        mActionList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mActionList.setSwipeMenuCreator(mSwipeMenuCreator);
        mActionList.setOnItemStateChangedListener(mDragItemSateChangeListener);
        mActionList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {

                // Rows of different view types refuse to swap, so a drag can only move a task
                // among rows of its own type.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                    return false;
                }

                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                SmartSceneBean curEditSmartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
                if (null != curEditSmartSceneBean && null != curEditSmartSceneBean.getActions()) {
                    // The swap in the shared scene bean happens only when both positions are
                    // inside the action list. For example, with 3 actions a move from 0 to 2 swaps
                    // (max 2 < 3), while a move onto position 3 only moves the row on screen.
                    if (curEditSmartSceneBean.getActions().size() > Math.max(fromPosition, toPosition)) {
                        Collections.swap(curEditSmartSceneBean.getActions(), fromPosition, toPosition);
                    }
                }
                mActionAdapter.notifyItemMoved(fromPosition, toPosition);
                // sceneUpdate lets the presenter know the action order changed. The adapter itself
                // is reloaded from the bean when the drag ends.
                mPresenter.sceneUpdate();
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });

        mActionAdapter = new SceneDeviceTaskAdapter(this);
        mActionList.setAdapter(mActionAdapter);
        mActionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerViewUtils.initRecycler(mActionList);
        mActionAdapter.setItemClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemClickListener() {
            @Override
            public void onItemClick(SceneTask bean, int position) {
                if (bean.isDevDelMark()) {
                    showWarnToast(getString(R.string.ty_scene_device_remove_tip));
                    return;
                }
                // For group tasks the entity id is parsed as a long group id. A missing group or a
                // group with no devices shows a toast and the edit stops.
                if (TextUtils.equals("deviceGroupDpIssue", bean.getActionExecutor())) {
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(bean.getEntityId()));
                    if (groupBean == null || null == groupBean.getDeviceBeans() || groupBean.getDeviceBeans().isEmpty()) {
                        ToastUtil.shortToast(getApplicationContext(), R.string.group_no_device);
                        return;
                    }
                }
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId());
                if (null != dev && dev.isZigBeeSubDev() && !dev.getIsOnline()) {
                    ToastUtil.shortToast(getApplicationContext(), R.string.scene_zigbee_offline);
                } else {
                    // The second argument tells the presenter which kind of page the task is
                    // edited from: 0 for both manual modes, 1 for both smart modes.
                    if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
                        mPresenter.editTask(bean, 0, position);
                    } else {
                        mPresenter.editTask(bean, 1, position);
                    }
                }
            }
        });

    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each row gets one 68dp-wide, full-height red delete item, added to the right swipe
            // menu only.
            int width = getResources().getDimensionPixelSize(R.dimen.mg_68);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(BaseSceneActivity.this)
                    .setBackground(R.drawable.scene_shape_delete_red)
                    .setText(R.string.ty_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();

            // Direction -1 is the side that holds the delete item. An offline Zigbee sub-device is
            // protected only when SceneUtil marks the task as local; other tasks are deleted
            // through the presenter.
            if (direction == -1) {
                SceneTask bean = mActionAdapter.getBean(adapterPosition);
                String devId = bean.getEntityId();
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (null != dev && dev.isZigBeeSubDev() && !dev.getIsOnline() && SceneUtil.isLocalSceneTask(bean)) {
                    ToastUtil.shortToast(getApplicationContext(), R.string.scene_zigbee_offline);
                } else {
                    mPresenter.deleteTask(bean, adapterPosition);
                }
            } else if (direction == 1) {
                // Direction 1 only shows a toast with the list and menu positions.
                ToastUtil.shortToast(getApplicationContext(), "list " + adapterPosition + "; left " + menuPosition);
            }
        }
    };

    private SwipeMenuItemClickListener mMenuItemConditionClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();

            // Deleting a condition also leaves manual mode when it was on, so the manual layout
            // (show-home switch, icon, dimmed add button) is undone at the same moment.
            if (direction == -1) {
                mPresenter.deleteCondition(mConditionAdapter.getCondition(adapterPosition), adapterPosition);
                if (mPresenter.isMaunalCondition()) {
                    mPresenter.setMaunalCondition(false);
                    switchManual(false);
                }
            } else if (direction == 1) {
                ToastUtil.shortToast(getApplicationContext(), "list " + adapterPosition + "; left " + menuPosition);
            }
        }

    };

    private OnItemStateChangedListener mDragItemSateChangeListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The list is told the drag state so it can change its own touch handling.
            mActionList.setActionState(actionState);
            // 2 = dragging, 0 = idle
            if (actionState == 2) {
                // While dragging, the parent is told not to take the touch, which stops the
                // ScrollView from scrolling away from the drag.
                viewHolder.itemView.getParent().requestDisallowInterceptTouchEvent(true);
                viewHolder.itemView.setBackgroundResource(R.drawable.scene_bg_drag);
            } else if (actionState == 0) {
                ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(getApplicationContext(), R.drawable.scene_selector_drag_white));
                // When the drag ends, the adapter is refilled from the shared scene bean, so the
                // rows match the order kept by the swaps in onItemMove.
                List<SceneTask> beans = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();
                if (null != beans) {
                    mActionAdapter.setData(beans);
                    mActionAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private void showAddConditionDialog() {

        if (null != statService) {
            statService.event("42QSz8eYDiJoQavgHOwjD");
        }

        // A manual scene cannot take other conditions, so the dialog is replaced by a warning
        // toast.
        if (mPresenter.isMaunalCondition()) {
            TYToast.showIcon(this, getString(R.string.scene_maunal_execute_not_add_condition), ToastIcon.ATTENTION);
        } else {
            List<ContentViewPagerBean> contentViewPagerBeanList = new ArrayList<>();
            List<ContentTypeListItem.ListItemBean> listItemBeans = new ArrayList<>();
            ContentTypeListItem.ListItemBean listItemBeanManual = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean listItemBeanWeather = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean listItemBeanGeo = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean listItemBeanTimer = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean listItemBeanDevice = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean listItemBeanFace = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean listItemBeanDoor = new ContentTypeListItem.ListItemBean();
            listItemBeans.add(listItemBeanManual);
            listItemBeans.add(listItemBeanWeather);
            // The geofence entry appears only in foreign regions, with a Google Maps API key in
            // the app metadata and geofence support turned on in resources.
            if (CountryUtils.isForeign()
                    && !TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", this))
                    && getResources().getBoolean(R.bool.is_geofence_support)) {
                listItemBeans.add(listItemBeanGeo);
            }
            listItemBeans.add(listItemBeanTimer);
            listItemBeans.add(listItemBeanDevice);
            // face detected
            if (mPresenter.isExistFaceDetect()) {
                listItemBeans.add(listItemBeanFace);
            }
            if (mPresenter.isExistDoorreconition()) {
                listItemBeans.add(listItemBeanDoor);
            }

            // In AND mode (match type 2) the geofence and timer entries are checked against the
            // existing conditions, and the manual entry is judged against the current conditions
            // and actions.
            List<SceneCondition> conditionList = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
            List<SceneTask> actions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();
            boolean and = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getMatchType() == 2;
            boolean disabled = false;
            if (null != actions && !actions.isEmpty()) {
                for (SceneTask task : actions) {
                    if (null != task) {
                        // Any action that uses one of these four executors blocks the manual
                        // entry. The loop stops at the first match and skips null tasks.
                        if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger") || TextUtils.equals(task.getActionExecutor(), "smsSend")
                                || TextUtils.equals(task.getActionExecutor(), "appPushTrigger") || TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                            disabled = true;
                            break;
                        }
                    }
                }
            }
            // The manual entry is disabled when conditions already exist or a blocking action was
            // found. Disabled entries still show, and their clicks are handled in
            // listItemClickListener.
            if ((null != conditionList && !conditionList.isEmpty()) || disabled) {
                listItemBeanManual.setDisabled(true);
            }
            listItemBeanManual.setImage(Uri.parse("res:///" + R.drawable.scene_click_execute));
            listItemBeanManual.setTitle(getString(R.string.scene_click_execute));
            // Each entry's tag is the condition entity type that listItemClickListener casts back
            // to int and hands to addSceneCondition; for example the timer entry carries 6 and the
            // geofence entry 10.
            listItemBeanManual.setTag(99);


            listItemBeanWeather.setImage(Uri.parse("res:///" + R.drawable.scene_weather_change));
            listItemBeanWeather.setTitle(getString(R.string.scene_weather_change));
            listItemBeanWeather.setTag(3);

            listItemBeanGeo.setImage(Uri.parse("res:///" + R.drawable.scene_geofence_location));
            listItemBeanGeo.setTitle(getString(R.string.scene_position_change));
            listItemBeanGeo.setTag(10);
            // For example, in AND mode with conditions that ConditionUtil judges cannot take
            // another geofence, the entry is disabled. In OR mode it stays enabled.
            listItemBeanGeo.setDisabled(and && !ConditionUtil.canAddConditionToListWhenAndMode(conditionList, 10, ""));

            listItemBeanTimer.setImage(Uri.parse("res:///" + R.drawable.scene_timer));
            listItemBeanTimer.setTitle(getString(R.string.timer));
            listItemBeanTimer.setTag(6);
            listItemBeanTimer.setDisabled(and && !ConditionUtil.canAddConditionToListWhenAndMode(conditionList, 6, ""));

            listItemBeanDevice.setImage(Uri.parse("res:///" + R.drawable.scene_device_status_change));
            listItemBeanDevice.setTitle(getString(R.string.scene_device_status_change));
            listItemBeanDevice.setTag(1);

            listItemBeanFace.setImage(Uri.parse("res:///" + R.drawable.scene_face_detect));
            listItemBeanFace.setTitle(getString(R.string.scene_recognize_face));
            listItemBeanFace.setTag(9);
            listItemBeanDoor.setImage(Uri.parse("res:///" + R.drawable.scene_family_member_go_home));
            listItemBeanDoor.setTitle(getString(R.string.ty_scene_member_back_home));
            listItemBeanDoor.setTag(11);
            ContentTypeListItem contentTypeListItem = new ContentTypeListItem();
            contentTypeListItem.setListItemBeans(listItemBeans);

            ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
            contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIST_ITEM);
            contentViewPagerBean.setContentTypeViewBean(contentTypeListItem);
            contentViewPagerBean.setTitle(getString(R.string.satisfy_following_conditions));
            contentViewPagerBeanList.add(contentViewPagerBean);

            // The dialog is kept in mCustomDialog so the click listeners can close it after any
            // choice.
            mCustomDialog = ShortcutDialogUtil.showBottomTabDialog(this, true, contentViewPagerBeanList, listItemClickListener);
        }
    }

    private void showAddTaskDialog() {
        // Analytics differ by context: manual scenes fire one event, smart pages another, and a
        // non-manual scene on a manual page fires none. The dialog is built the same way in all
        // cases.
        if (mPresenter.isMaunalCondition()) {
            if (null != statService) {
                statService.event("4T2ZmIoUCTvxdfjncDSg1");
            }
        } else {
            if (getType() == SMART_ADD || getType() == SMART_EDIT) {
                if (null != statService) {
                    statService.event("4lv1hVttYrkNwo0xiaFOK");
                }
            }
        }
        List<ContentViewPagerBean> contentViewPagerBeanList = new ArrayList<>();
        List<ContentTypeListItem.ListItemBean> listItemBeans = new ArrayList<>();
        ContentTypeListItem.ListItemBean listItemBeanDevice = new ContentTypeListItem.ListItemBean();
        listItemBeanDevice.setImage(Uri.parse("res:///" + R.drawable.scene_execute_device));
        listItemBeanDevice.setTitle(getString(R.string.scene_execute_device));
        // Task entries are tagged with action executor strings, which actionItemClickListener
        // passes to addSceneTask unchanged.
        listItemBeanDevice.setTag("dpIssue");
        listItemBeans.add(listItemBeanDevice);

        ContentTypeListItem.ListItemBean listItemBeanSmart = new ContentTypeListItem.ListItemBean();
        listItemBeanSmart.setImage(Uri.parse("res:///" + R.drawable.scene_execute_smart));
        listItemBeanSmart.setTitle(getString(R.string.scene_execute_smart));
        listItemBeanSmart.setTag("ruleEnable");
        listItemBeans.add(listItemBeanSmart);

        ContentTypeListItem.ListItemBean listItemBeanPush = new ContentTypeListItem.ListItemBean();
        listItemBeanPush.setImage(Uri.parse("res:///" + R.drawable.scene_push));
        listItemBeanPush.setTitle(getString(R.string.scene_send_message));
        listItemBeanPush.setTag("appPushTrigger");
        // Push messages are the only task type disabled, and only for manual scenes.
        listItemBeanPush.setDisabled(mPresenter.isMaunalCondition());
        listItemBeans.add(listItemBeanPush);

        ContentTypeListItem.ListItemBean listItemBeanDelay = new ContentTypeListItem.ListItemBean();
        listItemBeanDelay.setImage(Uri.parse("res:///" + R.drawable.scene_delay));
        listItemBeanDelay.setTitle(getString(R.string.scene_delay));
        listItemBeanDelay.setTag("delay");
        listItemBeans.add(listItemBeanDelay);
        ContentTypeListItem contentTypeListItem = new ContentTypeListItem();
        contentTypeListItem.setListItemBeans(listItemBeans);

        ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
        contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIST_ITEM);
        contentViewPagerBean.setContentTypeViewBean(contentTypeListItem);
        contentViewPagerBean.setTitle(getString(R.string.add_execute_action));
        contentViewPagerBeanList.add(contentViewPagerBean);

        mCustomDialog = ShortcutDialogUtil.showBottomTabDialog(this, true, contentViewPagerBeanList, actionItemClickListener);
    }

    private OnListItemClickListener listItemClickListener = new OnListItemClickListener() {

        @Override
        public void onItemClick(ContentTypeListItem.ListItemBean listItemBean) {

            // The cast assumes an Integer tag, which holds for every entry built in
            // showAddConditionDialog.
            int conditionEntityType = (int) listItemBean.getTag();

            if (listItemBean.isDisabled()) {
                // The manual entry picks its message by cause: existing conditions give one toast,
                // and otherwise the blocking actions give another. Disabled entries other than 99,
                // 6 and 10 are ignored.
                if (conditionEntityType == 99) {
                    if (null != SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions() && !SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().isEmpty()) {
                        ToastUtil.shortToast(getApplicationContext(), R.string.scene_maunal_execute_not_exsit_with_other);
                    } else {
                        ToastUtil.shortToast(getApplicationContext(), R.string.scene_action_not_support_this_condition);
                    }
                } else if (conditionEntityType == 6 || conditionEntityType == 10) {
                    showWarnToast(getString(R.string.ty_scene_not_support_add_the_condition));
                }
            } else {
                // An enabled geofence entry without permission opens the permission screen with
                // request code 16; the condition is added later in onActivityResult if permission
                // was granted.
                if (conditionEntityType == 10) {
                    if (PermissionUtil.checkGeoLocationPermission(BaseSceneActivity.this)) {
                        mPresenter.addSceneCondition(conditionEntityType);
                    } else {
                        Bundle bundle = new Bundle();
                        UrlRouter.execute(UrlRouter.makeBuilder(BaseSceneActivity.this, "request_permission_activity", bundle, REQUEST_CODE_OPEN_ADD_GEO_CONDITION_ACTIVITY));
                    }
                } else {
                    mPresenter.addSceneCondition(conditionEntityType);
                }
            }
            // The dialog closes after every click, including clicks on disabled entries.
            if (null != mCustomDialog) {
                mCustomDialog.dismiss();
            }
        }
    };

    private OnListItemClickListener actionItemClickListener = new OnListItemClickListener() {
        @Override
        public void onItemClick(ContentTypeListItem.ListItemBean listItemBean) {
            if (!listItemBean.isDisabled()) {
                // The tag is a String for every entry built in showAddTaskDialog.
                mPresenter.addSceneTask((String) listItemBean.getTag());
            } else {
                showWarnToast(getString(R.string.scene_manual_not_support_message));
            }
            if (null != mCustomDialog) {
                mCustomDialog.dismiss();
            }
        }
    };

    private void showWarnToast(String toast) {
        TYToast.showIcon(this, toast, ToastIcon.ATTENTION);
    }

    /**
     * Switches the layout between a manual scene and an automated one. Manual scenes show the
     * show-home switch and the icon, hide the effective period and the AND/OR selector, and dim
     * the add-condition button.
     */
    public void switchManual(boolean isMaunalCondition) {
        mShowHome.setVisibility(isMaunalCondition ? View.VISIBLE : View.GONE);
        //手动执行场景添加默认icon
        if (TextUtils.isEmpty(mIconUrl)) {
            List<String> icons = SceneDataModelManager.getInstance().getSceneIcons();
            if (null != icons && !icons.isEmpty()) {
                for (String icon : icons) {
                    if (icon.endsWith("label.png")) {
                        mIconUrl = icon;
                        mIv_style_icon.setImageURI(icon);
                        mIv_style_icon.setColorFilter(Color.WHITE);
                        break;
                    }
                }
            }
        }
        mIv_style_icon.setVisibility(isMaunalCondition ? View.VISIBLE : View.GONE);
        mAddCondition.setAlpha(isMaunalCondition ? 0.2f : 1f);
        mEffectivePeriod.setVisibility(isMaunalCondition ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the selector's space, so the header row does not shift
        // when manual mode changes.
        mTv_condition_selector.setVisibility(isMaunalCondition ? View.INVISIBLE : View.VISIBLE);
    }

    private void showManualAdd() {
        mActionLine.setVisibility(View.GONE);
        mActionList.setVisibility(View.GONE);
        mTvDelete.setVisibility(View.GONE);
        // The bottom padding of 16dp stands in for the space the hidden lists would take.
        // updateConditionList resets it to 0 when conditions arrive.
        mRlCondition.setPadding(mRlCondition.getPaddingLeft(), mRlCondition.getPaddingTop(), mRlCondition.getPaddingRight(), DensityUtil.dip2px(this, 16));
        mEffectivePeriod.setVisibility(View.GONE);
        switchManual(true);
    }

    private void showManualEdit() {
    }

    private void showSmartAdd() {
        mConditionLine.setVisibility(View.GONE);
        mConditionList.setVisibility(View.GONE);
        mActionLine.setVisibility(View.GONE);
        mActionList.setVisibility(View.GONE);
        mShowHome.setVisibility(View.GONE);
        mTvDelete.setVisibility(View.GONE);
    }

    private void showSmartEdit() {
        mConditionTip.setVisibility(View.GONE);
        mActionTip.setVisibility(View.GONE);
        mShowHome.setVisibility(View.GONE);
        switchManual(mPresenter.isMaunalCondition());
    }

    /**
     * Subclasses override this to choose the page mode. onCreate, initView, back handling, task
     * editing and the Zigbee flow all branch on it.
     */
    protected int getType() {
        return MANUAL_ADD;
    }

    @Override
    public boolean isEditPage() {
        return getType() == SMART_EDIT || getType() == MANUAL_EDIT;
    }

    protected String getPageName() {
        return "BaseSceneActivity";
    }

    @Override
    public void onBackPressed() {
        // When the presenter reports unsaved edits, leaving needs confirmation. Both exits set
        // result 0 (Activity.RESULT_CANCELED) before going back.
        if (mPresenter.hasSceneEdit()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this, "", getString(R.string.ty_scene_is_cancel_edit)
                    , getString(R.string.ty_scene_is_cancel_yes), getString(R.string.ty_scene_is_cancel_no), new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            setResult(0);
                            ActivityUtils.back(BaseSceneActivity.this, 4);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            return true;
                        }
                    });
        } else {
            setResult(0);
            ActivityUtils.back(this, 4);
            // The analytics event fires only on the no-edit path of a smart-add page.
            if (getType() == SMART_ADD && null != statService) {
                statService.event("efa837b09dbfdfd8f1cc57088b32c71e");
            }
        }
    }

    @Override
    public void updateTaskList(List<SceneTask> beans) {
        // Tasks with an empty action executor whose entity id matches no known device are removed
        // from the caller's list itself, through the iterator, before it is copied. Tasks with a
        // non-empty executor are never removed.
        Iterator<SceneTask> iterator = beans.iterator();
        List<SceneTask> list = new ArrayList<>();
        while (iterator.hasNext()) {
            SceneTask next = iterator.next();
            String devId = next.getEntityId();
            String actionExecutor = next.getActionExecutor();
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (!TextUtils.isEmpty(actionExecutor)) {
                if (!actionExecutor.startsWith("rule")) {//不是联动场景，过滤actionType
                    if (TextUtils.equals(actionExecutor, "appPushTrigger")) {
                        list.add(next);
                    }
                    continue;
                }
                if (null != next.getActionDisplayNew() && next.getActionDisplayNew().size() > 1) {
                    list.add(next);
                }
            } else {
                if (dev == null) {
                    iterator.remove();
                    continue;
                }
                if (null == next.getActionDisplayNew() || next.getActionDisplayNew().size() <= 1) {
                    continue;
                }
                list.add(next);
            }

        }

        // The adapter gets a copy of the filtered list. For example, [ruleTrigger task, device
        // task for a deleted device] shows only the ruleTrigger task.
        List<SceneTask> beanList = new ArrayList<>();
        beanList.addAll(beans);
        // With no tasks, the empty hint replaces the list, and the adapter keeps its previous
        // data.
        if (beanList.size() == 0) {
            mActionTip.setVisibility(View.VISIBLE);
            mActionLine.setVisibility(View.GONE);
            mActionList.setVisibility(View.GONE);
        } else {
            mActionTip.setVisibility(View.GONE);
            mActionLine.setVisibility(View.VISIBLE);
            mActionList.setVisibility(View.VISIBLE);
            mActionAdapter.setData(beanList);
            mActionAdapter.notifyDataSetChanged();
            mRlTask.setPadding(mRlTask.getPaddingLeft(), mRlTask.getPaddingTop(), mRlTask.getPaddingRight(), 0);
        }
    }

    @Override
    public void updateConditionList(List<SceneCondition> beans) {
        // A null list is treated as empty, so the hint shows and the adapter is cleared.
        if (null == beans) {
            beans = new ArrayList<>();
        }
        if (beans.size() == 0) {
            mConditionAdapter.setConditions(beans);
            mConditionTip.setVisibility(View.VISIBLE);
            mConditionLine.setVisibility(View.GONE);
            mConditionList.setVisibility(View.GONE);
        } else {
            mConditionTip.setVisibility(View.GONE);
            mConditionLine.setVisibility(View.VISIBLE);
            mConditionList.setVisibility(View.VISIBLE);
            mConditionAdapter.setConditions(beans);
            mConditionAdapter.notifyDataSetChanged();
            mRlCondition.setPadding(mRlCondition.getPaddingLeft(), mRlCondition.getPaddingTop(), mRlCondition.getPaddingRight(), 0);
            // A lone condition of type 99 switches the page into manual mode. Manual mode is only
            // switched off again by deleting that condition through the swipe menu.
            if (beans.size() == 1) {
                SceneCondition condition = beans.get(0);
                // 99 = manual execution condition
                if (condition.getEntityType() == 99) {
                    mPresenter.setMaunalCondition(true);
                    switchManual(true);
                }
            }
        }
    }

    @Override
    public void showSceneName(String name) {
        mTv_scene_name.setText(name);
    }

    @Override
    public String getSceneName() {
        // Returns "" for an empty label; otherwise the label text as shown, which can still be the
        // placeholder string.
        return TextUtils.isEmpty(mTv_scene_name.getText().toString()) ? "" : mTv_scene_name.getText().toString();
    }

    @Override
    public void displaySceneImage(String color, String icon, String bg) {
        // The presenter passes the color without '#', so the prefix is added. With no color, a
        // random palette entry is used, or DEFAULT_COLOR when the palette is empty, so
        // mColorString is never empty after this call.
        if (!TextUtils.isEmpty(color)) {
            mColorString = "#" + color;
        } else {
            List<String> colors = SceneDataModelManager.getInstance().getSceneColors();
            if (null != colors && !colors.isEmpty()) {
                Random random = new Random();
                mColorString = "#" + colors.get(random.nextInt(colors.size()));
            } else {
                mColorString = DEFAULT_COLOR;
            }
        }

        // Empty icon or background values keep the current fields, for example a default icon set
        // earlier by switchManual.
        if (!TextUtils.isEmpty(icon)) {
            mIconUrl = icon;
        }
        if (!TextUtils.isEmpty(bg)) {
            mBgUrl = bg;
        }

        showStyle();
    }

    @Override
    public void finishActivity() {
        ActivityUtils.back(this, 4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released before the reference is cleared. The system bar is set to
        // another theme color as the page goes.
        mPresenter.onDestroy();
        mPresenter = null;
        setSystemBarColor(R.color.ty_theme_color_b2);
    }


    @Override
    public String getBgUrl() {
        return mBgUrl;
    }

    @Override
    public void setHasClickOnce(boolean hasClickOnce) {
        this.hasClickOnce = hasClickOnce;
    }

    @Override
    public void showAttentionToast(String message) {
        TYToast.showIcon(this, message, ToastIcon.ATTENTION);
    }

    @Override
    public void isTop(boolean top) {
        mShowHomeSwitch.setCheckedImmediately(top);

    }

    @Override
    public boolean getSwitchTop() {
        return mShowHomeSwitch.isChecked();
    }

    @Override
    public void updateConditionType(int matchType) {
        if (matchType == 2) {
            mTv_condition_selector.setText(R.string.scene_condition_type_and);
        } else {
            mTv_condition_selector.setText(R.string.scene_condition_type_or);
        }
    }

    /**
     * Holds the latest Zigbee progress dialog. Each show call replaces it, and hideLoadingDialog
     * dismisses whichever one is stored.
     */
    Dialog  mDialog = null;
    @Override
    public void showZigbeeValidateView() {
        // Clears the save guard so the user can save again if validation fails.
        hasClickOnce = false;
        mDialog = new Dialog(this);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        View root = View.inflate(this, R.layout.scene_dialog_zigbee_validate, null);
        TextView tv_scene_name = root.findViewById(R.id.tv_scene_name);
        ImageView iv_validate_anim = root.findViewById(R.id.iv_validate_anim);
        String editable = mTv_scene_name.getText().toString();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_scene_zigbee_alpha);
        iv_validate_anim.startAnimation(animation);
        tv_scene_name.setText(editable);
        mDialog.setContentView(root);
        mDialog.show();
        // The dialog cannot be closed by tapping outside; it closes through hideLoadingDialog,
        // called by hideZigbeeView or hideZigbeeViewDelete.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void showDeleteZigbeeValidateView() {
        hasClickOnce = false;
        mDialog = new Dialog(this);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        View root = View.inflate(this, R.layout.scene_dialog_zigbee_validate, null);
        TextView tv_is_validating = root.findViewById(R.id.tv_is_validating);
        // Same layout as showZigbeeValidateView, with the status text changed to the deleting
        // message.
        tv_is_validating.setText(R.string.scene_is_deleting);
        TextView tv_scene_name = root.findViewById(R.id.tv_scene_name);
        ImageView iv_validate_anim = root.findViewById(R.id.iv_validate_anim);
        String editable = mTv_scene_name.getText().toString();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_scene_zigbee_alpha);
        iv_validate_anim.startAnimation(animation);
        tv_scene_name.setText(editable);
        mDialog.setContentView(root);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void hideZigbeeView(Map<String, Object> params) {
        hideLoadingDialog();
        Intent intent = new Intent(this, SceneZigbeeValidateActivity.class);
        // The params map is sent as a Serializable extra, so the map the presenter passes must be
        // serializable. Edit pages send type 30 and add pages type 20.
        intent.putExtra("zigbeeTask", (Serializable) params);
        if (getType() != MANUAL_ADD && getType() != SMART_ADD) {
            intent.putExtra("type", 30);
        } else {
            intent.putExtra("type", 20);
        }
        ActivityUtils.startActivity(this, intent, 0, false);
    }

    @Override
    public void hideZigbeeViewDelete(Map<String, Object> params) {
        hideLoadingDialog();
        // After the delete progress dialog closes, the presenter finishes the deletion through
        // modelDelete.
        mPresenter.modelDelete();
    }

    @Override
    public void showSmartTips() {
        mTv_smart_local.setVisibility(View.VISIBLE);
        mTv_smart_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this, getString(R.string.scene_local_smart_info),
                        "", new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                            }
                        });
            }
        });
    }

    @Override
    public void showManualTips() {
        mTv_local_scene_tips.setVisibility(View.VISIBLE);
        mTv_local_scene_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this, getString(R.string.scene_local_manual_info),
                        "", new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                            }
                        });
            }
        });
        // Adds 4dp above the manual title to separate it from the tip label shown above it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (mManual_scene_title.getLayoutParams());
        layoutParams.topMargin = DensityUtil.dip2px(this, 4);
        mManual_scene_title.setLayoutParams(layoutParams);

    }

    @Override
    public void hideLoadingDialog() {
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }


    @Override
    public void updateEffectivePeriod() {
        // Only the first pre-condition is read. With no pre-conditions the label keeps its current
        // text, and an unknown time interval leaves it unchanged too.
        List<PreCondition> preConditionList = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getPreConditions();
        if (preConditionList != null && preConditionList.size() > 0) {
            PreConditionExpr preConditionExpr = preConditionList.get(0).getExpr();
            if (TextUtils.equals(preConditionExpr.getTimeInterval(), "custom")) {
                // Custom periods follow the device's 12/24-hour setting. judgeDay is given the
                // start and end times and its result is appended after the range.
                if (CommonUtil.isTimeMode12Hour(getApplicationContext())) {
                    mTvEffectivePeriodSetting.setText(TimeTransferUtils.twentyfourTo12(preConditionExpr.getStart())
                            + "-" + TimeTransferUtils.twentyfourTo12(preConditionExpr.getEnd())
                            + TimeTransferUtils.judgeDay(this, preConditionExpr.getStart(), preConditionExpr.getEnd()));
                } else {
                    mTvEffectivePeriodSetting.setText(preConditionExpr.getStart() + "—" + preConditionExpr.getEnd() + " "
                            + TimeTransferUtils.judgeDay(this, preConditionExpr.getStart(), preConditionExpr.getEnd()));
                }
            } else if (TextUtils.equals(preConditionExpr.getTimeInterval(), "allDay")) {
                mTvEffectivePeriodSetting.setText(getResources().getString(R.string.scene_all_day));
            } else if (TextUtils.equals(preConditionExpr.getTimeInterval(), "daytime")) {
                mTvEffectivePeriodSetting.setText(getResources().getString(R.string.scene_day));
            } else if (TextUtils.equals(preConditionExpr.getTimeInterval(), "night")) {
                mTvEffectivePeriodSetting.setText(getResources().getString(R.string.scene_night));
            }
        }
    }

    @Override
    public void needShowUpdateTips(boolean needShow) {
        mTv_update_tips.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getCoverIcon() {
        return mIconUrl;
    }

    @Override
    public String getCoverColor() {
        // Strips the '#' and stores the stripped value back in mColorString, so "#63A993" becomes
        // "63A993" for this and later calls.
        if (!TextUtils.isEmpty(mColorString) && mColorString.startsWith("#")) {
            mColorString = mColorString.substring(1);
        }
        return mColorString;
    }

    @Override
    public void hideZigeeCondition() {
        mAllConditionView.setVisibility(View.GONE);
        mTv_add_action_tip.setText(R.string.scene_one_click_execute_actions);
    }

    @Override
    public void showBottomSave() {
        // Replaces the toolbar save with a bottom bar. The 91dp bottom margins keep the last
        // sections visible above that bar.
        mRightRedSave.setVisibility(View.GONE);
        mTvDelete.setVisibility(View.GONE);
        LinearLayout.LayoutParams mShowHomelayoutParams = (LinearLayout.LayoutParams) mShowHome.getLayoutParams();
        mShowHomelayoutParams.bottomMargin = DensityUtil.dip2px(getApplicationContext(), 91);
        mShowHome.setLayoutParams(mShowHomelayoutParams);

        LinearLayout.LayoutParams mEffectivePeriodlayoutParams = (LinearLayout.LayoutParams) mEffectivePeriod.getLayoutParams();
        mEffectivePeriodlayoutParams.bottomMargin = DensityUtil.dip2px(getApplicationContext(), 91);
        mEffectivePeriod.setLayoutParams(mEffectivePeriodlayoutParams);


        setTitle(R.string.ty_smart_setting);
        findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        TextView tv_bottom_save = (TextView) findViewById(R.id.tv_bottom_save);
        // The bottom button copies the toolbar button's current text, so a recommend label set
        // earlier by isRecommend carries over.
        tv_bottom_save.setText(mRightRedSave.getText());
        tv_bottom_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same hasClickOnce guard as the toolbar save, so the two buttons cannot
                // both start a save.
                if (!hasClickOnce) {
                    hasClickOnce = true;
                    mPresenter.saveScene();
                }
                UmengHelper.event(getApplicationContext(), "ty_event_scene_save");
            }
        });
    }

    @Override
    public void showEnableDialog(String id) {
        FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this, getString(R.string.scene_create_auto_status_tip), "", getString(R.string.scene_auto_status_yes),
                getString(R.string.scene_auto_status_no), false, new BooleanConfirmAndCancelListener() {

                    // Both answers finish the page and show the same success toast. Only the
                    // presenter call differs: confirm enables the smart scene with this id, cancel
                    // disables it.
                    @Override
                    public boolean onConfirm(Object data) {
                        mPresenter.enableSmart(id);
                        ActivityUtils.back(BaseSceneActivity.this);
                        FamilyToastUtil.showFaimlyToast(getApplicationContext(), R.string.save_success);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        mPresenter.disableSmart(id);
                        ActivityUtils.back(BaseSceneActivity.this);
                        FamilyToastUtil.showFaimlyToast(getApplicationContext(), R.string.save_success);
                        return true;
                    }
                });
    }

    @Override
    public void showNumLimitView(boolean isManual) {
        // Clears the save guard so the user can save again after removing scenes. The message
        // depends on whether the limit is for manual or automated scenes.
        hasClickOnce = false;
        FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this, "", getString(isManual ? R.string.ty_scene_touch_max_count_limit : R.string.ty_scene_auto_max_count_limit), getString(R.string.ty_smart_scene_pop_know), "", false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return false;
            }
        });
    }
}
