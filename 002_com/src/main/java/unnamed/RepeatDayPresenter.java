/*
 * Drives the repeat-day picker, which holds the selected days as a seven-character mask of '1' and
 * '0' ordered Sunday to Saturday. a(String) sets the mask, and each tap flips one position unless
 * that would clear the last selected day. refreshAdapter hands the day-name resources and the mask
 * to the list adapter. a() returns the mask as RESULT_OK data under "extra_choose_day". The
 * intent's effective-period type adds a second guard that keeps a lone selected day from being
 * cleared.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

public class RepeatDayPresenter extends BasePresenter {
    public ArrayList<Integer> dayNames;
    public Activity activity;
    /**
     * Stays null until a(String) sets it, so that call must come before any tap.
     */
    public String selectedDays;
    /**
     * Compared with effectivePeriod; only an intent value of 1 enables the second guard.
     */
    public int repeatPeriodType = 1;
    /**
     * Read from the intent, 0 when absent.
     */
    public int effectivePeriod;

    public RepeatDayPresenter(Activity activity) {
        this.activity = activity;
        effectivePeriod = this.activity.getIntent().getIntExtra("extra_type_effective_period", 0);
        initDays();
    }

    @Override
    public void a(String selectedDays) {
        this.selectedDays = selectedDays;
    }

    public void onDayClicked(View view, int position) {
        // The clicked row's tag must hold its animated check box.
        CheckBoxWithAnim checkBoxWithAnim = (CheckBoxWithAnim) view.getTag();
        checkBoxWithAnim.setClickable(false);
        char isChecked = selectedDays.charAt(position);
        // Example: with mask "0100000", tapping position 1 finds a single '1', so the toast is
        // shown and the mask stays as it is.
        if (isChecked == '1' && countOccurrences(selectedDays, "1") == 1) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View toastView = inflater.inflate(R.layout.scene_view_toast, null);
            TextView textView = toastView.findViewById(R.id.tv_suc);
            textView.setText(activity.getString(R.string.scene_no_repeat_selected));
            Toast customToast = new Toast(activity);
            ToastNougat.hook(customToast);
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                int screenHeight = windowManager.getDefaultDisplay().getHeight();
                int marginFromBottom = DensityUtil.dip2px(activity, 120);
                // Places the toast 120dp above the screen centre. Example: a 2000 px screen with a
                // 360 px margin gives a y offset of 1000 - 360 = 640 from the top.
                int yOffset = (screenHeight / 2) - marginFromBottom;
                customToast.setGravity(Gravity.TOP, 0, yOffset);
                customToast.setDuration(Toast.LENGTH_SHORT);
                customToast.setView(toastView);
                customToast.show();
            }
        } else if (effectivePeriod == repeatPeriodType && isChecked == '1' && isSingleDaySelected(selectedDays)) {
            ToastUtil.shortToast(activity, R.string.scene_no_repeat_selected);
        } else {
            if (isChecked == '1') {
                checkBoxWithAnim.setChecked(false, true);
            } else {
                checkBoxWithAnim.setChecked(true, true);
            }
            // Rebuilds the mask around the tapped position. Example: "1000001" tapped at 3 gives
            // "100" + '1' + "001" = "1001001".
            String firstPart = selectedDays.substring(0, position);
            String secondPart = "";
            if (position < 7) {
                secondPart = selectedDays.substring(position + 1, 7);
            }
            selectedDays = firstPart + (isChecked == '1' ? '0' : '1') + secondPart;
        }
    }

    /**
     * True only for exactly one '1'; "0010000" gives true and "0110000" gives false.
     */
    public final boolean isSingleDaySelected(String days) {
        int count = 0;
        for (int i = 0; i < days.length(); i++) {
            if (days.charAt(i) == '1') {
                count++;
            }
        }
        return count == 1;
    }

    public void refreshAdapter(WeekdayAdapter adapter) {
        adapter.setData(dayNames, selectedDays);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void a() {
        Intent intent = new Intent();
        // Only sets the result; the activity is not finished here.
        intent.putExtra("extra_choose_day", selectedDays);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    public final void initDays() {
        dayNames = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dayNames.add(dayNameResIds[i]);
        }
    }

    /**
     * Counts matches that don't overlap by moving past each hit. Example: "1101" with "1" gives 3.
     */
    public static int countOccurrences(String str, String subStr) {
        int count = 0;
        int startIndex = 0;
        while ((startIndex = str.indexOf(subStr, startIndex)) != -1) {
            startIndex += subStr.length();
            count++;
        }
        return count;
    }

    /**
     * Index order matches mask positions, Sunday first.
     */
    public static final int[] dayNameResIds = {
            R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday
    };
}
