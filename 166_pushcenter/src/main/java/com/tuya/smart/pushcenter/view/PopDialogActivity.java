/*
 * Shows a push popup from a short-lived activity. It reads the title, content and Media from the
 * "bundle" extra and builds a PCenterPopWindow. A three-second countdown then shows the popup,
 * dismisses it and finishes the activity.
 */
package com.tuya.smart.pushcenter.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.bean.Media;
import com.syteno.stencil.app.Constant;

import java.io.Serializable;

public class PopDialogActivity extends Activity {
    Context context;
    int tick = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_dialog);
        context = this;
        // The launching Intent must carry a Bundle under "bundle", because the getString calls
        // below dereference it directly.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        Serializable media = bundle.getSerializable("media");
        // The layout is inflated from the current foreground activity, while the popup itself is
        // anchored to this activity.
        View view = LayoutInflater.from(Constant.getForeActivity()).inflate(R.layout.pushcenter_pop_top, null);
        PCenterPopWindow popWindow = new PCenterPopWindow(view, (Activity) context, title, content, (Media) media);

        // The first tick shows the popup and sets tick so that any later tick only dismisses it.
        // onFinish closes the activity after about 3 seconds.
        new CountDownTimer(3000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tick == 0) {
                    tick++;
                    try {
                        popWindow.show();
                    } catch (Exception e) {
                        L.e("PopDialogActivity", e.getMessage());
                    }
                } else {
                    popWindow.dismiss();
                }
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Keeps the requested enter animation and always drops the exit animation.
        super.overridePendingTransition(enterAnim, 0);
    }


}
