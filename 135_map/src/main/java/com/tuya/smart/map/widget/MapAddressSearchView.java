/*
 * An edit text for address search. Its left compound drawable switches between a search icon and a
 * back icon, and a clear icon shows on the right while it has focus and text. Taps on those icons
 * become integer events pushed into a PublishSubject, and throttleFirst lets only the first tap in
 * each 200 ms window reach the clear, back or search listener. Focus and text changes decide which
 * icons show and the text color, and each text change is also passed to the text listener. The
 * subscription is made in init and disposed when the view leaves the window.
 */
package com.tuya.smart.map.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.tuya.smart.map.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class MapAddressSearchView extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {
    /**
     * Event codes pushed into mPublishSubject and matched by the subscriber in init.
     */
    private static final int LISTENER_CLEAR = 1;
    private static final int LISTENER_BACK = 2;
    private static final int LISTENER_SEARCH = 3;
    /**
     * Throttle window for icon taps, in milliseconds.
     */
    public static final int ANIMATION_TIME_MS = 200;

    private Disposable mDisposable;

    private PublishSubject<Integer> mPublishSubject;

    private Drawable mClearDrawable;

    private Drawable mSearchDrawable;

    private Drawable mBackDrawable;

    /**
     * Last focus state from onFocusChange; onTextChanged updates the icons only while it is true.
     */
    private boolean hasFocus;

    private OnLeftClickListener mOnLeftClickListener;

    private OnClearListener mOnClearListener;

    private OnTextChangeListener mOnTextChangeListener;

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.mOnTextChangeListener = onTextChangeListener;
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.mOnLeftClickListener = onLeftClickListener;
    }

    public void setOnClearListener(OnClearListener clearListener) {
        this.mOnClearListener = clearListener;
    }

    public MapAddressSearchView(Context context) {
        super(context);
        init();
    }

    public MapAddressSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapAddressSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPublishSubject = PublishSubject.create();
        // All three event types share one throttle, so a clear followed by a back within 200 ms
        // drops the back. An event whose listener is null when it arrives is skipped, not queued.
        mDisposable = mPublishSubject.throttleFirst(ANIMATION_TIME_MS, TimeUnit.MILLISECONDS).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer type) {
                if (type == LISTENER_CLEAR && mOnClearListener != null) {
                    mOnClearListener.clear();
                } else if (type == LISTENER_BACK && mOnLeftClickListener != null) {
                    mOnLeftClickListener.back();
                } else if (type == LISTENER_SEARCH && mOnLeftClickListener != null) {
                    mOnLeftClickListener.search();
                }
            }
        });
        // Drawables given in the layout are kept, with index 0 the left and index 2 the right
        // compound drawable. The resource defaults fill only the missing ones, and the back icon
        // always comes from its resource.
        mSearchDrawable = getCompoundDrawables()[0];
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.login_clear);
        }

        if (mClearDrawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so each one is
            // sized to its intrinsic size.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        if (mSearchDrawable == null) {
            mSearchDrawable = getResources().getDrawable(R.drawable.map_search_ic);
        }
        if (mSearchDrawable != null) {
            mSearchDrawable.setBounds(0, 0, mSearchDrawable.getIntrinsicWidth(), mSearchDrawable.getIntrinsicHeight());
        }

        if (mBackDrawable == null) {
            mBackDrawable = getResources().getDrawable(R.drawable.map_search_back);
        }

        if (mBackDrawable != null) {
            mBackDrawable.setBounds(0, 0, mBackDrawable.getIntrinsicWidth(), mBackDrawable.getIntrinsicHeight());
        }

        // Starts in the unfocused look: search icon on the left, no clear icon, grey text.
        setDrawablesIconVisible(false, false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the keyboard search action without starting any search from here.
                return actionId == KeyEvent.KEYCODE_SEARCH || actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });
    }

    /**
     * On finger lift, a tap in the band between the total and plain right padding hits the clear
     * icon. For example, width 400, total right padding 60 and right padding 12 give x from 341 to
     * 387. The same band on the left sends back only while the back icon shows. Any other lift
     * while the search icon shows sends search, and it still falls through to the base class so
     * the field takes focus as usual.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //点击区域是否在右Drawable内
            if (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight() && getCompoundDrawables()[2] != null) {
                // setText fires onTextChanged first, so the clear icon hides and the text listener
                // sees empty text before the clear event.
                this.setText("");
                mPublishSubject.onNext(LISTENER_CLEAR);
                return true;
            }
            if (event.getX() < getTotalPaddingLeft() && event.getX() > getPaddingLeft() && getCompoundDrawables()[0] != null &&
                    getCompoundDrawables()[0] == mBackDrawable) {
                mPublishSubject.onNext(LISTENER_BACK);
                return true;
            }
            if (getCompoundDrawables()[0] != null && getCompoundDrawables()[0] == mSearchDrawable) {
                mPublishSubject.onNext(LISTENER_SEARCH);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * True while the back icon shows on the left, which the focus handlers set while the field has
     * focus.
     */
    public boolean isSearching(){
        return getCompoundDrawables()[0] == mBackDrawable;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored for onTextChanged, which gets no focus state of its own.
        this.hasFocus = hasFocus;
        Editable text = getText();
        if (hasFocus && text != null) {
            // While focused, the back icon always shows on the left and the clear icon only with
            // text. For example, text "ab" gives back, clear and dark text.
            setDrawablesIconVisible(text.length() >= 0, text.length() > 0);
        } else {
            setDrawablesIconVisible(false, false);
        }
        // The cursor shows only while focused.
        setCursorVisible(hasFocus);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param leftVisible left
     * @param rightVisible right
     */
    public void setDrawablesIconVisible(boolean leftVisible, boolean rightVisible) {
        // Top and bottom drawables are kept. The text turns dark only while the clear icon shows
        // and is grey otherwise.
        Drawable right = rightVisible ? mClearDrawable : null;
        Drawable left = leftVisible ? mBackDrawable : mSearchDrawable;
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(left, compoundDrawables[1], right, compoundDrawables[3]);
        setTextColor(rightVisible ? Color.parseColor("#22242C") : Color.parseColor("#A2A3AA"));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            // Runs for every change, including setText from code such as the clear tap.
            setDrawablesIconVisible(s.length() >= 0, s.length() > 0);
        }
        if (mOnTextChangeListener != null) {
            mOnTextChangeListener.onTextChange(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface OnClearListener {
        void clear();
    }

    public interface OnLeftClickListener {
        void back();
        void search();
    }

    public interface OnTextChangeListener {
        void onTextChange(CharSequence text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing releases the subscriber, which refers to this view and its listeners.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

}
