/*
 * Edits a weekly repeat choice held as a string of '0' and '1' flags, one for each day. Index 0 is
 * Sunday and index 6 is Saturday, matching sWeekDay. initOption sets the string, each onItemClick
 * flips one day and its checkbox, updateAdapter shows the current string, and back returns it as
 * the activity result. When the intent's type is 1, the last selected day cannot be turned off and
 * a toast says so.
 */
package com.tuya.smart.scene.condition.presenter;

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
import com.tuya.smart.scene.condition.adapter.TimerOptionAdapter;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.utils.DensityUtil;

import java.util.ArrayList;

public class ConditionTimerOptionPresenter extends BasePresenter {
    /**
     * The order of these labels fixes which day each position in the option string stands for.
     */
    private static final int[] sWeekDay = {R.string.sunday, R.string.monday, R.string.tuesday
            , R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

    private Activity mActivity;

    private String mOption;

    private ArrayList<Integer> mOptionItem;

    private int TYPE_EFFECTIVE_PERIOD = 1;

    private int mType;

    public ConditionTimerOptionPresenter(Activity activity) {
        this.mActivity = activity;
        // A value of 1 turns on the effective-period rule; 0 is the default when the extra is
        // missing.
        mType = mActivity.getIntent().getIntExtra("extra_type_effective_period", 0);
        initData();
    }

    //初始化星期几
    private void initData() {
        mOptionItem = new ArrayList<>();
        for (int i=0; i<7; i++) {
            mOptionItem.add(sWeekDay[i]);
        }
    }

    //是否隐藏提示
    public boolean tipNeedHide() {
        return mType == TYPE_EFFECTIVE_PERIOD;
    }

    //初始化选择日期
    public void initOption(String option) {
        // Must run before onItemClick, which indexes into this string and expects at least seven
        // characters.
        mOption = option;
    }

    //条目选择
    public void onItemClick(View view, int position) {
        CheckBoxWithAnim checkBox = (CheckBoxWithAnim) view.getTag();
        checkBox.setClickable(false);
        char choose = mOption.charAt(position);
        if (mType == TYPE_EFFECTIVE_PERIOD) {
            // A day is kept selected when it is the only '1': with "0100000", a click at position
            // 1 shows the toast and returns without changing anything.
            if ((choose == '1') && ((getKeyTime(mOption,"1") == 1))) {
                View toastRoot = LayoutInflater.from(mActivity).inflate(R.layout.scene_view_toast, null);
                TextView tv_suc = (TextView) toastRoot.findViewById(R.id.tv_suc);
                tv_suc.setText(mActivity.getString(R.string.scene_no_repeat_selected));
                Toast familyToast = new Toast(mActivity);
                ToastNougat.hook(familyToast);
                WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    int height = wm.getDefaultDisplay().getHeight();
                    // The toast sits half a screen down minus 120dp: a 1920px display at density 3
                    // gives 960 - 360 = 600px from the top.
                    familyToast.setGravity(Gravity.TOP, 0, (height / 2) - DensityUtil.dip2px(mActivity,120));
                    familyToast.setDuration(Toast.LENGTH_SHORT);
                    familyToast.setView(toastRoot);
                    familyToast.show();
                }
                return;
            }
        }
        if (choose == '1') {
            checkBox.setChecked(false, true);
        } else {
            checkBox.setChecked(true, true);
        }

        // The string is rebuilt with one flipped flag: "1000001" clicked at position 3 becomes
        // "100" + "1" + "001" = "1001001".
        String prefix = mOption.substring(0, position);
        String suffix = "";
        if (position < 7) {
            suffix = mOption.substring(position + 1, 7);
        }
        mOption = prefix + (choose == '1' ? '0' : '1') + suffix;
        return;
    }

    //更新适配器
    public void updateAdapter(TimerOptionAdapter timerOptionAdapter) {
        timerOptionAdapter.setOptionList(mOptionItem, mOption);
        timerOptionAdapter.notifyDataSetChanged();
    }

    //返回按钮
    public void back() {
        Intent intent = new Intent();
        // The activity is given the current string under extra_choose_day, and finishing it is
        // left to the caller.
        intent.putExtra("extra_choose_day", mOption);
        mActivity.setResult(Activity.RESULT_OK, intent);
    }

    //只选择了一个
    private boolean isOnlyOneChoose(String option) {
        // Counts the '1' flags and is true only when exactly one day is selected.
        int count = 0;
        for (int i=0; i<option.length(); i++) {
            if (option.charAt(i) == '1') {
                count++;
            }
        }
        return count == 1;
    }

    //获取关键字字符串个数
    public static int getKeyTime(String str,String temp){
        // Counts non-overlapping matches by jumping past each one, so ("1010001", "1") returns 3.
        int index = 0;
        int count = 0;
        while((index = str.indexOf(temp,index)) != -1){
            index = index + temp.length();
            count++;
        }
        return count;
    }
}
