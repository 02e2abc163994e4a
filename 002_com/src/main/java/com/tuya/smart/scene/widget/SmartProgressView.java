/*
 * Compound view showing two steps, setting a condition and then setting a task. The constructor
 * inflates the layout into this frame, caches five child views, and starts on the condition step.
 * setSelectCondition and setSelectAction swap which side is highlighted with theme colors M3 and
 * N1 and which is dimmed to N6. Only setSelectAction shows a description under the condition
 * label.
 */
package com.tuya.smart.scene.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.scene.R;
import com.tuya.smart.theme.TyTheme;

public class SmartProgressView extends FrameLayout {

    private ImageView mIvProgressIconLeft;
    private TextView mTvSetCondition;
    private TextView mTvConditionDesc;
    private ImageView mIvProgressIconRight;
    private TextView mTvSetTask;

    public SmartProgressView(@NonNull Context context) {
        this(context, null);
    }

    public SmartProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this with true attaches the layout to this view, so rootView is this view and
        // the lookups below find the inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.scene_view_smart_progress_view, this, true);
        mIvProgressIconLeft = rootView.findViewById(R.id.iv_progress_icon_left);
        mTvSetCondition = rootView.findViewById(R.id.tv_set_condition);
        mTvConditionDesc = rootView.findViewById(R.id.tv_condition_desc);
        mIvProgressIconRight = rootView.findViewById(R.id.iv_progress_icon_right);
        mTvSetTask = rootView.findViewById(R.id.tv_set_task);
        // Must run after every lookup above, since it writes to all five fields.
        setSelectCondition();
    }

    public void setSelectCondition() {
        // Clears any description left by an earlier setSelectAction call.
        mTvConditionDesc.setText("");
        // SRC_IN keeps the icon's shape and replaces its colors with the tint, M3 here for the
        // current step.
        mIvProgressIconLeft.setColorFilter(TyTheme.INSTANCE.getM3(), PorterDuff.Mode.SRC_IN);
        mTvSetCondition.setTextColor(TyTheme.INSTANCE.B1().getN1());
        mTvConditionDesc.setTextColor(TyTheme.INSTANCE.B1().getN1());
        mIvProgressIconRight.setColorFilter(TyTheme.INSTANCE.B1().getN6(), PorterDuff.Mode.SRC_IN);
        mTvSetTask.setTextColor(TyTheme.INSTANCE.B1().getN6());
    }

    public void setSelectAction(String desText) {
        // The description stays visible while the condition side is dimmed to N6.
        mTvConditionDesc.setText(desText);
        mIvProgressIconLeft.setColorFilter(TyTheme.INSTANCE.B1().getN6(), PorterDuff.Mode.SRC_IN);
        mTvSetCondition.setTextColor(TyTheme.INSTANCE.B1().getN6());
        mTvConditionDesc.setTextColor(TyTheme.INSTANCE.B1().getN6());
        mIvProgressIconRight.setColorFilter(TyTheme.INSTANCE.getM3(), PorterDuff.Mode.SRC_IN);
        mTvSetTask.setTextColor(TyTheme.INSTANCE.B1().getN1());
    }
}
