package com.tuya.smart.camera.uiview.decoration;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;

/**
 * item分割线
 */
public class PanelItemDecoration extends Y_DividerItemDecoration {

    private final int mColumnCount;

    private Context mContext;

    /**
     * columnCount must not be 0, because getDivider divides by it.
     */
    public PanelItemDecoration(Context context,int columnCount) {
        super(context);
        this.mContext = context;
        mColumnCount = columnCount;
    }

    @Override
    public @Nullable
    Y_Divider getDivider(int position, int itemCount) {
        int line = position / mColumnCount + 1;
        Y_Divider divider;
        int SWIDTH = 1;
        int sColor = mContext.getResources().getColor(R.color.whiteThree);
        if (line % mColumnCount == 1) {
            divider = new Y_DividerBuilder()
                    .setRightSideLine(true, sColor, SWIDTH, 0, 0)
                    .setTopSideLine(true, sColor, SWIDTH, 0, 0)
                    .setBottomSideLine(true, sColor, SWIDTH, 0, 0)
                    .create();
        } else {
            divider = new Y_DividerBuilder()
                    .setRightSideLine(true, sColor, SWIDTH, 0, 0)
                    .create();
        }
        return divider;
    }
}
