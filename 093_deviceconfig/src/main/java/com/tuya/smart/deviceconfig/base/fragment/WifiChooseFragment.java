/*
 * This abstract base screen collects the Wi-Fi SSID and password used for device configuration and
 * hands confirmation to a presenter. The subclass supplies that presenter through getPresenter,
 * which is fetched in onViewCreated after the views are bound. It then drives the view through the
 * IWifiChooseView callbacks (showSSID, showNoWifi, setWifiPass, showButtonLoading) and reads back
 * getSSID and getPwd. The presenter's backend flag follows visibility and resume/pause, and its
 * Wi-Fi receiver is registered on resume. A layout listener on the activity's decor view hides the
 * Wi-Fi title block while the soft keyboard covers the screen; it is removed in onDestroyView.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.contract.IWifiChooseView;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.utils.NetUtil;
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.fragment.BaseFragment;

/**
 * Holds the view state that the presenter queries: location-permission flag, whether the
 * permission request was started by the user, and the SSID and password fields.
 */
public abstract class WifiChooseFragment extends BaseFragment implements IWifiChooseView {

    public static final String EXTRA_CONFIG_SUPPORT_5G_WIFI = "is_support_5g_wifi";
    /**
     * Passwords longer than 58 characters trigger a one-time warning; the input filter allows 59,
     * so the overflow can be detected.
     */
    public static final int CONFIG_PWD_LENGTH = 58;
    private TextView mTvTipsView;
    protected EditText mTvSsid;
    protected EditText mEtPwd;
    private TextView mChangeWifiView;
    protected LoadingButton mConfirm;
    /**
     * Assigned in onViewCreated from getPresenter; lifecycle callbacks dereference it, so they
     * rely on onViewCreated having run.
     */
    protected WifiChooseFragmentPresenter mPresenter;

    /**
     * Starts true; set to false when showSSID gets an unreadable SSID and back to true for a
     * readable one; reported through getLocationPermission.
     */
    private boolean bHasLocationPermission = true;
    private View mWifiTitleContent;
    private ImageView mWifiNameImage;
    protected ImageView mWifiPassImage;
    /**
     * Set to true only when the user taps the permission link, and reported through
     * getIsInitativeCheck.
     */
    private boolean isInitiativeOpen;


    protected abstract WifiChooseFragmentPresenter getPresenter();

    /**
     * Ignored until the fragment is added; afterwards a visible page marks the presenter as
     * foreground (backend false) and a hidden page as backend.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!isAdded()) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mPresenter.setIsBackend(false);
        } else {
            mPresenter.setIsBackend(true);
        }
    }

    private void initPresenter() {
        mPresenter = getPresenter();
    }

    @Override
    @SuppressLint("JavaChineseString")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArguments();
        // Wi-Fi helper is initialised with the application context before initView and the
        // presenter run, since the presenter may read Wi-Fi state in requestViewData.
        Wifi.INSTANCE.init(TuyaSdk.getApplication());
        initView(view);
        // The presenter is created after initView, so the presenter can update the view as soon as
        // requestViewData runs.
        initPresenter();

        mPresenter.requestViewData();
        mPresenter.showLocationError();

        // The activity is kept in a field because the layout listener and closeInputMethod use it
        // later; without an activity no layout listener is installed.
        activity = getActivity();
        if (activity == null) {
            return;
        }
        mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                if (activity == null) {
                    return;
                }
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //getSoftButtonsBarHeight()---》获取底部虚拟键盘的高度
                if (bottom != 0 && oldBottom != 0 && bottom - r.bottom - getSoftButtonsBarHeight() <= 0) {
                    mWifiTitleContent.setVisibility(View.VISIBLE);
                } else {
                    mWifiTitleContent.setVisibility(View.GONE);
                }
            }

        };
        activity.getWindow().getDecorView().addOnLayoutChangeListener(mLayoutChangeListener);
    }

    /**
     * Height of the on-screen navigation bar, computed as real display height minus usable height;
     * for example 2340 real and 2214 usable give 126. Returns 0 when detached or when the heights
     * match.
     */
    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Wi-Fi receiver is registered on every resume and unregistered in onDestroyView.
        mPresenter.registerWifiReceiver();
        mPresenter.setIsBackend(false);
    }

    @Override
    public void onPause() {
        mPresenter.setIsBackend(true);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver and removes the decor listener before super, while the activity
        // reference is still usable; the listener field is nulled so removal happens once.
        mPresenter.unRegisterWifiReceiver();
        mPresenter.onDestroy();
        if (activity != null && mLayoutChangeListener != null) {
            activity.getWindow().getDecorView().removeOnLayoutChangeListener(mLayoutChangeListener);
            mLayoutChangeListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Shared click handler for the confirm button, the switch-Wi-Fi link and the show/hide
     * password icon, dispatched by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_confirm) {
                // Hides the keyboard and shows the title first; presenter.confirm is posted 100 ms
                // later so it runs on a later main-loop pass, after the hide request.
                closeInputMethod();
                mWifiTitleContent.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.confirm();
                    }
                }, 100);

            } else if (view.getId() == R.id.tv_wifi_switch) {
                closeInputMethod();
                mWifiTitleContent.setVisibility(View.VISIBLE);
                // Hides the keyboard and hands off to NetUtil so the user can pick another
                // network.
                useOtherWifi();
            } else if (view.getId() == R.id.iv_show_hide) {
                clickPasswordSwitch();
            }
        }
    };
    private ImageView mWifiPassShow;
    //WiFi名
    private TextView mTxSsidView;
    private ScrollView mScrollView;
    private View mOnlySupport24GContainer;
    /**
     * Posts the delayed scroll-to-bottom runnables from the field touch listeners.
     */
    private Handler mHandler = new Handler();
    private Activity activity;
    private View.OnLayoutChangeListener mLayoutChangeListener;

    /**
     * Binds all views and listeners; mPresenter is still null here, which is why the 2.4G tip
     * listener checks it before use.
     */
    @SuppressLint({"ClickableViewAccessibility", "JavaChineseString"})
    protected void initView(View view) {
        mScrollView = view.findViewById(R.id.sv_scroll);
        mWifiTitleContent = view.findViewById(R.id.ll_wifi_title_content);
        mWifiNameImage = (ImageView) view.findViewById(R.id.iv_name);
        mWifiPassImage = (ImageView) view.findViewById(R.id.iv_password);
        mTvTipsView = (TextView) view.findViewById(R.id.tv_wifi_permission_tip);
        mTxSsidView = (TextView) view.findViewById(R.id.tv_wifi_name);
        mTvSsid = (EditText) view.findViewById(R.id.et_wifi_name);
        mEtPwd = (EditText) view.findViewById(R.id.et_wifi_pwd);
        mTvSsid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moves focus to the SSID field and makes the password field unfocusable by touch,
                // so only one field takes the keyboard.
                mEtPwd.clearFocus();
                mEtPwd.setFocusableInTouchMode(false);
                mTvSsid.setFocusable(true);
                mTvSsid.requestFocus();
                mTvSsid.setFocusableInTouchMode(true);
                if (mHandler != null) {
                    // Scrolls to the bottom 100 ms later, once the keyboard has started to resize
                    // the layout; the null check covers a runnable firing after onDestroy.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mScrollView != null) {
                                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }
                    }, 100);
                }
                // Returning false lets the EditText still handle the touch itself, for example
                // placing the cursor.
                return false;
            }
        });
        mEtPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Mirror of the SSID touch handler: the password field takes focus and the SSID
                // field gives up touch focus.
                mTvSsid.clearFocus();
                mTvSsid.setFocusableInTouchMode(false);
                mEtPwd.setFocusable(true);
                mEtPwd.requestFocus();
                mEtPwd.setFocusableInTouchMode(true);
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mScrollView != null) {
                                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }
                    }, 100);
                }
                return false;
            }
        });
        mTvSsid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The SSID icon switches to its selected state while the field has any text.
                String content = mTvSsid.getText().toString();
                if (content.length() > 0) {
                    mWifiNameImage.setImageResource(R.drawable.config_ty_wifi_selected);
                } else {
                    mWifiNameImage.setImageResource(R.drawable.config_ty_wifi_normal);
                }
            }
        });
        addWifiPassTextChangedListener();

        mChangeWifiView = view.findViewById(R.id.tv_wifi_switch);
        mChangeWifiView.setOnClickListener(mOnClickListener);
        mConfirm = (LoadingButton) view.findViewById(R.id.tv_confirm);
        mConfirm.setOnClickListener(mOnClickListener);

        mWifiPassShow = view.findViewById(R.id.iv_show_hide);
        mWifiPassShow.setOnClickListener(mOnClickListener);

        mOnlySupport24GContainer = view.findViewById(R.id.ll_tip);
        mOnlySupport24GContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.goto5GExplainHelp();
                }
            }
        });
    }

    /**
     * 添加wifi密码文本监听事件
     */
    protected void addWifiPassTextChangedListener() {
        // Caps input at CONFIG_PWD_LENGTH + 1 characters: typing the 59th character passes the
        // filter and triggers the warning below, and a 60th is rejected.
        mEtPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CONFIG_PWD_LENGTH + 1)});
        // One-element array so the anonymous watcher can change the flag; it belongs to this
        // watcher, and addWifiPassTextChangedListener is its only caller.
        final boolean[] isFirstNotify = {true};
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = mEtPwd.getText().toString();
                if (content.length() > 0) {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_selected);
                } else {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_normal);
                }

                //wifi密码超出长度时只提示一次
                if (content.length() > CONFIG_PWD_LENGTH && isFirstNotify[0]) {
                    // Builds the warning text by placing the limit (58) into the string resource's
                    // format argument.
                    String content2 = String.format(getResources().getString(
                            R.string.ty_config_dev_pwd_length_over_access)
                            , CONFIG_PWD_LENGTH);
                    requestCheckPwdLength(content2);
                    isFirstNotify[0] = false;
                }
            }
        });
    }

    /**
     * 弹窗提示 wifi 密码长度超出
     */
    public void requestCheckPwdLength(String content) {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog(getActivity(), getString(R.string.ty_simple_confirm_title), content, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * 密码是否可见
     */
    private boolean passwordOn = true;

    public void clickPasswordSwitch() {
        passwordOn = !passwordOn;
        if (passwordOn) {
            mWifiPassShow.setImageResource(R.drawable.config_password_on);
            // Both branches keep TYPE_CLASS_TEXT and change only the variation between visible and
            // masked password.
            mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mWifiPassShow.setImageResource(R.drawable.config_password_off);
            mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end when there is
        // text.
        if (mEtPwd.getText().length() > 0) {
            mEtPwd.setSelection(mEtPwd.getText().length());
        }
    }

    /**
     * Does nothing without an activity or input method service; otherwise hides the keyboard from
     * the window of the view that currently has focus.
     */
    private void closeInputMethod() {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
        if (isOpen) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void showButtonLoading(boolean show) {
        mConfirm.setLoading(show);
    }

    @Override
    public boolean getLocationPermission() {
        return bHasLocationPermission;
    }

    @Override
    public boolean getIsInitativeCheck() {
        return isInitiativeOpen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_wifi_choose, container, false);
    }

    @Override
    protected String getPageName() {
        return WifiChooseFragment.class.getSimpleName();
    }

    /**
     * The ssid argument must not be null. An SSID reading "<unknown ssid>" or "0x" in any case, or
     * an empty one, counts as unreadable: the editable field is cleared and focused, and the
     * permission tip gets a clickable link. A readable SSID goes to the label.
     */
    @Override
    public void showSSID(String ssid) {
        if (ssid.toLowerCase().equals("<unknown ssid>") || ssid.toLowerCase().equals("0x") || TextUtils.isEmpty(ssid)) {
            mTvSsid.setEnabled(true);
            mTvSsid.requestFocus();
            mTvSsid.setText("");
            mTvTipsView.setVisibility(View.VISIBLE);
            mTvTipsView.setText(R.string.wifi_permission_tips);
            // The tip text and the link text are joined; the span starts at the tip's length and
            // stops before the added trailing space. Example: a 10-character tip and a 4-character
            // link give 15 characters, with the span covering 10 to 14.
            String mTextViewStr = mTvTipsView.getText().toString() + getString(R.string.wifi_to_open_permission);
            SpannableString sp = new SpannableString(mTextViewStr.trim() + " ");
            int mStartIndex = mTvTipsView.getText().toString().length();
            sp.setSpan(new MyClickText(), mStartIndex, sp.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // LinkMovementMethod is needed so the span receives taps; a transparent highlight
            // removes the pressed-state background.
            mTvTipsView.setMovementMethod(LinkMovementMethod.getInstance());
            mTvTipsView.setHighlightColor(Color.TRANSPARENT);
            mTvTipsView.setText(sp);
            mChangeWifiView.setVisibility(View.GONE);
            bHasLocationPermission = false;

        } else {
            // A readable SSID is shown read-only. The edit field is hidden and its text is
            // cleared.
            mTvSsid.setVisibility(View.GONE);
            mTvSsid.setText("");
            mTxSsidView.setVisibility(View.VISIBLE);
            mTxSsidView.setText(ssid);
            // With a readable SSID the name icon is set to selected directly, since the hidden
            // field's watcher now sees empty text.
            mWifiNameImage.setImageResource(R.drawable.config_ty_wifi_selected);
            if (!TextUtils.isEmpty(mEtPwd.getText())) {
                mEtPwd.setSelection(mEtPwd.getText().toString().length());
            }
            mTvTipsView.setVisibility(View.GONE);
            mChangeWifiView.setVisibility(View.VISIBLE);
            bHasLocationPermission = true;
        }

    }

    /**
     * Clickable span for the permission link: drawn in the primary blue without an underline, and
     * when tapped it asks the presenter for location access.
     */
    public class MyClickText extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.personal_color_primary_blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // If the presenter's GPS check fails, nothing more happens; otherwise the request is
            // marked as user-started and fine-location permission is requested.
            if (!mPresenter.checkSystemGPSLocation()) {
                return;
            }
            // 主动申请
            isInitiativeOpen = true;
            mPresenter.checkWifiLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, 222);
        }
    }

    @Override
    public void useOtherWifi() {
        NetUtil.useOtherWifi(getActivity());
    }

    /**
     * Clears and focuses the SSID field, shows the no-Wi-Fi tip and hides the switch link;
     * bHasLocationPermission is left unchanged.
     */
    @Override
    public void showNoWifi() {
        mTvSsid.requestFocus();
        mTvSsid.setText("");
        mTvTipsView.setVisibility(View.VISIBLE);
        mTvTipsView.setText(R.string.ty_ez_current_no_wifi);
        mChangeWifiView.setVisibility(View.GONE);
    }

    /**
     * Prefers text typed in the editable field and falls back to the read-only label otherwise.
     */
    @Override
    public String getSSID() {
        String ssid;
        if (TextUtils.isEmpty(mTvSsid.getText().toString())) {
            ssid = mTxSsidView.getText().toString();
        } else {
            ssid = mTvSsid.getText().toString();
        }
        return ssid;
    }

    @Override
    public String getPwd() {
        return mEtPwd.getText().toString();
    }

    @Override
    public void setWifiPass(String pass) {
        mEtPwd.setText(pass);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On the presenter's PRIVATE_CODE result the GPS state is checked again, and if it is on,
        // fine-location permission is requested without setting isInitiativeOpen.
        if (requestCode == WifiChooseFragmentPresenter.PRIVATE_CODE) {
            boolean isOpen = mPresenter.checkSystemGPSLocation();
            if (isOpen) {
                mPresenter.checkWifiLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, 222);
            }
        }
    }

    /**
     * Releases the presenter again and nulls the scroll view, so any pending scroll runnable finds
     * null and does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mScrollView = null;
    }
}
