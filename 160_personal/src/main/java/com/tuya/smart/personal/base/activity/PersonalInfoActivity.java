/*
 * Builds the account screen as a list of rows made from MenuBean entries the presenter supplies,
 * and sends row actions back to the presenter. covertMenuBeans keeps the menu entries in
 * mMenuBeans and turns each tagged entry into a row bean. The row type depends on the tag, or on
 * whether the entry has an icon. The delegates registered in initDelegate draw those rows. Their
 * click listeners look the entry up again by tag in mMenuBeans and pass it to onMenuClick. The
 * avatar row opens a picture chooser instead. Nickname editing, permission results and activity
 * results are also handed to the presenter, and the menu list is rebuilt on every onResume.
 */
package com.tuya.smart.personal.base.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.personal.base.presenter.PersonalInfoPresenter;
import com.tuya.smart.personal.plug.PersonalHeadTextBean;
import com.tuya.smart.personal.plug.PersonalHeadTextUIDelegate;
import com.tuya.smart.message.utils.StatUtils;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.manager.RecyclerViewManager;
import com.tuya.smart.uispec.list.plug.empty.EmptyBean;
import com.tuya.smart.uispec.list.plug.empty.EmptyDelegate;
import com.tuya.smart.uispec.list.plug.empty.EmptyViewHolder;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.TextBean;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.icontitle.IconTitleBean;
import com.tuya.smart.uispec.list.plug.text.icontitle.IconTitleUIDelegate;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableUIDelegate;
import com.tuya.smart.uispec.list.plug.text.title.TitleTextUIDelegate;
import com.tuya.smart.uispec.list.view.IListView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentInputManager;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.UmengHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseActivity implements IPersonalInfoView, IListView {

    private static final String TAG = "PersonalInfoActivity";

    private PersonalInfoPresenter mPersonalInfoPresenter;
    private RecyclerView mRecyclerView;
    private MenuList2Adapter mAdapter;
    private SimpleDraweeView mIvHeadIcon;
    private RecyclerViewManager mRecyclerViewManager;

    /**
     * These are the row beans shown in the list. covertMenuBeans clears and refills this list on
     * each update.
     */
    private List<IUIItemBean> mDataList = new ArrayList<>();
    private List<BaseUIDelegate> delegateList;
    /**
     * This is a copy of the last menu list. Click handlers use it to turn a row's tag back into
     * its MenuBean.
     */
    private List<MenuBean> mMenuBeans = new ArrayList<>();

    private static final int REQUEST_CLOSE_GESTURE_PWD = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_personal_info);

        // The RecyclerView and its delegates are set up before the presenter is created. So when
        // onResume asks for the menu, rows have somewhere to go.
        initToolbar();
        initView();
        initMenu();
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPersonalInfoPresenter != null) {
            // The menu is rebuilt each time the screen comes back to the front, so values changed
            // elsewhere show up. Examples are a nickname, unit or time zone.
            mPersonalInfoPresenter.updateMenuList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter unfiltered; this activity checks no request codes
        // itself.
        mPersonalInfoPresenter.onActivityResult(requestCode, resultCode, data);
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.account));
    }

    protected String getPageName() {
        return TAG;
    }

    private void initPresenter() {
        mPersonalInfoPresenter = new PersonalInfoPresenter(this, this);
    }

    @Override
    public void reNickName(String nickName) {
        // Both the StatUtils and Umeng analytics events are recorded before the dialog opens.
        StatUtils.event("bf1e513e3e2123b144d0a70096092e03");
        UmengHelper.event(this,"renickname");

        // The input starts with the current nickname, and the user can clear it.
        ContentInputManager contentInputManager = new ContentInputManager(this,"", nickName);
        contentInputManager.setDeleteEnabled(true);

        FamilyDialog.Builder
                .create()
                .TitleBuild(new TitleManager(this, getString(R.string.edit_nickname), true))
                .ContentBuild(contentInputManager)
                .FooterBuild(new FooterConfirmAndCancelManager(this, getString(R.string.cancel),
                        getString(R.string.save), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object content) {
                        //确定
                        String newNickName = (String) content;
                        StatUtils.event("affdca716d8518f40e13874189dc5a4b");
                        mPersonalInfoPresenter.reNickName(newNickName);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object content) {
                        //取消
                        return true;
                    }
                }))
                .build()
                .show(this);
    }


    /**
     * Only one option is offered, so any choice opens the local picture picker through the
     * presenter.
     */
    public void changeHeadPic() {
        StatUtils.event("3188fddfce75dc5f8d25caa71ac5cd9f");
        FamilyDialogUtils.showBottomChooseDialog(this, new String[]{getString(R.string.my_profile_choose_pic_from_local)}, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int position) {
                mPersonalInfoPresenter.chooseFromLocal();
                // 跳转相册
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler_personal_info);
        mRecyclerViewManager = new RecyclerViewManager();
        // Rows built later by covertMenuBeans are drawn by the delegates created here, so the
        // delegates must exist before the first updateItemList.
        mRecyclerViewManager.init(mRecyclerView, generateDelegate(), getLayoutManager());
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected List<BaseUIDelegate> generateDelegate() {
        initDelegate();
        return delegateList;
    }

    private void initDelegate() {
        delegateList = new ArrayList<>();

        // 带箭头，有icon的delegate
        IconTitleUIDelegate iconTitleUiDelegate = new IconTitleUIDelegate(MicroContext.getApplication());
        iconTitleUiDelegate.setOnTextItemClickListener(new OnTextItemClickListener() {
            @Override
            public void onItemClick(TextBean data) {
                // 通过tag找到相应的菜单
                if (TextUtils.isEmpty(data.getTag())) {
                    return;
                }
                MenuBean menuBean = findMenuWithTag(data.getTag());
                if (null == menuBean) {
                    return;
                }
                mPersonalInfoPresenter.onMenuClick(menuBean);
            }
        });
        iconTitleUiDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<ClickableTextViewHolder, IconTitleBean>() {
            @Override
            public void onGetHolder(ClickableTextViewHolder holder, IconTitleBean iBean) {
                // Rows from this delegate get a white background, while spacer rows below are made
                // transparent.
                holder.itemView.setBackgroundResource(R.color.white);
            }
        });
        delegateList.add(iconTitleUiDelegate);

        // 带箭头的delegat
        ClickableTextUIDelegate clickableTextUiDelegate = new ClickableTextUIDelegate(PersonalInfoActivity.this);
        clickableTextUiDelegate.setOnTextItemClickListener(new OnTextItemClickListener() {
            @Override
            public void onItemClick(TextBean data) {
                // 通过tag找到相应的菜单
                if (TextUtils.isEmpty(data.getTag())) {
                    return;
                }
                MenuBean menuBean = findMenuWithTag(data.getTag());
                if (null == menuBean) {
                    return;
                }
                mPersonalInfoPresenter.onMenuClick(menuBean);
            }
        });
        delegateList.add(clickableTextUiDelegate);

        // 带箭头，数值
        SubTitleClickableUIDelegate subTitleClickableUiDelegate = new SubTitleClickableUIDelegate(this);
        subTitleClickableUiDelegate.setOnTextItemClickListener(new OnTextItemClickListener() {
            @Override
            public void onItemClick(TextBean data) {
                // 通过tag找到相应的菜单
                if (TextUtils.isEmpty(data.getTag())) {
                    return;
                }
                MenuBean menuBean = findMenuWithTag(data.getTag());
                if (null == menuBean) {
                    return;
                }
                mPersonalInfoPresenter.onMenuClick(menuBean);
            }
        });

        delegateList.add(subTitleClickableUiDelegate);
        // 登录账号头像
        PersonalHeadTextUIDelegate personalHeadTextUIDelegate =
                new PersonalHeadTextUIDelegate(this);
        personalHeadTextUIDelegate.setOnTextItemClickListener(new OnTextItemClickListener() {
            @Override
            public void onItemClick(TextBean data) {
                // 通过tag找到相应的菜单
                if (TextUtils.isEmpty(data.getTag())) {
                    return;
                }
                MenuBean menuBean = findMenuWithTag(data.getTag());
                if (null == menuBean) {
                    return;
                }
                // The avatar row needs a matching menu entry, but it then opens the picture
                // chooser instead of calling onMenuClick.
                changeHeadPic();
            }
        });
        delegateList.add(personalHeadTextUIDelegate);

        // 标题delegate
        delegateList.add(new TitleTextUIDelegate(this));

        // 空白delegate
        EmptyDelegate emptyDelegate = new EmptyDelegate(this);
        emptyDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<EmptyViewHolder, EmptyBean>() {
            @Override
            public void onGetHolder(EmptyViewHolder holder, EmptyBean iBean) {
                holder.itemView.setBackgroundResource(R.color.transparent);
            }
        });
        delegateList.add(emptyDelegate);
    }

    /**
     * This is a linear scan, and the first entry with an equal tag wins when tags repeat. Callers
     * have already rejected empty tags, so tag is non-null here. For example, "nick" returns the
     * MenuBean whose getTag() is "nick". An empty list returns null at once.
     */
    private MenuBean findMenuWithTag(String tag) {
        if (mMenuBeans == null || mMenuBeans.size() <= 0) {
            return null;
        }
        for (int i = 0; i < mMenuBeans.size(); i++) {
            MenuBean menuBean = mMenuBeans.get(i);
            if (tag.equals(menuBean.getTag())) {
                return menuBean;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is released only after the base class finishes its own teardown.
        mPersonalInfoPresenter.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PersonalInfoPresenter.READ_EXTERNAL_CODE:
                // Only the first grant result is checked, because each request here covers one
                // permission. An empty array, as when the request is cancelled, counts as a denial
                // and shows the photo-album hint.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPersonalInfoPresenter.saveFile();
                } else {
                    ToastUtil.showToast(this, getString(R.string.ty_set_photoalbum));
                }
                break;

            case PersonalInfoPresenter.READ_EXTERNAL_CODE_OPEN_CAMAER:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPersonalInfoPresenter.onCameraPermissionOpen();
                } else {
                    ToastUtil.shortToast(this, getString(R.string.ty_set_photoalbum));
                }
                break;

            case PersonalInfoPresenter.READ_EXTERNAL_CODE_CROP_IMAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPersonalInfoPresenter.onCropImagePermissionOpen();
                } else {
                    ToastUtil.shortToast(this, getString(R.string.ty_set_photoalbum));
                }
                break;
            case 13:
                // After this grant, read access to external storage is requested as well. The
                // camera flow continues only when CheckPermissionUtils.requestPermission returns
                // true.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (CheckPermissionUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 5, getString(R.string.ty_set_photoalbum))) {
                        mPersonalInfoPresenter.onCameraPermissionOpen();
                    }
                } else {
                    ToastUtil.shortToast(this, getString(R.string.ty_set_photo));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateItemList(List<MenuBean> list) {
        covertMenuBeans(list);
    }

    private void covertMenuBeans(List<MenuBean> menuBeans) {
        // Both lists are rebuilt from scratch, so rows and the tag lookup always match the latest
        // menu.
        mMenuBeans.clear();
        mDataList.clear();
        if (menuBeans != null && menuBeans.size() > 0) {
            // Every entry is kept for tag lookup, including those skipped below for having no tag.
            mMenuBeans.addAll(menuBeans);
            for (int i = 0; i < menuBeans.size(); i++) {
                MenuBean menuBean = menuBeans.get(i);
                if (TextUtils.isEmpty(menuBean.getTag())) {
                    continue;
                }
                // The tag picks the row type. "nick", "unit" and "timeZone" become subtitle rows,
                // "security" a plain arrow row, and "avatar" the head row. Any other tag becomes
                // an icon row when getIconResId() > 0, else a plain arrow row.
                switch (menuBean.getTag()) {
                    case "empty":// 空白
                        EmptyBean emptyBean = new EmptyBean();
                        // The spacer's height comes from the entry's title size, read as dp.
                        emptyBean.setHeightDp(menuBean.getTitleSize());
                        emptyBean.setColor(R.color.transparent);
                        mDataList.add(emptyBean);
                        break;
                    case "avatar":// 头像
                        PersonalHeadTextBean personalHeadTextBean = initHeadBean();
                        // The head bean carries the entry's tag so the avatar click can find its
                        // menu entry.
                        personalHeadTextBean.setTag(menuBean.getTag());
                        mDataList.add(personalHeadTextBean);
                        break;
                    case "nick" :
                        // 昵称
                        SubTitleClickableBean subTitleClickableBean =
                                new SubTitleClickableBean();
                        subTitleClickableBean.setText(menuBean.getTitle());
                        // A subtitle is set only when present. The value shown next to the title,
                        // such as the current nickname, comes from the presenter's entry.
                        if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
                            subTitleClickableBean.setSubTitle(menuBean.getSubTitle().toString());
                        }
                        subTitleClickableBean.setTag("nick");
                        mDataList.add(subTitleClickableBean);
                        break;
                    case "unit":
                        // 自定义温度单位
                        SubTitleClickableBean unitSubTitleClickableBean = new SubTitleClickableBean();
                        unitSubTitleClickableBean.setText(menuBean.getTitle());
                        if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
                            unitSubTitleClickableBean.setSubTitle(menuBean.getSubTitle().toString());
                        }
                        unitSubTitleClickableBean.setTag("unit");
                        mDataList.add(unitSubTitleClickableBean);
                        break;
                    case "timeZone":
                        // time zone
                        SubTitleClickableBean timeZoneClickableBean =
                                new SubTitleClickableBean();
                        timeZoneClickableBean.setText(menuBean.getTitle());
                        if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
                            timeZoneClickableBean.setSubTitle(menuBean.getSubTitle().toString());
                        }
                        timeZoneClickableBean.setTag("timeZone");
                        mDataList.add(timeZoneClickableBean);
                        break;
                    case "security":
                        // account and security
                        ClickableTextBean accountClickableTextBean = new ClickableTextBean();
                        accountClickableTextBean.setText(menuBean.getTitle());
                        accountClickableTextBean.setTag("security");
                        mDataList.add(accountClickableTextBean);
                        break;
                    default:
                        // 不是自定义类型
                        if (menuBean.getIconResId() > 0) {
                            // 带图标
                            IconTitleBean defaultIconTextBean = new IconTitleBean();
                            defaultIconTextBean.setIconResId(menuBean.getIconResId());
                            defaultIconTextBean.setText(menuBean.getTitle());
                            defaultIconTextBean.setTag(menuBean.getTag());
                            mDataList.add(defaultIconTextBean);
                        } else {
                            // 普通带箭头
                            ClickableTextBean defaultClickTextBean = new ClickableTextBean();
                            defaultClickTextBean.setText(menuBean.getTitle());
                            defaultClickTextBean.setTag(menuBean.getTag());
                            mDataList.add(defaultClickTextBean);
                        }
                        break;
                }
            }
        }
        // The list manager is updated only when at least one row was built.
        if (mDataList != null && mDataList.size() > 0) {
            updateDataNotify(mDataList);
        }
    }

    public void updateDataNotify(List<IUIItemBean> data) {
        mRecyclerViewManager.updateDataNotify(data);
    }

    @Override
    public void updateHeadPic(String url) {
    }

    public static boolean isNeedInputGesturePassword() {
        // This reads the "setting_gesture_password" flag with the single-argument getter. Unlike
        // isGesturePassword, it passes no default of its own.
        boolean isNeedInputPwd = PreferencesUtil.getBoolean("setting_gesture_password");
        return isNeedInputPwd;
    }

    /**
     * 是否设置过手势密码
     *
     * @Return true, 设置过
     */
    public static boolean isGesturePassword() {
        // This returns false when the flag was never stored.
        return PreferencesUtil.getBoolean("setting_set_gesture_password", false);
    }

    private PersonalHeadTextBean initHeadBean() {
        PersonalHeadTextBean personalHeadTextBean = new PersonalHeadTextBean();
        // The user_default_portrait attribute is resolved from the current theme. getResourceId
        // returns -1 when the theme doesn't define it.
        TypedArray personalA = obtainStyledAttributes(new int[]{R.attr.user_default_portrait});
        int idx = personalA.getResourceId(0, -1);
        if (idx != -1 && mIvHeadIcon != null) {
            mIvHeadIcon.setBackgroundResource(idx);
        }
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // The head URL is set only when the user exists and has a non-empty picture, so otherwise
        // the bean has no URL.
        if (user != null) {
            String headPic = user.getHeadPic();
            if (!TextUtils.isEmpty(headPic)) {
                personalHeadTextBean.setHeadUrl(headPic);
            }
        }
        // The TypedArray from obtainStyledAttributes must be recycled once read.
        personalA.recycle();
        return personalHeadTextBean;

    }

}
