/*
 * One numeric EditText, capped at six characters, holds the whole code. A text watcher compares
 * each new length with the previous one and calls the listener. Callers read the code with
 * getInputContent once inputComplete fires.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input of a verification code of a fixed number of digits (getEtNumber, 6). The listener hears
 * when all digits are in (inputComplete) and when one is removed (deleteContent).
 */
public class VerificationCodeView extends LinearLayout {

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    private static final int CODE_LENGTH = 6;

    private final EditText mEditText;
    private InputCompleteListener mListener;
    /**
     * Length after the previous change. A smaller new length counts as a deletion.
     */
    private int mLastLength;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setGravity(Gravity.CENTER);
        mEditText.setLetterSpacing(0.8f);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter caps typed or pasted input at CODE_LENGTH, so the length never exceeds 6.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                if (mListener != null) {
                    // A deletion is checked first. 6→5 calls deleteContent, 5→6 calls
                    // inputComplete, and 3→4 calls neither. The length is stored even when no
                    // listener is set.
                    if (length < mLastLength) {
                        mListener.deleteContent();
                    } else if (length == CODE_LENGTH) {
                        mListener.inputComplete();
                    }
                }
                mLastLength = length;
            }
        });
    }

    /**
     * Keeps the number class and only adds or removes the password variation, which masks the
     * digits.
     */
    public void setPwdMode(boolean pwdMode) {
        mEditText.setInputType(pwdMode
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_NUMBER);
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mListener = listener;
    }

    public String getInputContent() {
        return mEditText.getText().toString();
    }

    public int getEtNumber() {
        return CODE_LENGTH;
    }

    /** Empties the input for retyping; only the user's own deletions are heard as deleteContent. */
    public void clearInputContent() {
        // Reset before setText because setText fires afterTextChanged with length 0. With the old
        // length, say 6, still stored, that change would be heard as a deletion.
        mLastLength = 0;
        mEditText.setText("");
    }
}
