/*
 * Wraps a dialog's inflated root view. getView caches lookups by id in a SparseArray. The setter
 * helpers look their view up again on every call and apply a text, a checked state, a number
 * picker range or labels, or a listener. Apart from setChecked, every helper assumes the id exists
 * in the layout.
 */
package com.tuya.smart.camera.uiview.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.IdRes;

public class ViewHolder {
        private View convertView;
        /**
         * Cache of the views found by getView, keyed by id.
         */
        private SparseArray<View> views;

        public ViewHolder(View view) {
            this.convertView = view;
            views = new SparseArray<>();
        }

        public static ViewHolder create(View view) {
            return new ViewHolder(view);
        }

        public void setText(@IdRes int viewId, String value) {
            TextView view = convertView.findViewById(viewId);
            view.setText(value);
        }

        public void setChecked(@IdRes int viewId, boolean value) {
            CompoundButton view = convertView.findViewById(viewId);
            // Only setChecked tolerates an id missing from the layout; the other helpers call
            // straight into the result of findViewById.
            if(view != null) {
                view.setChecked(value);
            }
        }

        public void setNumberPickerCurValue(@IdRes int viewId,int curValue) {
            NumberPicker view = convertView.findViewById(viewId);
            view.setValue(curValue);
        }
    public void setNumberPickStartAndEndValue(@IdRes int viewId,int startValue,int endValue) {
        NumberPicker view = convertView.findViewById(viewId);
        view.setMinValue(startValue);
        view.setMaxValue(endValue);

    }

    public void setNumberPickDisplay(@IdRes int viewId,String[] values) {
        NumberPicker view = convertView.findViewById(viewId);
        // Blocking descendant focus keeps the picker's inner text field from taking focus.
        view.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        view.setDisplayedValues(values);

    }

      public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
            View view = convertView.findViewById(viewId);
            view.setOnClickListener(listener);
        }

        public void setOncheckedChangeListener(@IdRes int viewId, CompoundButton.OnCheckedChangeListener listener) {
            // The view must be a RadioButton; any other CompoundButton fails the cast here.
            RadioButton view = convertView.findViewById(viewId);
            view.setOnCheckedChangeListener(listener);

        }
        public void setOnValueChangeListener(@IdRes int viewId,NumberPicker.OnValueChangeListener onValueChangeListener) {
            NumberPicker view = convertView.findViewById(viewId);
            view.setOnValueChangedListener(onValueChangeListener);
        }

        public View getConvertView() {
            return convertView;
        }

        /**
         * The cast is unchecked, so a wrong T fails only where the caller assigns the result. A
         * null lookup is stored too, but get returns null for it again, so the search is simply
         * repeated next time.
         */
        public <T extends View> T getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }
    }
