/*
 * A password field with a clear icon and a show/hide toggle, inflated from one layout into this
 * row. Both controls start GONE and appear once the field holds text. The clear icon empties the
 * field and hides both controls again. The toggle switches between plain and masked text, then
 * returns focus to the field and places the cursor. getInputText gives the trimmed text, or an
 * empty string if the field is missing.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;

public class InputPassLayout extends LinearLayout implements CompoundButton.OnCheckedChangeListener,View.OnClickListener, View.OnFocusChangeListener {

    private ToggleButton tglPasswordShow;
    private ImageView ivPasswordClear;
    EditText etPass;

    public InputPassLayout(Context context) {
        super(context);
        init();
    }

    public InputPassLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputPassLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaching to this row lets the findViewById calls below search this row's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.camera_layout_input_pass, this, true);
        etPass = (EditText) findViewById(R.id.edt_password);
        // passwordTextChangeListener is a field initializer, which runs before the constructor
        // body, so it is already set when init registers it.
        etPass.addTextChangedListener(passwordTextChangeListener);
        etPass.setOnFocusChangeListener(this);
        tglPasswordShow = (ToggleButton) findViewById(R.id.tgl_password_hide);
        tglPasswordShow.setOnCheckedChangeListener(this);
        setPwdToggleButtonVisibility(View.GONE);
        ivPasswordClear = (ImageView) findViewById(R.id.img_password_clear);
        setPasswordClearImageVisibility(View.GONE);
        ivPasswordClear.setOnClickListener(this);
    }


    TextWatcher passwordTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Controls are only shown here, never hidden. Deleting every character from the
            // keyboard leaves both visible; only the clear icon hides them.
            if (!TextUtils.isEmpty(s)) {
                setPasswordClearImageVisibility(View.VISIBLE);
                setPwdToggleButtonVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public String getInputText() {
        if (null != etPass) {
            return etPass.getText().toString().trim();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_password_clear) {
            // setText("") fires onTextChanged with empty text, which shows nothing, so the hiding
            // on the next two lines holds.
            etPass.setText("");
            setPasswordClearImageVisibility(View.GONE);
            tglPasswordShow.setVisibility(View.GONE);
        }
    }

    private void setPasswordClearImageVisibility(int visibility) {
        ivPasswordClear.setVisibility(visibility);
    }

    private void setPwdToggleButtonVisibility(int visibility) {
        tglPasswordShow.setVisibility(visibility);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.tgl_password_hide) {
            if (isChecked) {
                // Checked means plain text is shown; unchecked masks each character again.
                etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            etPass.requestFocus();
            // Changing the transformation moves the cursor, so it is set again at the trimmed
            // length. For example, "ab  " with two trailing spaces places the cursor at 2, not 4.
            etPass.setSelection(getInputText().length());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.edt_password) {
            // This runs on both gaining and losing focus, and only ever shows the clear icon,
            // never the toggle.
            if (!TextUtils.isEmpty(getInputText())) {
                setPasswordClearImageVisibility(View.VISIBLE);
            }
        }
    }
}
