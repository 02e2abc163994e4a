/*
 * Runs the shared screen for editing a scene. Subclasses pick the scene mode and create the
 * presenter, and the methods here implement the view callbacks through which SceneEditPresenter
 * pushes the scene's name, conditions, actions, style and effective period into the UI. User input
 * goes the other way: list clicks, swipe-menu items, drag-reordering, bottom-sheet choices and
 * toolbar buttons are forwarded to the presenter. The code also reads SceneCacheHelper's current
 * scene directly, and a drag reorders that scene's actions in place. colorHex, iconUrl and bgUrl
 * hold the chosen style and refreshBackground repaints from them, while pendingSave blocks
 * repeated save requests until a presenter callback such as a toast, an error or a dialog clears
 * it. onCreate fixes the setup order: data and presenter first, then views, the mode-specific
 * layout, listeners and lists, and only then presenter.initScene.
 */
package unnamed;

import com.tuya.smart.scene.base.utils.TimeTransferUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneDeviceTaskAdapter;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.condition.adapter.SceneConditionAdapter;
import com.tuya.smart.scene.edit.activity.SceneZigbeeValidateActivity;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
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
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.wasabeef.recyclerview.animators.ScaleInBottomAnimator;

/**
 * Subclasses supply initData, which must assign presenter, and getSceneMode, which returns 0 to 3
 * to pick the title and layout. Any other mode value leaves both the title and the layout
 * untouched, and on the back and delete paths it logs no event.
 */
public abstract class BaseSceneActivity extends BaseActivity implements ISceneEditView {

    /**
     * Assigned by the subclass in initData. onDestroy sets it back to null, so none of the
     * listeners in this class may run after destroy, because each of them dereferences it.
     */
    public SceneEditPresenter presenter;
    public TextView nameText;
    public RelativeLayout nameLayout;
    public TextView conditionTypeText;
    public RelativeLayout addConditionLayout;
    public View smartSceneTitle;
    public TextView conditionTip;
    public View conditionLine;
    public SwipeMenuRecyclerView conditionList;
    public ImageView addConditionIcon;
    public ImageView addActionIcon;
    public RelativeLayout addActionLayout;
    public TextView actionTip;
    public View actionLine;
    public SwipeMenuRecyclerView actionList;
    public TextView updateTipsText;
    public RelativeLayout showHomeLayout;
    public RelativeLayout conditionLayout;
    public RelativeLayout taskLayout;
    public RelativeLayout effectivePeriodLayout;
    public TextView effectivePeriodText;
    public View manualSceneTitle;
    public TextView saveText;
    public TextView deleteText;
    public TextView addActionTip;
    public SwitchButton showHomeSwitch;
    public SceneConditionAdapter conditionAdapter;
    public SceneDeviceTaskAdapter actionAdapter;
    public ScrollView scrollView;
    public RelativeLayout styleLayout;
    public SimpleDraweeView bgImage;
    public ImageView colorBgImage;
    public SimpleDraweeView iconImage;
    /**
     * The current style selection. colorHex normally carries a leading '#' (getSceneColor strips
     * it in place), and iconUrl and bgUrl hold image URIs. All three start as null because they
     * have no initializer.
     */
    public String colorHex, iconUrl, bgUrl;
    public TextView localSceneTips;// 本地任务提示
    public TextView smartLocalText; // 智能本地任务提示

    /**
     * Looked up once in onCreate. It stays null when the lookup throws an Error, which is why
     * every analytics call below checks it first.
     */
    public StatService statService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_base_scene);
        CommonUtil.initSystemBarColor(BaseSceneActivity.this, getResources().getColor(R.color.transparent), false, true);
        // An Error from the service manager is swallowed, so the screen still opens, just without
        // analytics events.
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error error) {
        }

        initToolbar();
        hideTitleBarLine();
        // initData has to run before anything touches presenter: for mode 3, initTitleByMode calls
        // setupManualLayout, which calls presenter.isEditMode, so the subclass must have created
        // the presenter by this point.
        initData();
        // setupToolbar assigns saveText, which setConditionVisible and showBottomSaveButton read
        // later.
        setupToolbar();
        // bindViews must come before initTitleByMode and the list and listener setup, because all
        // of those dereference the view fields it fills.
        bindViews();
        initTitleByMode();
        bindSceneListeners();
        initConditionList();
        initActionList();

        // Runs only after both adapters exist, so any showConditions or showTasks callback it
        // triggers has an adapter to write into.
        presenter.initScene();
        // The add, delete and effective-period click handlers are attached last, after the scene
        // has been initialised.
        bindActionListeners();
    }

    public abstract void initData();

    /**
     * The left title slot becomes a plain Cancel text with its drawables removed and is routed
     * through onBackPressed, so the unsaved-change prompt applies to it as well. The red save text
     * on the right starts a save through presenter.initViews.
     */
    public void setupToolbar() {
        TextView mTitleRightText = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleRightText.setContentDescription(getResources().getString(R.string.auto_test_scene_cancel));
        mTitleRightText.setText(getResources().getString(R.string.cancel));
        mTitleRightText.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        mTitleRightText.setCompoundDrawables(null, null, null, null);

        saveText = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pendingSave guards against double taps. The first tap sets it, and later taps
                // are ignored until one of the presenter's feedback callbacks (showToast,
                // showError, dismissDialog, showProgress, setSwitchOn or showAddButton) resets it.
                if (!pendingSave) {
                    pendingSave = true;
                    presenter.initViews();
                }

            }
        });
        saveText.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        // Both the toolbar and its parent are made transparent; clearing only the toolbar would
        // leave the parent's own background showing.
        mToolBar.setBackgroundColor(Color.TRANSPARENT);
        ((ViewGroup)mToolBar.getParent()).setBackgroundColor(Color.TRANSPARENT);
    }


    /**
     * Only the true case does anything: it relabels the save text with the add-to-smart string and
     * hides the delete button. Passing false leaves both as they are.
     */
    @Override
    public void setConditionVisible(boolean visible) {
        if (visible) {
            saveText.setText(R.string.scene_recommend_add_to_smart);
            deleteText.setVisibility(View.GONE);
        }
    }

    public void initTitleByMode() {

        // Modes 0 and 2 get the smart-setting title and modes 1 and 3 the edit title, and each
        // mode calls its own layout setup. The layout setups only change visibility and padding,
        // so running them before any data arrives is fine.
        switch (getSceneMode()) {
            case 0:
                setTitle(R.string.ty_smart_setting);
                setupCreateLayout();
                break;
            case 1:
                setTitle(R.string.edit);
                setupEditLayout();
                break;
            case 2:
                setTitle(R.string.ty_smart_setting);
                setupAutoLayout();
                break;
            case 3:
                setTitle(R.string.edit);
                setupManualLayout();
                break;
        }
    }

    public abstract int getSceneMode();

    /**
     * Repaints the style header from the three fields. An empty bgUrl hides the background image,
     * an empty iconUrl leaves the last icon as it was, and an empty colorHex leaves the last color
     * filter in place.
     */
    public void refreshBackground() {

        if (!TextUtils.isEmpty(bgUrl)) {
            bgImage.setVisibility(View.VISIBLE);
            bgImage.setImageURI(bgUrl);
        } else {
            bgImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            iconImage.setImageURI(iconUrl);
            // The icon is tinted white whatever its own colors are, so icons from any source look
            // alike on the colored header.
            iconImage.setColorFilter(Color.WHITE);
        }
        if (!TextUtils.isEmpty(colorHex)) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
            // hex value without '#'. The exception is caught and printed, so a bad value leaves
            // the previous tint in place.
            try {
                String colorLog = " Color string:" + colorHex;
                colorBgImage.setColorFilter(Color.parseColor(colorHex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showAddButton(boolean visible) {
        // Clears any pending save first, so the save this dialog can start is not blocked by an
        // earlier request.
        pendingSave=false;
        // When the label still shows the please-enter-name placeholder, the input is prefilled
        // empty rather than with the placeholder text.
        FamilyDialogUtils.showInputNotEmptyDialog(this, getString(R.string.ty_update_name), "", getString(R.string.ty_input_name),
                TextUtils.equals(nameText.getText().toString(), getString(R.string.scene_please_enter_name))?
                        "":nameText.getText().toString(), new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String content) {
                        // An empty entry shows a notice dialog and returns false instead of
                        // saving. A non-empty entry updates the label, sets pendingSave and starts
                        // the save through presenter.initViews.
                        if (TextUtils.isEmpty(content)) {
                            FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this, getString(R.string.scene_name_not_empty), "", new FamilyDialogUtils.ConfirmListener() {
                                @Override
                                public void onConfirmClick() {
                                }
                            });
                            return false;
                        }
                        nameText.setText(content);
                        pendingSave = true;
                        presenter.initViews();
                        return true;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, as reported by presenter.hasChanges, the user chooses between
        // saving and discarding. With no changes the screen closes at once with RESULT_CANCELED.
        if (presenter.hasChanges()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this, "",
                    getString(R.string.is_save_smart_update),
                    getString(R.string.save), getString(R.string.not_save),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            // Save uses the same pendingSave guard as the toolbar button, so a
                            // save that is already running is not started twice. The analytics
                            // event differs for modes 2 and 3 versus modes 0 and 1.
                            if (!pendingSave) {
                                if (getSceneMode() == 2 || getSceneMode() == 3) {
                                    if (statService != null)
                                        statService.event("4dKK12y8znX9q3jCvwFoT");
                                } else if (getSceneMode() == 0 || getSceneMode() == 1) {
                                    if (statService != null)
                                        statService.event("4ZKJYy2aKCnD3dFfZUMOF");
                                }

                                pendingSave = true;
                                presenter.initViews();
                            }

                        }

                        @Override
                        public void onCancelClick() {
                            if (getSceneMode() == 2 || getSceneMode() == 3) {
                                if (statService != null)
                                    statService.event("4XXQzOcNSvcNSiyGIV49b");
                            } else if (getSceneMode() == 1 || getSceneMode() == 0) {
                                if (statService != null)
                                    statService.event("4B4oY13VplwkBRosMNYUP");
                            }
                            // Discarding closes with RESULT_CANCELED even though the scene was
                            // edited, so the caller sees it as a cancel.
                            setResult(RESULT_CANCELED);
                            ActivityUtils.back(BaseSceneActivity.this, 4);
                        }
                    });
        } else {
            setResult(RESULT_CANCELED);
            ActivityUtils.back(this, 4);
            // On the no-changes path only mode 2 logs an event. Modes 0, 1 and 3 close silently.
            if (getSceneMode() == 2) {
                if (statService != null)
                    statService.event("efa837b09dbfdfd8f1cc57088b32c71e");
            }
        }
    }

    @Override
    public void showTasks(List<SceneTask> tasks) {
        // Walks the presenter's list with an explicit iterator, because device tasks are removed
        // during the walk and a for-each loop would throw ConcurrentModificationException.
        Iterator<SceneTask> iterator = tasks.iterator();
        List<SceneTask> rules = new ArrayList<>();
        while (iterator.hasNext()) {
            SceneTask sceneTask = iterator.next();
            String deviceId = sceneTask.getEntityId();
            String actionExecutor = sceneTask.getActionExecutor();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            // A task with an empty executor is a device action. When the home data cache has no
            // device for its entity id, the task is removed from the passed-in list itself, so the
            // caller's list shrinks too.
            if (TextUtils.isEmpty(actionExecutor)) {
                if (deviceBean == null) {
                    iterator.remove();
                } else {
                    if (sceneTask.getActionDisplayNew() != null && sceneTask.getActionDisplayNew().size() > 1) {
                        rules.add(sceneTask);
                    }
                }
            } else {
                if (actionExecutor.startsWith("rule")) {
                    if (sceneTask.getActionDisplayNew() != null && sceneTask.getActionDisplayNew().size() > 1) {
                        rules.add(sceneTask);
                    }

                } else if (TextUtils.equals(actionExecutor, "appPushTrigger")) {
                    rules.add(sceneTask);
                }
            }
        }
        // The adapter receives a separate ArrayList holding the same task objects, so later
        // structural changes to tasks do not alter what the adapter shows.
        List<SceneTask> added = new ArrayList<>();
        added.addAll(tasks);
        // An empty result, including the case where every task was removed above, shows the
        // add-action tip and hides both the list and its divider.
        if (added.size() == 0) {
            actionTip.setVisibility(View.VISIBLE);
            actionLine.setVisibility(View.GONE);
            actionList.setVisibility(View.GONE);

        } else {
            actionTip.setVisibility(View.GONE);
            actionLine.setVisibility(View.VISIBLE);
            actionList.setVisibility(View.VISIBLE);
            actionAdapter.setTasks(added);
            actionAdapter.notifyDataSetChanged();
            // Once the list is visible, the bottom padding of the task card drops to 0 so the last
            // row sits at the card's edge.
            taskLayout.setPadding(taskLayout.getPaddingLeft(), taskLayout.getPaddingTop(), taskLayout.getPaddingRight(), 0);
        }

    }

    @Override
    public void showConditions(List<SceneCondition> conditions) {
        // A null list is treated as empty, so the code below never dereferences null.
        if (conditions == null) {
            conditions = new ArrayList<>();
        }

        if (conditions.size() == 0) {
            // The adapter is given the empty list too, while the tip replaces the list and its
            // divider on screen.
            conditionAdapter.setConditions(conditions);
            conditionTip.setVisibility(View.VISIBLE);
            conditionLine.setVisibility(View.GONE);
            conditionList.setVisibility(View.GONE);

        } else {
            conditionTip.setVisibility(View.GONE);
            conditionLine.setVisibility(View.VISIBLE);
            conditionList.setVisibility(View.VISIBLE);
            conditionAdapter.setConditions(conditions);
            conditionAdapter.notifyDataSetChanged();
            conditionLayout.setPadding(conditionLayout.getPaddingLeft(),
                    conditionLayout.getPaddingTop(),
                    conditionLayout.getPaddingRight(),
                    0);

            // A single condition of entity type 99, the same value used as the tag of the
            // click-to-execute item in showAddConditionDialog, marks the scene as
            // rule-trigger-only and switches to the one-click layout through setEditable(true).
            if (conditions.size() == 1 && conditions.get(0).getEntityType() == 99) {
                presenter.setRuleTriggerOnly(true);
                setEditable(true);
            }
        }
    }

    @Override
    public void showTitle(String name) {
        nameText.setText(name);
    }

    @Override
    public String getSceneNameText() {
        return TextUtils.isEmpty(nameText.getText().toString()) ? "" : nameText.getText().toString();
    }


    @Override
    public void showConfirmDialog(String s, String iconUri, String bgImageUri) {
        if (!TextUtils.isEmpty(s)) {
            colorHex = "#" + s;
        } else {
            List<String> colorList = SceneCacheHelper.getInstance().getDeviceIdList();
            if (colorList != null && !colorList.isEmpty()) {
                Random random = new Random();
                colorHex = "#" + colorList.get(random.nextInt(colorList.size()));
            } else {
                colorHex = "#63A993";
            }
        }
        // An empty icon or background URI keeps the current value instead of clearing it, so a
        // partial update changes only the parts it supplies.
        if (!TextUtils.isEmpty(iconUri)) {
            iconUrl = iconUri;
        }
        if (!TextUtils.isEmpty(bgImageUri)) {
            bgUrl = bgImageUri;
        }
        refreshBackground();
    }

    @Override
    public void finishActivity() {
        ActivityUtils.back(this, 4);
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down after the superclass and the field is then nulled, so any
        // callback that reaches presenter afterwards would throw NullPointerException.
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;

    }

    public String getPageName() {
        return "BaseSceneActivity";
    }

    @Override
    public String getSceneDesc() {
        // Supplies bgUrl, which may be null, as the scene description.
        return bgUrl;
    }

    @Override
    public void showToast(String text) {
        // Every toast shown through the base activity also ends the pending save, so the save
        // buttons respond again afterwards.
        super.showToast(text);
        pendingSave=false;
    }

    @Override
    public void showToast(int stringId) {
        super.showToast(stringId);
        pendingSave=false;
    }

    @Override
    public void showError(String content) {
        // Shows content in the custom scene toast layout instead of a plain toast, and then
        // releases pendingSave.
        View view = LayoutInflater.from(BaseSceneActivity.this).inflate(R.layout.scene_view_toast, null);
        TextView tv_suc = (TextView) view.findViewById(R.id.tv_suc);
        tv_suc.setText(content);
        Toast toast = new Toast(getApplicationContext());
        ToastNougat.hook(toast);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // The toast sits from the top at half the screen height minus 120dp. For example, a
            // 1920 px display at density 3 gives 960 − 360 = 600 px. If no WindowManager is
            // returned the toast is not shown, but pendingSave is still cleared below.
            int height = wm.getDefaultDisplay().getHeight() / 2 - DensityUtil.dip2px(BaseSceneActivity.this, 120);
            toast.setGravity(Gravity.TOP, 0, height);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
        pendingSave=false;
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // Sets the show-home switch without its animation. isEditMode reads the same switch, so
        // the value set here is what isEditMode returns next.
        showHomeSwitch.setCheckedImmediately(enabled);
    }

    @Override
    public boolean isEditMode() {
        return showHomeSwitch.isChecked();
    }

    @Override
    public void showMessage(int conditionRelation) {
        // A relation of 2 shows the AND label and every other value shows OR. This matches the
        // chooser in bindSceneListeners, which sends 2 for AND and 1 for OR.
        if (conditionRelation == 2) {
            conditionTypeText.setText(R.string.scene_condition_type_and);
        } else {
            conditionTypeText.setText(R.string.scene_condition_type_or);
        }
    }

    /**
     * True while a save request started through presenter.initViews is outstanding. It is only a
     * UI guard: showToast, showError, dismissDialog, showProgress, setSwitchOn and showAddButton
     * clear it.
     */
    public boolean pendingSave = false;

    /**
     * Marks the list as fixed-size and installs ScaleInBottomAnimator as its item animator, so
     * rows scale in from the bottom when they are added or changed.
     */
    public void configureRecyclerAnimator(RecyclerView list) {
        list.setHasFixedSize(true);
        list.getItemAnimator().setAddDuration(300);
        list.getItemAnimator().setRemoveDuration(300);
        list.getItemAnimator().setMoveDuration(300);
        list.getItemAnimator().setChangeDuration(300);
        list.setItemAnimator(new ScaleInBottomAnimator());
    }

    /**
     * Holds the most recent progress dialog created by dismissDialog or showProgress, and
     * showErrorPage dismisses it. Each call to either method creates a new Dialog and overwrites
     * this reference.
     */
    public Dialog validateDialog = null;
    @Override
    public void dismissDialog() {
        pendingSave = false;
        validateDialog = new Dialog(BaseSceneActivity.this);
        View view = View.inflate(BaseSceneActivity.this, R.layout.scene_dialog_zigbee_validate, null);
        TextView tvsName = (TextView) view.findViewById(R.id.tv_scene_name);
        ImageView validating = (ImageView) view.findViewById(R.id.iv_validate_anim);
        String name = nameText.getText().toString();
        Animation animationAlpha = AnimationUtils.loadAnimation(BaseSceneActivity.this, R.anim.anim_scene_zigbee_alpha);
        validating.startAnimation(animationAlpha);
        tvsName.setText(name);
        validateDialog.setContentView(view);
        validateDialog.show();
        validateDialog.setCanceledOnTouchOutside(false);
        validateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void showProgress() {
        pendingSave=false;
        validateDialog = new Dialog(BaseSceneActivity.this);
        View view = View.inflate(BaseSceneActivity.this, R.layout.scene_dialog_zigbee_validate, null);
        TextView tvsValidation = ((TextView) view.findViewById(R.id.tv_is_validating));
        tvsValidation.setText(R.string.scene_is_deleting);
        TextView tvsName = (TextView) view.findViewById(R.id.tv_scene_name);
        ImageView validating = (ImageView) view.findViewById(R.id.iv_validate_anim);
        String name = nameText.getText().toString();
        Animation animationAlpha = AnimationUtils.loadAnimation(BaseSceneActivity.this, R.anim.anim_scene_zigbee_alpha);
        validating.startAnimation(animationAlpha);
        tvsName.setText(name);
        validateDialog.setContentView(view);
        validateDialog.show();
        validateDialog.setCanceledOnTouchOutside(false);
        validateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /*
* 根据是否为一键执行切换界面显示
* */
    public void setEditable(boolean editable) {

        // The show-home row is visible only in the editable one-click layout.
        showHomeLayout.setVisibility(editable ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(iconUrl)) {//若没有场景图标，则赋值图标
            // Uses the first URI from getRoomIdList that ends in label.png as the default icon. If
            // the list is null, empty or has no match, iconUrl stays empty and the icon view keeps
            // whatever it showed.
            List<String> url = SceneCacheHelper.getInstance().getRoomIdList();
            if (url != null && !url.isEmpty()) {
                for (String s : url) {
                    if (s.endsWith("label.png")) {
                        iconUrl = s;
                        iconImage.setImageURI(iconUrl);
                        iconImage.setColorFilter(Color.WHITE);
                        break;
                    }
                }
            }
        }

        iconImage.setVisibility(editable ? View.VISIBLE : View.GONE);

        // The add-condition icon is dimmed to 20% opacity rather than hidden, while the
        // effective-period row disappears.
        addConditionIcon.setAlpha(editable ? 0.2f : 1f);
        effectivePeriodLayout.setVisibility(editable ? View.GONE : View.VISIBLE);
        // INVISIBLE keeps the space of the AND/OR selector, so the condition header does not shift
        // when it toggles.
        conditionTypeText.setVisibility(editable ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showSceneData(Map<String, Object> data) {
        // Closes the progress dialog, then passes the data to SceneZigbeeValidateActivity. The map
        // must actually be Serializable, or the cast throws ClassCastException.
        showErrorPage();
        Intent intent = new Intent(this, SceneZigbeeValidateActivity.class);
        intent.putExtra("zigbeeTask", (Serializable) data);
        // The type extra is 20 for modes 0 and 2 and 30 for every other mode, and the activity
        // starts with request code 0.
        if (getSceneMode() == 0 || getSceneMode() == 2) {
            intent.putExtra("type", 20);
        } else {
            intent.putExtra("type", 30);
        }
        ActivityUtils.startActivity(this, intent, 0, false);
    }

    @Override
    public void showExtraData(Map<String, Object> data) {
        // Closes the progress dialog and asks the presenter to reload the actions.
        showErrorPage();
        presenter.refreshActions();
    }

    @Override
    public void hideProgress() {
        // Reveals the smart-local note. Tapping it opens an info dialog whose confirm action does
        // nothing, so the note only explains.
        smartLocalText.setVisibility(View.VISIBLE);
        smartLocalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this,
                        getString(R.string.scene_local_smart_info), "",
                        new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                            }
                        });
            }
        });
    }

    @Override
    public void refreshTasks() {
        // Reveals the manual-local note with its own info dialog, and narrows the gap above the
        // manual scene title to 4dp so the title sits close under the note.
        localSceneTips.setVisibility(View.VISIBLE);
        localSceneTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this,
                        getString(R.string.scene_local_manual_info), "",
                        new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                            }
                        });
            }
        });
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) manualSceneTitle.getLayoutParams();
        params.topMargin = DensityUtil.dip2px(this, 4);
        manualSceneTitle.setLayoutParams(params);
    }

    @Override
    public void showErrorPage() {
        // Does nothing when no progress dialog was ever created. Otherwise it dismisses the last
        // one, which may already be closed.
        if (validateDialog != null) {
            validateDialog.dismiss();
        }
    }

    @Override
    public void finishActivity2() {
        // Renders the effective period from the first precondition of the cached current scene, so
        // getCurrentScene must not return null here. Only the intervals "custom", "allDay",
        // "daytime" and "night" update the text; any other interval leaves the previous text.
        List<PreCondition> preConditions = SceneCacheHelper.getInstance().getCurrentScene().getPreConditions();
        if (preConditions != null && preConditions.size() > 0) {
            PreConditionExpr preConditionExpr = preConditions.get(0).getExpr();
            if (TextUtils.equals(preConditionExpr.getTimeInterval(), "custom")) {
                // A custom period shows start to end plus a day hint from
                // TimeTransferUtils.judgeDay. In 12-hour mode both ends are converted first; the
                // 24-hour form uses a dash and a space before the hint.
                if (CommonUtil.isTimeMode12Hour(getApplicationContext())) {
                    effectivePeriodText.setText(TimeTransferUtils.twentyfourTo12(preConditionExpr.getStart()) + "-" + TimeTransferUtils.twentyfourTo12(preConditionExpr.getEnd()) + TimeTransferUtils.judgeDay(BaseSceneActivity.this, preConditionExpr.getStart(), preConditionExpr.getEnd()));
                } else {
                    effectivePeriodText.setText(preConditionExpr.getStart() + "—" + preConditionExpr.getEnd() +
                            " " + TimeTransferUtils.judgeDay(BaseSceneActivity.this, preConditionExpr.getStart(), preConditionExpr.getEnd()));
                }
            } else if (TextUtils.equals(preConditionExpr.getTimeInterval(), "allDay")) {
                effectivePeriodText.setText(getResources().getString(R.string.scene_all_day));
            } else if (TextUtils.equals(preConditionExpr.getTimeInterval(), "daytime")) {
                effectivePeriodText.setText(getResources().getString(R.string.scene_day));
            } else if (TextUtils.equals(preConditionExpr.getTimeInterval(), "night")) {
                effectivePeriodText.setText(getResources().getString(R.string.scene_night));
            }
        }
    }

    @Override
    public void setTitleEditable(boolean visible) {
        // Shows or hides the update tips line under the title.
        updateTipsText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getSceneIconUrl() {
        return iconUrl;
    }

    // 返回不带 "#" 前缀的颜色值
    @Override
    public String getSceneColor() {
        // The stripped value is written back to colorHex, so after this call the field itself has
        // no '#'. For example, "#FF8800" becomes "FF8800". A value already without '#' or an empty
        // value is returned unchanged, and null stays null.
        if (!TextUtils.isEmpty(colorHex) && colorHex.startsWith("#")) {
            colorHex = colorHex.substring(1);
        }
        return colorHex;
    }

    @Override
    public void showOneClickActionTip() {
        // Hides the smart-scene header and relabels the action tip for one-click scenes.
        smartSceneTitle.setVisibility(View.GONE);
        addActionTip.setText(R.string.scene_one_click_execute_actions);
    }

    @Override
    public void showBottomSaveButton() {
        // Moves saving from the toolbar to the bottom bar. The 91dp bottom margins keep the
        // show-home and effective-period rows clear of that bar.
        saveText.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
        LinearLayout.LayoutParams homeParams = (LinearLayout.LayoutParams) showHomeLayout.getLayoutParams();
        homeParams.bottomMargin = DensityUtil.dip2px(getApplicationContext(), 91);
        showHomeLayout.setLayoutParams(homeParams);
        LinearLayout.LayoutParams periodParams = (LinearLayout.LayoutParams) effectivePeriodLayout.getLayoutParams();
        periodParams.bottomMargin = DensityUtil.dip2px(getApplicationContext(), 91);
        effectivePeriodLayout.setLayoutParams(periodParams);
        setTitle(R.string.ty_smart_setting);
        findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        TextView bottomSave = (TextView) findViewById(R.id.tv_bottom_save);
        // The bottom button copies the toolbar's current label, which setConditionVisible may have
        // changed, and uses the same pendingSave guard as the toolbar save.
        bottomSave.setText(saveText.getText());
        bottomSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pendingSave) {
                    pendingSave = true;
                    presenter.initViews();
                }
            }
        });
    }

    /**
     * Shared by both lists. Each row's right menu gets a single delete item with the dp_68
     * dimension as width, full row height and white text on the red shape; the left menu is left
     * empty.
     */
    public SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_68);
            SwipeMenuItem deleteItem = new SwipeMenuItem(BaseSceneActivity.this).setBackground(R.drawable.scene_shape_delete_red)
                    .setText(R.string.ty_delete).setTextColor(Color.WHITE).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    public SwipeMenuItemClickListener actionSwipeListener = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge swipeMenuBridge) {
            // The menu closes before any handling, so the row snaps back even when the action is
            // refused.
            swipeMenuBridge.closeMenu();
            int direction = swipeMenuBridge.getDirection();
            int adapterPosition = swipeMenuBridge.getAdapterPosition();
            int menuPosition = swipeMenuBridge.getPosition();
            // Direction -1 forwards the task and its adapter position to presenter.updateTask,
            // unless the device is an offline Zigbee sub-device, in which case a toast refuses it.
            // Direction 1 only toasts the two positions.
            if (direction == -1) {
                SceneTask task = actionAdapter.getTask(adapterPosition);
                String deviceId = task.getEntityId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                if (deviceBean != null && deviceBean.isZigBeeSubDev() && !deviceBean.getIsOnline()) {
                    ToastUtil.shortToast(getApplicationContext(), R.string.scene_zigbee_offline);
                } else {
                    presenter.updateTask(task, adapterPosition);
                }
            } else if (direction == 1) {
                ToastUtil.shortToast(getApplicationContext(),
                        "list " + adapterPosition + "; left " + menuPosition);
            }
        }
    };

    public SwipeMenuItemClickListener conditionSwipeListener = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge swipeMenuBridge) {
            swipeMenuBridge.closeMenu();
            int direction = swipeMenuBridge.getDirection();
            int adapterPosition = swipeMenuBridge.getAdapterPosition();
            int menuPosition = swipeMenuBridge.getPosition();
            // After presenter.updateCondition, an edit-mode presenter clears the rule-trigger-only
            // flag and the normal layout returns through setEditable(false). This undoes what
            // showConditions set for a lone type-99 condition.
            if (direction == -1) {
                presenter.updateCondition(conditionAdapter.getCondition(adapterPosition), adapterPosition);
                if (presenter.isEditMode()) {
                    presenter.setRuleTriggerOnly(false);
                    setEditable(false);
                }
            } else if (direction == 1) {
                ToastUtil.shortToast(getApplicationContext(),
                        "list " + adapterPosition + "; left " + menuPosition);
            }
        }
    };

    public OnItemStateChangedListener dragStateListener = new OnItemStateChangedListener() {

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // State 2 gives the dragged row its drag background and lets the parent intercept
            // touches again. State 1 does nothing.
            if (actionState == 2) {
                viewHolder.itemView.getParent().requestDisallowInterceptTouchEvent(false);
                viewHolder.itemView.setBackgroundResource(R.drawable.scene_bg_drag);
            } else if (actionState == 1) {
            } else if (actionState == 0) {
                // State 0 restores the row's selector background and reloads the adapter from the
                // cached scene's actions, which onItemMove reordered in place. This replaces the
                // copy that showTasks gave the adapter, so the display follows the new order.
                ViewCompat.setBackground(viewHolder.itemView,
                        ContextCompat.getDrawable(getApplicationContext(), R.drawable.scene_selector_drag_white));
                List<SceneTask> tasks = SceneCacheHelper.getInstance().getCurrentScene().getActions();
                if (tasks != null) {
                    actionAdapter.setTasks(tasks);
                    actionAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Looks up every view field from the layout and gives both add icons the primary button color.
     * It must run before any code that touches these fields.
     */
    public final void bindViews() {
        nameText = (TextView) findViewById(R.id.tv_scene_name);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_scene_name);
        conditionTypeText = (TextView) findViewById(R.id.tv_condition_selector);
        addConditionIcon = (ImageView) findViewById(R.id.add_condition);
        addConditionIcon.setColorFilter(getResources().getColor(R.color.primary_button_bg_color));
        addConditionLayout = (RelativeLayout) findViewById(R.id.rl_add_condition);
        smartSceneTitle = findViewById(R.id.smart_scene_title);
        conditionTip = (TextView) findViewById(R.id.condition_tip);
        conditionLine = findViewById(R.id.condition_line);
        conditionList = (SwipeMenuRecyclerView) findViewById(R.id.condition_list);
        addActionIcon = (ImageView) findViewById(R.id.add_action);
        addActionIcon.setColorFilter(getResources().getColor(R.color.primary_button_bg_color));
        addActionLayout = (RelativeLayout) findViewById(R.id.rl_add_action);
        actionTip = (TextView) findViewById(R.id.action_tip);
        actionLine = findViewById(R.id.action_line);
        actionList = (SwipeMenuRecyclerView) findViewById(R.id.action_list);
        updateTipsText = (TextView) findViewById(R.id.tv_update_tips);
        addActionTip = (TextView) findViewById(R.id.tv_add_action_tip);
        showHomeLayout = (RelativeLayout) findViewById(R.id.show_home);
        showHomeSwitch = (SwitchButton) findViewById(R.id.show_home_switch);
        deleteText = (TextView) findViewById(R.id.tv_delete);

        conditionLayout = (RelativeLayout) findViewById(R.id.rl_condition);
        taskLayout = (RelativeLayout) findViewById(R.id.rl_task);
        effectivePeriodLayout = (RelativeLayout) findViewById(R.id.effective_period);
        effectivePeriodText = (TextView) findViewById(R.id.tv_effective_period_setting);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        scrollView.smoothScrollTo(0, 0);

        styleLayout = (RelativeLayout) findViewById(R.id.rl_scene_recover_style);
        bgImage = (SimpleDraweeView) findViewById(R.id.iv_bg_url);
        colorBgImage = (ImageView) findViewById(R.id.iv_style_color_bg);
        iconImage = (SimpleDraweeView) findViewById(R.id.iv_style_icon);
        localSceneTips = (TextView) findViewById(R.id.tv_local_scene_tips);
        smartLocalText = (TextView) findViewById(R.id.tv_smart_local);
        manualSceneTitle = findViewById(R.id.manual_scene_title);
    }

    public final void bindSceneListeners() {

        // Rename without saving: unlike showAddButton, a valid name here only updates the label,
        // and the change is saved later with the rest of the scene.
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statService != null)
                    statService.event("4GJIWBWQiQNzDIhEIamlx");
                String title = getString(R.string.ty_update_name);
                String content = "";
                String hint = getString(R.string.ty_input_name);
                FamilyDialogUtils.showInputNotEmptyDialog(BaseSceneActivity.this, title, content, hint,
                        TextUtils.equals(nameText.getText().toString(), getString(R.string.scene_please_enter_name))?
                                "":nameText.getText().toString(),
                        new FamilyDialogUtils.SaveListener() {
                            @Override
                            public boolean onConfirm(String content) {
                                if (TextUtils.isEmpty(content)) {
                                    FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this, getString(R.string.scene_name_not_empty), "", new FamilyDialogUtils.ConfirmListener() {
                                        @Override
                                        public void onConfirmClick() {

                                        }
                                    });
                                    return false;
                                }
                                nameText.setText(content);
                                return true;
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        showHomeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statService != null)
                    statService.event("48Q0dcOvjmHKXZLizsqcY");
                // Forwards the switch's checked state at click time to presenter.setSceneEnabled,
                // after logging the event.
                boolean enabled = showHomeSwitch.isChecked();
                presenter.setSceneEnabled(enabled);
            }
        });
        conditionTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FamilyDialogUtils.showBottomChooseDialog(BaseSceneActivity.this, new String[]{
                        getString(R.string.scene_condition_type_and),
                        getString(R.string.scene_condition_type_or)
                }, new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int position) {
                        // Position 0 (AND) sends mode 2 and position 1 (OR) sends mode 1 to
                        // presenter.setSceneMode. These are the same codes that showMessage maps
                        // back to labels.
                        if (position == 0) {
                            if (statService != null)
                                statService.event("4MZhFBLuaGyQcpnWFBSwP");
                            presenter.setSceneMode(2);
                        } else if (position == 1) {
                            if (statService != null)
                                statService.event("4se0csIYqDvL1DxvgL3VI");
                            presenter.setSceneMode(1);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }

                });
            }
        });

        styleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds up to three tabs in this order: color palette, icon (only when the
                // presenter is in edit mode) and background image. Each tab is added only when its
                // source list is non-empty.
                List<ContentViewPagerBean> backgrounds = new ArrayList<>();
                ContentViewPagerBean colorBackground = new ContentViewPagerBean();
                colorBackground.setContentType(ContentTypeEnum.TYPE_PALETTE);
                colorBackground.setTitle(getString(R.string.scene_color));
                colorBackground.setIconUri(Uri.parse("res:///" + R.drawable.scene_style_color));
                ContentTypePaletteBean paletteBean = new ContentTypePaletteBean();

                List<String> colorList = SceneCacheHelper.getInstance().getDeviceIdList();
                if (colorList != null && !colorList.isEmpty()) {
                    // Palette entries are stored without '#', so each one gets the prefix. For
                    // example, ["FF8800", "00AAFF"] becomes ["#FF8800", "#00AAFF"].
                    String[] colors = new String[colorList.size()];
                    for (int i = 0;i < colorList.size(); i ++) {
                        colors[i] = "#" + colorList.get(i);
                    }
                    paletteBean.setColors(colors);
                    colorBackground.setContentTypeViewBean(paletteBean);
                    // The current color is preselected, or a random palette entry when no color is
                    // set yet.
                    if (!TextUtils.isEmpty(colorHex)) {
                        paletteBean.setCurrentObject(colorHex);
                    } else {
                        Random random = new Random();
                        paletteBean.setCurrentObject("#" + colorList.get(random.nextInt(colorList.size())));
                    }
                    backgrounds.add(colorBackground);
                }

                if (presenter.isEditMode()) {
                    ContentViewPagerBean iconChoose = new ContentViewPagerBean();
                    iconChoose.setContentType(ContentTypeEnum.TYPE_CHOOSE_ICON);
                    iconChoose.setTitle(getString(R.string.scene_icon));
                    iconChoose.setIconUri(Uri.parse("res:///" + R.drawable.scene_style_icon));
                    ContentTypeChooseImageBean chooseImageBean = new ContentTypeChooseImageBean();
                    List<String> urls = SceneCacheHelper.getInstance().getRoomIdList();
                    if (urls != null && !urls.isEmpty()) {
                        String[] imageUrls = new String[urls.size()];
                        urls.toArray(imageUrls);
                        chooseImageBean.setImageUris(imageUrls);
                        iconChoose.setContentTypeViewBean(chooseImageBean);
                        // The current icon is preselected, otherwise a random entry from
                        // getRoomIdList.
                        if (!TextUtils.isEmpty(iconUrl)) {
                            chooseImageBean.setCurrentObject(iconUrl);
                        } else {
                            chooseImageBean.setCurrentObject(urls.get(new Random().nextInt(urls.size())));
                        }
                        backgrounds.add(iconChoose);
                    }

                }
                ContentViewPagerBean bgImages = new ContentViewPagerBean();
                bgImages.setContentType(ContentTypeEnum.TYPE_CHOOSE_PIC);
                bgImages.setTitle(getString(R.string.scene_image));
                bgImages.setIconUri(Uri.parse("res:///" + R.drawable.scene_style_image));
                ContentTypeChooseImageBean chooseImageBean = new ContentTypeChooseImageBean();
                List<String> urls = SceneCacheHelper.getInstance().getSceneIdList();
                if (urls != null && !urls.isEmpty()) {
                    String[] imageUrls = new String[urls.size()];
                    urls.toArray(imageUrls);
                    chooseImageBean.setImageUris(imageUrls);
                    bgImages.setContentTypeViewBean(chooseImageBean);
                    // The background has no random default: nothing is preselected while bgUrl is
                    // empty.
                    if (!TextUtils.isEmpty(bgUrl)) {
                        chooseImageBean.setCurrentObject(bgUrl);
                    }
                    backgrounds.add(bgImages);
                }


                // With no tabs at all, a short toast appears and no dialog opens.
                if (backgrounds.isEmpty()) {
                    ToastUtil.shortToast(getApplicationContext(), "background is empty");
                    return;
                }
                FamilyDialogUtils.showBottomColorfulTabDialog(BaseSceneActivity.this, backgrounds, new FamilyDialogUtils.SimpleChooseReturnListener() {
                    @Override
                    public void onChange(Map<Integer, String> data) {
                        // The result map is read by position. With two entries, key 0 is the color
                        // and key 1 the background; with three, key 1 is the icon and key 2 the
                        // background. A map of any other size leaves all fields unchanged, but
                        // refreshBackground still runs.
                        if (data.size() == 2) {
                            colorHex = data.get(0);
                            bgUrl = data.get(1);
                        } else if (data.size() == 3) {
                            colorHex = data.get(0);
                            iconUrl = data.get(1);
                            bgUrl = data.get(2);
                        }
                        refreshBackground();
                    }
                });
            }
        });
    }

    public final void initConditionList() {
        // Clicking a condition row passes that condition and its adapter position to
        // presenter.openConditionEditor.
        conditionAdapter = new SceneConditionAdapter(this);
        conditionList.setSwipeMenuItemClickListener(conditionSwipeListener);
        conditionList.setSwipeMenuCreator(swipeMenuCreator);
        conditionList.setAdapter(conditionAdapter);
        conditionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        configureRecyclerAnimator(conditionList);
        conditionAdapter.setClickListener(new SceneConditionAdapter.OnSceneConditionItemClickListener() {
            @Override
            public void onItemClick(SceneCondition condition, int position) {
                presenter.openConditionEditor(condition, position);
            }
        });
    }

    public final void initActionList() {
        // Long-press starts dragging action rows; drag state goes to dragStateListener and moves
        // go to the listener below.
        actionList.setLongPressDragEnabled(true);
        actionList.setSwipeMenuItemClickListener(actionSwipeListener);
        actionList.setSwipeMenuCreator(swipeMenuCreator);
        actionList.setOnItemStateChangedListener(dragStateListener);
        actionList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Rows of different view types never swap, and returning false refuses the move.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType())
                    return false;
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                SmartSceneBean currentSceneBean = SceneCacheHelper.getInstance().getCurrentScene();
                // Reorders the cached scene's action list directly, but only when both positions
                // fall inside it. For example, with 3 actions a move from 0 to 2 has max(0, 2) = 2
                // < 3, so entries 0 and 2 are swapped. The adapter is notified and the presenter
                // marked changed even when the swap is skipped.
                if (currentSceneBean != null && currentSceneBean.getActions() != null &&
                        currentSceneBean.getActions().size() > Math.max(fromPosition, toPosition)) {
                    Collections.swap(currentSceneBean.getActions(), fromPosition, toPosition);
                }
                actionAdapter.notifyItemMoved(fromPosition, toPosition);
                presenter.markChanged();
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });
        actionAdapter = new SceneDeviceTaskAdapter(this);
        actionList.setAdapter(actionAdapter);
        actionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        configureRecyclerAnimator(actionList);
        actionAdapter.setItemClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemClickListener() {
            @Override
            public void onItemClick(SceneTask task, int position) {
                // For a group action the entity id is parsed as a long group id, so a non-numeric
                // id throws NumberFormatException. A group that is missing or has no devices is
                // refused with a toast.
                if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                    if (groupBean == null || groupBean.getDeviceBeans() == null || groupBean.getDeviceBeans().isEmpty()) {
                        ToastUtil.shortToast(getApplicationContext(), R.string.group_no_device);
                        return;
                    }
                }
                // Then comes the same offline Zigbee check as swipe delete. Modes 0 and 1 open the
                // task editor with 0 and every other mode with 1, each with the row position.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (deviceBean != null && deviceBean.isZigBeeSubDev() && !deviceBean.getIsOnline()) {
                    ToastUtil.shortToast(getApplicationContext(), R.string.scene_zigbee_offline);
                } else if (getSceneMode() == 0 || getSceneMode() == 1) {
                    presenter.openTaskEditor(task, 0, position);
                } else {
                    presenter.openTaskEditor(task, 1, position);
                }
            }
        });
    }

    public final void bindActionListeners() {
        // Both the add-condition row and the empty condition tip open the same condition sheet.
        addConditionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddConditionDialog();
            }
        });

        conditionTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddConditionDialog();
            }
        });

        addActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zigbee scenes go to the device chooser, scenes bound for the WiFi panel go
                // straight to the device action, and any other scene gets the action-type sheet.
                // The empty action tip below repeats this routing.
                if (presenter.isZigbeeScene()) {
                    presenter.openDeviceChooser();
                } else if (presenter.isBoundForWiFiPanel2()) {
                    presenter.onActionSelected("dpIssue");
                } else {
                    showAddActionDialog();
                }
            }
        });

        actionTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.isZigbeeScene()) {
                    presenter.openDeviceChooser();
                } else if (presenter.isBoundForWiFiPanel2()) {
                    presenter.onActionSelected("dpIssue");
                } else {
                    showAddActionDialog();
                }
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The %s in the confirm title is replaced by the quoted scene name, for example
                // Evening becomes "Evening". Confirming logs the event for mode 3 or mode 1 and
                // then calls presenter.saveScene.
                FamilyDialogUtils.showDeleteConfirmDialog(BaseSceneActivity.this, getString(R.string.ty_sure_delete_scene).replace("%s", "\"" + getSceneNameText() + "\""),
                        getString(R.string.ty_delete_scene_tips), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                if (getSceneMode() == 3) {
                                    if (statService != null)
                                        statService.event("4jqvdOq4Eqj6blCQBhEa6");
                                } else if (getSceneMode() == 1) {
                                    if (statService != null)
                                        statService.event("428GW0VwesvXd2VIf0BAv");
                                }
                                presenter.saveScene();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
            }
        });
        effectivePeriodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openEffectivePeriod();
            }
        });
    }

    /**
     * The last bottom sheet opened by showAddConditionDialog or showAddActionDialog. Both item
     * listeners dismiss it after each choice.
     */
    public CustomDialog dialog;

    public final void showAddConditionDialog() {
        if (statService != null)
            statService.event("42QSz8eYDiJoQavgHOwjD");
        // In edit mode conditions cannot be added, so only a toast is shown.
        if (presenter.isEditMode()) {
            ToastUtil.shortToast(getApplicationContext(), R.string.scene_maunal_execute_not_add_condition);
        } else {
            List<ContentViewPagerBean> displays = new ArrayList<>();
            List<ContentTypeListItem.ListItemBean> listItemBeans = new ArrayList<>();
            ContentTypeListItem.ListItemBean manual = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean weather = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean location = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean time = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean deviceStatus = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean faceDetect = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean doorAccess = new ContentTypeListItem.ListItemBean();
            listItemBeans.add(manual);
            listItemBeans.add(weather);
            // The location item needs a foreign account, a non-empty Google Maps API key in the
            // app's meta-data and the geofence support flag all at once. Face detection and door
            // access depend on the presenter.
            if (PhoneCodeUtil.isForeignAccount() && !TextUtils.isEmpty(SceneDisplayUtil.getMetaDataString("com.google.android.geo.API_KEY", this))) {
                if (getResources().getBoolean(R.bool.is_geofence_support)) {
                    listItemBeans.add(location);
                }
            }
            listItemBeans.add(time);
            listItemBeans.add(deviceStatus);
            if (presenter.isFaceDetectExist()) {
                listItemBeans.add(faceDetect);
            }
            if (presenter.isDoorRecognitionExist()) {
                listItemBeans.add(doorAccess);
            }

            // 条件和规则触发
            List<SceneCondition> conditions = SceneCacheHelper.getInstance().getCurrentScene().getConditions();
            List<SceneTask> tasks = SceneCacheHelper.getInstance().getCurrentScene().getActions();
            // Becomes true as soon as one action uses one of the four executors below; null
            // actions are skipped.
            boolean isRelationWithRule = false;
            if (tasks != null && !tasks.isEmpty()) {
                for (SceneTask task : tasks) {
                    if (task == null) continue;
                    String type = task.getActionExecutor();

                    if (TextUtils.equals(type, "ruleTrigger")
                            || TextUtils.equals(type, "smsSend")
                            || TextUtils.equals(type, "appPushTrigger")
                            || TextUtils.equals(type, "mobileVoiceSend")) {
                        isRelationWithRule = true;
                        break;
                    }
                }
            }

            // Click-to-execute cannot exist alongside other conditions or those actions, so it is
            // shown disabled rather than removed, and conditionTypeListener explains why when it
            // is tapped.
            if ((conditions != null && !conditions.isEmpty()) || isRelationWithRule) {
                manual.setDisabled(true);
            }
            // The tags are the condition type codes passed to presenter.addConditionByType. They
            // are set after the items were added, which works because the list holds the same
            // objects.
            manual.setImage(Uri.parse("res:///" + R.drawable.scene_click_execute));
            manual.setTitle(getString(R.string.scene_click_execute));
            manual.setTag(99);
            weather.setImage(Uri.parse("res:///" + R.drawable.scene_weather_change));
            weather.setTitle(getString(R.string.scene_weather_change));
            weather.setTag(3);
            location.setImage(Uri.parse("res:///" + R.drawable.scene_geofence_location));
            location.setTitle(getString(R.string.scene_position_change));
            location.setTag(10);
            time.setImage(Uri.parse("res:///" + R.drawable.scene_timer));
            time.setTitle(getString(R.string.timer));
            time.setTag(6);
            deviceStatus.setImage(Uri.parse("res:///" + R.drawable.scene_device_status_change));
            deviceStatus.setTitle(getString(R.string.scene_device_status_change));
            deviceStatus.setTag(1);

            faceDetect.setImage(Uri.parse("res:///" + R.drawable.scene_face_detect));
            faceDetect.setTitle(getString(R.string.scene_recognize_face));
            faceDetect.setTag(9);

            doorAccess.setImage(Uri.parse("res:///" + R.drawable.scene_family_member_go_home));
            doorAccess.setTitle(getString(R.string.ty_scene_member_back_home));
            doorAccess.setTag(11);

            ContentTypeListItem item = new ContentTypeListItem();
            item.setListItemBeans(listItemBeans);
            ContentViewPagerBean viewPagerBean = new ContentViewPagerBean();
            viewPagerBean.setContentType(ContentTypeEnum.TYPE_LIST_ITEM);
            viewPagerBean.setContentTypeViewBean(item);
            viewPagerBean.setTitle(getString(R.string.satisfy_following_conditions));
            displays.add(viewPagerBean);

            // Opens as a single tab, and the returned dialog is kept so conditionTypeListener can
            // dismiss it.
            dialog = FamilyDialogUtils.showBottomTabDialog(BaseSceneActivity.this, true, displays, conditionTypeListener);
        }
    }

    public final void showAddActionDialog() {
        // Only the analytics event depends on mode here: edit mode logs one event, modes 2 and 3
        // outside edit mode log another, and the sheet itself is always built.
        if (presenter.isEditMode()) {
            if (statService != null)
                statService.event("4T2ZmIoUCTvxdfjncDSg1");
        } else {
            if (getSceneMode() == 2 || getSceneMode() == 3) {
                if (statService != null)
                    statService.event("4lv1hVttYrkNwo0xiaFOK");
            }
        }
        List<ContentViewPagerBean> displays = new ArrayList<>();
        List<ContentTypeListItem.ListItemBean> listItemBeans = new ArrayList<>();

        ContentTypeListItem.ListItemBean deviceStatus = new ContentTypeListItem.ListItemBean();
        deviceStatus.setImage(Uri.parse("res:///" + R.drawable.scene_execute_device));
        deviceStatus.setTitle(getString(R.string.scene_execute_device));
        // Action tags are executor strings passed unchanged to presenter.onActionSelected.
        deviceStatus.setTag("dpIssue");
        listItemBeans.add(deviceStatus);

        ContentTypeListItem.ListItemBean actionResult = new ContentTypeListItem.ListItemBean();
        actionResult.setImage(Uri.parse("res:///" + R.drawable.scene_execute_smart));
        actionResult.setTitle(getString(R.string.scene_execute_smart));
        actionResult.setTag("ruleEnable");
        listItemBeans.add(actionResult);

        ContentTypeListItem.ListItemBean pushResult = new ContentTypeListItem.ListItemBean();
        pushResult.setImage(Uri.parse("res:///" + R.drawable.scene_push));
        pushResult.setTitle(getString(R.string.scene_send_message));
        pushResult.setTag("appPushTrigger");
        // Push messages are disabled, not hidden, in edit mode, and actionTypeListener shows a
        // notice when the item is tapped.
        pushResult.setDisabled(presenter.isEditMode());
        listItemBeans.add(pushResult);

        ContentTypeListItem.ListItemBean delayResult = new ContentTypeListItem.ListItemBean();
        delayResult.setImage(Uri.parse("res:///" + R.drawable.scene_delay));
        delayResult.setTitle(getString(R.string.scene_delay));
        delayResult.setTag("delay");
        listItemBeans.add(delayResult);
        ContentTypeListItem item = new ContentTypeListItem();
        item.setListItemBeans(listItemBeans);
        ContentViewPagerBean viewPagerBean = new ContentViewPagerBean();
        viewPagerBean.setContentType(ContentTypeEnum.TYPE_LIST_ITEM);
        viewPagerBean.setContentTypeViewBean(item);
        viewPagerBean.setTitle(getString(R.string.add_execute_action));
        displays.add(viewPagerBean);

        dialog = FamilyDialogUtils.showBottomTabDialog(BaseSceneActivity.this, true, displays, actionTypeListener);
    }

    public final void setupCreateLayout() {
        // Hides the action list until showTasks fills it, removes delete, gives the condition card
        // 16dp of bottom padding, hides the effective period and uses the editable layout.
        actionLine.setVisibility(View.GONE);
        actionList.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
        conditionLayout.setPadding(conditionLayout.getPaddingLeft(), conditionLayout.getPaddingTop(),
                conditionLayout.getPaddingRight(), DensityUtil.dip2px(this, 16));
        effectivePeriodLayout.setVisibility(View.GONE);
        setEditable(true);
    }

    public final void setupEditLayout() {
        // Same steps as setupCreateLayout, item for item.
        actionLine.setVisibility(View.GONE);
        actionList.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
        conditionLayout.setPadding(conditionLayout.getPaddingLeft(), conditionLayout.getPaddingTop(),
                conditionLayout.getPaddingRight(), DensityUtil.dip2px(this, 16));
        effectivePeriodLayout.setVisibility(View.GONE);
        setEditable(true);
    }

    public final void setupAutoLayout() {
        // Hides both lists with their dividers, the show-home row and delete, leaving the add tips
        // as the entry points.
        conditionLine.setVisibility(View.GONE);
        conditionList.setVisibility(View.GONE);
        actionLine.setVisibility(View.GONE);
        actionList.setVisibility(View.GONE);
        showHomeLayout.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
    }

    public final void setupManualLayout() {
        conditionTip.setVisibility(View.GONE);
        actionTip.setVisibility(View.GONE);
        showHomeLayout.setVisibility(View.GONE);
        // Needs the presenter to exist already, because presenter.isEditMode picks between the
        // editable and the regular layout.
        setEditable(presenter.isEditMode());
    }

    public OnListItemClickListener conditionTypeListener = new OnListItemClickListener() {
        @Override
        public void onItemClick(ContentTypeListItem.ListItemBean itemBean) {
            // Only the click-to-execute item (tag 99) can be disabled in this sheet. With no
            // conditions, a blocking action caused it; otherwise the existing conditions did. The
            // cast expects the Integer tags set in showAddConditionDialog.
            if (itemBean.isDisabled() && (int) itemBean.getTag() == 99) {
                if (SceneCacheHelper.getInstance().getCurrentScene().getConditions() == null
                        || SceneCacheHelper.getInstance().getCurrentScene().getConditions().isEmpty()) {
                    ToastUtil.shortToast(getApplicationContext(), R.string.scene_action_not_support_this_condition);
                } else {
                    ToastUtil.shortToast(getApplicationContext(), R.string.scene_maunal_execute_not_exsit_with_other);
                }
            } else {
                // Every other tap adds a condition of the tagged type, and the sheet is dismissed
                // in every case below.
                presenter.addConditionByType((int) itemBean.getTag());
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    public OnListItemClickListener actionTypeListener = new OnListItemClickListener() {
        @Override
        public void onItemClick(ContentTypeListItem.ListItemBean itemBean) {
            // An enabled item forwards its String tag to presenter.onActionSelected. A disabled
            // one, which can only be the push item in edit mode, shows the same centered custom
            // toast that showError uses.
            if (!itemBean.isDisabled()) {
                presenter.onActionSelected((String) itemBean.getTag());
            } else {
                View view = LayoutInflater.from(BaseSceneActivity.this).inflate(R.layout.scene_view_toast, null);
                TextView tv_suc = (TextView) view.findViewById(R.id.tv_suc);
                tv_suc.setText(getString(R.string.scene_manual_not_support_message));
                Toast toast = new Toast(BaseSceneActivity.this);
                ToastNougat.hook(toast);
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    int height = wm.getDefaultDisplay().getHeight() / 2 - DensityUtil.dip2px(BaseSceneActivity.this, 120);
                    toast.setGravity(Gravity.TOP, 0, height);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(view);
                    toast.show();
                }
            }
            if (dialog != null) {
                dialog.dismiss();
            }

        }
    };

    @Override
    public void showToast2(String s) {
        // Asks a yes or no question. Yes passes s to presenter.setSceneName and no passes it to
        // presenter.setSceneIcon, and both answers close the screen and show the save-success
        // toast.
        FamilyDialogUtils.showConfirmAndCancelDialog(
                BaseSceneActivity.this,
                getString(R.string.scene_create_auto_status_tip),
                "",
                getString(R.string.scene_auto_status_yes),
                getString(R.string.scene_auto_status_no),
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        presenter.setSceneName(s);

                        ActivityUtils.back(BaseSceneActivity.this);

                        ToastUtil.showFaimlyToast(getApplicationContext(), R.string.save_success);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        presenter.setSceneIcon(s);
                        ActivityUtils.back(BaseSceneActivity.this);
                        ToastUtil.showFaimlyToast(getApplicationContext(), R.string.save_success);
                        return true;
                    }
                }
        );

    }

    @Override
    public void setSwitchOn(boolean isTouchSceneMaxCount) {
        // Clears the pending save and shows a limit notice with a single acknowledge button; the
        // flag picks the one-click or the automation limit message.
        pendingSave = false;
        String message = "";
        if (isTouchSceneMaxCount) {
            message = getString(R.string.ty_scene_touch_max_count_limit);
        } else {
            message = getString(R.string.ty_scene_auto_max_count_limit);
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(BaseSceneActivity.this,
                "",
                message,
                getString(R.string.ty_smart_scene_pop_know),
                "",
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return false;
                    }
                });
    }
}
