/*
 * Shows a bottom-sheet dialog for choosing a family member's role and, for a custom role, launches
 * room and scene picker screens. Subclasses react through empty hook methods.
 * `showRightSettingDialog` builds the dialog and records the starting role, and each menu click
 * updates that role or starts a picker with its own request code. The subclass must pass activity
 * results to `onGetRightsResult`, which keeps the chosen rooms or scene ids and reuses them as
 * preselections on the next picker launch. The footer buttons hand the last selected role to the
 * confirm and cancel hooks.
 */
package com.tuya.smart.familymember.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.familymember.R;
import com.tuya.smart.familymember.adapter.FamilyRightAdapter;
import com.tuya.smart.familymember.view.IRightSettingView;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;
import com.tuya.smart.uispecs.component.util.Utils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseRightSettingActivity
    extends BaseActivity implements IRightSettingView {
    protected int[] footImages =
        {R.drawable.family_arrow, R.drawable.family_add_icon};
    /**
     * Request codes passed when starting the pickers and matched again in `onGetRightsResult` to
     * tell the two results apart.
     */
    public static final int REQ_GET_ROOMS = 2004;
    public static final int REQ_GET_SCENES = 2005;

    /**
     * Null until `showRightSettingDialog` runs; afterwards it is handed to every hook and is what
     * `cancelRightSettingDialog` dismisses.
     */
    private CustomDialog customDialog;
    /**
     * Fixed per subclass through the constructor and forwarded unchanged to `FamilyRightAdapter`.
     */
    private int adapterType;
    /**
     * The role value the footer hooks receive. It is reset to the member's role on each show, so
     * confirming without a tap reports the existing role.
     */
    private int currentSelectedRole;
    /**
     * Both selections stay null until a picker returns `RESULT_OK`. They are not cleared when the
     * dialog is shown again, so an earlier pick is still sent as the preselection.
     */
    protected List<String> selectedRuleIds = null;
    protected List<RoomAuthBean> selectedRooms = null;

    public BaseRightSettingActivity(int adapterType) {
        this.adapterType = adapterType;
    }

    @Override public void showRightSettingDialog(final Context context,
        final long homeId, final long memberId, final int editorRole,
        int memberRole, boolean functionOpen, boolean hasAccount) {
        this.currentSelectedRole = memberRole;
        // The list starts empty and only gets its layout manager and adapter after the dialog is
        // shown.
        RecyclerView recyclerView = new RecyclerView(context);
        FamilyDialog.Builder builder =
            FamilyDialog.Builder.create().hasSpace(false)
                .TitleBuild(new TitleManager(context,
                    context.getString(R.string.family_role_setting), false))
                .ContentBuild(
                    new ContentCustomManager(context, recyclerView));

        IFooterManager footerManager;
        // Subclasses may return null here, which builds the dialog with no footer, so neither
        // confirm nor cancel hook can fire.
        if ((footerManager = getFooterManager(context,
            context.getString(R.string.cancel),
            context.getString(R.string.save))) != null) {
            builder.FooterBuild(footerManager);
        }

        FamilyDialog familyDialog = builder.isFromBottom(true)
            .CancelBuild(true)
            .setFixedHeight(Utils.getScreenDispalyHeight(context) / 2).build();
        // Stored in a field because the click and footer listeners read it when they fire, not
        // when they were created.
        this.customDialog = familyDialog.show(context);

        List<FamilyRightAdapter.MenuItem> menuItems =
            FamilyRightAdapter.MenuItem.get(context, functionOpen, editorRole,
                memberRole, hasAccount);
        FamilyRightAdapter adapter =
            new FamilyRightAdapter(context, adapterType, menuItems,
                new FamilyRightAdapter.OnItemClickListener() {
                    @Override public void onItemClick(
                        FamilyRightAdapter adapter,
                        FamilyRightAdapter.MenuItem menuItem) {
                        // The three role items set 1, 0 or -1 respectively. Only the -1 case turns
                        // the adapter's custom options on, and each then reports through
                        // `onRoleSelected`.
                        switch (menuItem.type) {
                            case FamilyRightAdapter.MenuItem.ITEM_TYPE_MANAGER:
                                currentSelectedRole = 1;
                                adapter.switchCustomOptions(false);
                                onRoleSelected(customDialog,
                                    currentSelectedRole);
                                break;
                            case FamilyRightAdapter.MenuItem.ITEM_TYPE_NORMAL_MEMBER:
                                currentSelectedRole = 0;
                                adapter.switchCustomOptions(false);
                                onRoleSelected(customDialog,
                                    currentSelectedRole);
                                break;
                            case FamilyRightAdapter.MenuItem.ITEM_TYPE_CUSTOM_MEMBER:
                                currentSelectedRole = -1;
                                adapter.switchCustomOptions(true);
                                onRoleSelected(customDialog,
                                    currentSelectedRole);
                                break;
                            case FamilyRightAdapter.MenuItem.ITEM_TYPE_AVAILABLE_ROOMS:
                                // A home id of 0 makes the room and scene items do nothing: no
                                // picker is opened.
                                if (homeId == 0) {
                                    return;
                                }

                                toSelectRooms(homeId, memberId);
                                break;
                            case FamilyRightAdapter.MenuItem.ITEM_TYPE_AVAILABLE_SCENES:
                                if (homeId == 0) {
                                    return;
                                }
                                toSelectScenes(homeId, memberId);
                                break;
                            default:
                                break;
                        }
                    }
                });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Empty default hooks for subclasses. The base class only calls them and does nothing else
     * with the values.
     */
    protected void onRoleSelected(CustomDialog customDialog, int role) {

    }

    protected void onRulesSelected(List<String> selectedRuleIds) {

    }

    protected void onRoomsSelected(List<RoomAuthBean> selectedRooms) {

    }

    /**
     * Subclasses must call this from their own result handling. Other request codes and non-OK
     * results are ignored, so the previous selection survives a cancelled picker.
     */
    protected void onGetRightsResult(int requestCode, int responseCode,
        Intent data) {
        if (requestCode == REQ_GET_SCENES
            && Activity.RESULT_OK == responseCode) {
            // Replaces the whole stored list with the picker's result rather than merging into it.
            selectedRuleIds =
                data.getStringArrayListExtra("extra_args_scene_auth_ids");
            onRulesSelected(selectedRuleIds);
        } else if (requestCode == REQ_GET_ROOMS
            && Activity.RESULT_OK == responseCode) {
            selectedRooms =
                data.getParcelableArrayListExtra("extra_args_auth_rooms");
            onRoomsSelected(selectedRooms);
        }
    }

    @Override public void toSelectRooms(long homeId, long memberId) {
        Intent intent = new Intent(this, RoomPickActivity.class);
        intent.putExtra("extra_args_home_id", homeId);
        intent.putExtra("extra_args_member_id", memberId);
        if (selectedRooms != null) {
            // Flattens the rooms to their ids for the intent, for example rooms with ids 11 and 42
            // become {11, 42}.
            long[] list = new long[selectedRooms.size()];
            for (int i = 0, len = selectedRooms.size(); i < len; i++) {
                list[i] = selectedRooms.get(i).getRoomId();
            }
            intent.putExtra("extra_args_selections", list);
        }
        ActivityUtils.startActivityForResult(this, intent, REQ_GET_ROOMS,
            3, false);
    }

    @Override public void toSelectScenes(long homeId, long memberId) {
        Intent intent = new Intent(this, ScenePickActivity.class);
        intent.putExtra("extra_args_home_id", homeId);
        intent.putExtra("extra_args_member_id", memberId);

        if (selectedRuleIds != null) {
            // Copied into an `ArrayList` because `putStringArrayListExtra` accepts only that type.
            ArrayList<String> list = new ArrayList<>(selectedRuleIds);
            intent.putStringArrayListExtra(
                "extra_args_selections", list);
        }
        ActivityUtils.startActivityForResult(this, intent, REQ_GET_SCENES,
            3, false);
    }

    /**
     * Empty implementations of the view callbacks; subclasses override the ones they need.
     */
    @Override public void getRoomAuthSuc(int count) { }

    @Override public void getRoomAuthFail(String error, String errorCode) { }

    @Override public void getSceneAuthSuc(int count) { }

    @Override public void getSceneAuthFail(String error, String errorCode) { }


    /**
     * The footer is built before `customDialog` is assigned, so both listeners read the field and
     * the current role at click time. Capturing them earlier would pass null and a stale role.
     */
    protected IFooterManager getFooterManager(Context activity, String cancel,
        String confirm) {
        return new FooterConfirmAndCancelManager(activity, cancel, confirm,
            new BooleanConfirmAndCancelListener() {
                @Override public boolean onConfirm(Object extra) {
                    return onRightSettingConfirm(customDialog,
                        currentSelectedRole, extra);
                }

                @Override public boolean onCancel(Object extra) {
                    return onRightSettingCancel(customDialog,
                        currentSelectedRole, extra);
                }
            });
    }

    /**
     * Default confirm and cancel hooks return false. Subclasses override them, and their return
     * value goes straight back to the footer listener.
     */
    protected boolean onRightSettingConfirm(CustomDialog customDialog,
        int currentSelectedRole, Object extra) {
        return false;
    }

    protected boolean onRightSettingCancel(CustomDialog customDialog,
        int currentSelectedRole, Object extra) {
        return false;
    }

    /**
     * Safe to call before any dialog was shown, since it skips a null dialog; the field keeps its
     * reference after dismissal.
     */
    protected void cancelRightSettingDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }
}
