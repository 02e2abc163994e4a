/*
 * Screen for adding a member to a home, where the user enters a name and an account, picks a
 * country and a role, and for one role also picks rooms and scenes. Typed input goes into
 * AddMemberPresenter as it changes, and the presenter calls back through the IAddMemberView
 * methods with the country, success or failure. The room and scene selections live in the base
 * activity as selectedRooms and selectedRuleIds, and this class redraws its rows when they change.
 * Saving hands the presenter its generated member bean together with those selections.
 */
package com.tuya.smart.familymember.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.utils.FamilyRightUtils;
import com.tuya.smart.family.base.utils.ThemeAdaptUtils;
import com.tuya.smart.familymember.R;
import com.tuya.smart.familymember.presenter.AddMemberPresenter;
import com.tuya.smart.familymember.view.IAddMemberView;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class AddMemberActivity extends BaseRightSettingActivity implements IAddMemberView, View.OnClickListener {

    /**
     * Extra keys shared with FamilyMemberApp. KEY_HOME_ID equals the literal "homeId" used there,
     * so both ways of starting this screen fill the same extra.
     */
    public static final String KEY_HOME_ID = "homeId";
    public static final String KEY_FAMILY_NAME = "familyName";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_MEMBER_ID = "memberId";
    public static final String KEY_ROLE = "role";
    public static final String KEY_MEMBER_ROLE = "memberRole";

    private TextView mActionView;
    private TextView tv_country_name;
    private TextView tv_addfamily_setRole;
    private TextView tv_pick_room;
    private TextView tv_pick_scene;
    private EditText et_member_name;
    private EditText et_account;
    private View rl_pick_role;
    private View rl_pick_room;
    private View rl_pick_scene;
    private ImageView iv_pick_scene;
    private ImageView iv_pick_room;
    /**
     * Created in onCreate from the launching Intent, and used from then on by the click handlers,
     * text watchers and view callbacks.
     */
    AddMemberPresenter mPresenter;

    public AddMemberActivity() {
        super(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_add_member);
        initToolbar();
        initMenu();
        setDisplayHomeAsCancel();
        // The toolbar's cancel view calls onBackPressed, so it closes the screen with the same
        // exit transition as the back key.
        if (mToolBar != null) {
            mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        setTitle(R.string.add_member);

        // initView must run before the onRoleSelected call below, because that call writes to the
        // role label and to the room and scene rows that initView looks up.
        initView();

        // The presenter reads its home id, role and other values from the launching Intent.
        mPresenter = new AddMemberPresenter(this, this, getIntent());
        // Applies the presenter's starting role with no dialog, so the role label and the
        // visibility of the room and scene rows match it from the start.
        onRoleSelected(null, mPresenter.getMemberRole());
        // The role row is drawn at 40% opacity as soon as the screen opens.
        onPickRoleViewAlpha(0.4f);
    }

    private void initView() {
        iv_pick_scene = findViewById(R.id.iv_pick_scene);
        iv_pick_room = findViewById(R.id.iv_pick_room);
        tv_pick_room = findViewById(R.id.tv_pick_room);
        tv_pick_scene = findViewById(R.id.tv_pick_scene);
        tv_addfamily_setRole = (TextView) this.findViewById(R.id.tv_addfamily_setRole);
        tv_addfamily_setRole.setOnClickListener(this);
        tv_country_name = (TextView) this.findViewById(R.id.tv_country_name);
        tv_country_name.setOnClickListener(this);

        rl_pick_role = this.findViewById(R.id.rl_pick_role);
        et_member_name = (EditText) this.findViewById(R.id.et_member_name);
        rl_pick_room = this.findViewById(R.id.rl_pick_room);
        rl_pick_room.setOnClickListener(this);
        rl_pick_scene = this.findViewById(R.id.rl_pick_scene);
        rl_pick_scene.setOnClickListener(this);
        et_member_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed name is stored in the presenter and also decides whether save is
                // enabled, so a name made only of spaces keeps save disabled.
                String name = s.toString().trim();
                mPresenter.setMemberName(name);
                onActionStateChange(name);
            }
        });
        et_account = (EditText) this.findViewById(R.id.et_account);
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The account is stored in the presenter but has no effect on whether save is
                // enabled.
                mPresenter.setAccount(s.toString().trim());
            }
        });

    }

    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    private void initMenu() {
        // The save action submits the presenter's generated member bean together with the base
        // activity's current room and rule selections.
        mActionView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mPresenter) {
                    mPresenter.addMember(mPresenter.generateMemberBean(), selectedRooms, selectedRuleIds);
                }
            }
        });
        mActionView.setText(getString(R.string.save));
        mActionView.setAllCaps(false);
        mActionView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        // Save starts disabled and becomes enabled only once a non-blank name is typed.
        actionViewEnable();
    }

    /**
     * Despite its name, this disables the save action and gives it the disabled color.
     */
    private void actionViewEnable() {
        mActionView.setEnabled(false);
        mActionView.setTextColor(ContextCompat.getColor(this, R.color.family_themed_btn_disable_color));
    }

    /**
     * Enables the save action and restores the themed primary color.
     */
    private void actionViewable() {
        mActionView.setEnabled(true);
        mActionView.setTextColor(ContextCompat.getColor(this, R.color.family_themed_primary_color));
    }

    @Override
    public void onActionStateChange(String text) {
        if (TextUtils.isEmpty(text)) {
            actionViewEnable();
        } else {
            actionViewable();
        }
    }

    @Override
    protected void onRulesSelected(List<String> selected) {
        // With one or more rules, the scene row shows the count next to a tinted dp_8 by dp_14
        // arrow. With none or null, it shows an untinted dp_22 square add icon and no text. For
        // example, three rules give the text "3" beside the arrow.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_pick_scene.getLayoutParams();
        if (null != selected && selected.size() > 0) {
            tv_pick_scene.setText("" + selected.size());
            iv_pick_scene.setImageResource(R.drawable.family_arrow);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp_8);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_14);
            iv_pick_scene.setColorFilter(ContextCompat.getColor(this, R.color.family_themed_list_item_arrow_color), PorterDuff.Mode.SRC_IN);
        } else {
            iv_pick_scene.setImageDrawable(ThemeAdaptUtils.createNormalAddIconDrawable(this));
            iv_pick_scene.setColorFilter(null);
            tv_pick_scene.setText("");
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp_22);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_22);
        }
        iv_pick_scene.setLayoutParams(layoutParams);
    }

    @Override
    protected void onRoomsSelected(List<RoomAuthBean> rooms) {
        // Uses the same layout switch as onRulesSelected, driven by the number of selected rooms.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_pick_room.getLayoutParams();
        if (null != rooms && rooms.size() > 0) {
            tv_pick_room.setText("" + rooms.size());
            iv_pick_room.setImageResource(R.drawable.family_arrow);
            iv_pick_room.setColorFilter(ContextCompat.getColor(this, R.color.family_themed_list_item_arrow_color), PorterDuff.Mode.SRC_IN);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp_8);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_14);
        } else {
            iv_pick_room.setImageDrawable(ThemeAdaptUtils.createNormalAddIconDrawable(this));
            iv_pick_room.setColorFilter(null);
            tv_pick_room.setText("");
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_22);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp_22);
        }
        iv_pick_room.setLayoutParams(layoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the presenter first and then to the base class's rights handler,
        // with no request-code filter here, so each one also receives codes it did not start.
        if (null != mPresenter) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
        onGetRightsResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityUtils.overridePendingTransition(this, 4);
    }

    @Override
    public void setCountry(String mCountryName, String mCountryCode, boolean isInit) {
        tv_country_name.setText(mCountryName);
    }

    @Override
    public void addMemberFail(String error, String errorCode) {
        if (TextUtils.equals(errorCode, "USER_DIFFIENT_COUNTRY_URL")) {
            FamilyDialogUtils.showConfirmAndCancelDialog(this, error, null, getString(R.string.contact), getString(R.string.got_it), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    contactWhenFail();
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else if (TextUtils.equals(errorCode, "CAN_NOT_ADD_NOT_SMART_HOME_VERSION_USER")) {
            FamilyDialogUtils.showConfirmDialog(this, null, error, getString(R.string.ty_alert_confirm), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {

                }

                @Override
                public void onCancelClick() {

                }
            });
        } else {
            FamilyDialogUtils.simpleTipDialog(this, error, null);
        }
    }

    private void contactWhenFail() {
        // If no family name is cached yet, the presenter is asked to fetch it and no help page
        // opens on this tap. Otherwise the message is filled with the family name and the entered
        // account and sent to the helpCenter route.
        String familyName = mPresenter.getFamilyName();
        if (TextUtils.isEmpty(familyName)) {
            mPresenter.requestFamilyName(mPresenter.getHomeId());
        } else {
            String hdMsg = String.format(getString(R.string.not_share_family_to_user), familyName, mPresenter.getAccount());
            UrlRouter.execute(UrlRouter.makeBuilder(this, "helpCenter")
                    .putString("key", "categorie")
                    .putString("hdMsg", hdMsg));
        }
    }

    @Override
    public void addMemberSuc(MemberBean obj) {
        // In the RN flow, the new member is reported through the panelAction route with the action
        // createFamilyMember. Its values come from the presenter's member bean. In both flows the
        // screen then closes.
        if (mPresenter.isRN()) {
            MemberBean memberBean = mPresenter.getMemberBean();
            Bundle bundle = new Bundle();
            bundle.putString("action", "createFamilyMember");
            bundle.putLong("homeId", memberBean.getHomeId());
            bundle.putString("nickName", memberBean.getMemberName());
            bundle.putBoolean("admin", memberBean.isAdmin());
            bundle.putLong("memberId", memberBean.getMemberId());
            bundle.putString("headPic", memberBean.getHeadUrl());
            bundle.putString("account", memberBean.getAccount());
            UrlRouter.execute(UrlRouter.makeBuilder(this, "panelAction", bundle));
        }
        ActivityUtils.back(this, 4);
    }

    @Override
    public void updateAccount(String usernumber) {

    }

    @Override
    public void onGetFamilyName(final String familyName) {

    }

    @Override
    public void onPickRoleViewAlpha(float alpha) {
        rl_pick_role.setAlpha(alpha);
    }

    @Override
    protected void onRoleSelected(CustomDialog dialog, int role) {
        mPresenter.onRoleSelected(role, selectedRuleIds, selectedRooms);
        tv_addfamily_setRole.setText(FamilyRightUtils.getMemberTypeNameRes(role));
        if (null != dialog) {
            dialog.dismiss();
        }
        // only role -1 lets rooms and scenes be picked
        if (role == -1) {
            rl_pick_room.setVisibility(View.VISIBLE);
            rl_pick_scene.setVisibility(View.VISIBLE);
            // Redrawing from the stored selections keeps the counts correct when the rows reappear
            // after the user switches back to this role.
            onRoomsSelected(selectedRooms);
            onRulesSelected(selectedRuleIds);
        } else {
            rl_pick_room.setVisibility(View.GONE);
            rl_pick_scene.setVisibility(View.GONE);
        }
    }

    @Override
    protected IFooterManager getFooterManager(Context activity, String btnLeft, String btnRight) {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id. The room and scene pickers both receive the presenter's
        // home id and 0L.
        if (v.getId() == R.id.tv_country_name) {
            mPresenter.selectCountry();
        } else if (v.getId() == R.id.tv_addfamily_setRole) {
            mPresenter.onSettingRights();
        } else if (v.getId() == R.id.rl_pick_room) {
            toSelectRooms(mPresenter.getHomeId(), 0L);
        } else if (v.getId() == R.id.rl_pick_scene) {
            toSelectScenes(mPresenter.getHomeId(), 0L);
        }
    }
}
