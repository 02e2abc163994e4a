/*
 * Screen for linking an account to a family member. The user picks a country and types an account,
 * and may set a role. For role -1 the user may also set the rooms and scenes the member can use.
 * Tapping the save action sends everything to LinkAccountPresenter, which does the lookups and the
 * link request and reports back through the ILinkAccountView methods here; these either refresh
 * labels or close the screen with a result. Room and scene choices are kept in selectedRooms and
 * selectedRuleIds from BaseRightSettingActivity. onCreate builds the presenter before initMenu,
 * initDate and setupViews, because each of them relies on it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.base.utils.FamilyRightUtils;
import com.tuya.smart.family.base.utils.SizeUtils;
import com.tuya.smart.family.base.utils.ThemeAdaptUtils;
import com.tuya.smart.familymember.R;
import com.tuya.smart.familymember.presenter.LinkAccountPresenter;
import com.tuya.smart.familymember.view.ILinkAccountView;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.UmengHelper;

import java.util.List;

public class LinkedAccountActivity extends BaseRightSettingActivity implements ILinkAccountView {
    private final static String TAG = "LinkedAccountActivity";
    public static final String KEY_HOME_ID = "homeId";
    public static final String KEY_FAMILY_NAME = "familyName";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_MEMBER_ID = "memberId";
    public static final String KEY_ROLE = "role";
    public static final String KEY_MEMBER_ROLE = "memberRole";

    /**
     * Result code that linkAccountSuc sets before closing, so the caller can tell a completed link
     * from other results.
     */
    public static final int RESULT_LINK_ACCOUNT = 4;

    private LinearLayout llRights;
    private LinearLayout llRooms;
    private LinearLayout llScenes;

    private TextView tvRight;
    private TextView tvRoom;
    private TextView tvScene;
    private ImageView ivRoom;
    private ImageView ivScene;

    private TextView mActionView;
    private TextView tvCountry;
    private EditText et;
    private LinkAccountPresenter mLinkAccountPresenter;

    private long homeId;
    private long memberId;
    private String familyName;

    //角色
    private int editorRole = -999;
    /**
     * -999 means the role is not known yet. editorRole is the role of the user doing the editing
     * and comes from the intent or from onGetEditorInfo. memberRole is the role being granted;
     * onRoleSelected changes it.
     */
    private int memberRole = -999;

    /**
     * Read from the "rn" extra. When it is true, a successful link also triggers a "panelAction"
     * route.
     */
    private boolean fromRn;
    /**
     * True while the account field holds text. Text changes flip it only on the empty/non-empty
     * edge, so the alpha change and the memberId reset run once per change and not on every
     * keystroke.
     */
    private boolean isLinked;

    public LinkedAccountActivity() {
        super(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_link_account);
        // Created first because initMenu, initDate and setupViews all call into it.
        mLinkAccountPresenter = new LinkAccountPresenter(this, this);
        initToolbar();
        hideTitleBarLine();
        initMenu();
        initView();
        initDate();
        setupViews();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_relation_account);
        // The save action sends the typed account, the current memberRole and the inherited room
        // and rule selections. It starts disabled and is enabled only while the account field is
        // not empty.
        mActionView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = et.getText().toString();
                mLinkAccountPresenter.onLinkAccount(account, memberRole, selectedRooms, selectedRuleIds);
            }
        });
        mActionView.setText(getString(R.string.add));
        mActionView.setAllCaps(false);
        mActionView.setContentDescription(getString(R.string.auto_test_relevance_confirm));
        actionViewDisable();
    }

    private void initDate() {
        // A missing extra gives 0. The click handlers below treat homeId 0 as not ready and ignore
        // taps.
        homeId = getIntent().getLongExtra(KEY_HOME_ID, 0);
        familyName = getIntent().getStringExtra(KEY_FAMILY_NAME);
        familyName = null == familyName ? "" : familyName;
        memberId = getIntent().getLongExtra(KEY_MEMBER_ID, 0);
        // With no role extra, queryMemberInfo asks the presenter for it and the answer arrives in
        // onGetEditorInfo. Until then editorRole stays -999, and taps on the rights, rooms and
        // scenes rows do nothing.
        editorRole = getIntent().getIntExtra(KEY_ROLE, -999);
        if (editorRole == -999) {
            //获取自己在家庭的角色
            mLinkAccountPresenter.queryMemberInfo();
        }
        memberRole = getIntent().getIntExtra(KEY_MEMBER_ROLE, -999);
        fromRn = getIntent().getBooleanExtra("rn", false);
    }

    private void initView() {
        tvCountry = findViewById(R.id.tv_country);
        et = findViewById(R.id.et);
        llRights = findViewById(R.id.ll_rights);
        llRooms = findViewById(R.id.ll_rooms);
        llScenes = findViewById(R.id.ll_scenes);
        tvRight = findViewById(R.id.tv_rights);
        tvRoom = findViewById(R.id.tv_rooms);
        tvScene = findViewById(R.id.tv_scenes);
        ivRoom = findViewById(R.id.iv_rooms);
        ivScene = findViewById(R.id.iv_scenes);
    }

    private void setupViews() {
        mLinkAccountPresenter.initCountryInfo();
        tvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengHelper.event(LinkedAccountActivity.this, "login_country");
                // The country list opens with request code 1. Its result comes back through
                // onActivityResult, which passes it to the presenter first.
                UrlRouter.execute(UrlRouter.makeBuilder(LinkedAccountActivity.this, "country_list").setRequestCode(1));
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field goes from empty to filled, the rights row is made fully opaque.
                // When it is cleared, the row is dimmed again, and for any memberRole other than
                // 0, memberId is reset to 0 and the role label is refreshed. memberRole itself is
                // kept.
                String account = et.getText().toString();
                if (!TextUtils.isEmpty(account)) {
                    if (!isLinked) {
                        isLinked = true;
                        if (llRights != null) {
                            llRights.setAlpha(1.0f);
                        }
                    }
                } else {
                    if (isLinked) {
                        isLinked = false;
                        if (llRights != null) {
                            llRights.setAlpha(0.4f);
                        }
                        if (memberRole != 0) {
                            memberId = 0;
                            updateAccordingRole();
                        }
                    }
                }

                // The save action is enabled exactly when the field holds text. It is checked on
                // every change, not only on transitions.
                if (TextUtils.isEmpty(account)) {
                    actionViewDisable();
                } else {
                    mActionView.setEnabled(true);
                    mActionView.setTextColor(ContextCompat.getColor(LinkedAccountActivity.this, R.color.family_themed_primary_color));
                }
            }
        });

        // Starting state: the role label comes from the intent's memberRole, room and scene counts
        // start at 0, and the rights row is dimmed to 0.4 until an account is typed.
        updateAccordingRole();
        updateAvailableRoom(0);
        updateAvailableScene(0);
        llRights.setAlpha(0.4f);

        llRights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role editing needs an account plus a known homeId and editorRole. Otherwise the
                // tap is ignored.
                if (!isLinked) {
                    return;
                }
                if (homeId == 0 || editorRole == -999) {
                    return;
                }
                String account = et.getText().toString();
                mLinkAccountPresenter.showRightSettingDialog(LinkedAccountActivity.this, homeId, memberId, editorRole, memberRole,
                        !TextUtils.isEmpty(account));
            }
        });

        llRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the rights row, the room and scene pickers do not need an account, only
                // homeId and editorRole. Both open with 0 as the second argument.
                if (homeId == 0 || editorRole == -999) {
                    return;
                }
                toSelectRooms(homeId, 0);
            }
        });
        llScenes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeId == 0 || editorRole == -999) {
                    return;
                }
                toSelectScenes(homeId, 0);
            }
        });
    }

    private void updateAccordingRole() {
        // The rooms and scenes rows are shown only for role -1 and are hidden for every other
        // role.
        tvRight.setText(FamilyRightUtils.getMemberTypeNameRes(memberRole));
        llRooms.setVisibility(memberRole == -1 ? View.VISIBLE : View.GONE);
        llScenes.setVisibility(memberRole == -1 ? View.VISIBLE : View.GONE);
    }

    private void actionViewDisable() {
        mActionView.setEnabled(false);
        mActionView.setTextColor(ContextCompat.getColor(this, R.color.family_themed_btn_disable_color));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter handles the result first (this is where the country pick arrives), then
        // the inherited rights handler, then super.
        mLinkAccountPresenter.onActivityResult(requestCode, resultCode, data);
        onGetRightsResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected IFooterManager getFooterManager(Context activity, String cancelString, String saveString) {
        // Returns no footer manager.
        return null;
    }

    @Override
    public void updateAvailableScene(int code) {
        // A count of 0 shows blank text and a 22x22 dp layered icon with no tint. Any other count
        // shows the number next to footImages[0], tinted with the arrow colour at 8x14 dp. For
        // example, code 3 shows "3" with an 8 dp wide, 14 dp high icon.
        tvScene.setText(code == 0 ? "" : String.valueOf(code));
        if (code == 0) {
            ivScene.setImageDrawable(ThemeAdaptUtils.createIconLayerDrawable(this, footImages[1], true));
            ivScene.setColorFilter(null);
        } else {
            ivScene.setImageResource(footImages[0]);
            ivScene.setColorFilter(ContextCompat.getColor(this, R.color.family_themed_list_item_arrow_color),
                    PorterDuff.Mode.SRC_IN);
        }

        int w8 = SizeUtils.dp2px(8.0f);
        int h14 = SizeUtils.dp2px(14.0f);
        int w22 = SizeUtils.dp2px(22.0f);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) ivScene.getLayoutParams();
        layoutParams.width = code == 0 ? w22 : w8;
        layoutParams.height = code == 0 ? w22 : h14;
        ivScene.setLayoutParams(layoutParams);
    }

    @Override
    public void updateAvailableRoom(int code) {
        // Same layout rules as updateAvailableScene, applied to the rooms row.
        tvRoom.setText(code == 0 ? "" : String.valueOf(code));

        if (code == 0) {
            ivRoom.setImageDrawable(ThemeAdaptUtils.createIconLayerDrawable(this, footImages[1], true));
            ivRoom.setColorFilter(null);
        } else {
            ivRoom.setImageResource(footImages[0]);
            ivRoom.setColorFilter(ContextCompat.getColor(this, R.color.family_themed_list_item_arrow_color),
                    PorterDuff.Mode.SRC_IN);
        }

        int w8 = SizeUtils.dp2px(8.0f);
        int h14 = SizeUtils.dp2px(14.0f);
        int w22 = SizeUtils.dp2px(22.0f);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) ivRoom.getLayoutParams();
        layoutParams.width = code == 0 ? w22 : w8;
        layoutParams.height = code == 0 ? w22 : h14;
        ivRoom.setLayoutParams(layoutParams);
    }

    @Override
    public void setCountry(String mCountryName, String mCountryCode, boolean isInit) {
        // Shown as name, "+", then code. For example, name "X" with code "1" displays "X+1".
        tvCountry.setText(mCountryName + "+" + mCountryCode);
    }

    @Override
    public void linkAccountSuc(String account) {
        // isAdmin is true for any memberRole of 1 or above. Room and scene counts fall back to 0
        // when no selection list exists.
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("isAdmin", memberRole >= 1);
        intent.putExtra("memberRole", memberRole);
        intent.putExtra("roomCount", selectedRooms != null ? selectedRooms.size() : 0);
        intent.putExtra("sceneCount", selectedRuleIds != null ? selectedRuleIds.size() : 0);
        // For callers from the "rn" path, the link is also reported through the "panelAction"
        // route. The memberId sent here is 0 if the account field was cleared earlier with a
        // non-zero role.
        if (fromRn) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "linkMember");
            bundle.putLong("memberId", memberId);
            bundle.putString("account", account);
            bundle.putBoolean("isAdmin", memberRole >= 1);
            UrlRouter.execute(UrlRouter.makeBuilder(this, "panelAction", bundle));
        }
        // The result is set before ActivityUtils.back so that it reaches the caller.
        setResult(RESULT_LINK_ACCOUNT, intent);
        ActivityUtils.back(this);
    }

    @Override
    public void linkAccountFail(String error, String errorCode) {
        // Two error codes get their own dialogs and every other code goes to NetworkErrorHandler.
        // The first shows a single confirm button that does nothing. The second offers a contact
        // button that leads to contactWhenFail.
        if (TextUtils.equals(errorCode, "CAN_NOT_ADD_NOT_SMART_HOME_VERSION_USER")) {
            FamilyDialogUtils.showConfirmDialog(this, null, error, getString(R.string.ty_alert_confirm), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {

                }

                @Override
                public void onCancelClick() {

                }
            });
        } else if (TextUtils.equals(errorCode, "USER_DIFFIENT_COUNTRY_URL")) {
            FamilyDialogUtils.showConfirmAndCancelDialog(this, error, null, getString(R.string.contact), getString(R.string.got_it), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    contactWhenFail();
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else {
            NetworkErrorHandler.showErrorTip(this, errorCode, error);
        }
    }

    private void contactWhenFail() {
        // Uses the family name from the intent when there is one. Otherwise it asks the presenter,
        // which answers through onGetFamilyName.
        if (TextUtils.isEmpty(familyName)) {
            mLinkAccountPresenter.requestFamilyName(homeId);
        } else {
            onGetFamilyName(familyName);
        }
    }

    @Override
    public void onGetFamilyName(String familyName) {
        String account = et.getText().toString();
        // The format string receives the family name first and the typed account second. The
        // resulting text is passed as "hdMsg" to the help center route.
        String hdMsg = String.format(getString(R.string.not_share_family_to_user), familyName, account);
        UrlRouter.execute(UrlRouter.makeBuilder(this, "helpCenter").putString("key", "categorie").putString("hdMsg", hdMsg));
    }

    @Override
    public void onGetEditorInfo(MemberBean memberBean) {
        // Once the editor role is filled in, the rights, rooms and scenes rows stop ignoring taps.
        editorRole = memberBean.getRole();
    }

    @Override
    protected void onRulesSelected(List<String> selectedRuleIds) {
        // Called with the new selection after a picker returns, so the label shows its size.
        updateAvailableScene(selectedRuleIds.size());
    }

    @Override
    protected void onRoomsSelected(List<RoomAuthBean> selectedRooms) {
        updateAvailableRoom(selectedRooms.size());
    }

    @Override
    public void getRoomAuthSuc(int count) {
        // Counts supplied by the presenter replace whatever the label showed before.
        updateAvailableRoom(count);
    }

    /**
     * Failures are ignored and the current labels stay as they are.
     */
    @Override
    public void getRoomAuthFail(String error, String errorCode) {

    }

    @Override
    public void getSceneAuthSuc(int count) {
        updateAvailableScene(count);
    }

    @Override
    public void getSceneAuthFail(String error, String errorCode) {

    }

    @Override
    protected void onRoleSelected(CustomDialog dialog, int role) {
        // Stores the chosen role and refreshes the label and row visibility. For role -1 the rooms
        // and scenes rows reappear, so their counts are restored from the current selections, or 0
        // if none exist. The dialog is dismissed last in every case.
        memberRole = role;
        updateAccordingRole();
        if (memberRole == -1) {
            if (selectedRuleIds != null) {
                updateAvailableScene(selectedRuleIds.size());
            } else {
                updateAvailableScene(0);
            }
            if (selectedRooms != null) {
                updateAvailableRoom(selectedRooms.size());
            } else {
                updateAvailableRoom(0);
            }
        }
        dialog.dismiss();
    }
}
