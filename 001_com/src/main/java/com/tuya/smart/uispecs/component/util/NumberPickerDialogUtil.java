/*
 * Shows a full-screen, focusable popup at the bottom of the screen with two number pickers for
 * picking a 24-hour time that cannot be earlier than a given minimum. The hour picker runs from
 * the minimum hour to 23, and the minute picker's lower bound depends on the hour. Both pickers
 * start from the given time, raised to the minimum where it is lower. While the popup is open the
 * calling Activity's window is dimmed. When the popup is dismissed, the window is undimmed and the
 * chosen time goes back through the listener as "HH:mm".
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;

import java.util.Locale;

public class NumberPickerDialogUtil {


    private static final int MIN_HOUR_24 = 0;
    private static final int MAX_HOUR_24 = 23;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;

    public int hour;
    public int minute;

    /**
     * Receives the chosen time once per dismissal, always two digits each for hour and minute, for
     * example "09:05".
     */
    public interface PopWindowListener {

        void retrunTime(String time);

    }

    /**
     * The context must be an Activity, because setBackgroundAlpha casts it. time and min_time must
     * both contain a ':' with integers on both sides, or the split and parse steps throw.
     */
    public static void showNumberPickerDialog(final Context context, String time, String min_time, View rootView, final PopWindowListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.uispecs_popup_number_picker, null);
        // The popup fills the screen and takes focus, so the shade view sits under every touch
        // outside the pickers.
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // An empty ColorDrawable gives the popup a background. Together with setOutsideTouchable,
        // this lets touches outside the content dismiss it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPopWindow.setOutsideTouchable(true);
        // Dims the Activity window while the popup is open. The dismiss listener sets it back to
        // 1.
        setBackgroundAlpha(context, 0.74f);
        mPopWindow.setAnimationStyle(R.style.WindowBottomTranslateAnim);
        View shade = contentView.findViewById(R.id.shade);
        final NumberPicker numberPicker_hour = (NumberPicker) contentView.findViewById(R.id.number_picker_hour);
        final NumberPicker numberPicker_minute = (NumberPicker) contentView.findViewById(R.id.number_picker_minute);

        final String[] timeParts = time.split(":");
        final String[] minTimeParts = min_time.split(":");

        numberPicker_hour.setMaxValue(MAX_HOUR_24);
        // The hour floor is the hour of min_time, so no earlier hour can be picked.
        numberPicker_hour.setMinValue(Integer.parseInt(minTimeParts[0]));
        // Raises the start hour to the minimum when it is lower. With time "08:30" and min "09:15"
        // the picker starts at 9. The minute floor then becomes 15, and 30 is kept.
        numberPicker_hour.setValue(Integer.parseInt(timeParts[0]) < Integer.parseInt(minTimeParts[0]) ? Integer.parseInt(minTimeParts[0]) : Integer.parseInt(timeParts[0]));
        numberPicker_hour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        numberPicker_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Above the minimum hour the full 0–59 range is open. At the minimum hour the
                // floor is the minute of min_time. Going from 10 back to 9 with min "09:15" sets
                // the floor to 15.
                if (newVal > Integer.parseInt(minTimeParts[0])) {
                    numberPicker_minute.setMinValue(MIN_MINUTE);
                } else {
                    numberPicker_minute.setMinValue(Integer.parseInt(minTimeParts[1]));
                }
            }
        });

        numberPicker_minute.setMaxValue(MAX_MINUTE);
        // This listener is attached after the hour's setValue, so the starting minute floor is
        // taken from the start hour: the minimum minute only at the minimum hour.
        final int minuteFloor = numberPicker_hour.getValue() > Integer.parseInt(minTimeParts[0]) ? MIN_MINUTE : Integer.parseInt(minTimeParts[1]);
        numberPicker_minute.setMinValue(minuteFloor);
        // Compared with that floor. With time "10:05" and min "09:15" the picker starts at 5.
        numberPicker_minute.setValue(Integer.parseInt(timeParts[1]) < minuteFloor ? minuteFloor : Integer.parseInt(timeParts[1]));
        numberPicker_minute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);
                // Pads single digits with a leading zero, so 7 becomes "07".
                String hour = String.valueOf(numberPicker_hour.getValue()).length() > 1 ? String.valueOf(numberPicker_hour.getValue()) : "0" + String.valueOf(numberPicker_hour.getValue());
                String minute = String.valueOf(numberPicker_minute.getValue()).length() > 1 ? String.valueOf(numberPicker_minute.getValue()) : "0" + String.valueOf(numberPicker_minute.getValue());
                // Runs however the popup is closed, by a tap on the shade or otherwise, so the
                // listener always gets the last picker values.
                listener.retrunTime(hour + ":" + minute);
            }
        });
        ViewUtil.preventRepeatedClick(shade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        // Anchored to rootView's window at the bottom, sliding in with WindowBottomTranslateAnim.
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param context
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示不透明
     */
    private static void setBackgroundAlpha(Context context, float bgAlpha) {
        // Changes the alpha of the whole Activity window, not just of the popup.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }


}
