/*
 * Provides a single-line text entry as dialog content, either prefilled with an existing name or
 * showing a hint, and opens the soft keyboard shortly after creation. A TextWatcher forwards every
 * edit to an optional TextChangeListener. When deletion is enabled, the watcher also shows the
 * clear button while there is text and hides it when the text is empty. getData returns the
 * current text.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

public class ContentInputManager extends AbsContentManager {
    private EditText mEtContent;
    private Button mButtonClear;
    String hint;
    String editName;
    private TextChangeListener listener;
    /**
     * Starts false, so the clear button only appears after setDeleteEnabled(true) is called.
     */
    private boolean deleteEnabled = false;

    public ContentInputManager(Context context, String  hint, String editName) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_input, null);
        this.hint = hint;
        this.editName = editName;
        initView();
    }

    private void initView() {
        mEtContent = mContentView.findViewById(R.id.et_content);

        mButtonClear = mContentView.findViewById(R.id.btn_clear);
        // The listener is called from all three watcher callbacks, so one edit reports the text
        // three times. beforeTextChanged passes the text as it was before the edit.
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.onTextChange(s.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChange(s.toString());
                }
                if (deleteEnabled) {
                    if (TextUtils.isEmpty(s)) {
                        mButtonClear.setVisibility(View.GONE);
                    } else {
                        mButtonClear.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextChange(mEtContent.getText().toString());
                }
            }
        });
        mButtonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the watcher, which reports "" and, with deletion enabled,
                // hides this button.
                mEtContent.setText("");
            }
        });
        // With no existing name, the hint is shown and the clear button hidden. Otherwise the name
        // is filled in and the cursor placed after its last character.
        mEtContent.requestFocus();
        if (TextUtils.isEmpty(editName)) {
            mEtContent.setHint(hint);
            mButtonClear.setVisibility(View.GONE);
        } else {
            mEtContent.setText(editName);
            mEtContent.setSelection(mEtContent.getText().toString().length());
            if (deleteEnabled) {
                mButtonClear.setVisibility(View.VISIBLE);
            }
        }
        //Show keyboard.
        final Handler handler = new Handler(activityWeakReference.get().getMainLooper());
        final Context applicationContext = activityWeakReference.get().getApplicationContext();
        // Showing the keyboard is delayed 100ms on the main looper, after focus has been
        // requested. The application context is captured now so the runnable does not read the
        // weak activity reference later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focus(applicationContext);
            }
        }, 100);
    }

    /**
     * Does nothing if the field is missing or the input method service is unavailable.
     */
    public void focus(Context context) {
        if (null != mEtContent) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEtContent, 0);
            }
        }
    }

    @Override
    public Object getData() {
        return mEtContent.getText().toString();
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    interface TextChangeListener {
        void onTextChange(String text);
    }

    /**
     * The button's visibility here follows the initial editName, not the current text; after that,
     * the watcher updates it on each change.
     */
    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
        if (TextUtils.isEmpty(editName)) {
            mButtonClear.setVisibility(View.GONE);
        } else {
            if (deleteEnabled) {
                mButtonClear.setVisibility(View.VISIBLE);
            }
        }
    }
}
