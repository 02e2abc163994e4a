/*
 * Builds an editable text field. The Builder adds edit settings to the shared text props,
 * createView makes an android EditText through newTextView, and apply configures it on top of the
 * base text settings. Each mount makes a new view with a new change listener, and every edit after
 * setup sends the full current text to the handler.
 */
package com.facebook.litho.widget;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.TextView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.EventHandler;

/** Stand-in for Litho's EditText: an android EditText that reports each change of its text. */
public class EditText extends BaseText {
    CharSequence hint;
    Integer hintColor;
    boolean editable = true;
    /**
     * -1 means no length limit. The selection below likewise stays untouched while it is negative.
     */
    int maxLength = -1;
    int selection = -1;
    boolean requestFocus;
    Integer inputType;
    Integer imeOptions;
    EventHandler<TextChangedEvent> textChangedEventHandler;

    EditText() {
        super("EditText");
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, 0, 0, new EditText());
        return builder;
    }

    @Override
    TextView newTextView(ComponentContext c) {
        return new android.widget.EditText(c.getAndroidContext());
    }

    @Override
    void apply(TextView view) {
        // Runs first so the text is set before the selection is checked against its length.
        super.apply(view);
        view.setHint(hint);
        if (hintColor != null) {
            view.setHintTextColor(hintColor);
        }
        // A non-editable field is a disabled view.
        view.setEnabled(editable);
        if (maxLength >= 0) {
            // Replaces any filters the view had. With a limit of 5, typing or pasting past five
            // characters is cut off.
            view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (inputType != null) {
            view.setInputType(inputType);
        }
        if (imeOptions != null) {
            view.setImeOptions(imeOptions);
        }
        // The position must fit the text already set: with text "abc", 3 puts the cursor at the
        // end and 5 is skipped. The cast holds because newTextView returns an android EditText.
        if (selection >= 0 && selection <= view.getText().length()) {
            ((android.widget.EditText) view).setSelection(selection);
        }
        if (requestFocus) {
            view.requestFocus();
        }
        // The listener is added after the text is set, so the initial setText sends no event; only
        // later edits do.
        final EventHandler<TextChangedEvent> handler = textChangedEventHandler;
        if (handler != null) {
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The event carries a String of the whole text, not just the changed range.
                    TextChangedEvent event = new TextChangedEvent();
                    event.text = s.toString();
                    handler.dispatchEvent(event);
                }
            });
        }
    }

    public static class Builder extends TextBuilder<Builder> {
        private EditText edit() {
            // The cast holds because create hands init a new EditText.
            return (EditText) mText;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        public Builder hint(CharSequence hint) {
            edit().hint = hint;
            return this;
        }

        public Builder hintColor(int color) {
            edit().hintColor = color;
            return this;
        }

        public Builder editable(boolean editable) {
            edit().editable = editable;
            return this;
        }

        public Builder maxLength(int maxLength) {
            edit().maxLength = maxLength;
            return this;
        }

        public Builder selection(int selection) {
            edit().selection = selection;
            return this;
        }

        public Builder requestFocus(boolean requestFocus) {
            edit().requestFocus = requestFocus;
            return this;
        }

        public Builder inputType(int inputType) {
            edit().inputType = inputType;
            return this;
        }

        public Builder imeOptions(int imeOptions) {
            edit().imeOptions = imeOptions;
            return this;
        }

        public Builder textChangedEventHandler(EventHandler<TextChangedEvent> handler) {
            edit().textChangedEventHandler = handler;
            return this;
        }

        @Override
        public EditText build() {
            // TextBuilder.build returns the same instance, which is cast back to EditText here.
            return (EditText) super.build();
        }
    }
}
