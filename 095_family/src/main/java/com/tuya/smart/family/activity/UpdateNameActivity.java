/*
 * Shows one name-entry screen whose job depends on the "type" extra: add a room to a home, add a
 * room that is not in the list, rename the family, or rename a room. The text field is mirrored
 * into mInputName, which starts as the KEY_NAME extra. For the two add types the presenter loads
 * recommended room names. They appear in a wrapping grid, and tapping one fills the field. save
 * checks for an empty name and sends the request for the current type. Each success callback then
 * returns its own result code and extras and closes the screen.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.family.R;
import com.tuya.smart.family.adapter.RoomRecommendListAdapter;
import com.tuya.smart.family.base.utils.SizeUtils;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.presenter.UpdateNamePresenter;
import com.tuya.smart.family.view.IUpdateNameView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class UpdateNameActivity extends BaseActivity implements IUpdateNameView {
    /**
     * Intent keys the caller fills: the title, the screen type, the starting name, and the tip
     * text shown before the field.
     */
    public static final String TITLE = "_title_";

    public static final String TYPE = "type";
    public static final String KEY_NAME = "update_value";
    public static final String KEY_TIP = "update_name";

    //修改家庭名称
    public static final String TYPE_UPDATE_FAMILY_NAME = "update_family_name";
    //添加房间名称
    public static final String TYPE_ADD_ROOM = "add_room";
    //添加不在房间列表中的房间名称
    public static final String TYPE_ADD_OTHER_ROOM = "add_other_room";
    //修改房间名称
    public static final String TYPE_UPDATE_ROOM_NAME = "update_room_name";

    public static final String INTENT_DATA_ADD_ROOM_NAME = "addRoomName";
    public static final String INTENT_DATA_ADD_ROOM_ID = "addRoomId";
    public static final String INTENT_DATA_UPDATE_FAMILY_NAME = "updateName";
    public static final String INTENT_DATA_UPDATE_ROOM_NAME = "roomName";
    // The id of the room that the update-room-name type renames.
    public static final String INTENT_DATA_ROOM_ID = "roomId";


    /**
     * Result codes returned to the caller; both add types answer with RESULT_ADD_ROOM_NAME.
     */
    public static final int RESULT_ADD_ROOM_NAME = 1002;
    public static final int RESULT_UPDATE_FAMILY_NAME = 1003;
    public static final int RESULT_UPDATE_ROOM_NAME = 1004;

    private static final String TAG = UpdateNameActivity.class.getSimpleName();

    private EditText mEditText;
    private TextView mTextViewPrefix;

    private String mType;
    private UpdateNamePresenter mPresenter;
    /**
     * Holds the KEY_NAME value until the user edits the field, so saving without typing sends that
     * starting value.
     */
    private String mInputName = "";
    private FamilyBean mFamilyBean;
    private RoomRecommendListAdapter mRecommendListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_update_name);
        // initView must run before initData, which writes into the prefix view. initData must run
        // before initMenu, which reads mType to pick the button text.
        initView();
        initToolbar();
        hideTitleBarLine();
        initData();
        initMenu();
        // Only the add-room type gets a cancel button in the toolbar, and it goes through
        // onBackPressed; the other types get the up arrow.
        if (TYPE_ADD_ROOM.equals(mType)) {
            setDisplayHomeAsCancel();
            if (mToolBar != null) {
                mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        } else {
            setDisplayHomeAsUpEnabled();
        }
    }

    private void initView() {
        mEditText = findViewById(R.id.et_room_name);
        RecyclerView mRecyclerView = findViewById(R.id.rv_room_list);
        mTextViewPrefix = findViewById(R.id.tv_prefix_tip);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every edit into mInputName, which save and the result callbacks read
                // instead of the field.
                if (null != s) {
                    mInputName = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRecommendListAdapter = new RoomRecommendListAdapter(this);
        mRecyclerView.setLayoutManager(createLayoutManager());
        mRecyclerView.setAdapter(mRecommendListAdapter);
        mRecommendListAdapter.setOnRecommendRoomClickListener(new RoomRecommendListAdapter.OnRecommendRoomClickListener() {
            @Override
            public void onRoomSelected(String room) {
                if (!TextUtils.isEmpty(room)) {
                    // Filling the field starts the watcher, so mInputName takes the picked name;
                    // the cursor moves to its end.
                    mEditText.setText(room);
                    mEditText.setSelection(room.length());
                }
            }
        });

    }

    private void initMenu() {

        TextView tvFinish = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        if (TYPE_ADD_ROOM.equals(mType)) {
            tvFinish.setText(R.string.save);
        } else {
            tvFinish.setText(R.string.family_action_confirm);
        }
        tvFinish.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        if (mToolBar != null) {
            for (int i = 0; i < mToolBar.getChildCount(); i++) {
                View child = mToolBar.getChildAt(i);
                if (child instanceof LinearLayoutCompat) {
                    View item = ((LinearLayoutCompat) child).getChildAt(0);
                    if (item != null) {
                        item.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        mType = intent.getStringExtra(TYPE);
        mInputName = intent.getStringExtra(KEY_NAME);
        String tipText = intent.getStringExtra(KEY_TIP);
        mTextViewPrefix.setText(tipText);
        mFamilyBean = (FamilyBean) intent.getSerializableExtra("familybean");
        String title = intent.getStringExtra(TITLE);

        L.d(TAG, "Get current title is: " + title);
        setTitle(title);

        mPresenter = new UpdateNamePresenter(this, this);
        // Only the two add types ask for recommended room names; the other types leave the grid
        // empty.
        if (mType.equals(TYPE_ADD_ROOM) || mType.equals(TYPE_ADD_OTHER_ROOM)) {
            mPresenter.getRoomNames();
        }
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        int screenWidth = DensityUtil.getScreenDispalyWidth(this);
        // The span count equals the screen width in pixels, so one span is one pixel. Each item
        // then asks for as many spans as it needs to be wide.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, screenWidth);
        final Paint textPaint = new Paint();
        textPaint.setTextSize(SizeUtils.sp2px(13));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = layoutManager.getSpanCount();
                View v = layoutManager.findViewByPosition(position);
                // An item that is not laid out yet has no view to measure, so its spacing defaults
                // to 68dp.
                int extraOffset = SizeUtils.dp2px(68);
                if (null != v) {
                    extraOffset = getItemExtraSpace(v);
                }
                // An item's width is its text measured at 13sp plus its side spacing, capped at
                // the row width. Example on a 1080 px screen: 100 px of text plus 120 px of
                // spacing takes 220 spans. The grid moves an item to the next row when it no
                // longer fits.
                int size = (int) (textPaint.measureText(mRecommendListAdapter.getDataList().get(position)) + extraOffset);
                // 每项宽度不超过总列数
                return Math.min(spanCount, size);
            }
        });
        return layoutManager;
    }

    /**
     * The item root has to be a ViewGroup whose first child has margin layout params, or the casts
     * fail. The result is that child's start and end margins plus its start and end padding.
     */
    private int getItemExtraSpace(View view) {
        ViewGroup group = (ViewGroup) view;
        View v = group.getChildAt(0);
        if (null != v) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            int margin = lp.getMarginStart() + lp.getMarginEnd();
            int padding = v.getPaddingStart() + v.getPaddingEnd();
            return margin + padding;
        }
        return SizeUtils.dp2px(68);
    }


    public void save() {
        // The keyboard is hidden first, so it is gone even when the empty-name check stops the
        // save.
        hideIMM();
        switch (mType) {
            case TYPE_ADD_ROOM:
                if (TextUtils.isEmpty(mInputName)) {
                    ToastUtil.shortToast(this, R.string.room_name_not_empty);
                    return;
                }

                mPresenter.save(mFamilyBean.getHomeId(), mInputName);
                break;
            case TYPE_ADD_OTHER_ROOM:
                if (TextUtils.isEmpty(mInputName)) {
                    ToastUtil.shortToast(this, R.string.room_name_not_empty);
                    return;
                }

                mPresenter.addOtherRoom(mInputName);
                break;
            case TYPE_UPDATE_FAMILY_NAME:
                if (TextUtils.isEmpty(mInputName)) {
                    ToastUtil.shortToast(this, R.string.family_name_not_empty);
                    return;
                }
                // The family bean is renamed before the request is sent.
                mFamilyBean.setFamilyName(mInputName);
                mPresenter.updateName(mFamilyBean);
                break;
            case TYPE_UPDATE_ROOM_NAME:
                if (TextUtils.isEmpty(mInputName)) {
                    ToastUtil.shortToast(this, R.string.room_name_not_empty);
                    return;
                }
                // The room id comes from the intent each time and falls back to 0 when the caller
                // did not pass it.
                mPresenter.updateRoomName(getIntent().getLongExtra(INTENT_DATA_ROOM_ID, 0), mInputName);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void saveSuc(TRoomBean obj) {
        Intent intent = new Intent();
        // Returns both the created room's name and id, whereas saveOtherSuc returns only the typed
        // name.
        intent.putExtra(INTENT_DATA_ADD_ROOM_NAME, obj.getName());
        intent.putExtra(INTENT_DATA_ADD_ROOM_ID, obj.getRoomId());
        setResult(RESULT_ADD_ROOM_NAME, intent);
        // The add-room type leaves with a different back value than the other types; every
        // callback and the back key use the same choice.
        ActivityUtils.back(this, TYPE_ADD_ROOM.equals(mType) ? 4 : 1);
    }

    @Override
    public void updateRoomNames(List<String> roomNames) {
        mRecommendListAdapter.notifyDataSetChanged(roomNames);
    }

    @Override
    public void updateSuc() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA_UPDATE_FAMILY_NAME, mInputName);
        setResult(RESULT_UPDATE_FAMILY_NAME, intent);
        ActivityUtils.back(this, TYPE_ADD_ROOM.equals(mType) ? 4 : 1);
    }

    @Override
    public void updateFail(String errorCode, String error) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void updateRoomSuc() {
        Intent intent = new Intent();
        // RoomSettingActivity reads this name under RESULT_UPDATE_ROOM_NAME.
        intent.putExtra(INTENT_DATA_UPDATE_ROOM_NAME, mInputName);
        setResult(RESULT_UPDATE_ROOM_NAME, intent);
        ActivityUtils.back(this, TYPE_ADD_ROOM.equals(mType) ? 4 : 1);
    }

    @Override
    public void saveOtherSuc() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA_ADD_ROOM_NAME, mInputName);
        setResult(RESULT_ADD_ROOM_NAME, intent);
        ActivityUtils.back(this, TYPE_ADD_ROOM.equals(mType) ? 4 : 1);
    }

    @Override
    public void showKeyBord() {
        // Called through the view interface to open the keyboard on the name field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    public void hideIMM() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        // The presenter is released without being set to null, and the screen closes without
        // setting a result.
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
        ActivityUtils.back(this, TYPE_ADD_ROOM.equals(mType) ? 4 : 1);
    }
}
