/*
 * Shows the personal center tab as a RecyclerView menu built from MenuBean items. onCreateView
 * sets up the toolbar scan button, registers the row delegates, creates
 * PersonalCenterFragmentPresenter, syncs the tab red dot from preferences, joins the event bus and
 * asks the presenter for the menu list. updateViewWithAdapter receives that list, turns each menu
 * bean into a row bean by its tag, and pushes the rows to RecyclerViewManager. Row clicks are
 * mapped back by tag to an index in mMenuBeans and sent to the presenter, so the stored menu list
 * and the shown rows must come from the same update.
 */
package com.tuya.smart.personal.mist;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.personal.PersonalTabGetter;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.presenter.PersonalCenterFragmentPresenter;
import com.tuya.smart.personal.config.ConfigUtils;
import com.tuya.smart.personal.plug.HeadTextBean;
import com.tuya.smart.personal.plug.HeadTextUIDelegate;
import com.tuya.smart.personal.ui.base.ToolbarController;
import com.tuya.smart.personal.ui.base.contract.PersonCenterContract;
import com.tuya.smart.personal.ui.base.contract.PersonCenterControllerContract;
import com.tuya.smart.personal.ui.base.event.TabRedVisibleModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.manager.RecyclerViewManager;
import com.tuya.smart.uispec.list.plug.empty.EmptyBean;
import com.tuya.smart.uispec.list.plug.empty.EmptyDelegate;
import com.tuya.smart.uispec.list.plug.empty.EmptyViewHolder;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.TextBean;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextBean;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.icontitle.IconTitleBean;
import com.tuya.smart.uispec.list.plug.text.icontitle.IconTitleUIDelegate;
import com.tuya.smart.uispec.list.plug.text.title.TitleTextUIDelegate;
import com.tuya.smart.uispec.list.view.IListView;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalCenterFragment extends BaseFragment implements PersonCenterControllerContract.View,IListView {
    private LinearLayout mContentView;
    private static final String TAG = "PersonalCenterFragment";


    private PersonCenterContract.Presenter mPresenter;
    private ToolbarController mToolbarController;
    private PersonCenterContract.View mView;

    /**
     * Loads the menu and handles navigation. It is created in initPresenter, so it stays null
     * until onCreateView has run, which is why refreshRedDot checks for null.
     */
    private PersonCenterControllerContract.Presenter mPersonalCenterFragmentPresenter;
    /**
     * Rows currently shown, rebuilt on each menu update. It can be shorter than mMenuBeans because
     * scan and untagged entries produce no row.
     */
    private List<IUIItemBean> mDataList = new ArrayList<>();

    /**
     * Copy of the last menu list; its indexes, not row positions, are what onMenuItemClick
     * receives.
     */
    private List<MenuBean> mMenuBeans = new ArrayList<>();

    private RecyclerViewManager mRecyclerViewManager;
    private SimpleDraweeView mIvHeadIcon;
    private TextView mTvNickName;
    private TextView mTvUserName;
    /**
     * Display strings computed by initHeadBean; they hold prompt texts when the user has no
     * nickname or contact.
     */
    private String mNickname;
    private String mUserName;
    private RelativeLayout mHeadLayout;
    private ImageView mTempRedDotView;
    private RecyclerView mRecyclerView;

    public static PersonalCenterFragment newInstance() {
        return new PersonalCenterFragment();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = (LinearLayout) inflater.inflate(R.layout.personal_activity_personal_center, container, false);
        // initMenu works on mToolBar and skips the setup while it is null, so the toolbar is
        // initialised first.
        initToolbar(mContentView);
        initMenu();
        initView(mContentView);
        // The presenter is created after the RecyclerView and its delegates exist, so a menu
        // delivered from it always has a manager to go to.
        initPresenter();
        // Restores the tab red dot from the saved flag, or hides it when the flag was never
        // stored.
        refreshTabRedDot(PreferencesUtil.getBoolean("personal_tab_has_new", false));
        // Registers for TabRedVisibleModel events; onDestroyView unregisters.
        TuyaSdk.getEventBus().register(this);
        if (mPersonalCenterFragmentPresenter != null) {
            // The menu comes back through updateViewWithAdapter.
            mPersonalCenterFragmentPresenter.getMenuList();
        }
        return mContentView;
    }


    private void initPresenter() {
        mPersonalCenterFragmentPresenter = new PersonalCenterFragmentPresenter(getContext(), this);
    }

    private void initMenu() {
        setScanMenu();
    }

    /**
     * Hides the title divider, paints the toolbar with theme color b6, and installs a scan icon.
     * Tapping it logs a stat event and routes to the scan page with extra_source_from set to "4".
     * The icon is then hidden; covertMenuBeans shows it again once a menu arrives, if scanning is
     * supported.
     */
    private void setScanMenu() {
        if (null != mToolBar) {
            ((ViewGroup) mToolBar.getParent()).findViewById(R.id.v_title_down_line).setVisibility(View.GONE);
            mToolBar.setBackgroundColor(TyTheme.INSTANCE.getColor(getContext(), R.color.ty_theme_color_b6));
            setDisplayRightIconFirst(ToolbarIcon.SCAN, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                    // The stat service is optional; the event is skipped when no implementation is
                    // registered.
                    if (statService != null) {
                        statService.event("5f41264617d4e0abbe955c91be405b15");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_source_from", "4");
                    UrlRouter.execute(UrlRouter.makeBuilder(getContext(), ConfigUtils.SCAN).putExtras(bundle));
                }
            });
        }
        setScanMenuVisible(false);
    }

    private void setScanMenuVisible(boolean isVisible) {
        if (mToolBar != null) {
            // GONE also removes the icon's space from the toolbar layout.
            mToolBar.findViewById(R.id.iv_menu_first).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_personal_menu);
        mRecyclerViewManager = new RecyclerViewManager();
        // Binds the list to the manager with every row delegate and the layout manager from
        // getLayoutManager.
        mRecyclerViewManager.init(mRecyclerView, generateDelegate(), getLayoutManager());
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        // Overridable; the default is a LinearLayoutManager built on the application context.
        return new LinearLayoutManager(MicroContext.getApplication());
    }

    private List<BaseUIDelegate> delegateList;
    /**
     * Each call rebuilds delegateList, so every call returns a fresh set of delegates.
     */
    protected List<BaseUIDelegate> generateDelegate() {
        initDelegate();
        return delegateList;
    }

    /**
     * Registers one delegate per row type: icon rows, the exit button, the avatar head, plain
     * clickable rows, title rows and spacers. Icon and plain rows resolve their tag to a menu
     * index. The button row reacts only to "exit", and the head row only to "avatar".
     */
    private void initDelegate() {
        delegateList = new ArrayList<>();
        IconTitleUIDelegate iconTitleUiDelegate = new IconTitleUIDelegate(getContext());
        iconTitleUiDelegate.setOnTextItemClickListener(new OnTextItemClickListener() {
            @Override
            public void onItemClick(TextBean textItemBean) {
                // Untagged rows are ignored, and a tag missing from mMenuBeans gives -1, so
                // nothing reaches the presenter.
                if (!TextUtils.isEmpty(textItemBean.getTag())) {
                    // For example, with a menu of [avatar, scan, family], scan makes no row, so
                    // family is row 1. Its tag is still found at index 2, and 2 is what the
                    // presenter gets.
                    int position = findMenuPositionWithTag(textItemBean.getTag());
                    if (position >= 0) {
                        mPersonalCenterFragmentPresenter.onMenuItemClick(position);
                    }
                }
            }
        });
        iconTitleUiDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<ClickableTextViewHolder, IconTitleBean>() {
            @Override
            public void onGetHolder(ClickableTextViewHolder holder, IconTitleBean bean) {
                // Icon rows use the theme's b6 background.
                holder.itemView.setBackgroundColor(TyTheme.INSTANCE.getColor(getContext(), R.color.ty_theme_color_b6));
            }
        });
        delegateList.add(iconTitleUiDelegate);

        ButtonTextUIDelegate buttonTextUIDelegate = new ButtonTextUIDelegate(getContext());
        buttonTextUIDelegate.setOnTextItemClickListener(new OnTextItemClickListener() {
            @Override
            public void onItemClick(TextBean textItemBean) {

                // Only the exit tag starts the exit flow; other button rows do nothing when
                // tapped.
                if ("exit".equals(textItemBean.getTag())) {
                    mPersonalCenterFragmentPresenter.gotoExitActivity();
                }
            }
        });
        buttonTextUIDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<ButtonTextViewHolder, ButtonTextBean>() {
            @Override
            public void onGetHolder(ButtonTextViewHolder holder, ButtonTextBean bean) {
                // Styling is applied only when the holder's root is a TextView. The 56 dp height
                // is converted to pixels by DensityUtil.
                if (holder.itemView instanceof TextView) {
                    holder.itemView.setBackgroundColor(TyTheme.INSTANCE.getColor(getContext(), R.color.ty_theme_color_b6));
                    // The cast relies on the row being a child of the RecyclerView, whose children
                    // carry RecyclerView.LayoutParams.
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.height = DensityUtil.dip2px(MicroContext.getApplication(), 56);
                    holder.itemView.setLayoutParams(layoutParams);
                    ((TextView) holder.itemView).setTextColor(TyTheme.INSTANCE.getColor(getContext(), R.color.ty_theme_color_b6_n3));
                    ((TextView) holder.itemView).setTypeface(Typeface.DEFAULT);
                }
            }
        });
        delegateList.add(buttonTextUIDelegate);

        HeadTextUIDelegate headTextUIDelegate = new HeadTextUIDelegate(getContext());
        headTextUIDelegate.setOnTextItemClickListener(new OnTextItemClickListener() {
            @Override
            public void onItemClick(TextBean textItemBean) {
                // The avatar row opens the personal info page.
                if ("avatar".equals(textItemBean.getTag())) {
                    mPersonalCenterFragmentPresenter.gotoPersonalInfoActivity();
                }
            }
        });
        delegateList.add(headTextUIDelegate);

        ClickableTextUIDelegate clickableTextUiDelegate = new ClickableTextUIDelegate(getContext());
        clickableTextUiDelegate.setOnTextItemClickListener(new OnTextItemClickListener() {
            @Override
            public void onItemClick(TextBean textItemBean) {
                // Same tag-to-index lookup as the icon rows, used here for menu entries without an
                // icon.
                if (!TextUtils.isEmpty(textItemBean.getTag())) {
                    int position = findMenuPositionWithTag(textItemBean.getTag());
                    if (position >= 0) {
                        mPersonalCenterFragmentPresenter.onMenuItemClick(position);
                    }
                }
            }
        });
        delegateList.add(clickableTextUiDelegate);
        // Title rows get no click handling.
        delegateList.add(new TitleTextUIDelegate(getContext()));


        EmptyDelegate emptyDelegate = new EmptyDelegate(getContext());
        emptyDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<EmptyViewHolder, EmptyBean>() {
            @Override
            public void onGetHolder(EmptyViewHolder holder, EmptyBean bean) {
                // Spacer rows use the theme's b1 color, unlike the b6 used for menu rows.
                holder.itemView.setBackgroundColor(TyTheme.INSTANCE.getColor(getContext(), R.color.ty_theme_color_b1));
            }
        });
        delegateList.add(emptyDelegate);
    }

    /**
     * Linear search returning the first index whose tag matches, so duplicate tags always resolve
     * to the earliest entry. It returns -1 for an empty list or no match. tag must be non-null;
     * both callers rule out empty tags first.
     */
    private int findMenuPositionWithTag(String tag) {
        if (mMenuBeans != null && mMenuBeans.size() > 0) {
            for (int i = 0; i < mMenuBeans.size(); i++) {
                MenuBean menuBean = mMenuBeans.get(i);
                if (tag.equals(menuBean.getTag())) {
                    return i;
                }
            }
        }
        return -1;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Red dots are refreshed each time the page resumes, not only when it is created.
        refreshRedDot();
    }

    /**
     * The presenter is created in initPresenter, so the one passed in here is ignored.
     */
    @Override
    public void setPresenter(PersonCenterControllerContract.Presenter presenter) {

    }

    public void refreshTabRedDot(boolean need) {
        // get() may return null, and then the tab red dot is left unchanged.
        if (PersonalTabGetter.tuyaTabItemView.get() != null) {
            PersonalTabGetter.tuyaTabItemView.get().setRedPointViewVisible(need);
        }
    }

    /**
     * Names reach the screen through the head row built in initHeadBean, so this callback and
     * setNickName leave the view unchanged.
     */
    @Override
    public void setUserName(String userName) {

    }

    @Override
    public void setNickName(String nickName) {

    }

    public void updateHeadPic() {
    }


    public void refreshRedDot() {
        // The null check covers calls made before onCreateView has created the presenter.
        if (mPersonalCenterFragmentPresenter != null) {
            mPersonalCenterFragmentPresenter.refreshRedDot();
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onDestroyView() {
        // Releases the presenter and leaves the bus before the view is torn down, matching the
        // setup in onCreateView.
        mPersonalCenterFragmentPresenter.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroyView();
    }


    /**
     * Event-bus callback registered in onCreateView; it copies the event's visible flag onto the
     * tab red dot.
     */
    public void onEvent(TabRedVisibleModel tabRedVisibleModel) {
        refreshTabRedDot(tabRedVisibleModel.visible);
    }

    @Override
    public void updateViewWithAdapter(ArrayList<MenuBean> menuBeans) {
        covertMenuBeans(menuBeans);
    }

    /**
     * Replaces both lists, then maps each menu bean by tag. avatar becomes the user head row.
     * family, message, help, moreService, mall and setting become icon rows, and only message and
     * help carry the red-dot flag. empty becomes a spacer, exit becomes a button row, and scan and
     * untagged beans add no row. Any other tag gives an icon row when its icon id is above 0, else
     * a plain clickable row.
     */
    private void covertMenuBeans(ArrayList<MenuBean> menuBeans) {
        mMenuBeans.clear();
        mDataList.clear();
        // A null or empty list still clears mMenuBeans and mDataList, so later row clicks find no
        // index.
        if (menuBeans != null && menuBeans.size() > 0) {
            mMenuBeans.addAll(menuBeans);
            for (int i = 0; i < menuBeans.size(); i++) {
                MenuBean menuBean = menuBeans.get(i);
                if (!TextUtils.isEmpty(menuBean.getTag())) {
                    switch (menuBean.getTag()) {
                        case "avatar":
                            HeadTextBean headTextBean = initHeadBean();
                            headTextBean.setTag(menuBean.getTag());
                            mDataList.add(headTextBean);
                            break;
                        case "family":
                            IconTitleBean familyClickTextBean = new IconTitleBean();
                            familyClickTextBean.setIconResId(menuBean.getIconResId());
                            familyClickTextBean.setText(menuBean.getTitle());
                            familyClickTextBean.setTag(menuBean.getTag());
                            mDataList.add(familyClickTextBean);
                            break;
                        case "message":
                            IconTitleBean messageClickTextBean = new IconTitleBean();
                            messageClickTextBean.setIconResId(menuBean.getIconResId());
                            messageClickTextBean.setText(menuBean.getTitle());
                            messageClickTextBean.setHasNew(menuBean.isNeedShowRedDot());
                            messageClickTextBean.setTag(menuBean.getTag());
                            mDataList.add(messageClickTextBean);
                            break;
                        // Scan appears as the toolbar icon, not as a list row.
                        case "scan":
                            break;
                        case "help":
                            IconTitleBean helpClickTextBean = new IconTitleBean();
                            helpClickTextBean.setIconResId(menuBean.getIconResId());
                            helpClickTextBean.setHasNew(menuBean.isNeedShowRedDot());
                            helpClickTextBean.setText(menuBean.getTitle());
                            helpClickTextBean.setTag(menuBean.getTag());
                            mDataList.add(helpClickTextBean);
                            break;
                        case "moreService":
                            IconTitleBean serviceTextBean = new IconTitleBean();
                            serviceTextBean.setIconResId(menuBean.getIconResId());
                            serviceTextBean.setText(menuBean.getTitle());
                            serviceTextBean.setTag(menuBean.getTag());
                            mDataList.add(serviceTextBean);
                            break;
                        case "mall":
                            IconTitleBean mallTextBean = new IconTitleBean();
                            mallTextBean.setIconResId(menuBean.getIconResId());
                            mallTextBean.setText(menuBean.getTitle());
                            mallTextBean.setTag(menuBean.getTag());
                            mDataList.add(mallTextBean);
                            break;
                        case "setting":
                            IconTitleBean settingTextBean = new IconTitleBean();
                            settingTextBean.setIconResId(menuBean.getIconResId());
                            settingTextBean.setText(menuBean.getTitle());
                            settingTextBean.setTag(menuBean.getTag());
                            mDataList.add(settingTextBean);
                            break;
                        case "empty":
                            EmptyBean emptyBean = new EmptyBean();
                            // The spacer takes its height in dp from the bean's title size; a
                            // title size of 10 gives a 10 dp gap.
                            emptyBean.setHeightDp(menuBean.getTitleSize());
                            emptyBean.setColor(R.color.ty_theme_color_b1);
                            mDataList.add(emptyBean);
                            break;
                        case "exit":
                            ButtonTextBean exitTextBean = new ButtonTextBean();
                            exitTextBean.setText(menuBean.getTitle());
                            exitTextBean.setTag(menuBean.getTag());
                            mDataList.add(exitTextBean);
                            break;
                        default:
                            // A positive icon id means an icon is available; 0 or less falls back
                            // to a text-only row.
                            if (menuBean.getIconResId() > 0) {
                                IconTitleBean defaultIconTextBean = new IconTitleBean();
                                defaultIconTextBean.setIconResId(menuBean.getIconResId());
                                defaultIconTextBean.setText(menuBean.getTitle());
                                defaultIconTextBean.setTag(menuBean.getTag());
                                mDataList.add(defaultIconTextBean);
                            } else {
                                ClickableTextBean defaultClickTextBean = new ClickableTextBean();
                                defaultClickTextBean.setText(menuBean.getTitle());
                                defaultClickTextBean.setTag(menuBean.getTag());
                                mDataList.add(defaultClickTextBean);
                            }
                            break;
                    }
                }


            }
        }

        // The packaged is_scan_support value is used when set; the resource boolean is the default
        // passed for when it is not.
        boolean isScanSupport = PackConfig.getBoolean("is_scan_support", getContext().getResources().getBoolean(R.bool.is_scan_support));
        setScanMenuVisible(isScanSupport);

        // When no row was built, the manager is not called, so the rows from the previous update
        // stay on screen even though mDataList is now empty.
        if (mDataList != null && mDataList.size() > 0) {
            updateDataNotify(mDataList);
        }

    }

    /**
     * Builds the avatar row from the current user, or returns an empty bean when there is no user.
     * The shown user name depends on the country whitelist from LoginCountryService. For a phone
     * code outside the list it is the email, then the mobile, then a prompt. For a code in the
     * list it is the mobile, then the email, then a bind-phone prompt. With no whitelist it is the
     * email, then the mobile, then a bind-email prompt. Temporary users see the complete-info
     * prompt instead of any bind prompt.
     */
    private HeadTextBean initHeadBean() {
        HeadTextBean headTextBean = new HeadTextBean();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return headTextBean;
        }
        mNickname = user.getNickName();
        // An empty nickname is replaced by the set-nickname prompt.
        if (TextUtils.isEmpty(mNickname)) {
            mNickname = getContext().getString(R.string.click_set_neekname);
        }
        // Starts from mobile, then email; the whitelist branches below may reorder this.
        mUserName = user.getMobile();
        if (TextUtils.isEmpty(mUserName)) {
            mUserName = user.getEmail();
        }
        String mCountryCode = user.getPhoneCode();

        LoginCountryService loginCountryService = MicroContext.getServiceManager().findServiceByInterface(LoginCountryService.class.getName());

        String countrieswhitelist = "";
        if (loginCountryService != null) {
            countrieswhitelist = loginCountryService.getCountryConfig(getContext());
        }
        if (!TextUtils.isEmpty(countrieswhitelist)) {
            // Entries are compared exactly with the phone code, so with a whitelist of "86, 1" the
            // split gives " 1", and a phone code of "1" is treated as outside the list.
            String[] countries = countrieswhitelist.split(",");
            List<String> countrylist = Arrays.asList(countries);
            if (!countrylist.contains(mCountryCode)) {
                if (TextUtils.isEmpty(mUserName)) {
                    if (mPersonalCenterFragmentPresenter.isTemporaryUser()) {
                        mUserName = (MicroContext.getApplication().getString(R.string.user_complete_info));
                    } else {
                        mUserName = (MicroContext.getApplication().getString(R.string.click_bind_email));
                    }
                }

                if (!TextUtils.isEmpty(user.getEmail())) {
                    String userName = user.getEmail();
                    headTextBean.setUserName(userName);
                } else {
                    headTextBean.setUserName(mUserName);
                }

            } else {
                if (TextUtils.isEmpty(mUserName)) {
                    mUserName = MicroContext.getApplication().getString(R.string.click_bind_phone);
                    if (mPersonalCenterFragmentPresenter.isTemporaryUser()) {
                        mUserName = (MicroContext.getApplication().getString(R.string.user_complete_info));
                    } else {
                        mUserName = (MicroContext.getApplication().getString(R.string.click_bind_phone));
                    }
                }
                headTextBean.setUserName(mUserName);
            }
        } else {
            mUserName = user.getEmail();
            if (TextUtils.isEmpty(mUserName)) {
                mUserName = user.getMobile();
                if (TextUtils.isEmpty(mUserName)) {
                    mUserName = MicroContext.getApplication().getString(R.string.click_bind_email);
                    if (mPersonalCenterFragmentPresenter.isTemporaryUser()) {
                        mUserName = (MicroContext.getApplication().getString(R.string.user_complete_info));
                    } else {
                        mUserName = MicroContext.getApplication().getString(R.string.click_bind_email);
                    }
                }
            }
            headTextBean.setUserName(mUserName);
        }
        headTextBean.setNickName(mNickname);
        headTextBean.setHeadUrl(user.getHeadPic());
        // The same temporary-user flag that picked the prompt texts is stored on the bean for the
        // head row.
        headTextBean.setTemporary(mPersonalCenterFragmentPresenter.isTemporaryUser());
        return headTextBean;
    }
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean b) {
        return null;
    }

    @Override
    public void updateDataNotify(List<IUIItemBean> datas) {
        // covertMenuBeans calls this only with a non-empty row list.
        mRecyclerViewManager.updateDataNotify(datas);
    }
}
