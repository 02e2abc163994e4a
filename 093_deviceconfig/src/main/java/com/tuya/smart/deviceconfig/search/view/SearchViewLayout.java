/*
 * Builds its views in code: a bar holding a hidden back button and the keyword field, and below it
 * a hidden frame for results. The first touch or keystroke calls open. open shows back and
 * results, tells the touch listener, and on first use adds a SearchDeviceSupportFragment to the
 * frame. Every text change then runs search, which either clears the results or asks for the first
 * page of matches. Back calls close, which empties the field, hides both parts and tells the back
 * listener.
 */
package com.tuya.smart.deviceconfig.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;
import com.tuya.smart.deviceconfig.search.fragment.SearchDeviceSupportFragment;

/**
 * The product search bar of the add-device page: typing a keyword lists the matching products below it; picking
 * one hands it on as a tap on the category grid would.
 */
public class SearchViewLayout extends LinearLayout {
    private final SearchEditTextView mEditText;
    private final TextView mBack;
    private final FrameLayout mResult;
    private SearchDeviceSupportFragment mFragment;
    private IHandClickCallBack mSearchSelectListener;
    private OnTouchSearchViewListener mTouchSearchViewListener;
    private OnClickBackListener mClickBackListener;

    public SearchViewLayout(Context context) {
        this(context, null);
    }

    public SearchViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        mBack = new TextView(context);
        mBack.setText(R.string.action_back);
        mBack.setVisibility(GONE);
        mEditText = new SearchEditTextView(context);
        mEditText.setHint(R.string.ty_activator_qr_inputTips);
        mEditText.setSingleLine(true);
        bar.addView(mBack);
        bar.addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar);
        mResult = new FrameLayout(context);
        // The frame needs an id so the fragment transaction in open can place the fragment in it.
        mResult.setId(View.generateViewId());
        mResult.setVisibility(GONE);
        addView(mResult, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Returning false lets the field still handle the touch, so it takes focus and shows the
        // keyboard.
        mEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                open();
            }
            return false;
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes a keyword of spaces alone count as empty, so it clears the
                // results instead of searching.
                search(s.toString().trim());
            }
        });
        mBack.setOnClickListener(v -> close());
    }

    private void open() {
        // A visible back button marks the bar as open, so repeated touches and each keystroke
        // return here.
        if (mBack.getVisibility() == VISIBLE) {
            return;
        }
        mBack.setVisibility(VISIBLE);
        mResult.setVisibility(VISIBLE);
        if (mTouchSearchViewListener != null) {
            mTouchSearchViewListener.onTouch();
        }
        // The fragment is made only once, and only when the context is a FragmentActivity;
        // otherwise mFragment stays null and search just shows the bar. The commit is done now,
        // not later, so the fragment is attached before search uses it.
        if (mFragment == null && getContext() instanceof FragmentActivity) {
            mFragment = new SearchDeviceSupportFragment(mEditText);
            mFragment.setOnItemSelectListener(bean -> {
                if (mSearchSelectListener != null && bean != null) {
                    // A non-empty pid picks the product by id and a category otherwise: pid "p1"
                    // gives (bean, 1, "p1"), while an empty pid with category c gives (bean, 0,
                    // c).
                    boolean byPid = !TextUtils.isEmpty(bean.getPid());
                    mSearchSelectListener.rightClick(bean, byPid ? 1 : 0, byPid ? bean.getPid() : bean.getCategory());
                }
            });
            ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                    .add(mResult.getId(), mFragment).commitNowAllowingStateLoss();
        }
    }

    private void search(String keyword) {
        // Text can change without a touch, for example when it is set in code, so search opens the
        // bar itself.
        open();
        if (mFragment == null) {
            return;
        }
        // The keyword is handed over before results are cleared or requested.
        mFragment.setSearchKeyWord(keyword);
        if (keyword.isEmpty()) {
            mFragment.cleanSearchData();
        } else {
            // Each new keyword starts again at page 1, asking for 20 items per page.
            mFragment.getSearchDevicesPresenter().getDevicesByKeyword(keyword, 1, 20);
        }
    }

    private void close() {
        // The field is emptied first, so search("") runs while the back button is still visible.
        // open then returns at once and only the results are cleared. If back were hidden first,
        // that search would reopen the bar.
        mEditText.setText("");
        mBack.setVisibility(GONE);
        mResult.setVisibility(GONE);
        if (mClickBackListener != null) {
            mClickBackListener.onClick();
        }
    }

    /**
     * Returns the field itself. Setting text on it runs search, which also opens the bar.
     */
    public SearchEditTextView getEditText() {
        return mEditText;
    }

    public void setSearchSelectListener(IHandClickCallBack listener) {
        mSearchSelectListener = listener;
    }

    public void setTouchSearchViewListener(OnTouchSearchViewListener listener) {
        mTouchSearchViewListener = listener;
    }

    public void setClickBackListener(OnClickBackListener listener) {
        mClickBackListener = listener;
    }

    public interface OnTouchSearchViewListener {
        void onTouch();
    }

    public interface OnClickBackListener {
        void onClick();
    }
}
