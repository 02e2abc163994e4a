/*
 * Themed dialog that asks for one line of text. The title labels the dialog and also fills the
 * input hint through a format string; cancel just closes, and confirm passes the typed text to the
 * listener before closing.
 */
package com.tuya.smart.panel.i18n;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.tuya.smart.androiddefaultpanel.R;

public class InputDialog extends Dialog {

    public Context context;
    public String title;
    public InputConfirmListener listener;

    public InputDialog(Context context, String title, InputConfirmListener listener) {
        super(context, R.style.TuyaDefaultPanelUI_Dialog);

        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tuya_defualt_panel_dialog_input_layout);

        AppCompatTextView tvTitle = findViewById(R.id.tvTitle);
        AppCompatEditText etInput = findViewById(R.id.etContent);
        AppCompatButton btnCancel = findViewById(R.id.btnCancel);
        AppCompatButton btnConfirm = findViewById(R.id.btnConfirm);

        tvTitle.setText(title);
        // The hint string resource takes the title as its format argument.
        etInput.setHint(context.getString(R.string.tuya_default_panel_dialog_hint, title));

        btnCancel.setOnClickListener(v -> InputDialog.this.dismiss());

        btnConfirm.setOnClickListener(v -> {
            if (listener != null) {
                // The text is passed as typed, including an empty string, with no check.
                listener.onConfirm(etInput.getText().toString());
            }

            // Closes whether or not a listener was given.
            InputDialog.this.dismiss();
        });
    }

    public interface InputConfirmListener {
        void onConfirm(String content);
    }
}
