/*
 * Dialog fragment that slides a sheet up from the bottom so the user can pick one entry, either
 * from a tappable list or, when pickerMode is set, from a number wheel with a unit label and a
 * confirm button. onCreateView starts the slide-in, onStart pins the window to the bottom at full
 * width, and onViewCreated fills the title and builds one of the two modes from the fields given
 * to the constructor. Cancel, a list tap, confirm and unhandled touches all close through
 * dismissDialog, which slides the sheet down and then dismisses. The listener gets a position plus
 * a value that is null in list mode.
 */
package com.tuya.smart.panel.i18n;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androiddefaultpanel.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BottomPickerDialog extends DialogFragment {

    /**
     * Wheel text size in sp; spToPx turns it into pixels, for example 90 px where the scaled
     * density is 3.
     */
    public static final float TEXT_SIZE = 30;

    public List<Object> items;
    public OnItemSelectListener listener;
    public int selectedIndex;
    public String title;

    /**
     * Selects the number wheel over the list; minValue, maxValue and unit are read only in that
     * mode.
     */
    public boolean pickerMode = false;
    public int minValue = 0;
    public int maxValue = 0;
    public String unit = null;

    /**
     * Kept from onCreateView so dismissDialog can animate the same view out.
     */
    public View rootView = null;
    public RecyclerView recyclerView = null;

    /**
     * For the framework, which re-creates a showing dialog after rotation or process restore. The
     * items, title and listener are not kept, so the re-created sheet is empty and only closes.
     */
    public BottomPickerDialog() {
    }

    public BottomPickerDialog(List<Object> items, int selected, String title, OnItemSelectListener listener) {
        this(items, selected, title, listener, false, 0, 0, null);
    }

    public BottomPickerDialog(List<Object> items, int selected, String title, OnItemSelectListener listener, boolean pickerMode,
                              int minValue, int maxValue, String unit) {
        this.items = items;
        this.selectedIndex = selected;
        this.title = title;
        this.listener = listener;
        this.pickerMode = pickerMode;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.unit = unit;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the dialog's own title bar so only the inflated sheet shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.tuya_default_panel_bottom_dialog_layout, container, false);

        // The sheet starts one full height below its place and slides up.
        PanelAnimator.showFromBottom(rootView);

        this.rootView = rootView;
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        View decorView = window.getDecorView();
        // Zero padding and a transparent background let the sheet reach the screen edges with
        // nothing drawn around it.
        decorView.setPadding(0, 0, 0, 0);
        decorView.setBackground(new ColorDrawable(0x00000000));
        // Touches that no child view consumes arrive here; each one is consumed, and lifting the
        // finger starts the close animation.
        decorView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismissDialog();
            }

            return true;
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        AppCompatTextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setText(R.string.tuya_default_panel_cancel);
        tvCancel.setOnClickListener(v -> dismissDialog());

        // The picker views are made visible only in initPicker, and the list only in
        // initRecyclerView.
        if (!pickerMode) {
            initRecyclerView(view);
        } else {
            initPicker(view);
        }
    }

    private void initRecyclerView(View rootView) {
        RecyclerView rvContent = rootView.findViewById(R.id.rvContent);
        recyclerView = rvContent;
        rvContent.setVisibility(View.VISIBLE);

        rvContent.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvContent.setLayoutManager(linearLayoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.tuya_default_panel_dialog_recyclerview_divider));
        rvContent.addItemDecoration(itemDecoration);

        // A tap reports the position with a null value and closes the sheet only when a listener
        // is set; without a listener the tap just records the position in the adapter.
        OptionAdapter adapter = new OptionAdapter(items, (position, value) -> {
            if (listener != null) {
                listener.onItemSelected(position, value);
                dismissDialog();
            }
        }, selectedIndex);
        rvContent.setAdapter(adapter);
    }

    private void initPicker(View cusView) {
        NumberPicker pickerView = cusView.findViewById(R.id.npContent);
        AppCompatTextView tvTip = cusView.findViewById(R.id.tvTip);
        LinearLayout npContainer = cusView.findViewById(R.id.npContainer);
        AppCompatTextView tvUnit = cusView.findViewById(R.id.tvUnit);
        View bottomLine = cusView.findViewById(R.id.bottomLine);
        AppCompatTextView tvConfirm = cusView.findViewById(R.id.tvConfirm);

        npContainer.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        tvConfirm.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.VISIBLE);
        tvUnit.setText(unit);

        // The wheel shows each item's toString text, mapped in order onto the values from minValue
        // to maxValue.
        List<String> displayList = new ArrayList<>();
        for (Object item : items) {
            displayList.add(item.toString());
        }
        pickerView.setDisplayedValues(displayList.toArray(new String[displayList.size()]));
        // The wheel stops at the first and last entries instead of looping round.
        pickerView.setWrapSelectorWheel(false);

        // setValue and getValue use wheel values, not list indexes; with minValue 2 the value 2
        // shows items[0], so the reported position equals a list index only when minValue is 0.
        pickerView.setMinValue(minValue);
        pickerView.setMaxValue(maxValue);
        pickerView.setValue(selectedIndex);

        // From Android Q the text size and divider height have public setters; older versions go
        // through the reflection helpers below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            pickerView.setTextSize(spToPx(TEXT_SIZE));
            pickerView.setSelectionDividerHeight(1);
            configureEditText(pickerView);
        } else {
            setPickerTextSize(pickerView, getContext(), TEXT_SIZE);
            setDividerStyle(pickerView);
        }

        tvConfirm.setOnClickListener(v -> {
            if (listener != null) {
                // Reports the wheel value together with the text read from its input field, as
                // parsed by getPickerInput.
                listener.onItemSelected(pickerView.getValue(), getPickerInput(pickerView));
                dismissDialog();
            }
        });
    }

    private void dismissDialog() {
        // The dialog is dismissed only when the slide-down ends, so the sheet is not removed
        // mid-animation.
        PanelAnimator.hideToBottom(rootView, () -> BottomPickerDialog.this.dismiss());
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    private void setPickerTextSize(NumberPicker picker, Context context, float textSize) {
        // Before Android Q the wheel paint is only reachable through reflection
        try {
            Field field = picker.getClass().getDeclaredField("mSelectorWheelPaint");
            field.setAccessible(true);
            ((Paint)field.get(picker)).setTextSize(spToPx(textSize));
        } catch (IllegalAccessException | NoSuchFieldException e) {
            // A missing or inaccessible field is only logged, and the EditText settings below
            // still apply.
            e.printStackTrace();
        }

        // Also styles the wheel's editable centre field: the same size in sp, a numeric keyboard
        // and a single line.
        int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                EditText editText = (EditText) child;
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setMaxLines(1);
            }
        }

        picker.invalidate();
    }

    private void configureEditText(NumberPicker pickerView) {
        // On this path the text size is already set through setTextSize, so only the input type
        // and line count of the EditText child change.
        int count = pickerView.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = pickerView.getChildAt(i);
            if (child instanceof EditText) {
                EditText editText = (EditText) child;
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setMaxLines(1);
            }
        }
        pickerView.invalidate();
    }

    private void setDividerStyle(NumberPicker picker) {
        try {
            // Fields are matched by name, so one that is absent is skipped without error; the
            // divider gets the panel divider colour and a height of 1.
            Field[] fields = picker.getClass().getDeclaredFields();
            for (Field f : fields) {
                if (f.getName().equals("mSelectionDivider")) {
                    f.setAccessible(true);
                    f.set(picker, new ColorDrawable(ContextCompat.getColor(getContext(), R.color.tuya_default_panel_divider)));
                } else if (f.getName().equals("mSelectionDividerHeight")) {
                    f.setAccessible(true);
                    f.set(picker, 1);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    // Reads the picker's input field; returns an Integer, the empty string, or null on failure
    private Object getPickerInput(NumberPicker picker) {
        try {
            // The field is read by reflection; if it is missing or access fails, the catch returns
            // null.
            Field inputText = picker.getClass().getDeclaredField("mInputText");
            inputText.setAccessible(true);
            Object inputView = inputText.get(picker);
            if (!(inputView instanceof EditText)) {
                return null;
            }
            String text = ((EditText)inputView).getText().toString();
            if (!text.isEmpty()) {
                // "42" gives Integer 42, while text that is not a plain integer throws
                // NumberFormatException and ends in the catch as null.
                return Integer.parseInt(text);
            }
            return text;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * selectedIndex is read only when the view is built in onViewCreated, so set it before the
     * dialog is shown.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
